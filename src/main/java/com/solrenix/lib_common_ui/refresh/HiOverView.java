package com.solrenix.lib_common_ui.refresh;

import android.content.Context;
import android.widget.FrameLayout;

import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

/**
 * The header that a HiRefreshLayout shows above its content while it is pulled down.
 */
public abstract class HiOverView extends FrameLayout {

    public enum HiRefreshState {
        /** not pulled */
        STATE_INIT,
        /** pulled, but not far enough to refresh on release */
        STATE_VISIBLE,
        /** pulled far enough: a release starts the refresh */
        STATE_OVER,
        /** refreshing */
        STATE_REFRESH
    }

    private HiRefreshState mState = HiRefreshState.STATE_INIT;

    /**
     * How far the content must be pulled for a release to refresh; also where it rests while
     * refreshing.
     */
    public int mPullRefreshHeight = YDDisplayHelper.dp2px(56);

    public HiOverView(Context context) {
        super(context);
    }

    public HiRefreshState getRefreshState() {
        return mState;
    }

    void setState(HiRefreshState state) {
        if (mState != state) {
            mState = state;
            onStateChanged(state);
        }
    }

    /**
     * Called on every pull movement with the distance pulled.
     */
    protected abstract void onScroll(int scrollY, int pullRefreshHeight);

    protected abstract void onStateChanged(HiRefreshState state);
}
