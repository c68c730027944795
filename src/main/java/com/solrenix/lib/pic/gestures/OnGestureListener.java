package com.solrenix.lib.pic.gestures;

/**
 * 一个手势的监听器，将通知任何触控的手势在用户的抽象的通话中，
 * 图片被有效的移动，它使快速滑动，向前拉伸。
 * 
 */
public interface OnGestureListener {
	/**
	 * 拉伸手势
	 * 
	 * @param scaleFactor 拉伸比例
	 * @param focusX 开始的X坐标
	 * @param focusY 开始的Y坐标
	 */
	public void onScale(float scaleFactor, float focusX, float focusY);

	/**
	 * 拖曳手势
	 * 
	 * @param dx X轴偏移
	 * @param dy Y轴偏移
	 */
	public void onDrag(float dx, float dy);

	/**
	 * 滑动手势
	 * 
	 * @param startX 滑动开始X坐标
	 * @param startY 滑动开始Y坐标
	 * @param velocityX X轴滑动速度
	 * @param velocityY Y轴滑动速度
	 */
	public void onFling(float startX, float startY, float velocityX, float velocityY);
}
