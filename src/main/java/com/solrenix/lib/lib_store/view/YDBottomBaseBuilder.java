/*
 * Base for builders that make a YDBottomDialog. build() creates a new dialog with the
 * bottom-dialog style, clears its root container, asks the subclass for content through
 * onCreateContentView and adds the returned view. mDialog is assigned before onCreateContentView
 * runs, so subclass listeners can use it. Each build call replaces mDialog with a fresh dialog.
 */
package com.solrenix.lib.lib_store.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.solrenix.lib.R;

public abstract class YDBottomBaseBuilder<T extends YDBottomBaseBuilder> {

    protected Context mContext;
    protected YDBottomDialog mDialog;

    public YDBottomBaseBuilder(Context context) {
        mContext = context;
    }

    public YDBottomDialog build() {
        mDialog = new YDBottomDialog(mContext, R.style.YD_BottomDialog);
        Context dialogContext = mDialog.getContext();
        LinearLayout rootContainer = mDialog.getRootView();

        rootContainer.removeAllViews();
        View contentView = onCreateContentView(mDialog, rootContainer, dialogContext);
        if (contentView != null) {
            mDialog.addContentView(contentView);
        }

        return mDialog;
    }

    /**
     * If this returns null, the sheet stays empty.
     */
    protected abstract View onCreateContentView(YDBottomDialog dialog, LinearLayout rootLayout, Context dialogContext);
}
