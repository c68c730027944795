/*
 * Shows a photographed receipt, lets the user pick a count from 1 to 99, and uploads the image
 * with that count and fixed ids as a signed multipart form. The server's error_code picks the next
 * step: a success reply stores the returned paths and receipt id, then schedules MSG_SUCCESS and
 * posts the device location. Codes 4 and 5 open a choice dialog, and a reply that fails to parse
 * opens a prompt. All reply handling reaches the UI through mHandler. After success the handler
 * either closes the screen, shows a link dialog, or shows an invite QR panel and polls its scan
 * status every second. finish() turns the state held in type and mPhotoPath into the result sent
 * back to the caller.
 */
package com.solrenix.lib.ui.ticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.LocationUtil;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.PermissionUtil;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib.util.Utils;
import com.solrenix.lib_common_ui.AnimationController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示照片和参与数
 */
public class UpTicketToNetActivity extends Activity {

	/**
	 * What codes for messages sent to mHandler; the scan-status retry uses the literal 294 instead
	 * of a constant.
	 */
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_LOADCATCH = 2;
	private static final int MSG_LOADCATCHONE = 4;
	private static final int MSG_LOADCATCHTWO = 5;

	/**
	 * Required: onCreate reads it from the extras, and init and uploadFileParam both open it as a
	 * File without a null check.
	 */
	public String picPath = null;
	private ImageView imagejian;
	private ImageView imagejia;
	private TextView textNUM;
	private TextView upText;
	private ImageView image;
	private String mDrugid="";
	private String mFrom="";
	private boolean mIsAct=false;// 是否是活动
	private boolean mIsHideCommon=false;// 是否屏蔽（广告——mIsAct）数据
	private String mTopicId="";
	private String mYaoqingjifen="";
	private String mDrugname="";

	private String filename="";// 照片名字

	/**
	 * Empty on the first upload; set from replies with error code 4 or 5, so the next upload sends
	 * it back to the server.
	 */
	private String ai_id = "";// 服务器返回的ai_id
	/**
	 * finish() reads this: "0" (default) returns the upload result, "1" (back arrow) returns a
	 * cancel, "2" returns a retake.
	 */
	public String type = "0";// 结束时返回的结果类型

	String mPhotoErwei="";// 二维码
	String mLink="";//  跳转的链接
	String mLink_Title="";// 页面标题
	/**
	 * Set to true only when the link dialog is shown; passed back to the caller in the upload
	 * result.
	 */
	private boolean mHaveLink=false;// 是否有链接并跳转

	private TextView mInviteRemind;

	private RelativeLayout mInviteLayout;// 推荐二维码布局
	private ImageView mInvitImage;// 推荐二维码
	private TextView mInviteRedText;// 推荐学分
	private RelativeLayout mInviteInfoLayout;// 点击邀请信息
	private RelativeLayout mInviteSuccessLayout;// 邀请成功
	private TextView mInviteSuccessText;// 邀请成功文字

	private DisplayImageOptions mOptionsCode;

	private String medicine_id,brand_id,standard_id;

	SimpleDateFormat timeStampFormat;// 时间

	private Call postInfoCall;

	private TextView mInviteSuccessText1;
	
	/**
	 * Stay 0 until the location callback succeeds; PostLocation sends whatever is current, so with
	 * no fix yet the form carries "0.0".
	 */
	protected double mLongitude=0;
	protected double mLatitude=0;
	
	private RelativeLayout mXpLayout;
	private Call mPostLocationCall;
	private Call mScanResultCall;
	
	private String mEvent="";
	
	private LinearLayout mFinishLayout;
	private TextView mFinishText;

	//提示对话框
	private MyPromptDialog mLimitNumDialog;

	private UpTicketDialog mUpTicketDialog;

