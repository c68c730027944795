/*
 * Builds the bottom-sheet content for settling the purchase of one item. It shows the item's
 * title, price, coupon, payment kind and address, and reports the user's choice through
 * OnSettleClickListener. onCreateContentView inflates the layout, picks the starting coupon and
 * payment kind, then calls initDialogData to fill the summary rows. Tapping the coupon or payment
 * row sets mPageType and calls setSecondPage, which fills a list over the summary. Picking an
 * entry updates mCouponPosition or mPayType and calls initDialogData again, which also resets the
 * page. The settle button checks the price against the user's balance before calling the listener.
 */
package com.solrenix.lib.lib_store.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_store.bean.GoodsData;

public class ProductSettleBuilder extends YDBottomBaseBuilder<ProductSettleBuilder>{

    /**
     * The item being bought, read for title, prices, balances, address and coupon list; it is set
     * once in the constructor.
     */
    private final GoodsData mStoreData;
    private TextView mTvProductPrice;
    /**
     * mLlSecondPage is the overlay shown for choosing a coupon or payment kind; mLlList is its
     * container, whose rows are rebuilt on each setSecondPage call.
     */
    private LinearLayout mLlSecondPage,mLlList;
    private TextView mTvCoupon;
    private TextView mTvPayType;
    private ImageView mIvClose,mIvCoupon;
    private TextView mTvProductPriceUnit;
    private TextView mTvProductName;
    private TextView mAddressInfo;
    /**
     * Stays null until setListener is called; the address and settle taps then do nothing.
     */
    private OnSettleClickListener mListener;
    /**
     * The settle button maps CASH to pay type "1" and SCORE to "2".
     */
    enum PAY_TYPE{
        CASH,
        SCORE
    }
    /**
     * DEFAULT means the summary is shown; COUPON and PAY mean the second page lists coupons or
     * payment kinds, and the close icon then acts as back.
     */
    enum PAGE_TYPE{
        DEFAULT,
        COUPON,
        PAY
    }

    public ProductSettleBuilder(Context context, GoodsData data){
        super(context);
        mStoreData=data;
    }
    /**
     * Id of the chosen coupon as text; it stays "-1" when the item has no coupons, because
     * initDialogData only sets it when the list is non-empty.
     */
    private String couponId="-1";
    /**
     * Index into the coupon list; -1 means there are no coupons, which also keeps the coupon page
     * from opening.
     */
    private int mCouponPosition=-1;
    PAGE_TYPE mPageType=PAGE_TYPE.DEFAULT;

    /**
     * Starting payment kind, used until onCreateContentView checks which prices the item has.
     */
    PAY_TYPE mPayType=PAY_TYPE.SCORE;

