package com.solrenix.lib_common_ui.alpha;

/**
 * A view that turns translucent while pressed or disabled.
 */
public interface YDAlphaViewInf {

    void setChangeAlphaWhenPress(boolean changeAlphaWhenPress);

    void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable);
}
