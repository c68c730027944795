/*
 * Hosts a two-tab winning-record screen. A ViewPager backed by MyPagerAdapter shows two
 * WinningRecordFragment pages, created with the arguments "0" and "1", under a pair of header
 * tabs. Tab highlighting stays in step both ways. Tapping a header moves the pager and recolours
 * the tabs. Swiping fires onPageSelected, which applies the same colours and underline visibility.
 * The back arrow finishes the activity.
 */
package com.solrenix.lib.lib_store.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrenix.lib.R;
import com.solrenix.lib_common_ui.BaseActivity;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 获奖记录Activity
 *
 */
public class WinningRecordActivity extends BaseActivity {
    /**
     * The query string ends in member_phone=, so a phone value has to be appended to complete it.
     */
    private static final String HTTP_WINNINGRECORD_URL ="w.php?action=winninglist&member_phone=";

    private String mVersion = "";
    private String mUserName = "";

    private Boolean mLoadingFlag = false;

    /**
     * Holds em_Winning rows, each with a name and a time string.
     */
    private ArrayList<em_Winning> mWinningRecordList = new ArrayList<>();

    private ViewPager mViewPager;
    private ProgressBar prb_Refresh;
    private RelativeLayout lay_Nolist;
    private MyPagerAdapter mMyAdapter;
    private Boolean mRefresh = true;
    private Call mCall;
    private int mTotalPage = 0;
    private int mNewPage = 1;

    private RelativeLayout activity_record_layout;
    private TextView tv_activity_record;
    private View activity_record_line;
    private RelativeLayout integral_record_layout;
    private TextView tv_integral_record;
    private View integral_record_line;



    public WinningRecordActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android throws an
        // AndroidRuntimeException if the feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_winning_record);
        init();
    }


    private void init(){
        findViewById(R.id.arrowView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        activity_record_layout = (RelativeLayout) findViewById(R.id.activity_record_layout);
        tv_activity_record = (TextView) findViewById(R.id.tv_activity_record);
        activity_record_line = findViewById(R.id.activity_record_line);
        integral_record_layout = (RelativeLayout) findViewById(R.id.integral_record_layout);
        tv_integral_record = (TextView) findViewById(R.id.tv_integral_record);
        integral_record_line = findViewById(R.id.integral_record_line);

        mMyAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // A limit of 2 keeps both pages alive, so switching tabs never destroys and rebuilds
        // either fragment.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mMyAdapter);
        // Keeps the tab header in step when the user swipes; the header click handlers below apply
        // the same styling directly.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //没用
            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab is coloured red, #e71515, with its underline visible; the other
                // tab turns dark grey, #333333, with its underline gone.
                switch (position) {
                    case 0:
                        tv_activity_record.setTextColor(Color.parseColor("#e71515"));
                        activity_record_line.setVisibility(View.VISIBLE);
                        tv_integral_record.setTextColor(Color.parseColor("#333333"));
                        integral_record_line.setVisibility(View.GONE);
                        break;
                    case 1:
                        tv_activity_record.setTextColor(Color.parseColor("#333333"));
                        activity_record_line.setVisibility(View.GONE);
                        tv_integral_record.setTextColor(Color.parseColor("#e71515"));
                        integral_record_line.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //没用
            }
        });

        activity_record_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCurrentItem triggers onPageSelected only when the page actually changes, so
                // styling here as well keeps the header right when the user taps the tab already
                // shown.
                mViewPager.setCurrentItem(0);
                tv_activity_record.setTextColor(Color.parseColor("#e71515"));
                activity_record_line.setVisibility(View.VISIBLE);
                tv_integral_record.setTextColor(Color.parseColor("#333333"));
                integral_record_line.setVisibility(View.GONE);
            }
        });

        integral_record_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
                tv_activity_record.setTextColor(Color.parseColor("#333333"));
                activity_record_line.setVisibility(View.GONE);
                tv_integral_record.setTextColor(Color.parseColor("#e71515"));
                integral_record_line.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 根据viewpager的两个页面来绑定数据
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 and 1 map to fragments built with "0" and "1". FragmentPagerAdapter calls
         * this only when no fragment for that position is already held by the FragmentManager.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return WinningRecordFragment.newInstance("0");
                case 1:
                    return WinningRecordFragment.newInstance("1");
            }
            return null;

        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container,position);
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged.
         * FragmentPagerAdapter finds existing fragments by tag in instantiateItem, so they are
         * reattached rather than recreated.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    // 一条获奖记录
    public class em_Winning {
        /**
         * Both fields default to empty strings, so an unset record reads as "" rather than null.
         */
        public String name = "";
        public String time = "";
    }
}
