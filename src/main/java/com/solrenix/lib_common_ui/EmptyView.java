/*
 * Vertical, centered LinearLayout that fills itself with the empty-state layout; all three
 * constructors end in the three-argument one, so views made in code and from XML get the same
 * setup.
 */
package com.solrenix.lib_common_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class EmptyView extends LinearLayout {

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // With attachToRoot true, the inflated children are added straight into this view.
        LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this, true);
    }
}
