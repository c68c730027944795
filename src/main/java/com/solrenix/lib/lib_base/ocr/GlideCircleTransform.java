/*
 * A Glide transformation that center-crops to the requested size and paints the result through a
 * shader as a rounded rectangle. It then squares any corners chosen in setExceptCorner and strokes
 * a border in the given color. Color, radius and the four corner flags form one key string that
 * feeds the disk cache key, equals and hashCode, so transforms that differ in any of them are
 * cached apart.
 */
package com.solrenix.lib.lib_base.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：先居中裁剪，再按半径切圆角（setExceptCorner 指定的角保持直角），外沿描一圈边框颜色。
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Put at the front of the cache key, so this transform's cached images stay apart from those
     * of other transformations.
     */
    private static final String ID = "com.solrenix.lib.lib_base.ocr.GlideCircleTransform";
    private final int mBorderColor;
    private final float mRadius;
    /**
     * All four default to false, so every corner is rounded until setExceptCorner is called.
     */
    private boolean mLeftTop, mRightTop, mLeftBottom, mRightBottom;

    public GlideCircleTransform(Context context, int borderColor, int radius) {
        mBorderColor = borderColor;
        mRadius = radius;
    }

    /**
     * 为 true 的角不做圆角
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        mLeftTop = leftTop;
        mRightTop = rightTop;
        mLeftBottom = leftBottom;
        mRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int w = source.getWidth();
        int h = source.getHeight();
        // The pooled bitmap may be reused, so alpha is enabled: the area outside the rounded shape
        // must stay transparent.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With the source as shader, every shape drawn with this paint shows the source pixels at
        // the same coordinates, which lets the corner squares below fill the image back in.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, paint);
        // The square patches are kept to at most half the shorter side: a radius of 40 on a 60 by
        // 100 image gives r = 30.
        float r = Math.min(mRadius, Math.min(w, h) / 2f);
        // Each chosen corner is overdrawn with an r by r square of the image, which undoes the
        // rounding there.
        if (mLeftTop) canvas.drawRect(0, 0, r, r, paint);
        if (mRightTop) canvas.drawRect(w - r, 0, w, r, paint);
        if (mLeftBottom) canvas.drawRect(0, h - r, r, h, paint);
        if (mRightBottom) canvas.drawRect(w - r, h - r, w, h, paint);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(mBorderColor);
        // Inset by half a pixel so the default hairline stroke lies inside the bitmap. The border
        // follows the rounded outline at all four corners, whatever setExceptCorner chose.
        canvas.drawRoundRect(new RectF(0.5f, 0.5f, w - 0.5f, h - 0.5f), mRadius, mRadius, border);
        return result;
    }

    /**
     * Includes every field that changes the output, so two transforms produce the same key only
     * when they draw identical images.
     */
    private String key() {
        return ID + mBorderColor + "/" + mRadius + "/" + mLeftTop + mRightTop + mLeftBottom + mRightBottom;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform && key().equals(((GlideCircleTransform) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