	private SharedPreferences mShowTicketGuideSP;
	private ImageView mIvChangeNunGuide;
	private boolean mShowGuide=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_up_ticket_to_net);

		// getExtras() must be non-null here; each optional string below keeps its "" default when
		// its extra is absent.
		picPath = getIntent().getExtras().getString("photo_path");
		if(getIntent().getExtras().getString("id")!=null)
			mDrugid=getIntent().getExtras().getString("id");
		mIsAct=getIntent().getBooleanExtra("isAct", false);
		mIsHideCommon=getIntent().getBooleanExtra("isHideCommon", false);
		if(getIntent().getExtras().getString("drugname")!=null)
			mDrugname=getIntent().getExtras().getString("drugname");
		if(getIntent().getExtras().getString("topicid")!=null)
			mTopicId=getIntent().getExtras().getString("topicid");
		if(getIntent().getExtras().getString("yaoqingjifen")!=null)
			mYaoqingjifen=getIntent().getExtras().getString("yaoqingjifen");
		if(getIntent().getExtras().getString("com.solrenix.app.webactivity.fromid")!=null)
			mFrom=getIntent().getExtras().getString("com.solrenix.app.webactivity.fromid");
		if(getIntent().getStringExtra("com.solrenix.newapp.WebActivity.EVENT")!=null)
			mEvent=getIntent().getStringExtra("com.solrenix.newapp.WebActivity.EVENT");
		if(getIntent().getExtras().getString("filename")!=null)
			filename=getIntent().getExtras().getString("filename");
		else
			filename = System.currentTimeMillis() + Constant.mUserName + ".jpg";
		mShowTicketGuideSP = getSharedPreferences("com.solrenix.newapp.ui.fragment.UploadTicketFragment.SHOW_TICKET_GUIDE", Context.MODE_PRIVATE);
		// A missing key counts as true, so the guide overlay shows until something stores false.
		mShowGuide = mShowTicketGuideSP.getBoolean("show_ticket_guide", true);
		
		// Fixed ids sent unchanged in every upload form.
		brand_id="12";
		medicine_id="5";
		standard_id="20";

		init();

	}

	private void init() {

		findViewById(R.id.arrowView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = "1";
				finish();
			}
		});

		image = (ImageView) findViewById(R.id.image);


		File mphopath = new File(picPath);

		// A scaled bitmap is tried first and kept in bmp so onDestroy can recycle it; when it is
		// null, Glide loads the file directly.
		bmp = Utils.getimage(picPath,1024);
		if(bmp!=null){
			image.setImageBitmap(bmp);
		}else{
			Glide.with(getApplicationContext()).load(mphopath).into(image);
		}

		TextView mtext = (TextView) findViewById(R.id.titleYao);
		if(TextUtils.isEmpty(mDrugname))
			mtext.setText("普通小票  ");
		else
			mtext.setText("活动药名称：  "+mDrugname);

		imagejian = (ImageView) findViewById(R.id.imagejian);
		textNUM = (TextView) findViewById(R.id.textNUM);
		imagejia = (ImageView) findViewById(R.id.imagejia);
		upText = (TextView) findViewById(R.id.upText);

		imagejian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The count is parsed back from the TextView on each tap and stays in 1..99: "5"
				// becomes "4", and at "1" the minus button leaves it at "1".
				if (textNUM.getText().toString().equals("1")) {
					textNUM.setText("1");
				} else {
					textNUM.setText(""
							+ (Integer.valueOf(textNUM.getText().toString()) - 1));
				}

			}
		});
		imagejia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// At "99" the plus button leaves it unchanged; otherwise the value goes up by one,
				// e.g. "98" becomes "99".
				if (textNUM.getText().toString().equals("99")) {
					textNUM.setText("99");
				} else {
					textNUM.setText(""
							+ (Integer.valueOf(textNUM.getText().toString()) + 1));
				}
			}
		});

		upText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The upload button always sends ticket type "0".
				uploadFileParam("0");

			}
		});
		
		mFinishLayout= (LinearLayout) findViewById(R.id.finish_layout);
		mFinishText= (TextView) findViewById(R.id.finish_text);
		
		// 邀请
		mInviteLayout = (RelativeLayout) findViewById(R.id.invite_layout);
		mInvitImage = (ImageView) findViewById(R.id.invite_image);
		mInviteRedText = (TextView) findViewById(R.id.invite_red_text);
		mInviteInfoLayout= (RelativeLayout) findViewById(R.id.inviteinfo_layout);
		mInviteSuccessLayout= (RelativeLayout) findViewById(R.id.invitesuccess_layout);
		mInviteRemind= (TextView) findViewById(R.id.invitesuccess_text3);
		mInviteSuccessText1= (TextView) findViewById(R.id.invitesuccess_text1);
		mInviteSuccessText= (TextView) findViewById(R.id.invitesuccess_text2);
		
		mXpLayout= (RelativeLayout) findViewById(R.id.xp_layout);

		//加载二维码图片
		mOptionsCode = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// Location is requested only after the permission is granted, and the result is only
		// stored. A denial or a failed fix leaves both coordinates at 0.
		PermissionUtil.requestPermission(this, PermissionUtil.ACCESS_FINE_LOCATION, new PermissionUtil.PermissionCallBack() {
			@Override
			public void granted(String mPermissionName) {
				//定位信息上传
				LocationUtil.getCurrentLocation(UpTicketToNetActivity.this, new LocationUtil.LocationCallBack() {
					
					@Override
					public void onSuccess(Location mLocation) {
						mLongitude=mLocation.getLongitude();
						mLatitude=mLocation.getLatitude();
					}
					
					@Override
					public void onFail(String errorString) {

					}
				});
			}

			@Override
			public void denied(String mPermissionName) {

			}
		});

		mIvChangeNunGuide = (ImageView)findViewById(R.id.iv_change_num_guide);
		// Tapping the overlay only hides the view; the stored preference is not changed here.
		if(mShowGuide){
			mIvChangeNunGuide.setVisibility(View.VISIBLE);
			mIvChangeNunGuide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mIvChangeNunGuide.setVisibility(View.GONE);
				}
			});
		}else{
			mIvChangeNunGuide.setVisibility(View.GONE);
		}

	}

	// 上传图片的接口
	public void uploadFileParam(String ticketType) {

		// Cancels any upload still in flight, so the latest request alone drives the screen.
		if(postInfoCall!=null){
			postInfoCall.cancel();
		}
		LoadingDialog.newInstance(this).show(false,false);

		File fmuch = new File(picPath);

		//创建上传的参数
		String timestampstring = "" +(System.currentTimeMillis()) / 1000;

		String mSign = UtilsTool.getSign(timestampstring).trim();
		MediaType MEDIA_TYPE_PNG = MediaType.parse("image/*");
		RequestBody requestBody = RequestBody.create(MEDIA_TYPE_PNG, fmuch);
		// This local name comes from the picked file and shadows the filename field; it is what
		// the form sends.
		String filename=fmuch.getName();
		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("receiptfile", filename, requestBody).addFormDataPart("brand_id",brand_id).addFormDataPart("standard_id",standard_id).addFormDataPart("member_phone",Constant.mUserName)
				.addFormDataPart("version",Constant.mVersion).addFormDataPart("medicine_id",medicine_id).addFormDataPart("drug_id",mDrugid)
				.addFormDataPart("drug_name",mDrugname).addFormDataPart("count",""+textNUM.getText().toString()).addFormDataPart("ai_id",ai_id)
				.addFormDataPart("event",mEvent)
				.addFormDataPart("unixtime",timestampstring).addFormDataPart("sign", mSign).addFormDataPart("from", mFrom)
				.addFormDataPart("type",ticketType).addFormDataPart("filename", filename);
		
		postInfoCall = MyOkHttp.requestPostFileBySyn(UpTicketToNetActivity.this, "https://api.ticketapp.example/receipt_ai.php", builder, new ReqCallBack<String>() {

			@Override
			public void onReqSuccess(String result) {

				LoadingDialog.hides();
				Message infoOK = new Message();
				infoOK.what = 292;
				mHandler.sendMessage(infoOK);

				try {
					JSONObject mjson = new JSONObject(result);

					// Only codes "1", "4" and "5" are acted on; any other code, or a reply without
					// error_code, leaves the screen with the loading dialog hidden.
					if(mjson.has("error_code")){
						if(mjson.getString("error_code").equals("1")){// 成功

							if(mjson.has("erwei"))
								mPhotoErwei=mjson.getString("erwei");
							if(mjson.has("after_url"))
								mLink=mjson.getString("after_url");
							if(mjson.has("after_title"))
								mLink_Title=mjson.getString("after_title");

							if (mjson.has("pic")) {// 返回的大图路径
								mPhotoPath = mjson.getString("pic");
							}
							if (mjson.has("picthumb")) {// 返回的缩略图路径
								mPicthumb = mjson.getString("picthumb");
							}
							if (mjson.has("receipt_id")) {// 返回的小票id
								mReceipt_id = mjson.getInt("receipt_id");
							}

							// Only status "1" continues. MSG_SUCCESS is delayed 1000 ms, and
							// PostLocation runs at once with the receipt id just parsed. Any other
							// status keeps the stored fields without further action.
							if(mjson.has("status")){
								String status = mjson.getString("status");
								if (status.equals("1")) {

									Message successMsg = mHandler.obtainMessage();
									successMsg.what = MSG_SUCCESS;
									successMsg.obj = "1";
									mHandler.sendMessageDelayed(successMsg,1000);

									PostLocation();
								}
							}

						}else if(mjson.getString("error_code").equals("4")){// 弹窗提示信息
							// The dialog opens only when msg is present; ai_id is stored first so
							// a re-upload from that dialog carries it.
							if(mjson.has("msg")){
								if (mjson.has("ai_id")) {// 返回的ai_id
									ai_id = mjson.getString("ai_id");
								}
								sendUploadError1(mjson.getString("msg"));
							}
						}else if(mjson.getString("error_code").equals("5")){// 弹窗提示信息
							if(mjson.has("msg")){
								if (mjson.has("ai_id")) {// 返回的ai_id
									ai_id = mjson.getString("ai_id");
								}
								sendUploadError2(mjson.getString("msg"));
							}
						}
					}

				} catch (JSONException e) {// 解析异常

					// A reply that is not valid JSON is shown to the user as raw text in the
					// prompt dialog.
					sendUploadErrorMsg(result);// 出错了
				}
			}

			@Override
			public void onReqFailed(String errorString) {
				LoadingDialog.hides();
				// The error string "0" is replaced by a generic server-error text; any other error
				// text is shown as is.
				if(errorString.equals("0")){
					sendUploadErrorMsg("服务器错误");// 出错了
				}else{
					sendUploadErrorMsg(errorString);// 出错了
				}

			}
		});


	}

	/**
	 * Posts the drug id, receipt id and current coordinates as a signed form. It depends on
	 * mReceipt_id from the upload reply, and the server's answer is not used.
	 */
	public void PostLocation(){

		//创建上传的参数
		String timestampstring = "" +(System.currentTimeMillis()) / 1000;

		String mSign = UtilsTool.getSign(timestampstring).trim();

		final RequestBody uploadWidthFormBody = new FormBody.Builder()
				.add("drug_id", mDrugid)
				.add("receipt_id", mReceipt_id+"")
				.add("longitude",mLongitude+"")
				.add("latitude",mLatitude+"")
				.add("version", Constant.mVersion)
				.add("member_phone", Constant.mUserName)
				.add("unixtime", timestampstring)
				.add("sign",mSign).build();


		mPostLocationCall = MyOkHttp.requestPostBySyn(UpTicketToNetActivity.this, "https://api.ticketapp.example/wap/w.php?action=receiptPosition", uploadWidthFormBody, new ReqCallBack<String>() {
			@Override
			public void onReqSuccess(String result) {
				if(mPostLocationCall!=null){
					mPostLocationCall.cancel();
				}
			}

			@Override
			public void onReqFailed(String errorString) {

			}
		});
	}

	/**
	 * Each of the three helpers sends text to mHandler with its own what code, which decides the
	 * dialog type.
	 */
	private void sendUploadErrorMsg(String result){
		
		Message infoOK = new Message();
		infoOK.what = MSG_LOADCATCH;
		infoOK.obj = result;
		mHandler.sendMessage(infoOK);
	}

	private void sendUploadError1(String result){
		Message infoOK = new Message();
		infoOK.what = MSG_LOADCATCHONE;
		infoOK.obj = result;
		mHandler.sendMessage(infoOK);
	}
	
	private void sendUploadError2(String result){
		Message infoOK = new Message();
		infoOK.what = MSG_LOADCATCHTWO;
		infoOK.obj = result;
		mHandler.sendMessage(infoOK);
		
	}
	
	private String mPhotoPath;
	private String mPicthumb;
	private int mReceipt_id;
	private String mRemindPid = "";
	private String mRemindName = "";
	private String mRemindPic = "";


	/**
	 * Runs on the main thread's looper, so every view change from a network reply goes through
	 * here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_SUCCESS://
				// With no topic, QR code or link there is nothing to show, so the screen closes at
				// once and finish() returns the upload result, because type is still "0".
				if(TextUtils.isEmpty(mTopicId)&&TextUtils.isEmpty(mPhotoErwei)&&TextUtils.isEmpty(mLink)){
					UpTicketToNetActivity.this.finish();
				}else{
					// A returned link takes priority: the link dialog shows and the invite panel
					// and polling are skipped.
					if(!TextUtils.isEmpty(mLink)){
						UpLoadSuccessDialog mUpLoadSuccess = new UpLoadSuccessDialog(UpTicketToNetActivity.this, R.style.dialog
								, mLink, mLink_Title);
						mHaveLink=true;
						mUpLoadSuccess.show();
					}else{
						// 分享二维码
						if(TextUtils.isEmpty(mPhotoErwei)){
							mInviteLayout.setVisibility(View.GONE);
						}else{
							try{
								// If the QR image runs out of memory, the handler runs gc and
								// clears the loader's disk cache. It then calls displayImage again
								// without the code's address.
								ImageLoader.getInstance().displayImage(mPhotoErwei, mInvitImage, mOptionsCode);
							}catch(OutOfMemoryError e){
								System.gc();
								ImageLoader.getInstance().clearDiskCache(); // 清除磁盘缓存
								ImageLoader.getInstance().displayImage("", mInvitImage, mOptionsCode);
							}
						}
						// The credit badge shows "+" followed by the value passed in, e.g. "+10";
						// it is hidden when no value was passed.
						if(TextUtils.isEmpty(mYaoqingjifen)){
							mInviteRedText.setVisibility(View.GONE);
						}else{
							mInviteRedText.setText("+"+mYaoqingjifen);
							mInviteRedText.setVisibility(View.VISIBLE);
						}
						if(TextUtils.isEmpty(mTopicId)){
							mXpLayout.setVisibility(View.GONE);
						}

						// The finish panel slides in over 300 ms before its click handlers are
						// set; polling for the QR scan then starts.
						new AnimationController().slideIn(mFinishLayout,300,0);
						mFinishLayout.setVisibility(View.VISIBLE);
						// 设置点击事件
						mFinishText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						mInviteLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The info layout is only made visible, never hidden, by this
								// click.
								if(mInviteInfoLayout.getVisibility()!=View.VISIBLE){
									new AnimationController();
									mInviteInfoLayout.setVisibility(View.VISIBLE);
								}
							}
						});
						mInviteSuccessText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						mXpLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
						getScanResult();// 获取扫码结果
					}
				}

				break;
			case MSG_LOADCATCH://
				String msgStr = (String) msg.obj;
				showErrorCancelDialog(msgStr);
				break;
			case MSG_LOADCATCHONE://
				String msgStr1 = (String) msg.obj;
				// Code 4 offers re-upload, retake or cancel.
				showErrorDialog(msgStr1,"重新上传","重拍小票","取消操作");
				break;
			case MSG_LOADCATCHTWO://
				String msgStr2 = (String) msg.obj;
				// Code 5 offers manual review instead of re-upload, with the same other two
				// choices.
				showErrorDialog(msgStr2,"人工审核","重拍小票","取消操作");
				break;
			case 294:
				// Retry of the scan-status poll, posted one second after each reply that does not
				// report success.
				getScanResult();// 获取扫码结果
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Asks the server whether the invite QR was scanned for this receipt and sends the current
	 * time. Each successful reply whose stat is not "1" schedules message 294, so polling repeats
	 * every second. It stops on stat "1", on a failed request (which posts nothing), or when
	 * onDestroy clears the handler.
	 */
	private void getScanResult(){

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		String time = sdf.format(new Date());

		mScanResultCall = MyOkHttp.requestGetBySyn(UpTicketToNetActivity.this, "https://api.ticketapp.example/wap/w.php?action=geterweistat"+"&"
				+"receipt_id="+mReceipt_id+"&get_time="+time+"&from="+mFrom, "", new ReqCallBack<String>() {

					@Override
					public void onReqSuccess(String result) {
						String mStat="";
						try{
							JSONObject mjson = new JSONObject(result);

							if (mjson.has("stat")) {
								mStat = mjson.getString("stat");
							}
							if (mjson.has("pid")) {
								mRemindPid = mjson.getString("pid");
							}
							if (mjson.has("name")) {
								mRemindName = mjson.getString("name");
							}
							if (mjson.has("avatar")) {
								String mRemindPic1 = mjson.getString("avatar");
								// Turns the server's file-system path for the avatar into a web
								// address by swapping the path prefix for the site's base address.
								mRemindPic = mRemindPic1.replaceAll(
										"/var/www/html/", "https://api.ticketapp.example/");
							}

						}catch (JSONException e) {
							// A reply that fails to parse leaves mStat empty, which falls through
							// to the retry branch below.
							e.printStackTrace();
						}
						
						// On stat "1" the info layout is swapped for the success layout, and the
						// text shows the credit amount passed in.
						if(mStat.equals("1")){// 成功
							mInviteInfoLayout.setVisibility(View.GONE);
							mInviteSuccessLayout.setVisibility(View.VISIBLE);
							mInviteSuccessText1.setText("邀请顾客成功！"+mYaoqingjifen+"学分已发放！");
							mInviteRemind.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
						}else{// 还没成功
							Message msg=new Message();
							msg.what=294;
							mHandler.sendMessageDelayed(msg, 1000);

						}

					}

					@Override
					public void onReqFailed(String errorString) {

					}
				});
	}

	private void showErrorCancelDialog(String msg){
		mLimitNumDialog = new MyPromptDialog(UpTicketToNetActivity.this, R.style.MyDialog, msg);
		// Not cancelable, so the user must use the dialog's own buttons to leave it.
		mLimitNumDialog.setCancelable(false);
		mLimitNumDialog.show();
	}

	private void showErrorDialog(String msg,String btn1,String btn2,String btn3){
		mUpTicketDialog = new UpTicketDialog(UpTicketToNetActivity.this, R.style.MyDialog, msg,btn1,btn2,btn3);
		// Not cancelable, for the same reason: only the three buttons close it.
		mUpTicketDialog.setCancelable(false);
		mUpTicketDialog.show();
	}



	private Bitmap bmp = null;

	@Override
	public void finish() {

		// Under "0", a result is set only when the upload reply gave a "pic" path. Without one,
		// this branch sets nothing and the caller gets whatever result was set before.
		if (type.equals("0")) {
			if (!TextUtils.isEmpty(mPhotoPath)) {
				timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
				// Timestamp in the form year_month_day_hour_minute_second, taken at finish time
				// and not at upload time.
				String timeStamp = timeStampFormat.format(new Date());
				// 保存每次拍照的信息
				Intent intent = new Intent();
				intent.putExtra("com.solrenix.app.ticketactivity.photouri", mPhotoPath);
				intent.putExtra("com.solrenix.app.ticketactivity.picbitmap", picPath);
				intent.putExtra("com.solrenix.app.ticketactivity.phototime", timeStamp);
				intent.putExtra("com.solrenix.app.ticketactivity.picthumb", mPicthumb);
				intent.putExtra("com.solrenix.app.ticketactivity.photoerwei", mPhotoErwei);
				intent.putExtra("com.solrenix.app.ticketactivity.photoisact", mIsAct);
				intent.putExtra("com.solrenix.app.ticketactivity.havelink", mHaveLink);
				setResult(TicketActivity.RESULT_UPLOADED, intent);
			}

		} else if (type.equals("1")) {
			setResult(TicketActivity.RESULT_CANCEL, new Intent());
		} else if (type.equals("2")) {
			setResult(TicketActivity.RESULT_RETAKE, new Intent());
		}
		// Leaving the screen drops any upload still in flight, so its callback cannot act on a
		// finished activity.
		if(postInfoCall!=null)
			postInfoCall.cancel();
		
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Frees the preview bitmap that init decoded; Glide-loaded previews leave bmp null.
		if (bmp != null)
			bmp.recycle();

		if(postInfoCall!=null)
			postInfoCall.cancel();
		if(mScanResultCall!=null)
			mScanResultCall.cancel();
		// Removes a pending MSG_SUCCESS and any queued 294 retry, which ends the scan-status
		// polling loop.
		mHandler.removeCallbacksAndMessages(null);
		
		super.onDestroy();
	}

}
