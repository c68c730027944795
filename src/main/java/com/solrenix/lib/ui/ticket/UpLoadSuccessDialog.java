/*
 * A non-cancelable, full-screen success dialog over UpTicketToNetActivity that shows one image.
 * Tapping the image opens mUrl with title mTitle through RouteUtil, then finishes the activity and
 * dismisses the dialog. Back and outside touches are disabled, so tapping the image is the only
 * way out.
 */
package com.solrenix.lib.ui.ticket;

import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.RouteUtil;

/**
 * 
 * 上传成功dialog
 * 
 */
public class UpLoadSuccessDialog extends Dialog {
	private UpTicketToNetActivity activity;
	private String mUrl = "";
	private String mTitle = "";

	public UpLoadSuccessDialog(UpTicketToNetActivity context, int theme, String url, String topic) {
		super(context, theme);
		this.activity = context;
		this.mUrl = url;
		this.mTitle = topic;
		setContentView(R.layout.uploadsuccessdialog);
		setCanceledOnTouchOutside(false);//外部点击不取消
		setCancelable(false);//点击是否取消

		init();

	}

	private void init() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		WindowManager wm = activity.getWindowManager();
		Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
		// The display size is in pixels, and the dialog window takes the full width and height.
		int width = d.getWidth();
		lp.width = width; // 宽度
		dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		lp.height = d.getHeight(); // 高度
		dialogWindow.setAttributes(lp);

		ImageView iv_pic = (ImageView) findViewById(R.id.iv_pic);
		// Scales a 512-wide image from a 720-wide design to the screen, and keeps the height at
		// 1.5273438 times the width. Example: a 1080 px screen gives 768 by 1173.
		int pic_width = (int) (width * 512.0F / 720.0F);
		// RelativeLayout.LayoutParams assumes the parent of iv_pic is a RelativeLayout in
		// uploadsuccessdialog.
		iv_pic.setLayoutParams(new RelativeLayout.LayoutParams(pic_width, (int) (pic_width * 1.5273438F)));
		iv_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RouteUtil.openUrl(activity, mUrl, mTitle);
				activity.finish();
				dismiss();
			}
		});

	}
}
