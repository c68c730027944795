/*
 * Button that reports each pressed and enabled change to a YDAlphaViewHelper, which it creates on
 * first use. Both setters update the platform state first, then notify the helper with this view
 * and the new value.
 */
package com.solrenix.lib_common_ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.solrenix.lib_common_ui.alpha.YDAlphaViewInf;
import com.solrenix.lib_common_ui.layout.YDAlphaViewHelper;

/**
 * @describe：具有透明效果的 Button
 */
public class YDAlphaButton extends AppCompatButton implements YDAlphaViewInf {

	/**
	 * Stays null until getAlphaViewHelper first runs, so read it only through that method.
	 */
	private YDAlphaViewHelper mAlphaViewHelper;

	public YDAlphaButton(Context context) {
		super(context);
	}

	public YDAlphaButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YDAlphaButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private YDAlphaViewHelper getAlphaViewHelper() {
		if (mAlphaViewHelper == null) {
			mAlphaViewHelper = new YDAlphaViewHelper(this);
		}
		return mAlphaViewHelper;
	}

	@Override
	public void setPressed(boolean pressed) {
		// super runs first, so the view already holds the new state when the helper is called.
		super.setPressed(pressed);
		getAlphaViewHelper().onPressedChanged(this, pressed);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getAlphaViewHelper().onEnableChanged(this, enabled);
	}

	@Override
	public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {

	}

	@Override
	public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {

	}
}
