/*
 * Shows lottery-draw winners as expandable groups on top of GroupedRecyclerViewAdapter. Each
 * LotteryDrawWinnerEntity is one group, with a header showing its type and child rows for its
 * winners. Each group has no footer. Whether a group shows its children depends on the entity's
 * own expand flag. getChildrenCount reads that flag, and expandGroup/collapseGroup change it and
 * then notify the base adapter.
 */
package com.solrenix.lib.lib_store.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_store.bean.LotteryDrawWinner;
import com.solrenix.lib.lib_store.bean.LotteryDrawWinnerEntity;
import com.solrenix.lib.lib_store.view.BaseViewHolder;

import java.util.ArrayList;

public class LotteryDrawWinnerAdapter extends GroupedRecyclerViewAdapter {
    private ArrayList<LotteryDrawWinnerEntity> mGroups;

    public LotteryDrawWinnerAdapter(Context context, ArrayList<LotteryDrawWinnerEntity> groups) {
        super(context);
        mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as zero groups, so the adapter can be built before the data
        // arrives.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group reports zero children, and so does a group whose child list is null.
        // Only an expanded group with children reports its list size. For example, an expanded
        // group with three winners gives 3, and the same group collapsed gives 0.
        return isExpand(groupPosition) ? mGroups.get(groupPosition).getChildren() == null ? 0 : mGroups.get(groupPosition).getChildren().size() : 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_lottery_draw_winner_expandable_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // The footer layout is 0 because hasFooter always returns false, so no footer is ever
        // inflated.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_lottery_draw_winner;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        LotteryDrawWinnerEntity entity = mGroups.get(groupPosition);

        holder.setText(R.id.tv_type, entity.getHeader());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The child index addresses the group's own winner list, which is present whenever
        // getChildrenCount reported it non-empty.
        LotteryDrawWinner lotteryDrawWinner = mGroups.get(groupPosition).getChildren().get(childPosition);
        holder.setText(R.id.tv_name, lotteryDrawWinner.getName());
        holder.setText(R.id.tv_phone, lotteryDrawWinner.getPhone());
        holder.setText(R.id.tv_code, lotteryDrawWinner.getCode());
        ImageView imageView = holder.get(R.id.iv_pic);
        Glide.with(mContext).load(lotteryDrawWinner.getPic()).into(imageView);
    }

    public boolean isExpand(int groupPosition) {
        return mGroups.get(groupPosition).isExpand();
    }

    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * The flag is set before the notification, so a count read while handling it already sees the
     * expanded state. With animate, notifyChildrenInserted is called for the group's children.
     * Without it, notifyDataChanged is called for the whole list.
     */
    public void expandGroup(int groupPosition, boolean animate) {
        mGroups.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * This mirrors expandGroup. It clears the flag first, then uses notifyChildrenRemoved when
     * animated and notifyDataChanged otherwise.
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        mGroups.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    private OnClickButtonListener mOnClickButtonListener;

    /**
     * The callback carries a comment id and a position. The adapter only stores it through the
     * setter.
     */
    public interface OnClickButtonListener {
        void onClickComment(String id, int position);
    }

    public void setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
    }

}
