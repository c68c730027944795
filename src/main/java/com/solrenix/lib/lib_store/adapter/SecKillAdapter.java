/*
 * Shows flash-sale entries from StoreHomeData as rows with a score label and a circular image. The
 * list is supplied through setData, and each row's click reports that entry's ms id and tab id to
 * the OnMSItemClickListener. The listener is read at click time, so it can be set before or after
 * binding.
 */
package com.solrenix.lib.lib_store.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_store.bean.StoreHomeData;

import java.util.List;

public class SecKillAdapter extends RecyclerView.Adapter<SecKillAdapter.ViewHolder> {
    private List<StoreHomeData.MsListBean> mMsList;
    private OnMSItemClickListener mListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seckill, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Delegates all view setup to the holder's bindTo.
        holder.bindTo(mMsList.get(position));
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setData supplies a list, so nothing is bound before then.
        return mMsList != null ? mMsList.size() : 0;
    }

    /**
     * Only replaces the reference; the caller must notify the adapter for the rows to refresh.
     */
    public void setData(List<StoreHomeData.MsListBean> msList) {
        mMsList = msList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvSeckillCredit;
        private final ImageView mIvSeckillImage;
        private final View mItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mTvSeckillCredit = itemView.findViewById(R.id.tv_seckill_credit);
            mIvSeckillImage = itemView.findViewById(R.id.iv_seckill_image);
        }

        public void bindTo(StoreHomeData.MsListBean msListBean) {
            // The score is joined with a fixed suffix by string concatenation, so a null score
            // shows as the text "null".
            mTvSeckillCredit.setText(msListBean.getScore() + "****学分");
            ImageLoaderManager.getInstance().displayImageForCircle(mIvSeckillImage, msListBean.getImg());

            // A new listener on each bind replaces the one from the holder's previous item, so
            // clicks always report the entry bound last.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(msListBean.getMs_id(), msListBean.getTab_id());
                    }
                }
            });
        }
    }

    public void setListener(OnMSItemClickListener listener) {
        mListener = listener;
    }

    public interface OnMSItemClickListener {
        void onItemClick(String msId, String tabId);
    }
}
