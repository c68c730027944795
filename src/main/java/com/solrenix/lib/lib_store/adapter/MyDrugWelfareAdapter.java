/*
 * Binds a list of MyDrugWelfare records into rows showing time, title, picture and a type label.
 * The record's type picks a branch: "1" and "2" show a status area whose two pill-shaped buttons
 * get their text, colors, enabled flag and visibility from the award state and comment state
 * strings, and "3" hides that area. Clicks on the enabled buttons go to the registered
 * OnClickButtonListener as onClickReceivePrize or onClickComment, with the row position. The data
 * list is shared with the constructor's caller, and the listener is read only when a click
 * happens.
 */
package com.solrenix.lib.lib_store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.ocr.GlideCircleTransform;
import com.solrenix.lib.lib_store.bean.MyDrugWelfare;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;
import com.solrenix.lib_common_ui.widget.YDTextView;

import java.util.ArrayList;

public class MyDrugWelfareAdapter extends RecyclerView.Adapter<MyDrugWelfareAdapter.ViewHolder> {
    /**
     * Shared with the caller, not copied: getItemCount and binding read it directly, so the caller
     * must notify the adapter after changing it.
     */
    private ArrayList<MyDrugWelfare> mDataList;
    /**
     * Used only to build the corner transform during binding.
     */
    private Context mContext;
    /**
     * Stays null until setOnClickButtonListener is called; until then the click handlers check for
     * null and do nothing.
     */
    private OnClickButtonListener mOnClickButtonListener;