    @Override
    protected View onCreateContentView(YDBottomDialog dialog, final LinearLayout rootLayout, Context context) {
        View mDialogView =  LayoutInflater.from(context).inflate(R.layout.layout_product_settle, null, false);
        mIvClose=mDialogView.findViewById(R.id.iv_close);
        LinearLayout llCoupon=mDialogView.findViewById(R.id.ll_coupon);
        LinearLayout llPayType=mDialogView.findViewById(R.id.ll_pay_type);
        LinearLayout llAddress=mDialogView.findViewById(R.id.ll_address_chose);
        mTvProductPrice=mDialogView.findViewById(R.id.tv_product_price);
        mTvProductPriceUnit=mDialogView.findViewById(R.id.tv_product_price_unit);
        mTvProductName=mDialogView.findViewById(R.id.tv_product_name);
        mTvCoupon=mDialogView.findViewById(R.id.tv_coupon);
        mTvPayType=mDialogView.findViewById(R.id.tv_pay_type);
        mAddressInfo=mDialogView.findViewById(R.id.tv_address_info);
        mIvCoupon=mDialogView.findViewById(R.id.iv_coupon_right);
        mTvProductName.setText(mStoreData.getTitle());
        // Preselects the first coupon so that initDialogData can index the list; with an empty
        // list the position stays -1.
        if(mStoreData.getGoods_alert().getCoupons_list().size()>0){
            mCouponPosition=0;
        }
        // Score wins: an item with both a score price and a cash price starts on SCORE, and CASH
        // is chosen only when the score is empty. If both are empty, the SCORE default stays.
        if(!TextUtils.isEmpty(mStoreData.getScore())){
            mPayType=PAY_TYPE.SCORE;
        }else if(!TextUtils.isEmpty(mStoreData.getCash())){
            mPayType=PAY_TYPE.CASH;
        }
        mAddressInfo.setText(mStoreData.getAddr().getAddr_name());
        // An empty address name is replaced by a fixed prompt text.
        if(TextUtils.isEmpty(mStoreData.getAddr().getAddr_name())){
            mAddressInfo.setText("请选择收货地址");
        }

        // Must run after the views are found and the coupon position and pay type are set, since
        // it reads all of them.
        initDialogData();
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the summary page the icon closes the dialog; on a second page it acts as
                // back, restoring the close icon and hiding the list.
                if(mPageType==PAGE_TYPE.DEFAULT){
                    mDialog.cancel();
                }else{
                    mIvClose.setImageResource(R.drawable.ic_close);
                    mLlSecondPage.setVisibility(View.GONE);
                    mPageType=PAGE_TYPE.DEFAULT;
                }

            }
        });
        llCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no coupons there is nothing to choose, so the coupon page is not opened.
                if(mCouponPosition==-1){
                    return;
                }
                mPageType=PAGE_TYPE.COUPON;
                mIvClose.setImageResource(R.drawable.ic_top_back_gray);
                setSecondPage();
            }
        });
        llPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageType=PAGE_TYPE.PAY;
                mIvClose.setImageResource(R.drawable.ic_top_back_gray);
                setSecondPage();
            }
        });
        llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onAddressClick();
                }
            }
        });
        // Found after the listeners are attached, but used only when a row is tapped, so they are
        // set by then.
        mLlSecondPage=mDialogView.findViewById(R.id.ll_second_page);
        mLlList=mDialogView.findViewById(R.id.ll_list);

        TextView tvSettle=mDialogView.findViewById(R.id.tv_settle);
        tvSettle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener==null){
                    return;
                }
                String payType="0";
                if(mPayType==PAY_TYPE.CASH){
                    payType="1";
                }else if(mPayType==PAY_TYPE.SCORE){
                    payType="2";
                }else{
                    payType="0";
                }
                // The price after the coupon, in the chosen currency, is compared with the user's
                // balance. Example: cash "100", a coupon worth 20 and my cash "70" give afterCash
                // 80 > 70, so onBalanceNotEnough runs instead of onSettleClick.
                boolean isOK=true;
                String msg="";
                GoodsData.GoodsAlertBean.CouponsListBean temCouponBean;
                // With no coupon, a zero-value bean is built so the checks below can read it, and
                // the coupon arrow is hidden.
                if(mCouponPosition!=-1){
                    temCouponBean =mStoreData.getGoods_alert().getCoupons_list().get(mCouponPosition);
                }else{
                    temCouponBean=new GoodsData.GoodsAlertBean.CouponsListBean();
                    temCouponBean.setCoupons_cash(0);
                    temCouponBean.setCoupons_score(0);
                    temCouponBean.setCoupons_id(-1);
                    temCouponBean.setCoupons_title("暂无");
                    mIvCoupon.setVisibility(View.GONE);

                }
                if(mPayType ==PAY_TYPE.CASH){
                    payType="1";
                    // The strings are parsed on each tap; text that is not a number makes
                    // parseFloat throw NumberFormatException.
                    float cash=Float.parseFloat(mStoreData.getCash());
                    float afterCash= couponId == "-1"? cash: cash-temCouponBean.getCoupons_cash();
                    float myCash=Float.parseFloat(mStoreData.getMyCash());
                    if(afterCash>myCash){
                        isOK=false;
                        msg="您的津贴不足";
                    }


                }else if(mPayType ==PAY_TYPE.SCORE){
                    payType = "2";
                    // The score path uses whole numbers, so Integer.parseInt throws on text such
                    // as "10.5".
                    int score=Integer.parseInt(mStoreData.getScore());
                    int afterScore= couponId == "-1"? score: score-temCouponBean.getCoupons_score();
                    int myCash=Integer.parseInt(mStoreData.getMyScore());
                    if(afterScore>myCash){
                        isOK=false;
                        msg="您的学分不足";
                    }
                }

                if(isOK){
                    mListener.onSettleClick(couponId,payType);
                }else{
                    mListener.onBalanceNotEnough(msg);
                }

            }
        });

        return mDialogView;
    }

    /**
     * Shows the name as it is, even when empty, unlike onCreateContentView; it needs build() to
     * have run first, since mAddressInfo is found there.
     */
    public void updateAddress(GoodsData storeData) {
        mAddressInfo.setText(storeData.getAddr().getAddr_name());
    }

    /**
     * Rebuilds the list for the current mPageType; in DEFAULT it only clears the list and leaves
     * the overlay as it is. Every row reuses the item_coupon_chose layout.
     */
    public void setSecondPage(){

        mLlList.removeAllViews();
        if(mPageType==PAGE_TYPE.DEFAULT){
            return;
        }
        mLlSecondPage.setVisibility(View.VISIBLE);
        if(mPageType==PAGE_TYPE.COUPON){
            for(int i=0;i<mStoreData.getGoods_alert().getCoupons_list().size();i++){
                GoodsData.GoodsAlertBean.CouponsListBean couponsListBean=mStoreData.getGoods_alert().getCoupons_list().get(i);
                View v= LayoutInflater.from(mContext).inflate(R.layout.item_coupon_chose,null,false);
                TextView tvLeftKey=v.findViewById(R.id.tv_left_key);
                TextView tvLeftValue=v.findViewById(R.id.tv_left_value);
                ImageView ivCheck=v.findViewById(R.id.iv_right_check);
                // Only the currently selected coupon shows the check mark.
                if(i==mCouponPosition){
                    ivCheck.setVisibility(View.VISIBLE);
                }else{
                    ivCheck.setVisibility(View.GONE);
                }
                tvLeftKey.setText(couponsListBean.getCoupons_title());
                // The coupon value is shown in the currency of the current pay type, e.g. a coupon
                // with cash 5 reads "¥5" under CASH.
                if(mPayType==PAY_TYPE.CASH){
                    tvLeftValue.setText("¥"+couponsListBean.getCoupons_cash());
                }else if(mPayType==PAY_TYPE.SCORE){
                    tvLeftValue.setText(couponsListBean.getCoupons_score()+"学分");
                }
                // The loop index is copied into a final local so the anonymous listener can
                // capture it.
                final int finalI = i;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCouponPosition= finalI;
                        mLlSecondPage.setVisibility(View.GONE);
                        // initDialogData resets the page to DEFAULT and refreshes the summary with
                        // the new coupon.
                        initDialogData();
                    }
                });
                mLlList.addView(v);
            }
        }else if(mPageType==PAGE_TYPE.PAY){

            mLlList.removeAllViews();
            // One row per payment kind the item has a price for; the value text is hidden, so only
            // the label and the check mark show.
            if(!TextUtils.isEmpty(mStoreData.getCash())){
                View v= LayoutInflater.from(mContext).inflate(R.layout.item_coupon_chose,null,false);
                TextView tvLeftKey=v.findViewById(R.id.tv_left_key);
                TextView tvLeftValue=v.findViewById(R.id.tv_left_value);
                ImageView ivCheck=v.findViewById(R.id.iv_right_check);
                tvLeftValue.setVisibility(View.GONE);
                tvLeftKey.setText("津贴");
                ivCheck.setVisibility(View.GONE);
                if(mPayType==PAY_TYPE.CASH){
                    ivCheck.setVisibility(View.VISIBLE);
                }

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPayType=PAY_TYPE.CASH;
                        mLlSecondPage.setVisibility(View.GONE);
                        initDialogData();
                    }
                });

                mLlList.addView(v);
            }

            if(!TextUtils.isEmpty(mStoreData.getScore())){
                View v= LayoutInflater.from(mContext).inflate(R.layout.item_coupon_chose,null,false);
                TextView tvLeftKey=v.findViewById(R.id.tv_left_key);
                TextView tvLeftValue=v.findViewById(R.id.tv_left_value);
                ImageView ivCheck=v.findViewById(R.id.iv_right_check);
                tvLeftValue.setVisibility(View.GONE);
                tvLeftKey.setText("学分");
                ivCheck.setVisibility(View.GONE);
                if(mPayType==PAY_TYPE.SCORE){
                    ivCheck.setVisibility(View.VISIBLE);
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPayType=PAY_TYPE.SCORE;
                        mLlSecondPage.setVisibility(View.GONE);
                        initDialogData();
                    }
                });
                mLlList.addView(v);
            }
        }
    }

    /**
     * Returns to the summary page with the close icon, then fills the price, unit, coupon and
     * payment rows for mPayType. It relies on mCouponPosition being a valid index whenever the
     * coupon list is non-empty.
     */
    private void initDialogData() {
        mIvClose.setImageResource(R.drawable.ic_close);
        mPageType=PAGE_TYPE.DEFAULT;
        if(mStoreData.getGoods_alert().getCoupons_list().size()>0){
            couponId= String.valueOf(mStoreData.getGoods_alert().getCoupons_list().get(mCouponPosition).getCoupons_id());
        }
        if(mPayType ==PAY_TYPE.CASH){
            mTvProductPrice.setText(mStoreData.getCash());
            mTvProductPriceUnit.setText("津贴");
            if(mStoreData.getGoods_alert().getCoupons_list().size()>0){
                GoodsData.GoodsAlertBean.CouponsListBean couponsListBean=mStoreData.getGoods_alert().getCoupons_list().get(mCouponPosition);
                couponId= String.valueOf(couponsListBean.getCoupons_id());
                mTvCoupon.setText(couponsListBean.getCoupons_cash()+"津贴");
            }else{
                mTvCoupon.setText("暂无");
                mIvCoupon.setVisibility(View.GONE);
            }
            mTvPayType.setText("津贴");
        }else if(mPayType ==PAY_TYPE.SCORE){
            mTvProductPrice.setText(mStoreData.getScore());
            mTvProductPriceUnit.setText("学分");
            if(mStoreData.getGoods_alert().getCoupons_list().size()>0){
                GoodsData.GoodsAlertBean.CouponsListBean couponsListBean=mStoreData.getGoods_alert().getCoupons_list().get(mCouponPosition);
                couponId= String.valueOf(couponsListBean.getCoupons_id());
                mTvCoupon.setText(couponsListBean.getCoupons_score()+"学分");
            }else{
                mTvCoupon.setText("暂无");
                mIvCoupon.setVisibility(View.GONE);
            }
            mTvPayType.setText("学分");
        }
    }
    public void setListener(OnSettleClickListener listener){
        mListener=listener;
    }

    /**
     * onSettleClick receives couponId ("-1" without a coupon) and payType "1" for cash or "2" for
     * score.
     */
    public interface OnSettleClickListener{
        void onSettleClick(String couponId,String payType);
        void onBalanceNotEnough(String msg);
        void onAddressClick();

    }

}
