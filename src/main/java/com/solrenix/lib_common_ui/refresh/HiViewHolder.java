package com.solrenix.lib_common_ui.refresh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder of the rows that a HiDataItem binds.
 */
public class HiViewHolder extends RecyclerView.ViewHolder {

    public HiViewHolder(View itemView) {
        super(itemView);
    }
}
