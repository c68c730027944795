/*
 * Builds a paged list screen from a shared layout with a pull-to-refresh layout, a load-more
 * recycler view and its adapter, an empty view and a loading spinner. Each loaded page is passed
 * to finishRefresh, which uses mPageIndex to choose between replacing the list for page 1 and
 * appending later pages. onRefresh resets the counter to 1 and the load-more wrapper increments
 * it, so both paths share it. Refresh and load-more block each other: each ends the other's round
 * when they overlap.
 */
package com.solrenix.lib_common_ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib_common_ui.refresh.HiAdapter;
import com.solrenix.lib_common_ui.refresh.HiDataItem;
import com.solrenix.lib_common_ui.refresh.HiOverView;
import com.solrenix.lib_common_ui.refresh.HiRecyclerView;
import com.solrenix.lib_common_ui.refresh.HiRefresh;
import com.solrenix.lib_common_ui.refresh.HiRefreshLayout;
import com.solrenix.lib_common_ui.refresh.HiTextOverView;

import java.util.List;

public class BaseListFragment extends BaseFragment implements HiRefresh.HiRefreshListener {

    private static final int PREFETCH_SIZE = 5;
    private HiRefreshLayout mRefreshLayout;
    private HiRecyclerView mRecyclerView;
    private HiAdapter mAdapter;
    private HiTextOverView mTextOverView;

    private EmptyView mEmptyView;
    private ContentLoadingProgressBar mContentLoading;

    /**
     * One-based page counter: 1 is the first page, and pages after it are appended.
     */
    protected int mPageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mEmptyView = view.findViewById(R.id.empty_view);
        mContentLoading = view.findViewById(R.id.content_loading);

        // 下拉刷新的头部视图
        mTextOverView = new HiTextOverView(getContext());
        mRefreshLayout.setRefreshOverView(mTextOverView);
        mRefreshLayout.setRefreshListener(this);

        RecyclerView.LayoutManager manager = createLayoutManager();
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new HiAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);

        mEmptyView.setVisibility(View.GONE);
        // The spinner stays visible until the first page reaches finishRefresh.
        mContentLoading.setVisibility(View.VISIBLE);

        mPageIndex = 1;

    }


    protected void finishRefresh(List<HiDataItem> dataList) {
        // A null or empty list counts as a failed load.
        boolean loadSuccess = dataList != null && !dataList.isEmpty();
        boolean firstPage = mPageIndex == 1;
        if (firstPage) {
            mContentLoading.setVisibility(View.GONE);
            mRefreshLayout.refreshFinished();
            if (loadSuccess) {
                mEmptyView.setVisibility(View.GONE);
                mAdapter.clearItems();
                mAdapter.addItems(dataList, true);
            } else {
                // A failed first page keeps the existing items and shows the empty view only when
                // the adapter holds nothing.
                if (mAdapter.getItemCount() <= 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }

        } else {
            if (loadSuccess) {
                mAdapter.addItems(dataList, true);
            } else {
                // Undoes the increment made when load-more started, so a retry asks for the same
                // page; for example, a failed page 3 sets the index back to 2.
                mPageIndex--;
            }
            // Ends the load-more round on the recycler view and reports whether it succeeded.
            mRecyclerView.loadFinish(loadSuccess);

        }
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onRefresh() {
        // A pull-down during a running load-more is cancelled, and the finish call is posted to
        // the layout's message queue rather than made directly.
        if (mRecyclerView.isLoading()) {
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.refreshFinished();
                }
            });
            return;
        } else {
            // A refresh restarts from page 1, so finishRefresh replaces the list instead of
            // appending.
            mPageIndex = 1;
        }
    }

    @Override
    public boolean enableRefresh() {
        return true;
    }

    /**
     * 允许自动加载
     */
    public void enableLoadMore(final HiRecyclerView.OnLoadMoreListener listener) {
        mRecyclerView.enableLoadMore(new HiRecyclerView.OnLoadMoreListener() {
            @Override
            public void onStartNewPageLoad() {
                // While the header is refreshing, load-more ends at once as failed and the page
                // index stays unchanged.
                if (mTextOverView.getRefreshState() == HiOverView.HiRefreshState.STATE_REFRESH) {
                    mRecyclerView.loadFinish(false);
                } else {
                    mPageIndex++;
                    listener.onStartNewPageLoad();
                }
            }
        }, PREFETCH_SIZE);
    }

}
