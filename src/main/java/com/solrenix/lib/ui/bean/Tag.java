/*
 * Serializable data holder for one tag: an integer id, a title, integer resource ids for a
 * background and for left and right drawables, and a checked flag. Each field has a plain getter
 * and setter, and nothing validates the values. The two-argument constructor sets only id and
 * title, so the three resource ids stay 0 and the checked flag stays false until set.
 */
package com.solrenix.lib.ui.bean;

import java.io.Serializable;

/**
 * Tag实体类
 */
public class Tag implements Serializable{
    /**
     * id
     */
    private int id;
    /**
     * 标题
     */
    private String title;
    /**
     * 背景资源id
     */
    private int backgroundResId;
    /**
     * 右侧图片资源id
     */
    private int rightDrawableResId;
    /**
     * 左侧图片资源id
     */
    private int leftDrawableResId;
    /**
     * 是否选中
     */
    private boolean isChecked;

    /**
     * A fixed serialVersionUID keeps serialized Tag instances readable after recompiling. Changing
     * it makes Java deserialization of older Tag data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2684657309332033242L;

    /**
     * 默认构造函数
     */
    public Tag() {
    }

    /**
     * 自定义构造函数
     *
     * @param id    标签id
     * @param title 标签标题
     */
    public Tag(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getId() {
        return id;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    /**
     * The field is named isChecked, so the bean-style accessor pair is isChecked() and
     * setChecked().
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeftDrawableResId(int leftDrawableResId) {
        this.leftDrawableResId = leftDrawableResId;
    }

    public void setRightDrawableResId(int rightDrawableResId) {
        this.rightDrawableResId = rightDrawableResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
