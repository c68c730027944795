/*
 * Inflates a header layout with a text view and a progress view, then shows one of three labels,
 * and the spinner, according to the state HiOverView reports.
 */
package com.solrenix.lib_common_ui.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrenix.lib_common_ui.R;
import com.solrenix.lib_common_ui.pull_refresh.ILoadingLayout;

/**
 * An over view with a line of text for each state and a spinner while refreshing.
 */
public class HiTextOverView extends HiOverView implements ILoadingLayout {
    private final TextView mText;
    private final View mProgress;
    /**
     * Defaults for each label; the ILoadingLayout setters replace them.
     */
    private CharSequence mPullLabel = "下拉刷新";
    private CharSequence mReleaseLabel = "松开立即刷新";
    private CharSequence mRefreshingLabel = "正在刷新...";

    public HiTextOverView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, this, true);
        mText = findViewById(R.id.refresh_text);
        mProgress = findViewById(R.id.refresh_progress);
        mText.setText(mPullLabel);
    }

    /**
     * The text depends only on the state, not on the pull distance, so movement needs no handling.
     */
    @Override
    protected void onScroll(int scrollY, int pullRefreshHeight) {
    }

    @Override
    protected void onStateChanged(HiRefreshState state) {
        mProgress.setVisibility(state == HiRefreshState.STATE_REFRESH ? View.VISIBLE : View.GONE);
        // STATE_OVER shows the release label and STATE_REFRESH the refreshing label; STATE_INIT
        // and STATE_VISIBLE both show the pull label.
        mText.setText(state == HiRefreshState.STATE_OVER ? mReleaseLabel
                : state == HiRefreshState.STATE_REFRESH ? mRefreshingLabel : mPullLabel);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
        // Reapplying the current state makes the new label appear at once if its state is showing.
        onStateChanged(getRefreshState());
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
        onStateChanged(getRefreshState());
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
        onStateChanged(getRefreshState());
    }
}
