/*
 * Builds a paged, pull-to-refresh home screen: a header with banner and buttons followed by
 * article rows, drawn by SolreNixHomeAdapter inside a LoadMoreWrapper. On start it parses the
 * cached first page stored under "newhome", so content appears before the network answers. It then
 * calls initMemberData to request the page in mPageIndex. parseJson replaces the data for page 1
 * and appends article rows for later pages, and the success callback advances mPageIndex only
 * after parsing. Pull-to-refresh resets to page 1, scrolling to the end asks for the next page
 * until mTotalPage is passed, and a failed request replaces this screen with
 * SolreNixEmptyActivity.
 */
package com.solrenix.lib.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.util.SPUtils;
import com.solrenix.lib_common_ui.refresh.HiRecyclerView;
import com.solrenix.lib_common_ui.refresh.HiRefresh;
import com.solrenix.lib_common_ui.refresh.HiRefreshLayout;
import com.solrenix.lib_common_ui.refresh.HiTextOverView;
import com.solrenix.lib_common_ui.utils.EndlessRecyclerOnScrollListener;
import com.solrenix.lib_common_ui.utils.LoadMoreWrapper;

import java.util.List;

public class SolreNixHomeActivity extends AppCompatActivity {

    private HiRecyclerView mRvHome;
    private HiRefreshLayout mRefreshLayout;
    private SolreNixHomeAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private ImageView mHomeBack;
    private LinearLayout mHomeSearchLayout, mHomeTopLayout;
    private View mTopView;
    /**
     * The page-1 response object; later pages append their article rows into its list, and the
     * adapter is handed this same object.
     */
    private SolreNixHomeData mHomeData;
    /**
     * Next page to request, starting at 1. It rises by one only after a successful JSON response,
     * and parseJson reads it to choose between replacing and appending.
     */
    private int mPageIndex = 1;
    /**
     * Page count from the most recently parsed response. It stays 0 until the first parse, so a
     * load-more before then goes straight to the load-end state.
     */
    private int mTotalPage;

