package com.baidu.ocr.sdk.exception;

/**
 * Stand-in for Baidu OCR SDK's com.baidu.ocr.sdk.exception.OCRError: the service's error code and message.
 */
public class OCRError extends Exception {

    private final int mErrorCode;

    public OCRError(int errorCode, String message) {
        super("[" + errorCode + "] " + message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
