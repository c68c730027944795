/*
 * Shows store coupons in a RecyclerView, and every row is styled for the one coupon type given at
 * construction. setDataList stores the caller's list and rebinds every row. bindTo then fills the
 * texts, rebuilds the rule lines and applies the type's colors. Tapping a row's detail area flips
 * that bean's showRules flag and rebinds the row, so the expanded state lives on the data rather
 * than on the recycled view.
 */
package com.solrenix.lib.lib_store.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_store.bean.StoreCouponInfo;
import com.solrenix.lib.lib_store.ui.StoreCouponActivity;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class StoreCouponAdapter extends RecyclerView.Adapter<StoreCouponAdapter.ViewHolder> {

    /**
     * Fixed once, so every row gets the same Valid or NoValid styling.
     */
    private final StoreCouponActivity.CouponType mType;
    /**
     * Taken from the parent in onCreateViewHolder, which runs before any bind of that holder, so
     * bindTo can use it to build text views and resolve colors.
     */
    private Context mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 before setDataList is called.
     */
    private List<StoreCouponInfo.ListBean> mList = new ArrayList<>();

    public StoreCouponAdapter(StoreCouponActivity.CouponType type) {
        mType = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindTo(position);
    }

    public void setDataList(List<StoreCouponInfo.ListBean> listBeans) {
        // The caller's list is kept by reference, not copied, so toggling rules later writes into
        // the caller's own beans.
        mList = listBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Non-static so each row can read mList and mContext and call notifyItemChanged on the
     * enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvCouponMainUse;
        private final TextView mTvValidTime;
        private final ImageView mIvNoValid;
        private final LinearLayout mLlCouponRule;
        private final LinearLayout mLlCouponDetailInfo;
        private final ImageView mIvCouponRight;
        private final TextView mTvCouponNum;
        private final TextView mTvCouponRequire;
        private final View mViewDashLine;
        private final ImageView mIvSeeRule;


        public ViewHolder(View itemView) {
            super(itemView);
            mTvCouponMainUse = itemView.findViewById(R.id.tv_main_use);
            mTvValidTime = itemView.findViewById(R.id.tv_valid_time);
            mIvNoValid = itemView.findViewById(R.id.iv_coupon_no_valid);
            mLlCouponRule = itemView.findViewById(R.id.ll_coupon_rule);
            mLlCouponDetailInfo = itemView.findViewById(R.id.ll_coupon_detail_info);
            mIvCouponRight = itemView.findViewById(R.id.iv_coupon_right_bg);
            mTvCouponNum = itemView.findViewById(R.id.tv_coupon_num);
            mTvCouponRequire = itemView.findViewById(R.id.tv_coupon_require);
            mViewDashLine = itemView.findViewById(R.id.view_dash_line);
            mIvSeeRule = itemView.findViewById(R.id.iv_see_rule);
        }

        @SuppressLint("SetTextSize")
        public void bindTo(int position) {
            StoreCouponInfo.ListBean listBean = mList.get(position);
            mTvCouponMainUse.setText(listBean.getTitle());
            mTvValidTime.setText("有效期:" + listBean.getTime());
            mTvCouponNum.setText(listBean.getCopounsCash());
            mTvCouponRequire.setText(listBean.getUse_rule());
            // A recycled holder still carries the previous row's rule lines, and clearing them
            // first keeps lines from piling up across binds.
            mLlCouponRule.removeAllViews();
            for (int i = 0; i < listBean.getDetail_msg().size(); i++) {
                TextView textView = new TextView(mContext);
                // The first line keeps the default params the LinearLayout supplies on addView,
                // and later lines get a 3dp top margin, so three messages sit with gaps of 0, 3dp
                // and 3dp above them.
                if (i > 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = YDDisplayHelper.dp2px(3);
                    textView.setLayoutParams(layoutParams);
                }

                // The size is passed as raw pixels from dp2px(11) rather than in sp units.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, YDDisplayHelper.dp2px(11));
                textView.setText(listBean.getDetail_msg().get(i));
                textView.setTextColor(ContextCompat.getColor(mContext,R.color.tv999));
                mLlCouponRule.addView(textView);
            }


            // Only the Valid and NoValid types change the title color, right-side image, no-valid
            // mark and requirement color.
            if (mType == StoreCouponActivity.CouponType.Valid) {
                mTvCouponMainUse.setTextColor(ContextCompat.getColor(mContext,R.color.tv333));
                mIvCouponRight.setImageResource(R.drawable.ic_coupon_valid_bg);
                mIvNoValid.setVisibility(View.GONE);
                mTvCouponRequire.setTextColor(Color.parseColor("#ffbcb0"));
            } else if (mType == StoreCouponActivity.CouponType.NoValid) {
                mTvCouponMainUse.setTextColor(ContextCompat.getColor(mContext,R.color.tv666));
                mIvCouponRight.setImageResource(R.drawable.ic_coupon_no_valid_bg);
                mIvNoValid.setVisibility(View.VISIBLE);
                mTvCouponRequire.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            }

            // Both branches set every affected view, so a recycled holder never keeps another
            // row's open or closed state.
            if (listBean.isShowRules()) {
                mViewDashLine.setVisibility(View.VISIBLE);
                mIvSeeRule.setImageResource(R.drawable.ic_coupon_detail_up);
                mLlCouponRule.setVisibility(View.VISIBLE);
            } else {
                mViewDashLine.setVisibility(View.INVISIBLE);
                mLlCouponRule.setVisibility(View.GONE);
                mIvSeeRule.setImageResource(R.drawable.ic_coupon_detail_down);
            }

            mLlCouponDetailInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, and the notify makes bindTo run
                    // again to draw the rules opened or closed from the flipped flag.
                    mList.get(position).setShowRules(!mList.get(position).isShowRules());
                    notifyItemChanged(position);
                }
            });

        }
    }
}
