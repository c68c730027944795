/*
 * Renders CompanyzqTow entries as grid cells, each with a picture, a title and a red marker, and
 * reports taps to a ListChainAdapter.OnItemClickLisenter. It keeps the list it was built with.
 * ChainAreaFragment updates that same list in place and then calls notifyDataSetChanged.
 */
package com.solrenix.lib.lib_enterprise.chain;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

    /**
     * Shared with ChainAreaFragment's mCompanyTowList; the adapter itself never changes it.
     */
    private final List<CompanyzqTow> mList;
    private ListChainAdapter.OnItemClickLisenter mLisenter;

    public GridAdapter(List<CompanyzqTow> list) {
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zhuanqufragment1_item1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (mList.size() > 0) {
            ImageLoaderManager.getInstance().displayImageForView(holder.imageView, mList.get(position).getContent_pic());
            holder.title_tv.setText(mList.get(position).getContent_title());
            // TextUtils.equals handles null, so an entry without red_point just hides the marker.
            if (TextUtils.equals(mList.get(position).getRed_point(), "1")) {
                holder.red.setVisibility(View.VISIBLE);
            } else {
                holder.red.setVisibility(View.GONE);
            }
            // A new listener is set on each bind, replacing the one left from the holder's
            // previous item.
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
        // A null list counts as zero cells.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, red;
        TextView title_tv, red_text;
        View view_line1, view_line2;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_bottom);
            red = itemView.findViewById(R.id.red);
            title_tv = itemView.findViewById(R.id.tv_bottom);
            view_line1 = itemView.findViewById(R.id.view_line1);
            view_line2 = itemView.findViewById(R.id.view_line2);
        }
    }


    /**
     * Must be set before the first tap, because the click handler calls it directly.
     */
    public void setLisenter(ListChainAdapter.OnItemClickLisenter lisenter) {
        this.mLisenter = lisenter;
    }


    interface OnItemClickLisenter {
        void onItemClick(int position);
    }

}
