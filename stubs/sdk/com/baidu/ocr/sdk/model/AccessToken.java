/*
 * Keeps the given token string and returns it unchanged.
 */
package com.baidu.ocr.sdk.model;

/**
 * Stand-in for Baidu OCR SDK's com.baidu.ocr.sdk.model.AccessToken.
 */
public class AccessToken {

    private final String mAccessToken;

    public AccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    @Override
    public String toString() {
        return "AccessToken{" + mAccessToken + "}";
    }
}
