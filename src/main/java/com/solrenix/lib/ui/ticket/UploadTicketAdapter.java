/*
 * Renders an expandable, grouped list of tickets. Each group has a header row showing a company, a
 * drug count and an arrow, and when the group is expanded each Ticket gets a child row built from
 * eventdrug_item. The GroupedRecyclerViewAdapter base asks for counts and layouts and then calls
 * the bind methods. getChildrenCount returns 0 for a collapsed group, so the expand flag on each
 * UploadTicketGroupEntity decides which rows exist, and expandGroup and collapseGroup flip that
 * flag before notifying the base. Clicks in child rows go to the listener set through
 * setOnUploadTicketListener, and setItemGuide controls the guide overlay on the very first child.
 */
package com.solrenix.lib.ui.ticket;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_store.adapter.GroupedRecyclerViewAdapter;
import com.solrenix.lib.lib_store.view.BaseViewHolder;

import java.util.ArrayList;

/**
 * 上传凭证
 */
public class UploadTicketAdapter extends GroupedRecyclerViewAdapter {

    /**
     * The caller's list is stored by reference, so changes made to it elsewhere reach the screen
     * only after a notify call on this adapter.
     */
    private ArrayList<UploadTicketGroupEntity> mGroups;
    /**
     * Starts null, and every click handler checks it first, so taps made before a listener is
     * registered do nothing.
     */
    private OnUploadTicketListener mOnUploadTicketListener;
    /**
     * Starts true, so the guide overlay shows on child 0 of group 0 until setItemGuide(false) is
     * called.
     */
    private boolean mShowGuide = true;

    public UploadTicketAdapter(Context context, ArrayList<UploadTicketGroupEntity> groups) {
        super(context);
        mGroups = groups;
    }


