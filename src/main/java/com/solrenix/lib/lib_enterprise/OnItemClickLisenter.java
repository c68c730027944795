/*
 * Callback interface that receives a clicked item's position.
 */
package com.solrenix.lib.lib_enterprise;

public interface OnItemClickLisenter {
    void onItemClick(int position);
}
