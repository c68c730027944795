package com.baidu.ocr.sdk.model;

/**
 * Stand-in for Baidu OCR SDK's com.baidu.ocr.sdk.model.Word: one recognised text field.
 */
public class Word {

    private final String mWords;

    public Word(String words) {
        mWords = words;
    }

    public String getWords() {
        return mWords;
    }
}
