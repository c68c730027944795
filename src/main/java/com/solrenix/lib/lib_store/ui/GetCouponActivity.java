/*
 * Shows the coupons the user has not yet received and lets them claim one. The first page is
 * fetched into mCouponData and handed to the adapter. A tap either opens the coupon's URL or calls
 * the receive endpoint, which removes the coupon from the list on success. Back, any returning
 * child screen and each successful claim all set RESULT_OK, so a fragment that opened this screen
 * through startAction is told to refresh.
 */
package com.solrenix.lib.lib_store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.lib_store.adapter.GetCouponAdapter;
import com.solrenix.lib.lib_store.bean.GetCouponData;
import com.solrenix.lib_common_ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 领券
 */
public class GetCouponActivity extends BaseActivity {
    private RecyclerView mRvCoupon;
    private View mRlNoData;

    private List<GetCouponData> mCouponDataList =new ArrayList<>();

    private GetCouponAdapter mAdapter;
    /**
     * Holds the last parsed page; getCoupon edits its list in place, so a successful load must
     * come first.
     */
    private GetCouponData mCouponData;

    /**
     * The result goes to the fragment's onActivityResult under the given requestCode.
     */
    public static void startAction(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), GetCouponActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_coupon);


        TextView tvHeadTitle = findViewById(R.id.tv_head_title);
        mRlNoData = findViewById(R.id.rl_no_data);

        mRlNoData.setVisibility(View.GONE);
        tvHeadTitle.setText("领券");
        findViewById(R.id.arrowView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRvCoupon = findViewById(R.id.rv_get_coupon);
        mRvCoupon.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GetCouponAdapter();
        mRvCoupon.setAdapter(mAdapter);
        mAdapter.setListener(new GetCouponAdapter.GetCouponClickListener() {
            @Override
            public void onGetClick(String couponUrl, String couponId) {
                // No URL means the coupon is claimed through the API; otherwise the URL page is
                // opened.
                if (TextUtils.isEmpty(couponUrl)) {
                    getCoupon(couponId);
                }else {
                    RouteUtil.openUrl(GetCouponActivity.this,couponUrl,"");
                }

            }
        });

        // Only page 1 is ever requested.
        getStoreData("1");
    }

    public void getStoreData(String nowPage) {
        String url="https://api.store.example/wap/start.php?action=shopCouponNotReceivedList&nowpage="+nowPage;
        MyOkHttp.requestGetBySyn(this, url, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson =new Gson();
                mCouponData = gson.fromJson(result,GetCouponData.class);
                if (mCouponData != null) {
                    // The adapter is updated before the empty check. Once the no-data view is
                    // shown, nothing here hides it again.
                    mAdapter.setDataList(mCouponData.getList());
                }
                if (mCouponData==null||mCouponData.getList()==null||mCouponData.getList().size()==0) {
                    mRlNoData.setVisibility(View.VISIBLE);
                    mRvCoupon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                mRlNoData.setVisibility(View.VISIBLE);
                mRvCoupon.setVisibility(View.GONE);
            }
        });
    }

    public void getCoupon(String couponsId) {
        String url="https://api.store.example/wap/start.php?action=shopCouponReceived&coupons_id="+couponsId;
        MyOkHttp.requestGetBySyn(this, url, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The response body is not inspected. Each entry whose id matches is removed, and
                // the shortened list is pushed to the adapter.
                List<GetCouponData.ListBean> listBeans = mCouponData.getList();
                for (int i = 0; i < listBeans.size(); i++) {
                    GetCouponData.ListBean listBean = listBeans.get(i);
                    if (couponsId.equals(listBean.getCopouns_id())) {
                        listBeans.remove(i);
                        mAdapter.setDataList(listBeans);
                    }
                }
                setResult(RESULT_OK);
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from an opened page marks this screen's result as OK.
        setResult(RESULT_OK);
    }

    @Override
    public void onBackPressed() {
        // Going back always reports RESULT_OK, whether or not a coupon was claimed.
        setResult(RESULT_OK);
        finish();
    }
}
