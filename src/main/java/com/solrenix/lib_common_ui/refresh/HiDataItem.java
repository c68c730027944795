package com.solrenix.lib_common_ui.refresh;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of a HiAdapter: its data, its layout and how it binds to its holder. The holder class
 * is the second type argument; HiAdapter creates it from the inflated layout.
 */
public abstract class HiDataItem<DATA, VH extends RecyclerView.ViewHolder> {
    protected DATA mData;

    public HiDataItem(DATA data) {
        this.mData = data;
    }

    public abstract void onBindData(VH holder, int position);

    /**
     * The row's layout; -1 when the item has none.
     */
    public int getItemLayoutRes() {
        return -1;
    }
}
