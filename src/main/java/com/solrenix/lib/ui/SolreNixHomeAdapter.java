/*
 * Turns one SolreNixHomeData object into a list whose position 0 is a header and whose other
 * positions are article rows, so row n shows entry n - 1 of the article list. The header binds the
 * banner, the large and small button rows, a brand image and three module pictures, and taps open
 * URLs from the data through RouteUtil.openUrl. setData swaps in the object and redraws all items;
 * the activity passes the same object again after appending later pages. Click handlers read
 * mHomeData when tapped, so they see the object current at that moment.
 */
package com.solrenix.lib.ui;

import android.app.Activity;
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
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.lib_enterprise.AreaBannerData;
import com.solrenix.lib.lib_enterprise.BannerGlideImageLoader;
import com.solrenix.lib_common_ui.widget.RectangleImageView;
import com.solrenix.lib_common_ui.widget.YDImageView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

public class SolreNixHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type ids for rows and the header; getItemViewType returns one of the two and
     * onCreateViewHolder branches on it, so only their being different matters.
     */
    private static final int normal_item = 101;
    private static final int header_item = 201;
    /**
     * Set only through setData; while it is null the list is empty.
     */
    private SolreNixHomeData mHomeData;
    private final Activity mActivity;

    public SolreNixHomeAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Inflates the header layout for the header type and the article row layout for the row type.
     * attachToRoot is false, so the RecyclerView attaches each view itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if (viewType == normal_item) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.solrenix_item_home, parent, false);
            viewHolder = new NormalViewHolder(view);
        } else if (viewType == header_item) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.solrenix_header_home, parent, false);
            viewHolder = new HeaderViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Rows are shifted down by one because the header takes position 0, so position 1 binds
     * article 0.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == normal_item) {
            ((NormalViewHolder) holder).bindTo(position - 1);
        } else if (holder.getItemViewType() == header_item) {
            ((HeaderViewHolder) holder).bindTo();
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 articles give 6 items, the header plus five rows. Without data the count is 0
        // and not even the header is shown.
        return mHomeData == null ? 0 : mHomeData.getZixun_list().size() + 1;
    }

    /**
     * Replaces the whole data object and redraws every item, which reruns the header's bindTo as
     * well.
     */
    public void setData(SolreNixHomeData solreNixHomeData) {
        mHomeData = solreNixHomeData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return header_item;
        } else {
            return normal_item;
        }
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvNewsTitle;
        private final YDImageView mIvNewsPic;

        public NormalViewHolder(View itemView) {
            super(itemView);
            mTvNewsTitle = itemView.findViewById(R.id.tv_news_title);
            mIvNewsPic = itemView.findViewById(R.id.iv_news_pic);
        }

        /**
         * The index is already shifted past the header. The click handler looks the entry up again
         * at tap time, so it uses whatever sits at that index in mHomeData then.
         */
        public void bindTo(final int position) {
            final SolreNixHomeData.ZiXun ziXun = mHomeData.getZixun_list().get(position);
            mTvNewsTitle.setText(ziXun.getTitle());
            ImageLoaderManager.getInstance().displayImageForView(mIvNewsPic, ziXun.getPic(),
                    R.drawable.public_loader_200_134, R.drawable.public_loader_200_134);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RouteUtil.openUrl(mActivity, mHomeData.getZixun_list().get(position).getUrl(),
                            mHomeData.getZixun_list().get(position).getTitle());
                }
            });
        }


    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Handed out through getBanner so the activity can measure how far the header has
         * scrolled.
         */
        private Banner mBanner;
        private LinearLayout mLargeButton, mSmaleButton;
        private ImageView mIvBrand;
        private final RectangleImageView mIvMudleFirst;
        private final RectangleImageView mIvMudleSecond;
        private final RectangleImageView mIvMudleThird;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mBanner = itemView.findViewById(R.id.solrenix_home_banner);
            mLargeButton = itemView.findViewById(R.id.solrenix_home_large_icon);
            mSmaleButton = itemView.findViewById(R.id.solrenix_home_small_icon);
            mIvBrand = itemView.findViewById(R.id.iv_brand);
            mIvMudleFirst = itemView.findViewById(R.id.module_pic_first);
            mIvMudleSecond = itemView.findViewById(R.id.module_pic_second);
            mIvMudleThird = itemView.findViewById(R.id.module_pic_third);

        }

        /**
         * Rebuilds the whole header from mHomeData on each bind. The small row needs at least four
         * entries in button8_list and the module section at least three in main_list, since both
         * are read by fixed index. The banner and large-button lists are used at whatever length
         * they have.
         */
        public void bindTo() {
            BannerGlideImageLoader mImageLoader = new BannerGlideImageLoader();
            mBanner.setImageLoader(mImageLoader);
            mBanner.setImages(mHomeData.getBanner_list());
            mBanner.isAutoPlay(true);
            mBanner.start();
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The click position indexes banner_list directly, and an entry with an empty
                    // URL is ignored.
                    AreaBannerData areaBannerData = mHomeData.getBanner_list().get(position);
                    if (!TextUtils.isEmpty(areaBannerData.getUrl())) {
                        RouteUtil.openUrl(mActivity, areaBannerData.getUrl(), "");
                    }
                }
            });

            // Clearing first keeps a rebind from stacking a second set of buttons. Each
            // button4_list entry then gets its own inflated view.
            mLargeButton.removeAllViews();


            for (final SolreNixHomeData.ButtonLarge data : mHomeData.getButton4_list()) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.solrenix_home_large_button, null, false);
                ImageView ivIcon = view.findViewById(R.id.iv_large_icon);
                TextView tvIconTitle = view.findViewById(R.id.tv_large_icon);
                RelativeLayout largeLayout = view.findViewById(R.id.large_icon_layout);

                tvIconTitle.setText(data.getTitle());
                ImageLoaderManager.getInstance().displayImageForView(ivIcon, data.getIcon(),
                        R.drawable.public_loader_100_100, R.drawable.public_loader_100_100);
                largeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteUtil.openUrl(mActivity, data.getUrl(), data.getTitle());
                    }
                });
                mLargeButton.addView(view);
                mLargeButton.requestLayout();
            }

            mSmaleButton.removeAllViews();
            // Only the first four entries of button8_list are shown. Each view has weight 1 in the
            // LinearLayout, so the four views split the row evenly.
            for (int i = 0; i < 4; i++) {
                final SolreNixHomeData.ButtonLarge button = mHomeData.getButton8_list().get(i);
                View view = LayoutInflater.from(mActivity).inflate(R.layout.solrenix_home_smal_button, null, false);
                TextView tvTitle = view.findViewById(R.id.tv_icon_title);
                ImageView ivPic = view.findViewById(R.id.iv_icon_pic);

                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                tvTitle.setText(button.getTitle());
                ImageLoaderManager.getInstance().displayImageForView(ivPic, button.getIcon(),
                        R.drawable.public_loader_50_50, R.drawable.public_loader_50_50);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteUtil.openUrl(mActivity, button.getUrl(), button.getTitle());
                    }
                });
                mSmaleButton.addView(view);
            }

            // The brand image opens activity_banner_url with a fixed title, not one taken from the
            // data.
            ImageLoaderManager.getInstance().displayGifForView(mIvBrand, mHomeData.getActivity_banner_img());
            mIvBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteUtil.openUrl(mActivity, mHomeData.getActivity_banner_url(), "百万学分");
                }
            });

            // The three module pictures map to main_list entries 0, 1 and 2 in order, and each
            // click handler reads the same index.
            Glide.with(mActivity).load(mHomeData.getMain_list().get(0).getPic()).into(mIvMudleFirst);
            Glide.with(mActivity).load(mHomeData.getMain_list().get(1).getPic()).into(mIvMudleSecond);
            Glide.with(mActivity).load(mHomeData.getMain_list().get(2).getPic()).into(mIvMudleThird);

            mIvMudleFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteUtil.openUrl(mActivity, mHomeData.getMain_list().get(0).getUrl(),
                            mHomeData.getMain_list().get(0).getTitle());
                }
            });

            mIvMudleSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteUtil.openUrl(mActivity, mHomeData.getMain_list().get(1).getUrl(),
                            mHomeData.getMain_list().get(1).getTitle());
                }
            });

            mIvMudleThird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteUtil.openUrl(mActivity, mHomeData.getMain_list().get(2).getUrl(),
                            mHomeData.getMain_list().get(2).getTitle());
                }
            });

        }

        /**
         * Used by the activity's scroll listener, which reads the banner's screen position to set
         * the top bar's opacity.
         */
        public Banner getBanner() {
            return mBanner;
        }
    }
}
