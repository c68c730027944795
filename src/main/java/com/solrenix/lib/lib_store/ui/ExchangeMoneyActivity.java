/*
 * Runs the screen that turns a user's study-score balance into cash, for one of two accounts: a
 * common account paid to a bank card and a fast account paid to a followed account. On start it
 * reads both balances from the launching Intent, then getCashInfo fetches the card, tax, limit and
 * option data and fills the option slots. Each choice of preset option, typed amount, account or
 * agreement state goes through makeNumView, which computes the after-tax figures, and then
 * onJudge, which sets the text, state and click action of the single exchange button. The final
 * submit sends a timestamped, signed form POST; its reply comes back through mPostHandler, which
 * either returns the amounts to the caller and opens the record page, or shows the error.
 */
package com.solrenix.lib.lib_store.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.AddCommaUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib.lib_store.bean.ExchangeMoney;
import com.solrenix.lib_common_ui.BaseActivity;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-screen activity; it also acts as the shared click listener for the account tabs, bind
 * row, fourth to sixth option slots, agree row, tax tips and back arrow, all registered in
 * setAccountSelect.
 */
public class ExchangeMoneyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for CardActivity. Its RESULT_REALNAME, REQUEST_REALNAME and RESULT_DELETE
     * results each get their own handling in onActivityResult.
     */
    public static final int REQUEST_REALNAME = 6;//跳转到银行卡页面
    /**
     * Result code from the card page that makes onActivityResult redraw the masked card number
     * from mUserCard.
     */
    public static final int RESULT_REALNAME = 7;//银行卡页面返回
    /**
     * Request code for the identity pages. onJudge also reuses it when it opens
     * ReBindBandCardActivity, so an OK result from any of them refetches the data.
     */
    public static final int REQUEST_VERSION_IDCARD = 12;//跳转到实名认证
    /**
     * Request code for the rebind page opened from the bind row. Note that the success path of
     * mPostHandler passes this value to setResult as the result code.
     */
    public static final int REQUEST_REALNAME_REBINDBANDCARD = 13;//跳转到重新绑定银行卡
    /**
     * Intent extra key shared with other pages; the code here does not read or write it.
     */
    public static final String BANKCODE_ID = "com.solrenix.app.EditinfoActivity.bankcode";//银行卡
    /**
     * Result extra carrying the score spent (mScore) back to the caller after a successful
     * exchange.
     */
    public static final String EXCCOSTSCORE = "com.solrenix.app.exchangemoneyactivity.costscore";//消耗积分

    /**
     * Result extra carrying mCash, which by the time of submit holds the after-tax amount set by
     * makeNumView.
     */
    public static final String EXCCOSTCASH = "com.solrenix.app.exchangemoneyactivity.cash";//兑换金额
    /**
     * Input extra with the common-account score balance, read into mHaveString in onCreate.
     */
    public static final String EX_MYSCORE = "com.solrenix.app.exchangemoneyactivity.myscore";//当前学分
    /**
     * Result code from the card page meaning the card was removed; onActivityResult then shows the
     * unbound state and refetches.
     */
    public static final int RESULT_DELETE = 100;
    /**
     * Lowercase hex alphabet that getFormattedText uses to print digest bytes.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static final String EXCHANGE = "wap/w.php?action=cashExchange";

    /**
     * The first three option slots; the fourth to sixth are the mFourthLayout, mFifthLayout and
     * mSixthLayout fields further down.
     */
    private RelativeLayout tenlayout, wushilayout, bailayout, morelayout;
    /**
     * Common-account score balance as a decimal string. onJudge compares it with mScore using
     * Integer.valueOf.
     */
    private String mHaveString = "0";
    /**
     * Fast-account score balance, compared with mScore when the fast account is selected.
     */
    private String mFastAccountScore = "0";

    private TextView mExchange;
    private RelativeLayout mScreenLayout;
    /**
     * mExchangeCash is the pre-tax amount the user chose. mCash starts equal to it, but
     * makeNumView then overwrites it with the after-tax amount, and that after-tax value is what
     * gets posted as "cash".
     */
    private String mCash = "10", mExchangeCash = "10";
    /**
     * Score the chosen amount costs; it is overwritten on every selection and posted as
     * "use_score".
     */
    private String mScore = "12000";
    private TextView tenText, wushiText, baiText;
    private ImageView tenimage, wushiimage, baiimage;
    private ImageView moreimage;
    private TextView YmoneyText, overCoretext, shuiText, moneyText, oldmoneyText;
    private EditText moreText;
    private String mUrl;
    private RelativeLayout mLoadingLayout;
    private ImageView mProgressbarLayout;
    /**
     * True while a submit request is in flight. It blocks onBackPressed and the arrow button, and
     * mPostHandler clears it when the reply arrives.
     */
    private Boolean mKeyDownMark = false;
    /**
     * Tax rate as a whole percent string, e.g. "20" means 20%. havetax "1" turns on the tax maths
     * in makeNumView.
     */
    private String taxrate = "0";
    private String havetax = "0";
    /**
     * Per-user cap on total cash exchanged. onJudge rejects a choice when history_exchange_cash
     * plus mExchangeCash exceeds it, and the typed-amount watcher clamps input to the space left.
     */
    private String cashlimit = "800";
    private String historycash = "0";
    /**
     * Cash already exchanged. makeNumView compares it with taxlimit, the tax-free allowance, to
     * decide how much of a new amount is taxed.
     */
    private String history_exchange_cash = "0";
    private String taxlimit = "0";
    private TextView mTvRulesTitle;
    private LinearLayout mllRules;
    /**
     * Score cost of one unit of cash for typed amounts; replaced by the server's "unitprice". With
     * 1000, typing 300 costs 300000.
     */
    private int aloneScore = 1000;
    /**
     * True only while the user is editing moreText. The TextWatcher acts only when it is set, so
     * that setMySelectOption's setText("") does not recompute the figures.
     */
    private boolean edtTrue = false;


    private String mResponse;
    /**
     * Handler built on the activity's creating thread. Both submit callbacks store the reply in
     * mResponse and send message 291, so the UI work below runs on this thread.
     */
    private Handler mPostHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The reply is parsed here; when it is a JSON object with "state", mResponse is
            // replaced by that state. A non-JSON body, such as a failure message, is left as is
            // and shown in the toast.
            if (msg.what == 291) {
                mLoadingLayout.setVisibility(View.GONE);
                try {
                    JSONObject data = new JSONObject(mResponse);
                    if (data.has("state")) {
                        mResponse = data.getString("state");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Success path: the score spent, the cash and the account type go back to the
                // caller, then the record page opens and this screen closes.
                if (mResponse.equals("1")) {//兑换成功
                    Toast.makeText(getApplicationContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                    mKeyDownMark = false;
                    Intent intent = new Intent();
                    //intent是把数据传回到上一个activity里
                    intent.putExtra(EXCCOSTSCORE, mScore);//兑换成功得数值
                    intent.putExtra(EXCCOSTCASH, mCash);
                    intent.putExtra(IS_FAST_ACCOUNT, mIsFastCashAccount);
                    // setResult must come before finish so the caller receives the extras.
                    setResult(REQUEST_REALNAME_REBINDBANDCARD, intent);
                    //setResult一定要写在finish()前面
                    Intent intents = new Intent(ExchangeMoneyActivity.this, ExchangeRecordActivity.class);
                    startActivity(intents);
                    finish();
                } else {
                    mKeyDownMark = false;
                    // Any state other than "1" is shown as-is, and submitting becomes possible
                    // again.
                    Toast.makeText(getApplicationContext(), mResponse, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exchangemoney);
        Intent intent = getIntent();
        // Both balances come from the launching Intent, under EX_MYSCORE and
        // EX_FAST_ACCOUNT_SCORE.
        mHaveString = intent.getStringExtra(EX_MYSCORE);
        mFastAccountScore = intent.getStringExtra(EX_FAST_ACCOUNT_SCORE);
        init();
    }

    /**
     * Bank card data from getCashInfo. banknum "0" is the value the bind checks treat as no card
     * bound, and pic is the card icon URL.
     */
    public class UserCard {
        public String banknum = "0"; //银行卡号
        public String pic = ""; //银行卡图标
    }

    /**
     * Status string from the server. Throughout onJudge, setBindState and
     * setClickBindLayoutIntent, "0" leads to identity verification and "1" to card binding or
     * account follow.
     */
    private String bank_status = "";//交接口得bank_status

    /**
     * binding_id and name come from getCashInfo and are passed to ReBindBandCardActivity.
     */
    private String binding_id = "";
    private String name = "";


    /**
     * Rule lines from the server's "exchange_rule" array, rendered as tagged TextViews in
     * mllRules.
     */
    private List<String> exchangeRules = new ArrayList<>();

    TextView mTvFifth;
    TextView mTvFourth;
    RelativeLayout mCommonAccountLayout;
    RelativeLayout mFastAccountLayout;
    TextView mTvAccountCommonTitle;
    TextView mTvAccountCommonUnit;
    TextView mTvAccountCommonScore;
    ImageView mIvSelectCommon;
    TextView mTvAccountFastTitle;
    TextView mTvAccountFastUnit;
    TextView mTvAccountFastScore;
    ImageView mIvSelectFast;
    LinearLayout mSecondLineOptionsLayout;
    LinearLayout mMoreOptionsLayout;
    TextView mTvInputTips;
    ImageView mIvAgree;
    View mArrowView;
    TextView mTvCashMode;
    ImageView mIvCardIcon;
    TextView mTvCardNum;
    TextView mTvTaxTips;
    RelativeLayout mFourthLayout;
    RelativeLayout mFifthLayout;
    RelativeLayout mSixthLayout;
    ImageView mIvFourth;
    ImageView mIvFifth;
    ImageView mIvSixth;
    TextView mTvSixth;
    LinearLayout mBindStateLayout;
    LinearLayout mAgreeLayout;
    RelativeLayout mFastExchangeRuleLayout;
    LinearLayout mCommonExchangeRuleLayout;
    private ImageView mBankRight;

    /**
     * Result extra telling the caller which account the successful exchange used.
     */
    public static final String IS_FAST_ACCOUNT = "ExchangeMoneyActivity.IS_FAST_ACCOUNT";

    /**
     * Input extra with the fast-account score balance.
     */
    public static final String EX_FAST_ACCOUNT_SCORE = "ExchangeMoneyActivity.EX_FAST_ACCOUNT_SCORE";

    /**
     * Follow flag from "is_subcribe". 0 makes the fast account ask the user to follow first; 1
     * lets setBindState show mWeChatName.
     */
    private int mIsBindWeChat = 0;
    private String mBindWeChatUrl = "";
    private String mWeChatName = "";
    private String mFastExchangeRuleUrl = "";

    /**
     * Option lists: the common and fast lists hold the parsed server options, and
     * mExchangeOptionsList is the working copy for the selected account. The slot click handlers
     * index into the working copy.
     */
    private UserCard mUserCard = new UserCard();
    /**
     * Raw JSON array strings from the "exchange" and "yxb_exchange" fields, kept until the parse
     * methods read them.
     */
    private String mExchangeOptionsJson = "";
    private String mFastExchangeOptionsJson = "";
    private ArrayList<ExchangeMoney> mExchangeOptionsList = new ArrayList<>();
    private ArrayList<ExchangeMoney> mFastExchangeOptionsList = new ArrayList<>();
    private ArrayList<ExchangeMoney> mCommonExchangeOptionsList = new ArrayList<>();

    /**
     * Selected account: false is the common (bank card) account, true is the fast account. It
     * decides which list, labels, button logic and submit endpoint are used.
     */
    private boolean mIsFastCashAccount = false;

    /**
     * Binds all views, shows both balances, draws the common account with empty option slots,
     * wires the option, touch and input listeners, then starts the network load that fills in the
     * real data.
     */
    private void init() {
        mIsFastCashAccount = false;
        mProgressbarLayout = (ImageView) findViewById(R.id.load_anim);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.load_layout);
        mBankRight = (ImageView) findViewById(R.id.tv_bank_right);
        mScreenLayout = (RelativeLayout) findViewById(R.id.layout_root);

        mExchange = (TextView) findViewById(R.id.exchange_text);
        mllRules = (LinearLayout) findViewById(R.id.ll_rules);
        mTvRulesTitle = (TextView) findViewById(R.id.text);

        tenlayout = (RelativeLayout) findViewById(R.id.tenlayout);
        tenimage = (ImageView) findViewById(R.id.tenimage);

        wushilayout = (RelativeLayout) findViewById(R.id.wushilayout);
        wushiimage = (ImageView) findViewById(R.id.wushiimage);

        bailayout = (RelativeLayout) findViewById(R.id.bailayout);
        baiimage = (ImageView) findViewById(R.id.baiimage);

        tenText = (TextView) findViewById(R.id.tenText);
        wushiText = (TextView) findViewById(R.id.wushiText);
        baiText = (TextView) findViewById(R.id.baiText);

        morelayout = (RelativeLayout) findViewById(R.id.morelayout);
        moreText = (EditText) findViewById(R.id.moreText);
        moreimage = (ImageView) findViewById(R.id.moreimage);

        YmoneyText = (TextView) findViewById(R.id.YmoneyText);
        overCoretext = (TextView) findViewById(R.id.overCoretext);
        shuiText = (TextView) findViewById(R.id.shuiText);
        moneyText = (TextView) findViewById(R.id.moneyText);
        oldmoneyText = (TextView) findViewById(R.id.oldmoneyText);

        mTvAccountCommonTitle = (TextView) findViewById(R.id.tv_account_common_title);
        mTvAccountCommonUnit = (TextView) findViewById(R.id.tv_account_common_unit);
        mTvAccountCommonScore = (TextView) findViewById(R.id.tv_account_common_score);
        mIvSelectCommon = (ImageView) findViewById(R.id.iv_select_common);

        mTvAccountFastTitle = (TextView) findViewById(R.id.tv_account_fast_title);
        mTvAccountFastUnit = (TextView) findViewById(R.id.tv_account_fast_unit);
        mTvAccountFastScore = (TextView) findViewById(R.id.tv_account_fast_score);
        mIvSelectFast = (ImageView) findViewById(R.id.iv_select_fast);

        mTvFourth = (TextView) findViewById(R.id.tv_fourth);
        mIvFourth = (ImageView) findViewById(R.id.iv_fourth);
        mFourthLayout = (RelativeLayout) findViewById(R.id.fourth_layout);
        mTvFifth = (TextView) findViewById(R.id.tv_fifth);
        mIvFifth = (ImageView) findViewById(R.id.iv_fifth);
        mFifthLayout = (RelativeLayout) findViewById(R.id.fifth_layout);

        mTvSixth = (TextView) findViewById(R.id.tv_sixth);
        mIvSixth = (ImageView) findViewById(R.id.iv_sixth);
        mSixthLayout = (RelativeLayout) findViewById(R.id.sixth_layout);

        mCommonExchangeRuleLayout = (LinearLayout) findViewById(R.id.common_exchange_rule_layout);

        mIvAgree = (ImageView) findViewById(R.id.iv_agree);
        mAgreeLayout = (LinearLayout) findViewById(R.id.agree_layout);

        mFastExchangeRuleLayout = (RelativeLayout) findViewById(R.id.fast_exchange_rule_layout);

        mSecondLineOptionsLayout = (LinearLayout) findViewById(R.id.second_line_options_layout);
        mMoreOptionsLayout = (LinearLayout) findViewById(R.id.more_options_layout);

        mCommonAccountLayout = (RelativeLayout) findViewById(R.id.common_account_layout);
        mFastAccountLayout = (RelativeLayout) findViewById(R.id.fast_account_layout);

        mTvInputTips = (TextView) findViewById(R.id.tv_input_tips);
        mArrowView = findViewById(R.id.arrow_view);
        mTvCashMode = (TextView) findViewById(R.id.tv_cash_mode);
        mIvCardIcon = (ImageView) findViewById(R.id.iv_card_icon);
        mTvCardNum = (TextView) findViewById(R.id.tv_card_num);
        mBindStateLayout = (LinearLayout) findViewById(R.id.bind_state_layout);
        mTvTaxTips = (TextView) findViewById(R.id.tv_tax_tips);


        // AddCommaUtil formats the raw score strings for display only; the unformatted strings
        // stay in the fields for arithmetic.
        mTvAccountCommonScore.setText(AddCommaUtil.addComma(mHaveString));
        mTvAccountFastScore.setText(AddCommaUtil.addComma(mFastAccountScore));

        // The order here matters: the account style must be set before setExchangeOptions, which
        // at this point hides all slots because the working list is still empty.
        setAccountSelect();

        setExchangeOptions();

        // initUI calls onJudge with the default values (10 cash, 12000 score), so the button has a
        // state before the server data arrives.
        initUI();



        // Each of the first three slots picks the option at its index in the working list; slots
        // four to six go through onClick.
        tenlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setMySelectOption(0, tenlayout, tenimage, tenText);
            }
        });
        wushilayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setMySelectOption(1, wushilayout, wushiimage, wushiText);
            }
        });
        bailayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setMySelectOption(2, bailayout, baiimage, baiText);
            }
        });


        // Any touch on the root layout hides the keyboard. Returning false lets the layout and its
        // children still handle the event.
        mScreenLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                switch (arg1.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        closeKoard(getApplication());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        closeKoard(getApplication());
                        break;
                    case MotionEvent.ACTION_UP:
                        closeKoard(getApplication());
                        break;
                }
                return false;
            }
        });
        //更多可输入
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the custom amount box turns it into the active choice: preset highlights
                // are cleared, the box gets focus, the keyboard is forced visible, and edtTrue
                // turns on the watcher.
                moreText.setCursorVisible(true);//将光标可见
                makeView();
                moreText.setFocusable(true);
                moreText.setFocusableInTouchMode(true);
                moreText.requestFocus();
                edtTrue = true;
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                moreText.setSelected(true);
                moreimage.setVisibility(View.VISIBLE);
                // With an empty box the summary and button are reset to zero, so onJudge shows the
                // "enter an amount" prompt for the common account.
                if (TextUtils.isEmpty(moreText.getText().toString())) {
                    makeNumView(0, 0);
                    onJudge();
                }
            }
        });

        // The watcher clamps typed amounts to the remaining limit in onTextChanged, and recomputes
        // figures for multiples of 100 in afterTextChanged.
        moreText.addTextChangedListener(new TextWatcher() {
            /**
             *第一个方法，当输入框变化之前被调用
             */
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            /**
             * 输入框内容变化时调用的方法
             */
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // maxc is cashlimit minus history_exchange_cash. If history already exceeds the
                // limit, or either value is not a number, maxc stays 0.
                if (edtTrue) {
                    if (start >= 0) {
                        int maxc = 0;
                        try {      //历史兑换现金额度 <= 兑现最大额度
                            if (Integer.valueOf(history_exchange_cash) <= Integer.valueOf(cashlimit)) {
                                //兑现金最大额 - 历史兑换现金额度
                                maxc = Integer.valueOf(cashlimit) - Integer
                                        .valueOf(history_exchange_cash);
                            }
                        } catch (NumberFormatException e1) {
                            e1.printStackTrace();
                        }
                        if (maxc != -1) {
                            try {
                                // A non-numeric or empty text is ignored here. Example: with
                                // cashlimit 800 and history 300, maxc is 500, so typing 600 is
                                // replaced with "500", which fires this watcher again with a valid
                                // value.
                                int count1 = Integer.parseInt(s.toString());
                                //兑换金额大于最大兑换额的情况
                                if (count1 > maxc) {
                                    String a = String.valueOf(maxc);
                                    moreText.setText(a);
                                } else if (count1 < 100) {
                                    int b = 100;
                                    String a = String.valueOf(b);
                                }
                            } catch (NumberFormatException e) {
                            }
                        }
                    }


                }
            }

            /**
             * 输入框内容变化后调用的方法
             */
            public void afterTextChanged(Editable s) {
                // afterTextChanged accepts only multiples of 100. For example, "300" with
                // aloneScore 1000 gives mScore 300000, and makeNumView then applies tax. "250"
                // disables the button with a prompt instead.
                if (edtTrue) {
                    if (!TextUtils.isEmpty(moreText.getText().toString())) {  //兑换金额 % 100== 0
                        if ((Integer.valueOf(moreText.getText().toString()) % 100) == 0) {
                            mCash = moreText.getText().toString();
                            mExchangeCash = moreText.getText().toString();
                            mScore = Integer.valueOf(mExchangeCash) * aloneScore + "";
                            makeNumView(Integer.valueOf(mScore), Integer.valueOf(mExchangeCash));
                            onJudge();
                        } else {
                            // Disabling the button here does not clear the last valid mCash and
                            // mScore; the next valid input or selection replaces them.
                            mExchange.setText("请输入100的整数倍，否则无法兑换");
                            mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_audit));
                            mExchange.setTextColor(Color.parseColor("#ffffff"));
                            mExchange.setEnabled(false);
                        }
                    } else {
                        // Clearing the box resets the figures to zero, which onJudge turns into
                        // the "enter an amount" prompt for the common account.
                        makeNumView(0, 0);
                        onJudge();
                    }
                }
            }
        });
        // Placeholder for the card row until getCashInfo's setBindState replaces it.
        mTvCardNum.setText("加载中");
        getCashInfo();
    }

    /**
     * Selects option position from the working list and highlights the given slot views. makeView
     * runs first, so if the index is past the list end, the exception is caught after all slots
     * were already cleared.
     */
    private void setMySelectOption(int position, RelativeLayout mLayout, ImageView mImage, TextView mTextView) {
        try {
            makeView();
            // mCash starts as the option's pre-tax cash; makeNumView below replaces it with the
            // after-tax figure.
            mCash = mExchangeOptionsList.get(position).getCash();
            mExchangeCash = mExchangeOptionsList.get(position).getCash();
            mScore = mExchangeOptionsList.get(position).getExpendScore();
            makeNumView(Integer.valueOf(mScore), Integer.valueOf(mExchangeCash));
            mLayout.setSelected(true);
            mTextView.setSelected(true);
            mImage.setVisibility(View.VISIBLE);
            // edtTrue is cleared before the box is emptied, so the TextWatcher ignores this
            // setText and keeps the preset figures.
            edtTrue = false;
            moreText.setText("");
            moreText.setCursorVisible(false);
            moreText.clearFocus();
            closeKoard(getApplication());
            // Re-evaluates the button for the new score and cash.
            onJudge();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the views registered in setAccountSelect.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Leaving is blocked while a submit is pending, as in onBackPressed.
        if (id == R.id.arrow_view) {
            if (!mKeyDownMark) {
                finish();
            }
        } else if (id == R.id.common_account_layout) {
            if (mExchangeOptionsList.size() > 0) {
                mExchangeOptionsList.clear();
            }
            mExchangeOptionsList.addAll(mCommonExchangeOptionsList);
            mIsFastCashAccount = false;
            setAccountSelect();
            setExchangeOptions();
            setBindState();
            setMySelectOption(0, tenlayout, tenimage, tenText);
        } else if (id == R.id.fast_account_layout) {
            if (mExchangeOptionsList.size() > 0) {
                mExchangeOptionsList.clear();
            }
            mExchangeOptionsList.addAll(mFastExchangeOptionsList);
            mIsFastCashAccount = true;
            setAccountSelect();
            setExchangeOptions();
            setBindState();
            setMySelectOption(0, tenlayout, tenimage, tenText);
        } else if (id == R.id.bind_state_layout) {
            setClickBindLayoutIntent();
        } else if (id == R.id.fourth_layout) {
            setMySelectOption(3, mFourthLayout, mIvFourth, mTvFourth);
        } else if (id == R.id.fifth_layout) {
            setMySelectOption(4, mFifthLayout, mIvFifth, mTvFifth);
        } else if (id == R.id.sixth_layout) {
            setMySelectOption(5, mSixthLayout, mIvSixth, mTvSixth);
        } else if (id == R.id.agree_layout) {
            if (mIvAgree.isSelected()) {
                mIvAgree.setSelected(false);
            } else {
                mIvAgree.setSelected(true);
            }
            onJudge();
        } else if (id == R.id.tv_tax_tips) {
            RouteUtil.openUrl(this, mFastExchangeRuleUrl, "");
        }
    }

    /**
     * Marks the first slot's text as the default choice and ticks the agreement before the first
     * onJudge.
     */
    private void initUI() {
        //设置默认选中金额
        tenText.setSelected(true);
        moreText.setCursorVisible(false);
        mIvAgree.setSelected(true);
        onJudge();
    }


    /**
     * Rebuilds mCommonExchangeOptionsList from mExchangeOptionsJson. A missing "cash" or
     * "use_score" key leaves that ExchangeMoney field at its default. A JSON error stops the loop
     * and keeps the options parsed so far.
     */
    private void parseExchangeOptions() {
        try {
            if (mCommonExchangeOptionsList != null) {
                mCommonExchangeOptionsList.clear();
            }
            JSONArray mExchangeArray = new JSONArray(mExchangeOptionsJson);
            for (int i = 0; i < mExchangeArray.length(); i++) {
                JSONObject object = mExchangeArray.getJSONObject(i);
                ExchangeMoney exchangeMoney = new ExchangeMoney();
                if (object.has("cash")) {
                    exchangeMoney.setCash(object.getString("cash"));
                }
                if (object.has("use_score")) {
                    exchangeMoney.setExpendScore(object.getString("use_score"));
                }
                mCommonExchangeOptionsList.add(exchangeMoney);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same parsing as parseExchangeOptions, for the fast account's "yxb_exchange" array.
     */
    private void parseFastExchangeOptions() {
        try {
            if (mFastExchangeOptionsList != null) {
                mFastExchangeOptionsList.clear();
            }
            JSONArray mFastExchangeArray = new JSONArray(mFastExchangeOptionsJson);
            for (int i = 0; i < mFastExchangeArray.length(); i++) {
                JSONObject object = mFastExchangeArray.getJSONObject(i);
                ExchangeMoney exchangeMoney = new ExchangeMoney();
                if (object.has("cash")) {
                    exchangeMoney.setCash(object.getString("cash"));
                }
                if (object.has("use_score")) {
                    exchangeMoney.setExpendScore(object.getString("use_score"));
                }
                mFastExchangeOptionsList.add(exchangeMoney);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills up to six slots from the working list in order and makes the rest INVISIBLE, not GONE,
     * so the grid keeps its layout. Example: with three options, slots one to three show "cash元"
     * and slots four to six are hidden.
     */
    private void setExchangeOptions() {
        if (mExchangeOptionsList.size() > 0) {
            tenlayout.setVisibility(View.VISIBLE);
            tenText.setText(mExchangeOptionsList.get(0).getCash() + "元");
            if (mExchangeOptionsList.size() > 1) {
                wushilayout.setVisibility(View.VISIBLE);
                wushiText.setText(mExchangeOptionsList.get(1).getCash() + "元");
                if (mExchangeOptionsList.size() > 2) {
                    bailayout.setVisibility(View.VISIBLE);
                    baiText.setText(mExchangeOptionsList.get(2).getCash() + "元");
                    if (mExchangeOptionsList.size() > 3) {
                        mFourthLayout.setVisibility(View.VISIBLE);
                        mTvFourth.setText(mExchangeOptionsList.get(3).getCash() + "元");
                        if (mExchangeOptionsList.size() > 4) {
                            mFifthLayout.setVisibility(View.VISIBLE);
                            mTvFifth.setText(mExchangeOptionsList.get(4).getCash() + "元");
                            if (mExchangeOptionsList.size() > 5) {
                                mSixthLayout.setVisibility(View.VISIBLE);
                                mTvSixth.setText(mExchangeOptionsList.get(5).getCash() + "元");
                            } else {
                                mSixthLayout.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            mFifthLayout.setVisibility(View.INVISIBLE);
                            mSixthLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        mFourthLayout.setVisibility(View.INVISIBLE);
                        mFifthLayout.setVisibility(View.INVISIBLE);
                        mSixthLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    bailayout.setVisibility(View.INVISIBLE);
                    mFourthLayout.setVisibility(View.INVISIBLE);
                    mFifthLayout.setVisibility(View.INVISIBLE);
                    mSixthLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                wushilayout.setVisibility(View.INVISIBLE);
                bailayout.setVisibility(View.INVISIBLE);
                mFourthLayout.setVisibility(View.INVISIBLE);
                mFifthLayout.setVisibility(View.INVISIBLE);
                mSixthLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            tenlayout.setVisibility(View.INVISIBLE);
            wushilayout.setVisibility(View.INVISIBLE);
            bailayout.setVisibility(View.INVISIBLE);
            mFourthLayout.setVisibility(View.INVISIBLE);
            mFifthLayout.setVisibility(View.INVISIBLE);
            mSixthLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the keyboard using moreText's window token; the Context argument is not used.
     */
    public void closeKoard(Context mcontext) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(moreText.getWindowToken(), 0);
    }


    /**
     * Loads the user's exchange settings with a blocking loading dialog. On success it fills the
     * fields, rebuilds both option lists and the rule lines, then refreshes the bind row and
     * selects the first option. On failure only the dialog is hidden. It runs at start and again
     * after each relevant page result.
     */
    private void getCashInfo() {
        final LoadingDialog mDialog = LoadingDialog.newInstance(this);
        mDialog.show(false, false);

        // The user is identified only by Constant.mUserName in the query string.
        String getInfo = "https://api.medcash.example/wap/w.php?action=cashExchangeInfo&member_phone=" + Constant.mUserName;
        MyOkHttp.requestGetBySyn(this, getInfo, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {

                mDialog.hides();
                try {
                    // Each key is optional. A missing key keeps the field's current value, which
                    // is the default on first load or the previous response on a refetch.
                    JSONObject data = new JSONObject("" + result);

                    if (data.has("banknum")) {
                        String banknum = data.getString("banknum");
                        mUserCard.banknum = banknum;
                    }
                    if (data.has("pic")) {
                        String pic = data.getString("pic");
                        mUserCard.pic = pic;
                    }
                    if (data.has("taxrate")) {
                        taxrate = data.getString("taxrate");
                    }
                    if (data.has("havetax")) {
                        havetax = data.getString("havetax");
                    }
                    if (data.has("cashlimit")) {
                        cashlimit = data.getString("cashlimit");
                        Integer.valueOf(cashlimit);
                    }
                    if (data.has("history_exchange_cash")) {
                        history_exchange_cash = data.getString("history_exchange_cash");
                    }
                    if (data.has("historycash")) {
                        historycash = data.getString("historycash");
                    }
                    if (data.has("taxlimit")) {
                        taxlimit = data.getString("taxlimit");
                    }
                    // aloneScore is read as an int, while the other numbers stay strings and are
                    // parsed each time they are used.
                    if (data.has("unitprice")) {
                        aloneScore = data.getInt("unitprice");
                    }

                    if (data.has("bank_status")) {
                        String status = data.getString("bank_status");
                        if (status != null) {
                            bank_status = data.getString("bank_status");
                        }
                    }

                    if (data.has("is_subcribe")) {
                        mIsBindWeChat = data.getInt("is_subcribe");
                    }

                    if (data.has("subcribe_url")) {
                        mBindWeChatUrl = data.getString("subcribe_url");
                    }

                    if (data.has("wx_name")) {
                        mWeChatName = data.getString("wx_name");
                    }

                    if (data.has("rule_url")) {
                        mFastExchangeRuleUrl = data.getString("rule_url");
                    }

                    if (data.has("binding_id")) {
                        binding_id = data.getString("binding_id");
                    }
                    if (data.has("name")) {
                        name = data.getString("name");
                    }

                    if (data.has("exchange")) {
                        mExchangeOptionsJson = data.getString("exchange");
                    }

                    if (data.has("yxb_exchange")) {
                        mFastExchangeOptionsJson = data.getString("yxb_exchange");
                    }

                    // Both lists are parsed before the check, so the screen closes if either
                    // account has no options.
                    parseExchangeOptions();
                    parseFastExchangeOptions();
                    if (mCommonExchangeOptionsList.size() == 0 || mFastExchangeOptionsList.size() == 0) {
                        t("数据加载失败");
                        finish();
                    }

                    if (mExchangeOptionsList.size() > 0) {
                        mExchangeOptionsList.clear();
                    }
                    // The working list is refilled for the account currently selected, so a
                    // refetch after a page result keeps the user's account tab.
                    mExchangeOptionsList.addAll(mIsFastCashAccount ? mFastExchangeOptionsList : mCommonExchangeOptionsList);
                    setExchangeOptions();

                    if (data.has("exchange_rule")) {
                        String mRules = data.getString("exchange_rule");
                        JSONArray array = new JSONArray(mRules);
                        exchangeRules.clear();
                        for (int i = 0; i < array.length(); i++) {
                            String str = array.getString(i);
                            exchangeRules.add(str);
                        }
                    }
                    // Rule rows added earlier carry the "exchange_rule" tag and are removed back
                    // to front, so a refetch does not duplicate them and the static title row
                    // stays.
                    for (int i = mllRules.getChildCount() - 1; i >= 0; i--) {
                        if ("exchange_rule".equals(mllRules.getChildAt(i).getTag())) {
                            mllRules.removeViewAt(i);
                        }
                    }
                    // Each rule row copies the title view's layout params so the new rows line up
                    // with it.
                    for (int i = 0; i < exchangeRules.size(); i++) {
                        TextView item = new TextView(ExchangeMoneyActivity.this);
                        item.setTag("exchange_rule");
                        item.setLayoutParams(mTvRulesTitle.getLayoutParams());
                        item.setText(exchangeRules.get(i));
                        item.setTextColor(Color.parseColor("#999999"));
                        item.setTextSize(13);
                        mllRules.addView(item);
                    }
                    shuiText.setText(taxrate);
                    oldmoneyText.setText(historycash);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These run even if parsing failed, so the bind row and button always reflect
                // whatever values are current.
                setBindState();
                setMySelectOption(0, tenlayout, tenimage, tenText);
            }

            // On failure the dialog is hidden and the placeholder and default values stay.
            @Override
            public void onReqFailed(String errorMsg) {
                mDialog.hides();

            }
        });
    }


    //制作页面提示信息
    private void makeNumView(int Conscore, int Money) {
        // Sets the summary texts and rewrites mCash to the after-tax payout and mScore to the
        // cost. YmoneyText shows the taxable part and moneyText the payout. With havetax other
        // than "1", nothing is taxed.
        if (havetax.equals("1")) {
            //历史兑换现金额度 > 免税额度
            if (Integer.valueOf(history_exchange_cash) > Integer.valueOf(taxlimit)) {
                // Allowance already used up: the whole amount is taxable. Example: taxrate 20 and
                // Money 100 give (int)(100 × 0.8) = 80, and YmoneyText shows 100.
                int money = (int) (Money * ((100 - Integer.valueOf(taxrate)) / 100f));
                YmoneyText.setText(Money + "");
                overCoretext.setText(Conscore + "");
                moneyText.setText(money + "");
                shuiText.setText(taxrate);
                oldmoneyText.setText(historycash);
                mCash = money + "";
                mScore = Conscore + "";
                //历史兑换额度 + 兑换额度   >  免税额度
            } else if (Integer.valueOf(history_exchange_cash) + Money > Integer.valueOf(taxlimit)) {
                // The new amount crosses the allowance, so only the part above it is taxed.
                // Example: history 500, taxlimit 800, Money 400, taxrate 20: taxable is 500 + 400
                // − 800 = 100, and the payout is 400 − 100 × 0.2 = 380.
                int money = (Integer.valueOf(history_exchange_cash) + Money - Integer.valueOf(taxlimit));//应税额度
                YmoneyText.setText(money + "");
                money = (int) (Money - money * (Integer.valueOf(taxrate) / 100f));
                overCoretext.setText(Conscore + "");
                moneyText.setText(money + "");
                shuiText.setText(taxrate);
                oldmoneyText.setText(historycash);
                mCash = money + "";
                mScore = Conscore + "";
            } else {
                // Still within the allowance, so no tax applies and the payout equals Money.
                YmoneyText.setText("0");
                overCoretext.setText(Conscore + "");
                moneyText.setText(Money + "");
                shuiText.setText(taxrate);
                oldmoneyText.setText(historycash);
                mCash = Money + "";
                mScore = Conscore + "";
            }
        } else {
            // Tax disabled by the server: the payout equals Money and the taxable field shows 0.
            YmoneyText.setText("0");
            overCoretext.setText(Conscore + "");
            moneyText.setText(Money + "");
            shuiText.setText(taxrate);
            oldmoneyText.setText(historycash);
            mCash = Money + "";
            mScore = Conscore + "";
        }
    }

    /**
     * Clears the highlight on all six slots and the custom box; it is called before a new choice
     * is highlighted.
     */
    private void makeView() {
        tenlayout.setSelected(false);
        tenText.setSelected(false);
        tenimage.setVisibility(View.GONE);

        wushilayout.setSelected(false);
        wushiText.setSelected(false);
        wushiimage.setVisibility(View.GONE);

        bailayout.setSelected(false);
        baiText.setSelected(false);
        baiimage.setVisibility(View.GONE);

        mFourthLayout.setSelected(false);
        mTvFourth.setSelected(false);
        mIvFourth.setVisibility(View.GONE);

        mFifthLayout.setSelected(false);
        mTvFifth.setSelected(false);
        mIvFifth.setVisibility(View.GONE);

        mSixthLayout.setSelected(false);
        mTvSixth.setSelected(false);
        mIvSixth.setVisibility(View.GONE);

        moreText.setSelected(false);
        moreimage.setVisibility(View.GONE);
    }

    /**
     * Back is ignored while mKeyDownMark shows a submit in flight.
     */
    @Override
    public void onBackPressed() {
        if (!mKeyDownMark) {
            super.onBackPressed();
        }
    }

    /**
     * Submits a common-account exchange: it blocks the screen with the loading overlay, locks back
     * navigation and posts a signed form with the current after-tax cash, card number and score.
     * The reply always reaches mPostHandler.
     */
    public void getPost() {
        closeKoard(getApplicationContext());
        mLoadingLayout.setVisibility(View.VISIBLE);
        // The empty click listener makes the overlay consume taps, so the views beneath can't be
        // pressed during the request.
        mLoadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A Unix time in seconds goes into both the form and UtilsTool.getSign.
        String unixTime = System.currentTimeMillis() / 1000L + "";
        String sign = UtilsTool.getSign(unixTime).trim();
        // The loading view's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable frameAnim = (AnimationDrawable) mProgressbarLayout.getBackground();
        frameAnim.start();
        mKeyDownMark = true;
        // The key is derived from this exact parameter string. Changing the order or the values
        // here changes the "key" field, even though the string itself is not sent.
        mUrl = "member_phone=" + Constant.mUserName + "&cash=" + mCash + "&banknum=" + mUserCard.banknum + "&use_score=" + mScore;

        MyOkHttp.requestPostBySyn(this, "https://api.medcash.example/wap/w.php?action=cashExchange", new FormBody.Builder()
                .add("member_phone", Constant.mUserName)
                .add("cash", mCash)
                .add("banknum", mUserCard.banknum)
                .add("use_score", mScore)
                .add("version", Constant.mVersion)
                .add("unixtime", unixTime)
                .add("sign", sign)
                .add("key", getKey(mUrl))
                .build(), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Success and failure both go through the handler with message 291; a failure
                // message is shown in the handler's toast.
                mResponse = result;
                mPostHandler.sendEmptyMessage(291);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                mResponse = errorMsg;
                mPostHandler.sendEmptyMessage(291);
            }
        });

    }

    /**
     * Fast-account version of getPost: it sends wx_name instead of banknum to the yxbCashExchange
     * action, with the same overlay, lock, signing and handler path.
     */
    public void getPostFastExchange() {
        closeKoard(getApplicationContext());
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        String unixTime = System.currentTimeMillis() / 1000L + "";
        String sign = UtilsTool.getSign(unixTime).trim();
        AnimationDrawable frameAnim = (AnimationDrawable) mProgressbarLayout.getBackground();
        frameAnim.start();
        mKeyDownMark = true;
        // Same key derivation as getPost, with wx_name in place of banknum.
        mUrl = "member_phone=" + Constant.mUserName + "&cash=" + mCash + "&wx_name=" + mWeChatName + "&use_score=" + mScore;

        MyOkHttp.requestPostBySyn(this, "https://api.medcash.example/wap/w.php?action=yxbCashExchange", new FormBody.Builder()
                .add("member_phone", Constant.mUserName)
                .add("cash", mCash)
                .add("wx_name", mWeChatName)
                .add("use_score", mScore)
                .add("version", Constant.mVersion)
                .add("unixtime", unixTime)
                .add("sign", sign)
                .add("key", getKey(mUrl))
                .build(), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                mResponse = result;
                mPostHandler.sendEmptyMessage(291);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                mResponse = errorMsg;
                mPostHandler.sendEmptyMessage(291);
            }
        });

    }

    /**
     * Returns the lowercase hex MD5 of s (32 characters), or null for null input. The bytes come
     * from the platform default charset.
     */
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

    /**
     * Prints each byte as two hex digits, high nibble first. The mask handles negative bytes: -1
     * gives 0x0f twice, so "ff". 0x3A gives "3a".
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

    /**
     * Builds the submit key: it takes 16 characters of the parameter string's MD5, using the
     * 1-based positions in order, hashes them with MD5 twice, keeps characters 6 to 31 (26
     * characters) and puts six random characters in front, 32 in total.
     */
    public String getKey(String m) {
        String md5Value = MD5(m);
        // Every entry is between 1 and 32, so order[i] - 1 is always a valid index into the
        // 32-character MD5.
        int[] order = {15, 6, 27, 31, 3, 17, 25, 14, 8, 19, 22, 28, 32, 11, 13, 7};
        String str16 = "";
        for (int i = 0; i < 16; i++) {
            str16 = str16 + md5Value.charAt(order[i] - 1);
        }
        str16 = MD5(MD5(str16));
        str16 = str16.substring(6, 32);
        str16 = create_str() + str16;
        return str16;
    }

    /**
     * Returns six characters drawn at indices 0 to 14 of ai: nextInt(15) yields 0 to 14, and the
     * modulo by 16 leaves that unchanged.
     */
    private String create_str() {
        String ok = "";
        String ai = "abcdef0123456789";
        for (int i = 0; i < 6; i++) {
            ok += ai.charAt(0 + (new Random().nextInt(15) % (15 - 0 + 1)));
        }
        return ok;
    }

    // 提现中，金额文本图片变换
    private void onJudge() {
        // Fast account checks, in order: identity status, account follow, fast balance against
        // mScore, the cash limit, then the agreement mark. Only the last case enables a submit.
        if (mIsFastCashAccount) {
            // Status "0" keeps the button enabled as a shortcut to the ID page, with a tips text
            // passed in the intent.
            if (TextUtils.equals(bank_status, "0")) {
                mExchange.setText("请先实名认证");
                mExchange.setTextColor(Color.parseColor("#ffffff"));
                mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn));
                mExchange.setEnabled(true);
                mExchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(bank_status, "0")) {
                            Intent intent = new Intent(ExchangeMoneyActivity.this, IDCarDIdentifyActivity.class);
                            intent.putExtra("IDCarDIdentifyActivity.TIPS_INFO","请绑定本人身份证，用于提取平台内的津贴。应用内不会询问各类密码相关信息，我们将保证您的信息安全。");
                            startActivityForResult(intent, REQUEST_VERSION_IDCARD);
                        }
                    }
                });
            } else if (TextUtils.equals(bank_status, "1") && mIsBindWeChat == 0) {
                // Verified but not following: the button opens the follow page, whose return is
                // handled by the request-code-0 case in onActivityResult.
                mExchange.setText("请先关注微信公众号");
                mExchange.setTextColor(Color.parseColor("#ffffff"));
                mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn));
                mExchange.setEnabled(true);
                mExchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeKoard(getApplication());
                        if (TextUtils.equals(bank_status, "1") && mIsBindWeChat == 0) {
                            RouteUtil.openUrlResult(ExchangeMoneyActivity.this, mBindWeChatUrl,"关注公众号",0);
                        }
                    }
                });
            } else {
                // Any status other than "0", or "1" without a follow, falls through to these
                // checks. Example: with cashlimit 800, history 700 and a 200 choice, 900 > 800
                // gives the over-limit state.
                if (Integer.valueOf(mFastAccountScore) >= Integer.valueOf(mScore)) {
                    if (Integer.valueOf(history_exchange_cash) + Integer.valueOf(mExchangeCash) > Integer.valueOf(cashlimit)) {
                        mExchange.setText("超出兑换上限，请重新选择");
                        mExchange.setTextColor(Color.parseColor("#ffffff"));
                        mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_audit));
                        mExchange.setEnabled(false);
                    } else {
                        // Without the agreement mark the button reads "兑换" but stays disabled.
                        if (!mIvAgree.isSelected()) {
                            mExchange.setText("兑换");
                            mExchange.setTextColor(Color.parseColor("#ffffff"));
                            mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_audit));
                            mExchange.setEnabled(false);
                        } else {
                            mExchange.setText("兑换");
                            mExchange.setTextColor(Color.parseColor("#ffffff"));
                            mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn));
                            mExchange.setEnabled(true);
                            // The fast submit skips the confirm dialog and posts directly.
                            mExchange.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mIsFastCashAccount) {
                                        getPostFastExchange();
                                    }
                                }
                            });
                        }
                    }
                } else {
                    mExchange.setText("学分不足");
                    mExchange.setTextColor(Color.parseColor("#ffffff"));
                    mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_audit));
                    mExchange.setEnabled(false);
                }
            }
        } else {
            // Common account checks, in order: identity status, card bound, common balance against
            // mScore, the cash limit, then a zero amount. Only the last case leads to the confirm
            // dialog.
            if (TextUtils.equals(bank_status, "0")) {
                mExchange.setText("请先实名认证");
                mExchange.setTextColor(Color.parseColor("#ffffff"));
                mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn));
                mExchange.setEnabled(true);
                mExchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(bank_status, "0")) {
                            Intent intent = new Intent(ExchangeMoneyActivity.this, IDCarDVersionActivity.class);
                            startActivityForResult(intent, REQUEST_VERSION_IDCARD);
                        }
                    }
                });
            } else if (TextUtils.equals(bank_status, "1") && TextUtils.equals(mUserCard.banknum, "0")) {
                // Verified with banknum "0": the button leads to the rebind page with binding_id
                // and name.
                mExchange.setText("先绑定银行卡");
                mExchange.setTextColor(Color.parseColor("#ffffff"));
                mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn));
                mExchange.setEnabled(true);
                mExchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeKoard(getApplication());
                        // The listener decides by the button's current text, since other code can
                        // rewrite the text without re-running onJudge.
                        if (mExchange.getText().toString().equals("先绑定银行卡")) {
                            Intent intent = new Intent(ExchangeMoneyActivity.this, ReBindBandCardActivity.class);
                            intent.putExtra("binding_id", binding_id);
                            intent.putExtra("memberName", name);
                            startActivityForResult(intent, REQUEST_VERSION_IDCARD);
                        } else if (mExchange.getText().toString().equals("兑换")) {
                            try {
                                showConfirmDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                // The cost is checked against the common balance. The typed-amount path can reach
                // this with "0" and "0", which shows the enter-amount prompt.
                if (Integer.valueOf(mHaveString) >= Integer.valueOf(mScore)) {
                    if (Integer.valueOf(history_exchange_cash) + Integer.valueOf(mExchangeCash) > Integer.valueOf(cashlimit)) {
                        mExchange.setText("超出兑换上限，请重新选择");
                        mExchange.setTextColor(Color.parseColor("#ffffff"));
                        mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_audit));
                        mExchange.setEnabled(false);
                    } else {
                        if (mExchangeCash.equals("0") && mScore.equals("0")) {
                            mExchange.setText("请输入要兑换的金额");
                            mExchange.setTextColor(Color.parseColor("#ffffff"));
                            mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_audit));
                            mExchange.setEnabled(false);
                        } else {
                            mExchange.setText("兑换");
                            mExchange.setTextColor(Color.parseColor("#ffffff"));
                            mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn));
                            mExchange.setEnabled(true);
                            // Reads the button text again when clicked, because setBindState and
                            // onActivityResult may have replaced "兑换" with a bind prompt after
                            // this listener was set.
                            mExchange.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mExchange.getText().toString().equals("请先实名认证")) {
                                        Intent intent = new Intent(ExchangeMoneyActivity.this, IDCarDVersionActivity.class);
                                        startActivityForResult(intent, REQUEST_VERSION_IDCARD);
                                    } else if (mExchange.getText().toString().equals("先绑定银行卡")) {
                                        Intent intent = new Intent(ExchangeMoneyActivity.this, CardActivity.class);
                                        startActivityForResult(intent, REQUEST_REALNAME);
                                    } else if (mExchange.getText().toString().equals("兑换")) {
                                        showConfirmDialog();
                                    }
                                }
                            });
                        }
                    }
                } else {
                    mExchange.setText("学分不足");
                    mExchange.setTextColor(Color.parseColor("#ffffff"));
                    mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_audit));
                    mExchange.setEnabled(false);
                }
            }
        }
    }

    /**
     * Shows the final confirmation with the score cost, the card's last four digits and the tax:
     * YmoneyText × taxrate / 100, e.g. 100 × 20 / 100 = 20. Confirm calls getPost. Any exception,
     * such as a card number shorter than four characters, is caught and no dialog appears.
     */
    public void showConfirmDialog() {
        try {
            String bankNo = mUserCard.banknum.substring(mUserCard.banknum.length() - 4);
            int tax = (int) (Integer.valueOf(YmoneyText.getText().toString()) * (Integer.valueOf(taxrate) / 100f));
            String content = "1.本次提现将消耗" + AddCommaUtil.addComma("" + mScore)
                    + "学分，提现金额将转至尾号" + bankNo + "的银行卡中；\n"
                    + "2.依据《中华人民共和国个人所得税实施条例》本次提现，我们将为您代缴"
                    + tax + "元个人所得税；\n"
                    + "3.“乙丙应用”的经营者为甲乙科技集团。"
                    + "兑换后，您的“个人所得税APP”将出现我司为您申报的纳税记录（0元纳税额也将产生记录）。";

            SpannableString builder = new SpannableString(content);

            final ExchangeDialog dialog = new ExchangeDialog(this, "提现确认",
                    builder, "取消", "确定", R.style.dialog);
            dialog.setCancelable(false);

            // The dialog's title, buttons and content view are looked up by id so the two buttons
            // can get their own handlers.
            TextView top = (TextView) dialog.findViewById(R.id.tv_top);
            top.setText("提现确认");

            TextView left = (TextView) dialog.findViewById(R.id.tv_left);
            TextView right = (TextView) dialog.findViewById(R.id.tv_right);
            TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
            tvContent.setGravity(Gravity.CENTER_VERTICAL);

            left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The dialog is dismissed and the keyboard hidden before getPost blocks the screen.
            right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    closeKoard(getApplicationContext());
                    getPost();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Restyles the two account tabs and switches the layouts and labels for the selected account.
     * The fast account shows the second option row and hides the custom input row and the card
     * icon.
     */
    private void setAccountSelect() {
        if (mIsFastCashAccount) {
            mIvSelectCommon.setSelected(false);
            mIvSelectFast.setSelected(true);
            mCommonAccountLayout.setBackgroundResource(R.drawable.shape_bg_f5f5f5_corner_top_10);
            mFastAccountLayout.setBackgroundResource(R.drawable.shape_bg_gradient_62ceb8_35d48e_corner_10_top);
            mTvAccountCommonTitle.setTextColor(getResources().getColor(R.color.tv666));
            mTvAccountCommonUnit.setTextColor(getResources().getColor(R.color.tv999));
            mTvAccountCommonScore.setTextColor(getResources().getColor(R.color.tv333));
            mTvAccountFastTitle.setTextColor(getResources().getColor(R.color.white));
            mTvAccountFastUnit.setTextColor(getResources().getColor(R.color.white));
            mTvAccountFastScore.setTextColor(getResources().getColor(R.color.white));
            mSecondLineOptionsLayout.setVisibility(View.VISIBLE);
            mMoreOptionsLayout.setVisibility(View.GONE);
            mCommonExchangeRuleLayout.setVisibility(View.GONE);
            mFastExchangeRuleLayout.setVisibility(View.VISIBLE);
            mTvInputTips.setVisibility(View.GONE);
            mTvCashMode.setText("提现至微信");
            mIvCardIcon.setVisibility(View.GONE);

        } else {
            mIvSelectCommon.setSelected(true);
            mIvSelectFast.setSelected(false);
            mCommonAccountLayout.setBackgroundResource(R.drawable.shape_bg_gradient_62ceb8_35d48e_corner_10_top);
            mFastAccountLayout.setBackgroundResource(R.drawable.shape_bg_f5f5f5_corner_top_10);
            mTvAccountCommonTitle.setTextColor(getResources().getColor(R.color.white));
            mTvAccountCommonUnit.setTextColor(getResources().getColor(R.color.white));
            mTvAccountCommonScore.setTextColor(getResources().getColor(R.color.white));
            mTvAccountFastTitle.setTextColor(getResources().getColor(R.color.tv666));
            mTvAccountFastUnit.setTextColor(getResources().getColor(R.color.tv999));
            mTvAccountFastScore.setTextColor(getResources().getColor(R.color.tv333));
            mSecondLineOptionsLayout.setVisibility(View.GONE);
            mMoreOptionsLayout.setVisibility(View.VISIBLE);
            mCommonExchangeRuleLayout.setVisibility(View.VISIBLE);
            mFastExchangeRuleLayout.setVisibility(View.GONE);
            mTvInputTips.setVisibility(View.VISIBLE);
            mTvCashMode.setText("收款银行卡");
            // The card icon shows only when banknum has at least four characters, as a masked
            // number needs.
            if (mUserCard.banknum.length() < 4) {
                mIvCardIcon.setVisibility(View.GONE);
            } else {
                mIvCardIcon.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are registered again on every call. Each registration replaces the previous
        // listener, so nothing is duplicated.
        mArrowView.setOnClickListener(this);
        mCommonAccountLayout.setOnClickListener(this);
        mFastAccountLayout.setOnClickListener(this);
        mBindStateLayout.setOnClickListener(this);
        mFourthLayout.setOnClickListener(this);
        mFifthLayout.setOnClickListener(this);
        mSixthLayout.setOnClickListener(this);
        mAgreeLayout.setOnClickListener(this);
        mTvTaxTips.setOnClickListener(this);


    }

    /**
     * Updates the bind row for the selected account. Only the common branch calls onJudge itself,
     * and callers of the fast branch follow it with setMySelectOption, which does.
     */
    private void setBindState() {
        if (mIsFastCashAccount) {
            // Fast account: it shows the followed account name only for status "1" with the follow
            // flag 1; other states show unbound.
            if (bank_status.equals("0")) {
                mTvCardNum.setText("未绑定");
            } else if (bank_status.equals("1") && mIsBindWeChat == 0) {
                mTvCardNum.setText("未绑定");
            } else if (bank_status.equals("1") && mIsBindWeChat == 1) {
                mTvCardNum.setText(mWeChatName);
                mBankRight.setVisibility(View.GONE);
            }
        } else {
            // For status "0" or a banknum of "0", the button text is set here before onJudge
            // recomputes it.
            if (bank_status.equals("0")) {
                mIvCardIcon.setVisibility(View.GONE);
                mTvCardNum.setText("未绑定");
                mExchange.setText("请先实名认证");
            } else {
                if (bank_status.equals("1") && mUserCard.banknum.equals("0")) {
                    mIvCardIcon.setVisibility(View.GONE);
                    mTvCardNum.setText("未绑定");
                    mExchange.setText("先绑定银行卡");
                } else {
                    try {
                        // Shows "***" plus the last four characters and loads the card icon. A
                        // number shorter than four characters throws and is caught, which leaves
                        // the placeholder text.
                        mTvCardNum.setText("***" + mUserCard.banknum.substring(mUserCard.banknum.length() - 4, mUserCard.banknum.length()));
                        mTvCardNum.setTextColor(Color.BLACK);
                        mBankRight.setVisibility(View.GONE);
                        ImageLoaderManager.getInstance().displayImageForView(mIvCardIcon, mUserCard.pic, R.drawable.loader, R.drawable.loader);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            onJudge();
        }
    }

    /**
     * Picks the target from the bind row: the follow page for the fast account, the ID page for
     * status "0", the rebind page when no card is bound, otherwise CardActivity.
     */
    private void setClickBindLayoutIntent() {
        if (mIsFastCashAccount) {
            RouteUtil.openUrlResult(this, mBindWeChatUrl, "关注公众号", 0);
        } else {
            if (bank_status.equals("0")) {
                Intent intent = new Intent(ExchangeMoneyActivity.this, IDCarDVersionActivity.class);
                startActivityForResult(intent, REQUEST_VERSION_IDCARD);
            } else {
                if (bank_status.equals("1") && mUserCard.banknum.equals("0")) {
                    Intent intent = new Intent(ExchangeMoneyActivity.this, ReBindBandCardActivity.class);
                    intent.putExtra("binding_id", binding_id);
                    intent.putExtra("memberName", name);
                    startActivityForResult(intent, REQUEST_REALNAME_REBINDBANDCARD);
                } else {
                    Intent intent = new Intent(ExchangeMoneyActivity.this, CardActivity.class);
                    startActivityForResult(intent, REQUEST_REALNAME);
                }
            }
        }
    }

    /**
     * Matches request and result pairs. Card-page returns redraw from the cached mUserCard,
     * without a fetch. Card removal and every OK from the identity, card and rebind pages refetch
     * through getCashInfo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both card branches read the cached mUserCard.banknum. A refreshed number only arrives
        // with the next getCashInfo.
        if (requestCode == REQUEST_REALNAME && resultCode == RESULT_REALNAME) {
            String banknum = mUserCard.banknum;
            if (!TextUtils.isEmpty(banknum)) {
                if (banknum.length() < 4) {
                    mIvCardIcon.setVisibility(View.GONE);
                    mTvCardNum.setText("未绑定");
                    mExchange.setText("先绑定银行卡");
                } else {
                    mTvCardNum.setText("***" + banknum.substring(banknum.length() - 4, banknum.length()));
                    mTvCardNum.setTextColor(Color.BLACK);
                    mBankRight.setVisibility(View.GONE);
                    ImageLoaderManager.getInstance().displayImageForView(mIvCardIcon, mUserCard.pic, R.drawable.loader, R.drawable.loader);
                }
                onJudge();
            }

        } else if (requestCode == REQUEST_REALNAME && resultCode == REQUEST_REALNAME) {
            String banknum = mUserCard.banknum;
            if (!TextUtils.isEmpty(banknum)) {
                if (banknum.length() < 4) {
                    mIvCardIcon.setVisibility(View.GONE);
                    mTvCardNum.setText("未绑定");
                    mExchange.setText("先绑定银行卡");
                } else {
                    // This branch shows the full cached number, while the RESULT_REALNAME branch
                    // masks it.
                    mTvCardNum.setText(mUserCard.banknum);
                    mTvCardNum.setTextColor(Color.BLACK);
                    mBankRight.setVisibility(View.GONE);
                    ImageLoaderManager.getInstance().displayImageForView(mIvCardIcon, mUserCard.pic, R.drawable.loader, R.drawable.loader);

                }
                onJudge();
            }

        } else if (requestCode == REQUEST_REALNAME && resultCode == RESULT_DELETE) {
            // Shows the unbound state right away, then refetches to rebuild the card data.
            mIvCardIcon.setVisibility(View.GONE);
            mTvCardNum.setText("未绑定");
            mExchange.setText("先绑定银行卡");
            getCashInfo();
        } else if (requestCode == REQUEST_VERSION_IDCARD && resultCode == Activity.RESULT_OK) {
            // Identity verification or rebinding succeeded, so status and card data are reloaded.
            getCashInfo();
        } else if (requestCode == REQUEST_REALNAME && resultCode == Activity.RESULT_OK) {
            getCashInfo();
        } else if (requestCode == REQUEST_REALNAME_REBINDBANDCARD && resultCode == Activity.RESULT_OK) {
            getCashInfo();
        } else if (requestCode == 0 && resultCode == Activity.RESULT_CANCELED) {
            // 从关注公众号页面返回
            getCashInfo();
        }
    }


    // 关闭loading动画
    @Override
    public void finish() {
        // The loading overlay is hidden on every exit, including the finish after a successful
        // exchange.
        mLoadingLayout.setVisibility(View.GONE);
        super.finish();
    }
}
