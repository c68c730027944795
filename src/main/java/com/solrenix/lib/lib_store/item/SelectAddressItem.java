/*
 * Wraps an AddressInfo as a HiDataItem list row whose holder looks up no views, and onBindData
 * leaves that holder untouched. The nested listener interface reports a chosen address by an int
 * id to whoever implements it.
 */
package com.solrenix.lib.lib_store.item;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.lib_store.bean.AddressInfo;
import com.solrenix.lib_common_ui.refresh.HiDataItem;

public class SelectAddressItem extends HiDataItem<AddressInfo, SelectAddressItem.ViewHolder> {
    private final AddressInfo mData;

    public SelectAddressItem(AddressInfo data) {
        super(data);
        this.mData = data;
    }

    @Override
    public void onBindData(SelectAddressItem.ViewHolder holder, int position) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnSelectAddressListener {
        void onSelectAddress(int id);
    }
}
