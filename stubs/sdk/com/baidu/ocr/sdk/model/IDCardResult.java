package com.baidu.ocr.sdk.model;

/**
 * Stand-in for Baidu OCR SDK's com.baidu.ocr.sdk.model.IDCardResult: the fields read from the card's front.
 */
public class IDCardResult {

    private final Word mName;
    private final Word mIdNumber;

    public IDCardResult(Word name, Word idNumber) {
        mName = name;
        mIdNumber = idNumber;
    }

    public Word getName() {
        return mName;
    }

    public Word getIdNumber() {
        return mIdNumber;
    }
}
