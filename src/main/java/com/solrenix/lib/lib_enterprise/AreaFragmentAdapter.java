/*
 * A pager adapter over fixed arrays, where a position indexes both the fragments and the titles.
 * The page count comes from the fragments, so titles must be at least as long, or getPageTitle
 * throws for the extra positions.
 */
package com.solrenix.lib.lib_enterprise;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 会员专区的三个分区页，titles 与 fragments 位置一一对应
 */
public class AreaFragmentAdapter extends FragmentPagerAdapter {

    private final Fragment[] mFragments;
    private final String[] mTitles;

    public AreaFragmentAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
