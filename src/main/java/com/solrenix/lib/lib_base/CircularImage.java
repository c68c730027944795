/*
 * An image view whose createMask override draws a filled black ellipse, spanning the view's full
 * width and height, onto a fresh transparent bitmap and returns it.
 */
package com.solrenix.lib.lib_base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {
	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMask() {
		// The bitmap matches the current view size, so a call before layout, when width or height
		// is zero, makes createBitmap throw.
		Bitmap mask = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		float rx = this.getWidth();
		float ry = this.getHeight();
		RectF rect = new RectF(0, 0, rx, ry);
		canvas.drawOval(rect, paint);

		return mask;
	}
}
