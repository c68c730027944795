/*
 * Tells a listener when scrolling reaches the top or the bottom of the first child. The check runs
 * on every scroll change, so the listener fires again each time the view moves while it is at an
 * edge, not just once.
 */
package com.solrenix.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports when it is scrolled to its top or its bottom.
 */
public class BorderScrollView extends ScrollView {

    public interface OnBorderListener {
        void onTop();

        void onBottom();
    }

    private OnBorderListener mOnBorderListener;

    public BorderScrollView(Context context) {
        super(context);
    }

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBorderListener(OnBorderListener onBorderListener) {
        mOnBorderListener = onBorderListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View content = getChildAt(0);
        // Without a listener or a child there is nothing to check.
        if (mOnBorderListener == null || content == null) {
            return;
        }
        // The bottom is checked first. Example: a child 1500 tall in a view 500 tall reaches the
        // bottom at scrollY 1000. A child no taller than the view reports the bottom on every
        // change and never the top.
        if (content.getMeasuredHeight() <= getScrollY() + getHeight()) {
            mOnBorderListener.onBottom();
        } else if (getScrollY() == 0) {
            mOnBorderListener.onTop();
        }
    }
}
