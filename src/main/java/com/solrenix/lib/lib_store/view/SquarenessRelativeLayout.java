/*
 * A RelativeLayout whose onMeasure passes both specs through unchanged, so it sizes like a plain
 * RelativeLayout; the three constructors only forward to the matching parent constructors.
 */
package com.solrenix.lib.lib_store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquarenessRelativeLayout extends RelativeLayout {
    private static int MULTIPLIER = 4;
    private static int DIVISOR = 5;

    public SquarenessRelativeLayout(Context context) {
        super(context);
    }

    public SquarenessRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquarenessRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
