package com.youth.banner.listener;

/**
 * Stand-in for youth banner 1.4's com.youth.banner.listener.OnBannerListener (see com.youth.banner.Banner).
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
