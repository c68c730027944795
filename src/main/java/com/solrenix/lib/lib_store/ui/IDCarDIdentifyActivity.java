/*
 * Walks the user through photographing an identity card, filling the name and number from text
 * recognition, and submitting them with the photo. Tapping the card image shows a sample overlay.
 * Tapping that overlay or its button opens a camera/gallery sheet, whose buttons check permissions
 * and start OCRUtils capture. onActivityResult then shows the saved photo and fills both fields
 * from recognition. The commit button's selected state follows checkIsSelect. Confirming chains
 * uploadImage, which sets mIDCardUrl, into commit, which posts the form. After saving, a stored
 * true name that differs from the entered one is overwritten and a notice is shown before
 * finishing.
 */
package com.solrenix.lib.lib_store.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.OCRUtils;
import com.solrenix.lib.lib_base.ParseUtil;
import com.solrenix.lib.lib_base.PermissionUtil;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib_common_ui.AnimationController;
import com.solrenix.lib_common_ui.BaseActivity;

import java.io.File;
import java.lang.reflect.Field;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Handles clicks itself for the back arrow, the card image, the overlay button and the commit
 * button; other views get anonymous listeners in initView.
 */
public class IDCarDIdentifyActivity extends BaseActivity implements View.OnClickListener{
    TextView mTitlename;
    ImageView mLeftarrow;
    EditText mTvIdcardName;
    EditText mTvIdcardNum;
    TextView mTvCommit;
    ImageView mIvTakeIdcard;

    // 身份证？ 银行卡？
    private int currentType = -1;

    //选择照片弹窗
    private RelativeLayout mSelectpic;
    /**
     * Sheet holding the three picker buttons, shown and hidden together with its mSelectpic
     * backdrop.
     */
    private RelativeLayout mPicSelectItem;
    private Button mTakePic, mGalleryPic, mTakePickerClose;

