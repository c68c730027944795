/*
 * Shows a monthly income ranking as two swipeable pages, one for total income and one for brand
 * income, with two tab labels, a back arrow and a month selector. onCreate binds the views, shows
 * a loading dialog (the total-income fragment hides it when its request ends) and reads the id
 * extra. It then calls init, which sets the current year and month and attaches the pager adapter.
 * The adapter copies id, year and month into each fragment's arguments and keeps the activity's
 * fragment references current. Picking another month updates mYear and mMonth and calls
 * refreshData on each fragment that is attached.
 */
package com.solrenix.lib.lib_enterprise;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.qqtheme.framework.picker.DatePicker;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib_common_ui.BaseActivity;

// 月收益排行
public class MonthlyIncomeRankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key used both for the id extra on the launching intent and for the id argument handed to
     * each ranking fragment.
     */
    public static final String ID = "com.solrenix.newapp.ui.activity.MonthlyIncomeRankActivity.ID";

    private String mId = "";

    /**
     * Argument key for the year string; YEAR and MONTH are only written into fragment bundles
     * here, never read from the intent.
     */
    public static final String YEAR = "com.solrenix.newapp.ui.activity.MonthlyIncomeRankActivity.YEAR";

    public static final String MONTH = "com.solrenix.newapp.ui.activity.MonthlyIncomeRankActivity.MONTH";

    /**
     * Both values are replaced in init with the current date before the adapter creates any
     * fragment, so these initial strings are not what the fragments receive.
     */
    private String mYear = "2019";

    private String mMonth = "12";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_income_rank);
        mArrowView = findViewById(R.id.arrowView);
        mTvMonth = findViewById(R.id.tv_month);
        mMonthLayout = findViewById(R.id.month_layout);
        mTvTotalIncome = findViewById(R.id.tv_total_income);
        mTvBrandIncome = findViewById(R.id.tv_brand_income);
        mViewPager = findViewById(R.id.viewPager);

        mArrowView.setOnClickListener(this);
        mMonthLayout.setOnClickListener(this);
        mTvTotalIncome.setOnClickListener(this);
        mTvBrandIncome.setOnClickListener(this);

        // The dialog stays up until a fragment's request finishes and calls LoadingDialog.hides().
        LoadingDialog.newInstance(MonthlyIncomeRankActivity.this).show(true, true);

        Intent intent = getIntent();
        // mId keeps its empty-string default when the activity is started without the extra.
        if (intent != null && intent.getStringExtra(ID) != null) {
            mId = intent.getStringExtra(ID);
        }

        // Runs after the views above are bound, because init writes to mTvMonth and mViewPager.
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        // Time.month is zero-based, so one is added: in March time.month is 2 and mMonth becomes
        // "3". The year and month are kept as strings because they travel in Bundles.
        Time time = new Time();
        time.setToNow();
        mYear = time.year + "";
        mMonth = time.month + 1 + "";
        mTvMonth.setText(mMonth + "月");

        // The adapter reads mId, mYear and mMonth when it builds each fragment, so these fields
        // must be set before this line.
        MonthlyIncomeRankAdapter adapter = new MonthlyIncomeRankAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab gets the rounded background, bold type and white text, and the
                // other tab is reset to a transparent background, normal type and the tv333 color.
                // Position 0 is total income and position 1 is brand income, matching the adapter.
                switch (position) {
                    case 0:
                        mTvTotalIncome.setBackgroundResource(R.drawable.shape_bg_09ad68_corner_50);
                        mTvTotalIncome.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        mTvTotalIncome.setTextColor(Color.WHITE);

                        mTvBrandIncome.setBackgroundColor(Color.TRANSPARENT);
                        mTvBrandIncome.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        mTvBrandIncome.setTextColor(getResources().getColor(R.color.tv333));
                        break;
                    case 1:
                        mTvTotalIncome.setBackgroundColor(Color.TRANSPARENT);
                        mTvTotalIncome.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        mTvTotalIncome.setTextColor(getResources().getColor(R.color.tv333));

                        mTvBrandIncome.setBackgroundResource(R.drawable.shape_bg_09ad68_corner_50);
                        mTvBrandIncome.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        mTvBrandIncome.setTextColor(Color.WHITE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置排名月份
     */
    public void setMonthDate() {
        // YEAR_MONTH mode shows only year and month wheels, so the listener receives a year and a
        // month string.
        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH);
        Time time = new Time();
        time.setToNow();
        int year = time.year;
        int month = time.month;
        // The range runs from January 2016 to the current month. The zero-based month gets one
        // added, so in March month is 2 and the end and the default selection are (year, 3).
        picker.setRangeStart(2016, 1);//年月
        picker.setRangeEnd(year, month + 1);//年月
        picker.setSelectedItem(year, month + 1);//设置默认选择月份

        picker.setTitleText("选择时间");
        picker.setTitleTextSize(14);

        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                // Strips one leading zero, so "03" becomes "3" and matches the unpadded form init
                // produces. Two-digit months such as "11" are unchanged.
                if (month.startsWith("0")) {
                    month = month.substring(1);
                }
                mTvMonth.setText(month + " 月");
                mYear = year;
                mMonth = month;

                // Only fragments that are attached are refreshed. A fragment created later still
                // gets the new month, because getItem copies the mYear and mMonth updated above
                // into its arguments.
                if (mTotalFragment != null && mTotalFragment.isAdded()) {
                    mTotalFragment.refreshData(mYear, mMonth);
                }

                if (mBrandFragment != null && mBrandFragment.isAdded()) {
                    mBrandFragment.refreshData(mYear, mMonth);
                }
            }
        });
        picker.show();
    }

    View mArrowView;
    TextView mTvMonth;
    LinearLayout mMonthLayout;
    TextView mTvTotalIncome;
    TextView mTvBrandIncome;
    ViewPager mViewPager;

    private MonthlyTotalIncomeRankFragment mTotalFragment;
    private MonthlyBrandIncomeRankFragment mBrandFragment;

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen, the month row opens the picker, and each tab label
        // switches the pager. A page change then restyles the tabs through onPageSelected.
        int id = v.getId();
        if (id == R.id.arrowView) {
            finish();
        } else if (id == R.id.month_layout) {
            setMonthDate();
        } else if (id == R.id.tv_total_income) {
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.tv_brand_income) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Builds the two ranking fragments and records them in mTotalFragment and mBrandFragment so
     * that setMonthDate can reach them.
     */
    public class MonthlyIncomeRankAdapter extends FragmentPagerAdapter {

        public MonthlyIncomeRankAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment gets a fresh Bundle holding the activity's current id, year and month,
            // which the fragment reads in onActivityCreated.
            switch (position) {
            case 0:
                mTotalFragment = new MonthlyTotalIncomeRankFragment();

                Bundle bundle0 = new Bundle();
                bundle0.putString(ID, mId);
                bundle0.putString(YEAR, mYear);
                bundle0.putString(MONTH, mMonth);
                mTotalFragment.setArguments(bundle0);
                return mTotalFragment;
            case 1:
                mBrandFragment = new MonthlyBrandIncomeRankFragment();

                Bundle bundle1 = new Bundle();
                bundle1.putString(ID, mId);
                bundle1.putString(YEAR, mYear);
                bundle1.putString(MONTH, mMonth);
                mBrandFragment.setArguments(bundle1);
                return mBrandFragment;
            default:
                return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter returns a fragment already held by the FragmentManager without
            // calling getItem. Capturing the result here keeps the two references pointing at the
            // live instances in that case too.
            Object item = super.instantiateItem(container, position);
            if (item instanceof MonthlyTotalIncomeRankFragment) {
                mTotalFragment = (MonthlyTotalIncomeRankFragment) item;
            } else if (item instanceof MonthlyBrandIncomeRankFragment) {
                mBrandFragment = (MonthlyBrandIncomeRankFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, so getItem only ever needs cases 0 and 1.
            return 2;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager that every page has changed whenever
            // notifyDataSetChanged is called on this adapter.
            return POSITION_NONE;
        }
    }
}
