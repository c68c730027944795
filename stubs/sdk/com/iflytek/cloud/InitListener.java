package com.iflytek.cloud;

/**
 * Stand-in for iFlytek's com.iflytek.cloud.InitListener (see SpeechRecognizer).
 */
public interface InitListener {
    void onInit(int code);
}
