/*
 * Collects a replenishment request (chain name, store name, quantity and a note) and sends it as
 * one GET request whose query also carries the category id from the launching intent. onCreate
 * reads the intent extras, then init wires the views: the two name fields get a character filter
 * and their intent values, and all four fields get watchers that call CheckResult. CheckResult
 * refreshes the cached strings that uploadResult sends and enables the submit button only when the
 * required fields are filled. A successful response marks the request as sent, shows a message,
 * returns RESULT_BUHUO to the caller and finishes, while a failure leaves it open to retry.
 * Touches on the toolbar and scroll area hide the keyboard.
 */
package com.solrenix.lib.ui.speak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib_common_ui.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;

public class ReplenishmentActivity extends BaseActivity {

    private EditText et_chainName;
    private EditText et_storeName;
    private Button button_tijiao;
    private View v_Back;

    private EditText et_buhuoNum;
    private EditText et_note;

    /**
     * Intent extra keys read in onCreate; only MCIDSTR is public, the others are reachable from
     * the same package or subclasses.
     */
    public static final String MCIDSTR = "com.solrenix.app.ReplenishmentActivity.mcid";
    protected static final String STORENAME = "com.solrenix.app.ReplenishmentActivity.storename";
    protected static final String CLAINNAME = "com.solrenix.app.ReplenishmentActivity.clainname";
    protected static final String BHSCORE = "com.solrenix.app.ReplenishmentActivity.bhscore";
    private String mStoreName = "";
    private String mClainName = "";
    private String str_MCid = "";
    /**
     * Optional text from the BHSCORE extra, appended to the success message when non-empty.
     */
    private String bh_score = "";

    private String bu_guo = "0";  //"1"表示补货申请已提交

    /**
     * Request in flight, if any; uploadResult cancels it before starting another, and onDestroy
     * cancels it.
     */
    private Call mCall;

    /**
     * Written by CheckResult; they stay null until a watcher on some field fires, and encode turns
     * null into the text "null".
     */
    private String mNum;
    private String mNote;

    private ScrollView mScrollView;

    /**
     * Fetched in onCreate before init runs, so every listener that calls hideSoftInput finds it
     * set.
     */
    private InputMethodManager imm;

