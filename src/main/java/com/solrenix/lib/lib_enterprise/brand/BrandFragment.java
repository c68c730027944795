/*
 * Loads paged brand items over HTTP into one list that BrandAdapter shows, and appends the next
 * page when the list is scrolled to its end. mNowPage and mTotalpage are shared by the scroll
 * listener and the request callbacks; they decide whether another page is asked for and which
 * loading state the adapter shows. Each getBrandData call cancels the request before it. Tapping a
 * row opens its URL for a result, and coming back reloads from page 1.
 */
package com.solrenix.lib.lib_enterprise.brand;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ParseUtil;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.lib_enterprise.BaseRecyclerAdapter;
import com.solrenix.lib.lib_enterprise.OnItemClickLisenter;
import com.solrenix.lib_common_ui.BaseFragment;
import com.solrenix.lib_common_ui.utils.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 品牌活动
 **/
public class BrandFragment extends BaseFragment implements OnItemClickLisenter {

    /**
     * Page of the latest request, starting at 1. The scroll listener advances it, and it is
     * stepped back when a later page fails.
     */
    private int mNowPage = 1;
    RecyclerView mRvBrand;
    RelativeLayout mRlZw;
    /**
     * The same instance the adapter is built with, so the positions the adapter reports index this
     * list directly.
     */
    private List<BrandDetail> mBrandDetails = new ArrayList<>();
    private BrandAdapter mAdapter;
    private Call mSyCall;
    /**
     * Total pages from the last successful response. It starts at 1, so no further page is asked
     * for until the first response arrives.
     */
    private int mTotalpage = 1;

    public static BrandFragment getInstance() {
        return new BrandFragment();

    }


    @Override
    protected void initView(View view) {
        mRvBrand = view.findViewById(R.id.rv_brand);
        mRlZw = view.findViewById(R.id.zanwu_lay);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvBrand.setLayoutManager(manager);
        mAdapter = new BrandAdapter(mBrandDetails);
        mAdapter.setOnItemClickLisenter(this);
        mRvBrand.setAdapter(mAdapter);

        mRvBrand.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Example: with 3 total pages and page 2 loaded, this requests page 3; at page 3
                // nothing happens.
                if (mNowPage < mTotalpage) {
                    mNowPage++;
                    getBrandData();
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brand;
    }

    @Override
    protected void initData() {
        getBrandData();
    }

    public void getBrandData() {
        if (mSyCall != null) {
            mSyCall.cancel();
        }
        mAdapter.setLoadingState(BaseRecyclerAdapter.LoadingState.LOADING);
        String absolutePath = getActivity().getFilesDir().getAbsolutePath();
        // Captured so the failure handler can tell whether mNowPage still refers to this request.
        final int page = mNowPage;
        // The second argument is a path under the app's files directory with the page number
        // appended, so each page gets its own file name.
        mSyCall = MyOkHttp.requestGetBySyn(getActivity(), "https://api.appserver.example/wap/newzq.php?action=pingpaiActive&nowpage=" + mNowPage,
                absolutePath + "/pingpaiActive" + mNowPage + ".json", new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        if (CommonUtil.isJson(result)) {
                            mTotalpage = ParseUtil.parseInteger(result, "totalpage");
                            // With totalpage 3, page 3 ends paging with NO_MORE_DATA, and so does
                            // a totalpage of 0 or less. Pages 1 and 2 set STOP so scrolling can go
                            // on.
                            if (mNowPage >= mTotalpage) {
                                mAdapter.setLoadingState(BaseRecyclerAdapter.LoadingState.NO_MORE_DATA);
                            } else {
                                mAdapter.setLoadingState(BaseRecyclerAdapter.LoadingState.STOP);
                            }
                            String detail = ParseUtil.parseString(result, "detail");
                            List<BrandDetail> brandDetails = new Gson().fromJson(detail, new TypeToken<List<BrandDetail>>() {
                            }.getType());
                            // Page 1 starts a fresh list, and this is also how the reload from
                            // onActivityResult drops the old rows.
                            if (mNowPage == 1) {
                                mBrandDetails.clear();
                            }
                            mBrandDetails.addAll(brandDetails);
                            mAdapter.setDatas(mBrandDetails);
                            if (mBrandDetails == null || mBrandDetails.size() == 0) {
                                mRlZw.setVisibility(View.VISIBLE);
                                mRvBrand.setVisibility(View.GONE);
                            } else {
                                mRlZw.setVisibility(View.GONE);
                                mRvBrand.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A response that is not JSON also shows the placeholder, even when
                            // earlier pages are still in the list.
                            mRlZw.setVisibility(View.VISIBLE);
                            mRvBrand.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A failed later page is rolled back so the next scroll retries it: if
                        // page 3 fails, mNowPage goes back to 2, and the next onLoadMore asks for
                        // 3 again. Page 1 is never rolled back. If mNowPage has already moved on
                        // past this request, the counter is left alone.
                        if (mNowPage == page && page > 1) {
                            mNowPage--;
                            mAdapter.setLoadingState(BaseRecyclerAdapter.LoadingState.STOP);
                        }
                        if (mBrandDetails.isEmpty()) {
                            mRlZw.setVisibility(View.VISIBLE);
                            mRvBrand.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        // Uses request code 0; onActivityResult below reloads whatever codes come back.
        RouteUtil.openUrlResult(getActivity(), mBrandDetails.get(position).getUrl(), mBrandDetails.get(position).getTitle(), 0);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity resets paging and reloads from page 1.
        mNowPage = 1;
        getBrandData();
    }
}
