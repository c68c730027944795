package com.solrenix.lib_common_ui.refresh;

/**
 * A view that can be pulled down to refresh: it shows an over view while pulled and tells its
 * listener when the pull is released far enough.
 */
public interface HiRefresh {

    /**
     * Ends a running refresh and hides the over view.
     */
    void refreshFinished();

    void setRefreshListener(HiRefreshListener hiRefreshListener);

    /**
     * The view shown above the content while it is pulled down.
     */
    void setRefreshOverView(HiOverView hiOverView);

    interface HiRefreshListener {
        void onRefresh();

        /**
         * False keeps the content from being pulled at all.
         */
        boolean enableRefresh();
    }
}
