package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * Stand-in for Baidu OCR SDK's com.baidu.ocr.sdk.OnResultListener (see OCR).
 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
