/*
 * An ImageView that draws its drawable into an offscreen layer and then draws a subclass-made mask
 * over it with DST_IN, which keeps the picture only where the mask is opaque. The mask is cached
 * and rebuilt only when it is missing, recycled or of a different size.
 */
package com.solrenix.lib.lib_base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is cut to the shape of the mask that the subclass creates.
 */
public abstract class MaskedImage extends ImageView {

    private Bitmap mMask;
    private Paint mPaint;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract Bitmap createMask();

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Without a drawable or with a zero size, nothing is drawn at all, because super.onDraw is
        // never called.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setFilterBitmap(false);
            // DST_IN keeps the already drawn picture and scales its alpha by the mask's alpha, so
            // transparent mask pixels cut it away.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        // The layer confines DST_IN to the drawable alone; without it, the mask would also cut
        // into whatever the parent drew underneath.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        // createMask must return a bitmap of exactly the view's width and height; otherwise the
        // size check fails on every frame and the mask is created again each time.
        if (mMask == null || mMask.isRecycled() || mMask.getWidth() != getWidth() || mMask.getHeight() != getHeight()) {
            mMask = createMask();
        }
        canvas.drawBitmap(mMask, 0, 0, mPaint);
        // Restoring the layer composites the masked picture onto the view's canvas.
        canvas.restoreToCount(layer);
    }
}
