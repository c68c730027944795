/*
 * Appends one footer row to another adapter. Positions 0 to n-1 pass straight through to the
 * wrapped adapter, and position n is the footer, whose views follow mLoadState. The observer
 * registered in the constructor forwards the wrapped adapter's change notifications with unchanged
 * positions; these stay valid because the footer always comes after them.
 */
package com.solrenix.lib_common_ui.utils;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib_common_ui.R;

import java.util.List;

/**
 * Shows the wrapped adapter's rows and, below them, a footer row with the load state: a spinner
 * and "正在加载..." while loading, nothing once loaded, "没有更多了" at the end.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are instance constants; their values 1 to 3 are what setLoadState compares against.
     */
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;

    /**
     * Must differ from every view type the wrapped adapter returns, or one of its rows would be
     * given a footer holder.
     */
    private static final int TYPE_FOOTER = -1001;

    private final RecyclerView.Adapter mAdapter;
    /**
     * The starting state keeps the footer row present with both its loading and end views gone.
     */
    private int mLoadState = LOADING_COMPLETE;
    private int mBgColor = Color.TRANSPARENT;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Changes the wrapped adapter announces show here too (the footer stays last).
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    /**
     * @param loadState LOADING (1), LOADING_COMPLETE (2) or LOADING_END (3)
     */
    public void setLoadState(int loadState) {
        mLoadState = loadState;
        // This rebinds every row, not only the footer.
        notifyDataSetChanged();
    }

    /**
     * The footer's background, e.g. "#ffffff".
     */
    public void setBgColor(String color) {
        // Color.parseColor throws IllegalArgumentException on an unknown string. Nothing is
        // notified here, so the color applies from the footer's next bind.
        mBgColor = Color.parseColor(color);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 wrapped rows, positions 0 to 4 ask the wrapped adapter and position 5 is the
        // footer.
        return position == mAdapter.getItemCount() ? TYPE_FOOTER : mAdapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more_footer, parent, false));
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null payload list marks a full bind, so the wrapped adapter's two-argument method is
        // the one called.
        onBindViewHolder(holder, position, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The footer is recognised by its holder class, not by its position.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.itemView.setBackgroundColor(mBgColor);
            footer.mLoading.setVisibility(mLoadState == LOADING ? View.VISIBLE : View.GONE);
            footer.mEnd.setVisibility(mLoadState == LOADING_END ? View.VISIBLE : View.GONE);
        } else if (payloads == null) {
            mAdapter.onBindViewHolder(holder, position);
        } else {
            mAdapter.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        // The footer is counted even when the wrapped adapter is empty, which gives a count of 1.
        return mAdapter.getItemCount() + 1;
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        final View mLoading;
        final View mEnd;

        FooterViewHolder(View itemView) {
            super(itemView);
            mLoading = itemView.findViewById(R.id.load_more_loading);
            mEnd = itemView.findViewById(R.id.load_more_end);
        }
    }
}
