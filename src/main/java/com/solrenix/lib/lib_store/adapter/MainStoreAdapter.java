/*
 * Shows a store home screen as one RecyclerView list: a single header built from the StoreHomeData
 * fields, followed by one product row per entry of its list. The host calls setData to replace the
 * data and redraw, and setStoreClickListener to receive taps. Both view holders are inner classes
 * that read the adapter's mStoreData, mContext and mListener directly, so they always use the
 * adapter's current values rather than copies. The header holds its own SecKillAdapter for a
 * horizontal sub-list, and its item taps are passed on through the same listener.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_store.NotificationView;
import com.solrenix.lib.lib_store.ScoreUtil;
import com.solrenix.lib.lib_store.bean.StoreHomeData;
import com.solrenix.lib.lib_store.view.MyCountDownView;

public class MainStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Position 0 is always HEAD_TYPE and every later position is NORMAL_TYPE; getItemViewType,
     * onBindViewHolder and onViewAttachedToWindow all rely on this split.
     */
    private static final int HEAD_TYPE = 1;
    private static final int NORMAL_TYPE = 2;
    /**
     * Set from the parent in onCreateViewHolder and used later by both holders, so it is null
     * until the first holder is created.
     */
    private Context mContext;
    private StoreHomeData mStoreData;
    private StoreCommonClickListener mListener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must be assigned before a holder is built, because the HeaderViewHolder constructor
        // passes mContext to its LinearLayoutManager.
        mContext = parent.getContext();
        if (viewType == HEAD_TYPE) {
            // The layout is inflated with no parent, so the root view's layout_* attributes from
            // the XML are not applied, and RecyclerView supplies default layout params instead.
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_main_store_head, null, false));
        }
        return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_store, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Adapter positions are offset by one for the header; for example, with four products,
        // positions 1 to 4 bind list indices 0 to 3.
        if (position == 0) {
            ((HeaderViewHolder) holder).bindTo();
        } else {
            ((NormalViewHolder) holder).bindTo(mStoreData.getList().get(position - 1));
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // In a StaggeredGridLayoutManager the header is stretched across all spans instead of
        // taking one column. Under any other layout manager the params are of a different type, so
        // nothing changes.
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (type == HEAD_TYPE) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null data gives an empty list with no header. Data with a null list gives the header
        // alone. Otherwise the count is the header plus one row per product, so three products
        // give four.
        int size = 0;
        if (mStoreData == null) {
            size = 0;
        } else if (mStoreData.getList() != null) {
            size = 1 + mStoreData.getList().size();
        } else {
            size = 1;
        }
        return size;
    }

    /**
     * Replaces the whole data set and refreshes every position, the header included, so header
     * views are rebound from the new object.
     */
    public void setData(StoreHomeData storeData) {
        mStoreData = storeData;
        notifyDataSetChanged();
    }

    /**
     * Holders read mListener at click time, so a listener set after binding still receives later
     * taps.
     */
    public void setStoreClickListener(StoreCommonClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD_TYPE;
        }
        return NORMAL_TYPE;
    }

    /**
     * Product row holder. Its views are looked up once and then reused across recycled positions,
     * which is why bindTo sets every visibility explicitly.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvProductImage;
        private final TextView mTvProductName;
        private final ImageView mIvProductHot;
        private final TextView mProductAllowance;
        private final TextView mProductAllowanceUnit;
        private final TextView mTvProductCredit;
        private final TextView mTvProductCreditUnit;
        private final TextView mTvChangeNum;
        private final TextView mTvProductTag;
        private final LinearLayout mLlMainStoreContainer;
        private final TextView mTvSplit;

        public NormalViewHolder(View view) {
            super(view);
            mIvProductImage = view.findViewById(R.id.iv_product_image);
            mTvProductName = view.findViewById(R.id.tv_product_name);
            mIvProductHot = view.findViewById(R.id.iv_product_hot);
            mProductAllowance = view.findViewById(R.id.tv_product_allowance);
            mProductAllowanceUnit = view.findViewById(R.id.tv_product_allowance_unit);
            mTvProductCredit = view.findViewById(R.id.tv_product_credit);
            mTvProductCreditUnit = view.findViewById(R.id.tv_product_credit_unit);
            mTvChangeNum = view.findViewById(R.id.tv_product_change_num);
            mTvProductTag = view.findViewById(R.id.tv_product_tag);
            mLlMainStoreContainer = view.findViewById(R.id.ll_main_store_container);
            mTvSplit = (TextView) view.findViewById(R.id.tv_product_price_spilt);

        }

        /**
         * Fills one product row from listBean and attaches a click that forwards the same bean to
         * the listener.
         */
        public void bindTo(StoreHomeData.ListBean listBean) {
            ImageLoaderManager.getInstance().displayImageForView(mIvProductImage, listBean.getImg());
            mTvProductName.setText(listBean.getTitle());
            // Tag colours are picked anew on every bind, yellow when the random value is above 0.5
            // and blue otherwise, so the same product can change colour when it is rebound.
            double r = Math.random();
            if (r > 0.5) {
                mTvProductTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_product_tag_yellow));
                mTvProductTag.setTextColor(Color.parseColor("#EEBF46"));
            } else {
                mTvProductTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_product_tag_blue));
                mTvProductTag.setTextColor(Color.parseColor("#91B1F4"));
            }

            // The tag is hidden when tips is null or empty, which TextUtils.isEmpty treats alike.
            if (TextUtils.isEmpty(listBean.getTips())) {
                mTvProductTag.setVisibility(View.GONE);
            } else {
                mTvProductTag.setText(listBean.getTips());
                mTvProductTag.setVisibility(View.VISIBLE);
            }

            // getIs_hot() must not be null, because equals is called on it. Only the exact string
            // "1" shows the hot icon.
            if (listBean.getIs_hot().equals("1")) {
                mIvProductHot.setVisibility(View.VISIBLE);
            } else {
                mIvProductHot.setVisibility(View.GONE);
            }
            // The separator is reset to hidden first because a recycled row may still show it from
            // an earlier product. It becomes visible again further down only when both cash and
            // score are present.
            mTvSplit.setVisibility(View.GONE);
            // Cash and its fixed unit label are shown or hidden together, based on whether the
            // cash string is empty.
            if (TextUtils.isEmpty(listBean.getCash())) {
                mProductAllowance.setVisibility(View.GONE);
                mProductAllowanceUnit.setVisibility(View.GONE);
            } else {
                mProductAllowance.setVisibility(View.VISIBLE);
                mProductAllowanceUnit.setVisibility(View.VISIBLE);
                mProductAllowance.setText(listBean.getCash());
                mProductAllowanceUnit.setText("津贴");
            }
            if (TextUtils.isEmpty(listBean.getScore())) {
                mTvProductCredit.setVisibility(View.GONE);
                mTvProductCreditUnit.setVisibility(View.GONE);
            } else {
                mTvProductCredit.setVisibility(View.VISIBLE);
                mTvProductCreditUnit.setVisibility(View.VISIBLE);
                // The score text goes through ScoreUtil.scoreAddSplit before display, while cash
                // is shown unchanged.
                mTvProductCredit.setText(ScoreUtil.scoreAddSplit(listBean.getScore()));
                mTvProductCreditUnit.setText("学分");
            }

            if (!TextUtils.isEmpty(listBean.getCash()) && !TextUtils.isEmpty(listBean.getScore())) {
                mTvSplit.setVisibility(View.VISIBLE);
            }

            mTvChangeNum.setText(listBean.getDetail());
            // A new listener replaces the previous one on every bind, so a recycled row forwards
            // the bean it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemProductClick(listBean);
                    }
                }
            });
        }
    }

    /**
     * Header holder covering the notification bar, user summary, seckill strip, lucky-draw card
     * and shortcut buttons.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final SecKillAdapter mSecKillAdapter;
        private final NotificationView mNvTop;
        private final RecyclerView mRvSkill;
        private final ImageView mIvAvatar;
        private final TextView mTvName;
        private final TextView mTvMemberLevel;
        private final LinearLayout mLlAddressManager;
        private final TextView mTvAllowance;
        private final TextView mTvCredit;
        private final TextView mTvCoupon;

        private final LinearLayout mLlAllowance;
        private final LinearLayout mLlCredit;
        private final LinearLayout mLlCoupon;
        private final LinearLayout mLlSign;
        private final LinearLayout mLlGetCredit;
        private final LinearLayout mLlGetCoupon;
        private final LinearLayout mLlPayPhone;
        private final LinearLayout mLlMyWelfare;
        private final LinearLayout mLlIntegralDraw;
        private final ImageView mIvProductImage;
        private final TextView mTvParticipateIn;
        private final TextView mTvProductLintName;
        private final ConstraintLayout mClLuckDraw;
        private final MyCountDownView mCountView;
        private final LinearLayout mLlSeckill;
        private final LinearLayout mLlMs;

        public HeaderViewHolder(View view) {
            super(view);
            mNvTop = view.findViewById(R.id.nv_store_notification);
            mRvSkill = view.findViewById(R.id.rv_seckill);
            mIvAvatar = view.findViewById(R.id.iv_avatar);
            mTvName = view.findViewById(R.id.tv_clerk_name);
            mTvMemberLevel = view.findViewById(R.id.tv_store_member_level);

            mLlAddressManager = view.findViewById(R.id.ll_address_manager);

            mLlAllowance = view.findViewById(R.id.ll_allowance);
            mTvAllowance = view.findViewById(R.id.tv_allowance);
            mLlCredit = view.findViewById(R.id.ll_credit);
            mTvCredit = view.findViewById(R.id.tv_credit);
            mLlCoupon = view.findViewById(R.id.ll_coupon);
            mTvCoupon = view.findViewById(R.id.tv_coupon);
            mLlSign = view.findViewById(R.id.ll_to_sign);
            mLlGetCredit = view.findViewById(R.id.ll_get_credit);
            mLlGetCoupon = view.findViewById(R.id.ll_get_coupon);
            mLlPayPhone = view.findViewById(R.id.ll_pay_phone);
            mLlMyWelfare = view.findViewById(R.id.ll_my_welfare);
            mLlIntegralDraw = view.findViewById(R.id.ll_integral_draw);
            mClLuckDraw  = view.findViewById(R.id.cl_luck_draw);
            mCountView = view.findViewById(R.id.count_view);

            mIvProductImage = view.findViewById(R.id.iv_product_image);
            mTvParticipateIn = view.findViewById(R.id.tv_participate_in);
            mTvProductLintName = view.findViewById(R.id.tv_product_lint_name);
            mLlSeckill = view.findViewById(R.id.ll_seckill);
            mLlMs = view.findViewById(R.id.ll_ms);

            // The seckill sub-list scrolls horizontally and keeps one SecKillAdapter for the life
            // of this holder; each bind only feeds it new data.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvSkill.setLayoutManager(manager);
            mSecKillAdapter = new SecKillAdapter();
            mRvSkill.setAdapter(mSecKillAdapter);
        }

        /**
         * Reads every value from the adapter's current mStoreData, which getItemCount guarantees
         * is non-null whenever position 0 exists.
         */
        public void bindTo() {
            mNvTop.setNotification(mStoreData.getCycle_notify());
            ImageLoaderManager.getInstance().displayImageForCircle(mIvAvatar, mStoreData.getUser_img());
            mTvName.setText(mStoreData.getUser_name());
            // The dui_cash value is shown in the member-level view with a "¥" prefix.
            mTvMemberLevel.setText("¥" + mStoreData.getDui_cash());
            mTvAllowance.setText(mStoreData.getCash());
            // Both integral strings must parse as ints, or Integer.parseInt throws
            // NumberFormatException. Their sum is then formatted as a string.
            String overNum = String.valueOf(Integer.parseInt(mStoreData.getMember_integral()) + Integer.parseInt(mStoreData.getMember_yxb_integral()));
            // Insert a comma every three digits, counting from the right
            StringBuilder sb = new StringBuilder();
            String[] str = overNum.split("");
            int count = 0;
            // Walks the digits from the right and adds a comma before every third one. For
            // "1234567" it appends 7,6,5 then ",4", 3,2 then ",1", and the reversed result is
            // "1,234,567". The digit test keeps a leading minus sign from getting a comma: for
            // "-123" the fourth character is "-", so the output stays "-123".
            for (int i = str.length - 1; i >= 0; i--) {
                if (count % 3 == 0 && count != 0 && str[i].matches("[0-9]")) {
                    sb.append(",");
                }
                sb.append(str[i]);
                count++;
            }
            mTvCredit.setText(sb.reverse().toString());

            mTvCoupon.setText(mStoreData.getCoupon_number());

            // The seckill block is hidden when ms_list is null or empty. Otherwise the sub-adapter
            // receives the list and a click bridge that forwards msId and msType to the store
            // listener.
            if (mStoreData.getMs_list() == null || mStoreData.getMs_list().size() == 0) {
                mLlSeckill.setVisibility(View.GONE);
            } else {
                mLlSeckill.setVisibility(View.VISIBLE);
                mSecKillAdapter.setData(mStoreData.getMs_list());
                mSecKillAdapter.setListener(new SecKillAdapter.OnMSItemClickListener() {
                    @Override
                    public void onItemClick(String msId, String msType) {
                        mListener.onItemMsClick(msId, msType);
                    }
                });
            }

            // getHas_cj() must be non-null, and only "1" shows the lucky-draw card. In that case
            // cj_dict and its timer must also be present, and the timer must be an integer string.
            if (mStoreData.getHas_cj().equals("1")) {
                mClLuckDraw.setVisibility(View.VISIBLE);
                mTvParticipateIn.setText("参与人数" + mStoreData.getCj_dict().getPerson_number() + "人");
                mTvProductLintName.setText(mStoreData.getCj_dict().getTitle());
                mCountView.addTimerSeconds(Integer.parseInt(mStoreData.getCj_dict().getTimer()));

                ImageLoaderManager.getInstance().displayImageForView(mIvProductImage, mStoreData.getCj_dict().getImg());
                mClLuckDraw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // tab_id is read from mStoreData when the card is tapped, not when it
                            // is bound, so it reflects whatever data setData last supplied.
                            mListener.onLuckDrawClick(mStoreData.getCj_dict().getTab_id());
                        }
                    }
                });
            } else {
                mClLuckDraw.setVisibility(View.GONE);
            }
            // The four shortcuts below (address, allowance, credit, coupon) do nothing when no
            // listener has been set.
            mLlAddressManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAddressManagerClick();
                    }
                }
            });
            mLlAllowance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCashClick();
                    }
                }
            });
            mLlCredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onScoreClick();
                    }
                }
            });
            mLlCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCouponClick();
                    }
                }
            });
            mLlSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onSignClick();
                }
            });
            mLlGetCredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // score_link is looked up at tap time and passed along unchanged, including
                    // when it is null.
                    String score_link = mStoreData.getScore_link();
                    mListener.getScoreClick(score_link);
                }
            });
            mLlGetCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.getCouponClick();
                }
            });
            mLlPayPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onPayPhoneClick();
                }
            });
            mLlMyWelfare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onMyWelfareClick();
                }
            });
            mLlIntegralDraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onIntegralDrawClick();
                }
            });
        }
    }


    /**
     * Callbacks for every tappable area in the header and for product taps. The host implements
     * all of them and registers the implementation with setStoreClickListener.
     */
    public interface StoreCommonClickListener {

        void onSignClick();

        void getScoreClick(String score_link);

        void getCouponClick();

        void onPayPhoneClick();

        void onMyWelfareClick();

        void onIntegralDrawClick();

        void onAddressManagerClick();

        void onCashClick();

        void onScoreClick();

        void onCouponClick();


        /**
         * Receives the tab_id of the current lucky-draw entry.
         */
        void onLuckDrawClick(String tabId);

        /**
         * Receives the id and type that SecKillAdapter reports for the tapped seckill item.
         */
        void onItemMsClick(String msId, String msType);

        /**
         * Receives the same ListBean instance that was bound to the tapped row.
         */
        void onItemProductClick(StoreHomeData.ListBean item);


    }
}
