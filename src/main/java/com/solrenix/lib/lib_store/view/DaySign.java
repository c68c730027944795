/*
 * Draws one day cell of a check-in row. The constructor inflates layout_day_sign to fill the cell;
 * setData then finds the child views and styles the cell by comparing the day index with today's
 * number and the day's sign status. Today can be tapped to sign, passed unsigned days show a
 * make-up cost and can be tapped for make-up, and signed days get the success style, with taps
 * reported to the OnSignClickListener set by setListener. setData must run first, because
 * makeSign, makeNeedSign and setReplenishDay use the views it assigns.
 */
package com.solrenix.lib.lib_store.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_store.ui.StoreSignData;

public class DaySign extends RelativeLayout {

    private RelativeLayout mLlItemSignContainer;
    private TextView mTvDay;
    private TextView mTvNotSignScore;
    private TextView mTvSignIntergral;
    private ImageView mIvSignCenter;
    private ImageView mIvSingSupply;
    private OnSignClickListener mListener;
    private int mReplenishDay = 0;

    public DaySign(Context context) {
        this(context, null);
    }

    public DaySign(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DaySign(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null root the inflated view's own layout params are dropped, so the MATCH_PARENT
        // params passed to addView apply.
        View dayView = LayoutInflater.from(context).inflate(R.layout.layout_day_sign, null, false);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(dayView, lp);
    }

    /**
     * Example with dayNum "3": item 3 becomes today, items 1 and 2 become signed or make-up by
     * status, and item 4 keeps the grey default.
     */
    public void setData(StoreSignData.SevenStatus bean, int item, String dayNum) {
        mTvDay = findViewById(R.id.tv_day_num1);
        mIvSignCenter = findViewById(R.id.iv_sign_center);
        mLlItemSignContainer = findViewById(R.id.ll_item_sign_container);
        mTvNotSignScore = findViewById(R.id.tv_not_sign_integral);
        mTvSignIntergral = findViewById(R.id.tv_integral_center);
        mIvSingSupply = findViewById(R.id.iv_sign_supply);

        mTvDay.setText("第" + item + "天");
        mTvDay.setTextColor(Color.parseColor("#999999"));

        //背景颜色置灰
        mLlItemSignContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.baseBg_F5));
        //隐藏积分
        mTvSignIntergral.setVisibility(GONE);
        //隐藏需要补签的积分
        mTvNotSignScore.setVisibility(GONE);
        //补签图标
        mIvSingSupply.setVisibility(GONE);
        // Every call first restores the neutral look and clears the click listener, so a cell
        // updated again does not keep the previous day's state.
        mIvSignCenter.setVisibility(VISIBLE);
        mLlItemSignContainer.setOnClickListener(null);

        if (item == Integer.parseInt(dayNum)) {
            mTvDay.setText("今天");
            mIvSignCenter.setImageResource(R.drawable.ic_not_sign);
            mLlItemSignContainer.setOnClickListener(new OnClickListener() {    // 设置未签到点击监听
                @Override
                public void onClick(View view) {
                    if (mListener != null)
                        mListener.onSignClick(DaySign.this);
                }
            });
        }

        // Today with status "1" also passes this check and gets the signed style on top of the
        // today label.
        if (item <= Integer.parseInt(dayNum)) {    // 已通过的日期
            if (bean.getSign_status().equals("1"))         //  已签到
                makeSign();
            else if (bean.getSign_status().equals("0")) {
                // Today with status "0" is left out so it keeps the unsigned icon instead of
                // turning into a make-up cell.
                if (item != Integer.parseInt(dayNum))
                    makeNeedSign(item);   // 已跳过的 需补签
            }
        }
    }

    //已签到
    public void makeSign() {
        mTvSignIntergral.setVisibility(GONE);
        mTvNotSignScore.setVisibility(GONE);
        mIvSingSupply.setVisibility(GONE);
        mIvSignCenter.setVisibility(VISIBLE);
        mTvDay.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        mLlItemSignContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shap_bg_gradient_5ee67c_00c075));
        mIvSignCenter.setImageResource(R.drawable.ic_sign_success);
    }

    // 需要补签的日期
    public void makeNeedSign(final int item) {
        mIvSignCenter.setVisibility(GONE);
        // The cost doubles per mReplenishDay: 0 gives -200, 1 gives -400, 2 gives -800.
        int score = (int) Math.pow(2, mReplenishDay) * -200;
        mTvNotSignScore.setText(String.valueOf(score));
        mTvSignIntergral.setText("学分");
        mTvNotSignScore.setVisibility(VISIBLE);
        mTvSignIntergral.setVisibility(VISIBLE);
        mIvSingSupply.setVisibility(VISIBLE);
        mLlItemSignContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_sign_supply_bg));    // 添加补签图片
        // Replaces any listener set in setData and reports the day index, not the cell.
        mLlItemSignContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onSupplyClick(item);     // 点击进行补签
            }
        });
    }

    /**
     * Updates only the shown number; the value also feeds the next makeNeedSign, and the text view
     * must already be found by setData.
     */
    public void setReplenishDay(int replenishDay) {
        mReplenishDay = replenishDay;
        int score = (int) Math.pow(2, replenishDay) * -200;
        mTvNotSignScore.setText(String.valueOf(score));
    }

    public void setListener(OnSignClickListener listener) {
        mListener = listener;
    }

    public interface OnSignClickListener {
        void onSignClick(DaySign sign);

        void onSupplyClick(int item);
    }
}