    private ImageView mIvIDcardBg;
    private LinearLayout mLlcardDemo;
    private TextView mTvCardDemo;
    private ImageView mIvCardDemo;
    private AnimationController animationController;
    private File mIDCardFile;//证件照片文件
    /**
     * Set only from the "url" key of a successful upload response, and sent as id_img by commit.
     */
    private String mIDCardUrl;
    private TextView mTvTipsInfo;
    /**
     * Shown above the form only when the starting Intent carried a non-empty TIPS_INFO extra.
     */
    private String mTipsInfo = "";
    /**
     * Intent extra key that callers use to pass the tips text read in onCreate.
     */
    public static final String TIPS_INFO = "IDCarDIdentifyActivity.TIPS_INFO";
    TextView mTvIdcardHint;
    /**
     * Empty when no stored name exists, which selects the generic hint and skips the mismatch
     * notice after saving.
     */
    private String mUserTrueName = "";
    /**
     * Preferences file "userid"; commit writes an updated true_name back to it.
     */
    private SharedPreferences mUserinfoSP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_id_card_identify);
        Intent mIntent = getIntent();
        if (mIntent != null) {
            String info = mIntent.getStringExtra(TIPS_INFO);
            // A null or empty extra keeps the default empty text, so the tips view keeps its
            // layout text.
            if (!TextUtils.isEmpty(info)) {
                mTipsInfo = mIntent.getStringExtra(TIPS_INFO);
            }
        }
        // Must run before the title is set, because mTitlename is looked up inside initView.
        initView();
        mTitlename.setText("身份验证");

        OCRUtils.initAccessTokenWithAkSk(this);
    }

    public void initView(){
        // Read before the views are bound, since the hint text chosen below depends on the stored
        // name.
        mUserinfoSP = getApplication().getSharedPreferences("userid", Context.MODE_PRIVATE);
        mUserTrueName = mUserinfoSP.getString("true_name", "");

        mTitlename = (TextView)findViewById(R.id.titlename);
        mLeftarrow = (ImageView)findViewById(R.id.leftarrow);
        mTvTipsInfo = (TextView) findViewById(R.id.tv_tips_info);
        mTvIdcardName = (EditText)findViewById(R.id.tv_idcard_name);
        mTvIdcardHint = (TextView) findViewById(R.id.tv_idcard_hint);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        mTvIdcardNum = (EditText)findViewById(R.id.tv_idcard_num);
        mIvTakeIdcard = (ImageView)findViewById(R.id.iv_take_idcard);
        // Name and number cannot be typed into until recognition of a photo answers in
        // onActivityResult; when it fails they are left to be typed.
        mTvIdcardName.setFocusable(false);
        mTvIdcardName.setFocusableInTouchMode(false);
        mTvIdcardNum.setFocusable(false);
        mTvIdcardNum.setFocusableInTouchMode(false);
        mIvIDcardBg = (ImageView)findViewById(R.id.iv_idcard_bg);
        mLlcardDemo = (LinearLayout)findViewById(R.id.ll_card_demo);
        mTvCardDemo = (TextView)findViewById(R.id.tv_card_demo);
        mIvCardDemo = (ImageView)findViewById(R.id.iv_card_demo);
        mSelectpic = (RelativeLayout)findViewById(R.id.bkgSelect);
        mPicSelectItem = (RelativeLayout)findViewById(R.id.picSelectItem);
        mTakePic = (Button)findViewById(R.id.takePic);
        mGalleryPic = (Button)findViewById(R.id.galleryPic);
        mTakePickerClose = (Button)findViewById(R.id.close);
        mLeftarrow.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mIvTakeIdcard.setOnClickListener(this);
        mTvCardDemo.setOnClickListener(this);
        // Shared by the sheet's slide-in and slide-out calls, each lasting 300 ms.
        animationController = new AnimationController();
        if (!TextUtils.isEmpty(mTipsInfo)) {
            mTvTipsInfo.setText(mTipsInfo);
        }

        // Names the stored person in the hint when a true name is saved, otherwise asks for the
        // user's own card.
        if (TextUtils.isEmpty(mUserTrueName)) {
            mTvIdcardHint.setText("温馨提示：请上传本人真实身份证");
        } else  {
            mTvIdcardHint.setText("温馨提示：请您上传" + mUserTrueName + "署名的身份证件");
        }

        // Closing by button or by tapping the backdrop hides the backdrop and the sheet the same
        // way.
        mTakePickerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectpic.setVisibility(View.GONE);
                mPicSelectItem.setVisibility(View.GONE);
                animationController.slideOut(mPicSelectItem, 300, 0);
            }
        });
        //根布局监听
        mSelectpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectpic.setVisibility(View.GONE);
                mPicSelectItem.setVisibility(View.GONE);
                animationController.slideOut(mPicSelectItem, 300, 0);
            }
        });
        // Both watchers re-run checkIsSelect after every change, including setText calls made by
        // recognition, so the commit button's look follows the fields.
        mTvIdcardName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkIsSelect();
            }
        });
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkIsSelect();
            }
        };
        mTvIdcardNum.addTextChangedListener(textWatcher);
        // Asks for CAMERA and, only once it is granted, WRITE_EXTERNAL_STORAGE; a denial at either
        // step leaves the sheet open and does nothing more.
        mTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查照相和存储权限
                PermissionUtil.requestPermission(IDCarDIdentifyActivity.this, PermissionUtil.CAMERA, new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void granted(String permission) {
                        PermissionUtil.requestPermission(IDCarDIdentifyActivity.this, PermissionUtil.WRITE_EXTERNAL_STORAGE, new PermissionUtil.PermissionCallBack() {
                            @Override
                            public void granted(String permission) {
                                mSelectpic.setVisibility(View.GONE);
                                mPicSelectItem.setVisibility(View.GONE);
                                if (currentType == 1) {
                                    // Source argument 1 marks the camera button; the gallery
                                    // button passes 2 with the same permission chain.
                                    OCRUtils.ocrIDCard(IDCarDIdentifyActivity.this,1);
                                } else if (currentType == 2){
                                    OCRUtils.ocrBankCard(IDCarDIdentifyActivity.this, 1);
                                }
                            }
                            @Override
                            public void denied(String permission) { }
                        });
                    }
                    @Override
                    public void denied(String permission) { }
                });
            }
        });
        mGalleryPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查存储权限和照相权限
                PermissionUtil.requestPermission(IDCarDIdentifyActivity.this, PermissionUtil.CAMERA, new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void granted(String permission) {
                        PermissionUtil.requestPermission(IDCarDIdentifyActivity.this, PermissionUtil.WRITE_EXTERNAL_STORAGE, new PermissionUtil.PermissionCallBack() {
                            @Override
                            public void granted(String permission) {
                                mSelectpic.setVisibility(View.GONE);
                                mPicSelectItem.setVisibility(View.GONE);
                                if (currentType == 1) {
                                    OCRUtils.ocrIDCard(IDCarDIdentifyActivity.this,2);
                                } else if (currentType == 2){
                                    OCRUtils.ocrBankCard(IDCarDIdentifyActivity.this, 2);
                                }

                            }
                            @Override
                            public void denied(String permission) { }
                        });
                    }
                    @Override
                    public void denied(String permission) { }
                });
            }
        });
        //点击证件引导背景的监听
        mLlcardDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlcardDemo.setVisibility(View.GONE);
                if (currentType == 1) {
                    animationController.slideIn(mPicSelectItem, 300, 0);
                    mSelectpic.setVisibility(View.VISIBLE);
                    mPicSelectItem.setVisibility(View.VISIBLE);
                } else if (currentType == 2) {
                    animationController.slideIn(mPicSelectItem, 300, 0);
                    mSelectpic.setVisibility(View.VISIBLE);
                    mPicSelectItem.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the sample overlay; the picker sheet is not checked here, so back with
        // it open leaves the screen.
        if (mLlcardDemo.getVisibility() == View.VISIBLE) {
            mLlcardDemo.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.leftarrow) {
            onBackPressed();
        } else if (id == R.id.iv_take_idcard) {
            // Type 1 makes the picker buttons call OCRUtils.ocrIDCard.
            currentType = 1;
            mLlcardDemo.setVisibility(View.VISIBLE);
            // A failure to load the sample drawable is only logged; the overlay is still shown.
            try {
                mIvCardDemo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_idcard_demo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_card_demo) {
            mLlcardDemo.setVisibility(View.GONE);
            if (currentType == 1) {
                animationController.slideIn(mPicSelectItem, 300, 0);
                mSelectpic.setVisibility(View.VISIBLE);
                mPicSelectItem.setVisibility(View.VISIBLE);
            } else if (currentType == 2) {
                animationController.slideIn(mPicSelectItem, 300, 0);
                mSelectpic.setVisibility(View.VISIBLE);
                mPicSelectItem.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.tv_commit) {
            // Also refreshes the button's selected state; with either field empty nothing happens
            // and no message is shown.
            if (checkIsSelect()) {
                // 弹窗提示
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请再次确定您的身份信息正确性");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading dialog opened here is hidden by the upload failure callback
                        // or by commit's callbacks.
                        LoadingDialog.newInstance(IDCarDIdentifyActivity.this).show();
                        // Type "2" only affects how uploadImage builds the part's file name.
                        uploadImage(mIDCardFile, "2");
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }


    /**
     * Deselects first, so every early return leaves the button unselected. For example, name
     * filled and number empty gives false. Text is not trimmed, so a lone space counts as filled.
     */
    public boolean checkIsSelect(){
        mTvCommit.setSelected(false);
        if(mTvIdcardName.getText().toString().equals("")){
            return false;
        }
        if(mTvIdcardNum.getText().toString().equals("")){
            return false;
        }
        mTvCommit.setSelected(true);
        return true;
    }

    public void commit(){
        // Seconds since the epoch as a string; the same string is signed and sent as unixtime.
        String unixtime = "" + (System.currentTimeMillis() / 1000);
        String sign = UtilsTool.getSign(unixtime).trim();
        // Built from the current field text, so edits made after recognition are what gets saved.
        FormBody body = new FormBody.Builder()
                .add("member_phone", Constant.mUserName)
                .add("version", Constant.mVersion)
                .add("unixtime", unixtime)
                .add("sign", sign)
                .add("true_name", mTvIdcardName.getText().toString())
                .add("id_num", mTvIdcardNum.getText().toString())
                .add("id_img", mIDCardUrl)
                .build();
        MyOkHttp.requestPostBySyn(this, "https://api.pharmacy.example/wap/start.php?action=save_realauth", body, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LoadingDialog.hides();
                LoadingDialog.hides();
                // Result is set before either branch, so the caller sees RESULT_OK whether or not
                // the notice is shown.
                setResult(RESULT_OK);
                // Only a non-empty stored name that differs from the trimmed entry counts as a
                // mismatch. For example, stored "A" with entry " B " stores "B" and shows the
                // notice; an empty stored name finishes at once.
                if (!TextUtils.isEmpty(mUserTrueName) && !TextUtils.equals(mUserTrueName, mTvIdcardName.getText().toString().trim())) {
                    mUserTrueName = mTvIdcardName.getText().toString().trim();
                    SharedPreferences.Editor edit = mUserinfoSP.edit();
                    edit.putString("true_name", mTvIdcardName.getText().toString().trim());
                    // commit() writes synchronously, so the new name is on disk before the notice
                    // appears.
                    edit.commit();
                    showDiffDialog();
                } else {
                    finish();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LoadingDialog.hides();
                // An empty error message is replaced by a generic save-failed toast.
                if (errorMsg.equals("")) {
                    t("保存失败，请重试");
                } else {
                    t(errorMsg);
                }
            }
        });
    }

    private void showDiffDialog() {
        // Not cancelable, so the only way out is the positive button, which finishes the activity.
        AlertDialog.Builder builder=new AlertDialog.Builder(this)
                .setTitle("您所上传的证件信息与系统中的信息不符，我们将会以您本次上传信息为平台准确信息，为您缴纳个人所得税")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        AlertDialog dialog = builder.create();
        try {
            // Swaps the dialog's internal title TextView for a new one and turns off single-line
            // mode so the long title wraps; if a field lookup throws, the error is printed and the
            // dialog is shown normally below.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            //获得了mAlert对象
            Object mAlertController = mAlert.get(dialog);
            //替换标题控件，使长标题可多行显示
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            TextView textView = new TextView(this);
            mTitle.set(mAlertController, textView);
            dialog.show();
            ((TextView)(mTitle.get(mAlertController))).setSingleLine(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed captures are ignored, leaving any earlier photo and field text in
        // place.
        if (resultCode != RESULT_OK) {
            return;
        }

       // Only ID card capture results are handled here.
       if (requestCode == OCRUtils.REQUEST_CODE_IDCARD) {
            // Clearing both fields first deselects the commit button until recognition answers.
            mTvIdcardName.setText("");
            mTvIdcardNum.setText("");
            checkIsSelect();
            mIDCardFile = OCRUtils.getSaveIDFile(getApplicationContext());
           // Shows the photo OCRUtils saved during capture as the card background.
           Bitmap bm = BitmapFactory.decodeFile(mIDCardFile.getAbsolutePath());
           mIvIDcardBg.setImageBitmap(bm);
            OCRUtils.recIDCard(this, OCRUtils.getSaveIDFile(getApplicationContext()).getAbsolutePath(), new OCRUtils.ServiceListener() {
                @Override
                public void onResult(String name, int type, String num) {
                    // Any recognition answer, even an empty one, makes both fields editable.
                    mTvIdcardName.setFocusableInTouchMode(true);
                    mTvIdcardName.setFocusable(true);
                    mTvIdcardName.requestFocus();
                    mTvIdcardNum.setFocusableInTouchMode(true);
                    mTvIdcardNum.setFocusable(true);
                    mTvIdcardNum.requestFocus();
                    // Only when both values are empty is a failure toast shown; the empty values
                    // are still written into the fields.
                    if (TextUtils.isEmpty(name) && TextUtils.isEmpty(num)) {
                        t("识别失败，请重试");
                    }
                    mTvIdcardName.setText(name);
                    mTvIdcardNum.setText(num);
                    checkIsSelect();
                }

                @Override
                public void onError(String message) {
                    // The failure toast is posted through runOnUiThread; the focus changes below
                    // run directly in the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            t("识别失败，请重试");
                        }
                    });
                    mTvIdcardName.setFocusableInTouchMode(true);
                    mTvIdcardNum.setFocusableInTouchMode(true);
                    checkIsSelect();
                }
            });
        }
    }

    /**
     * 上传图片
     */
    public void uploadImage(File file, String type) {
        // The sign uses whole seconds, while the file name below uses milliseconds.
        long curTimeSeconds = System.currentTimeMillis() / 1000;
        String sign = UtilsTool.getSign(curTimeSeconds + "").trim();
        long curTimeMillis = System.currentTimeMillis();
        //上传图片
        String filePath = "";
        // Types "1" and "2" give the same name form, for example user "u1" at 12345 ms gives
        // "u1_12345.jpg"; any other type leaves the name empty.
        if ("1".equals(type)) {
            filePath = Constant.mUserName + "_" + curTimeMillis + ".jpg";
        } else if ("2".equals(type)) {
            filePath = Constant.mUserName + "_" + curTimeMillis + ".jpg";
        }

        // The file's bytes are sent as a generic binary part under the field name uploadedfile.
        final RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        // 设置图片参数
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("uploadedfile", filePath, requestFile)
                .addFormDataPart("member_phone", Constant.mUserName)
                .addFormDataPart("version", Constant.mVersion)
                .addFormDataPart("unixtime", curTimeSeconds + "")
                .addFormDataPart("sign", sign);
        MyOkHttp.requestPostFileBySyn(this, "https://api.pharmacy.example/upimg.php?type=2", builder, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // commit runs only after the upload answers, so the saved record always carries
                // the url returned here.
                mIDCardUrl = ParseUtil.parseString(result, "url");
                commit();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Upload failure shows the message and hides the loading dialog; commit is not
                // called.
                t(errorMsg);
                LoadingDialog.hides();
            }
        });
    }


    // 添加点击editText以外区域隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Acts only on ACTION_DOWN, and the event is always passed on so the touched view still
        // receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 判断点击位置是否在当前获得焦点的EditText之外
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns false when nothing has focus or the focused view is not an EditText, so the
        // keyboard is left alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are compared strictly. For example, a field at left 100 with width 200 keeps
            // the keyboard for x = 150, but x = 100 counts as outside and hides it.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 依赖输入法管理器隐藏输入法
     */
    private void hideKeyboard(IBinder token) {
        // A null token, such as from a view not attached to a window, is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
