/*
 * Lists store coupons of one type in a vertical RecyclerView. newInstance puts the CouponType in
 * the argument bundle, initView sets up the list and hides the empty view, and initData builds the
 * adapter for that type and requests type "1" for Valid or "2" for NoValid. Gson turns the reply
 * into StoreCouponInfo for the adapter. A null result, an empty list or a failed request shows the
 * no-data layout.
 */
package com.solrenix.lib.lib_store.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_store.adapter.StoreCouponAdapter;
import com.solrenix.lib.lib_store.bean.StoreCouponInfo;
import com.solrenix.lib.lib_store.ui.StoreCouponActivity.CouponType;
import com.solrenix.lib_common_ui.BaseFragment;

public class CouponFragment extends BaseFragment {
    private static final String COUPON_TYPE = "coupon_type";
    private RecyclerView mRvCoupon;
    private RelativeLayout mRlNoData;
    private StoreCouponAdapter mAdapter;


    /**
     * The framework recreates fragments through a public no-argument constructor, so the coupon
     * type travels in the arguments instead.
     */
    public CouponFragment() {
        // Required empty public constructor
    }

    public static CouponFragment newInstance(CouponType type) {
        CouponFragment fragment = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(COUPON_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected void initView(View rootView) {
        mRvCoupon = (RecyclerView) rootView.findViewById(R.id.rv_coupon);
        mRlNoData = (RelativeLayout) rootView.findViewById(R.id.rl_no_data);
        // Stays hidden until a request reports no coupons.
        mRlNoData.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvCoupon.setLayoutManager(layoutManager);

    }

    @Override
    protected void initData() {
        // Relies on creation through newInstance. Any type other than Valid or NoValid sends no
        // request, leaving the list empty and the no-data view hidden.
        CouponType couponType = (CouponType) getArguments().getSerializable(COUPON_TYPE);
        mAdapter = new StoreCouponAdapter(couponType);
        mRvCoupon.setAdapter(mAdapter);

        if (couponType == CouponType.Valid) {
            getStoreData("1");
        } else if (couponType == CouponType.NoValid) {
            getStoreData("2");
        }
    }

    public void getStoreData(String type) {

        MyOkHttp.requestGetBySyn(mActivity, "https://api.pharmacy.example/wap/start.php?action=shopCouponList&type=" + type, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Gson returns null for an empty body, which is handled as no data.
                StoreCouponInfo storeCouponInfo = new Gson().fromJson(result, StoreCouponInfo.class);
                if (storeCouponInfo == null) {
                    mRlNoData.setVisibility(View.VISIBLE);
                    return;
                }
                // The list goes to the adapter even when empty; an empty list also reveals the
                // no-data view.
                mAdapter.setDataList(storeCouponInfo.getList());
                if (storeCouponInfo.getList().size() == 0) {
                    mRlNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request shows the same no-data view as an empty result.
                mRlNoData.setVisibility(View.VISIBLE);
            }
        });
    }

}
