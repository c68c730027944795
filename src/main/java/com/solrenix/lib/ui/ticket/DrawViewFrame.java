/*
 * Draws a viewfinder over its image: a translucent green outline inset by mRectWidth on the left
 * and right and by mRectHeight on the top and bottom. Four dark translucent blocks cover
 * everything outside that outline. setRectSize changes both insets and redraws.
 */
package com.solrenix.lib.ui.ticket;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

public class DrawViewFrame extends ImageView {

	Paint paint1;
	Paint paint2;

	private int mRectWidth = 100;
	/**
	 * The horizontal inset is raw pixels, but the vertical one is converted from 40dp.
	 */
	private int mRectHeight = YDDisplayHelper.dp2px(40);

	public DrawViewFrame(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setColor(Color.GREEN);// 边框颜色
		paint1.setStyle(Paint.Style.STROKE);// 空心矩形
		paint1.setStrokeWidth(4);// 边框的宽度
		paint1.setAlpha(100);// 透明度，值为0-255；255为不透明

		paint2 = new Paint();// 空白区域的画笔
		paint2.setAntiAlias(true);
		paint2.setColor(Color.BLACK);// 颜色
		paint2.setStyle(Paint.Style.FILL);// 填充
		paint2.setAlpha(150);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// draw frame
		int windowWidth = getWidth(), windowHeight = getHeight();
		int left = mRectWidth;
		int top = mRectHeight;
		// Example: a 720x400 view with insets 100 and 80 gives the frame (100, 80, 620, 320).
		int right = windowWidth - mRectWidth;
		int bottom = windowHeight - mRectHeight;

		canvas.drawRect(new Rect(left, top, right, bottom), paint1);

		// draw transparent block
		canvas.drawRect(new Rect(0, 0, left, windowHeight), paint2);
		canvas.drawRect(new Rect(right, 0, windowWidth, windowHeight), paint2);
		canvas.drawRect(new Rect(left, 0, right, top), paint2);
		canvas.drawRect(new Rect(left, bottom, right, windowHeight), paint2);
	}

	public void setRectSize(int width, int height) {
		mRectWidth = width;
		mRectHeight = height;
		// invalidate schedules onDraw, which reads the new insets.
		invalidate();
	}
}
