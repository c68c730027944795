/*
 * A ViewFlipper whose lines slide in from the bottom and out at the top; setNotification rebuilds
 * its child TextViews and restarts flipping when needed.
 */
package com.solrenix.lib.lib_store;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solrenix.lib.R;

import java.util.List;

/**
 * The store's notice bar: one line per notice, the lines taking turns every three seconds.
 */
public class NotificationView extends ViewFlipper {

    public NotificationView(Context context) {
        this(context, null);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Milliseconds each line stays before the next slides in.
        setFlipInterval(3000);
        setInAnimation(context, R.anim.slide_in_bottom);
        setOutAnimation(context, R.anim.slide_out_top);
    }

    /** Replaces the notices; the bar hides when there are none. */
    public void setNotification(List<String> notices) {
        // Stopping and clearing first means a second call never leaves old lines or a running
        // flipper behind.
        stopFlipping();
        removeAllViews();
        // A null list is treated like an empty one.
        if (notices != null) {
            for (String notice : notices) {
                TextView line = new TextView(getContext());
                line.setText(notice);
                line.setSingleLine();
                line.setEllipsize(TextUtils.TruncateAt.END);
                line.setGravity(Gravity.CENTER_VERTICAL);
                line.setTextColor(Color.parseColor("#666666"));
                addView(line);
            }
        }
        setVisibility(getChildCount() == 0 ? GONE : VISIBLE);
        // A single line stays still, because flipping one child would only replay the same line.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
