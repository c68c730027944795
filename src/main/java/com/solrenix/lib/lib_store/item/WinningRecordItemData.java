/*
 * Binds one prize or exchange record into a HiDataItem list row using the winningrecord_new_item
 * layout. Title, time, prize and type name are copied straight from the record. The logistics
 * block appears only for type "0" records with is_score equal to 1. Tapping its details area hands
 * the express code and number to a callback set through setGetExpressDetailsData. The row's
 * position, compared against the total size, picks which divider and top-spacer views show.
 */
package com.solrenix.lib.lib_store.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_store.bean.WinningRecord;
import com.solrenix.lib_common_ui.refresh.HiDataItem;

public class WinningRecordItemData extends HiDataItem<WinningRecord, WinningRecordItemData.RecordViewHolder> {
    private final WinningRecord mData;
    /**
     * Compared with "0" through TextUtils.equals, so a null type falls into the branch that hides
     * logistics.
     */
    private final String mType;
    /**
     * Total row count given at construction, and position mDataSize - 1 is treated as the last
     * row, so it must match the list's item count.
     */
    private final int mDataSize;
    /**
     * Checked for null only when the details row is clicked, so it may be set after binding, and
     * with none set a tap does nothing.
     */
    private ExpressDetailsData mGetExpressDetailsData;

    public WinningRecordItemData(WinningRecord data, String type, int size) {
        super(data);
        this.mData = data;
        mType = type;
        mDataSize = size;
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.winningrecord_new_item;
    }

    @Override
    public void onBindData(RecordViewHolder holder, int position) {
        holder.mTvTitle.setText(mData.title);
        holder.mTvTime.setText(mData.time);
        holder.mTvTitleDetail.setText(mData.prize);
        holder.mTvMode.setText(mData.type_name);

        // Every branch below sets the express layout's visibility, so a recycled holder never
        // keeps an earlier row's logistics block.
        if (TextUtils.equals(mType, "0")) {
            if (mData.is_score == 1) { //积分兑换记录才可以看物流
                //显示物流信息
                holder.mExpressInfoLayout.setVisibility(View.VISIBLE);

                // An empty or null express number shows the no-info status and hides the details
                // row, so no click listener is attached in that case.
                if (TextUtils.isEmpty(mData.express_number)) {
                    holder.mTvExpressState.setText("物流状态：暂无物流信息");
                    holder.mTvExpressDetailsLayout.setVisibility(View.GONE);
                } else {
                    holder.mTvExpressState.setText("物流状态：");
                    holder.mTvExpressDetailsLayout.setVisibility(View.VISIBLE);
                    holder.mTvExpressDetailsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //获取物流详细信息
                            if (mGetExpressDetailsData != null) {
                                mGetExpressDetailsData.getExpressDetailsData(mData.express_code, mData.express_number);
                            }
                        }
                    });
                }
            } else {
                //不显示物流信息
                holder.mExpressInfoLayout.setVisibility(View.GONE);
            }
        } else {
            //不显示物流信息
            holder.mExpressInfoLayout.setVisibility(View.GONE);
        }

        // With mDataSize 3, position 0 shows view_top, positions 0 and 1 show view2, and position
        // 2 shows view1; with a single item, position 0 shows both view_top and view1.
        if (position == 0) {
            holder.view_top.setVisibility(View.VISIBLE);
        } else {
            holder.view_top.setVisibility(View.GONE);
        }

        if (position == (mDataSize - 1)) {
            holder.view1.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.GONE);
        } else {
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.VISIBLE);
        }
    }

    public void setGetExpressDetailsData(ExpressDetailsData getExpressDetailsData) {
        this.mGetExpressDetailsData = getExpressDetailsData;
    }

    /**
     * Callback that receives the express code and number when a record's details row is tapped.
     */
    public interface ExpressDetailsData {
        void getExpressDetailsData(String code, String number);
    }

    /**
     * Views are looked up once here and read directly through public fields by onBindData.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public View view1;
        public View view2;
        public View view_top;
        public TextView mTvMode;
        public TextView mTvTitle;
        public TextView mTvTime;
        public TextView mTvTitleDetail;
        public LinearLayout mExpressInfoLayout;
        public TextView mTvExpressState;
        public LinearLayout mTvExpressDetailsLayout;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvTitleDetail = itemView.findViewById(R.id.tv_title_detail);
            mTvMode = itemView.findViewById(R.id.tv_mode);
            mTvTime = itemView.findViewById(R.id.tv_time);
            view1 = itemView.findViewById(R.id.view1);
            view2 = itemView.findViewById(R.id.view2);
            view_top = itemView.findViewById(R.id.view_top);
            mExpressInfoLayout = itemView.findViewById(R.id.express_info_layout);
            mTvExpressState = itemView.findViewById(R.id.tv_express_state);
            mTvExpressDetailsLayout = itemView.findViewById(R.id.details_layout);
        }
    }
}
