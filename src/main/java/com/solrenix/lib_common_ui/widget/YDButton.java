/*
 * Button that adds dividers and a rounded border, drawn by a YDLayoutHelper, on top of the pressed
 * and enabled handling it inherits from YDAlphaButton. Every constructor builds the helper in
 * init, and dispatchDraw asks it to paint after the normal content. Of the layout interface
 * overrides shown, only setRadius and setBorderColor reach the helper; the other setters have
 * empty bodies, and the getters and limit methods return 0 or false.
 */
package com.solrenix.lib_common_ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.solrenix.lib_common_ui.layout.IYDLayout;
import com.solrenix.lib_common_ui.layout.YDLayoutHelper;

/**
 * @describe：一个支持边框的 Button
 */
public class YDButton extends YDAlphaButton implements IYDLayout {

	/**
	 * Set in init by every constructor; dispatchDraw uses it without a null check, so it must
	 * exist before the first draw.
	 */
	private YDLayoutHelper mLayoutHelper;

	public YDButton(Context context) {
		super(context);
		// No attributes or default style here, so the helper receives null and 0.
		init(context, null, 0);
	}

	public YDButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public YDButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		mLayoutHelper = new YDLayoutHelper(context, attrs, defStyleAttr, this);
		// Both calls run YDAlphaButton's overrides, which have empty bodies.
		setChangeAlphaWhenDisable(false);
		setChangeAlphaWhenPress(false);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// View.draw calls dispatchDraw after onDraw, so the dividers and border paint over the
		// text and background, and the border is painted last.
		super.dispatchDraw(canvas);
		mLayoutHelper.drawDividers(canvas, getWidth(), getHeight());
		mLayoutHelper.dispatchRoundBorderDraw(canvas);
	}

	@Override
	public void setRadius(int radius) {
		// Unlike setBorderColor, this does not call invalidate, so the new radius shows at the
		// next redraw.
		mLayoutHelper.setRadius(radius);
	}

	@Override
	public void setBorderColor(int borderColor) {
		mLayoutHelper.setBorderColor(borderColor);
		// Redraw so the new color appears at once.
		invalidate();
	}

	@Override
	public void setBorderWidth(int borderWidth) {

	}

	@Override
	public void setLeftDividerAlpha(int dividerAlpha) {

	}

	@Override
	public void setTopDividerAlpha(int dividerAlpha) {

	}

	@Override
	public void setRightDividerAlpha(int dividerAlpha) {

	}

	@Override
	public void setBottomDividerAlpha(int dividerAlpha) {

	}

	@Override
	public void setRadius(int radius, int hideRadiusSide) {

	}

	@Override
	public int getRadius() {
		// Returns 0 whatever radius was passed to the helper.
		return 0;
	}

	@Override
	public void setHideRadiusSide(int hideRadiusSide) {

	}

	@Override
	public int getHideRadiusSide() {
		return 0;
	}

	/**
	 * The lint suppression on these shadow members covers obsolete SDK version checks.
	 */
	@SuppressLint("ObsoleteSdkInt")
	@Override
	public void setShadowColor(int shadowColor) {

	}

	@SuppressLint("ObsoleteSdkInt")
	@Override
	public void setShadowAlpha(float shadowAlpha) {

	}

	@SuppressLint("ObsoleteSdkInt")
	@Override
	public float getShadowAlpha() {
		return 0;
	}

	@SuppressLint("ObsoleteSdkInt")
	@Override
	public void setShadowElevation(int shadowElevation) {

	}

	@SuppressLint("ObsoleteSdkInt")
	@Override
	public float getShadowElevation() {
		return 0;
	}

	@Override
	public void setRadiusAndShadow(int radius, int shadowElevation, float shadowAlpha) {

	}

	@Override
	public void setRadiusAndShadow(int radius, int hideRadiusSide, int shadowElevation, float shadowAlpha) {

	}

	@Override
	public void setRadiusAndShadow(int radius, int hideRadiusSide, int shadowElevation, int shadowColor, float shadowAlpha) {

	}

	@Override
	public boolean setWidthLimit(int widthLimit) {
		// Returns false without storing any limit; setHeightLimit does the same.
		return false;
	}

	@Override
	public boolean setHeightLimit(int heightLimit) {
		return false;
	}

	@Override
	public void updateTopDivider(int topInsetLeft, int topInsetRight, int topDividerHeight, int topDividerColor) {

	}

	@Override
	public void updateRightDivider(int rightInsetTop, int rightInsetBottom, int rightDividerWidth, int rightDividerColor) {

	}

	@Override
	public void updateBottomDivider(int bottomInsetLeft, int bottomInsetRight, int bottomDividerHeight, int bottomDividerColor) {

	}

	@Override
	public void updateLeftDivider(int leftInsetTop, int leftInsetBottom, int leftDividerWidth, int leftDividerColor) {

	}

	@Override
	public void onlyShowTopDivider(int insetLeft, int insetRight, int dividerHeight, int dividerColor) {

	}

	@Override
	public void onlyShowRightDivider(int insetTop, int insetBottom, int dividerWidth, int dividerColor) {

	}

	@Override
	public void onlyShowBottomDivider(int insetLeft, int insetRight, int dividerHeight, int dividerColor) {

	}

	@Override
	public void onlyShowLeftDivider(int insetTop, int insetBottom, int dividerWidth, int dividerColor) {

	}
}
