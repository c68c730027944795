/*
 * Animates rings that grow outward from the view centre. start() posts the mFrame runnable, which
 * every 16 ms grows each radius in mWaves by 1.5 px, drops rings past mMaxRadius, adds a ring once
 * the newest has travelled mWidth past mImageRadius, then redraws and reposts itself. onDraw fades
 * each ring by how far it has spread. stop() and detaching from the window cancel the runnable and
 * clear the rings.
 */
package com.solrenix.lib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Rings that spread out from the centre (around a round button of imageRadius) and fade as they
 * reach maxRadius; while running, a new ring starts each time the last one has moved width pixels.
 */
public class WaveView extends View {

    private static final int FRAME_MS = 16;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Float> mWaves = new ArrayList<>();
    private float mImageRadius;
    private float mMaxRadius;
    private float mWidth;
    private boolean mRunning;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            // Walks backwards so removing index i does not shift the rings still to be visited.
            for (int i = mWaves.size() - 1; i >= 0; i--) {
                float r = mWaves.get(i) + 1.5f;
                if (r > mMaxRadius) {
                    mWaves.remove(i);
                } else {
                    mWaves.set(i, r);
                }
            }
            // Rings are appended at mImageRadius, so the last one is the newest; e.g. with
            // mImageRadius 40 and mWidth 30 the next ring starts once the newest reaches 70, which
            // takes 20 frames at 1.5 px.
            if (mWaves.isEmpty() || mWaves.get(mWaves.size() - 1) - mImageRadius >= mWidth) {
                addWave();
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint.setColor(0xFF1AAD6B);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
    }

    public void setImageRadius(int imageRadius) {
        mImageRadius = imageRadius;
    }

    public void setMaxRadius(int maxRadius) {
        mMaxRadius = maxRadius;
    }

    /**
     * Distance between two rings.
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    public void setFill(boolean fill) {
        mPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
    }

    public void addWave() {
        mWaves.add(mImageRadius);
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            postDelayed(mFrame, FRAME_MS);
        }
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mFrame);
        mWaves.clear();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // span is at least 1 so the division cannot be by zero when mMaxRadius equals
        // mImageRadius; alpha falls from about 153 (60% of 255) at the inner radius to 0 at
        // mMaxRadius.
        float span = Math.max(1f, mMaxRadius - mImageRadius);
        for (float r : mWaves) {
            mPaint.setAlpha((int) (255 * (1f - (r - mImageRadius) / span) * 0.6f));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
        }
    }
}
