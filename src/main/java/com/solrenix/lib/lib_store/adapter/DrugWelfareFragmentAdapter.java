/*
 * Supplies a ViewPager with a list of fragments and builds the matching custom tab views from a
 * parallel list of DrugWelfareTab entries. Fragment position i pairs with tab position i, so both
 * lists must cover the same indices. refresh swaps both lists, removes the old fragments from the
 * FragmentManager, then notifies the pager. Because getItemPosition always answers POSITION_NONE,
 * every page is then rebuilt from the new list.
 */
package com.solrenix.lib.lib_store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_store.bean.DrugWelfareTab;

import java.util.ArrayList;

public class DrugWelfareFragmentAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> mFragmentsList;
    /**
     * Kept so refresh can remove the old fragments itself; the superclass receives the same
     * manager.
     */
    private FragmentManager mSupportFragmentManager;
    /**
     * Indexed in step with mFragmentsList; getPageTitle and getTabView read the entry at the same
     * position as the page.
     */
    private ArrayList<DrugWelfareTab> mTabList;
    private Context mContext;

    public DrugWelfareFragmentAdapter(ArrayList<Fragment> mFragmentsList,
                                      ArrayList<DrugWelfareTab> tabList,
                                      FragmentManager fm,
                                      Context context) {
        super(fm);
        mSupportFragmentManager = fm;
        this.mFragmentsList = mFragmentsList;
        mTabList = tabList;
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentsList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentsList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and re-request all
        // pages, instead of keeping fragments from the previous list.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabList.get(position).getTitle();
    }


    /**
     * Builds a new view on each call. A selected tab shows the background layout with
     * accent-colored bold title and time. An unselected tab hides that layout and uses white text
     * in normal weight.
     */
    public View getTabView(int position) {
        // Inflating without a parent means the root layout parameters of the layout are not
        // applied here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab_drug_welfare, null);
        RelativeLayout bgLayout = view.findViewById(R.id.bg_layout);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvTime = view.findViewById(R.id.tv_time);
        tvTitle.setText(mTabList.get(position).getTitle());
        tvTime.setText(mTabList.get(position).getTime());
        if (mTabList.get(position).isSelected()) {
            bgLayout.setVisibility(View.VISIBLE);
            tvTitle.setTextColor(Color.parseColor("#fe3f5e"));
            tvTime.setTextColor(Color.parseColor("#fe3f5e"));
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        } else {
            bgLayout.setVisibility(View.GONE);
            tvTitle.setTextColor(Color.WHITE);
            tvTime.setTextColor(Color.WHITE);
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return view;
    }

    public void refresh(ArrayList<Fragment> fragmentsList, ArrayList<DrugWelfareTab> tabList) {
        // The tab list is swapped first, so titles and tab views already reflect the new data when
        // the pager redraws.
        mTabList=tabList;
        // The old fragments are removed in one transaction and executed at once, so the manager no
        // longer holds them when the pager asks getItem for the new ones. On a null list, removal
        // is skipped.
        if (mFragmentsList!=null) {
            FragmentTransaction ft = mSupportFragmentManager.beginTransaction();
            for (Fragment f : mFragmentsList) {
                ft.remove(f);
            }
            ft.commit();
            mSupportFragmentManager.executePendingTransactions();
        }
        mFragmentsList = fragmentsList;
        notifyDataSetChanged();
    }
}
