/*
 * Shows a store product's detail page and lets the user exchange it. onCreate reads the goods id
 * and the user's cash and score from the intent. initView then binds the views, and getGoodsData
 * fetches the product JSON, parses it into mStoreData, adds the user's balances and passes it to
 * setData, which fills the text, the banner pager and the detail images. The settle bar opens a
 * ProductSettleBuilder dialog only after setData has run. The dialog's callbacks either pick an
 * address through SelectAddressActivity, whose result is written back into mStoreData and the
 * builder, or call shopSettlement, which needs an address id, sends the request and closes the
 * screen with RESULT_OK on success.
 */
package com.solrenix.lib.lib_store.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_store.ScoreUtil;
import com.solrenix.lib.lib_store.adapter.ProductBannerAdapter;
import com.solrenix.lib.lib_store.bean.GoodsData;
import com.solrenix.lib.lib_store.view.ProductSettleBuilder;
import com.solrenix.lib.lib_store.view.YDBottomDialog;
import com.solrenix.lib_common_ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class StoreProductInfoActivity extends BaseActivity
{
    /**
     * Request code for the address picker; onActivityResult checks for it before reading the
     * returned address.
     */
    private static final int CHOSE_ADDRESS = 0x3E9;
    /**
     * Goods id from the launching intent, used in both the detail request and the settlement
     * request.
     */
    private String        mGoodsId;
    /**
     * Parsed product data; null until the detail request succeeds, and later changed in place when
     * an address is chosen.
     */
    private GoodsData     mStoreData;
    private ViewPager     mVpProductInfo;
    private TextView      mTvProductName;
    private TextView      mTvProductPriceUnit;
    private TextView      mTvProductPrice;
    private TextView      mTvProductIntegral;
    private TextView      mTvProductIntegralName;
    private TextView      mTvProductHint;
    private TextView      mTvProductInfo;
    private LinearLayout  mLlProductInfo;
    private ProductBannerAdapter mBannerAdapter;
    private TextView           mTvBannerIndex;
    private View               mTvSplit;
    private LinearLayout       mLlSettle;
    private YDBottomDialog mSettleDialog;
    private ProductSettleBuilder mBuilder;
    /**
     * The caller's cash and score balances, copied into mStoreData after parsing so the settle
     * dialog receives them with the product.
     */
    private String               myCash;
    private String               myScore;

    /**
     * onCreate reads the extras back under the same keys "goodsId", "cash" and "score".
     */
    public static void startAction(Activity ctx, String goodsID, String cash, String score)
    {
        Intent intent = new Intent(ctx, StoreProductInfoActivity.class);
        intent.putExtra("goodsId", goodsID);
        intent.putExtra("cash", cash);
        intent.putExtra("score", score);
        ctx.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        mGoodsId = getIntent().getStringExtra("goodsId");
        myCash = getIntent().getStringExtra("cash");
        myScore = getIntent().getStringExtra("score");
        initView();
    }

    private void initView()
    {
        View viewLine = findViewById(R.id.view_line);
        viewLine.setVisibility(View.GONE);
        View viewTools = findViewById(R.id.toolsTop);
        // An alpha of 00 makes the top toolbar background fully transparent.
        viewTools.setBackgroundColor(Color.parseColor("#00ffffff"));
        View ivBack = findViewById(R.id.arrowView);
        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        mVpProductInfo = (ViewPager)findViewById(R.id.vp_product_info);
        mTvProductName = (TextView)findViewById(R.id.tv_product_title);
        mTvProductPriceUnit = (TextView)findViewById(R.id.tv_product_price_unit);
        mTvProductPrice = (TextView)findViewById(R.id.tv_product_price);
        mTvProductIntegral = (TextView)findViewById(R.id.tv_product_integral);
        mTvProductIntegralName = (TextView)findViewById(R.id.tv_product_integral_name);
        mTvProductHint = (TextView)findViewById(R.id.tv_product_hint);
        mTvProductInfo = (TextView)findViewById(R.id.tv_product_info);
        mLlProductInfo = (LinearLayout)findViewById(R.id.ll_product_info);
        mTvBannerIndex = (TextView)findViewById(R.id.tv_product_banner_index);
        mTvSplit = findViewById(R.id.tv_split);
        mLlSettle = (LinearLayout)findViewById(R.id.ll_settle);

        // Runs last, after every view is bound, because its success callback fills those views
        // through setData.
        getGoodsData();
    }

    /**
     * Shows price and score as a pair joined by a separator. If either value is empty, that half
     * is hidden along with the separator, so a product with only a score shows just the score and
     * its label.
     */
    private void setData(final GoodsData storeData)
    {
        mTvProductName.setText(storeData.getTitle());
        mTvProductPriceUnit.setText("津贴");
        mTvProductPrice.setText(storeData.getCash());
        mTvProductIntegral.setText(ScoreUtil.scoreAddSplit(storeData.getScore()));
        mTvProductIntegralName.setText("学分");

        mTvProductPriceUnit.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(storeData.getCash()))
        {
            mTvProductPrice.setVisibility(View.GONE);
            mTvSplit.setVisibility(View.GONE);
            mTvProductPriceUnit.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(storeData.getScore()))
        {
            mTvProductIntegral.setVisibility(View.GONE);
            mTvProductIntegralName.setVisibility(View.GONE);
            mTvSplit.setVisibility(View.GONE);
        }


        // 小贴士可能为空，则不显示
        mTvProductInfo.setText("商品详情");
        if (!TextUtils.isEmpty(storeData.getTip()))
        {
            mTvProductHint.setText(storeData.getTip());
        }
        else
        {
            mTvProductHint.setVisibility(View.GONE);
        }

        //设置图片页码
        mTvBannerIndex.setText("1/" + storeData.getBanner_list().size());

        // 动态初始化商品详情图片
        mLlProductInfo.removeAllViews();
        for (int i = 0; i < storeData.getGoods_list().size(); i++)
        {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setAdjustViewBounds(true);  //调整大小
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageLoaderManager.getInstance().displayImageForView(imageView, storeData.getGoods_list().get(i));
            // Width is capped at the screen width and height at ten times that, for example 10800
            // pixels on a 1080-pixel-wide screen. adjustViewBounds lets the wrap_content height
            // follow the image's proportions.
            imageView.setMaxWidth(CommonUtil.getScreenWidth(this));
            imageView.setMaxHeight(CommonUtil.getScreenWidth(this) * 10);
            mLlProductInfo.addView(imageView, layoutParams);

        }

        // The settle click is wired only here, so settle() cannot run before mStoreData has been
        // loaded.
        mLlSettle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                settle();
            }
        });

        // 动态初始化 banner 图片
        List<ImageView> imageViews = new ArrayList<>();
        for (int i = 0; i < storeData.getBanner_list().size(); i++)
        {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            ImageLoaderManager.getInstance().displayImageForView(imageView, storeData.getBanner_list().get(i));
            imageViews.add(imageView);
        }

        mBannerAdapter = new ProductBannerAdapter(imageViews);
        mVpProductInfo.setAdapter(mBannerAdapter);
        mVpProductInfo.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // position + 1 is added as ints before string concatenation because evaluation
                // runs left to right, so position 1 of 3 gives "2/3" rather than "11/3".
                mTvBannerIndex.setText(position + 1 + "/" + storeData.getBanner_list().size());
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    /**
     * Builds a new dialog each time from the current mStoreData and keeps both in fields.
     * onActivityResult uses the builder to push a newly chosen address, and shopSettlement uses
     * the dialog to dismiss it on success.
     */
    public void settle()
    {
        mBuilder = new ProductSettleBuilder(StoreProductInfoActivity.this, mStoreData);
        mBuilder.setListener(new ProductSettleBuilder.OnSettleClickListener()
        {
            @Override
            public void onSettleClick(String couponId, String type)
            {
                shopSettlement(couponId, type);
            }


            @Override
            public void onBalanceNotEnough(String msg)
            {
                t(msg);
            }

            @Override
            public void onAddressClick()
            {
                Intent intent = new Intent(StoreProductInfoActivity.this, SelectAddressActivity.class);
                intent.putExtra("SelectAddressActivity.FROM_DRUG_WELFARE_RECEIVE_AWARD", true);
                // The chosen address comes back in onActivityResult under CHOSE_ADDRESS.
                startActivityForResult(intent, CHOSE_ADDRESS);
            }
        });
        mSettleDialog = mBuilder.build();
        mSettleDialog.show();
    }

    /** 获取商品数据 */
    private void getGoodsData()
    {
        // Detail request for mGoodsId; on success the response string is parsed with Gson into
        // GoodsData.
        MyOkHttp.requestGetBySyn(this, "https://api.store.example/wap/start.php?action=shopCommodityDetail&goods_id=" + mGoodsId, "", new ReqCallBack<String>()
        {
            @Override
            public void onReqSuccess(String result)
            {
                Gson gson = new Gson();
                mStoreData = gson.fromJson(result, GoodsData.class);

                // The balances come from the launching intent, not from the response, and are
                // stored on the data object for the settle dialog to read.
                mStoreData.setMyCash(myCash);
                mStoreData.setMyScore(myScore);

                setData(mStoreData);
            }


            @Override
            public void onReqFailed(String errorMsg)
            {

            }
        });
    }

    /** 兑换商品 */
    private void shopSettlement(String couponId, String type)
    {
        // Settlement needs an address id in mStoreData; without one the user sees a prompt and no
        // request is sent. onActivityResult sets this id after an address is picked.
        if (TextUtils.isEmpty(mStoreData.getAddr().getAddr_id()))
        {
            t("请选择收货地址");
            return;
        }

        // The coupon id and type come from the dialog's onSettleClick and go into the query
        // together with the goods id and address id.
        MyOkHttp.requestGetBySyn(this,
                "https://api.store.example/wap/start.php?action=shopSettlement&goods_id=" + mGoodsId + "&coupons_id=" + couponId + "&type=" + type + "&addr_id=" + mStoreData.getAddr().getAddr_id(),
                "",
                new ReqCallBack<String>()
                {
                    @Override
                    public void onReqSuccess(String result)
                    {
                        // The dialog is dismissed before finish so it is not left attached to a
                        // finishing activity.
                        if (mSettleDialog != null)
                        {
                            mSettleDialog.dismiss();
                        }
                        t("购买成功");
                        // Reports RESULT_OK to the caller and then closes this screen.
                        setResult(RESULT_OK);
                        finish();
                    }


                    @Override
                    public void onReqFailed(String errorMsg)
                    {
                        // On failure the server's message is shown and the dialog stays open, so
                        // the user can try again.
                        t(errorMsg);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the picker returns its address result code and the product data exists.
        // It writes the address id and name into mStoreData, then asks the builder to refresh its
        // address display.
        if (requestCode == CHOSE_ADDRESS && resultCode == SelectAddressActivity.RESULT_ADDRESS_INFO && mStoreData != null)
        {
            mStoreData.getAddr().setAddr_id(
                    data.getStringExtra("SelectAddressActivity.ID"));
            mStoreData.getAddr().setAddr_name(
                    data.getStringExtra("SelectAddressActivity.ADDRESS"));
            if (mBuilder != null)
            {
                mBuilder.updateAddress(mStoreData);
            }
        }
    }
}
