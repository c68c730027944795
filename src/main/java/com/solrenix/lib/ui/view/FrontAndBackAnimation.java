package com.solrenix.lib.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Card flip: the front view turns edge-on and hides, then the back view turns in from the other side.
 */
public class FrontAndBackAnimation {

    private final View mFront;
    private final View mBack;
    private long mDuration = 300;

    public FrontAndBackAnimation(Context context, View front, View back) {
        mFront = front;
        mBack = back;
        float distance = 8000 * context.getResources().getDisplayMetrics().density;
        front.setCameraDistance(distance);
        back.setCameraDistance(distance);
    }

    /**
     * Duration of each half of the flip, in milliseconds.
     */
    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void toggle() {
        ObjectAnimator out = ObjectAnimator.ofFloat(mFront, View.ROTATION_Y, 0f, 90f).setDuration(mDuration);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mFront.setVisibility(View.GONE);
                mFront.setRotationY(0f);
                mBack.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(mBack, View.ROTATION_Y, -90f, 0f).setDuration(mDuration).start();
            }
        });
        out.start();
    }
}
