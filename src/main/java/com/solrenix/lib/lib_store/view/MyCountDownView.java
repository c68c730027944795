/*
 * Builds an HH时MM分SS秒 countdown in code from six digit boxes and three unit labels.
 * addTimerSeconds clears pending ticks and calls refresh, which paints the digits and posts a tick
 * one second later with one second less, until the count drops below zero. Detaching stops the
 * ticks and records the time; reattaching restarts from the remaining count minus the whole
 * seconds spent detached, floored at zero.
 */
package com.solrenix.lib.lib_store.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrenix.lib.R;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

public class MyCountDownView extends LinearLayout {
    private TextView mHour1;
    private TextView mHour2;
    private TextView mMinute1;
    private TextView mMinute2;
    private TextView mSecond1;
    private TextView mSecond2;
    /**
     * new Handler() binds to the looper of the thread that builds the view, so ticks run on that
     * thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the value the next tick would show; a negative value means nothing is left to count.
     */
    private int mPendingSecond = -1;
    private boolean mStoppedOnDetach;
    private long mDetachedAt;

    public MyCountDownView(Context context) {
        this(context, null);
    }

    public MyCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        mHour1 = addBgView("0");
        mHour2 = addBgView("0");
        addTvView("时");
        mMinute1 = addBgView("0");
        mMinute2 = addBgView("0");
        addTvView("分");
        mSecond1 = addBgView("0");
        mSecond2 = addBgView("0");
        addTvView("秒");
    }

    public void addTimerSeconds(int second) {
        // Removing queued ticks first keeps a single tick chain; two chains would count down twice
        // per second.
        mHandler.removeCallbacksAndMessages(null);
        mStoppedOnDetach = false;
        refresh(second);
    }

    /**
     * Example: 3725 gives hour 1, 125 s left, minute 2, second 5, shown as 01:02:05. A negative
     * value stops the chain without repainting, so 00:00:00 stays visible.
     */
    public void refresh(int second) {
        mPendingSecond = second - 1;
        if (second >= 0) {
            int hour = second / 3600;
            int secondsPastHour = second % 3600;
            int minute = secondsPastHour / 60;
            int secondsPastMinute = secondsPastHour % 60;
            mHour1.setText(String.valueOf(hour / 10));
            mHour2.setText(String.valueOf(hour % 10));
            mMinute1.setText(String.valueOf(minute / 10));
            mMinute2.setText(String.valueOf(minute % 10));
            mSecond1.setText(String.valueOf(secondsPastMinute / 10));
            mSecond2.setText(String.valueOf(secondsPastMinute % 10));
            // An array lets the anonymous Runnable decrement the captured count before passing it
            // on.
            final int[] curr = {second};
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    curr[0]--;
                    refresh(curr[0]);
                }
            }, 1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStoppedOnDetach) {
            mStoppedOnDetach = false;
            // Example: 100 seconds pending and 30.5 s detached gives 70; 200 s detached gives 0,
            // which shows 00:00:00 once and stops.
            addTimerSeconds(Math.max(0, mPendingSecond - (int) ((SystemClock.elapsedRealtime() - mDetachedAt) / 1000)));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A finished countdown leaves mPendingSecond at -1 or below, so it is not restarted on
        // reattach.
        mStoppedOnDetach = mPendingSecond >= 0;
        mDetachedAt = SystemClock.elapsedRealtime();
        mHandler.removeCallbacksAndMessages(null);
    }


    private TextView addBgView(String tvText) {
        TextView tvBg = new TextView(getContext());
        tvBg.setText(tvText);
        tvBg.setGravity(Gravity.CENTER);
        tvBg.setTextColor(Color.parseColor("#f94622"));
        tvBg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_count_down_item));
        tvBg.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The size is passed as pixels, so the system font scale is not applied to the digits.
        tvBg.setTextSize(TypedValue.COMPLEX_UNIT_PX, YDDisplayHelper.dp2px(23));
        // Every digit box gets the same fixed size, so the width does not change between digits.
        LayoutParams bgParams = new LayoutParams(YDDisplayHelper.dp2px(22), YDDisplayHelper.dp2px(29));
        bgParams.rightMargin = YDDisplayHelper.dp2px(2);
        addView(tvBg, bgParams);
        return tvBg;
    }

    private TextView addTvView(String tvText) {
        TextView tv = new TextView(getContext());
        tv.setText(tvText);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, YDDisplayHelper.dp2px(11));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = YDDisplayHelper.dp2px(2);
        addView(tv, params);
        return tv;
    }
}
