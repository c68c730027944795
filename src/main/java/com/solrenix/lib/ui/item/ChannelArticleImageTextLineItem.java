package com.solrenix.lib.ui.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.ui.ChannelNewModel;
import com.solrenix.lib.ui.OnDataItemClickListener;
import com.solrenix.lib_common_ui.refresh.HiDataItem;
import com.solrenix.lib_common_ui.refresh.HiViewHolder;

/**
 * 频道内文章 图文样式
 */
public class ChannelArticleImageTextLineItem extends HiDataItem<ChannelNewModel, ChannelArticleImageTextLineItem.LineViewHolder> {

    private OnDataItemClickListener mItemClickListener;
    private final ChannelNewModel mData;


    public ChannelArticleImageTextLineItem(ChannelNewModel data) {
        super(data);
        this.mData = data;
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.channelnew_item6;
    }

    @Override
    public void onBindData(LineViewHolder holder, int position) {
        holder.title.setText(mData.getContent_title());
        //0：没有消分；其他：已消分
        if (mData.getPoint() > 0)
        {
            holder.red_text.setVisibility(View.VISIBLE);
            holder.red.setVisibility(View.GONE);
            holder.red_text.setText("+"+mData.getPoint());
            if(TextUtils.equals(mData.getPoint_time(),"1")) {
                holder.red_text.setBackgroundResource(R.drawable.gray_round_point);
            }
            else {
                holder.red_text.setBackgroundResource(R.drawable.red_round);
            }
        } else
        {
            holder.red_text.setVisibility(View.GONE);
            // 0：未读；1：已读
            if (TextUtils.equals(mData.getIsseen(),"1")) {
                holder.red.setVisibility(View.GONE);
            } else {
                holder.red.setVisibility(View.VISIBLE);
            }
        }
        if (mData.getContent_pic().size()>0) {
            ImageLoaderManager.getInstance().displayImageForView(holder.mPic, mData.getContent_pic().get(0), R.drawable.loader210_120, R.drawable.loader210_120);
        } else {
            ImageLoaderManager.getInstance().displayImageForView(holder.mPic, null, R.drawable.loader210_120, R.drawable.loader210_120);
        }
        holder.view1.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.red.setVisibility(View.GONE);
                mItemClickListener.onItemClick(mData);
            }
        });

    }


    public void setOnDataItemClickListener(OnDataItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class LineViewHolder extends HiViewHolder {
        public TextView title;
        public TextView red_text;
        public ImageView red;
        View view1;
        View view2;
        public ImageView mPic;
        public LineViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            red_text = (TextView) itemView.findViewById(R.id.red_text);
            red = (ImageView) itemView.findViewById(R.id.red);
            mPic = (ImageView) itemView.findViewById(R.id.pic);
            view1 = itemView.findViewById(R.id.view1);
            view2 = itemView.findViewById(R.id.view2);
        }
    }

}
