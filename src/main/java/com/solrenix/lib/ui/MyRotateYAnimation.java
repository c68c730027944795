/*
 * Flips a view half a turn about its vertical centre line in one second at constant speed,
 * building a Camera rotation matrix on every frame.
 */
package com.solrenix.lib.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class MyRotateYAnimation extends Animation {
    int centerX;
    int centerY;
    Camera camera = new Camera();

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // 以宽度的中心点围绕Y轴翻转
        centerX = width / 2;
        centerY = height / 2;
        // 设置动画运行的时间为1000ms
        setDuration(1000);
        setInterpolator(new LinearInterpolator());
    }

    // 执行动画的方法
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        // 以Y轴翻转
        camera.rotateY(interpolatedTime * 180);
        // 获取camera当前的矩阵
        camera.getMatrix(matrix);
        camera.restore();
        // 以左上角(即原点)作为轴心进行翻转，所以变换后需要把图片重新位移会对应的位置
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
