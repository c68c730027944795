/*
 * Callback that reports a clicked list item by its integer position.
 */
package com.solrenix.lib_common_ui.utils;

public interface RecyclerItemClickLisenter {
    void onItemClick(int position);
}
