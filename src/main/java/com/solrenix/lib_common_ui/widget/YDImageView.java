/*
 * Image button whose height is its width times an aspect ratio, with dividers and a rounded border
 * from a YDLayoutHelper painted over its content. The one- and two-argument constructors chain to
 * the three-argument one, which reads the ratio before it builds the helper.
 */
package com.solrenix.lib_common_ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.solrenix.lib_common_ui.R;
import com.solrenix.lib_common_ui.layout.YDLayoutHelper;

public class YDImageView extends AppCompatImageButton {
	private float mAspectRatio = 1;
	private YDLayoutHelper mLayoutHelper;

	public YDImageView(Context context) {
		this(context, null);
	}

	public YDImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YDImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.YDLayout);
		// The ratio defaults to 1, which gives a square.
		mAspectRatio = attributes.getFloat(R.styleable.YDLayout_yd_aspectRatio, 1f);
		attributes.recycle();
		mLayoutHelper = new YDLayoutHelper(context, attrs, defStyleAttr, this);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Runs after onDraw, so the dividers and border paint over the image.
		mLayoutHelper.drawDividers(canvas, getWidth(), getHeight());
		mLayoutHelper.dispatchRoundBorderDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));

		int childWidthSize = getMeasuredWidth();
		// Width 400 and ratio 0.75 give height 300; any fraction is truncated.
		int childHeightSize = (int) (childWidthSize * mAspectRatio);

		super.onMeasure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY));
	}
}
