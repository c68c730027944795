package com.iflytek.cloud;

/**
 * Stand-in for iFlytek's com.iflytek.cloud.ErrorCode: the codes this stand-in reports.
 */
public class ErrorCode {
    public static final int SUCCESS = 0;
    /** Nothing was said (iFlytek's "no speech" error). */
    public static final int MSP_ERROR_NO_DATA = 10118;
    /** The SDK was not set up with SpeechUtility.createUtility. */
    public static final int ERROR_ENGINE_INIT_FAIL = 21002;
}
