/*
 * Lets the user photograph or pick a bank card, runs OCR on the image to fill the card number and
 * bank name, and submits the binding once both fields are filled and both agreement toggles are
 * on. A tap on the card image shows a sample panel, the sample opens a slide-in picker, and each
 * picker button asks for camera then storage permission before handing off to
 * OCRUtils.ocrBankCard. onActivityResult previews the saved file and fills the two fields from
 * recognition. Confirming in the dialog runs uploadImage, whose returned url goes to commit. On
 * success commit returns bankNum and bankName to the caller with RESULT_OK.
 */
package com.solrenix.lib.lib_store.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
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
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib_common_ui.AnimationController;
import com.solrenix.lib_common_ui.BaseActivity;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ReBindBandCardActivity extends BaseActivity implements View.OnClickListener {


    TextView mTitlename;
    ImageView mLeftarrow;
    TextView mTvCommit;
    ImageView mIvTakeBandcard;
    EditText mTvBandcardNum;
    EditText mTvBandName;
    private LinearLayout mLLAgree1, mLLAgree2;
    private ImageView mIvAgree1, mIvAgree2;
    private TextView mTvBindInfo;
    private LinearLayout mLlcardDemo;
    private TextView mTvCardDemo;
    private ImageView mIvCardDemo;
    private ImageView mIvBandCardBgRe;
    private RelativeLayout mSelectpic;
    private RelativeLayout mPicSelectItem;
    private Button mTakePic;
    private Button mGalleryPic;
    private Button mTakePickerClose;
    private ImageView mProgressCard;
    /**
     * Read from the "binding_id" extra and sent unchanged as the binding_id form field in commit.
     */
    private String mBinding_id;
    /**
     * Set only in onActivityResult after a successful card capture; the confirm dialog uploads
     * only when this is non-null, so confirming before any capture does nothing.
     */
    private File mFile;
    private String mBandAbsolutePath;
    private TextView tvBandcardTop;
    private String memberName;
    private String mFinalUpdatePicName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_re_bind_bandcard);
        OCRUtils.initAccessTokenWithAkSk(ReBindBandCardActivity.this);
        // Both extras are read before initView because initView builds the heading text from
        // memberName.
        mBinding_id = getIntent().getStringExtra("binding_id");
        memberName = getIntent().getStringExtra("memberName");

        initView();
        // Set after initView, because mTitlename is only bound there.
        mTitlename.setText("身份验证");
    }

    private AnimationController animationController;

    public void initView() {
        mTitlename = (TextView) findViewById(R.id.titlename);
        mLeftarrow = (ImageView) findViewById(R.id.leftarrow);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        mIvTakeBandcard = (ImageView) findViewById(R.id.iv_take_bandcard);
        mTvBandcardNum = (EditText) findViewById(R.id.tv_bandcard_num);
        mTvBandName = (EditText) findViewById(R.id.tv_band_name);
        //设置不可编辑
        mTvBandcardNum.setFocusable(false);
        // The two fields stay unfocusable until a recognition callback in onActivityResult turns
        // focus back on, so their first text comes from OCR.
        mTvBandcardNum.setFocusableInTouchMode(false);
        mTvBandName.setFocusable(false);
        mTvBandName.setFocusableInTouchMode(false);
        mLLAgree1 = (LinearLayout) findViewById(R.id.ll_agree1);
        mLLAgree2 = (LinearLayout) findViewById(R.id.ll_agree2);
        mIvAgree1 = (ImageView) findViewById(R.id.iv_agree1);
        mIvAgree2 = (ImageView) findViewById(R.id.iv_agree2);
        mTvBindInfo = (TextView) findViewById(R.id.tv_bind_info);
        mLlcardDemo = (LinearLayout) findViewById(R.id.ll_card_demo);
        mTvCardDemo = (TextView) findViewById(R.id.tv_card_demo);
        mIvCardDemo = (ImageView) findViewById(R.id.iv_card_demo);
        mIvBandCardBgRe = findViewById(R.id.iv_bandcard_bg_re);
        mSelectpic = (RelativeLayout) findViewById(R.id.bkgSelect);
        mPicSelectItem = (RelativeLayout) findViewById(R.id.picSelectItem);
        mTakePic = (Button) findViewById(R.id.takePic);
        mGalleryPic = (Button) findViewById(R.id.galleryPic);
        mTakePickerClose = (Button) findViewById(R.id.close);
        mProgressCard = (ImageView) findViewById(R.id.load_anim);
        tvBandcardTop = findViewById(R.id.tv_bandcard_top);
        tvBandcardTop.setText("拍摄上传" + memberName + "署名的银行卡");
        mLeftarrow.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mIvTakeBandcard.setOnClickListener(this);
        mLLAgree1.setOnClickListener(this);
        mLLAgree2.setOnClickListener(this);
        mTvBindInfo.setOnClickListener(this);
        mTvCardDemo.setOnClickListener(this);

        //选择图片相关
        animationController = new AnimationController();
        // Hides the dim background and the picker, then plays the slide-out; the background tap
        // below does exactly the same.
        mTakePickerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectpic.setVisibility(View.GONE);
                mPicSelectItem.setVisibility(View.GONE);
                animationController.slideOut(mPicSelectItem, 300, 0);
            }
        });

        // Both watchers rerun checkIsSelect after every change, including setText calls from
        // recognition, so the commit button's selected state follows the field contents.
        mTvBandcardNum.addTextChangedListener(new TextWatcher() {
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


        mTvBandName.addTextChangedListener(new TextWatcher() {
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


        mSelectpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectpic.setVisibility(View.GONE);
                mPicSelectItem.setVisibility(View.GONE);
                animationController.slideOut(mPicSelectItem, 300, 0);
            }
        });

        // Storage permission is only requested after camera permission is granted. A denial at
        // either step does nothing and leaves the picker open. The result comes back through
        // onActivityResult.
        mTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.requestPermission(ReBindBandCardActivity.this,
                        PermissionUtil.CAMERA,
                        new PermissionUtil.PermissionCallBack() {
                            @Override
                            public void granted(String permission) {

                                PermissionUtil.requestPermission(ReBindBandCardActivity.this,
                                        PermissionUtil.WRITE_EXTERNAL_STORAGE,
                                        new PermissionUtil.PermissionCallBack() {
                                            @Override
                                            public void granted(String permission) {
                                                mSelectpic.setVisibility(View.GONE);
                                                mPicSelectItem.setVisibility(View.GONE);
                                                OCRUtils.ocrBankCard(ReBindBandCardActivity.this, 1);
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


        // Same permission chain as the camera button, but passes 2 instead of 1 to
        // OCRUtils.ocrBankCard.
        mGalleryPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.requestPermission(ReBindBandCardActivity.this,
                        PermissionUtil.CAMERA,
                        new PermissionUtil.PermissionCallBack() {
                            @Override
                            public void granted(String permission) {

                                PermissionUtil.requestPermission(ReBindBandCardActivity.this,
                                        PermissionUtil.WRITE_EXTERNAL_STORAGE,
                                        new PermissionUtil.PermissionCallBack() {
                                            @Override
                                            public void granted(String permission) {
                                                mSelectpic.setVisibility(View.GONE);
                                                mPicSelectItem.setVisibility(View.GONE);
                                                OCRUtils.ocrBankCard(ReBindBandCardActivity.this, 2);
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

        // Tapping the sample panel behaves like tapping tv_card_demo: it hides the sample and
        // slides the picker in.
        mLlcardDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlcardDemo.setVisibility(View.GONE);
                animationController.slideIn(mPicSelectItem, 300, 0);
                mSelectpic.setVisibility(View.VISIBLE);
                mPicSelectItem.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Handles the views registered with this in initView, branching on view id.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.leftarrow) {
            onBackPressed();
        } else if (id == R.id.iv_take_bandcard) {
            // First step of a capture: shows the sample card; the picker only opens from the
            // sample panel or its text.
            mLlcardDemo.setVisibility(View.VISIBLE);
            mIvCardDemo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_bandcard_demo));
        } else if (id == R.id.tv_card_demo) {
            mLlcardDemo.setVisibility(View.GONE);
            animationController.slideIn(mPicSelectItem, 300, 0);
            mSelectpic.setVisibility(View.VISIBLE);
            mPicSelectItem.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_commit) {
            // checkIsSelect both validates and updates the button state, so the dialog appears
            // only when both fields are non-empty and both toggles are on.
            if (checkIsSelect()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请再次确定您的卡号和身份信息正确性");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Without a captured file the confirm closes with no message. The loading
                        // dialog shown here is hidden by the failure callbacks of uploadImage or
                        // commit.
                        if (mFile != null) {
                            LoadingDialog.newInstance(ReBindBandCardActivity.this).show();
                            uploadImage(mFile);
                        }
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

        } else if (id == R.id.ll_agree1) {
            // Flips the toggle, then rechecks so the commit button reflects the new state.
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

            //跳转页面
            RouteUtil.openUrl(ReBindBandCardActivity.this, "https://api.shop.example/wap/xy.html", "绑定协议");

        }
    }

    /**
     * Clears the button's selected state first, so every early return leaves it unselected, and
     * only passing all four checks selects it. Example: name "X" with an empty number returns
     * false at the second check. Text of only spaces is not "" and counts as filled.
     */
    public boolean checkIsSelect() {
        mTvCommit.setSelected(false);

        if (mTvBandName.getText().toString().equals("")) {
            return false;
        }
        if (mTvBandcardNum.getText().toString().equals("")) {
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

    @Override
    public void onBackPressed() {
        // Back first closes an open sample panel; otherwise the default behaviour runs.
        if (mLlcardDemo.getVisibility() == View.VISIBLE) {
            mLlcardDemo.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


    // 提交绑定
    public void commit(String bankImg) {

        ((AnimationDrawable) mProgressCard.getBackground()).start();
        // The progress animation stays visible on success, because the activity finishes there,
        // and is hidden only on failure.
        mProgressCard.setVisibility(View.VISIBLE);
        // Seconds since the epoch as a string, for example 12345678 ms becomes "12345". The same
        // value is sent as unixtime and passed to getSign, so the two belong together.
        String unixTime = (System.currentTimeMillis() / 1000) + "";
        String sign = UtilsTool.getSign(unixTime).trim();
        // Sends the recognised or edited card number and bank name with the binding id and the
        // uploaded image url from uploadImage.
        MyOkHttp.requestPostBySyn(this, "https://api.shop.example/wap/w.php?action=save_bank_info",
                new FormBody.Builder()
                        .add("member_phone", Constant.mUserName)
                        .add("version", Constant.mVersion)
                        .add("unixtime", unixTime)
                        .add("sign", sign)
                        .add("name", "")
                        .add("idnum", "")
                        .add("banknum", mTvBandcardNum.getText().toString())
                        .add("bank_name", mTvBandName.getText().toString())
                        .add("binding_id", mBinding_id)
                        .add("bank_img", bankImg)
                        .build(),
                new ReqCallBack<String>() {

                    @Override
                    public void onReqSuccess(String result) {
                        LoadingDialog.hides();

                        // Hands back the field values as read at response time, so edits made
                        // while the request was running are included.
                        Intent intent = new Intent();
                        intent.putExtra("bankNum", mTvBandcardNum.getText().toString());
                        intent.putExtra("bankName", mTvBandName.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();

                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        LoadingDialog.hides();
                        mProgressCard.setVisibility(View.GONE);
                        // An empty error message is replaced by a generic save-failed toast.
                        if (errorMsg.equals("")) {
                            t("保存失败，请重试");
                        } else {
                            t(errorMsg);
                        }

                    }
                }
        );
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful bank card capture is handled; other results stop after the super call.
        if (resultCode == RESULT_OK && requestCode == OCRUtils.REQUEST_CODE_BANKCARD) {
            // Clears old values before recognition so a new capture never shows the previous
            // card's text; the checkIsSelect call then unselects commit.
            mTvBandcardNum.setText("");
            mTvBandName.setText("");

            checkIsSelect();
            // The new save file replaces any earlier mFile, so the next upload sends this latest
            // capture, which is also decoded for the preview.
            mFile = OCRUtils.getSaveFile(getApplicationContext());
            mBandAbsolutePath = mFile.getAbsolutePath();
            Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
            mIvBandCardBgRe.setImageBitmap(bitmap);

            // Recognition reads the same save file that was just previewed.
            OCRUtils.recBankCard(this, OCRUtils.getSaveFile(getApplicationContext()).getAbsolutePath(), new OCRUtils.ServiceListener() {
                @Override
                public void onResult(String result, int bankType, String bankName) {
                    // Turns focus back on for both fields. The bank name requests focus last, so
                    // it ends up with the focus.
                    mTvBandcardNum.setFocusableInTouchMode(true);
                    mTvBandcardNum.setFocusable(true);
                    mTvBandcardNum.requestFocus();
                    mTvBandName.setFocusableInTouchMode(true);
                    mTvBandName.setFocusable(true);
                    mTvBandName.requestFocus();

                    // The toast shows only when both values are empty; the fields are still set,
                    // so a partial result fills whichever value came back.
                    if (TextUtils.isEmpty(result) && TextUtils.isEmpty(bankName)) {
                        t("识别失败，请重试");
                    }
                    mTvBandcardNum.setText(result);
                    mTvBandName.setText(bankName);

                    checkIsSelect();
                }

                @Override
                public void onError(String message) {
                    // Only focus-in-touch mode is turned on here. The fields stay empty from the
                    // earlier clear, so commit stays unselected.
                    t("识别失败，请重试");
                    mTvBandcardNum.setFocusableInTouchMode(true);
                    mTvBandName.setFocusableInTouchMode(true);
                    checkIsSelect();
                }
            });
        }

    }


    // 上传图片换取地址，再提交绑定
    public void uploadImage(File file) {

        // Same seconds-plus-sign pair as in commit, computed again for this request.
        String unixTime = (System.currentTimeMillis() / 1000) + "";
        String sign = UtilsTool.getSign(unixTime).trim();

        // Milliseconds used only in the upload file name: user "u1" at 1000 ms gives
        // "u1_1000.jpg".
        long timeTimestamp = System.currentTimeMillis();

        // The file is sent as raw bytes under the form part "uploadedfile", next to the same
        // identity and sign fields that commit sends.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        MyOkHttp.requestPostFileBySyn(this,
                "https://api.shop.example/upimg.php?type=1",
                new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("uploadedfile",
                                Constant.mUserName + "_" + timeTimestamp + ".jpg",
                                fileBody)
                        .addFormDataPart("member_phone", Constant.mUserName)
                        .addFormDataPart("version", Constant.mVersion)
                        .addFormDataPart("unixtime", unixTime)
                        .addFormDataPart("sign", sign),

                new ReqCallBack<String>() {

                    @Override
                    public void onReqSuccess(String result) {
                        // The "url" value parsed from the response becomes the bank_img field of
                        // commit, which chains the second request after the first.
                        commit(ParseUtil.parseString(result, "url"));
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A failed upload hides the loading dialog and skips commit.
                        t(errorMsg);
                        LoadingDialog.hides();
                    }
                }

        );

    }


    /**
     * 点击输入框以外的区域时，收起软键盘。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked; the event is always passed on to the default
        // dispatch afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideKeyboard(v, ev)) {

                hideKeyboard(v.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the focused EditText's bounds taken from getLocationInWindow.
     * The comparisons are strict, so a touch exactly on an edge counts as outside. Example: a
     * field at (100,200) sized 300x50 keeps the keyboard for a touch at (150,220) but hides it for
     * one at (100,220).
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] left = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(left);
            int left1 = left[0];
            int top = left[1];
            int bottom = top + v.getHeight();
            int right = left1 + v.getWidth();
            if ((event.getX() > left1) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom)) {
                // 点击区域在EditText内，不收起键盘
                return false;
            } else {
                // 点击区域在EditText之外，收起键盘
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }


    // 获取InputMethodManager，隐藏软键盘
    private void hideKeyboard(IBinder token) {
        // A null token means there is no window to hide from, so nothing happens.
        if (token != null) {
            InputMethodManager im =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, 2);
        }
    }
}
