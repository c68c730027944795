/*
 * Inflates the layout id the subclass supplies, then runs the initView and initData hooks in that
 * order before returning the view; both hooks do nothing by default. onAttach stores the context
 * and casts it to Activity, and the toast helper t reads that stored context, so t only works
 * after attach.
 */
package com.solrenix.lib_common_ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected Context mContext;

    protected View layoutView;

    protected void initView(View view) {
        return;
    }

    protected void initData() {
        return;
    }

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        layoutView = inflater.inflate(getLayoutId(), container, false);
        initView(layoutView);
        initData();
        return layoutView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        mActivity = (Activity) context;
    }

    protected void t(String s) {
        Toast.makeText(mContext.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }
}
