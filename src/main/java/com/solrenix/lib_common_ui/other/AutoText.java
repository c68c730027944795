package com.solrenix.lib_common_ui.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that, once started, runs from the right edge to the left and starts over.
 */
public class AutoText extends AppCompatTextView {
    /** pixels moved per frame */
    private static final float STEP = 2f;

    private String mText = "";
    private float mTextLength;
    private float mViewWidth;
    private float mX;
    private boolean mScrolling;

    public AutoText(Context context) {
        super(context);
    }

    public AutoText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Measures the current text; the window gives the width while the view is not laid out yet.
     */
    public void init(WindowManager windowManager) {
        mText = getText().toString();
        mTextLength = getPaint().measureText(mText);
        mViewWidth = getWidth();
        if (mViewWidth == 0 && windowManager != null) {
            mViewWidth = windowManager.getDefaultDisplay().getWidth();
        }
        mX = mViewWidth;
    }

    public void startScroll() {
        mScrolling = true;
        invalidate();
    }

    public void stopScroll() {
        mScrolling = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
        canvas.drawText(mText, mX, y, paint);
        if (mScrolling) {
            mX -= STEP;
            if (mX < -mTextLength) {
                mX = mViewWidth;
            }
            postInvalidateOnAnimation();
        }
    }
}
