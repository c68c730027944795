/*
 * Shows search results as a flat list, one eventdrug_item row per Ticket, using the same split as
 * the grouped adapter between plain rows and detail rows. ViewHolder looks up its views once, when
 * the row is created. onBindViewHolder then resets visibility, backgrounds and listeners on every
 * bind, because a recycled row can switch variants. Clicks are reported to
 * OnUploadTicketSearchListener with the adapter position. There is no guide overlay, and in the
 * detail variant only takepho_layout sends the photo callback.
 */
package com.solrenix.lib.ui.ticket;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrenix.lib.R;

import java.util.ArrayList;

public class UploadTicketSearchAdapter extends RecyclerView.Adapter<UploadTicketSearchAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Stored by reference; getItemCount reads its size directly, so it must not be null.
     */
    private ArrayList<Ticket> mDataList;
    /**
     * May stay null; every handler checks it before calling.
     */
    private OnUploadTicketSearchListener mOnUploadTicketSearchListener;


    public UploadTicketSearchAdapter(Context context, ArrayList<Ticket> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // and leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eventdrug_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The click listeners capture position as it is at bind time; if items move without a
        // rebind, the callbacks report the old index.
        final Ticket eventDrug = mDataList.get(position);
        holder.textYP.setText(eventDrug.getName());
        holder.textCs.setText(eventDrug.getChangShang());
        holder.textJf.setText(eventDrug.getJiFen() + "学分");
        // This is reset to visible on every bind; the plain branch below hides it again.
        holder.line_two.setVisibility(View.VISIBLE);


        // The invite score is compared as a string: "0" hides the invite box, and any other value,
        // such as "5", is shown as "5学分".
        if (eventDrug.getInviteScore().equals("0")) {
            holder.layoutyq.setVisibility(View.GONE);
        } else {
            holder.layoutyq.setVisibility(View.VISIBLE);
            holder.textyq.setText(eventDrug.getInviteScore() + "学分");

        }
        // An empty detail URL, or the literal text "null", selects the plain variant, with the row
        // itself clickable; anything else selects the detail variant.
        if (TextUtils.isEmpty(eventDrug.getDetailUrl()) || eventDrug.getDetailUrl().equals("null")) {
            holder.line_two.setVisibility(View.GONE);
            holder.chancelayout.setVisibility(View.GONE);
            holder.layout_detail.setVisibility(View.GONE);
            holder.tickethuodong.setBackgroundResource(R.drawable.selector_item);
            holder.layoutyq.setBackgroundResource(R.drawable.selector_audit_success2);
            holder.layoutJf.setBackgroundResource(R.drawable.selector_audit_success1);
            holder.layoutJf.setBackgroundResource(R.drawable.selector_audit_success1);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.tv_upload.setVisibility(View.VISIBLE);
            // Clickability is set in both branches because a recycled holder can come from the
            // other variant.
            holder.tickethuodong.setClickable(true);

            //跳转活动详情
            holder.tickethuodong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnUploadTicketSearchListener != null) {
                        // Reports the bind-time position, not the group and child pair used by the
                        // grouped adapter.
                        mOnUploadTicketSearchListener.onClickItem(position);
                    }
                }
            });


        } else {
            holder.tickethuodong.setBackgroundResource(R.drawable.selector_itemtwo);
            holder.layoutyq.setBackgroundResource(R.drawable.selector_audit_successtwo);
            holder.layoutJf.setBackgroundResource(R.drawable.selector_audit_successone);
            holder.layout_detail.setVisibility(View.VISIBLE);
            holder.line_two.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.GONE);
            holder.tv_upload.setVisibility(View.GONE);
            // With clickability off, a listener left on the row by an earlier plain binding does
            // not respond to taps.
            holder.tickethuodong.setClickable(false);


            //扫码产品（scannable 为 1）展示扫码入口
            if (eventDrug.getScannable() == 1) {
                holder.chancelayout.setVisibility(View.VISIBLE);
                holder.chancelayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnUploadTicketSearchListener!=null){
                            mOnUploadTicketSearchListener.onClickIncreaseChances(position);
                        }
                    }
                });

                // A negative count is shown as zero: -1 gives "0张", while 4 gives "4张".
                if (eventDrug.getChances() < 0) {
                    holder.chance_chances.setText("0张");
                } else {
                    holder.chance_chances.setText(eventDrug.getChances() + "张");
                }
                holder.lay_sm.setVisibility(View.VISIBLE);
                holder.view_line.setVisibility(View.VISIBLE);

                holder.lay_sm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnUploadTicketSearchListener != null) {
                            mOnUploadTicketSearchListener.onClickScan(position);
                        }
                    }
                });
            } else {
                // All scan pieces are hidden here so a recycled row never keeps another item's
                // scan entry.
                holder.chancelayout.setVisibility(View.GONE);
                holder.lay_sm.setVisibility(View.GONE);
                holder.view_line.setVisibility(View.GONE);
            }

            //学习
            holder.learn_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnUploadTicketSearchListener != null) {
                        mOnUploadTicketSearchListener.onClickLearn(position);
                    }
                }
            });

            //拍照
            holder.takepho_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnUploadTicketSearchListener != null) {
                        mOnUploadTicketSearchListener.onClickTakePhoneButton(position);
                    }
                }
            });

        }

        // The image is loaded with Glide for both variants, using the context passed to the
        // constructor.
        Glide.with(mContext)
                .load(eventDrug.getPic())
                .into(holder.imageTx);
    }

    @Override
    public int getItemCount() {
        // The list size is read directly, so the list the caller passed must be non-null.
        return mDataList.size();
    }

    public void setOnUploadTicketSearchListener(OnUploadTicketSearchListener onUploadTicketSearchListener) {
        mOnUploadTicketSearchListener = onUploadTicketSearchListener;
    }

    /**
     * Caches every view of eventdrug_item once at creation, so binding does no lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout_detail;
        private RelativeLayout learn_layout;
        private RelativeLayout lay_sm;
        private RelativeLayout takepho_layout;
        private TextView takephotext;
        private ImageView imageTx;
        private TextView textYP;
        private TextView textCs;
        private TextView textJf;
        private TextView textyq;
        private LinearLayout layoutJf;
        private TextView TvJf;
        private LinearLayout layoutyq;
        private View line_two;
        private RelativeLayout tickethuodong;
        private ImageView imageView2;
        private TextView tv_upload;
        private RelativeLayout chancelayout;
        private TextView chance_chances;
        private TextView chances_move;
        private View view_line;


        /**
         * Each lookup is cast to its expected type; a layout without one of these IDs leaves the
         * field null, which fails only when that field is used during binding.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            layout_detail = (LinearLayout) view.findViewById(R.id.layout_detail);
            learn_layout = (RelativeLayout) view.findViewById(R.id.learn_layout);
            lay_sm = (RelativeLayout) view.findViewById(R.id.sm_layout);
            takepho_layout = (RelativeLayout) view.findViewById(R.id.takepho_layout);
            takephotext = (TextView) view.findViewById(R.id.takephotext);
            imageTx = (ImageView) view.findViewById(R.id.ticketpic);
            textYP = (TextView) view.findViewById(R.id.ticketleixing);
            textCs = (TextView) view.findViewById(R.id.changshang);
            textJf = (TextView) view.findViewById(R.id.credit_text);
            textyq = (TextView) view.findViewById(R.id.credit_text1);
            layoutJf = (LinearLayout) view.findViewById(R.id.audit_layout);
            TvJf = (TextView) view.findViewById(R.id.audit_text);
            layoutyq = (LinearLayout) view.findViewById(R.id.audit_layout1);
            line_two = view.findViewById(R.id.line_two);
            tickethuodong = (RelativeLayout) view.findViewById(R.id.tickethuodong);
            imageView2 = (ImageView) view.findViewById(R.id.imageView2);
            tv_upload = (TextView) view.findViewById(R.id.tv_upload);
            chancelayout = (RelativeLayout) view.findViewById(R.id.chancelayout);
            chance_chances = (TextView) view.findViewById(R.id.chance_chances);
            chances_move = (TextView) view.findViewById(R.id.chances_move);
            view_line = view.findViewById(R.id.view_line);


        }
    }

    /**
     * Each callback receives the adapter position captured when the row was bound.
     */
    public interface OnUploadTicketSearchListener {

        void onClickItem(int position);

        void onClickLearn(int position);

        void onClickScan(int position);

        void onClickIncreaseChances(int position);

        void onClickTakePhoneButton(int position);

    }
}
