/*
 * Displays lottery-draw comments in a RecyclerView, one row per LotteryDrawComment in the supplied
 * list. onCreateViewHolder inflates the row layout and the ViewHolder looks up its views once.
 * onBindViewHolder then fills those views from the comment at that position: the name, the
 * province, the text, the avatar, and up to three attached pictures loaded through Glide.
 */
package com.solrenix.lib.lib_store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CircularImage;
import com.solrenix.lib.lib_store.bean.LotteryDrawComment;
import com.solrenix.lib_common_ui.widget.SquareGridImageView;

import java.util.ArrayList;

public class LotteryDrawCommentAdapter extends RecyclerView.Adapter<LotteryDrawCommentAdapter.ViewHolder>{

    private Context mContext;
    private ArrayList<LotteryDrawComment> mDataList;

    /**
     * The list is kept by reference, so the caller changes the rows by editing that same list and
     * notifying the adapter.
     */
    public LotteryDrawCommentAdapter(Context mContext, ArrayList<LotteryDrawComment> mLotteryDrawCommentArray) {
        this.mContext = mContext;
        this.mDataList = mLotteryDrawCommentArray;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery_draw_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LotteryDrawComment lotteryDrawComment = mDataList.get(position);
        holder.mTvName.setText(lotteryDrawComment.getName());
        holder.mTvAddress.setText(lotteryDrawComment.getProvince());
        holder.mTvContent.setText(lotteryDrawComment.getContent());
        // Glide is tied to the constructor's Context rather than the parent view's, so image
        // requests follow that Context's lifecycle.
        Glide.with(mContext).load(lotteryDrawComment.getPic()).into(holder.mIvPic);

        // Every picture slot gets an explicit visibility on each bind because holders are
        // recycled. A holder that last showed three pictures would otherwise keep stale images
        // visible. Only the first three entries are shown, and any further pictures are ignored.
        ArrayList<String> commentPicList = lotteryDrawComment.getCommentPicList();
        if (commentPicList.size() > 0) {
            holder.mIvCommentOne.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(commentPicList.get(0)).into(holder.mIvCommentOne);
            if (commentPicList.size() > 1) {
                holder.mIvCommentTwo.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(commentPicList.get(1)).into(holder.mIvCommentTwo);
                if (commentPicList.size() > 2) {
                    holder.mIvCommentThree.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(commentPicList.get(2)).into(holder.mIvCommentThree);
                } else {
                    // The slots follow the picture count. With two pictures, slots one and two are
                    // VISIBLE and slot three is INVISIBLE. It still takes up its space, so the
                    // visible pictures keep their grid positions.
                    holder.mIvCommentThree.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.mIvCommentTwo.setVisibility(View.INVISIBLE);
                holder.mIvCommentThree.setVisibility(View.INVISIBLE);
            }
        } else {
            // With no pictures, all three slots are GONE, so the picture row takes no space at
            // all. That is unlike the INVISIBLE used for the unused slots when at least one
            // picture exists.
            holder.mIvCommentOne.setVisibility(View.GONE);
            holder.mIvCommentTwo.setVisibility(View.GONE);
            holder.mIvCommentThree.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Holds the row's views, found once at creation so that binding does not search the layout
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        CircularImage mIvPic;
        TextView mTvName;
        TextView mTvAddress;
        TextView mTvContent;
        SquareGridImageView mIvCommentOne;
        SquareGridImageView mIvCommentTwo;
        SquareGridImageView mIvCommentThree;

        public ViewHolder(View view)
        {
            super(view);
            mIvPic = view.findViewById(R.id.iv_pic);
            mTvName = view.findViewById(R.id.tv_name);
            mTvAddress = view.findViewById(R.id.tv_address);
            mTvContent = view.findViewById(R.id.tv_content);
            mIvCommentOne = view.findViewById(R.id.iv_comment_one);
            mIvCommentTwo = view.findViewById(R.id.iv_comment_two);
            mIvCommentThree = view.findViewById(R.id.iv_comment_three);
        }
    }
}
