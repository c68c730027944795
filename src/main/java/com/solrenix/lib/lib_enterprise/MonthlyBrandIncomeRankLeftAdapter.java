/*
 * Binds the brand list for the left pane: the selected brand is drawn in bold green on white with
 * its marker line shown, the others in plain grey on a light background without the line. A click
 * on a row passes its position to the given listener. The list is held by reference, so changes
 * made by the owner appear once the owner calls a notify method.
 */
package com.solrenix.lib.lib_enterprise;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib_common_ui.utils.RecyclerItemClickLisenter;

import java.util.ArrayList;

/**
 * 功    能：品牌收益左侧适配器
 */
public class MonthlyBrandIncomeRankLeftAdapter extends RecyclerView.Adapter<MonthlyBrandIncomeRankLeftAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's own list object; the adapter only reads it.
     */
    private ArrayList<MonthlyBrandIncomeRankLeft> mDataList;
    private RecyclerItemClickLisenter mLisenter;

    public MonthlyBrandIncomeRankLeftAdapter(Context context, ArrayList<MonthlyBrandIncomeRankLeft> list, RecyclerItemClickLisenter lisenter) {
        mContext = context;
        mDataList = list;
        mLisenter = lisenter;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item__monthly_brand_income_rank_left, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A position past the end of the list leaves the row unbound.
        if (position < mDataList.size()) {
            MonthlyBrandIncomeRankLeft model = mDataList.get(position);

            holder.mTvName.setText(model.getTitle());

            // 是否被选中
            if (model.isSelect()) {
                holder.mItemLayout.setBackgroundColor(Color.WHITE);
                holder.mTvName.setTextColor(mContext.getResources().getColor(R.color.primary_green));
                holder.mTvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.mLineLeft.setVisibility(View.VISIBLE);
            } else {
                holder.mItemLayout.setBackgroundColor(Color.parseColor("#f6f6f6"));
                holder.mTvName.setTextColor(mContext.getResources().getColor(R.color.tv333));
                holder.mTvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.mLineLeft.setVisibility(View.GONE);
            }

            // The listener receives the position captured when the row was last bound; a notify
            // call rebinds the row and replaces the listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLisenter.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up the row layout, name and marker line once per inflated row, so binding only sets
     * their state.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvName;
        RelativeLayout mItemLayout;
        View mLineLeft;

        ViewHolder(View view) {
            super(view);

            mItemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mLineLeft = view.findViewById(R.id.line_left);
        }
    }
}
