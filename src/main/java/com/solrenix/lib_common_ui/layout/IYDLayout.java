/*
 * Declares the contract for a view whose corner radius, border, shadow, side dividers and size
 * limits can be set at run time, so callers can hold any such view through one type. It holds only
 * abstract methods; each implementing view decides how the values are stored and drawn.
 */
package com.solrenix.lib_common_ui.layout;

/**
 * What a view with a rounded border, a shadow and dividers on its sides can be told.
 */
public interface IYDLayout {

    void setRadius(int radius);
    void setBorderColor(int borderColor);
    void setBorderWidth(int borderWidth);
    void setLeftDividerAlpha(int dividerAlpha);
    void setTopDividerAlpha(int dividerAlpha);
    void setRightDividerAlpha(int dividerAlpha);
    void setBottomDividerAlpha(int dividerAlpha);
    /**
     * Takes hideRadiusSide alongside the radius; the same value also has its own setter and getter
     * below.
     */
    void setRadius(int radius, int hideRadiusSide);
    int getRadius();
    void setHideRadiusSide(int hideRadiusSide);
    int getHideRadiusSide();
    void setShadowColor(int shadowColor);
    void setShadowAlpha(float shadowAlpha);
    float getShadowAlpha();
    void setShadowElevation(int shadowElevation);
    float getShadowElevation();
    void setRadiusAndShadow(int radius, int shadowElevation, float shadowAlpha);
    void setRadiusAndShadow(int radius, int hideRadiusSide, int shadowElevation, float shadowAlpha);
    void setRadiusAndShadow(int radius, int hideRadiusSide, int shadowElevation, int shadowColor, float shadowAlpha);
    /**
     * The two limit setters return a boolean result, unlike the other setters.
     */
    boolean setWidthLimit(int widthLimit);
    boolean setHeightLimit(int heightLimit);
    /**
     * Each update method takes the two insets along its side first, then the divider thickness and
     * colour.
     */
    void updateTopDivider(int topInsetLeft, int topInsetRight, int topDividerHeight, int topDividerColor);
    void updateRightDivider(int rightInsetTop, int rightInsetBottom, int rightDividerWidth, int rightDividerColor);
    void updateBottomDivider(int bottomInsetLeft, int bottomInsetRight, int bottomDividerHeight, int bottomDividerColor);
    void updateLeftDivider(int leftInsetTop, int leftInsetBottom, int leftDividerWidth, int leftDividerColor);
    void onlyShowTopDivider(int insetLeft, int insetRight, int dividerHeight, int dividerColor);
    void onlyShowRightDivider(int insetTop, int insetBottom, int dividerWidth, int dividerColor);
    void onlyShowBottomDivider(int insetLeft, int insetRight, int dividerHeight, int dividerColor);
    void onlyShowLeftDivider(int insetTop, int insetBottom, int dividerWidth, int dividerColor);
}
