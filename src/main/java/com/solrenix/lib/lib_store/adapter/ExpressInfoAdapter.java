/*
 * Binds a list of ExpressInfoDetails entries to timeline rows, each showing date, time and content
 * text. The row at index 0 gets the current-state icon and every later row gets the finished icon.
 * Connector lines above and below the marker are toggled so the line starts at the first row and
 * ends at the last.
 */
package com.solrenix.lib.lib_store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_store.bean.ExpressInfoDetails;

import java.util.ArrayList;

public class ExpressInfoAdapter extends RecyclerView.Adapter<ExpressInfoAdapter.ViewHolder> {
    private ArrayList<ExpressInfoDetails> mDataList;
    private Context mContext;

    public ExpressInfoAdapter(Context context, ArrayList<ExpressInfoDetails> dataList) {
        this.mContext = context;
        // Stored by reference; later changes to the list show only after the caller notifies the
        // adapter.
        this.mDataList = dataList;
    }

    /**
     * Looks up the row's views once at creation, so binding never searches the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvDate;
        TextView mTvTime;
        ImageView mIvCurrentState;
        ImageView mIvFinishState;
        View mLineTop;
        View mLineBelow;
        TextView mTvInfo;
        View mLineBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvDate = itemView.findViewById(R.id.tv_date);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mIvCurrentState = itemView.findViewById(R.id.iv_current_state);
            mIvFinishState = itemView.findViewById(R.id.iv_finish_state);
            mLineTop = itemView.findViewById(R.id.line_top);
            mLineBelow = itemView.findViewById(R.id.line_below);
            mTvInfo = itemView.findViewById(R.id.tv_info);
            mLineBottom = itemView.findViewById(R.id.line_bottom);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_express_info, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExpressInfoDetails info = mDataList.get(position);
        holder.mTvDate.setText(info.getDate());
        holder.mTvTime.setText(info.getTime());
        holder.mTvInfo.setText(info.getContent());
        // Index 0 is treated as the current step. Both icons are set on every bind because a
        // recycled holder may come from another position.
        if (position == 0) {
            holder.mIvCurrentState.setVisibility(View.VISIBLE);
            holder.mIvFinishState.setVisibility(View.GONE);
        } else {
            holder.mIvCurrentState.setVisibility(View.GONE);
            holder.mIvFinishState.setVisibility(View.VISIBLE);
        }

        // Example with three rows: row 0 shows only the lower line, row 2 only the upper line and
        // row 1 both, so the segments join into one line. A list of one row shows neither line.
        if (mDataList.size() > 1) {
            if (position == 0) {
                holder.mLineTop.setVisibility(View.GONE);
                holder.mLineBelow.setVisibility(View.VISIBLE);
            } else if (position == mDataList.size() - 1) {
                holder.mLineTop.setVisibility(View.VISIBLE);
                holder.mLineBelow.setVisibility(View.GONE);
            } else {
                holder.mLineTop.setVisibility(View.VISIBLE);
                holder.mLineBelow.setVisibility(View.VISIBLE);
            }

        } else {
            holder.mLineTop.setVisibility(View.GONE);
            holder.mLineBelow.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
