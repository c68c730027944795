/*
 * Shows a full-screen loading animation over an optional mask, with an optional back arrow that
 * finishes the owning activity. newInstance records the dialog in a static field so hides can
 * later dismiss it from anywhere. A back press or arrow tap finishes the activity only when show
 * was called with back enabled.
 */
package com.solrenix.lib.lib_base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrenix.lib.R;

public class LoadingDialog extends Dialog implements View.OnClickListener{
	/**
	 * 用户是否可以点击返回按钮后退出
	 */
	private Boolean mIsBackButtonEnabled;
    /**
     * Set only by newInstance; a dialog built directly with the constructor is not seen by hides.
     */
    private static LoadingDialog mLoadingDialog;

	public void show(Boolean showMask, Boolean backButtonEnabled){
		this.mIsBackButtonEnabled = backButtonEnabled;
		View maskView = findViewById(R.id.mask);
		// showMask and backButtonEnabled are unboxed, so passing null throws NullPointerException.
		if(showMask)
			maskView.setVisibility(View.VISIBLE);
		else
			maskView.setVisibility(View.INVISIBLE);
		
		RelativeLayout tools = (RelativeLayout) findViewById(R.id.toolsTop);
		View leftArrowView = findViewById(R.id.leftarrow);
		//根据界面显示情况显示或隐藏back button
		if(backButtonEnabled){
			leftArrowView.setVisibility(View.VISIBLE);
			leftArrowView.setOnClickListener(this);
		}
		else{
			leftArrowView.setVisibility(View.GONE);
		}

		ImageView imageView = (ImageView) findViewById(R.id.load_anim);
        // The view's background must be an AnimationDrawable, or the cast fails.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();

        show();
	}

	/**
	 * 以深色遮罩背景显示
	 */
	public void showWithDarkBackground(Boolean backButtonEnabled) {
		
		View maskView = findViewById(R.id.mask);
		// Tints the mask black at 0x66 alpha (about 40% opacity) before show makes it visible.
		maskView.setBackgroundColor(0x66000000);
		
		this.show(true, backButtonEnabled);
	}

	public static void hides() {
        try {
            if (null != mLoadingDialog) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
	}

	public static LoadingDialog newInstance(Context context) {
		mLoadingDialog = new LoadingDialog(context);
		return mLoadingDialog;
	}

	public static LoadingDialog getLatestInstance() {
		return mLoadingDialog;
	}

	public LoadingDialog(Context context) {
		super(context, R.style.transparent_dialog_style);

		// The owner activity is set only for Activity contexts; otherwise goBack has nothing to
		// finish.
		if (context instanceof Activity) {
			this.setOwnerActivity((Activity) context);
		}

		this.setContentView(R.layout.solrenix_loadingdialog);
		this.setCanceledOnTouchOutside(false);
	}
	


	/**
	 * 设置点击返回键回传
	 */
	private void goBack() {
		if(Boolean.TRUE.equals(mIsBackButtonEnabled)) {
            if(null != this.getOwnerActivity()) {
                this.getOwnerActivity().finish();
            }
		}
	}


	@Override
	public void onBackPressed() {
		// Replaces the default handling, so a back press never cancels the dialog itself.
		goBack();
	}
	

	@Override
	public void onClick(View v) {
        goBack();
        dismiss();
	}
}
