/*
 * Lets subclasses supply only the content rows of a RecyclerView adapter, while this class adds an
 * optional footer row after them. The footer sits at position getContentItemCount() and uses the
 * reserved view type -99. It is built from the bottom-loading layout. It shows a loading bar, a
 * no-more-data text or neither, according to the state last passed to setLoadingState. Creation,
 * binding, counting and typing of content rows go to the abstract content methods, which see
 * unshifted positions because the footer comes last.
 */
package com.solrenix.lib.lib_enterprise;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;

public abstract class BaseRecyclerAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView
        .Adapter<RecyclerView.ViewHolder> {

    //是否需要底部刷新
    private boolean isNeedFooter = true;

    public enum LoadingState {
        LOADING, NO_MORE_DATA, STOP
    }

    /**
     * Content view types must differ from this value, or onCreateViewHolder would build a footer
     * holder for them.
     */
    private static final int FOOTER_VIEW_TYPE = -99;

    /**
     * Null until setLoadingState is first called; while it is null, binding leaves the footer
     * views as the layout inflated them.
     */
    private LoadingState mLoadingState;

    @Override
    public int getItemViewType(int position) {
        if (position == getContentItemCount()) {
            //返回底部刷新的viewType
            return FOOTER_VIEW_TYPE;
        }
        int contentItemType = getContentItemViewType(position);
        // -1 is the default meaning no custom type, so the adapter's own default type is used
        // instead.
        if (contentItemType != -1) {
            return contentItemType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW_TYPE) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .recycler_bottom_loadding, parent, false));
        }
        return onContentCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int contentViewType = getItemViewType(position);
        if (contentViewType != FOOTER_VIEW_TYPE) {
            // Unchecked cast; it holds because every non-footer holder was created by
            // onContentCreateViewHolder.
            onContentBindViewHolder((V) holder, position);
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            if (mLoadingState == LoadingState.NO_MORE_DATA) {
                //没有更多数据了
                footerViewHolder.mTvNoMoreData.setVisibility(View.VISIBLE);
                footerViewHolder.mLlLoading.setVisibility(View.GONE);
            } else if (mLoadingState == LoadingState.LOADING) {
                footerViewHolder.mTvNoMoreData.setVisibility(View.GONE);
                footerViewHolder.mLlLoading.setVisibility(View.VISIBLE);
            } else if (mLoadingState == LoadingState.STOP) {
                footerViewHolder.mTvNoMoreData.setVisibility(View.GONE);
                footerViewHolder.mLlLoading.setVisibility(View.GONE);
            }
        }
    }

    abstract public void onContentBindViewHolder(V viewHolder, int position);

    abstract public V onContentCreateViewHolder(ViewGroup parent, int viewType);

    abstract public int getContentItemCount();


    public int getContentItemViewType(int position) {
        return -1;
    }

    @Override
    public int getItemCount() {
        if (isNeedFooter) {
            return this.getContentItemCount() + 1;
        }
        return this.getContentItemCount();
    }

    /**
     * 是否需要底部刷新
     *
     * @param isNeedFooter true需要
     */
    public void isNeedFooter(boolean isNeedFooter) {
        this.isNeedFooter = isNeedFooter;
    }

    /**
     * 自定义底部刷新显示
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout mLlLoading;
        private final TextView mTvNoMoreData;

        public FooterViewHolder(View itemView) {
            super(itemView);

            mLlLoading = (LinearLayout) itemView.findViewById(R.id.ll_loading);
            mTvNoMoreData = (TextView) itemView.findViewById(R.id.tv_no_more_data);
        }
    }

    public void setLoadingState(LoadingState loadingState) {

        this.mLoadingState = loadingState;
        // The footer is the last adapter position: 10 content items plus the footer give a count
        // of 11, so position 10 is redrawn.
        notifyItemChanged(getItemCount() - 1);

    }
}
