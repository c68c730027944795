/*
 * Runs a two-card identity check: the user photographs or picks an ID card and then a bank card,
 * OCR fills the name, number and bank fields, and the collected data is submitted. A tap on a card
 * tile sets currentType and shows a sample panel. Tapping that panel opens a picker sheet, and the
 * camera or gallery button, once permissions are granted, starts an OCR capture for that card
 * type. onActivityResult shows the saved photo, runs recognition and fills the fields, while
 * checkIsSelect keeps the submit button's selected state in step with the inputs. Submitting
 * uploads the bank card image, then the ID card image, and finally posts the form with both
 * returned URLs, comparing the submitted name with the one stored in SharedPreferences.
 */
package com.solrenix.lib.lib_store.ui;

import android.app.Activity;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.OCRUtils;
import com.solrenix.lib.lib_base.ParseUtil;
import com.solrenix.lib.lib_base.PermissionUtil;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib_common_ui.AnimationController;
import com.solrenix.lib_common_ui.BaseActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements View.OnClickListener so that one onClick method serves the back arrow, the submit
 * button, both card tiles, both agreement rows, the agreement link and the sample text. The sheet
 * buttons and the backdrop use their own anonymous listeners.
 */
public class IDCarDVersionActivity extends BaseActivity implements View.OnClickListener {
    TextView mTitlename;
    ImageView mLeftarrow;
    EditText mTvIdcardName;
    TextView mTvIdcardHint;
    TextView mTvCommit;
    EditText mTvIdcardNum;
    TextView mTvBandcardHint;
    ImageView mIvTakeIdcard;
    ImageView mIvTakeBandcard;
    EditText mTvBandcardNum;
    EditText mTvBandName;
    private RelativeLayout mSelectpic;
    private RelativeLayout mPicSelectItem;
    private LinearLayout mLLAgree1;
    private LinearLayout mLLAgree2;
    private ImageView mIvAgree1;
    private ImageView mIvAgree2;
    private TextView mTvBindInfo;
    private LinearLayout mLlcardDemo;
    private TextView mTvCardDemo;
    private ImageView mIvCardDemo;
    private Button mTakePic;
    private Button mGalleryPic;
    private Button mTakePickerClose;
    private ImageView mIvBandcardBg;
    private ImageView mIvIDcardBg;
    /**
     * Stays -1 until a card tile is tapped. The sample panel, the sample text and both picker
     * buttons do nothing card-specific while it is neither 1 nor 2.
     */
    private int currentType = -1;// 标识当前点击的是哪个（1.身份证 2.银行卡）
    private String mIdImg = "";
    private String mFinalUpdatePicName = "";
    private AnimationController animationController ;
    private SharedPreferences mUserinfoSP;
    /**
     * Read from the "true_name" key of the "userid" preferences. It picks the ID hint text, and
     * after a successful submit it decides whether the mismatch dialog is shown.
     */
    private String mUserTrueName = "";

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_version_user);
        initView();
        mTitlename.setText("身份验证");
        // Runs after initView, so every view is bound before any capture can be started.
        OCRUtils.initAccessTokenWithAkSk(this);
    }

    public void initView() {
        // An empty default means a user with no stored name sees the generic ID hint below.
        mUserinfoSP = getApplication().getSharedPreferences("userid", Context.MODE_PRIVATE);
        mUserTrueName = mUserinfoSP.getString("true_name","");
        mTitlename = (TextView)findViewById(R.id.titlename);
        mLeftarrow = (ImageView)findViewById(R.id.leftarrow);
        mTvIdcardName = (EditText)findViewById(R.id.tv_idcard_name);
        mTvIdcardHint = (TextView)findViewById(R.id.tv_idcard_hint);
        mTvCommit = (TextView)findViewById(R.id.tv_commit);
        mTvIdcardNum = (EditText)findViewById(R.id.tv_idcard_num);
        mTvBandcardHint = (TextView)findViewById(R.id.tv_bandcard_hint);
        mIvTakeIdcard = (ImageView)findViewById(R.id.iv_take_idcard);
        mIvTakeBandcard = (ImageView)findViewById(R.id.iv_take_bandcard);
        mTvBandcardNum = (EditText)findViewById(R.id.tv_bandcard_num);
        mTvBandName = (EditText)findViewById(R.id.tv_band_name);
        // All four recognized fields start non-editable. They become editable only after an OCR
        // answer arrives for their card; when recognition fails they are left to be typed.
        mTvBandcardNum.setFocusable(false);
        mTvBandcardNum.setFocusableInTouchMode(false);
        mTvBandName.setFocusable(false);
        mTvBandName.setFocusableInTouchMode(false);
        mTvIdcardName.setFocusable(false);
        mTvIdcardName.setFocusableInTouchMode(false);
        mTvIdcardNum.setFocusable(false);
        mTvIdcardNum.setFocusableInTouchMode(false);
        mLLAgree1= (LinearLayout) findViewById(R.id.ll_agree1);
        mLLAgree2= (LinearLayout) findViewById(R.id.ll_agree2);
        mIvAgree1= (ImageView) findViewById(R.id.iv_agree1);
        mIvAgree2= (ImageView) findViewById(R.id.iv_agree2);
        mIvBandcardBg = (ImageView) findViewById(R.id.iv_bandcard_bg);
        mIvIDcardBg = (ImageView) findViewById(R.id.iv_idcard_bg);
        mTvBindInfo = (TextView) findViewById(R.id.tv_bind_info);
        mLlcardDemo = (LinearLayout) findViewById(R.id.ll_card_demo);
        mTvCardDemo = (TextView) findViewById(R.id.tv_card_demo);
        mIvCardDemo = (ImageView) findViewById(R.id.iv_card_demo);
        mSelectpic = (RelativeLayout) findViewById(R.id.bkgSelect);
        mPicSelectItem = (RelativeLayout) findViewById(R.id.picSelectItem);
        mTakePic = (Button) findViewById(R.id.takePic);
        mGalleryPic = (Button) findViewById(R.id.galleryPic);
        mTakePickerClose = (Button) findViewById(R.id.close);
        /**
         * 设置点击事件
         */
        mLeftarrow.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mIvTakeIdcard.setOnClickListener(this);
        mIvTakeBandcard.setOnClickListener(this);
        mLLAgree1.setOnClickListener(this);
        mLLAgree2.setOnClickListener(this);
        mTvBindInfo.setOnClickListener(this);
        mTvCardDemo.setOnClickListener(this);
        // Created before the close, backdrop and sample-panel listeners that call slideIn and
        // slideOut on it.
        animationController = new AnimationController();
        // The close button and the backdrop both dismiss the picker sheet the same way: both
        // layers are hidden and then slid out over 300 ms.
        mTakePickerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectpic.setVisibility(View.GONE);
                mPicSelectItem.setVisibility(View.GONE);
                animationController.slideOut(mPicSelectItem, 300, 0);
            }
        });
        mSelectpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectpic.setVisibility(View.GONE);
                mPicSelectItem.setVisibility(View.GONE);
                animationController.slideOut(mPicSelectItem, 300, 0);
            }
        });
        // Shared by the bank number, bank name and ID number fields, so any edit re-evaluates
        // whether submit can be enabled.
        TextWatcher textWatcher = new TextWatcher() {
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
        };
        mTvBandcardNum.addTextChangedListener(textWatcher);
        mTvBandName.addTextChangedListener(textWatcher);
        // For example, a stored name of "X" gives a hint asking for an ID card signed by X. An
        // empty name gives the general hint.
        if(TextUtils.isEmpty(mUserTrueName)){
            mTvIdcardHint.setText("温馨提示：请上传本人真实身份证");
        }else {
            mTvIdcardHint.setText("温馨提示：请您上传" + mUserTrueName + "署名的身份证件");
        }
        // The ID name field gets its own watcher because, besides re-checking the inputs, it
        // rewrites the bank card hint to ask for a card signed by the current trimmed name.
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
                mTvBandcardHint.setText("温馨提示：请上传" + mTvIdcardName.getText().toString().trim() + "署名的银行卡");
            }
        });
        mTvIdcardNum.addTextChangedListener(textWatcher);
        // Camera capture is gated by two nested requests: storage is asked for only after camera
        // is granted, and a denial at either step silently does nothing.
        mTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.requestPermission(IDCarDVersionActivity.this, PermissionUtil.CAMERA, new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void granted(String permission) {
                        PermissionUtil.requestPermission(IDCarDVersionActivity.this, PermissionUtil.WRITE_EXTERNAL_STORAGE, new PermissionUtil.PermissionCallBack() {
                            @Override
                            public void granted(String permission) {
                                mSelectpic.setVisibility(View.GONE);
                                mPicSelectItem.setVisibility(View.GONE);
                                // Mode 1 is passed for the camera path here. The gallery path
                                // passes 2. If currentType is still -1, the sheet is hidden and
                                // nothing is launched.
                                if (currentType == 1) {// 身份证
                                    OCRUtils.ocrIDCard(IDCarDVersionActivity.this, 1);
                                } else if (currentType == 2) {// 银行卡
                                    OCRUtils.ocrBankCard(IDCarDVersionActivity.this, 1);
                                }
                            }

                            @Override
                            public void denied(String permission) {

                            }
                        });

                    }

                    @Override
                    public void denied(String permission) {

                    }
                });
            }
        });
        // Same permission chain as the camera button, including the camera permission, but it
        // starts OCR in mode 2.
        mGalleryPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.requestPermission(IDCarDVersionActivity.this, PermissionUtil.CAMERA, new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void granted(String permission) {
                        PermissionUtil.requestPermission(IDCarDVersionActivity.this, PermissionUtil.WRITE_EXTERNAL_STORAGE, new PermissionUtil.PermissionCallBack() {
                            @Override
                            public void granted(String permission) {
                                mSelectpic.setVisibility(View.GONE);
                                mPicSelectItem.setVisibility(View.GONE);
                                if (currentType == 1) {// 身份证
                                    OCRUtils.ocrIDCard(IDCarDVersionActivity.this, 2);
                                } else if (currentType == 2) {// 银行卡
                                    OCRUtils.ocrBankCard(IDCarDVersionActivity.this, 2);
                                }
                            }

                            @Override
                            public void denied(String permission) {

                            }
                        });

                    }

                    @Override
                    public void denied(String permission) {

                    }
                });
            }
        });
        // Tapping the sample panel does the same as tapping the sample text: it hides the panel
        // and slides in the picker sheet. Both branches are identical, so any type other than 1 or
        // 2 only hides the panel.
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

    /**
     * Back closes the sample panel first if it is showing. The picker sheet is not checked here,
     * so back while it is open leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mLlcardDemo.getVisibility() == View.VISIBLE) {
            mLlcardDemo.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onClick(View view) {
        // Dispatches by view id. The id values come from the generated R class, so an if/else
        // chain is used rather than a switch.
        int id = view.getId();
        if (id == R.id.leftarrow) {
            this.onBackPressed();

        } else if (id == R.id.iv_take_idcard) {
            currentType = 1;
            mLlcardDemo.setVisibility(View.VISIBLE);
            try {
                mIvCardDemo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_idcard_demo));
            } catch (Exception e) {
                e.printStackTrace();

            }

        } else if (id == R.id.iv_take_bandcard) {
            // The bank card can be started only once both ID fields hold non-blank text, which
            // forces the ID card to be done first. Otherwise a toast asks for the ID card.
            if (!TextUtils.isEmpty(mTvIdcardName.getText().toString().trim()) && !TextUtils.isEmpty(mTvIdcardNum.getText().toString().trim())) {
                currentType = 2;
                mLlcardDemo.setVisibility(View.VISIBLE);
                try {
                    mIvCardDemo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_bandcard_demo));
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                t("请先上传身份证");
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
            // The confirm dialog appears only when every check in checkIsSelect passes. A tap on
            // an unselected submit button just re-runs the check and returns.
            if (checkIsSelect()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请再次确定您的卡号和身份信息正确性");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        LoadingDialog.newInstance(IDCarDVersionActivity.this).show();

                        // Starts the upload chain with the bank card as type "1". Its success
                        // uploads the ID card as type "2", whose success calls commit. The loading
                        // dialog stays up until commit answers or an upload fails.
                        uploadImage(mBandCardFile, "1");
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                AlertDialog ad = builder.create();
                ad.show();
            }


        } else if (id == R.id.ll_agree1) {
            // Toggles the agreement box and re-checks, so unticking either box immediately
            // deselects the submit button.
            if (!mIvAgree1.isSelected()) {
                mIvAgree1.setSelected(true);
            } else {
                mIvAgree1.setSelected(false);
            }
            checkIsSelect();
        } else if (id == R.id.ll_agree2) {
            if (!mIvAgree2.isSelected()) {
                mIvAgree2.setSelected(true);
            } else {
                mIvAgree2.setSelected(false);
            }
            checkIsSelect();
        } else if (id == R.id.tv_bind_info) {
            RouteUtil.openUrl(this, "https://api.store.example/wap/xy.html", "绑定协议");

        }
    }

    /**
     * 检测输入
     */
    public boolean checkIsSelect() {

        // Deselecting first means every early return leaves submit unselected. It becomes selected
        // only when all four fields are non-blank after trimming and both agreement boxes are
        // ticked. For example, a bank name of "  " trims to "" and returns false.
        mTvCommit.setSelected(false);

        if (mTvBandName.getText().toString().trim().equals("")) {
            return false;
        }

        if (mTvBandcardNum.getText().toString().trim().equals("")) {
            return false;
        }

        if (mTvIdcardName.getText().toString().trim().equals("")) {
            return false;
        }
        if (mTvIdcardNum.getText().toString().trim().equals("")) {
            return false;
        }

        if (!mIvAgree1.isSelected()) {
            return false;
        }
        if (!mIvAgree2.isSelected()) {
            return false;
        }

        mTvCommit.setSelected(true);

        return true;
    }

    /**
     * 提交绑卡信息
     */
    public void commit() {
        // The timestamp is whole seconds as text. For example, 5500 ms becomes "5". The same
        // string is passed to UtilsTool.getSign, so the server receives the signed value and the
        // signature together.
        String unixtime = System.currentTimeMillis() / 1000 + "";
        String sign = UtilsTool.getSign(unixtime);
        sign = sign.trim();
        // Text fields are trimmed as in checkIsSelect. bank_img and id_img carry the URLs stored
        // by the two uploads, and binding_id is always "0".
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("member_phone", Constant.mUserName);
        builder.add("version", Constant.mVersion);
        builder.add("unixtime", unixtime);
        builder.add("sign", sign);
        builder.add("name", mTvIdcardName.getText().toString().trim());
        builder.add("idnum", mTvIdcardNum.getText().toString().trim());
        builder.add("banknum", mTvBandcardNum.getText().toString().trim());
        builder.add("bank_name", mTvBandName.getText().toString().trim());
        builder.add("binding_id", "0");
        builder.add("bank_img", mBandCardUrl);
        builder.add("id_img", mIDCardUrl);
        String url = "https://api.store.example/wap/w.php?action=save_bank_info";
        MyOkHttp.requestPostBySyn(this, url, builder.build(), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LoadingDialog.hides();
                setResult(Activity.RESULT_OK);
                // When no name was stored, or the stored name equals the submitted one, the screen
                // finishes with RESULT_OK. Otherwise the new name is saved as true_name and the
                // mismatch dialog is shown; that dialog finishes the screen on confirm.
                if (TextUtils.isEmpty(mUserTrueName) || TextUtils.equals(mUserTrueName, mTvIdcardName.getText().toString().trim())) {
                    finish();
                } else {
                    mUserTrueName = mTvIdcardName.getText().toString().trim();
                    SharedPreferences.Editor editor=mUserinfoSP.edit();
                    editor.putString("true_name",mTvIdcardName.getText().toString().trim());
                    // commit() writes the preferences synchronously before the dialog appears.
                    editor.commit();
                    showDiffDialog();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LoadingDialog.hides();
                // An empty error message falls back to a generic "save failed, retry" toast.
                if (errorMsg.equals("")) {
                    t("保存失败，请重试");
                } else {
                    t(errorMsg);
                }

            }
        });
    }
    /**
     * The dialog is not cancelable, so its confirm button, which finishes the screen, is the only
     * way to close it.
     */
    private void showDiffDialog(){
        AlertDialog dialog =new AlertDialog.Builder(this).setTitle("您所上传的证件信息与系统中的信息不符，我们将会以您本次上传信息为平台准确信息，为您缴纳个人所得税").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create();
        // 通过反射替换标题控件，使长标题可多行显示
         Field field = null;
        Object obj = null;
        try {
            // Reflection reads the dialog's mAlert field, replaces its mTitleView with a fresh
            // TextView, shows the dialog, and turns off single-line mode on that TextView so a
            // long title can wrap.
            field = dialog.getClass().getDeclaredField("mAlert");
            field.setAccessible(true);
              //获得mAlert变量的值
              obj = field.get(dialog);
            field = obj.getClass().getDeclaredField("mTitleView");
            field.setAccessible(true);
            field.set(obj,new TextView(IDCarDVersionActivity.this));
             dialog.show();
            ((TextView) field.get(obj)).setSingleLine(false);
        } catch (Exception e) {
            // If any reflective step throws, the exception is only printed, and the show call
            // below still displays the dialog with its default title.
            e.printStackTrace();
        }
        dialog.show();
    }
    /**
     * Set from OCRUtils' save locations when a capture returns, then read by the upload chain: the
     * bank file as type "1" and the ID file as type "2".
     */
    private File mBandCardFile;
    private File mIDCardFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled capture leaves the previous photo and field
        // values as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case OCRUtils.REQUEST_CODE_BANKCARD:// 银行卡
                    // The old values are cleared and re-checked before recognition starts, so
                    // submit cannot stay selected with data from an earlier card while the new
                    // result is pending.
                    mTvBandcardNum.setText("");
                    mTvBandName.setText("");
                    checkIsSelect();
                    mBandCardFile = OCRUtils.getSaveFile(getApplicationContext());
                    // The captured file is decoded only for the preview. Recognition reads the
                    // same save path again below.
                    Bitmap bitmap = BitmapFactory.decodeFile(mBandCardFile.getAbsolutePath());
                    mIvBandcardBg.setImageBitmap(bitmap);
                    OCRUtils.recBankCard(this, OCRUtils.getSaveFile(getApplicationContext()).getAbsolutePath(), new OCRUtils.ServiceListener() {
                        @Override
                        public void onResult(final String bankStr, int bankType, final String bankName) {
                            // Both fields become editable, and focus is requested on the name
                            // first and then the number, so the number field ends up focused.
                            mTvBandName.setFocusableInTouchMode(true);
                            mTvBandName.setFocusable(true);
                            mTvBandName.requestFocus();
                            mTvBandcardNum.setFocusableInTouchMode(true);
                            mTvBandcardNum.setFocusable(true);
                            mTvBandcardNum.requestFocus();
                            // A toast is shown only when both values are empty, but both are still
                            // written, so one recognized value with an empty other still fills the
                            // form.
                            if (TextUtils.isEmpty(bankStr) && TextUtils.isEmpty(bankName)) {
                                t("识别失败，请重试");
                            }
                            mTvBandcardNum.setText(bankStr);
                            mTvBandName.setText(bankName);
                            // Moves the cursor to the end of the recognized number so the user can
                            // correct it from there.
                            mTvBandcardNum.setSelection(mTvBandcardNum.getText().toString().length());

                            checkIsSelect();

                        }

                        @Override
                        public void onError(String s) {//失败走这个回调
                            t("识别失败，请重试");
                            mTvBandcardNum.setFocusableInTouchMode(true);
                            mTvBandName.setFocusableInTouchMode(true);
                            checkIsSelect();

                        }
                    });
                    break;
                case OCRUtils.REQUEST_CODE_IDCARD:// 身份证
                    mTvIdcardName.setText("");
                    mTvIdcardNum.setText("");
                    checkIsSelect();
                    mIDCardFile = OCRUtils.getSaveIDFile(getApplicationContext());
                    Bitmap bitmap1 = BitmapFactory.decodeFile(mIDCardFile.getAbsolutePath());
                    mIvIDcardBg.setImageBitmap(bitmap1);
                    OCRUtils.recIDCard(this, OCRUtils.getSaveIDFile(getApplicationContext()).getAbsolutePath(), new OCRUtils.ServiceListener() {
                        @Override
                        public void onResult(final String name, int idType, final String idcard) {
                                    mTvIdcardName.setFocusableInTouchMode(true);
                                    mTvIdcardName.setFocusable(true);
                                    mTvIdcardName.requestFocus();
                                    mTvIdcardNum.setFocusableInTouchMode(true);
                                    mTvIdcardNum.setFocusable(true);
                                    mTvIdcardNum.requestFocus();
                                    if (TextUtils.isEmpty(name) && TextUtils.isEmpty(idcard)) {
                                        t("识别失败，请重试");
                                    }
                                    // The hint uses the recognized name at once. Setting the name
                                    // text just below fires the ID name watcher, which rewrites
                                    // the hint with the trimmed form.
                                    mTvBandcardHint.setText("温馨提示：请上传" + name + "署名的银行卡");
                                    mTvIdcardName.setText(name);
                                    mTvIdcardNum.setText(idcard);
                                    mTvIdcardNum.setSelection(mTvIdcardNum.getText().toString().length());
                                    checkIsSelect();
                        }
                        @Override
                        public void onError(String s) {
                            // Only the toast is posted to the UI thread. The focus changes and the
                            // re-check below run on the thread that delivered the callback.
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
                    break;

            }
        }
    }

    /**
     * Each is filled from the "url" field of its upload response, and commit reads them after the
     * second upload succeeds.
     */
    private String mBandCardUrl;
    private String mIDCardUrl;

    /**
     * Builds a signed multipart POST. Both types name the file the same way: user name "A" and
     * time 1000 ms give "A_1000.jpg".
     */
    public void uploadImage(File file, final String type) {
        Date date = new Date();
        long unixtime = date.getTime() / 1000;
        String unixtime_str = String.valueOf(unixtime);
        String sign = UtilsTool.getSign(unixtime_str);
        sign = sign.trim();
        long currentTime = System.currentTimeMillis();
        String fileName = "";
        if ("1".equals(type)) {
            fileName = Constant.mUserName + "_" + currentTime + ".jpg";

        } else if ("2".equals(type)) {
            fileName = Constant.mUserName + "_" + currentTime + ".jpg";
        }

        String url_str = "https://api.store.example/upimg.php?type=" + type;
        // The file is sent as raw bytes in the "uploadedfile" part, next to the phone, version,
        // timestamp and signature parts.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Builder multipartbody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartbody.addFormDataPart("uploadedfile", fileName, requestFile)
                .addFormDataPart("member_phone", Constant.mUserName)
                .addFormDataPart("version", Constant.mVersion)
                .addFormDataPart("unixtime", unixtime_str)
                .addFormDataPart("sign", sign);
        MyOkHttp.requestPostFileBySyn(this, url_str, multipartbody, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Success chains the steps: type "1" stores the bank URL and starts the ID upload,
                // and type "2" stores the ID URL and calls commit.
                if (type.equals("1")) {
                    mBandCardUrl = ParseUtil.parseString(result, "url");
                    uploadImage(mIDCardFile, "2");
                } else if (type.equals("2")) {
                    mIDCardUrl = ParseUtil.parseString(result, "url");
                    commit();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failure at either upload stops the chain here, so commit is never sent. The
                // loading dialog is closed and the server message is shown.
                t(errorMsg);
                LoadingDialog.hides();
            }

        });
    }

    /**
     * 处理EditText的焦点和隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. The event is always passed on, so hiding the keyboard never
        // swallows the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击edittext之外的地方让EditText失去焦点
     */
    private  boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // bounds. A null focus or any other view type returns false.
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Bounds come from the view's position in the window plus its size. For example, left
            // 100 and width 200 give right 300. Because the comparisons are strict, a touch at x =
            // 300 counts as outside.
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token, such as from a view not attached to a window, skips the call.
        // HIDE_NOT_ALWAYS hides the keyboard only if it was not forced open.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
