/*
 * Clips an AppCompatImageView's drawing to a rounded rectangle with 8 dp corners, rebuilt on each
 * draw from the view's current size.
 */
package com.solrenix.lib_common_ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

/**
 * An ImageView whose picture has rounded corners.
 */
public class RoundAngleImageView extends AppCompatImageView {
    /**
     * Converted once at construction, using the system density.
     */
    private final float mRadius = YDDisplayHelper.dp2px(8);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundAngleImageView(Context context) {
        super(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilding on every draw makes size changes take effect without extra hooks.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // The clip covers only what onDraw draws; the background is drawn before onDraw, so it is
        // not clipped, and restore keeps the clip away from drawing that comes after.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
