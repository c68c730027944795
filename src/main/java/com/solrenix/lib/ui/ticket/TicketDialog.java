/*
 * Shows a ticket image and its QR code in a dialog. While the full image loads from mPath through
 * Universal Image Loader, a thumbnail and a progress bar stand in for it, and both are hidden when
 * loading completes. If ercode is non-empty, a GET request returns JSON whose "erwei" URL is
 * downloaded to activityqr.jpg in the app files dir, then decoded into mTicketCode. A failed
 * request, a failed download or an empty URL hides the progress layout through StopShow. Tapping
 * the outer layout dismisses the dialog.
 */
package com.solrenix.lib.ui.ticket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketDialog extends Dialog {

	public Activity activity;

	@SuppressWarnings("unused")
	private int mLastX, mLastY;
	@SuppressWarnings("unused")
	private int _xDelta;
	@SuppressWarnings("unused")
	private int _yDelta;
	// 屏幕分辨率
	private DisplayMetrics dm;
	private int mScreenHeight, mScreenWidth;

	/**
	 * 整体布局
	 */
	public RelativeLayout mDialoglayout;
	/**
	 * 图片
	 */
	public ImageView mTicketImg;

	private ImageView littleImg;
	private ProgressBar mProgressBar;
	/**
	 * 取 门票的二维码
	 */
	public DragableView mTicketCode;

	private int QR_WIDTH = 400;
	private int QR_HEIGHT = 400;

	private LinearLayout mProgressbarLayout;

	Context mContext;

	private String mImageErWei;

	private Call call;



	//可选择控制Dialog的样式
	public TicketDialog(Activity activity,int theme,String mPath,String ercode,String matSta,Bitmap map) {
		super(activity,theme);

		this.activity = activity;
		setContentView(R.layout.ticketdialog);

		mDialoglayout = (RelativeLayout) findViewById(R.id.dialoglayout);

		mTicketImg = (ImageView) findViewById(R.id.ticket_image);
		littleImg= (ImageView) findViewById(R.id.littleImage);
		mProgressBar = (ProgressBar) findViewById(R.id.loading);
		mTicketCode = new DragableView(activity, getStatusAndTitleBarHeight());

		mTicketCode = (DragableView) findViewById(R.id.ticketcode_text);
		mProgressbarLayout= (LinearLayout) findViewById(R.id.progressbarLayout);

		// mOptions is declared at the bottom of the class and assigned here, before displayImage
		// uses it. RGB_565 stores two bytes per pixel and no alpha. The trp drawable shows while
		// loading, for an empty URI and on failure.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.trp)
				.showImageForEmptyUri(R.drawable.trp)
				.showImageOnFail(R.drawable.trp)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Thumbnail priority: the passed bitmap first, then the memory cache under key matSta,
		// then the disk cache file. If none is found, or an exception is swallowed, littleImg
		// keeps whatever the layout gave it.
		if (map!=null){
			littleImg.setImageBitmap(map);
		}else {
			if (matSta!=null){
				try {

					bitmap=ImageLoader.getInstance().getMemoryCache().get(matSta);
					if (bitmap!=null){
						littleImg.setImageBitmap(bitmap);
					}else{
						File file=ImageLoader.getInstance().getDiskCache().get(matSta);
						if(file!=null&&file.exists()){
							Bitmap mBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							littleImg.setImageBitmap(mBitmap);
						}
					}
				} catch (Exception e) {
				}
			}
		}
		/**
		 * 第一次进来的时先显示markacode 开始下载 完成后显示大图
		 */

		ImageLoader.getInstance().displayImage(mPath, mTicketImg, mOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				mProgressBar.setVisibility(View.VISIBLE);
				// The thumbnail is shown only while the full image loads.
				littleImg.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
										  Bitmap loadedImage) {

				// Only completion hides the bar and thumbnail; on failure or cancel both stay
				// visible.
				mProgressBar.setVisibility(View.GONE);
				littleImg.setVisibility(View.GONE);

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

		mDialoglayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();

			}
		});

		// Without ercode the QR view is hidden, and the progress layout is left as it is.
		if (!TextUtils.isEmpty(ercode)) {
			call = MyOkHttp.requestGetBySyn(getContext(), "https://api.ticket-service.example/wap/w.php?action=geterwei&erwei="+ ercode, null,
					new ReqCallBack<String>() {

						@Override
						public void onReqSuccess(String result) {
							// The response body goes to parseJson. A failed request only hides the
							// progress layout.
							parseJson(result);
						}

						@Override
						public void onReqFailed(String errorMsg) {
							StopShow();
						}
					});
		} else {
			mTicketCode.setVisibility(View.INVISIBLE);
		}

	}

	public TicketDialog(Context context) {
		super(context);
		mContext = context;

	}

	public void parseJson(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// If the key is missing or the JSON is malformed, nothing more happens, so the
			// progress layout stays visible.
			if (obj.has("erwei")) {

				mImageErWei = obj.getString("erwei");
				
				if(TextUtils.isEmpty(mImageErWei)) {
					StopShow();
				} else {
					downloadQR(mImageErWei);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setHeadImg() {
		String insideDir = activity.getApplicationContext().getFilesDir()
				.getAbsolutePath();
		// The same fixed path that downloadQR writes to. If no file exists there, nothing changes.
		String savePath = insideDir + "/activityqr.jpg";

		File filePhone = new File(savePath);

		if (filePhone.exists()) {

			Bitmap bm = BitmapFactory.decodeFile(savePath);
			mTicketCode.setImageBitmap(bm);
			mProgressbarLayout.setVisibility(View.GONE);

		}
	}

	public void downloadQR(String url) {
		String insideDir = activity.getApplicationContext().getFilesDir()
				.getAbsolutePath();
		String savePath = insideDir + "/activityqr.jpg";
		
		// Each download overwrites the previous activityqr.jpg, and call is replaced by the new
		// request.
		call = MyOkHttp.doDownloading(getContext(), url, savePath,
				new ReqCallBack<String>() {

					@Override
					public void onReqSuccess(String result) {
						// The file is decoded only after the download reports success, so
						// setHeadImg reads a finished file.
						setHeadImg();
					}

					@Override
					public void onReqFailed(String errorMsg) {
						StopShow();

					}
				});
	}

	/**
	 * 停止显示
	 */
	public void StopShow() {
		mProgressbarLayout.setVisibility(View.GONE);
	}

	/**
	 * 状态栏和标题栏的总高度
	 */
	private int getStatusAndTitleBarHeight() {
		Rect localRect = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(localRect);
		// The visible frame's top is the status bar height. The content view's top minus that
		// value is the title bar height, so the sum equals the content view's top. Example: status
		// bar 50 and content top 106 give a title bar of 56 and a total of 106.
		int statusBarHeight = localRect.top;
		int titleBarHeight = activity.getWindow()
				.findViewById(Window.ID_ANDROID_CONTENT).getTop()
				- statusBarHeight;
		return statusBarHeight + titleBarHeight;
	}

	private DisplayImageOptions mOptions;
	private Bitmap bitmap;
}