    @Override
    public int getGroupCount() {
        // A null list counts as zero groups.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Collapsing hides rows without touching the data: a group holding 3 tickets with isExpand
        // false reports 0 children.
        if (!isExpand(groupPosition)) {
            return 0;
        }
        ArrayList<Ticket> list = mGroups.get(groupPosition).getChildren();
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group gets a header row, which onBindHeaderViewHolder fills.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.adapter_upload_ticket_expandable_header;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        // Children use the same row layout as UploadTicketSearchAdapter, so both adapters bind the
        // same view IDs.
        return R.layout.eventdrug_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        final UploadTicketGroupEntity entity = mGroups.get(groupPosition);
        holder.setText(R.id.tv_drug_company,entity.getHeader());
        // The drug count is appended as stored after a fixed label, with no number formatting.
        holder.setText(R.id.tv_drug_count,"活动药" + entity.getDrugCount());
        ImageView iv_arrow = holder.get(R.id.iv_arrow);
        // Both branches set the rotation and the background, so a recycled header never keeps the
        // state of another group. Expanded means 90 degrees and grey; collapsed means 0 degrees
        // and white.
        if (entity.isExpand()) {
            iv_arrow.setRotation(90);
            holder.setBackgroundColor(R.id.head_layout,Color.parseColor("#f5f5f5"));
        }else{
            iv_arrow.setRotation(0);
            holder.setBackgroundColor(R.id.head_layout,Color.parseColor("#ffffff"));
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        final Ticket eventDrug = mGroups.get(groupPosition).getChildren().get(childPosition);
        LinearLayout layout_detail = holder.get(R.id.layout_detail);
        RelativeLayout learn_layout = holder.get(R.id.learn_layout);
        RelativeLayout lay_sm = holder.get(R.id.sm_layout);
        LinearLayout takephoto_layout = holder.get(R.id.takephoto_layout);
        RelativeLayout takepho_layout = holder.get(R.id.takepho_layout);
        RelativeLayout info_layout = holder.get(R.id.info_layout);
        TextView takephotext = holder.get(R.id.takephotext);
        ImageView ticketpic = holder.get(R.id.ticketpic);
        TextView ticketleixing = holder.get(R.id.ticketleixing);
        TextView changshang = holder.get(R.id.changshang);
        TextView credit_text = holder.get(R.id.credit_text);
        TextView credit_text1 = holder.get(R.id.credit_text1);
        LinearLayout audit_layout = holder.get(R.id.audit_layout);
        TextView textView4 = holder.get(R.id.audit_text);
        LinearLayout audit_layout1 = holder.get(R.id.audit_layout1);
        View line_two = holder.get(R.id.line_two);
        RelativeLayout tickethuodong = holder.get(R.id.tickethuodong);
        ImageView imageView2 = holder.get(R.id.imageView2);
        TextView tv_upload = holder.get(R.id.tv_upload);
        RelativeLayout chancelayout = holder.get(R.id.chancelayout);
        TextView chance_chances = holder.get(R.id.chance_chances);
        TextView chances_move = holder.get(R.id.chances_move);
        View view_line = holder.get(R.id.view_line);
        final ImageView iv_item_guide = holder.get(R.id.iv_item_guide);
        ticketleixing.setText(eventDrug.getName());
        changshang.setText(eventDrug.getChangShang());
        credit_text.setText(eventDrug.getJiFen() + "学分");
        // This is reset to visible on every bind; the branch for rows without details hides it
        // again.
        line_two.setVisibility(View.VISIBLE);

        // Only the first child of the first group shows the guide. The else branch hides it
        // because holders are recycled to other positions. Tapping the overlay hides only this
        // view and leaves mShowGuide true, so a rebind of that row brings it back unless
        // setItemGuide(false) is called.
        if (groupPosition == 0 &&  childPosition == 0 && mShowGuide) {
            //第一条展示引导页
            iv_item_guide.setVisibility(View.VISIBLE);
            iv_item_guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_item_guide.setVisibility(View.GONE);
                }
            });
        }else{
            iv_item_guide.setVisibility(View.GONE);
        }

        // The invite score is compared as text: "0" hides the second credit box, while any other
        // value, such as "5", shows "5学分".
        if (eventDrug.getInviteScore().equals("0")){
            audit_layout1.setVisibility(View.GONE);
        }else{
            audit_layout1.setVisibility(View.VISIBLE);
            credit_text1.setText(eventDrug.getInviteScore()+"学分");
        }

        // An empty detail URL, or the literal text "null", selects the plain variant: the whole
        // row is clickable, the detail panel, chances and second line are hidden, and the upload
        // hint is shown. Any other value selects the detail variant, with learn, photo and
        // optional scan entries.
        if (TextUtils.isEmpty(eventDrug.getDetailUrl()) || eventDrug.getDetailUrl().equals("null")) {
            line_two.setVisibility(View.GONE);
            chancelayout.setVisibility(View.GONE);
            layout_detail.setVisibility(View.GONE);
            tickethuodong.setBackgroundResource(R.drawable.selector_item);
            audit_layout1.setBackgroundResource(R.drawable.selector_audit_success2);
            audit_layout.setBackgroundResource(R.drawable.selector_audit_success1);
            imageView2.setVisibility(View.VISIBLE);
            tv_upload.setVisibility(View.VISIBLE);
            // Clickability is set in both branches because a holder can be reused across the two
            // variants.
            tickethuodong.setClickable(true);
            //跳转活动详情
            tickethuodong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnUploadTicketListener != null) {
                        mOnUploadTicketListener.onClickItem(groupPosition, childPosition);
                    }
                }
            });

            //拍照
            takephoto_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnUploadTicketListener != null) {
                        mOnUploadTicketListener.onClickTakePhoneButton(groupPosition, childPosition);
                    }
                }
            });

        } else {
            tickethuodong.setBackgroundResource(R.drawable.selector_itemtwo);
            audit_layout1.setBackgroundResource(R.drawable.selector_audit_successtwo);
            audit_layout.setBackgroundResource(R.drawable.selector_audit_successone);
            layout_detail.setVisibility(View.VISIBLE);
            line_two.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
            tv_upload.setVisibility(View.GONE);
            // Turning clickability off means taps on the row do nothing in this variant, even if a
            // listener from an earlier plain binding of the recycled view is still attached.
            tickethuodong.setClickable(false);


            //扫码产品（scannable 为 1）展示扫码入口
            if (eventDrug.getScannable() == 1){
                chancelayout.setVisibility(View.VISIBLE);
                chancelayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnUploadTicketListener!=null){
                            mOnUploadTicketListener.onClickIncreaseChances(groupPosition, childPosition);
                        }
                    }
                });

                // A negative count is shown as zero: -2 gives "0张", while 3 gives "3张".
                if (eventDrug.getChances()<0){
                    chance_chances.setText("0张");
                }else {
                    chance_chances.setText(eventDrug.getChances()+"张");
                }
                lay_sm.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);

                lay_sm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnUploadTicketListener != null) {
                            mOnUploadTicketListener.onClickScan(groupPosition, childPosition);
                        }
                    }
                });
            }else {
                // Non-scannable rows hide all three scan pieces, so a recycled view never shows
                // another row's scan entry.
                chancelayout.setVisibility(View.GONE);
                lay_sm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            //学习
            learn_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnUploadTicketListener != null) {
                        mOnUploadTicketListener.onClickLearn(groupPosition, childPosition);
                    }
                }
            });

            //拍照
            takepho_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnUploadTicketListener != null) {
                        mOnUploadTicketListener.onClickTakePhoneButton(groupPosition, childPosition);
                    }
                }
            });

            //拍照
            takephoto_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnUploadTicketListener != null) {
                        mOnUploadTicketListener.onClickTakePhoneButton(groupPosition, childPosition);
                    }
                }
            });
        }
        // The picture is loaded with Glide for both variants, using the context held by the base
        // adapter.
        Glide.with(mContext)
                .load(eventDrug.getPic())
                .into(ticketpic);
    }

    /**
     * 判断组是否展开
     *
     * @param groupPosition 组
     * @return true:展开
     */
    public boolean isExpand(int groupPosition) {
        // groupPosition must be a valid index into mGroups; the flag is read straight from the
        // entity.
        return mGroups.get(groupPosition).isExpand();
    }

    /**
     * 展开一个组
     *
     * @param groupPosition 组位置
     */
    public void expandGroup(int groupPosition) {
        // Without animation, the whole list is refreshed.
        expandGroup(groupPosition, false);
    }

    /**
     * 展开一个组
     *
     * @param groupPosition 组位置
     */
    public void expandGroup(int groupPosition, boolean animate) {
        // The flag is set before notifying so that the base adapter, when it re-queries
        // getChildrenCount, sees the new count. With animate, the children are announced as
        // inserted; otherwise the whole data set is refreshed.
        mGroups.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * 折叠一个组
     *
     * @param groupPosition 组
     */
    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * 折叠一个组
     *
     * @param groupPosition 组
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        // The flag is cleared first so that getChildrenCount returns 0 when the base adapter
        // handles the removal or refresh.
        mGroups.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void setOnUploadTicketListener(OnUploadTicketListener onUploadTicketListener) {
        // Replaces any earlier listener; passing null turns all click callbacks off.
        mOnUploadTicketListener = onUploadTicketListener;
    }

    public void setItemGuide(boolean showGuide) {
        // Only row (0,0) can carry the guide, so only that child is rebound. The size checks skip
        // the notify when there are no groups or when the first group has no tickets.
        mShowGuide = showGuide;
        if (mGroups.size() > 0 && mGroups.get(0).getChildren().size() > 0) {
            notifyChildChanged(0, 0);
        }
    }

    /**
     * The positions passed to these callbacks are the group and child positions captured when the
     * row was last bound.
     */
    public interface OnUploadTicketListener {

        void onClickItem(int groupPosition, int childPosition);

        void onClickLearn(int groupPosition, int childPosition);

        void onClickScan(int groupPosition, int childPosition);

        void onClickIncreaseChances(int groupPosition, int childPosition);

        /**
         * Fired by takephoto_layout in the plain variant, and by both takepho_layout and
         * takephoto_layout in the detail variant.
         */
        void onClickTakePhoneButton(int groupPosition, int childPosition);

    }

}
