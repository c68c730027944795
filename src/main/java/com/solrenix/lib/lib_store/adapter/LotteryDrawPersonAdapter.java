/*
 * Lists lottery-draw participants in a RecyclerView. Each row shows the province, city and name of
 * the LotteryDrawPerson at that position. Views are found once in the ViewHolder and filled on
 * each bind.
 */
package com.solrenix.lib.lib_store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_store.bean.LotteryDrawPerson;

import java.util.ArrayList;

public class LotteryDrawPersonAdapter extends RecyclerView.Adapter<LotteryDrawPersonAdapter.ViewHolder>{

    private Context mContext;
    private ArrayList<LotteryDrawPerson> mDataList;

    /**
     * The list reference is stored as given. Row count and contents follow later edits to it once
     * the adapter is notified.
     */
    public LotteryDrawPersonAdapter(Context mContext, ArrayList<LotteryDrawPerson> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery_draw_person, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind sets all three text fields. A recycled holder therefore never shows a previous
        // participant's data.
        holder.mTvProvince.setText(mDataList.get(position).getProvince());
        holder.mTvCity.setText(mDataList.get(position).getCity());
        holder.mTvName.setText(mDataList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView mTvProvince;
        TextView mTvCity;
        TextView mTvName;

        /**
         * The lookups run once per inflated row, and the holder reuses them for every later bind.
         */
        ViewHolder(View view)
        {
            super(view);
            mTvProvince = view.findViewById(R.id.tv_province);
            mTvCity = view.findViewById(R.id.tv_city);
            mTvName = view.findViewById(R.id.tv_name);
        }
    }

}
