/*
 * Shows a RecyclerView list of claimable coupons, one row per GetCouponData.ListBean, each with a
 * title, cash amount, use rule, button title and an expandable block of rule lines. Data comes in
 * through setDataList, which redraws every row, or setList, which only swaps the list. Each row's
 * expanded state is kept on its bean: tapping the detail area flips that flag and rebinds just
 * that row. Tapping the claim button passes the coupon's link and id to the listener set by
 * setListener.
 */
package com.solrenix.lib.lib_store.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.solrenix.lib.lib_store.bean.GetCouponData;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class GetCouponAdapter extends RecyclerView.Adapter<GetCouponAdapter.ViewHolder> {
    /**
     * Captured from the parent in onCreateViewHolder; bindTo uses it to build rule TextViews and
     * resolve colors, so binding relies on a holder having been created first.
     */
    private Context mContext;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives; the setters replace this
     * reference rather than copying into it.
     */
    private List<GetCouponData.ListBean> mList = new ArrayList<>();
    /**
     * Set through setListener; the claim button's click handler calls it with the coupon's link
     * and id.
     */
    private GetCouponClickListener mListener;

    @NonNull
    @Override
    public GetCouponAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GetCouponAdapter.ViewHolder holder, int position) {
        holder.bindTo(position);
    }

    /**
     * Replaces the list and redraws all rows, unlike setList.
     */
    public void setDataList(List<GetCouponData.ListBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //优惠券item右侧整体
        private final LinearLayout mLlCouponDetailInfo;
        //优惠券item右侧背景图
        private final ImageView mIvCouponRight;
        //优惠券item金额
        private final TextView mTvCouponNum;
        //优惠券item规则
        private final TextView mTvCouponRequire;
        //优惠券item右侧主要用途
        private final TextView mTvCouponMainUse;
        //优惠券item右侧有效期
        private final TextView mTvValidTime;
        private final ImageView mIvNoValid;
        private final LinearLayout mLlCouponRule;
        private final LinearLayout mLlShowCoupon;
        private final ImageView mIvSeeRule;
        private final View mViewDashLine;
        private final LinearLayout mLlGetCoupon;
        private final TextView mTvCouponGetNum;
        private final TextView mTvCouponGetLimit;
        private final TextView mTvCouponGet;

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
            mLlShowCoupon = itemView.findViewById(R.id.ll_show_coupon);
            mLlGetCoupon = itemView.findViewById(R.id.ll_get_coupon);
            mTvCouponGetNum = itemView.findViewById(R.id.tv_coupon_get_num);
            mTvCouponGetLimit = itemView.findViewById(R.id.tv_coupon_get_limit);
            mTvCouponGet = itemView.findViewById(R.id.tv_coupon_get);
        }

        public void bindTo(int position) {
            final GetCouponData.ListBean couponInfo = mList.get(position);
            //优惠券主要用途
            mTvCouponMainUse.setText(couponInfo.getTitle());
            // The row layout is shared with other coupon states, so each bind hides the valid-time
            // and show-coupon parts and shows the claim section.
            mTvValidTime.setVisibility(View.GONE);
            mLlShowCoupon.setVisibility(View.GONE);
            mLlGetCoupon.setVisibility(View.VISIBLE);
            mTvCouponGetLimit.setText(couponInfo.getUse_rule());
            //优惠券金额
            mTvCouponGetNum.setText(couponInfo.getCopounsCash());
            //优惠券入口按钮标题
            mTvCouponGet.setText(couponInfo.getButton_title());
            //优惠券规则容器
            mLlCouponRule.removeAllViews();

            mTvCouponGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onGetClick(couponInfo.getLink(),couponInfo.getCopouns_id());
                }
            });
            //优惠券规则可能有多条
            for (int i = 0; i < couponInfo.getDetail_msg().size(); i++) {
                TextView ruleView = new TextView(mContext);
                // Only lines after the first get a 3dp top margin, so three rules give two 3dp
                // gaps and the first sits flush.
                if (i > 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = YDDisplayHelper.dp2px(3.0F);
                    ruleView.setLayoutParams(layoutParams);
                }
                ruleView.setText(couponInfo.getDetail_msg().get(i));
                ruleView.setTextColor(ContextCompat.getColor(mContext, R.color.tv999));
                mLlCouponRule.addView(ruleView);
            }
            mTvCouponMainUse.setTextColor(ContextCompat.getColor(mContext, R.color.tv333));
            mIvCouponRight.setImageResource(R.drawable.ic_get_coupon_item_bg);
            mIvNoValid.setVisibility(View.GONE);
            // Colors, background and the no-valid marker are reset on every bind so a recycled row
            // never keeps another row's styling.
            mTvCouponRequire.setTextColor(Color.parseColor("#FFBCB0"));
            //优惠券详情是否展开
            if (couponInfo.isShowRules()) {
                mViewDashLine.setVisibility(View.VISIBLE);
                mIvSeeRule.setImageResource(R.drawable.ic_coupon_detail_up);
                mLlCouponRule.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the dash line's space in the layout, whereas the rule container
                // is GONE and takes no space.
                mViewDashLine.setVisibility(View.INVISIBLE);
                mLlCouponRule.setVisibility(View.GONE);
                mIvSeeRule.setImageResource(R.drawable.ic_coupon_detail_down);
            }

            mLlCouponDetailInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the bean at the position captured during this bind, then
                    // notifyItemChanged rebinds only this row, which rereads the flag and swaps
                    // the arrow icon.
                    mList.get(position).setShowRules(!mList.get(position).isShowRules());
                    notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Swaps the list without notifying, so rows change only on a later notify or rebind, while
     * getItemCount already reports the new size.
     */
    public void setList(List<GetCouponData.ListBean> mList) {
        this.mList = mList;
    }

    /**
     * Callback for the claim button, given the coupon's link first and its id second.
     */
    public interface GetCouponClickListener {
        void onGetClick(String link,String couponId);
    }

    public void setListener(GetCouponClickListener mListener) {
        this.mListener = mListener;
    }
}
