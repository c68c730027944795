/*
 * Shows a coupon screen with two pages, one for each CouponType, in a ViewPager under a two-tab
 * header. initView binds the views, fills mFragments with one CouponFragment per type and hands
 * them to CouponAdapter. Tab clicks and page swipes both go through setTitleSelect, so the header
 * highlight follows whichever page is shown. A tab click sets the highlight and then moves the
 * pager, while a swipe reaches setTitleSelect from onPageSelected.
 */
package com.solrenix.lib.lib_store.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrenix.lib.R;
import com.solrenix.lib_common_ui.BaseActivity;

public class StoreCouponActivity extends BaseActivity implements View.OnClickListener
{
    private TextView     mTvHeadTitle;
    private View         mIvBack;
    private LinearLayout mLlHeadValid;
    private LinearLayout mLlHeadNoValid;
    private TextView     mTvValid;
    private TextView     mTvNoValid;
    private ViewPager    mVpCoupon;
    private CouponAdapter mAdapter;
    /**
     * Two fixed slots: index 0 holds the Valid page and index 1 the NoValid page; the adapter
     * count and the indexes used in onClick and onPageSelected all rely on this order.
     */
    private Fragment[] mFragments = new Fragment[2];
    private View       mViewValidLine;
    private View       mViewNoValidLine;

    /**
     * Launches this screen with no extras, so both pages are built from their CouponType alone.
     */
    public static void startAction(Activity ctx)
    {
        Intent intent = new Intent(ctx, StoreCouponActivity.class);
        ctx.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_coupon);
        initView();
    }

    private void initView()
    {
        mTvHeadTitle = findViewById(R.id.tv_head_title);
        mIvBack = findViewById(R.id.arrowView);
        mLlHeadValid = findViewById(R.id.ll_head_valid);
        mLlHeadNoValid = findViewById(R.id.ll_head_no_valid);
        mTvValid = findViewById(R.id.tv_coupon_valid);
        mTvNoValid = findViewById(R.id.tv_coupon_no_valid);
        mVpCoupon = findViewById(R.id.vp_coupon);
        mViewValidLine = findViewById(R.id.view_valid_line);
        mViewNoValidLine = findViewById(R.id.view_no_valid_line);

        mTvHeadTitle.setText("优惠券");
        mLlHeadValid.setOnClickListener(this);
        mLlHeadNoValid.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

        // The fragments must exist before the adapter is set, because getItem reads straight from
        // mFragments.
        mFragments[0] = CouponFragment.newInstance(CouponType.Valid);
        mFragments[1] = CouponFragment.newInstance(CouponType.NoValid);
        mAdapter = new CouponAdapter();
        mVpCoupon.setAdapter(mAdapter);

        // Keeps the header in step with swipes: position 0 maps to Valid and any other position to
        // NoValid. No highlight is set at start, so the header first looks as the layout defines
        // it until a tab is clicked or the page changes.
        mVpCoupon.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                if (position == 0 )
                {
                    setTitleSelect(CouponType.Valid);
                }
                else
                {
                    setTitleSelect(CouponType.NoValid);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }


    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.ll_head_valid)
        {
            // The highlight is set before setCurrentItem; if the page then changes, onPageSelected
            // applies the same state again.
            setTitleSelect(CouponType.Valid);
            mVpCoupon.setCurrentItem(0);
        }
        else if (id == R.id.ll_head_no_valid)
        {
            setTitleSelect(CouponType.NoValid);
            mVpCoupon.setCurrentItem(1);
        }
        else if (id == R.id.arrowView)
        {
            // The back arrow behaves like the system back action.
            onBackPressed();
        }
    }

    /**
     * The selected tab gets the darker color and a visible underline, and the other gets the
     * lighter color and an INVISIBLE underline. INVISIBLE keeps the underline's space, so the
     * header does not shift when switching tabs.
     */
    private void setTitleSelect(CouponType type)
    {
        if (type == CouponType.Valid)
        {
            mTvValid.setTextColor(ContextCompat.getColor(this, R.color.tv333));
            mViewValidLine.setVisibility(View.VISIBLE);
            mTvNoValid.setTextColor(ContextCompat.getColor(this, R.color.tv999));
            mViewNoValidLine.setVisibility(View.INVISIBLE);
        }
        else
        {
            mTvNoValid.setTextColor(ContextCompat.getColor(this, R.color.tv333));
            mViewNoValidLine.setVisibility(View.VISIBLE);
            mTvValid.setTextColor(ContextCompat.getColor(this, R.color.tv999));
            mViewValidLine.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Serves the prepared fragments by position through the activity's support fragment manager;
     * it has to be created after mFragments is filled.
     */
    class CouponAdapter extends FragmentPagerAdapter
    {

        public CouponAdapter()
        {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position)
        {
            return mFragments[position];
        }

        @Override
        public int getCount()
        {
            return mFragments.length;
        }
    }


    /**
     * Chooses which tab is highlighted and which list each CouponFragment instance is created for.
     */
    public enum CouponType
    {
        Valid, NoValid
    }
}
