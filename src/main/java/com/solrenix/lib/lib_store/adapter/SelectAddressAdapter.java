/*
 * Lists AddressInfo entries, each showing address plus postcode, name and phone, and marks one row
 * as selected by index. mFlag holds that index; setFlag moves the mark by rebinding every row. A
 * row tap reports its position to the OnSelectAddressListener, which decides whether to call
 * setFlag.
 */
package com.solrenix.lib.lib_store.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_store.bean.AddressInfo;

import java.util.List;

public class SelectAddressAdapter extends RecyclerView.Adapter<SelectAddressAdapter.ViewHolder> {
    private final List<AddressInfo> mList;
    private OnSelectAddressListener mListener;
    /**
     * Index of the selected row; a value such as -1 matches no position, so no row shows the
     * selected icon.
     */
    private int mFlag;

    public SelectAddressAdapter(List<AddressInfo> list, int flag) {
        mList = list;
        mFlag = flag;
    }

    public void setFlag(int flag) {
        this.mFlag = flag;
        // The whole list is rebound so that the old row loses the selected icon and the new one
        // gains it.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.selectaddress_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int finalPosition) {
        // Address and postcode are joined with two spaces between them, for example an address
        // followed by "  " and then the postcode.
        holder.tv_address.setText(mList.get(finalPosition).addr + "  " +
                mList.get(finalPosition).postcode);
        holder.tv_consignee.setText(mList.get(finalPosition).name);
        holder.tv_phonenumber.setText(mList.get(finalPosition).phone);
        // Example: with mFlag 2, row 2 gets selected_address and every other row gets
        // select_address; both branches set an icon, so recycled rows never keep a stale one.
        if (finalPosition == mFlag) {
            holder.cb_defaultaddress.setImageResource(R.drawable.selected_address);
        } else {
            holder.cb_defaultaddress.setImageResource(R.drawable.select_address);
        }
        // Only the last row shows linetwoLayout; with 3 addresses, only index 2 shows it.
        if (finalPosition != mList.size() - 1) {
            holder.linetwoLayout.setVisibility(View.GONE);
        } else {
            holder.linetwoLayout.setVisibility(View.VISIBLE);
        }
        // Reports the bind-time position; if the list changes without a rebind, that index may no
        // longer match mList.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSelectAddress(finalPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lineoneLayout, linetwoLayout;
        RelativeLayout relativeLayout1;
        TextView tv_consignee, tv_phonenumber,tv_address;
        ImageView cb_defaultaddress;

        public ViewHolder(View itemView) {
            super(itemView);
            lineoneLayout = itemView.findViewById(R.id.lineoneLayout);
            linetwoLayout = itemView.findViewById(R.id.linetwoLayout);
            relativeLayout1 = itemView.findViewById(R.id.relativeLayout1);
            tv_consignee = itemView.findViewById(R.id.tv_consignee);
            tv_phonenumber = itemView.findViewById(R.id.tv_phonenumber);
            tv_address = itemView.findViewById(R.id.tv_address);
            cb_defaultaddress = itemView.findViewById(R.id.cb_defaultaddress);
        }
    }

    /**
     * The listener is read at click time, so it can be set after the rows are bound.
     */
    public void setOnSelectAddressListener(OnSelectAddressListener listener) {
        mListener = listener;
    }

    public interface OnSelectAddressListener {
        void onSelectAddress(int index);
    }
}
