package com.solrenix.lib_common_ui.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Gives its view rounded corners (the view is clipped to them) and draws a border in the border
 * color around them.
 */
public class YDLayoutHelper {
    private final View mOwner;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBorderRect = new RectF();
    private int mRadius;
    private int mBorderColor;

    public YDLayoutHelper(Context context, AttributeSet attrs, int defAttr, View owner) {
        mOwner = owner;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(1);
    }

    public void setRadius(int radius) {
        mRadius = radius;
        mOwner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            }
        });
        mOwner.setClipToOutline(radius > 0);
        mOwner.invalidateOutline();
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
    }

    /**
     * No caller sets dividers (the views' divider methods do nothing), so there is none to draw.
     */
    public void drawDividers(Canvas canvas, int w, int h) {
    }

    /**
     * Draws the border, when it has a color, along the rounded outline.
     */
    public void dispatchRoundBorderDraw(Canvas canvas) {
        if (mBorderColor == 0) {
            return;
        }
        mBorderPaint.setColor(mBorderColor);
        float half = mBorderPaint.getStrokeWidth() / 2;
        mBorderRect.set(half, half, mOwner.getWidth() - half, mOwner.getHeight() - half);
        canvas.drawRoundRect(mBorderRect, mRadius, mRadius, mBorderPaint);
    }
}
