package com.iflytek.cloud;

/**
 * Stand-in for iFlytek's com.iflytek.cloud.RecognizerResult: one dictation result as the cloud sends it
 * (JSON: sn, ls, ws[].cw[].w).
 */
public class RecognizerResult {

    private final String mResultString;

    public RecognizerResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
