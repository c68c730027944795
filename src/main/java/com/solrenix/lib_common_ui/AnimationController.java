/*
 * Runs translate animations measured in fractions of the view's own size. slideIn and
 * slideInfromright make the view visible before starting, through start(); slideOut leaves it
 * visible while it moves down by its full height and sets it GONE in the end callback. Each takes
 * a duration and a start delay in milliseconds.
 */
package com.solrenix.lib_common_ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides views in and out: in from the bottom (or the right) and shown, out to the bottom and
 * then hidden.
 */
public class AnimationController {

    public void slideIn(View view, long durationMillis, long delayMillis) {
        // Starts one full view height below its place and ends at it.
        start(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0), durationMillis, delayMillis);
    }

    public void slideInfromright(View view, long durationMillis, long delayMillis) {
        // Starts one full view width to the right and ends at its place.
        start(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0), durationMillis, delayMillis);
    }

    public void slideOut(final View view, long durationMillis, long delayMillis) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setDuration(durationMillis);
        animation.setStartOffset(delayMillis);
        view.startAnimation(animation);
    }

    private void start(View view, Animation animation, long durationMillis, long delayMillis) {
        animation.setDuration(durationMillis);
        animation.setStartOffset(delayMillis);
        // Visibility is set before startAnimation so a view that was GONE takes part in the
        // animation.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}
