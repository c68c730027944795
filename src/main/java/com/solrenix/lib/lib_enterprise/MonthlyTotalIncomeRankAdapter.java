/*
 * Binds ranking rows (name, income and rank) into item views for a RecyclerView. It shows the list
 * it is given directly, so items the owning fragment adds to that list become visible once the
 * adapter is notified.
 */
package com.solrenix.lib.lib_enterprise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;

import java.util.ArrayList;

public class MonthlyTotalIncomeRankAdapter extends RecyclerView.Adapter<MonthlyTotalIncomeRankAdapter.ViewHolder> {

    private Context mContext;

    /**
     * The same list instance the caller passes in; getItemCount reads its size each time it is
     * called.
     */
    private ArrayList<Ranking> mDataList;

    public MonthlyTotalIncomeRankAdapter(Context context, ArrayList<Ranking> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_monthly_total_income_rank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthlyTotalIncomeRankAdapter.ViewHolder holder, final int position) {
        // The rank text comes from the data, not from the position. Only which of the two rank
        // views is used depends on the position.
        Ranking ranking = mDataList.get(position);
        holder.mTvName.setText(ranking.getName());
        holder.mTvIncome.setText(ranking.getScore());
        // Positions 0 to 2 use the top-three rank view and later rows use the plain one. Both
        // visibilities are set on every bind because a recycled holder may still carry the other
        // state.
        if (position < 3) {
            holder.mTvRankTopThree.setVisibility(View.VISIBLE);
            holder.mTvRank.setVisibility(View.GONE);
            holder.mTvRankTopThree.setText(ranking.getRank());
        } else {
            holder.mTvRankTopThree.setVisibility(View.GONE);
            holder.mTvRank.setVisibility(View.VISIBLE);
            holder.mTvRank.setText(ranking.getRank());
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvIncome;
        TextView mTvRankTopThree;
        TextView mTvName;
        TextView mTvRank;

        ViewHolder(View itemView) {
            super(itemView);
            mTvIncome = itemView.findViewById(R.id.tv_income);
            mTvRankTopThree = itemView.findViewById(R.id.tv_rank_top_three);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvRank = itemView.findViewById(R.id.tv_rank);
        }
    }

}
