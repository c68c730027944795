/*
 * Shows flash-sale offers in two row layouts chosen per item: entries whose getState() is 1 use
 * the large rush-buy card, and all others use the regular card. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder repeats the
 * same check before casting, so the two must stay in step. Binding fills the text, loads the first
 * picture and styles the buy area from getSaleState(). A tap on an active buy area goes to the
 * RecyclerItemClickLisenter with the row position, and a tap on the picture opens the image pager.
 */
package com.solrenix.lib.lib_store.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.ocr.GlideCircleTransform;
import com.solrenix.lib.lib_store.bean.FlashSale;
import com.solrenix.lib.pic.ImagePagerActivity;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;
import com.solrenix.lib_common_ui.widget.SquareGridImageView;

import java.util.ArrayList;

public class FlashSaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type values returned by getItemViewType; they only need to differ from each other.
     */
    public static final int ITEM_RUSH_BUY = 3;
    public static final int ITEM = 4;
    private Context mContext;
    private ArrayList<FlashSale> mDataList;
    /**
     * Receives the adapter position of a tapped buy area.
     */
    private final RecyclerItemClickLisenter mLisenter;

    /**
     * The list is stored by reference. Rows in sale state 1 call the listener directly from their
     * click handler, so it must be non-null when such rows exist.
     */
    public FlashSaleAdapter(Context context, ArrayList<FlashSale> dataList, RecyclerItemClickLisenter lisenter) {
        mContext = context;
        mDataList = dataList;
        this.mLisenter = lisenter;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than ITEM_RUSH_BUY gets the regular card, matching the else branch of
        // getItemViewType.
        if (viewType == ITEM_RUSH_BUY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flash_sale_large, parent, false);
            RushBuyViewHolder viewHolder = new RushBuyViewHolder(view);
            return viewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flash_sale, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is read once and captured by the picture click listener below.
        FlashSale info = mDataList.get(position);
        // The type is recomputed from the same item, so the cast below matches the holder created
        // for it.
        if (getItemViewType(position) == ITEM) {
            ViewHolder itemHolder = (ViewHolder) holder;
            itemHolder.mTvTitle.setText(info.getTitle());
            itemHolder.mTvTime.setText(info.getTime());
            itemHolder.mTvDes.setText(info.getDescribe());
            itemHolder.mTvTips.setText(info.getButtonDes());
            // The strike-through flag is ORed into the existing paint flags, so binding the same
            // holder again leaves it set without clearing other flags.
            itemHolder.mTvOriginalPrice.setText("¥" + info.getOriginalPrice());
            itemHolder.mTvOriginalPrice.getPaint().setFlags(itemHolder.mTvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Concatenating with an empty string passes a CharSequence, so setText does not treat
            // the number as a string resource id.
            itemHolder.mTvScore.setText(info.getScore() + "");
            GlideCircleTransform glideCircleTransform = new GlideCircleTransform(mContext, Color.parseColor("#00000000"), YDDisplayHelper.dp2px(5));
            glideCircleTransform.setExceptCorner(false, false, false, false);
            // An empty picture list makes get(0) throw IndexOutOfBoundsException, and a null list
            // throws NullPointerException. Either way the image is cleared, so a recycled row does
            // not keep another item's picture.
            try {
                ImageLoaderManager.getInstance().displayImageForView(itemHolder.mIvPic, info.getPicList().get(0), glideCircleTransform);
            } catch (Exception e) {
                e.printStackTrace();
                itemHolder.mIvPic.setImageDrawable(null);
            }
            // Always opens the viewer at index 0; openPicBrower ignores null or empty lists.
            itemHolder.mIvPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPicBrower(0, info.getPicList());
                }
            });
            // Sale state 0: the not-started badge shows, progress is hidden, and the buy area gets
            // the muted drawables and is disabled.
            if (info.getSaleState() == 0) {
                itemHolder.mIvNotStart.setVisibility(View.VISIBLE);
                itemHolder.mIvSaleFinish.setVisibility(View.GONE);
                itemHolder.mSaleFinishPicBgLayout.setBackgroundColor(0);
                itemHolder.mProgressLayout.setVisibility(View.GONE);
                itemHolder.mTvTips.setBackgroundResource(R.drawable.shape_bg_f2f2f2_corner_50);
                itemHolder.mScoreLayout.setBackgroundResource(R.drawable.shape_bg_e8e8e8_corner_50);
                itemHolder.mTvTips.setTextColor(Color.parseColor("#c0c0c0"));
                itemHolder.mTvTips.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                itemHolder.mScoreLayout.setEnabled(false);
            } else if (info.getSaleState() == 1) {
                itemHolder.mIvNotStart.setVisibility(View.GONE);
                itemHolder.mIvSaleFinish.setVisibility(View.GONE);
                itemHolder.mSaleFinishPicBgLayout.setBackgroundColor(0);
                itemHolder.mProgressLayout.setVisibility(View.VISIBLE);
                itemHolder.mTvNum.setText(info.getNum() + "件");
                itemHolder.mTvSaleNum.setText("已售出" + info.getSaleNum() + "件");
                itemHolder.mTvTips.setBackgroundResource(R.drawable.shape_bg_gradient_feeea6_fddc55_corner_50);
                itemHolder.mScoreLayout.setBackgroundResource(R.drawable.shape_bg_gradient_ff536f_ff1d42_corner_50);
                // Progress is sold over total as a percentage, truncated toward zero: 37 sold of
                // 120 gives 0.3083 × 100 = 30.83, shown as 30. A total of 0 yields NaN or
                // infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
                itemHolder.mProgressbar.setProgress((int) (((float) info.getSaleNum() / info.getNum()) * 100));
                itemHolder.mTvTips.setTextColor(Color.parseColor("#aa6d11"));
                itemHolder.mTvTips.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                itemHolder.mScoreLayout.setEnabled(true);
                itemHolder.mScoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured when this row was bound.
                        mLisenter.onItemClick(position);
                    }
                });
            } else if (info.getSaleState() == 2) {
                // Sale state 2: the sold-out badge shows and the picture background gets the
                // shaded drawable, with the same disabled buy area as state 0. Other values change
                // none of these views.
                itemHolder.mIvNotStart.setVisibility(View.GONE);
                itemHolder.mIvSaleFinish.setVisibility(View.VISIBLE);
                itemHolder.mSaleFinishPicBgLayout.setBackgroundResource(R.drawable.shape_bg_66000000_corner_10);
                itemHolder.mProgressLayout.setVisibility(View.GONE);
                itemHolder.mTvTips.setBackgroundResource(R.drawable.shape_bg_f2f2f2_corner_50);
                itemHolder.mScoreLayout.setBackgroundResource(R.drawable.shape_bg_e8e8e8_corner_50);
                itemHolder.mTvTips.setTextColor(Color.parseColor("#c0c0c0"));
                itemHolder.mTvTips.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                itemHolder.mScoreLayout.setEnabled(false);
            }
            // Only the last row shows the bottom spacer view.
            if (position == mDataList.size() - 1) {
                itemHolder.mViewBottom.setVisibility(View.VISIBLE);
            } else
                itemHolder.mViewBottom.setVisibility(View.GONE);
        } else if (getItemViewType(position) == ITEM_RUSH_BUY) {
            // The rush-buy card appends a suffix to the time text and calls setExceptCorner with
            // different arguments from the regular card.
            RushBuyViewHolder itemHolder = (RushBuyViewHolder) holder;
            itemHolder.mTvTitle.setText(info.getTitle());
            itemHolder.mTvTime.setText(info.getTime() + "正在疯抢");
            itemHolder.mTvDes.setText(info.getDescribe());
            itemHolder.mTvTips.setText(info.getButtonDes());
            itemHolder.mTvOriginalPrice.setText("¥" + info.getOriginalPrice());
            itemHolder.mTvOriginalPrice.getPaint().setFlags(itemHolder.mTvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemHolder.mTvScore.setText(info.getScore() + "");
            GlideCircleTransform glideCircleTransform = new GlideCircleTransform(mContext, Color.parseColor("#00000000"), YDDisplayHelper.dp2px(10));
            glideCircleTransform.setExceptCorner(false, false, true, true);
            try {
                ImageLoaderManager.getInstance().displayImageForView(itemHolder.mIvPic, info.getPicList().get(0), glideCircleTransform);
            } catch (Exception e) {
                e.printStackTrace();
                itemHolder.mIvPic.setImageDrawable(null);
            }
            itemHolder.mIvPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPicBrower(0, info.getPicList());
                }
            });
            // The progress bar is set in every sale state here, but its layout is visible only in
            // state 1.
            itemHolder.mProgressbar.setProgress((int) (((float) info.getSaleNum() / info.getNum()) * 100));
            if (info.getSaleState() == 1) {
                itemHolder.mProgressLayout.setVisibility(View.VISIBLE);
                itemHolder.mTvNum.setText(info.getNum() + "件");
                itemHolder.mTvSaleNum.setText("已售出" + info.getSaleNum() + "件");
                itemHolder.mTvTips.setBackgroundResource(R.drawable.shape_bg_gradient_feeea6_fddc55_corner_50);
                itemHolder.mScoreLayout.setBackgroundResource(R.drawable.shape_bg_gradient_ff536f_ff1d42_corner_50);
                itemHolder.mTvTips.setTextColor(Color.parseColor("#aa6d11"));
                itemHolder.mTvTips.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                itemHolder.mScoreLayout.setEnabled(true);
                itemHolder.mScoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLisenter.onItemClick(position);
                    }
                });
            } else {
                // Any state other than 1 hides progress and disables the buy area. The tips and
                // score-area drawables are left as they were.
                itemHolder.mProgressLayout.setVisibility(View.GONE);
                itemHolder.mScoreLayout.setEnabled(false);
            }
            if (position == mDataList.size() - 1) {
                itemHolder.mViewBottom.setVisibility(View.VISIBLE);
            } else
                itemHolder.mViewBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for taps on an enabled buy area, given the row's adapter position.
     */
    public interface RecyclerItemClickLisenter {
        void onItemClick(int position);
    }

    @Override
    public int getItemViewType(int position) {
        // The layout choice uses getState(), separate from the getSaleState() that drives styling
        // during binding.
        if (mDataList.get(position).getState() == 1)
            return ITEM_RUSH_BUY;
        else
            return ITEM;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Holder for the regular card. Besides the views the rush-buy card shares, it holds the
     * not-started and sold-out badges and the picture background layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTime;
        RelativeLayout mTimeLayout;
        ImageView mIvPic;
        ImageView mIvSaleFinish;
        ImageView mIvNotStart;
        View mViewBottom;
        RelativeLayout mButtonLayout;
        RelativeLayout mScoreLayout;
        TextView mTvOriginalPrice;
        RelativeLayout mSaleScoreLayout;
        TextView mTvScoreTitle;
        TextView mTvScore;
        TextView mTvTips;
        RelativeLayout mProgressLayout;
        TextView mTvSaleNum;
        ProgressBar mProgressbar;
        TextView mTvNum;
        TextView mTvDes;
        TextView mTvTitle;
        RelativeLayout mSaleFinishPicBgLayout;

        ViewHolder(View itemView) {
            super(itemView);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTimeLayout = itemView.findViewById(R.id.time_layout);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mIvSaleFinish = itemView.findViewById(R.id.iv_sale_finish);
            mIvNotStart = itemView.findViewById(R.id.iv_not_start);
            mViewBottom = itemView.findViewById(R.id.view_bottom);
            mButtonLayout = itemView.findViewById(R.id.button_layout);
            mScoreLayout = itemView.findViewById(R.id.score_layout);
            mTvOriginalPrice = itemView.findViewById(R.id.tv_original_price);
            mSaleScoreLayout = itemView.findViewById(R.id.sale_score_layout);
            mTvScoreTitle = itemView.findViewById(R.id.tv_score_title);
            mTvScore = itemView.findViewById(R.id.tv_score);
            mTvTips = itemView.findViewById(R.id.tv_tips);
            mProgressLayout = itemView.findViewById(R.id.progress_layout);
            mTvSaleNum = itemView.findViewById(R.id.tv_sale_num);
            mProgressbar = itemView.findViewById(R.id.progressbar);
            mTvNum = itemView.findViewById(R.id.tv_num);
            mTvDes = itemView.findViewById(R.id.tv_des);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mSaleFinishPicBgLayout = itemView.findViewById(R.id.sale_finish_pic_bg_layout);
        }
    }

    /**
     * Holder for the large card, whose picture is a SquareGridImageView.
     */
    class RushBuyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTime;
        View mViewBottom;
        RelativeLayout mButtonLayout;
        RelativeLayout mScoreLayout;
        TextView mTvOriginalPrice;
        RelativeLayout mSaleScoreLayout;
        TextView mTvScoreTitle;
        TextView mTvScore;
        TextView mTvTips;
        RelativeLayout mProgressLayout;
        TextView mTvSaleNum;
        ProgressBar mProgressbar;
        TextView mTvNum;
        TextView mTvDes;
        TextView mTvTitle;
        SquareGridImageView mIvPic;

        RushBuyViewHolder(View itemView) {
            super(itemView);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mViewBottom = itemView.findViewById(R.id.view_bottom);
            mButtonLayout = itemView.findViewById(R.id.button_layout);
            mScoreLayout = itemView.findViewById(R.id.score_layout);
            mTvOriginalPrice = itemView.findViewById(R.id.tv_original_price);
            mSaleScoreLayout = itemView.findViewById(R.id.sale_score_layout);
            mTvScoreTitle = itemView.findViewById(R.id.tv_score_title);
            mTvScore = itemView.findViewById(R.id.tv_score);
            mTvTips = itemView.findViewById(R.id.tv_tips);
            mProgressLayout = itemView.findViewById(R.id.progress_layout);
            mTvSaleNum = itemView.findViewById(R.id.tv_sale_num);
            mProgressbar = itemView.findViewById(R.id.progressbar);
            mTvNum = itemView.findViewById(R.id.tv_num);
            mTvDes = itemView.findViewById(R.id.tv_des);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mTvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * 打开图片查看器
     */
    protected void openPicBrower(int position, ArrayList<String> picList) {
        // Does nothing for a null or empty list. Otherwise it starts ImagePagerActivity with the
        // URL list, the start index, and true under the image_hide_save key.
        if (picList != null && picList.size() > 0) {
            Intent intent = new Intent(mContext, ImagePagerActivity.class);
            intent.putExtra("image_urls", picList);
            intent.putExtra("image_index", position);
            intent.putExtra("image_hide_save", true);
            mContext.startActivity(intent);
        }
    }

    /**
     * Replaces the list by reference and redraws every row, so each view type is recomputed from
     * the new items.
     */
    public void setDataList(ArrayList<FlashSale> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }
}
