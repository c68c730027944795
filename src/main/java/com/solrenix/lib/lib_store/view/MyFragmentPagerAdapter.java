package com.solrenix.lib.lib_store.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Pages the given fragments in order. Other fragments the manager holds (restored with their parent's
 * state, or left by an earlier adapter) would be handed back by their tags in place of these, so they
 * are removed first.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> mFragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        mFragments = fragments;
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment held : fm.getFragments()) {
            if (!fragments.contains(held)) transaction.remove(held);
        }
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
