package com.solrenix.lib_common_ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that asks for the next page when the user scrolls toward the end and the last
 * visible row is within the prefetch distance of the last row. One page loads at a time, until
 * loadFinish.
 */
public class HiRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onStartNewPageLoad();
    }

    private OnLoadMoreListener mLoadMoreListener;
    private int mPrefetchSize;
    private boolean mLoading;

    public HiRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public HiRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HiRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mLoadMoreListener == null || mLoading || dy <= 0 || getAdapter() == null || getChildCount() == 0) {
                    return;
                }
                View last = getChildAt(getChildCount() - 1);
                if (getChildAdapterPosition(last) >= getAdapter().getItemCount() - 1 - mPrefetchSize) {
                    // Set before the call, so a listener that refuses with loadFinish ends it.
                    mLoading = true;
                    mLoadMoreListener.onStartNewPageLoad();
                }
            }
        });
    }

    /**
     * @param prefetchSize how many rows before the last one the next page is asked for
     */
    public void enableLoadMore(OnLoadMoreListener listener, int prefetchSize) {
        mLoadMoreListener = listener;
        mPrefetchSize = prefetchSize;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * Ends the page load, so the next scroll to the end may load again.
     */
    public void loadFinish(boolean success) {
        mLoading = false;
    }
}
