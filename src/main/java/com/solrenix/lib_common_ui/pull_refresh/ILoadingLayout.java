package com.solrenix.lib_common_ui.pull_refresh;

/**
 * The texts a pull-to-refresh header shows while pulled, once pulled far enough, and while
 * refreshing.
 */
public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);
}
