/*
 * Shows the signed-in user's welfare claim records as a paged list that loads more rows on scroll.
 * init wires the adapter, the load-more wrapper and the scroll listener, then downloadData fetches
 * one page per request; parseJson fills the shared mDataList, and the success callback advances
 * mNewPage and sets the footer state. Tapping an item's receive button opens
 * DrugWelfareReceiveAwardActivity, and onActivityResult updates that row in place. The loading
 * dialog shown in onCreate is hidden by either request callback.
 */
package com.solrenix.lib.lib_store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_store.adapter.MyDrugWelfareAdapter;
import com.solrenix.lib.lib_store.bean.MyDrugWelfare;
import com.solrenix.lib_common_ui.BaseActivity;
import com.solrenix.lib_common_ui.utils.EndlessRecyclerOnScrollListener;
import com.solrenix.lib_common_ui.utils.LoadMoreWrapper;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的药福利
 */
public class MyDrugWelfareActivity extends BaseActivity {

    View mArrowView;//退出
    TextView mTvHeadTitle;

    /**
     * Shared by reference with the adapter, so rows added or edited here appear once the wrapper
     * is notified or rebinds.
     */
    private ArrayList<MyDrugWelfare> mDataList = new ArrayList<MyDrugWelfare>();
    private static final int REQUEST_RECEIVE_AWARD = 10;
    private static final int REQUEST_COMMENT = 11;
    RecyclerView mRecyclerView;
    RelativeLayout mNoDataLayout;
    private Call mCall = null;    //网络请求
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * The page the next request asks for; it starts at 1 and goes up by one after each successful
     * JSON response.
     */
    private int mNewPage = 1;   //当前页码
    /**
     * Stays -1 until a response carries totalpage, so a scroll-triggered load before then compares
     * 1 <= -1, fails, and shows the end state.
     */
    private int mTotalPage = -1;
    /**
     * Remembers which row opened the receive screen so onActivityResult knows which entry to
     * update.
     */
    private int mCurrentClickItem = -1;//点击的item

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_drug_welfare);

        mArrowView = findViewById(R.id.arrowView);
        mTvHeadTitle = findViewById(R.id.tv_head_title);
        mRecyclerView = findViewById(R.id.recyclerView);
        mNoDataLayout = findViewById(R.id.rl_no_data);

        mTvHeadTitle.setText("我的福利");

        // Shown before the first request starts; both request callbacks call LoadingDialog.hides.
        LoadingDialog.newInstance(MyDrugWelfareActivity.this).show(true, true);
        init();
    }

    private void init() {
        mArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        MyDrugWelfareAdapter adapter = new MyDrugWelfareAdapter(this, mDataList);
        adapter.setOnClickButtonListener(new MyDrugWelfareAdapter.OnClickButtonListener() {
            //领取奖品
            @Override
            public void onClickReceivePrize(int position) {
                // Stored before the launch because the result comes back later in
                // onActivityResult, which only gets a request code.
                mCurrentClickItem = position;

                Intent intent = new Intent(MyDrugWelfareActivity.this, DrugWelfareReceiveAwardActivity.class);
                intent.putExtra("DrugWelfareReceiveAwardActivity.ID", mDataList.get(position).getId());
                intent.putExtra("DrugWelfareReceiveAwardActivity.TYPE", mDataList.get(position).getType());
                startActivityForResult(intent, REQUEST_RECEIVE_AWARD);
            }

            //评论
            @Override
            public void onClickComment(int position) {
            }
        });
        // The wrapper wraps the real adapter and supplies the loading or end footer, so the
        // RecyclerView is given the wrapper, not the adapter.
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        mLoadMoreWrapper.setBgColor("#00000000");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page only while unfetched pages remain; otherwise it switches
                // the footer to its end state.
                if (mNewPage <= mTotalPage) {
                    // 加载中
                    mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING);
                    downloadData();
                } else {
                    // 没有更多
                    mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_END);
                }
            }
        });

        // The first page loads here right after the listeners are set, so the list and footer
        // exist before any data arrives.
        downloadData();
    }

    /**
     * 获取领取记录接口
     */
    private void downloadData() {
       // The query carries the current page plus the version and user name kept in Constant, so it
       // reflects mNewPage at the moment of the call.
       final String url = "https://api.store.example/wap/start.php?action=welfare_log_list&nowpage=" + mNewPage
                + "&version=" + Constant.mVersion + "&member_phone=" + Constant.mUserName;
        // The returned Call is kept so onDestroy can cancel it; each new request replaces the
        // stored one.
        mCall= MyOkHttp.requestGetBySyn(MyDrugWelfareActivity.this,url, "",new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                if (CommonUtil.isJson(result)) {
                    parseJson(result);
                    // The page goes up only after parseJson, because parseJson clears the list
                    // only while mNewPage is still 1. With totalpage 3, after page 1 mNewPage is
                    // 2, so the footer shows complete; after page 3 it is 4, so it shows the end.
                    mNewPage++;
                    if (mNewPage <= mTotalPage) {
                        // 加载完成
                        mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_COMPLETE);
                    } else {
                        // 没有更多
                        mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_END);
                    }
                }

                // Runs even when the body was not JSON, so an empty list switches to the no-data
                // layout.
                if (mDataList.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                }

                LoadingDialog.hides();
            }
            // A failed request leaves the page number as it was, so the next scroll asks for the
            // same page again.
            @Override
            public void onReqFailed(String errorMsg) {
                if (mDataList.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                }

                LoadingDialog.hides();
            }
        });
    }

    /**
     * 解析数据
     */
    public boolean parseJson(String data) {
        // Page 1 replaces the list; later pages append to it.
        if (mNewPage == 1) {
            mDataList.clear();
        }
        JSONObject json;
        try {
            json = new JSONObject(data);
            // Each field is read only if present, so a response without totalpage keeps the
            // previous total.
            if (json.has("totalpage")) {
                mTotalPage = json.getInt("totalpage");
            }

            // list is read as a string and then parsed again into an array.
            if (json.has("list")) {
                String goods = json.getString("list");
                JSONArray goodsArray = new JSONArray(goods);

                for (int i = 0; i < goodsArray.length(); i++) {
                    JSONObject subJSON = goodsArray.getJSONObject(i);

                    // Missing keys leave the matching MyDrugWelfare fields unset, not empty
                    // strings.
                    MyDrugWelfare myDrugWelfare = new MyDrugWelfare();
                    if (subJSON.has("id")) {
                        myDrugWelfare.setId(subJSON.getString("id"));
                    }
                    if (subJSON.has("title")) {
                        myDrugWelfare.setTitle(subJSON.getString("title"));
                    }
                    if (subJSON.has("type")) {
                        myDrugWelfare.setType(subJSON.getString("type"));
                    }
                    if (subJSON.has("img")) {
                        myDrugWelfare.setPic(subJSON.getString("img"));
                    }
                    if (subJSON.has("list_status")) {
                        myDrugWelfare.setState(subJSON.getString("list_status"));
                    }
                    if (subJSON.has("is_upimg")) {
                        myDrugWelfare.setCommentState(subJSON.getString("is_upimg"));
                    }
                    if (subJSON.has("is_get")) {
                        myDrugWelfare.setGetAwardState(subJSON.getString("is_get"));
                    }
                    if (subJSON.has("time")) {
                        myDrugWelfare.setTime(subJSON.getString("time"));
                    }

                    mDataList.add(myDrugWelfare);
                }
            }

            // Returns false only on a JSONException; rows added before the failure stay in the
            // list.
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the receive screen's own result code; a cancelled or other result leaves
        // the row unchanged.
        if(requestCode == REQUEST_RECEIVE_AWARD && resultCode == DrugWelfareReceiveAwardActivity.RESULT_RECEIVE_AWARD){//领取了福利
            // Marks the row as claimed and its comment state as 0, then refreshes that single row
            // through the wrapper.
            mDataList.get(mCurrentClickItem).setGetAwardState("1");
            mDataList.get(mCurrentClickItem).setCommentState("0");
            mLoadMoreWrapper.notifyItemChanged(mCurrentClickItem);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the last stored request so its callbacks do not touch views after the activity
        // is gone.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        super.onDestroy();
    }
}
