/*
 * Text view that paints dividers and a rounded border from a YDLayoutHelper over its content, on
 * top of the pressed and enabled handling it inherits from YDAlphaTextView. Each constructor calls
 * init to build the helper, and dispatchDraw asks it to draw after the text. Every layout
 * interface override here has an empty body or returns 0 or false, so this class configures the
 * helper only through the context, attributes and style it passes at construction.
 */
package com.solrenix.lib_common_ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.solrenix.lib_common_ui.layout.IYDLayout;
import com.solrenix.lib_common_ui.layout.YDLayoutHelper;

/**
 * @describe：一个支持边框、圆角、分割线的 TextView 类
 */
public class YDTextView extends YDAlphaTextView implements IYDLayout {

	/**
	 * Assigned in init by every constructor; dispatchDraw uses it without a null check.
	 */
	private YDLayoutHelper mLayoutHelper;

	public YDTextView(Context context) {
		super(context);
		// No attributes or default style here, so the helper receives null and 0.
		init(context, null, 0);
	}

	public YDTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public YDTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// defStyleAttr goes to both the superclass and the helper.
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		mLayoutHelper = new YDLayoutHelper(context, attrs, defStyleAttr, this);
		// 默认关闭点击态和禁用态的透明度变化
		setChangeAlphaWhenDisable(false);
		// Both calls resolve to YDAlphaTextView's overrides, whose bodies are empty.
		setChangeAlphaWhenPress(false);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// View.draw calls dispatchDraw after onDraw, so the dividers and then the border paint
		// over the text and background.
		super.dispatchDraw(canvas);
		mLayoutHelper.drawDividers(canvas, getWidth(), getHeight());
		mLayoutHelper.dispatchRoundBorderDraw(canvas);
	}

	/**
	 * Neither setRadius overload nor setBorderColor forwards anything to the helper, and nothing
	 * here calls invalidate.
	 */
	@Override
	public void setRadius(int radius) {

	}

	@Override
	public void setRadius(int radius, int hideRadiusSide) {

	}

	@Override
	public void setBorderWidth(int borderWidth) {

	}

	@Override
	public void setBorderColor(int borderColor) {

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
	public int getRadius() {
		// Returns 0 regardless of how the helper was configured.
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
		// Returns false without storing a limit; setHeightLimit does the same.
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
