/*
 * Loads and shows the month's total-income ranking page by page. onActivityCreated reads id, year
 * and month from the arguments, then init wires the list through a load-more wrapper and fetches
 * page 1. downloadData sends one request at a time; a successful JSON reply is parsed by
 * parseJson, which appends rows to mDataList. The reply's total_page decides whether more pages
 * can be loaded on scroll, and each reply toggles the empty-state layout and hides the activity's
 * loading dialog. refreshData resets the paging state for a new month and starts again from page
 * 1.
 */
package com.solrenix.lib.lib_enterprise;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib_common_ui.BaseFragment;
import com.solrenix.lib_common_ui.utils.EndlessRecyclerOnScrollListener;
import com.solrenix.lib_common_ui.utils.LoadMoreWrapper;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月总收益排行
 */
public class MonthlyTotalIncomeRankFragment extends BaseFragment {

    private String mDate = "";
    private Context mContext;

    /**
     * Shared with the row adapter and only changed in place, never reassigned, so the adapter
     * always sees the current rows.
     */
    private ArrayList<Ranking> mDataList = new ArrayList<>();

    RecyclerView mRecyclerView;
    RelativeLayout mNoDataLayout;

    /**
     * mTotalPage stays -1 until a reply carries total_page. mNewPage is the next page to request,
     * starting at 1.
     */
    public int mTotalPage = -1;
    public int mNewPage = 1;

    private String mId = "";
    private String mYear = "";
    private String mMonth = "";

    private LoadMoreWrapper mLoadMoreWrapper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monthly_total_income_rank;
    }

    /**
     * 在activity创建后，初始化数据
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each value is taken only if present, otherwise the empty-string default remains.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getString(MonthlyIncomeRankActivity.ID) != null) {
                mId = bundle.getString(MonthlyIncomeRankActivity.ID);
            }
            if (bundle.getString(MonthlyIncomeRankActivity.YEAR) != null) {
                mYear = bundle.getString(MonthlyIncomeRankActivity.YEAR);
            }
            if (bundle.getString(MonthlyIncomeRankActivity.MONTH) != null) {
                mMonth = bundle.getString(MonthlyIncomeRankActivity.MONTH);
            }
        }
        // init uses mRecyclerView, so the views bound in initView must exist by this point.
        init();
    }

    /**
     * initView，绑定控件
     */
    @Override
    protected void initView(View layoutView) {
        super.initView(layoutView);
        mRecyclerView = layoutView.findViewById(R.id.recyclerView);
        mNoDataLayout = layoutView.findViewById(R.id.rl_no_data);
    }

    private void init() {
        MonthlyTotalIncomeRankAdapter adapter = new MonthlyTotalIncomeRankAdapter(mContext, mDataList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // The wrapper adds a load-state footer around the row adapter and becomes the
        // RecyclerView's adapter.
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        mLoadMoreWrapper.setBgColor("#ffffff");
        mRecyclerView.setAdapter(mLoadMoreWrapper);

        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // With total_page 3, mNewPage reaches 4 after the third page arrives, so further
                // scrolls only show the end state and send no request.
                if (mNewPage > mTotalPage) {
                    mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_END);
                    return;
                }

                mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING);
                downloadData();
            }
        });
        downloadData();
    }

    private Call mCall;

    private void downloadData() {
        // Cancels the previous request so only the latest call is in flight; mCall always holds
        // the newest one.
        if (mCall != null) {
            mCall.cancel();
        }

        // The page number is read at this point, so it must be incremented only after a reply
        // arrives. Every value except the page number is URL-encoded.
        String target = "https://api.rankservice.example/wap/start.php?action=yxb_all_revenue_ranking&id=" + Uri.encode(String.valueOf(mId)) + "&year=" + Uri.encode(String.valueOf(mYear)) + "&month=" + Uri.encode(String.valueOf(mMonth)) + "&nowpage=" + mNewPage + "&version=" + Uri.encode(String.valueOf(Constant.mVersion)) + "&member_phone=" + Uri.encode(String.valueOf(Constant.mUserName));
        mCall = MyOkHttp.requestGetBySyn(mContext, target, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // A reply that is not JSON changes neither the rows nor the page counter; only the
                // dialog is hidden.
                if (!CommonUtil.isJson(result)) {
                    //非json数据

                } else {
                    // Parsing must come before the increment, because parseJson clears the list
                    // only when mNewPage is still 1.
                    parseJson(result);

                    mNewPage++;
                    // If the reply had no total_page, mTotalPage is still -1, so after page 1
                    // mNewPage is 2 and the end state is shown.
                    if (mNewPage > mTotalPage) {
                        mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_END);
                    } else {
                        mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_COMPLETE);
                    }

                    // The empty-state layout replaces the list whenever no rows have been
                    // collected.
                    if (mDataList.size() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mNoDataLayout.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        mNoDataLayout.setVisibility(View.VISIBLE);
                    }
                }

                // Hides the dialog that MonthlyIncomeRankActivity opened in onCreate.
                LoadingDialog.hides();
            }

            // On failure mNewPage is not advanced, so a later scroll asks for the same page again,
            // and rows already loaded stay visible.
            @Override
            public void onReqFailed(String errorMsg) {
                //访问网络失败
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

    public boolean parseJson(String result) {
        try {

            // Page 1 replaces the list, for example after refreshData; later pages append to it.
            if (mNewPage == 1) {
                mDataList.clear();
            }

            JSONObject jsonObject = new JSONObject(result);
            // total_page is optional here; when it is absent the previous value, initially -1, is
            // kept.
            if (jsonObject.has("total_page")) {
                mTotalPage = jsonObject.getInt("total_page");
            }

            if (jsonObject.has("list")) {
                // The value is read as text and parsed again, so it may be a JSON array or a
                // string holding one.
                String list = jsonObject.getString("list");
                JSONArray array = new JSONArray(list);
                for (int i = 0; i < array.length(); i++) {
                    Ranking ranking = new Ranking();
                    JSONObject sonAttributes = array.getJSONObject(i);
                    // Keys missing from an entry are left unset on the Ranking object, and the
                    // entry is still added. revenue maps to the score that the adapter shows as
                    // income.
                    if (sonAttributes.has("name")) {
                        ranking.setName(sonAttributes.getString("name"));
                    }
                    if (sonAttributes.has("revenue")) {
                        ranking.setScore(sonAttributes.getString("revenue"));
                    }
                    if (sonAttributes.has("rank")) {
                        ranking.setRank(sonAttributes.getString("rank"));
                    }
                    mDataList.add(ranking);
                }
            }

            // Returns true once parsing completes. On a JSONException, rows parsed before the
            // error stay in the list and false is returned.
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Cancels any outstanding request before the fragment goes away.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called by the activity after a month is picked.
     */
    public void refreshData(String year, String month) {
        mYear = year;
        mMonth = month;

        // Resetting the page to 1 and the total to -1 makes the next reply replace the list and
        // recompute the end state. Clearing first empties the visible list while the request runs.
        mTotalPage = -1;
        mNewPage = 1;
        mDataList.clear();
        // The wrapper is null until init has run, so it is only notified once it exists.
        if (mLoadMoreWrapper != null) {
            mLoadMoreWrapper.notifyDataSetChanged();
        }
        downloadData();
    }
}