    public MyDrugWelfareAdapter(Context context, ArrayList<MyDrugWelfare> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_drug_welfare, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // RecyclerView only asks for positions below getItemCount, so this guard matters only if
        // the list shrank without a notify; such a row keeps whatever the recycled holder showed.
        if (position < mDataList.size()) {
            viewHolder.mTvTime.setText(mDataList.get(position).getTime());
            viewHolder.mTvTitle.setText(mDataList.get(position).getTitle());

            GlideCircleTransform transform = new GlideCircleTransform(mContext, 0, YDDisplayHelper.dp2px(5));
            transform.setExceptCorner(false, false, false, false);
            // The picture URL or path from getPic() goes through the shared image loader straight
            // into mIvPic.
            ImageLoaderManager.getInstance().displayImageForView(viewHolder.mIvPic, mDataList.get(position).getPic());

            // TextUtils.equals accepts null, so a null type simply matches no branch; a type other
            // than "1", "2" or "3" leaves mTvType and mStateLayout as the recycled row last set
            // them.
            if (TextUtils.equals(mDataList.get(position).getType(), "1")) {   //抽奖
                viewHolder.mTvType.setText("抽奖");
                viewHolder.mStateLayout.setVisibility(View.VISIBLE);
                // Only the exact string "0" counts as not won; any other state, null included,
                // takes the won branch.
                if (TextUtils.equals(mDataList.get(position).getState(), "0")) {  //未中奖
                    viewHolder.mCommentPrizeStateLayout.setVisibility(View.GONE);
                    viewHolder.mTvNoAward.setVisibility(View.VISIBLE);
                } else {  //中奖
                    viewHolder.mCommentPrizeStateLayout.setVisibility(View.VISIBLE);
                    viewHolder.mTvNoAward.setVisibility(View.GONE);

                    // Not yet received: the receive button is active in the red style, while the
                    // comment button is shown in the gray style and disabled until the award state
                    // becomes "1".
                    if (TextUtils.equals(mDataList.get(position).getGetAwardState(), "0")) {   //领奖状态：未领奖
                        viewHolder.mTvReceivePrizeState.setText("马上领奖");
                        viewHolder.mTvReceivePrizeState.setRadius(YDDisplayHelper.dp2px(25));
                        viewHolder.mTvReceivePrizeState.setBackgroundColor(Color.parseColor("#fe3e5d"));
                        viewHolder.mTvReceivePrizeState.setTextColor(0xffffffff);
                        viewHolder.mTvReceivePrizeState.setEnabled(true);
                        viewHolder.mTvReceivePrizeState.setVisibility(View.VISIBLE);
                        // The handler captures the position from bind time, so the index passed to
                        // the listener matches mDataList only while the adapter is rebound after
                        // list changes.
                        viewHolder.mTvReceivePrizeState.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnClickButtonListener != null) {
                                    mOnClickButtonListener.onClickReceivePrize(position);
                                }
                            }
                        });
                        viewHolder.mTvCommentState.setText("晒照领学分");
                        viewHolder.mTvCommentState.setRadius(YDDisplayHelper.dp2px(25));
                        viewHolder.mTvCommentState.setBackgroundColor(Color.parseColor("#f9f9f9"));
                        viewHolder.mTvCommentState.setTextColor(Color.parseColor("#c6c6c6"));
                        viewHolder.mTvCommentState.setEnabled(false);
                        viewHolder.mTvCommentState.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(mDataList.get(position).getGetAwardState(), "1")) {  //领奖状态：已领奖
                        viewHolder.mTvReceivePrizeState.setText("已领奖");
                        viewHolder.mTvReceivePrizeState.setRadius(YDDisplayHelper.dp2px(25));
                        viewHolder.mTvReceivePrizeState.setBackgroundColor(Color.parseColor("#f9f9f9"));
                        viewHolder.mTvReceivePrizeState.setTextColor(Color.parseColor("#c6c6c6"));
                        viewHolder.mTvReceivePrizeState.setEnabled(false);
                        viewHolder.mTvReceivePrizeState.setVisibility(View.VISIBLE);
                        viewHolder.mTvCommentState.setVisibility(View.VISIBLE);

                        // Comment state "0" makes the comment button the active red one that
                        // reports onClickComment.
                        if (TextUtils.equals(mDataList.get(position).getCommentState(), "0")) {
                            viewHolder.mTvCommentState.setText("晒照领学分");
                            viewHolder.mTvCommentState.setRadius(YDDisplayHelper.dp2px(25));
                            viewHolder.mTvCommentState.setBackgroundColor(Color.parseColor("#fe3e5d"));
                            viewHolder.mTvCommentState.setTextColor(0xffffffff);
                            viewHolder.mTvCommentState.setEnabled(true);
                            viewHolder.mTvCommentState.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnClickButtonListener != null) {
                                        mOnClickButtonListener.onClickComment(position);
                                    }
                                }
                            });
                        } else if (TextUtils.equals(mDataList.get(position).getCommentState(), "1")) {
                            // A disabled view does not deliver clicks, so a comment listener set
                            // by an earlier binding of this recycled holder cannot fire here.
                            viewHolder.mTvCommentState.setText("已晒照");
                            viewHolder.mTvCommentState.setRadius(YDDisplayHelper.dp2px(25));
                            viewHolder.mTvCommentState.setBackgroundColor(Color.parseColor("#f9f9f9"));
                            viewHolder.mTvCommentState.setTextColor(Color.parseColor("#c6c6c6"));
                            viewHolder.mTvCommentState.setEnabled(false);
                        }
                    } else if (TextUtils.equals(mDataList.get(position).getGetAwardState(), "2")) {
                        viewHolder.mTvCommentState.setText("已过期");
                        viewHolder.mTvCommentState.setRadius(YDDisplayHelper.dp2px(25));
                        viewHolder.mTvCommentState.setBackgroundColor(Color.parseColor("#f9f9f9"));
                        viewHolder.mTvCommentState.setTextColor(Color.parseColor("#c6c6c6"));
                        viewHolder.mTvCommentState.setEnabled(false);
                        viewHolder.mTvCommentState.setVisibility(View.VISIBLE);

                        viewHolder.mTvReceivePrizeState.setText("已领奖");
                        viewHolder.mTvReceivePrizeState.setRadius(YDDisplayHelper.dp2px(25));
                        viewHolder.mTvReceivePrizeState.setBackgroundColor(Color.parseColor("#f9f9f9"));
                        viewHolder.mTvReceivePrizeState.setTextColor(Color.parseColor("#c6c6c6"));
                        viewHolder.mTvReceivePrizeState.setEnabled(false);
                        viewHolder.mTvReceivePrizeState.setVisibility(View.INVISIBLE); //占位
                    }
                }
            } else if (TextUtils.equals(mDataList.get(position).getType(), "2")) {   //秒杀
                viewHolder.mTvType.setText("秒杀");
                viewHolder.mStateLayout.setVisibility(View.VISIBLE);
                viewHolder.mCommentPrizeStateLayout.setVisibility(View.VISIBLE);
                viewHolder.mTvNoAward.setVisibility(View.GONE);

                // Only the receive button acts here; the comment button is disabled and INVISIBLE
                // on every award state except "2".
                if (TextUtils.equals(mDataList.get(position).getGetAwardState(), "0")) {   //领奖状态：未领奖
                    viewHolder.mTvReceivePrizeState.setText("马上领奖");
                    viewHolder.mTvReceivePrizeState.setRadius(YDDisplayHelper.dp2px(25));
                    viewHolder.mTvReceivePrizeState.setBackgroundColor(Color.parseColor("#fe3e5d"));
                    viewHolder.mTvReceivePrizeState.setTextColor(0xffffffff);
                    viewHolder.mTvReceivePrizeState.setEnabled(true);
                    viewHolder.mTvReceivePrizeState.setVisibility(View.VISIBLE);
                    viewHolder.mTvReceivePrizeState.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnClickButtonListener != null) {
                                mOnClickButtonListener.onClickReceivePrize(position);
                            }
                        }
                    });

                    viewHolder.mTvCommentState.setEnabled(false);
                    viewHolder.mTvCommentState.setVisibility(View.INVISIBLE);  //占位
                } else if (TextUtils.equals(mDataList.get(position).getGetAwardState(), "1")) {  //领奖状态：已领奖
                    viewHolder.mTvReceivePrizeState.setText("已领奖");
                    viewHolder.mTvReceivePrizeState.setRadius(YDDisplayHelper.dp2px(25));
                    viewHolder.mTvReceivePrizeState.setBackgroundColor(Color.parseColor("#f9f9f9"));
                    viewHolder.mTvReceivePrizeState.setTextColor(Color.parseColor("#c6c6c6"));
                    viewHolder.mTvReceivePrizeState.setEnabled(false);
                    viewHolder.mTvReceivePrizeState.setVisibility(View.VISIBLE);

                    viewHolder.mTvCommentState.setEnabled(false);
                    viewHolder.mTvCommentState.setVisibility(View.INVISIBLE);  //占位
                } else if (TextUtils.equals(mDataList.get(position).getGetAwardState(), "2")) {
                    viewHolder.mTvCommentState.setText("已过期");
                    viewHolder.mTvCommentState.setRadius(YDDisplayHelper.dp2px(25));
                    viewHolder.mTvCommentState.setBackgroundColor(Color.parseColor("#f9f9f9"));
                    viewHolder.mTvCommentState.setTextColor(Color.parseColor("#c6c6c6"));
                    viewHolder.mTvCommentState.setEnabled(false);
                    viewHolder.mTvCommentState.setVisibility(View.VISIBLE);

                    viewHolder.mTvReceivePrizeState.setText("已领奖");
                    viewHolder.mTvReceivePrizeState.setRadius(YDDisplayHelper.dp2px(25));
                    viewHolder.mTvReceivePrizeState.setBackgroundColor(Color.parseColor("#f9f9f9"));
                    viewHolder.mTvReceivePrizeState.setTextColor(Color.parseColor("#c6c6c6"));
                    viewHolder.mTvReceivePrizeState.setEnabled(false);
                    viewHolder.mTvReceivePrizeState.setVisibility(View.INVISIBLE); //占位
                }
            } else if (TextUtils.equals(mDataList.get(position).getType(), "3")) {   //拼团
                // Group buy hides the whole state area, so the button and no-award settings left
                // from a recycled row are never seen.
                viewHolder.mTvType.setText("拼团");
                viewHolder.mStateLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // No null check, so the list passed to the constructor must not be null.
        return mDataList.size();
    }

    public void setOnClickButtonListener(OnClickButtonListener listener) {
        this.mOnClickButtonListener = listener;
    }

    /**
     * Both callbacks receive the row position as it was when the row was bound.
     */
    public interface OnClickButtonListener {
        void onClickReceivePrize(int position);  //领奖

        void onClickComment(int position);   //晒照
    }

    /**
     * Looks up the child views once per inflated row so that binding only sets their values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mCommentPrizeStateLayout;
        RelativeLayout mStateLayout;
        TextView mTvType;
        /**
         * The two button fields are YDTextView because binding calls setRadius on them to get the
         * pill shape.
         */
        YDTextView mTvReceivePrizeState;
        YDTextView mTvCommentState;
        TextView mTvNoAward;
        TextView mTvTitle;
        ImageView mIvPic;
        TextView mTvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mCommentPrizeStateLayout = (LinearLayout) itemView.findViewById(R.id.comment_prize_state_layout);
            mStateLayout = (RelativeLayout) itemView.findViewById(R.id.state_layout);
            mTvType = (TextView) itemView.findViewById(R.id.tv_type);
            mTvReceivePrizeState = (YDTextView) itemView.findViewById(R.id.tv_receive_prize_state);
            mTvCommentState = (YDTextView) itemView.findViewById(R.id.tv_comment_state);
            mTvNoAward = (TextView) itemView.findViewById(R.id.tv_no_award);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