    /**
     * Starts the screen without any extras, so the four getStringExtra calls in onCreate return
     * null.
     */
    public static void startAction(Activity activity){
        activity.startActivity(new Intent(activity, ReplenishmentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.solrenix_replenishment_activity);
        imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        mStoreName = getIntent().getStringExtra(STORENAME);
        mClainName = getIntent().getStringExtra(CLAINNAME);
        str_MCid = getIntent().getStringExtra(MCIDSTR);
        bh_score = getIntent().getStringExtra(BHSCORE);
        init();
    }

    private void init() {
        v_Back = findViewById(R.id.arrowView);
        v_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                finish();
            }
        });

        RelativeLayout toolsTop = (RelativeLayout) findViewById(R.id.toolsTop);
        toolsTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        // Returning false leaves the event to the ScrollView, so scrolling still works while each
        // down, move and up hides the keyboard.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_MOVE:
                        //滑动的时候隐藏软件盘
                        hideSoftInput();
                        break;
                    case MotionEvent.ACTION_UP:
                        hideSoftInput();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        //点击的时候隐藏软件盘
                        hideSoftInput();
                        break;
                }
                return false;
            }
        });
        button_tijiao = (Button) findViewById(R.id.button_tijiao);
        button_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bu_guo only becomes "1" after a successful response, so after a failed attempt
                // the button sends again.
                if(TextUtils.equals(bu_guo, "0")){
                    LoadingDialog.newInstance(ReplenishmentActivity.this).show(false, false);
                    uploadResult("1");
                }else if(TextUtils.equals(bu_guo, "1")){
                    t("补货申请已提交");
                }

            }
        });
        et_chainName = (EditText) findViewById(R.id.et_chainName);
        // The filter is set before setText, so the intent value also passes through it and any
        // flagged characters are dropped.
        setProhibitEmoji(et_chainName, "连锁名称");
        et_chainName.setText(mClainName);
        et_chainName.setSelection(et_chainName.getText().length());
        // The watcher is added after setText and before the other fields are looked up; attaching
        // it earlier would run CheckResult on the initial text while et_storeName and the others
        // are still null.
        et_chainName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CheckResult();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_storeName = (EditText) findViewById(R.id.et_storeName);
        setProhibitEmoji(et_storeName, "门店名称");
        et_storeName.setText(mStoreName);
        et_storeName.setSelection(et_storeName.getText().length());
        et_storeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CheckResult();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Quantity and note get no character filter; CheckResult requires quantity but not the
        // note.
        et_buhuoNum = (EditText) findViewById(R.id.et_buhuoNum);
        et_buhuoNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CheckResult();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_note = (EditText) findViewById(R.id.et_note);
        et_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CheckResult();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Runs on every text change in any field. It trims all four fields into the cached strings,
     * then enables the button only when chain, store and quantity are non-empty. Example: chain
     * "A", store " " and quantity "5" give an empty store after trimming, so the button stays
     * disabled.
     */
    protected void CheckResult() {
        mClainName = et_chainName.getText().toString().trim();
        mStoreName = et_storeName.getText().toString().trim();
        mNum = et_buhuoNum.getText().toString().trim();
        mNote =  et_note.getText().toString().trim();
        if(TextUtils.isEmpty(mClainName) || TextUtils.isEmpty(mStoreName) || TextUtils.isEmpty(mNum) ){
            button_tijiao.setBackgroundColor(0xFF1E9966);
            button_tijiao.setEnabled(false);
            button_tijiao.setTextColor(Color.parseColor("#6Bffffff"));
        }else{
            button_tijiao.setBackgroundColor(0xFF1E9966);
            button_tijiao.setEnabled(true);
            button_tijiao.setTextColor(Color.parseColor("#ffffff"));
            // setBackgroundColor in either branch replaces any drawable set earlier, so the
            // selector is applied again on each enabled check.
            button_tijiao.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn));
        }
    }


    /**
     * Builds the query from str_MCid, the choice argument and the cached strings, passing the four
     * user-entered values through encode. mStoreName and mClainName hold the raw intent values
     * until a watcher refreshes them.
     */
    private void uploadResult(String choice) {
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = MyOkHttp.requestGetBySyn(
                this,
                "https://api.replenish.example/wap/w.php?action=investi&category_id=" + str_MCid
                        + "&choice=" + choice + "&store_name=" + encode(mStoreName)
                        + "&company_name=" + encode(mClainName) + "&buhuo_num=" + encode(mNum)
                        + "&buhuo_content=" + encode(mNote) + "&version=" + Constant.mVersion
                        + "&member_phone=" + Constant.mUserName,
                "",
                new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        LoadingDialog.hides();
                        // Marks the request as sent, so later clicks only show a message and do
                        // not send again.
                        bu_guo = "1";
                        if(!TextUtils.isEmpty(bh_score)){
                            t("补货申请已提交," + bh_score);
                        }else{
                            t("补货申请已提交");
                        }

                        // Reports back to the launching activity before finishing.
                        setResult(SolreNixActivityDetailActivity.RESULT_BUHUO);
                        finish();
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // The dialog is dismissed on both paths, so the screen is usable again
                        // after a failure.
                        LoadingDialog.hides();
                        t(errorMsg);
                    }
                }
        );
    }

    // 对用户输入做URL编码，避免特殊字符破坏请求参数
    private static String encode(String value) {
        // Null becomes the text "null" in the query rather than an empty value.
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback is not
            // expected to run.
            return value;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a still-pending request when the screen is destroyed.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * 设置EditText不能输入非法字符
     */
    public void setProhibitEmoji(EditText editText, final String title) {
        editText.setFilters(new InputFilter[] { getInputFilterProhibitEmoji(title) });
    }

    /**
     * Returns a filter that rebuilds the inserted text without flagged characters and shows a
     * message naming the field through title for each one removed.
     */
    public InputFilter getInputFilterProhibitEmoji(final String title) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < source.length(); i++) {
                    char codePoint = source.charAt(i);
                    if (!getIsEmoji(codePoint)) {
                        buffer.append(codePoint);
                    }else {
                        t(title+"不能包含非法字符");
                        // A character outside the basic plane arrives as a high and low surrogate
                        // pair, and skipping the next index drops the pair with one message.
                        // Example: for an inserted emoji of two chars, the first is flagged and i
                        // moves past the second.
                        if (Character.isHighSurrogate(codePoint)) {
                            i ++;
                        }
                    }
                }
                // Spans are copied only when nothing was removed, since their offsets would no
                // longer line up otherwise; any other case returns plain text.
                if (source instanceof Spanned && buffer.length() == source.length()) {
                    SpannableString sp = new SpannableString(buffer);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                    return sp;
                } else {
                    return buffer;
                }
            }
        };
    }

    /**
     * 关闭软键盘
     */
    public void closeKoard(Context mContext) {

        // Uses a fresh InputMethodManager rather than the imm field, and asks to hide for each of
        // the four fields' window tokens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_chainName.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(et_storeName.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(et_buhuoNum.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(et_note.getWindowToken(), 0);
    }

    protected void hideSoftInput() {
        // Hides only while the input method is active, using the decor view's token so it works
        // whichever field has focus.
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0 );
        }
    }

    /**
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     */
    public boolean getIsEmoji(char codePoint) {
        // Flags any char outside 0x0, tab, newline, carriage return, 0x20–0xD7FF and
        // 0xE000–0xFFFD, which leaves the other control chars, surrogate halves, 0xFFFE and
        // 0xFFFF. Example: 'A' (0x41) passes, while the surrogate 0xD83D is flagged.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF)));
    }
}
