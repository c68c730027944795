/*
 * Callback that list rows are given to report a click on their ChannelNewModel.
 */
package com.solrenix.lib.ui;

public interface OnDataItemClickListener {
    void onItemClick(ChannelNewModel model);
}
