/*
 * Shows a two-pane monthly revenue ranking: a left list of brands and a right, paged list of
 * ranked rows for the selected brand. The first request, sent from init once the arguments are
 * read, returns both the brand list and ranking rows. Later requests only append pages to the
 * selected brand's own cached list, which is copied into the right list after each response. Each
 * brand keeps its own rows and paging counters, so switching to a brand that already has rows
 * shows them without a request. refreshData clears all of this and starts again from the first
 * request for a new year and month.
 */
package com.solrenix.lib.lib_enterprise;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib_common_ui.BaseFragment;
import com.solrenix.lib_common_ui.utils.EndlessRecyclerOnScrollListener;
import com.solrenix.lib_common_ui.utils.LoadMoreWrapper;
import com.solrenix.lib_common_ui.utils.RecyclerItemClickLisenter;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月度品牌收益排名页面Fragment
 */
public class MonthlyBrandIncomeRankFragment extends BaseFragment {

    private Context mContext;

    /**
     * Request in flight; each new download and each switch to a brand with cached rows cancels it
     * first, so an older request is not left running alongside the new one.
     */
    private Call mCall;
    RecyclerView mRecyclerViewLeft, mRecyclerViewRight;
    RelativeLayout mNoDataLayout;

    private LoadMoreWrapper mLoadMoreWrapper;

    private String mDate = "";
    private MonthlyBrandIncomeRankLeftAdapter mAdapterLeft;
    /**
     * Shared by reference with the left adapter; each entry also caches its ranking rows and
     * paging counters.
     */
    private ArrayList<MonthlyBrandIncomeRankLeft> mDataList = new ArrayList<>();  // 左侧对象
    /**
     * Index into mDataList of the selected brand; parsing, paging and the right list always act on
     * this entry.
     */
    private int mClickPosition = 0;  // 点击位置
    /**
     * Rebuilt as a copy of the selected brand's cached rows after each response or switch, never
     * appended to directly.
     */
    private ArrayList<Ranking> mDataList_Right = new ArrayList<>(); // 右侧内容

    private String mId = "";

    private String mYear = "";
    private String mMonth = "";
    /**
     * Sent with each request; "0" is used until a brand is clicked, including for the first
     * request.
     */
    private String mBrandId = "0";

