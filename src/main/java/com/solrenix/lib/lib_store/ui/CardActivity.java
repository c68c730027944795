/*
 * Loads the member's bound bank card from the server and shows it as a read-only form, with a
 * slide-in menu for rebinding or unbinding the card. onCreate starts a signed card-info request,
 * and parseCardInfoJson copies the reply into mCardInfoItem and mNum. When the binding id is
 * positive, init fills and locks the fields and wires the menu. Unbinding posts a delete request
 * and closes with ExchangeMoneyActivity.RESULT_DELETE. Rebinding opens ReBindBandCardActivity, and
 * an OK result reloads the card and makes a back press return RESULT_OK. Each request carries a
 * key from getKey, which hashes the request parameters with MD5 and adds a random six-character
 * prefix.
 */
package com.solrenix.lib.lib_store.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib_common_ui.AnimationController;
import com.solrenix.lib_common_ui.BaseActivity;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Random;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardActivity extends BaseActivity {

    public static final String FROM_CARDACTIVITY = "CardActivity.from_cardactivity";
    public static final String Bank_DATA = "CardActivity.bank_data";

    /* 获取银行卡信息接口 */
    public static final String CARDINFO = "wap/w.php?action=binding_info_read";

    private static final int REQUEST_CODE_BANKNAME = 10;

    /**
     * Lookup table for getFormattedText: index 0 to 15 is one 4-bit nibble, and the entry is its
     * lowercase hex character.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private EditText mNameEdit;
    private TextView mChBank;
    private EditText mNumEdit;
    private EditText mIdnumEdit;
    private RelativeLayout mOkLayout;
    private RelativeLayout mChOkLayout;
    private RelativeLayout mBankNameLayout;
    private EditText mBankNameEdit;
    private TextView mBankName;
    /**
     * Raw JSON text of the latest card-info reply, before parsing.
     */
    private String mCardInfo = "";
    /**
     * Card number from the latest parsed reply; Remove sends it as bank_num and hashes it into the
     * key. It stays empty if no reply has carried banknum.
     */
    private String mNum = "";
    private String mID = "";
    private ImageView mProgressCard;
    private Boolean mOkMark = false;

    private ImageView mProgressLayout;

    private TextView mBank;
    private TextView mBdTextTop;
    private TextView mBdText;
    private ImageView moretab;
    private RelativeLayout mSelectpic;
    private RelativeLayout mPicSelectItem;
    @SuppressWarnings("unused")
    private ImageView mChBankPic;
    private ImageView mBankPic;
    private RelativeLayout fore_layout;
    private RelativeLayout two_layout;
    private View two_line;
    @SuppressWarnings("unused")
    private EditText mPointEdit;
    private RelativeLayout wxfxpyq_layout;
    /**
     * Created near the end of init; the menu listeners registered earlier in init only use it when
     * clicked, by which time it exists.
     */
    private AnimationController animationController;
    private View mArrowView;
    private View mTopView;
    private RelativeLayout mScrollLayout;
    // 重新绑定银行卡返回标志
    private static final int RE_BIND = 11;

    private String mUrl = "";
    private String mBankUrl = "";
    private String mCardHead = "";
    /**
     * Becomes true after a successful rebind, so onBackPressed returns RESULT_OK instead of the
     * default back behaviour.
     */
    private boolean isChange = false;

    /**
     * Fields of the card-info reply; each starts as an empty string, so a key missing from the
     * JSON leaves "".
     */
    public class CardInfo {
        public String binding_id = "";// 绑定银行卡ID
        public String banknum = "";// 银行卡号
        public String name = "";// 姓名
        public String idnum = "";// 身份证号
        public String bankname = "";// 银行名称
        public String bankimg = "";// 银行图片连接
    }

    /**
     * One instance reused across reloads: parseCardInfoJson overwrites only keys present in the
     * reply, so a key absent from a later reply keeps its earlier value.
     */
    private CardInfo mCardInfoItem = new CardInfo();

    // 获取银行信息接口
    public class BankSwitch {
        public String id = "";// 银行id
        public String name = "";// 银行名称
        public String code = "";
        public String cardhead = "";// 银行卡头定位
        public int lenth;
    }

    // 银行图片接口
    public class BankInfo {
        public String bank_id = "";
        public String bankname = "";
        public String pic = "";
    }


    private BankSwitch mBankSwitchItem = new BankSwitch();
    /**
     * parseBankJson appends to this list without clearing it, so parsing the same array twice adds
     * each bank twice.
     */
    private ArrayList<BankSwitch> mItems = new ArrayList<>();
    private String mName = "";

    private BankInfo mBankInfoItem = new BankInfo();

    /* 判断是否退出的标志 */
    private Boolean mKeyDownMark = false;
    private Boolean mResult = false;
    private String mBankCardName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_card);
        mTopView = findViewById(R.id.topView);

        mChBankPic = (ImageView) findViewById(R.id.chbankpic);
        mChBank = (TextView) findViewById(R.id.chbank);

        mChOkLayout = (RelativeLayout) findViewById(R.id.chlayout);

        mProgressLayout = (ImageView) findViewById(R.id.load_anim);
        // The loader view's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) mProgressLayout
                .getBackground();
        animationDrawable.start();

        /* 返回键 */
       mArrowView = findViewById(R.id.arrowView);
            mArrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        // init runs only from this request's success callback, so the edit fields stay null until
        // a positive binding id arrives.
        getCardInfoPost();
    }

    //银行卡信息
    public void getCardInfoPost() {
        // Unix time in seconds as text; the same value feeds the sign and the unixtime field.
        String curTime = (System.currentTimeMillis() / 1000) + "";
        String sign = UtilsTool.getSign(curTime).trim();
        MyOkHttp.requestPostBySyn(this, "https://api.pharmacy.example/wap/w.php?action=binding_info_read",
                new FormBody.Builder()
                        .add("member_phone", Constant.mUserName)
                        .add("version", Constant.mVersion)
                        .add("key", getKey("member_phone"
                                + "=" + Constant.mUserName)).add("unixtime", curTime)
                        .add("sign", sign).build(),
                new ReqCallBack<String>() {

                    @Override
                    public void onReqSuccess(String result) {
                        mCardInfo = result;
                        parseCardInfoJson(mCardInfo);
                        int bindingId = -1;
                        try {
                            bindingId = Integer.parseInt(mCardInfoItem.binding_id);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (bindingId > 0) {
                            init();
                        } else if (bindingId == 0) {
                            // 如果为0 表示没有绑定银行卡
                        } else {

                            Toast.makeText(getApplicationContext(),
                                    "数据异常，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                    }
                });
    }

    // 银行卡信息解析
    public void parseCardInfoJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("binding_id")) {
                String tempId = jsonObject.getString("binding_id");
                mCardInfoItem.binding_id = tempId;
            }
            if (jsonObject.has("banknum")) {
                String tempId = jsonObject.getString("banknum");
                mCardInfoItem.banknum = tempId;
                // Kept separately because Remove sends this number rather than reading
                // mCardInfoItem.
                this.mNum = tempId;
            }
            if (jsonObject.has("name")) {
                String name = jsonObject.getString("name");
                mCardInfoItem.name = name;
            }
            if (jsonObject.has("idnum")) {
                String idnum = jsonObject.getString("idnum");
                mCardInfoItem.idnum = idnum;
            }
            if (jsonObject.has("bankname")) {
                String bankname = jsonObject.getString("bankname");
                mCardInfoItem.bankname = bankname;
            }
            if (jsonObject.has("bankimg")) {
                String bankImg = jsonObject.getString("bankimg");
                mCardInfoItem.bankimg = bankImg;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* 关闭键盘 */
    public void closeKoard(Context context) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mNameEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mIdnumEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mNumEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mBankNameEdit.getWindowToken(), 0);
    }

    /**
     * Reached only after binding_id has parsed as a positive number. A reload after a rebind runs
     * it again, re-finding the views and replacing the listeners.
     */
    private void init() {
        ImageView return_close = (ImageView) findViewById(R.id.leftarrow);
        return_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeKoard(getApplicationContext());
                finish();
            }
        });

        /* 更多图片 */
      moretab = (ImageView) findViewById(R.id.moretab);
       moretab.setVisibility(View.VISIBLE);
        /* 完成更改 */
       mBdTextTop = (TextView) findViewById(R.id.bdtexttop);
      mBdTextTop.setVisibility(View.GONE);
        mSelectpic = (RelativeLayout) findViewById(R.id.bkgSelect);
       mPicSelectItem = (RelativeLayout) findViewById(R.id.picSelectItem);
        /* 重新绑定银行卡布局 */
        wxfxpyq_layout = (RelativeLayout) findViewById(R.id.wxfxpyq_layout);
        /* 解除绑定布局 */
        two_layout = (RelativeLayout) findViewById(R.id.two_layout);
        /* 点击背景消失的布局 */
        fore_layout = (RelativeLayout) findViewById(R.id.fore_layout);
        /* 完成按钮 */
        mBdText = (TextView) findViewById(R.id.bdtext);
      mBdText.setText("更改");
        two_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSelectpic.setVisibility(View.GONE);
                mPicSelectItem.setVisibility(View.GONE);
                // Each dismiss path hides the dimmed background and the menu, then slides the menu
                // out.
                animationController.slideOut(mPicSelectItem, 100, 0);
                // The loading dialog shown here is hidden by both of Remove's callbacks.
                LoadingDialog.newInstance(CardActivity.this).show(true, true);
                Remove();
            }
        });

        fore_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSelectpic.setVisibility(View.GONE);
                mPicSelectItem.setVisibility(View.GONE);
                animationController.slideOut(mPicSelectItem, 100, 0);
            }
        });

        mSelectpic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSelectpic.setVisibility(View.GONE);
                mPicSelectItem.setVisibility(View.GONE);
                animationController.slideOut(mPicSelectItem, 100, 0);
            }
        });

        moretab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                animationController.slideIn(mPicSelectItem, 100, 0);
                mSelectpic.setVisibility(View.VISIBLE);
                mPicSelectItem.setVisibility(View.VISIBLE);
            }
        });


        mNameEdit = (EditText) findViewById(R.id.editTextName);

        // parseInt cannot fail here, since init runs only after the same id parsed as positive. A
        // shown name is locked by removing its key listener, so it cannot be typed over.
        if (mCardInfoItem.binding_id != null
                && Integer.parseInt(mCardInfoItem.binding_id) > 0
                && !TextUtils.isEmpty(mCardInfoItem.name)) {
            mNameEdit.setText(mCardInfoItem.name);
            mNameEdit.setKeyListener(null);
            mNameEdit.setClickable(false);
        }

        mNumEdit = (EditText) findViewById(R.id.editTextNum);

        if (mCardInfoItem.binding_id != null
                && Integer.parseInt(mCardInfoItem.binding_id) > 0
                && !TextUtils.isEmpty(mCardInfoItem.banknum)) {
            mNumEdit.setText(mCardInfoItem.banknum);
            mNumEdit.setKeyListener(null);
            mNumEdit.setClickable(false);
        }

        mIdnumEdit = (EditText) findViewById(R.id.editTextIdnum);

        if (mCardInfoItem.binding_id != null
                && Integer.parseInt(mCardInfoItem.binding_id) > 0
                && !TextUtils.isEmpty(mCardInfoItem.idnum)) {
            mIdnumEdit.setText(mCardInfoItem.idnum);
            mIdnumEdit.setKeyListener(null);
            mIdnumEdit.setClickable(false);
        }

        // The bank name comes from the server and the field is disabled, so the user cannot change
        // it on this screen.
        mBankNameEdit = (EditText) findViewById(R.id.editTextBank);
        if (mCardInfoItem.binding_id != null
                && Integer.parseInt(mCardInfoItem.binding_id) > 0) {
            mOkMark = true;
        }
        mBankNameEdit.setText("");
        mBankNameEdit.setText(mCardInfoItem.bankname);
        mBankNameEdit.setEnabled(false);
        // The loader drawable serves both as placeholder and as the image shown when loading
        // fails.
        ImageLoaderManager.getInstance().displayImageForView(mChBankPic,
                mCardInfoItem.bankimg, R.drawable.loader, R.drawable.loader);
        mChOkLayout.setVisibility(View.VISIBLE);
        mChBank.setVisibility(View.GONE);
        mChBankPic.setVisibility(View.VISIBLE);
        animationController = new AnimationController();
     wxfxpyq_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectpic.setVisibility(View.GONE);
                mPicSelectItem.setVisibility(View.GONE);
                animationController.slideOut(mPicSelectItem, 100, 0);
                closeKoard(getApplicationContext());

                // The binding id and member name go to the rebind screen, and its result returns
                // under RE_BIND to onActivityResult.
                Intent intent = new Intent(CardActivity.this, ReBindBandCardActivity.class);
                intent.putExtra("binding_id", mCardInfoItem.binding_id);
                intent.putExtra("memberName", mCardInfoItem.name);
                startActivityForResult(intent, RE_BIND);

            }
        });
    }
    /* 重写点击按钮进行回退 */
    @Override
    public void onBackPressed() {
        // Back presses are ignored while mKeyDownMark is true. After a rebind, the caller gets
        // RESULT_OK; otherwise the normal back handling applies.
        if (!mKeyDownMark) {
            if (isChange) {
                CardActivity.this.setResult(Activity.RESULT_OK);
                finish();
            } else {
                super.onBackPressed();
            }
        }

    }

    // 生成加密的key
    public String getKey(String str) {
        String md5Str = MD5(str);

        int index[] = {15, 6, 27, 31, 3, 17, 25, 14, 8, 19, 22, 28, 32, 11, 13,
                7};

        String s = "";
        for (int i = 0; i < 16; i++) {
            char a = md5Str.charAt(index[i] - 1);
            s = s + a;
        }

        String encrypt = MD5(MD5(s));

        String key = encrypt.substring(6, 32);

        String headKey = create_str();

        return headKey + key;
    }

    // md5加密
    public String MD5(String s) {
        if (s == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            return getFormattedText(digest.digest());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 生成key的头部信息
    private String create_str() {
        String str = "";
        String base = "abcdef0123456789";
        Random random = new Random();
        int number;
        for (int i = 0; i < 6; i++) {
            number = random.nextInt(base.length() - 1);
            number = number % 16;
            str += base.charAt(number);
        }
        return str;
    }

    /**
     * Two hex characters per byte, high nibble first. Masking with 0x0f drops the sign extension
     * of negative bytes, so byte -1 (0xff) gives "ff" rather than an out-of-range index.
     */
    private String getFormattedText(byte[] bytes) {
        int len = bytes.length;
        StringBuilder buf = new StringBuilder(len * 2);
        for (int j = 0; j < len; j++) {
            buf.append(HEX_DIGITS[(bytes[j] >> 4) & 0x0f]);
            buf.append(HEX_DIGITS[bytes[j] & 0x0f]);
        }
        return buf.toString();
    }


    // 银行信息的解析
    public void parseBankJson(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BankSwitch bankSwitch = new BankSwitch();
                if (jsonObject.has("cardhead")) {
                    String cardhead = jsonObject.getString("cardhead");
                    bankSwitch.cardhead = cardhead;
                }

                if (jsonObject.has("lenth")) {
                    int len = jsonObject.getInt("lenth");
                    bankSwitch.lenth = len;
                }

                if (jsonObject.has("id")) {
                    String id = jsonObject.getString("id");
                    bankSwitch.id = id;
                }

                if (jsonObject.has("name")) {
                    String name = jsonObject.getString("name");
                    bankSwitch.name = name;
                }
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    bankSwitch.code = code;
                }
                this.mItems.add(bankSwitch);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        try {
            if (mResult) {
            } else {
            }
        } catch (Exception e) {
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RE_BIND && resultCode == Activity.RESULT_OK) {
            isChange = true;
            getCardInfoPost();
        }
    }
    /**
     * The key string repeats the form's member_phone and bank_num values in the same order, joined
     * with "&". mNum comes from the latest parsed card-info reply.
     */
    public void Remove() {
        String curTime = (System.currentTimeMillis() / 1000) + "";
        String sign = UtilsTool.getSign(curTime).trim();
        mUrl = "member_phone=" + Constant.mUserName
                + "&bank_num=" + mNum;
        MyOkHttp.requestPostBySyn(this, "https://api.pharmacy.example/wap/w.php?action=bank_delete",
                new FormBody.Builder().add("member_phone", Constant.mUserName).add("version", Constant.mVersion)
                        .add("bank_num", mNum).add("key", getKey(mUrl)).
                        add("unixtime", curTime).add("sign", sign).build(), new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        LoadingDialog.hides();
                        mResult = false;
                        // setResult comes before finish so the caller receives RESULT_DELETE when
                        // this screen closes.
                        CardActivity.this.setResult(ExchangeMoneyActivity.RESULT_DELETE);
                        CardActivity.this.finish();
                    }
                    @Override
                    public void onReqFailed(String errorMsg) {
                        LoadingDialog.hides();
                        // On failure the screen stays open, and an alert uses the server's error
                        // message as its title.
                        AlertDialog.Builder  dialog = new AlertDialog.Builder(CardActivity.this);
                        dialog.setTitle(errorMsg);
                        dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });

    }
}
