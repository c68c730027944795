package com.solrenix.lib.ui.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.ui.ChannelNewModel;
import com.solrenix.lib.ui.OnDataItemClickListener;
import com.solrenix.lib_common_ui.refresh.HiDataItem;
import com.solrenix.lib_common_ui.widget.RectangleImageView;

/**
 * 频道文章（大图模式）
 */
public class ChannelArticleImageOnlyItem extends HiDataItem<ChannelNewModel, ChannelArticleImageOnlyItem.ViewHolder> {
    private OnDataItemClickListener mItemClickListener;
    private final ChannelNewModel mData;
    public ChannelArticleImageOnlyItem(ChannelNewModel data) {
        super(data);
        this.mData = data;
    }
    @Override
    public int getItemLayoutRes() {
        return R.layout.channelnew_item5;
    }
    @Override
    public void onBindData(ViewHolder holder, int position) {
        ViewHolder normalViewHolder = holder;
        //0：没有消分；其他：已消分
        if (mData.getPoint() > 0)
        {
            normalViewHolder.red_text.setVisibility(View.VISIBLE);
            normalViewHolder.red.setVisibility(View.GONE);
            normalViewHolder.red_text.setText("+"+mData.getPoint());
            if(TextUtils.equals(mData.getPoint_time(),"1")) {
                normalViewHolder.red_text.setBackgroundResource(R.drawable.gray_round_point);
            }
            else {
                normalViewHolder.red_text.setBackgroundResource(R.drawable.red_round);
            }
        } else
        {
            normalViewHolder.red_text.setVisibility(View.GONE);
            // 0：未读；1：已读
            if (TextUtils.equals(mData.getIsseen(),"1")) {
                normalViewHolder.red.setVisibility(View.GONE);
            } else {
                normalViewHolder.red.setVisibility(View.VISIBLE);
            }
        }
        if (mData.getContent_pic().size()>0) {
            if (!mData.getContent_pic().get(0).equals(normalViewHolder.mPic.getTag())) {
                normalViewHolder.mPic.setTag(mData.getContent_pic().get(0));
                ImageLoaderManager.getInstance().displayImageForView(normalViewHolder.mPic, mData.getContent_pic().get(0), R.drawable.public_loader_672_228, R.drawable.public_loader_672_228);
            }
        } else {
            ImageLoaderManager.getInstance().displayImageForView(normalViewHolder.mPic, null, R.drawable.public_loader_672_228, R.drawable.public_loader_672_228);
        }
        normalViewHolder.view1.setVisibility(View.GONE);
        normalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(mData);
            }
        });
    }

    public void setOnDataItemClickListener(OnDataItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView red_text;
        public ImageView red;
        View view1;
        View view2;
        public RectangleImageView mPic;
        public ViewHolder(View itemView) {
            super(itemView);
            red_text = (TextView) itemView.findViewById(R.id.red_text);
            red = (ImageView) itemView.findViewById(R.id.red);
            mPic = (RectangleImageView) itemView.findViewById(R.id.pic);
            view1 = itemView.findViewById(R.id.view1);
            view2 = itemView.findViewById(R.id.view2);
        }
    }

}
