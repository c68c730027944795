/*
 * Lists paid resources. initView sets up the RecyclerView with an inline adapter that reads mList.
 * initData requests the list once, parses its detail array with Gson into mList and refreshes. The
 * callbacks use mRvPay and mNoData from initView, so they need the view to exist. A row tap opens
 * that resource's url with its title as the page title.
 */
package com.solrenix.lib.lib_enterprise.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ParseUtil;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib_common_ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 付费资源：会员专区第三个分区，列出付费资源，点击打开资源链接
 */
public class PayFragment extends BaseFragment {

    /**
     * Final and refilled in place, so the adapter, which reads it directly, always sees the
     * current rows.
     */
    private final List<PayResource> mList = new ArrayList<>();
    private RecyclerView mRvPay;
    private View mNoData;

    /**
     * Takes no arguments; each call returns a new fragment.
     */
    public static PayFragment getInstance() {
        return new PayFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    protected void initView(View view) {
        mRvPay = view.findViewById(R.id.rv_pay);
        mNoData = view.findViewById(R.id.zanwu_lay);
        mRvPay.setLayoutManager(new LinearLayoutManager(mContext));
        mRvPay.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_resource, parent, false));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // Captured as final so the click listener opens the row it was bound with; the
                // listener is set again on every bind because holders are reused.
                final PayResource resource = mList.get(position);
                holder.mTvTitle.setText(resource.title);
                holder.mTvPrice.setText(resource.price);
                ImageLoaderManager.getInstance().displayImageForView(holder.mIvPic, resource.pic);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteUtil.openUrl(getActivity(), resource.url, resource.title);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        });
    }

    @Override
    protected void initData() {
        MyOkHttp.requestGetBySyn(getActivity(), "https://api.appserver.example/wap/newzq.php?action=payResource&member_phone=" + Constant.mUserName, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // If Gson returns null, mList is only cleared, and the empty-state view shows.
                List<PayResource> list = new Gson().fromJson(ParseUtil.parseString(result, "detail"), new TypeToken<List<PayResource>>() {
                }.getType());
                mList.clear();
                if (list != null) {
                    mList.addAll(list);
                }
                mRvPay.getAdapter().notifyDataSetChanged();
                mNoData.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failure keeps any rows already shown and shows the empty-state view only when
                // there are none.
                mNoData.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Looks up the three views once per inflated row, so binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mIvPic;
        final TextView mTvTitle;
        final TextView mTvPrice;

        ViewHolder(View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvPrice = itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * 一条付费资源（payResource 的 detail）
     */
    static class PayResource {
        String title;
        String pic;
        String price;
        String url;
    }
}
