/*
 * Shows a ready-made list of ImageViews as ViewPager pages. Pages are added to and removed from
 * the container by position, and each ImageView serves as its own page key.
 */
package com.solrenix.lib.lib_store.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ProductBannerAdapter extends PagerAdapter {

    private final List<ImageView> mBannerList;

    public ProductBannerAdapter(List<ImageView> bannerList) {
        mBannerList = bannerList;
    }

    @Override
    public int getCount() {
        return mBannerList == null ? 0 : mBannerList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity check, because instantiateItem returns the added ImageView itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(mBannerList.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view can have only one parent, so each ImageView in the list can back only one page at
        // a time.
        container.addView(mBannerList.get(position));
        return mBannerList.get(position);
    }
}
