/*
 * initView sets up a two-column staggered grid with this fragment as the adapter's click listener,
 * and initData starts the first load. mStoreData is null until a load succeeds and is replaced on
 * each success. The top-up, points draw, exchange and product handlers read balances from it and
 * so assume that a load has already succeeded.
 */
package com.solrenix.lib.lib_store.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.lib_store.adapter.MainStoreAdapter;
import com.solrenix.lib.lib_store.bean.StoreHomeData;
import com.solrenix.lib_common_ui.BaseFragment;

import java.util.List;

/**
 * The points store home inside SolreNixStoreActivity: loads StoreHomeData into MainStoreAdapter and
 * opens the screen behind each header shortcut, seckill item and product; a screen that reports a
 * change (any result but RESULT_CANCELED) makes the home load again.
 */
public class StoreHomeFragment extends BaseFragment implements MainStoreAdapter.StoreCommonClickListener {

    /**
     * One code for all screens, so onActivityResult cannot tell which screen returned and reloads
     * the whole home for any of them.
     */
    private static final int REQUEST_RELOAD = 1;
    private MainStoreAdapter mAdapter;
    private StoreHomeData mStoreData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_home;
    }

    @Override
    protected void initView(View rootView) {
        ((TextView) rootView.findViewById(R.id.tv_head_title)).setText("积分商城");
        // Finishes the hosting activity, which closes the whole store and not only this fragment.
        rootView.findViewById(R.id.arrowView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        RecyclerView rvStore = rootView.findViewById(R.id.rv_store);
        rvStore.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new MainStoreAdapter();
        mAdapter.setStoreClickListener(this);
        rvStore.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getStoreData();
    }

    private void getStoreData() {
        MyOkHttp.requestGetBySyn(getActivity(), "https://api.store.example/wap/start.php?action=shopHome", "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Gson fills fields with the same names; keys the class lacks are ignored and keys
                // the response lacks stay null.
                mStoreData = new Gson().fromJson(result, StoreHomeData.class);
                mAdapter.setData(mStoreData);
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK and any custom code both reload. A screen closed with back, without setting a
        // result, returns RESULT_CANCELED and leaves the home as it is.
        if (requestCode == REQUEST_RELOAD && resultCode != Activity.RESULT_CANCELED) {
            getStoreData();
        }
    }

    private void open(Class<?> screen) {
        startActivityForResult(new Intent(getActivity(), screen), REQUEST_RELOAD);
    }

    @Override
    public void onSignClick() {
        StoreSignActivity.startAction(this, REQUEST_RELOAD);
    }

    @Override
    public void getScoreClick(String score_link) {
        // Opened without a request code, so coming back from the link never reloads.
        RouteUtil.openUrl(getActivity(), score_link, "");
    }

    @Override
    public void getCouponClick() {
        GetCouponActivity.startAction(this, REQUEST_RELOAD);
    }

    @Override
    public void onPayPhoneClick() {
        Intent intent = new Intent(getActivity(), PayPhoneActivity.class);
        intent.putExtra(PayPhoneActivity.EX_MYSCORE, mStoreData.getMember_integral());
        List<StoreHomeData.PhoneBean> options = mStoreData.getPhone_list();
        // Forwards at most five options. Index i goes to "rechange(i+1)" for cash and to that name
        // with the digit repeated for score, so i = 0 gives "rechange1" and "rechange11" and i = 4
        // gives "rechange5" and "rechange55".
        for (int i = 0; options != null && i < options.size() && i < 5; i++) {
            intent.putExtra("rechange" + (i + 1), options.get(i).getCash());
            intent.putExtra("rechange" + (i + 1) + (i + 1), options.get(i).getScore());
        }
        startActivityForResult(intent, REQUEST_RELOAD);
    }

    @Override
    public void onMyWelfareClick() {
        open(MyDrugWelfareActivity.class);
    }

    @Override
    public void onIntegralDrawClick() {
        Intent intent = new Intent(getActivity(), IntegralDrawActivity.class);
        intent.putExtra(IntegralDrawActivity.EX_MYSCORE, mStoreData.getMember_integral());
        startActivityForResult(intent, REQUEST_RELOAD);
    }

    @Override
    public void onAddressManagerClick() {
        open(ManageAddressActivity.class);
    }

    @Override
    public void onCashClick() {
        open(ExtractCashActivity.class);
    }

    @Override
    public void onScoreClick() {
        Intent intent = new Intent(getActivity(), ExchangeMoneyActivity.class);
        intent.putExtra(ExchangeMoneyActivity.EX_MYSCORE, mStoreData.getMember_integral());
        intent.putExtra(ExchangeMoneyActivity.EX_FAST_ACCOUNT_SCORE, mStoreData.getMember_yxb_integral());
        startActivityForResult(intent, REQUEST_RELOAD);
    }

    @Override
    public void onCouponClick() {
        // Started without a request code, so returning from the coupon list does not reload.
        StoreCouponActivity.startAction(getActivity());
    }

    @Override
    public void onLuckDrawClick(String tabId) {
        // Reuses the seckill path with a null msId, so DrugWelfareActivity gets only TAB_ID and
        // MS_ID is null.
        onItemMsClick(null, tabId);
    }

    @Override
    public void onItemMsClick(String msId, String msType) {
        Intent intent = new Intent(getActivity(), DrugWelfareActivity.class);
        intent.putExtra(DrugWelfareActivity.TAB_ID, msType);
        intent.putExtra(DrugWelfareActivity.MS_ID, msId);
        startActivityForResult(intent, REQUEST_RELOAD);
    }

    @Override
    public void onItemProductClick(StoreHomeData.ListBean item) {
        // the extras of StoreProductInfoActivity.startAction, started for its RESULT_OK after a purchase
        Intent intent = new Intent(getActivity(), StoreProductInfoActivity.class);
        intent.putExtra("goodsId", item.getGoods_id());
        // cash and score are the member's balances from the home data, not the product's prices;
        // the product supplies only its goods_id.
        intent.putExtra("cash", mStoreData.getCash());
        intent.putExtra("score", mStoreData.getMember_integral());
        startActivityForResult(intent, REQUEST_RELOAD);
    }
}
