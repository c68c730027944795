/*
 * Shows a screen for claiming a prize: it loads the prize by id with a GET request, then shows its
 * title, an image carousel, the shipping contact and any score deduction, and lets the user submit
 * the claim. onCreate reads the id, init binds the views, and downloadData fills the fields
 * through parseJson before updating the views. The address fields are shared state: the server
 * response fills them first, and a result from SelectAddressActivity can overwrite them. The claim
 * button posts only when an address is present, and a successful post returns RESULT_RECEIVE_AWARD
 * to the caller and closes the screen.
 */
package com.solrenix.lib.lib_store.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib_common_ui.BaseActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugWelfareReceiveAwardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the prize id that onCreate reads; TYPE is not read anywhere in this
     * class.
     */
    public static final String ID = "DrugWelfareReceiveAwardActivity.ID";
    public static final String TYPE = "DrugWelfareReceiveAwardActivity.TYPE";
    /**
     * Result code set on a successful claim so the starting screen can tell that the prize was
     * taken.
     */
    public static final int RESULT_RECEIVE_AWARD = 10;
    /**
     * Request code passed to SelectAddressActivity; onActivityResult accepts address data only
     * when this code comes back.
     */
    private static final int REQUEST_ADDRESS_INFO = 100;
    TextView mTvHeadTitle;
    Banner mBanner;
    TextView mTvTitle;
    TextView mTvName;
    TextView mTvPhone;
    LinearLayout mNamePhoneLayout;
    TextView mTvAddress;
    RelativeLayout mAddressLayout;
    TextView mTvDiscountInfo;
    TextView mTvDiscountScore;
    RelativeLayout mDiscountLayout;
    TextView mTvReceiveAward;
    TextView mTvIndicator;
    View mArrowView;
    private String mTitle = "";
    private boolean mIsDiscount = false;
    private String mDiscountInfo = "";
    private int mDiscountScore = 0;
    /**
     * Image URLs from the response's img_list; the same list feeds the banner and the page-count
     * denominator.
     */
    private List<String> mBannerList = new ArrayList<>();
    private CharSequence mAddress = "";

    private String mId = "";
    /**
     * Address id sent as addr_id in the claim post; it comes from the server first, then from the
     * address picker.
     */
    private String mAddressId = "";
    private String mName = "";
    private String mPhone = "";
    /**
     * Handles returned for the GET and POST requests.
     */
    private Call mCall;
    private Call mPostCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_welfare_receive_award);
        Intent intent = getIntent();
        // A missing or empty extra leaves mId as "", which is still sent as the id parameter.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(ID))) {
            mId = intent.getStringExtra(ID);
        }
        // init must run before the title is set because it binds mTvHeadTitle, and it also starts
        // the download.
        init();
        mTvHeadTitle.setText("领奖");
    }

    private void init() {
        mArrowView = findViewById(R.id.arrowView);
        mTvHeadTitle = findViewById(R.id.tv_head_title);
        mBanner = findViewById(R.id.banner);
        mTvTitle = findViewById(R.id.tv_title);
        mTvName = findViewById(R.id.tv_name);
        mTvPhone = findViewById(R.id.tv_phone);
        mNamePhoneLayout = findViewById(R.id.name_phone_layout);
        mTvAddress = findViewById(R.id.tv_address);
        mAddressLayout = findViewById(R.id.address_layout);
        mTvDiscountInfo = findViewById(R.id.tv_discount_info);
        mTvDiscountScore = findViewById(R.id.tv_discount_score);
        mDiscountLayout = findViewById(R.id.discount_layout);
        mTvReceiveAward = findViewById(R.id.tv_receive_award);
        mTvIndicator = findViewById(R.id.tv_indicator);

        // Listeners are wired before downloadData so the buttons work while loading; all three go
        // to onClick.
        mArrowView.setOnClickListener(this);
        mAddressLayout.setOnClickListener(this);
        mTvReceiveAward.setOnClickListener(this);

        // The request callback writes to the views found above, so the download must start after
        // they are bound.
        downloadData();
    }

    private void downloadData() {
         // The prize id, app version and user phone travel as query parameters, and the values are
         // concatenated without URL encoding.
         String url = "https://api.drugstore.example/wap/start.php?action=welfare_get_prize&id=" + mId + "&version=" + Constant.mVersion+
                "&member_phone=" + Constant.mUserName;

         mCall = MyOkHttp.requestGetBySyn(this, url, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String response) {
                // The views are filled only when the body is JSON and parseJson succeeds; any
                // other case falls through to the failure toast.
                if(CommonUtil.isJson(response)){
                    if (parseJson(response)){
                        mTvTitle.setText(mTitle);
                        // The name, phone and address row appears only when the server sent a
                        // non-empty address, and it stays hidden otherwise.
                        if (!TextUtils.isEmpty(mAddress)){
                            mNamePhoneLayout.setVisibility(View.VISIBLE);
                            mTvAddress.setText(mAddress);
                            mTvName.setText(mName);
                            mTvPhone.setText(mPhone);
                        }

                        // A positive score shows the deduction row, so a score of 30 shows "-30分";
                        // zero or a missing score hides the row.
                        if(mDiscountScore>0){
                            mDiscountLayout.setVisibility(View.VISIBLE);
                            mTvDiscountInfo.setText("恭喜您被抽中折扣兑换\n该商品将花费"+mDiscountScore+"学分");
                            mTvDiscountScore.setText("-"+mDiscountScore+"分");
                        }else {
                            mDiscountLayout.setVisibility(View.GONE);
                        }

                        setBanner();
                        LoadingDialog.hides();
                        return;
                    }
                }
                LoadingDialog.hides();
                t("数据加载失败");
            }
            @Override
            public void onReqFailed(String errorMsg) {
                LoadingDialog.hides();
            }
        });
    }

    /**
     * Fills the fields from the response, keeping defaults for any missing key, and returns true
     * even when no keys match; a JSONException returns false, but fields already assigned keep
     * their new values.
     */
    public boolean parseJson(String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.has("img_list")) {//商品的Banner图
                // img_list is read as a string and parsed again as an array; getString gives the
                // array's JSON text.
                String bannerListStr = object.getString("img_list");
                JSONArray jsonArray = new JSONArray(bannerListStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String iconUrl = jsonArray.getString(i);
                    // URLs are appended, not replaced, so a second parse of the same response
                    // would duplicate the images.
                    mBannerList.add(iconUrl);
                }
            }
            if (object.has("title")) {//奖品的描述语
                mTitle = object.getString("title");
            }
            if (object.has("addr_id")) {//收货地址id
                mAddressId = object.getString("addr_id");
            }
            if (object.has("addr_name")) {//地址
                mAddress = object.getString("addr_name");
            }
            if (object.has("addr_member_name")) {//收货人姓名
                mName = object.getString("addr_member_name");
            }
            if (object.has("addr_member_phone")) {//收货人手机号
                mPhone = object.getString("addr_member_phone");
            }
            if (object.has("score")) {//消耗的学分
                mDiscountScore = object.getInt("score");
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void setBanner() {
        //设置banner样式
        mBanner.setBannerStyle(0);
        //设置图片加载器
        mBanner.setImageLoader(new ImageLoaderInterface() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                // The banner passes each entry of mBannerList as path, which is why the cast to
                // String holds.
                ImageLoaderManager.getInstance().displayImageForView((ImageView) imageView, (String) path);
            }

            @Override
            public View createImageView(Context context) {
                return null;
            }
        });
        //设置图片集合
        mBanner.setImages(mBannerList);
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(3000);
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions start at zero, so with three images the first page shows "1/3".
                mTvIndicator.setText(position + 1 + "/" + mBannerList.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mBanner was bound in onCreate, so it is non-null here.
        mBanner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
            mBanner.stopAutoPlay();
    }
    private void postReceiveAward(){
        LoadingDialog.newInstance(this).show(false, false);
        // Seconds since the epoch as a string, so 5000 ms gives "5"; the same value is sent as
        // unixtime and used to compute sign.
        String time = System.currentTimeMillis() / 1000 + "";
        String clientId = UtilsTool.getSign(time).trim();

        String url = "https://api.drugstore.example/wap/start.php?action=welfare_get_prize_sub";

        FormBody formBody =new FormBody.Builder()
                .add("id",mId)
                .add("addr_id",mAddressId)
                .add("version",Constant.mVersion)
                .add("member_phone",Constant.mUserName)
                .add("unixtime",time)
                .add("sign",clientId)
                .build();


        // The form carries the prize id, the selected address id, the version, the user phone and
        // the time-based signature.
        mPostCall =MyOkHttp.requestPostBySyn(this, url, formBody, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String response) {
                // The result is set before finish so that it reaches the caller.
                setResult(RESULT_RECEIVE_AWARD);
                t("领奖成功");
                finish();
                LoadingDialog.hides();
            }
            @Override
            public void onReqFailed(String errorMsg) {
                // The server's error text is shown as is, and the screen stays open so the user
                // can retry.
                t(errorMsg);
                LoadingDialog.hides();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the address picker with its own result code is accepted; other
        // results are ignored.
        if (requestCode == REQUEST_ADDRESS_INFO && resultCode == SelectAddressActivity.RESULT_ADDRESS_INFO) {
            if (data != null) {
                // All four fields are replaced together, so the claim uses the address id that
                // matches the shown address.
                mAddressId = data.getStringExtra("SelectAddressActivity.ID");
                mName = data.getStringExtra("SelectAddressActivity.NAME");
                mPhone = data.getStringExtra("SelectAddressActivity.PHONE");
                mAddress = data.getStringExtra("SelectAddressActivity.ADDRESS");
                // An empty address leaves the row as it was, and the old text stays on screen even
                // though mAddress has changed.
                if (!TextUtils.isEmpty(mAddress)){
                    mNamePhoneLayout.setVisibility(View.VISIBLE);
                    mTvName.setText(mName);
                    mTvPhone.setText(mPhone);
                    mTvAddress.setText(mAddress);
                }

            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.arrowView) {
            finish();
        } else if (id == R.id.tv_receive_award) {
            // The claim requires a non-empty address, whether it came from the server or from the
            // picker.
            if (TextUtils.isEmpty(mAddress)){
                t("请先设置收货地址");
            }else {
                postReceiveAward();
            }
        } else if (id == R.id.address_layout) {
            // The picker opens with empty preset values, and its choice comes back through
            // onActivityResult under REQUEST_ADDRESS_INFO.
            SelectAddressActivity.startAction(this, true, "", "", "", "", REQUEST_ADDRESS_INFO);
        }
    }
}
