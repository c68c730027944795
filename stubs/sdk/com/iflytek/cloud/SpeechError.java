package com.iflytek.cloud;

/**
 * Stand-in for iFlytek's com.iflytek.cloud.SpeechError: an error code with its description.
 */
public class SpeechError extends Exception {

    private final int mErrorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