    /**
     * Opens the home screen with no extras; the request later reads the store name from SPUtils
     * instead.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, SolreNixHomeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solrenix_home_activity);


        mRefreshLayout = (HiRefreshLayout) findViewById(R.id.refresh_solrenix_home);
        mRvHome = (HiRecyclerView) findViewById(R.id.rv_solrenix_home);
        mHomeTopLayout = (LinearLayout) findViewById(R.id.solrenix_home_top);
        mHomeBack = (ImageView) findViewById(R.id.solrenix_home_back);
        mHomeSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
        mTopView = findViewById(R.id.top_view);

        HiTextOverView hiOverView = new HiTextOverView(this);
        mRefreshLayout.setRefreshOverView(hiOverView);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvHome.setLayoutManager(layoutmanager);

        // The RecyclerView is given the wrapper rather than the adapter, so the load-more state
        // set on the wrapper is shown with the rows.
        mAdapter = new SolreNixHomeAdapter(this);
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        mRvHome.setAdapter(mLoadMoreWrapper);

        mRvHome.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Example: with a totalpage of 3, pages 1 to 3 load and leave mPageIndex at 4, so
                // the next time the end is reached only the load-end state is shown.
                if (mPageIndex <= mTotalPage) {
                    // 1: 加载中
                    mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING);
                    initMemberData();
                } else {
                    // 3: 已加载全部
                    mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_END);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fades the top bar in as the header's banner scrolls up; the scroll distance is
                // the negative of the banner's on-screen y. When the first visible child is an
                // article row, the cast throws and the catch leaves the bar as it was.
                int[] locationBanner = new int[2];
                try {
                    View view = mRvHome.getChildAt(0);
                    SolreNixHomeAdapter.HeaderViewHolder firstHolder =
                            (SolreNixHomeAdapter.HeaderViewHolder) mRvHome.getChildViewHolder(view);
                    firstHolder.getBanner().getLocationOnScreen(locationBanner);

                    float percent = 0;
                    // Worked example with a top layout 200 high: the limit is 300, so a distance
                    // of 245 gives (245 - 190) / (300 - 190) = 0.5, while 300 or more gives 1 and
                    // 190 or less leaves 0.
                    if ((0 - locationBanner[1]) >= mHomeTopLayout.getHeight() * 1.50) { //当滑动的距离超过topBar1.5倍的高度时，背景完全不透明
                        percent = 1f;
                    } else if ((0 - locationBanner[1]) > 190) {
                        // The integer numerator is divided by a float, so the result is a fraction
                        // rather than a truncated integer.
                        percent = (0 - locationBanner[1] - 190) / (mHomeTopLayout.getHeight() * 1.5f - 190);
                    }

                    mTopView.setBackgroundColor(Color.WHITE);
                    mTopView.setAlpha(percent);
                    // The search box gets the main_search_corners background once the bar is more
                    // than 30% opaque, and the alpha50 background below that.
                    if (percent > 0.3f) {
                        mHomeSearchLayout.setBackgroundResource(R.drawable.main_search_corners);

                    } else {
                        mHomeSearchLayout.setBackgroundResource(R.drawable.main_search_cornersnew_alpha50);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mRefreshLayout.setRefreshListener(new HiRefresh.HiRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes parseJson replace the whole data set and makes the
                // success callback cache the new response.
                mPageIndex = 1;

                initMemberData();
            }

            @Override
            public boolean enableRefresh() {
                return true;
            }
        });

        mHomeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mHomeSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SolreNixHomeActivity.this, SolreNixSearchActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        // mPageIndex is still 1 here, so the cached page takes the replace branch. initMemberData
        // then fetches page 1 again and replaces it.
        String jsonResult = SPUtils.getString("newhome");
        if (!TextUtils.isEmpty(jsonResult)) {
            parseJson(jsonResult);
        }
        initMemberData();

    }

    /**
     * Requests the current page for the stored store name, which is URL-encoded. Every callback
     * path ends the refresh and sets the load-more state back to complete.
     */
    public void initMemberData() {

        String url = "https://api.training.example/sdk/trainingSdk.php?action=verifyMemberStatus&store_name=" + Uri.encode(SPUtils.getString("store_name")) + "&nowpage=" + mPageIndex;

        MyOkHttp.requestGetBySyn(Constant.mApplication, url, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Only a JSON body counts as success. Page 1 is cached for the next start, the
                // data is parsed, and then the page index advances. Any other body keeps the same
                // page, so the next attempt asks for it again.
                if (CommonUtil.isJson(result)) {
                    if (mPageIndex == 1) {
                        SPUtils.putString("newhome", result);
                    }
                    parseJson(result);
                    // 2: 加载完成
                    mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_COMPLETE);
                    refreshCompete();
                    mPageIndex++;
                } else {
                    mRefreshLayout.refreshFinished();
                    mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_COMPLETE);
                    Toast.makeText(SolreNixHomeActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                mRefreshLayout.refreshFinished();
                mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_COMPLETE);
                Toast.makeText(SolreNixHomeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                SolreNixEmptyActivity.startAction(SolreNixHomeActivity.this);
                finish();
            }
        });
    }

    /**
     * Every response sets mTotalPage. For page 1 the parsed object becomes mHomeData. For later
     * pages the new rows are appended to the existing list, which relies on page 1 having already
     * set mHomeData.
     */
    private void parseJson(String result) {
        Gson gson = new Gson();
        SolreNixHomeData solreNixHomeData = gson.fromJson(result, SolreNixHomeData.class);
        mTotalPage = solreNixHomeData.getTotalpage();
        if (mPageIndex == 1) {
            mHomeData = solreNixHomeData;
            mAdapter.setData(solreNixHomeData);
            mLoadMoreWrapper.notifyDataSetChanged();
        } else {
            List<SolreNixHomeData.ZiXun> list = mHomeData.getZixun_list();
            list.addAll(solreNixHomeData.getZixun_list());
            mHomeData.setZixun_list(list);
            mAdapter.setData(mHomeData);
        }
    }

    /**
     * Ends the refresh, shows the top bar and puts the search box back on the alpha50 background,
     * the one the scroll listener uses while the bar is under 30% opaque.
     */
    public void refreshCompete() {
        mRefreshLayout.refreshFinished();
        mHomeTopLayout.setVisibility(View.VISIBLE);
        mHomeSearchLayout.setBackgroundResource(R.drawable.main_search_cornersnew_alpha50);
        mRefreshLayout.refreshFinished();

    }

}
