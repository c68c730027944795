/*
 * Adapts a HiRefreshLayout to a pull-to-refresh API. The constructor asks the subclass for the
 * refreshable view, adds it to fill the layout, installs a HiTextOverView as the header and
 * registers a HiRefreshListener. That listener forwards refreshes to the OnRefreshListener set
 * later and reports refresh as enabled unless the mode is DISABLED. onRefreshComplete calls
 * refreshFinished.
 */
package com.solrenix.lib_common_ui.pull_refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solrenix.lib_common_ui.refresh.HiRefresh;
import com.solrenix.lib_common_ui.refresh.HiRefreshLayout;
import com.solrenix.lib_common_ui.refresh.HiTextOverView;

/**
 * Wraps a refreshable view T: pulled down at its top (Mode.PULL_FROM_START) it shows a text
 * header and calls the OnRefreshListener; onRefreshComplete hides the header again.
 */
public abstract class PullToRefreshBase<T extends View> extends HiRefreshLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final HiTextOverView mHeader;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from this constructor, before a subclass's field initialisers and constructor
        // body run, so createRefreshableView must not rely on subclass fields.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHeader = new HiTextOverView(context);
        setRefreshOverView(mHeader);
        setRefreshListener(new HiRefresh.HiRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener is read when the refresh fires, so it can be set after
                // construction; with none set, a refresh does nothing here.
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(PullToRefreshBase.this);
                }
            }

            @Override
            public boolean enableRefresh() {
                return mMode != Mode.DISABLED;
            }
        });
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * The labels of the header; there is only the start (top) one.
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Both flags are ignored; the one header is returned whatever is asked.
        return mHeader;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshFinished();
    }
}
