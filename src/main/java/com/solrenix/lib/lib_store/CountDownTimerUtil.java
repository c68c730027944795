package com.solrenix.lib.lib_store;

import android.os.CountDownTimer;

/**
 * Countdown for the welfare screens: onTick every interval until the time is up, then onFinish;
 * start() and cancel() as in CountDownTimer.
 */
public abstract class CountDownTimerUtil extends CountDownTimer {

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