    /**
     * True until a response has been parsed; brand_list is read only while it is true, so later
     * pages do not append the brands again.
     */
    private boolean mFirstLoadData = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monthly_brand_income_rank;
    }

    protected void initView(View view) {
        super.initView(view);

        mRecyclerViewLeft = (RecyclerView) view.findViewById(R.id.recyclerViewLeft);
        mRecyclerViewRight = (RecyclerView) view.findViewById(R.id.recyclerView);
        mNoDataLayout = (RelativeLayout) view.findViewById(R.id.rl_no_data);
    }

    /**
     * Reads id, year and month from the arguments, keeping the empty defaults for any missing key,
     * and only then calls init, because its first download puts these values into the request.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {

            if (bundle.getString("com.solrenix.newapp.ui.activity.MonthlyIncomeRankActivity.ID") != null) {
                mId = bundle.getString("com.solrenix.newapp.ui.activity.MonthlyIncomeRankActivity.ID");
            }

            if (bundle.getString("com.solrenix.newapp.ui.activity.MonthlyIncomeRankActivity.YEAR") != null) {
                mYear = bundle.getString("com.solrenix.newapp.ui.activity.MonthlyIncomeRankActivity.YEAR");
            }

            if (bundle.getString("com.solrenix.newapp.ui.activity.MonthlyIncomeRankActivity.MONTH") != null) {
                mMonth = bundle.getString("com.solrenix.newapp.ui.activity.MonthlyIncomeRankActivity.MONTH");
            }
        }

        init();
    }

    /**
     * 初始化
     */
    private void init() {

        // The old selection is cleared before mClickPosition is overwritten, since its index is
        // needed to find and redraw that row; each change redraws only one row.
        mAdapterLeft = new MonthlyBrandIncomeRankLeftAdapter(getActivity(), mDataList, new RecyclerItemClickLisenter() {
            @Override
            public void onItemClick(int position) {

                mDataList.get(mClickPosition).setSelect(false);
                mAdapterLeft.notifyItemChanged(mClickPosition);

                mClickPosition = position;

                mBrandId = mDataList.get(position).getId();

                mDataList.get(position).setSelect(true);
                mAdapterLeft.notifyItemChanged(position);

                // 如果列表为空，执行下载
                if (mDataList.get(mClickPosition).getList().size() == 0) {
                    downloadData();
                } else if (mDataList.size() > 0) {

                    // Cancelling matters because parseJson appends rows to whichever brand is
                    // selected when a response arrives, so a response for the previous brand would
                    // otherwise be stored under this one.
                    if (mCall != null) {
                        mCall.cancel();
                    }

                    // 刷新右侧列表
                    mDataList_Right.clear();
                    mDataList_Right.addAll(mDataList.get(mClickPosition).getList());

                    // 2：加载完成，3：没有更多
                    if (mDataList.get(mClickPosition).getCurrentPage() <= mDataList.get(mClickPosition).getTotalPage()) {
                        // currentPage holds the next page to request, so more can load while it
                        // does not exceed totalPage; with totalPage 3, currentPage 3 stays
                        // complete and 4 shows the end.
                        mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_COMPLETE);
                    } else {
                        mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_END);
                    }
                }
            }
        });
        mRecyclerViewLeft.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewLeft.setAdapter(mAdapterLeft);

        // 右侧的适配器
        MonthlyTotalIncomeRankAdapter adapter = new MonthlyTotalIncomeRankAdapter(mContext, mDataList_Right);
        // The wrapper sits around the row adapter and carries the load state that the click
        // handler, onLoadMore and downloadData set from the selected brand's counters.
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        // 设置背景色
        mLoadMoreWrapper.setBgColor("#ffffff");

        mRecyclerViewRight.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerViewRight.setAdapter(mLoadMoreWrapper);
        // When scrolling reaches the end, another page is requested only if brands exist and the
        // selected one has pages left; otherwise the end state is shown.
        mRecyclerViewRight.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // 加载更多（1：加载中，3：没有更多）
                if (mDataList.size() > 0 && mDataList.get(mClickPosition).getCurrentPage() <= mDataList.get(mClickPosition).getTotalPage()) {
                    mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING);
                    downloadData();
                } else {
                    mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_END);
                }
            }
        });

        // With no brands yet, this asks for page 1 with brand id "0", and its response supplies
        // the brand list.
        downloadData();
    }

    /**
     * 下载数据
     */
    private void downloadData() {

        if (mCall != null) {
            mCall.cancel();
        }

        // Page 1 is used before any brand exists; otherwise the selected brand's currentPage,
        // which the success handler moves on after each page.
        int index = 1;
        if (mDataList.size() > 0) {
            index = mDataList.get(mClickPosition).getCurrentPage();
        }

        String url = "https://api.rankservice.example/wap/start.php?action=yxb_brand_revenue_ranking&id=" + mId + "&brand_id=" + mBrandId + "&year=" + mYear + "&month=" + mMonth + "&nowpage=" + index + "&member_phone="+ Constant.mUserName + "&version=" + Constant.mVersion;
        // The callback parses first, so on the first response brand_list fills mDataList and the
        // rows in the same response are attached to brand 0, which starts selected.
        mCall = MyOkHttp.requestGetBySyn(mContext, url, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String response) {
                try {

                    // 每次上拉，在当前基础上组装数据
                    parseJson(response);

                    // Cleared only after parsing, so brand_list is read from the first response
                    // alone.
                    mFirstLoadData = false;


                    // 品牌列表不为空时处理
                    if (mDataList.size() > 0) {

                        // Adding one after each page keeps currentPage naming the next page to ask
                        // for.
                        final int index = mDataList.get(mClickPosition).getCurrentPage() + 1;
                        mDataList.get(mClickPosition).setCurrentPage(index);

                        // A full refresh, because the first response may have just added every
                        // brand.
                        mAdapterLeft.notifyDataSetChanged();

                        // 刷新右侧列表
                        mDataList_Right.clear();
                        mDataList_Right.addAll(mDataList.get(mClickPosition).getList());

                        int i = mDataList.get(mClickPosition).getCurrentPage();
                        int j = mDataList.get(mClickPosition).getTotalPage();

                        if (mDataList.get(mClickPosition).getCurrentPage() <= mDataList.get(mClickPosition).getTotalPage()) {
                            mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_COMPLETE);
                        } else {
                            mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_END);
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**
     * 解析数据
     *
     * @param json
     */
    private void parseJson(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);

            // 第一次加载时，取品牌列表
            if (mFirstLoadData && jsonObject.has("brand_list")) {
                String ss = jsonObject.getString("brand_list");
                JSONArray array = new JSONArray(ss);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);

                    MonthlyBrandIncomeRankLeft model = new MonthlyBrandIncomeRankLeft();
                    if (item.has("name")) {
                        model.setTitle(item.getString("name"));
                    }

                    if (item.has("id")) {
                        model.setId(item.getString("id"));
                    }

                    // Only the first brand starts selected, matching the initial mClickPosition of
                    // 0.
                    if (i == 0) {
                        model.setSelect(true);
                    } else {
                        model.setSelect(false);
                    }
                    mDataList.add(model);
                }
            }

            // Read before the row loop, which reuses jsonObject for each row; with no brands the
            // value is dropped.
            if (jsonObject.has("total_page")) {
                if (mDataList.size() > 0) {
                    mDataList.get(mClickPosition).setTotalPage(jsonObject.getInt("total_page"));
                }
            }

            // 获取列表数据
            if (jsonObject.has("list")) {

                String ss = jsonObject.getString("list");
                JSONArray array = new JSONArray(ss);
                for (int i = 0; i < array.length(); i++) {
                    Ranking model = new Ranking();

                    jsonObject = array.getJSONObject(i);
                    if (jsonObject.has("a_id")) {
                        model.setId(jsonObject.getString("a_id"));
                    }

                    if (jsonObject.has("name")) {
                        model.setName(jsonObject.getString("name"));
                    }

                    if (jsonObject.has("revenue")) {
                        model.setScore(jsonObject.getString("revenue"));
                    }

                    if (jsonObject.has("rank")) {
                        model.setRank(jsonObject.getString("rank"));
                    }

                    // 存在品牌时，加入当前选中品牌的列表
                    if (mDataList.size() > 0) {
                        mDataList.get(mClickPosition).getList().add(model);
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {

        // Cancels any pending request so none keeps running once the fragment is destroyed.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Clears every brand, cached row, selection and the first-load flag so the next response
     * rebuilds the brand list for the new year and month; mId keeps its value.
     */
    public void refreshData(String year, String month) {

        mYear = year;
        mMonth = month;

        mDataList.clear();
        mClickPosition = 0;
        mDataList_Right.clear();
        mBrandId = "0";
        mFirstLoadData = true;

        // mAdapterLeft is null until init has run, and mLoadMoreWrapper is created in the same
        // method, so one check covers both.
        if (mAdapterLeft != null) {
            mAdapterLeft.notifyDataSetChanged();
            mLoadMoreWrapper.notifyDataSetChanged();
        }

        downloadData();
    }
}
