/*
 * Runs the commission withdrawal screen. It loads the withdrawable balance, the amount already
 * withdrawn this month, the tax threshold and rate, and the real-name and WeChat flags from the
 * server, then recomputes tax and net payout each time the amount changes. Control runs from
 * onCreate through init to downloadData, then parseData, then setExchangeButton. Typed input goes
 * through the TextWatcher to calculateMoney, which sets mActualAmount and the result labels and
 * then refreshes the button. The button sends the user to ID verification, to the WeChat follow
 * page, or to postExchange, and a return from either page reloads the data.
 */
package com.solrenix.lib.lib_store.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.AddCommaUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib_common_ui.BaseActivity;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtractCashActivity extends BaseActivity implements View.OnClickListener {
    private Call mCall;
    /**
     * Balance as the server sent it; it is parsed with Float.parseFloat and truncated to an int
     * wherever it is used as a limit.
     */
    private String mTotalMoneyStr = "0";
    /**
     * Read with Integer.valueOf in calculateMoney, so it must hold a whole-number string before
     * any amount is typed.
     */
    private String mMonthExtractAmountStr = "0";
    /**
     * This month's withdrawals up to this value are untaxed; only the part above it is taxed.
     */
    private int mTaxLimitMoney = 800;
    /**
     * A fraction, not a percentage: "0.2" is shown as 20% and multiplies the taxable amount.
     */
    private String mTaxRateStr = "0.2";
    private int mIsRealNameAuthentication = 0;
    private int mIsBindWeChat = 0;
    private String mBindWeChatUrl = "";
    /**
     * Written only by calculateMoney; both setExchangeButton and the tv_exchange click require it
     * to be above 0.
     */
    private int mActualAmount = 0;//实际到账金额
    public static final  int REQUEST_VERSION_IDCARD = 12; //实名认证
    private static final  int REQUEST_WE_CHAT = 2;
    public static final  int RESULT_EXTRACT_CASH = 1;

    RelativeLayout mScreenLayout;

    private Call mExchangeCall;

    RelativeLayout mLoadLayout;
    ImageView mLoadAnim;
    View mArrowView;
    TextView mTvTotalMoney;
    TextView mTvExtractAll;
    EditText mEtExtractAmount;
    TextView mTvTips;
    TextView mTvExtractAmountTitle;
    TextView mTvExtractAmount;
    TextView mTvMonthExtractAmount;
    TextView mTvTaxableAmount;
    TextView mTvTaxRate;
    TextView mTvPayTaxesAmount;
    TextView mTvActualAmount;
    TextView mTvExchange;
    ImageView mIvAgree;
    LinearLayout mAgreeLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_cash);
        // Hidden again in both callbacks of downloadData.
        LoadingDialog.newInstance(this).show(true, true);
        init();
    }

    /**
     * 初始化布局
     */
    private void init() {
        mArrowView = findViewById(R.id.arrow_view);
        mTvTotalMoney = findViewById(R.id.tv_total_money);
        mTvExtractAll = findViewById(R.id.tv_extract_all);
        mEtExtractAmount = findViewById(R.id.et_extract_amount);
        mTvTips = findViewById(R.id.tv_tips);
        mTvExtractAmountTitle = findViewById(R.id.tv_taxable_amount_title);
        mTvExtractAmount = findViewById(R.id.tv_extract_amount);
        mTvMonthExtractAmount = findViewById(R.id.tv_month_extract_amount);
        mTvTaxableAmount = findViewById(R.id.tv_taxable_amount);
        mTvTaxRate = findViewById(R.id.tv_tax_rate);
        mTvPayTaxesAmount = findViewById(R.id.tv_pay_taxes_amount);
        mTvActualAmount = findViewById(R.id.tv_actual_amount);
        mTvExchange = findViewById(R.id.tv_exchange);
        mLoadAnim = findViewById(R.id.load_anim);
        mLoadLayout = findViewById(R.id.load_layout);
        mScreenLayout = findViewById(R.id.layout_root);
        mIvAgree = findViewById(R.id.iv_agree);
        mAgreeLayout = findViewById(R.id.agree_layout);

        mArrowView.setOnClickListener(this);
        mTvExtractAll.setOnClickListener(this);
        mTvExchange.setOnClickListener(this);
        mAgreeLayout.setOnClickListener(this);

        // Agreement starts selected, so the button can enable as soon as a positive net amount
        // exists.
        mIvAgree.setSelected(true);


        mEtExtractAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips a leading zero once a second character is typed, e.g. "0" then "5" gives
                // "05", which is replaced by "5". The setText call re-enters this watcher with the
                // new text.
                if (s.length() > 1 && start >= 1) {
                    if (s.toString().startsWith("0") == true) {
                        CharSequence item = s.subSequence(1, s.length());
                        mEtExtractAmount.setText(item);
                        mEtExtractAmount.setSelection(item.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断提取金额是否大于可提佣金
                if (!TextUtils.isEmpty(mEtExtractAmount.getText().toString())) {
                    int extractAmount;
                    try {
                        extractAmount = Integer.valueOf(mEtExtractAmount.getText().toString());
                    } catch (NumberFormatException e) {
                        // Input that does not parse as an int, for example a value beyond int
                        // range, becomes MAX_VALUE so the clamp below replaces it with the
                        // balance.
                        extractAmount = Integer.MAX_VALUE;
                    }
                    // With balance "123.45", typing 200 is above 123.45 and is replaced by "123",
                    // while typing 123 is kept. The comparison uses the float, but the replacement
                    // uses the truncated int.
                    int totalMoney = (int) Float.parseFloat(mTotalMoneyStr);
                    if (extractAmount > Float.parseFloat(mTotalMoneyStr)) {
                        // This setText fires the watcher again, so the nested pass runs
                        // calculateMoney with the clamped value before this pass continues.
                        mEtExtractAmount.setText(totalMoney + "");
                        mEtExtractAmount.setSelection((totalMoney + "").length());
                    }

                    // The text is read again because the clamp above may have replaced it.
                    int money = TextUtils.isEmpty(mEtExtractAmount.getText().toString()) ? 0 : Integer.valueOf(mEtExtractAmount.getText().toString());
                    calculateMoney(money);
                } else {
                    // An empty field zeroes the labels only; mActualAmount keeps its last value.
                    mTvExtractAmount.setText("0");
                    mTvTaxableAmount.setText("0");
                    mTvTaxRate.setText("0%");
                    mTvPayTaxesAmount.setText("0");
                    mTvActualAmount.setText("0");
                    setExchangeButton();
                }

            }
        });


        // Any down, move or up touch on the root hides the keyboard. Returning false lets child
        // views still receive the event.
        mScreenLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        closeKoard();
                        break;
                    default:
                        break;
                }
                return false;
            }

        });


        downloadData();
    }

    /**
     * 下载数据
     */
    private void downloadData() {
        String url = "https://api.store.example/wap/start.php?action=dui_profit_load&member_phone=" + Constant.mUserName + "&version=" + Constant.mVersion;

        // The response is applied by parseData before the labels are filled, so they show the
        // freshly loaded values, and setExchangeButton reflects the new flags.
        mCall = MyOkHttp.requestGetBySyn(this, url, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                parseData(result);
                mTvTotalMoney.setText(AddCommaUtil.addCommaWithDot(mTotalMoneyStr));
                mTvMonthExtractAmount.setText(AddCommaUtil.addComma(mMonthExtractAmountStr));
                mTvExtractAmountTitle.setText("应税金额(>" + mTaxLimitMoney + ")");
                setExchangeButton();
                LoadingDialog.hides();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                t(errorMsg);
                LoadingDialog.hides();
            }
        });

    }

    /**
     * 设置兑现按钮的文字和状态
     */
    private void setExchangeButton() {
        // The checks run in order: real-name first, then WeChat, then amount and agreement. Only
        // the last state can disable the button; the other states keep it enabled so a click
        // routes the user to the missing step.
        if (mIsRealNameAuthentication == 1) {
            if (mIsBindWeChat == 1) {
                //已实名认证，已经绑定微信了,实际到账大于0且同意免责声明才可点击
                if (mActualAmount > 0 && mIvAgree.isSelected()) {
                    mTvExchange.setText("确认提取");
                    mTvExchange.setTextColor(Color.parseColor("#ffffff"));
                    mTvExchange.setEnabled(true);
                } else {
                    mTvExchange.setText("确认提取");
                    mTvExchange.setTextColor(Color.parseColor("#6bffffff"));
                    mTvExchange.setEnabled(false);
                }


            }else {
                // 已实名认证，但没绑定微信
                mTvExchange.setText("请先关注微信公众号");
                mTvExchange.setTextColor(Color.parseColor("#ffffff"));
                mTvExchange.setEnabled(true);
            }

        } else {//未实名认证
            mTvExchange.setText("请先实名认证");
            mTvExchange.setTextColor(Color.parseColor("#ffffff"));
            mTvExchange.setEnabled(true);
        }
    }

    /**
     * 解析数据
     *
     * @param result
     */
    private void parseData(String result) {

        // Only keys present in the response overwrite fields. If parsing throws, fields set before
        // the failing key keep their new values and the rest keep their old ones.
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("can_profit")) {
                mTotalMoneyStr = object.getString("can_profit");
            }
            if (object.has("month_profit")) {
                mMonthExtractAmountStr = object.getString("month_profit");
            }
            if (object.has("tax_rate")) {
                mTaxRateStr = object.getString("tax_rate");
            }
            if (object.has("tax_money")) {
                mTaxLimitMoney = object.getInt("tax_money");
            }
            if (object.has("is_realy")) {
                mIsRealNameAuthentication = object.getInt("is_realy");
            }
            if (object.has("is_subcribe")) {
                mIsBindWeChat = object.getInt("is_subcribe");
            }
            if (object.has("subcribe_url")) {
                mBindWeChatUrl = object.getString("subcribe_url");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any earlier exchange request is cancelled, and a loading dialog is shown with both flags
     * false.
     */
    public void postExchange() {
        if (mExchangeCall != null) {
            mExchangeCall.cancel();
        }
        LoadingDialog.newInstance(this).show(false, false);
        // Unix time in seconds, from integer division of milliseconds by 1000; the same string is
        // sent as unixtime and fed to getSign.
        String date = System.currentTimeMillis() / 1000 + "";
        String sign = UtilsTool.getSign(date).trim();
        // The amounts posted are the label texts written by calculateMoney, not the raw EditText
        // content.
        mExchangeCall =
                MyOkHttp.requestPostBySyn(this, "https://api.store.example/wap/start.php?action=dui_profit", new FormBody.Builder()
                        .add("dui_profit", mTvExtractAmount.getText().toString())
                        .add("jiao_tax", mTvPayTaxesAmount.getText().toString())
                        .add("dao_profit", mTvActualAmount.getText().toString())
                        .add("member_phone", Constant.mUserName)
                        .add("version", Constant.mVersion)
                        .add("unixtime", date)
                        .add("sign", sign)
                        .build(),
                        new ReqCallBack<String>() {
                            @Override
                            public void onReqSuccess(String result) {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    if (object.has("message")) {
                                        String message = object.getString("message");
                                        t(message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The request is treated as done whenever the server answers: any
                                // message is shown, RESULT_EXTRACT_CASH is set, and the screen
                                // closes.
                                setResult(RESULT_EXTRACT_CASH);
                                mTvExchange.setEnabled(true);
                                LoadingDialog.hides();
                                finish();

                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                // Re-enables the button that onClick disabled before posting, so
                                // the user can retry.
                                mTvExchange.setEnabled(true);
                                t(errorMsg);
                                LoadingDialog.hides();
                            }

                        });

    }


    private void calculateMoney(int money) {

        // Three cases. Examples use threshold 800 and rate 0.2. Month 900, amount 100: all 100 is
        // taxed, tax 20, net 80. Month 500, amount 500: only 200 is taxed, tax 40, net 460. Month
        // 300, amount 400: the total of 700 stays under the threshold, so net is 400. A month
        // total equal to the threshold falls to the second case, which then taxes the whole
        // amount.
        if (Integer.valueOf(mMonthExtractAmountStr) > Integer.valueOf(mTaxLimitMoney)) {//本月提取大于限制
            // Math.ceil rounds any fractional tax up, e.g. 33 at 0.2 gives 6.6, then 7.
            int payTaxesAmount = (int) Math.ceil(money * Float.parseFloat(mTaxRateStr)); //应缴税款
            mActualAmount = money - payTaxesAmount;//到账金额
            mTvExtractAmount.setText(money + "");
            mTvTaxableAmount.setText(money + "");
            // The rate is shown rounded to a whole percent.
            mTvTaxRate.setText(Math.round(Float.valueOf(mTaxRateStr) * 100) + "%");
            mTvPayTaxesAmount.setText(payTaxesAmount + "");
            mTvActualAmount.setText(mActualAmount + "");
        } else if (Integer.valueOf(mMonthExtractAmountStr) + money > Integer.valueOf(mTaxLimitMoney)) {//本月提取小于限制且加上这次提取大于限制
            int taxableAmount = Integer.valueOf(mMonthExtractAmountStr) + money - Integer.valueOf(mTaxLimitMoney);
            int payTaxesAmount = (int) Math.ceil(taxableAmount * Float.parseFloat(mTaxRateStr));
            mActualAmount = money - payTaxesAmount;
            mTvExtractAmount.setText(money + "");
            mTvTaxableAmount.setText(taxableAmount + "");
            mTvTaxRate.setText(Math.round(Float.valueOf(mTaxRateStr) * 100) + "%");
            mTvPayTaxesAmount.setText(payTaxesAmount + "");
            mTvActualAmount.setText(mActualAmount + "");
        } else {
            mActualAmount = money;
            mTvExtractAmount.setText(money + "");
            mTvTaxableAmount.setText("0");
            mTvTaxRate.setText("0%");
            mTvPayTaxesAmount.setText("0");
            mTvActualAmount.setText(money + "");
        }

        setExchangeButton();
    }

    /**
     * Hides the soft keyboard using the amount field's window token.
     */
    public void closeKoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtExtractAmount.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Data is reloaded only after a successful ID verification, or after the WeChat follow
        // page returns RESULT_CANCELED.
        if (requestCode == REQUEST_VERSION_IDCARD && resultCode == RESULT_OK) {
           downloadData();
        } else if (requestCode==REQUEST_WE_CHAT&&resultCode==RESULT_CANCELED) {
            downloadData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.arrow_view) {
            finish();
        } else if (id == R.id.agree_layout) {
            // Toggles the agreement, then re-evaluates whether the button is enabled.
            if (mIvAgree.isSelected()) {
                mIvAgree.setSelected(false);
            } else {
                mIvAgree.setSelected(true);
            }
            setExchangeButton();
        } else if (id == R.id.tv_extract_all) {
            int total = (int) Float.parseFloat(mTotalMoneyStr);
            // Setting the text also fires the watcher, which already runs calculateMoney, so the
            // call below repeats it with the same value.
            mEtExtractAmount.setText(total + "");
            mEtExtractAmount.setSelection((total + "").length());
            //提取全部，判断应税扣除免提额和限制额的比较
            calculateMoney(total);
        } else if (id == R.id.tv_exchange) {
            if (mIsRealNameAuthentication==1) {//实名认证可提现
                if (mIsBindWeChat==1) {//绑定微信可提现
                    // With a net amount of 0 the click does nothing.
                    if (mActualAmount>0) {//实际提现金额大于0可提现
                        // Disabled before posting to block repeat submits; postExchange's
                        // callbacks re-enable it.
                        mTvExchange.setEnabled(false);
                        closeKoard();
                        postExchange();
                    }
                }else {
                    // Opens the follow page for a result under REQUEST_WE_CHAT, handled in
                    // onActivityResult.
                    RouteUtil.openUrlResult(this,mBindWeChatUrl,"关注公众号",REQUEST_WE_CHAT);
                }

            }else {
                Intent intent=new Intent(this, IDCarDIdentifyActivity.class);
                intent.putExtra("IDCarDIdentifyActivity.TIPS_INFO","请绑定本人身份证，用于提取平台内的津贴。应用内不会询问各类密码相关信息，我们将保证您的信息安全。");
                startActivityForResult(intent,REQUEST_VERSION_IDCARD);
            }
        }
    }
}
