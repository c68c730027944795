/*
 * An ImageView that follows the finger. On touch-down it records where the touch landed inside the
 * view, shifted down by a height given at construction. On each move it lays itself out again so
 * that this point stays under the finger in screen coordinates. Only the Activity constructor sets
 * that height; the two XML constructors leave it at zero.
 */
package com.solrenix.lib.ui.ticket;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DragableView extends ImageView {
	private float x = 0;
	private float y = 0;
	private int defaultHeight = 70;

	private Activity mSomeActivity;
	private int mHight;
	private Context mContext;

	public DragableView(Activity context, int hight) {
		super(context.getApplication());
		this.mContext = context.getApplicationContext();
		this.mSomeActivity = context;
		this.mHight = hight;
	}

	public DragableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public DragableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// The 70 default is overwritten on every press, so the offset actually used is always
			// mHight.
			defaultHeight = mHight;
			x = event.getX();
			// getRawY is measured from the screen top, while layout() uses parent coordinates, so
			// adding the bar height lines the two up. Example: raw Y 500, local y 20, height 75
			// gives top = 500 - 95 = 405.
			y = event.getY() + defaultHeight;

			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int left = (int) (event.getRawX() - x);
			int top = (int) (event.getRawY() - y);

			this.layout(left, top, left + getWidth(), top + getHeight());
			break;
		}
		}
		// Returning true for every action keeps this view receiving the MOVE events that follow a
		// DOWN.
		return true;
	}

}
