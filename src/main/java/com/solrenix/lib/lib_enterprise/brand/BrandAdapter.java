/*
 * Binds a list of BrandDetail items to rows through the content hooks of BaseRecyclerAdapter,
 * showing a title, a time, a point badge and an image in each row. A tap on a row is passed to the
 * registered OnItemClickLisenter with that row's position, and the owner uses the position to
 * index its own list. The owner replaces the data through setDatas.
 */
package com.solrenix.lib.lib_enterprise.brand;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_enterprise.BaseRecyclerAdapter;
import com.solrenix.lib.lib_enterprise.OnItemClickLisenter;

import java.util.List;

public class BrandAdapter extends BaseRecyclerAdapter<BrandAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; it may be null, and then the content count is zero.
     */
    private List<BrandDetail> mList;
    private OnItemClickLisenter mLisenter;

    public BrandAdapter(List<BrandDetail> list) {
        mList = list;
    }


    @Override
    public ViewHolder onContentCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener is attached once per holder. It reads the position from the item
        // view's tag, which onContentBindViewHolder sets on every bind, so a recycled holder
        // reports the item it shows now.
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zhuanqufragment2_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLisenter.onItemClick((Integer) holder.itemView.getTag());
            }
        });
        return holder;
    }

    @Override
    public int getContentItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onContentBindViewHolder(ViewHolder holder, int position) {
        // Stored as an Integer, which the click listener above casts back.
        holder.itemView.setTag(position);
        holder.mTitleTv.setText("" + mList.get(position).getTitle());
        holder.mTimeTv.setText(mList.get(position).getTime());
        // Visibility is set in both branches because holders are reused: a row bound with point 5
        // shows "+5", and if it is later bound to an item with point 0 the badge has to be hidden
        // again.
        if (mList.get(position).getPoint() > 0) {
            holder.mRedText.setVisibility(View.VISIBLE);
            holder.mRedText.setText("+" + mList.get(position).getPoint());
        } else {
            holder.mRedText.setVisibility(View.GONE);
        }
        ImageLoaderManager.getInstance().displayImageForView(holder.mImageView, mList.get(position).getPic(), R.drawable.loader720, R.drawable.loader720);

    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setDatas(List<BrandDetail> details) {
        mList = details;
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mTimeLayout;
        View mViewLine;
        ImageView mImageView;
        TextView mTitleTv, mTimeTv, mRedText;

        ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.imageView);
            mTitleTv = itemView.findViewById(R.id.title_tv);
            mTimeTv = itemView.findViewById(R.id.time_tv);
            mRedText = itemView.findViewById(R.id.red_text);
            mTimeLayout = itemView.findViewById(R.id.time_layout);
            mViewLine = itemView.findViewById(R.id.view_line);
        }
    }

    public void setOnItemClickLisenter(OnItemClickLisenter lisenter) {
        mLisenter = lisenter;
    }
}
