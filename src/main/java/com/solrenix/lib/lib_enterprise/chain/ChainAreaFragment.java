/*
 * Shows one RecyclerView in one of two modes: a two-column grid of CompanyzqTow entries, or a
 * vertical list of CompanyZqone items that grows page by page as the user scrolls. initData
 * requests the grid data and onActivityCreated requests the first list page. When the grid
 * response holds entries, setGridDatas swaps the layout manager and adapter to the grid, and from
 * then on the scroll listener stops asking for list pages. mNowPage and mTotalpage are shared by
 * the scroll listener, both request methods and onActivityResult.
 */
package com.solrenix.lib.lib_enterprise.chain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ParseUtil;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.lib_enterprise.BaseRecyclerAdapter;
import com.solrenix.lib_common_ui.BaseFragment;
import com.solrenix.lib_common_ui.utils.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChainAreaFragment extends BaseFragment {

    /**
     * Rows of the list mode. A page 1 response replaces this reference and later pages append to
     * it; the click listener reads whichever list is current.
     */
    private List<CompanyZqone> mCompanyZqones = new ArrayList<>();
    private ListChainAdapter mAdapter;
    private int mNowPage = 1;//第一页
    RecyclerView mRvChain;
    private GridAdapter mGridAdapter;
    /**
     * Non-empty means grid mode; the scroll listener and initView both test its size.
     */
    private List<CompanyzqTow> mCompanyTowList = new ArrayList<>();//gridview
    /**
     * Taken from the last list response. It starts at 1, so there is no paging before a response
     * arrives.
     */
    private int mTotalpage = 1;
    /**
     * The list request. The grid request has its own call, so neither cancels the other.
     */
    private Call mSyCall;
    private Call mGridCall;

    public static ChainAreaFragment getInstance() {
        return new ChainAreaFragment();
    }


    @Override
    protected void initView(View view) {
        mRvChain = view.findViewById(R.id.rv_chain);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvChain.setLayoutManager(manager);
        mAdapter = new ListChainAdapter(mCompanyZqones);
        mRvChain.setAdapter(mAdapter);
        mAdapter.setLisenter(new ListChainAdapter.OnItemClickLisenter() {
            @Override
            public void onItemClick(int position) {
                if (mCompanyZqones.size() > 0) {
                    String url = "";
                    // An item without a url opens with an empty string rather than null.
                    if (!TextUtils.isEmpty(mCompanyZqones.get(position).getUrl())) {
                        url = mCompanyZqones.get(position).getUrl();
                    }
                    String content_pic = "";
                    if (mCompanyZqones.get(position).getContent_pic() != null && mCompanyZqones.get(position).getContent_pic().size() > 0) {
                        content_pic = mCompanyZqones.get(position).getContent_pic().get(0);
                    }
                    // Opened against this fragment with request code 0, so the result comes back
                    // to onActivityResult here, which reloads the list.
                    RouteUtil.openUrlResult(ChainAreaFragment.this, url, mCompanyZqones.get(position).getContent_title(), 0);
                }
            }
        });
        mRvChain.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                if (mNowPage < mTotalpage) {
                    // List pages are asked for only while no grid entries are held.
                    if (mCompanyTowList.size() == 0) {
                        mNowPage++;
                        // getDatas needs the activity for its files directory, so the request is
                        // skipped while detached.
                        if (getActivity() != null) {
                            getDatas();
                        }
                    }
                }
            }
        });
        // Handles the view being rebuilt after grid entries were already loaded: the grid layout
        // and adapter replace the list ones set just above.
        if (mCompanyTowList.size() != 0) {//taow list
            if (mRvChain != null) {
                GridLayoutManager manager1 = new GridLayoutManager(mContext, 2);
                mRvChain.setLayoutManager(manager1);
                mGridAdapter = new GridAdapter(mCompanyTowList);
                mRvChain.setAdapter(mGridAdapter);
                mGridAdapter.setLisenter(new ListChainAdapter.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(int position) {
                        if (mCompanyTowList.size() > 0) {
                            RouteUtil.openUrl(getActivity(), mCompanyTowList.get(position).getUrl(), mCompanyTowList.get(position).getContent_title());
                        }
                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chain_area;
    }

    @Override
    protected void initData() {
        getGridDatas();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs mAdapter from initView. It runs alongside the grid request, and setGridDatas later
        // replaces the list with the grid if entries arrive.
        getDatas();
    }

    public void getDatas() {
        if (mSyCall != null) {
            mSyCall.cancel();
        }
        String absolutePath = getActivity().getFilesDir().getAbsolutePath();
        // The refresh makes the adapter redraw with the loading state before the request starts.
        mAdapter.setLoadingState(BaseRecyclerAdapter.LoadingState.LOADING);//设置状态
        mAdapter.notifyDataSetChanged();
        // Kept for the failure handler, which compares it with mNowPage.
        final int requestedPage = mNowPage;
        mSyCall = MyOkHttp.requestGetBySyn(getActivity(), "https://api.appserver.example/wap/newzq.php?action=zq_index_content&page=" + mNowPage,
                absolutePath + "/zqindex1.json", new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        mAdapter.setLoadingState(BaseRecyclerAdapter.LoadingState.STOP);
                        mTotalpage = ParseUtil.parseInteger(result, "totalpage");
                        String content_list = ParseUtil.parseString(result, "content_list");
                        List<CompanyZqone> companyZqones = new Gson().fromJson(content_list, new TypeToken<List<CompanyZqone>>() {
                        }.getType());//解析数据

                        // Page 1 replaces the held list with the parsed one; this includes the
                        // reload from onActivityResult. Later pages append to the held list before
                        // the adapter is given the result.
                        if (mNowPage == 1) {
                            mCompanyZqones = companyZqones;
                        } else {
                            mCompanyZqones.addAll(companyZqones);
                        }
                        // With totalpage 4, a response for page 4 ends paging with NO_MORE_DATA,
                        // while page 2 sets STOP so the next scroll asks for page 3.
                        if (mNowPage >= mTotalpage) {
                            mAdapter.setLoadingState(BaseRecyclerAdapter.LoadingState.NO_MORE_DATA);
                        } else {
                            mAdapter.setLoadingState(BaseRecyclerAdapter.LoadingState.STOP);
                        }
                        mAdapter.setDatas(mCompanyZqones);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        mAdapter.setLoadingState(BaseRecyclerAdapter.LoadingState.STOP);
                        // A failed later page is rolled back so the next scroll retries it; for
                        // example, page 3 failing sets mNowPage back to 2. Page 1 and requests
                        // that mNowPage has moved past leave it unchanged.
                        if (mNowPage == requestedPage && requestedPage > 1) {
                            mNowPage--;
                        }
                    }
                });
    }


    public void getGridDatas() {
        if (mGridCall != null) {
            mGridCall.cancel();
        }
        String absolutePath = getActivity().getFilesDir().getAbsolutePath();
        // Sends the current mNowPage, which stays 1 until a list page has been advanced.
        mGridCall = MyOkHttp.requestGetBySyn(getActivity(), "https://api.appserver.example/wap/newzq.php?action=zqindex&nowpage=" + mNowPage,
                absolutePath + "/zqindex1.json", new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        parseJson(result);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                    }
                });

    }

    /**
     * On the first non-empty data this switches the recycler to a two-column grid. Later data is
     * copied into the existing grid list in place, so the adapter built on that list sees it.
     */
    public void setGridDatas(List<CompanyzqTow> companyzqTows) {
        // A missing or empty grid means the plain list is shown; it is fetched here only when
        // onActivityCreated has not asked for it already.
        if (companyzqTows == null || companyzqTows.size() == 0) {//taow list
            if (getActivity() != null && mSyCall == null) {
                getDatas();
            }
            return;
        }
        if (mRvChain != null) {
            if (mCompanyTowList.size() == 0) {
                GridLayoutManager manager = new GridLayoutManager(mContext, 2);
                mRvChain.setLayoutManager(manager);
                // From here on, the field, the adapter and the click listener share this one list.
                mCompanyTowList = companyzqTows;
                mGridAdapter = new GridAdapter(companyzqTows);
                mRvChain.setAdapter(mGridAdapter);
                mGridAdapter.setLisenter(new ListChainAdapter.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(int position) {
                        if (mCompanyTowList.size() > 0) {
                            RouteUtil.openUrl(getActivity(), mCompanyTowList.get(position).getUrl(), mCompanyTowList.get(position).getContent_title());
                        }
                    }
                });
            } else {
                mCompanyTowList.clear();
                mCompanyTowList.addAll(companyzqTows);
                mGridAdapter.notifyDataSetChanged();
            }
        }
    }


    public void parseJson(String json) {
        ParseUtil.parseString(json, "circleImg");
        String companyzqtow = ParseUtil.parseString(json, "companyzqtow");

        // If the extracted string is null, Gson returns null, and setGridDatas treats that like an
        // empty list.
        List<CompanyzqTow> companyzqTows = new Gson().fromJson(companyzqtow, new TypeToken<List<CompanyzqTow>>() {
        }.getType());

        setGridDatas(companyzqTows);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its codes, resets paging and reloads the list from page 1 while the
        // fragment is attached.
        if (getActivity() != null) {
            mNowPage = 1;
            getDatas();
        }
    }


}
