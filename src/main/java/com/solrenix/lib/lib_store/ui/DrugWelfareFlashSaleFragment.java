/*
 * Shows one tab of flash-sale items: downloadData fetches JSON, parseJson refills mDataList, and
 * the FlashSaleAdapter draws from that same list. A tap on an item checks, in order, the tab's
 * sale flag, whether the item was already taken and the host activity's score. It then confirms in
 * a dialog and posts the purchase through postFlashSale, whose callbacks update the list and the
 * activity. After each load a single MyCountDownTimer counts down the first item that has time
 * left, and when it ends it opens that item for sale. onAttach must supply mContext before
 * onActivityCreated builds the views, and onDestroy cancels the timer and both pending calls.
 */
package com.solrenix.lib.lib_store.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib.lib_store.CountDownTimerUtil;
import com.solrenix.lib.lib_store.adapter.FlashSaleAdapter;
import com.solrenix.lib.lib_store.bean.FlashSale;
import com.solrenix.lib_common_ui.BaseFragment;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugWelfareFlashSaleFragment extends BaseFragment{
    /**
     * Bundle keys for the arguments; the four-argument constructor writes three of them, and
     * onCreate reads the same three back.
     */
    private static final String ARG_PARAM1 = "tab_id";
    private static final String ARG_PARAM2 = "tab_state";
    private static final String ARG_PARAM3 = "total_score";
    private static final String ARG_PARAM4 = "ms_id";
    private String mTabId = "";
    private String mTabState = "";

    RecyclerView mRecyclerView;
    RelativeLayout mNoDataLayout;

    private Context mContext;
    private ArrayList<FlashSale>mDataList = new ArrayList<FlashSale>();
    private FlashSaleAdapter mAdapter;

    private Call mCall;
    private Call mFlashSaleCall;
    /**
     * At most one timer exists at a time: downloadData creates it only while this is null, and
     * onFinish and onDestroy cancel it and reset it to null.
     */
    private MyCountDownTimer mCountDownTimer;
    // 秒杀信息获取
    private int mSevenLoginDay = 0;
    private int mThirtyLoginDay = 0;
    /**
     * Filled from seckill_status; the click handler treats only 1 as open, and any other value
     * shows the login rule dialog instead.
     */
    private int mIsCanFlashSale = 0;
    private int mIsGetAward = 0;//0没领奖  1已经领奖
    private String mReceiveAwardId = ""; //领取奖品的id
    //滚动定位商品id
    private String mMsId;

    public DrugWelfareFlashSaleFragment() {
        // Required empty public constructor
    }

    /**
     * mTabId selects which list downloadData requests, and mMsId is the item to scroll to after
     * loading. They are kept in the arguments, so a fragment the system recreates has them too.
     */
    public DrugWelfareFlashSaleFragment(String tabId, String state, int total, String msId){
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, tabId);
        args.putString(ARG_PARAM2, state);
        args.putString(ARG_PARAM4, msId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the empty constructor is used, so mTabId and mTabState keep ""
        // and mMsId stays null.
        if(getArguments() != null) {
            mTabId = getArguments().getString(ARG_PARAM1);
            mTabState = getArguments().getString(ARG_PARAM2);
            mMsId = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drug_welfare_flash_sale;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up here because the fragment's view exists by now, and the layout
        // manager is set before init attaches the adapter and starts the download.
        mNoDataLayout = (RelativeLayout)getView().findViewById(R.id.rl_no_data);
        mRecyclerView = (RecyclerView)getView().findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        init();
    }

    private void init(){
        mAdapter = new FlashSaleAdapter(mContext, mDataList, new FlashSaleAdapter.RecyclerItemClickLisenter() {
            @Override
            public void onItemClick(final int position) {
                if(mIsCanFlashSale == 1) {
                    // isGet is 1 once the item was taken, either from the server's is_get or from
                    // a successful postFlashSale, and each item can be taken only once.
                    if(mDataList.get(position).getIsGet()==1){//已领取
                        t("此款商品只能秒杀一次哦~");
                    }else {
                        //判断学分
                        if (getActivity() != null) {
                            // The cast assumes the fragment is hosted by DrugWelfareActivity,
                            // which keeps the running score total for every tab.
                            final int totalScore = ((DrugWelfareActivity) getActivity()).getTotalScore();

                            // With 100 points, an item costing 80 opens the confirm dialog and one
                            // costing 120 shows the shortfall dialog; an exact match of 100 also
                            // passes.
                            if (totalScore >= mDataList.get(position).getScore()) {
                                showExchangeDialog(position,totalScore);
                            } else {
                                showScoreNotEnoughDialog();
                            }
                        }
                    }
                }else{
                    showFlashSaleRuleDialog();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        downloadData();
    }

    /**
     * Sends the purchase for the item at position; totalScore and costScore come from the confirm
     * dialog so the score can be updated locally without reloading.
     */
    private void postFlashSale(final int position, final int totalScore, final int costScore){
        String id = mDataList.get(position).getId();
        LoadingDialog.newInstance(mContext).show(false,false);

        // The sign is computed from the same seconds-based timestamp that is sent as unixtime, so
        // both must come from this one value.
        String unixTime = ""+System.currentTimeMillis()/1000;
        String sign = UtilsTool.getSign(unixTime).trim();
        FormBody formBody = new FormBody.Builder()
                .add("id",id)
                .add("version", Constant.mVersion)
                .add("member_phone",Constant.mUserName)
                .add("unixtime", unixTime)
                .add("sign", sign)
                .build();
        mFlashSaleCall = MyOkHttp.requestPostBySyn(getActivity(), "https://api.store.example/wap/start.php?action=welfare_seckill_sub",formBody, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String receiveId = "";
                    if(object.has("id")) receiveId = object.getString("id"); //领取奖品的id

                    ((DrugWelfareActivity)getActivity()).setTotalScore(totalScore - costScore);
                    mDataList.get(position).setIsGet(1);
                    // The sold count grows by one but never past the stock: with 10 of 10 sold it
                    // stays at 10.
                    if(mDataList.get(position).getSaleNum() < mDataList.get(position).getNum()) {
                        mDataList.get(position).setSaleNum(mDataList.get(position).getSaleNum() + 1);
                    }
                    mAdapter.notifyItemChanged(position);

                    // The award screen gets the id from the response, or "" when the response has
                    // no id.
                    Intent intent = new Intent(getActivity(), DrugWelfareReceiveAwardActivity.class);
                    intent.putExtra("DrugWelfareReceiveAwardActivity.ID",receiveId);
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LoadingDialog.hides();

            }

            @Override
            public void onReqFailed(String errorMsg) {
                // An error text of "-1" is treated as sold out: the item is set to not robbable
                // (state 0) and sale state 2 before the toast is shown.
                if(TextUtils.equals(errorMsg,"-1")){
                    mDataList.get(position).setState(0);
                    mDataList.get(position).setSaleState(2);
                    mAdapter.notifyItemChanged(position);
                    t("该商品已抢完");
                }else{
                    t(errorMsg);
                }
                LoadingDialog.hides();
            }
        });
    }

    private void showExchangeDialog(final int position, final int totalScore) {
        // The cost is read when the dialog opens and passed on to postFlashSale, so the amount
        // shown is the amount deducted.
        final int costScore = mDataList.get(position).getScore();
        final AlertDialog dialog = new AlertDialog.Builder(mContext,R.style.dialog).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_flash_sale_exchange);
        TextView tvScore = (TextView) dialog.getWindow().findViewById(R.id.tv_score);
        TextView tvCancel = (TextView) dialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) dialog.getWindow().findViewById(R.id.tv_confirm);
        tvScore.setText("您是否要花费"+costScore+"学分进行兑换？");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent before the dialog closes; its result comes back later in the
                // postFlashSale callbacks.
                postFlashSale(position,totalScore,costScore);
                dialog.dismiss();
            }
        });
    }

    private void showScoreNotEnoughDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext,R.style.dialog);
        mBuilder.setTitle("提示");
        mBuilder.setMessage("抱歉，您的账户学分余额不足，您可通过首页任务赚取学分");
        mBuilder.show();
    }

    private void showFlashSaleRuleDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext,R.style.dialog).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_flash_sale_rule);
        TextView tvSavenDays = (TextView) dialog.getWindow().findViewById(R.id.tv_seven_days);
        TextView tvThirtyDays = (TextView) dialog.getWindow().findViewById(R.id.tv_thirty_days);
        // The counts come from the last successful parseJson and are 0 before any data has loaded.
        tvSavenDays.setText("•7日内累计登录"+mSevenLoginDay+"天");
        tvThirtyDays.setText("•30日内累计登录"+mThirtyLoginDay+"天");
    }


    private void downloadData(){
        // The tab id, app version and phone go in the query string; the response is handled in the
        // callbacks below, and mCall is kept so onDestroy can cancel it.
        mCall = MyOkHttp.requestGetBySyn(mContext, "https://api.store.example/wap/start.php?action=welfare_seckill&id="+mTabId+"&version="+ Constant.mVersion+"&member_phone="+Constant.mUserName,"", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // A reply that is not JSON leaves the list, the adapter and the visibility of the
                // views as they were.
                if(CommonUtil.isJson(result)) {
                    parseJson(result);
                    // The adapter receives the same list object that parseJson filled, so both
                    // always refer to one list.
                    mAdapter.setDataList(mDataList);
                    mAdapter.notifyDataSetChanged();

                    if (mDataList.size() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mNoDataLayout.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        mNoDataLayout.setVisibility(View.VISIBLE);
                    }

                    // Scrolling waits until the data is in, because scrollTo looks up the item's
                    // position in mDataList.
                    if (!TextUtils.isEmpty(mMsId)){
                        scrollTo(mMsId);
                    }

                    // Only the first item with time left gets a timer, and the return ends the
                    // loop: remaining times of 0, 0, 300 and 600 start a 300000 ms timer on index
                    // 2.
                    for(int i=0;i<mDataList.size();i++){
                        int time = mDataList.get(i).getCountDownTime();

                        if(time>0) {//如果当前的倒计时大于0，选中该条目开始计时
                            // If a timer from an earlier load is still running, no new one is
                            // made, but the loop still returns at the first positive time.
                            if(null == mCountDownTimer) {
                                mCountDownTimer = new MyCountDownTimer(i, time*1000L, 1000);
                                mCountDownTimer.start();
                            }
                            return;
                        }
                    }
                }
                LoadingDialog.hides();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if(mDataList.size() > 0){
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);
                }else {
                    mRecyclerView.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                }
                LoadingDialog.hides();
            }
        });
    }

    /**
     * Clears the list, reads the tab-level fields, then builds one FlashSale for each entry under
     * "list". It returns true when parsing completes and false on a JSONException, in which case
     * items added before the failing entry stay in the list.
     */
    public boolean parseJson(String json){
        if(mDataList.size() > 0){
            mDataList.clear();
        }
        try {
            JSONObject object = new JSONObject(json);
            // Each field is copied only when its key is present, so a missing key keeps the value
            // from the previous load.
            if(object.has("seven"))mSevenLoginDay = object.getInt("seven");
            if(object.has("thirty"))mThirtyLoginDay = object.getInt("thirty");
            if(object.has("seckill_status"))mIsCanFlashSale = object.getInt("seckill_status");
            if(object.has("is_receive"))mIsGetAward = object.getInt("is_receive");
            if(object.has("log_id"))mReceiveAwardId = object.getString("log_id");

            if(object.has("list")) {
                // Both "list" and "img" are read as strings and parsed again into arrays.
                String str = object.getString("list");
                JSONArray array = new JSONArray(str);
                for(int i=0;i<array.length();i++){
                    JSONObject obj = array.getJSONObject(i);
                    FlashSale flashSale = new FlashSale();
                    if(obj.has("id")) flashSale.setId(obj.getString("id"));
                    if(obj.has("title")) flashSale.setTitle(obj.getString("title"));
                    if(obj.has("img")) {
                        JSONArray picArray = new JSONArray(obj.getString("img"));
                        for (int j = 0; j < picArray.length(); j++) {
                            flashSale.getPicList().add(picArray.getString(j));
                        }
                    }
                    if(obj.has("time")) flashSale.setTime(obj.getString("time"));
                    if(obj.has("desc")) flashSale.setDescribe(obj.getString("desc"));
                    if(obj.has("all_count")) flashSale.setNum(obj.getInt("all_count"));
                    if(obj.has("spike_count")) flashSale.setSaleNum(obj.getInt("spike_count"));
                    if(obj.has("seckill_content")) flashSale.setButtonDes(obj.getString("seckill_content"));
                    if(obj.has("cash")) flashSale.setOriginalPrice(obj.getString("cash"));
                    if(obj.has("score")) flashSale.setScore(obj.getInt("score"));
                    if(obj.has("list_status")) flashSale.setSaleState(obj.getInt("list_status"));
                    if(obj.has("is_get")) flashSale.setIsGet(obj.getInt("is_get"));//0没抢  1已抢过（只能抢1次）
                    if(obj.has("rob")) flashSale.setState(obj.getInt("rob"));//1可以抢  0不可以抢
                    // The remaining time is in seconds; downloadData multiplies it by 1000 to
                    // start the timer.
                    if(obj.has("remaining_time"))flashSale.setCountDownTime(obj.getInt("remaining_time"));
                    mDataList.add(flashSale);
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 计时类
     */
    class MyCountDownTimer extends CountDownTimerUtil {

        /**
         * Index into mDataList of the item being counted down, fixed when the timer is created.
         */
        int mPosition;

        public MyCountDownTimer(int position, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mPosition = position;
        }

        @Override
        public void onFinish() {
            // When the countdown ends the item becomes robbable (state 1, sale state 1) and the
            // item just above it stops being robbable. For example, a timer on position 2 updates
            // items 2 and 1.
            mDataList.get(mPosition).setCountDownTime(0);
            mDataList.get(mPosition).setState(1);//标识可抢
            mDataList.get(mPosition).setSaleState(1);
            mAdapter.notifyItemChanged(mPosition);

            if(mPosition>0) {
                mDataList.get(mPosition-1).setState(0);//标识不可抢
                mAdapter.notifyItemChanged(mPosition-1);
            }
            // Clearing the field lets the next downloadData start a fresh timer.
            if(null != mCountDownTimer) {//如果存在
                mCountDownTimer.cancel();//取消
                mCountDownTimer = null;//销毁掉
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick stores whole seconds on the item but does not notify the adapter, so the
            // new value is shown only the next time that row is bound.
            if(!getActivity().isFinishing()) {
                // Whole seconds are stored: 59500 ms becomes 59.
                mDataList.get(this.mPosition).setCountDownTime((int) (millisUntilFinished / 1000));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is set here because onAttach runs before onActivityCreated, where init and the
        // layout manager use it.
        mContext = context;
    }

    /**
     * Stores the target id and scrolls to the matching item. When several items share the id the
     * last one wins, and when none matches nothing moves.
     */
    public void scrollTo(String msId){
        if(!TextUtils.isEmpty(msId)){
            mMsId = msId;
            for(int i=0;i<mDataList.size();i++){
                if(mDataList.get(i).getId().equals(mMsId)){
                    mRecyclerView.scrollToPosition(i);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The timer and the requests are cancelled here so their callbacks stop touching the list,
        // the adapter and the activity once the fragment is destroyed.
        if(null != mCountDownTimer) {
            mCountDownTimer.cancel();//取消
            mCountDownTimer = null;//销毁掉
        }
        if(null != mCall) {
            mCall.cancel();
        }
        if(null != mFlashSaleCall) {
            mFlashSaleCall.cancel();
        }
        super.onDestroy();
    }
}
