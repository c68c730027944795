/*
 * Feeds a RecyclerView with one row per XfxsData item: each row shows the item's title, its
 * picture through ImageLoaderManager and a count badge, and reports taps to an outside listener as
 * a list position. The list can be given at construction or swapped later with setDatas, and a
 * null list shows as empty.
 */
package com.solrenix.lib.lib_enterprise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;

import java.util.List;

/**
 * 学分兑换适配器
 */
public class CreditRewardAdapter extends RecyclerView.Adapter<CreditRewardAdapter.ViewHolder> {

    /**
     * May be null; getItemCount then reports zero rows, so no row is bound.
     */
    private List<XfxsData> mList;
    private Context mContext;
    /**
     * Called from every row's click handler, so set it with setOnItemClickLisenter before rows can
     * be tapped.
     */
    private OnItemClickLisenter mLisenter;

    public CreditRewardAdapter(List<XfxsData> mList) {
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_reward,parent,false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        XfxsData xfxsData = mList.get(position);
        holder.mTvCredit.setText(xfxsData.getTitle());
        // The badge shows only for a non-null point other than the exact string "0": "5" shows
        // "5", while null or "0" hide it with GONE so it takes no space. Both branches set
        // visibility because a recycled holder keeps the state of its last row.
        if (xfxsData.getPoint() != null && !xfxsData.getPoint().equals("0")) {
            holder.mTvCount.setText(xfxsData.getPoint());
            holder.mTvCount.setVisibility(View.VISIBLE);
        }else{
            holder.mTvCount.setVisibility(View.GONE);
        }
        ImageLoaderManager.getInstance().displayImageForView(holder.mIvCredit,xfxsData.getPic());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position this holder was bound at, not the data item itself.
                mLisenter.onItemClickLisenter(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private final ImageView mIvCredit;
        private final TextView mTvCredit;
        private final TextView mTvCount;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvCredit = (ImageView) itemView.findViewById(R.id.iv_credit);
            mTvCredit = (TextView) itemView.findViewById(R.id.tv_credit);
            mTvCount = (TextView) itemView.findViewById(R.id.tv_reward_red_top);
        }
    }

    /**
     * Swaps in the list reference and redraws every row; passing null empties the view.
     */
    public void setDatas(List<XfxsData> list){
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickLisenter(OnItemClickLisenter lisenter){
        this.mLisenter = lisenter;
    }

    public interface OnItemClickLisenter{
        void onItemClickLisenter(int position);
    }
}
