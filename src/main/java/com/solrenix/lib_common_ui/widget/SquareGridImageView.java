/*
 * Image view that measures its height against the same spec as its width, so the parent's width
 * constraint governs both sides.
 */
package com.solrenix.lib_common_ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @describe：正方形的 ImageView
 */

public class SquareGridImageView extends ImageView {

    public SquareGridImageView(Context context) {
        super(context);
    }

    public SquareGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // heightMeasureSpec is never read; both dimensions use the width spec.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
