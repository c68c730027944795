package com.solrenix.lib.pic.gestures;

import android.view.MotionEvent;

/**
 * 手势探测器，主要用于检测多点触控事件以及在drag和拉伸时的接口。
 * 
 */
public interface GestureDetector {
    /**
     * 获取低版本控件缩放状态
     * @return
     */
    public boolean isScaling();

    /**
     * 处理触摸事件
     * @param event 触摸事件
     * @return
     */
    public boolean onTouchEvent(MotionEvent event);

    /**
     * 设置一个手势监听器
     * @param listener 手势监听器
     */
    public void setOnGestureListener(OnGestureListener listener);
}
