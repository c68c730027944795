/*
 * Image view whose height is its width times a ratio read from XML. onMeasure settles the width
 * from the parent's spec, derives the height from it, and then measures again through the
 * superclass with both sizes exact.
 */
package com.solrenix.lib_common_ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solrenix.lib_common_ui.R;

/**
 * @describe：控制比例的 ImageView
 */

public class RectangleImageView extends ImageView {

    private float aspectRatio = 1;

    public RectangleImageView(Context context) {
        super(context);
    }

    public RectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView);
        // Defaults to 1, which gives a square; the one-argument constructor also keeps 1.
        aspectRatio = a.getFloat(R.styleable.SquareImageView_aspectRatio, 1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        // Width 300 and ratio 0.5 give height 150; the int cast drops any fraction.
        int childHeightSize = (int) (childWidthSize * aspectRatio);

        super.onMeasure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY));
    }
}
