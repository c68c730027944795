package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for FlycoTabLayout's com.flyco.tablayout.SlidingTabLayout (not served by a registry), written from
 * the plug-in's calls: a scrollable row of tabs bound to a ViewPager. Tapping a tab shows its page; the page
 * shown marks its tab (bold, dark, underlined) and scrolls it into view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout mTabs;
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mViewPager;
    private int mCurrent;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML attributes are ignored: colours, indicator height and padding are fixed here, unlike
     * FlycoTabLayout, which reads its tl_ attributes such as the indicator colour.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(0xFF1AAD6B);
    }

    /**
     * No checks here: FlycoTabLayout throws IllegalStateException for a null pager or adapter,
     * empty titles, or a title count unlike the page count, while this stub accepts a mismatch and
     * fails on null titles.
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        mViewPager = viewPager;
        mTabs.removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        mCurrent = position;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setTextColor(i == position ? 0xFF333333 : 0xFF999999);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        View tab = mTabs.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabs.getChildAt(mCurrent);
        if (tab != null) {
            float h = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft() + tab.getPaddingLeft(), getHeight() - h, tab.getRight() - tab.getPaddingRight(), getHeight(), mIndicatorPaint);
        }
    }
}
