/*
 * Runs a swipeable set of speaking exercises whose ids arrive in the launching Intent: it loads
 * each page's content from the server, records the user's speech with the SpeechRecognizer, then
 * uploads the recognized text and the recording for scoring. onCreate builds one placeholder Speak
 * per id in state 1, init wires the adapter and pager, and getInitIdsJson loads the starting page
 * with up to two neighbours; other pages are fetched one at a time when selected. Parsed items
 * move to state 2 and failed ones to state 3. Holding a page records into a timestamped wav; the
 * last recognizer result triggers sendData, parseResultJson and sendFile. mCurrentPosition, shared
 * by pager, recognizer callbacks and uploads, decides which item receives errors and results.
 */
package com.solrenix.lib.ui.speak;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib.ui.dialog.AchievementMedalDialog;
import com.solrenix.lib.ui.dialog.AllMedalDialog;
import com.solrenix.lib_common_ui.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 口语练习页面
 */

public class SolreNixSpeakActivity extends BaseActivity {


    View mArrowView;
    TextView mTvHeadTitle;
    TextView mTvTips;
    ImageView mIvClose;
    ViewPager mViewPager;
    RelativeLayout mGuideLayout;
    ImageView mIvLastPage;
    ImageView mIvNextPage;

    /**
     * mDataList and mSpeakIdsList are filled in the same loop in onCreate, so index i in either
     * list refers to mIntentIdsList.get(i); the pager positions use the same indices.
     */
    ArrayList<Speak> mDataList = new ArrayList<>();//数据列表
    ArrayList<SpeakId> mSpeakIdsList = new ArrayList<>();//每个speak_id以及相应的position映射集合
    ArrayList<String> mIntentIdsList = new ArrayList<>();//传递过来的所有speak_id集合
    private String mFrom = "";
    private String mEvent = "";
    private Boolean mPlayingSelf = false;//播放自己录音, true 正在播放， false, 播放完毕或者还未播放.
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    /**
     * Holds only the most recently started content request; each downloadData call overwrites it,
     * and onDestroy cancels whichever call is stored here.
     */
    private Call mCall;
    private SpeechRecognizer mIat;// 语音听写对象
    private SharedPreferences mSharedPreferences;// 听写参数设置

    /**
     * Set to "cloud" in onCreate and passed to the recognizer as its engine type on every setParam
     * call.
     */
    private String mEngineType;
    /**
     * Base name of the current recording, timestamp plus user name, reassigned on every
     * touch-down; setParam, sendData, sendFile and saveLast all build the same msc/<name>.wav path
     * from it.
     */
    private String mFilename = "";
    private int ret = 0; // 函数调用返回值
    /**
     * Full recognized text of the current utterance, rebuilt by printResult from every partial
     * result and posted as "message" by sendData.
     */
    private String mResult = "";
    /**
     * The score upload started by sendData; kept so onDestroy can cancel it.
     */
    private Call mUploadCall;
    /**
     * Index of the item parseResultJson writes into; sendData's success callback sets it from the
     * position captured when the upload started.
     */
    private int mResultPosition = 0;
    private SpeakPagerAdapter mSpeakAdapter;
    /**
     * mVolSum and mVolAmount are the sum and count of volume samples of at least 5 for one
     * recording, reset on touch-down; e.g. samples 3, 10, 20 give sum 30 and count 2, so sendData
     * posts an average of 15.
     */
    int mVolSum = 0;
    int mVolAmount = 0;
    /**
     * Stores the "speak_activity_guide_mark" flag that makes the guide overlay appear only on the
     * first successful or failed initial load.
     */
    private SharedPreferences mProjectCommonSP;
    private int mCurrentPosition = 0;
    /**
     * Medal and survey fields from the latest score response, kept as "0"/"1" strings;
     * parseResultJson overwrites each only when its key is present, so a value from an earlier
     * response stays until a later one replaces it.
     */
    private String mDe_Quan = "0";
    private String mQuan_Url = "";
    private String mQuan_Word = "";
    private String mIs_Finish = "0";
    private String mJich_Url = "";
    private String mJich_Word = "";
    private String mInfoUrl = "";
    private boolean mAllFinish = false;
    private String mIs_Alert = "0";
    /**
     * Survey dialog arguments filled from the "investi" object plus store_name and company_name,
     * passed to SurveyDialog when is_alert is "1".
     */
    private String mID = "", mPic = "", mLeft = "", mRight = "", mTitle = "", mStoreName = "", mClainName = "";
    /**
     * JSON array text of the ids in the initial batch, rebuilt by getInitIdsJson.
     */
    private String mSpeakIdsJson = "";
    private int idIndex = 0;
    /**
     * Id whose index becomes the starting page; empty when the extra is missing, which leaves the
     * start at 0.
     */
    private String mIntentSpeakId = "";
    private boolean haveSetResult = false;

    /**
     * Result code handed to setResult by finish once a score has been posted.
     */
    public static final int RESULT_SPEAK = 20;
    /**
     * Intent extra keys: SPEAK_IDS carries the ordered id list, INTENT_SPEAK_ID the id to open
     * first.
     */
    public static final String SPEAK_IDS = "com.solrenix.newapp.ui.activity.SpeakActivity.SPEAK_IDS";
    public static final String INTENT_SPEAK_ID = "com.solrenix.newapp.ui.activity.SpeakActivity.INTENT_SPEAK_ID";
    //成绩是否有更新
    private boolean mIsScoreChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views and listeners first, then the recognizer, then Intent parsing
        // builds the placeholders, and init runs last because it reads mDataList and
        // mCurrentPosition filled above.
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, otherwise the window
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.solrenix_speak_activity);
        // 初始化所有控件
        mArrowView = findViewById(R.id.arrowView);
        mTvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mGuideLayout = (RelativeLayout) findViewById(R.id.guide_layout);
        mIvLastPage = (ImageView) findViewById(R.id.iv_last_page);
        mIvNextPage = (ImageView) findViewById(R.id.iv_next_page);
        //点击返回
        mArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //关闭口语说系统提示语
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvTips.setVisibility(View.GONE);
                mIvClose.setVisibility(View.GONE);
            }
        });

        //显示口语说加载框
        LoadingDialog loadingDialog = LoadingDialog.newInstance(SolreNixSpeakActivity.this);
        // This dialog is hidden by LoadingDialog.hides() from the download callbacks, on success
        // and on initial-load failure.
        loadingDialog.show(true, true);
        mTvHeadTitle.setText("开口说");
        // 初始化语音听写对象
        SpeechUtility.createUtility(getApplicationContext(), "appid=YOUR_APP_ID");
        mIat = SpeechRecognizer.createRecognizer(SolreNixSpeakActivity.this, mInitListener);

        // 使用SharedPreferences保存用户设置的参数
        mSharedPreferences = getSharedPreferences("com.iflytek.setting", MODE_PRIVATE);
        mEngineType = "cloud";
        Intent intent = getIntent();
        if (intent != null) {
            // The field keeps its empty default list when the extra is missing, so the size check
            // below sees zero instead of null.
            if (intent.getStringArrayListExtra(SPEAK_IDS) != null) {
                mIntentIdsList = intent.getStringArrayListExtra(SPEAK_IDS);
            }
            if (!TextUtils.isEmpty(intent.getStringExtra(INTENT_SPEAK_ID))) {
                mIntentSpeakId = intent.getStringExtra(INTENT_SPEAK_ID);
            }

            // Forwarded as "from" in the content request, the score post and the file upload.
            if (!TextUtils.isEmpty(intent.getStringExtra("com.solrenix.app.webactivity.fromid"))) {
                mFrom = intent.getStringExtra("com.solrenix.app.webactivity.fromid");
            }


            if (intent.getStringExtra("com.solrenix.newapp.WebActivity.EVENT") != null)
                mEvent = intent.getStringExtra("com.solrenix.newapp.WebActivity.EVENT");
        }

        //至少有一个
        if (mIntentIdsList != null && mIntentIdsList.size() > 0) {
            //将所有的speakid与其对应的position封装起来
            for (int i = 0; i < mIntentIdsList.size(); i++) {
                // Each id gets a SpeakId and a placeholder Speak in state 1 at the same index; the
                // content is filled in later by parseInitJson.
                SpeakId id = new SpeakId();
                id.setSpeakId(mIntentIdsList.get(i));
                id.setPosition(i);
                mSpeakIdsList.add(id);

                Speak mSpeak = new Speak();
                mSpeak.setSpeakId(mIntentIdsList.get(i));
                mSpeak.setState(1);
                mDataList.add(mSpeak);
                // No break, so with duplicate ids the last match becomes the start page; with no
                // match the start stays 0.
                if (TextUtils.equals(mIntentSpeakId, mIntentIdsList.get(i))) {
                    mCurrentPosition = i;
                }
            }

        }

        init();
    }

    //ids的请求规则
    private void getInitIdsJson(int position) {
        // Picks a window of up to three consecutive ids that contains position and passes the
        // window's first index to downloadData, so response item i maps to mDataList[first + i].
        // With five ids: position 0 asks for 0,1,2 from 0; position 4 asks for 2,3,4 from 2;
        // position 2 asks for 1,2,3 from 1. Two ids are always requested together, and an empty
        // list sends no request.
        mSpeakIdsJson = "";
        //请求当前页及相邻页
        JSONArray speakIdsJsonArray = new JSONArray();
        if (mSpeakIdsList.size() >= 3) {
            if (position == 0) {
                speakIdsJsonArray.put(mSpeakIdsList.get(position).getSpeakId());
                speakIdsJsonArray.put(mSpeakIdsList.get(position + 1).getSpeakId());
                speakIdsJsonArray.put(mSpeakIdsList.get(position + 2).getSpeakId());

                mSpeakIdsJson = speakIdsJsonArray.toString();
                if (speakIdsJsonArray.length() > 0 && !TextUtils.isEmpty(mSpeakIdsJson)) {
                    downloadData(true, position, mSpeakIdsJson);
                }

            } else if (position == mSpeakIdsList.size() - 1) {
                speakIdsJsonArray.put(mSpeakIdsList.get(position - 2).getSpeakId());
                speakIdsJsonArray.put(mSpeakIdsList.get(position - 1).getSpeakId());
                speakIdsJsonArray.put(mSpeakIdsList.get(position).getSpeakId());

                mSpeakIdsJson = speakIdsJsonArray.toString();
                if (speakIdsJsonArray.length() > 0 && !TextUtils.isEmpty(mSpeakIdsJson)) {
                    downloadData(true, position - 2, mSpeakIdsJson);
                }

            } else {
                speakIdsJsonArray.put(mSpeakIdsList.get(position - 1).getSpeakId());
                speakIdsJsonArray.put(mSpeakIdsList.get(position).getSpeakId());
                speakIdsJsonArray.put(mSpeakIdsList.get(position + 1).getSpeakId());

                mSpeakIdsJson = speakIdsJsonArray.toString();
                if (speakIdsJsonArray.length() > 0 && !TextUtils.isEmpty(mSpeakIdsJson)) {
                    downloadData(true, position - 1, mSpeakIdsJson);
                }
            }
        } else if (mSpeakIdsList.size() == 2) {
            if (position == 0) {
                speakIdsJsonArray.put(mSpeakIdsList.get(position).getSpeakId());
                speakIdsJsonArray.put(mSpeakIdsList.get(position + 1).getSpeakId());

                mSpeakIdsJson = speakIdsJsonArray.toString();
                if (speakIdsJsonArray.length() > 0 && !TextUtils.isEmpty(mSpeakIdsJson)) {
                    downloadData(true, position, mSpeakIdsJson);
                }

            } else if (position == 1) {
                speakIdsJsonArray.put(mSpeakIdsList.get(position - 1).getSpeakId());
                speakIdsJsonArray.put(mSpeakIdsList.get(position).getSpeakId());

                mSpeakIdsJson = speakIdsJsonArray.toString();
                if (speakIdsJsonArray.length() > 0 && !TextUtils.isEmpty(mSpeakIdsJson)) {
                    downloadData(true, position - 1, mSpeakIdsJson);
                }
            }
        } else if (mSpeakIdsList.size() == 1) {
            speakIdsJsonArray.put(mSpeakIdsList.get(position).getSpeakId());

            mSpeakIdsJson = speakIdsJsonArray.toString();
            if (speakIdsJsonArray.length() > 0
                    && !TextUtils.isEmpty(mSpeakIdsJson)) {
                downloadData(true, position, mSpeakIdsJson);
            }
        }
    }

    //ids的请求规则
    private void getSelectedIdsJson(final int position) {
        // Requests one id with isInitLoad false, so the single response item lands at position and
        // a failure marks only that page.
        JSONArray speakIdsJsonArray = new JSONArray();
        speakIdsJsonArray.put(mSpeakIdsList.get(position).getSpeakId());

        String selectedJson = speakIdsJsonArray.toString();
        if (speakIdsJsonArray.length() > 0
                && !TextUtils.isEmpty(selectedJson)) {
            downloadData(false, position, selectedJson);
        }
    }

    /**
     * 初始化页面，发起网络请求，获取数据并加载到列表
     */
    private void init() {
        // Keeps up to three pages on each side of the current one alive so neighbouring pages are
        // not rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mSpeakAdapter = new SpeakPagerAdapter(SolreNixSpeakActivity.this, mDataList);
        mSpeakAdapter.setOnSpeakListener(new SpeakPagerAdapter.OnSpeakListener() {
            //按下口语说
            @Override
            public void onSpeakTouchDown(int position) {
                try {
                    // 设置参数
                    mIatResults.clear(); // 清空现有的语音识别结果
                    mVolSum = 0;
                    mVolAmount = 0;
                    // Passing 0 adds nothing, since setVolProgress ignores values under 5.
                    setVolProgress(0);
                    mFilename = getDate() + "_" + Constant.mUserName;
                    setParam();
                    // 开始识别,并设置监听器
                    ret = mIat.startListening(mRecognizerListener);
                    // A failed start is reported on the page in view (mCurrentPosition), not on
                    // the callback's position argument.
                    if (ret != ErrorCode.SUCCESS) {
                        mDataList.get(mCurrentPosition).setSpeakResultState("网络异常");
                        mSpeakAdapter.setError(mCurrentPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            //离开口语说
            @Override
            public void onSpeakTouchUp(int position) {
                try {
                    //停止录音
                    mIat.stopListening();
                    setVolProgress(0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //重新加载数据
            @Override
            public void onReload(int position) {
                // Only failed pages (state 3) are retried: they go back to state 1 so the adapter
                // shows loading, then are fetched singly.
                if (mDataList.get(position).getState() == 3) {
                    mDataList.get(position).setState(1);
                    mSpeakAdapter.notifyDataSetChanged();
                    //重新获取数据
                    getSelectedIdsJson(position);
                }
            }

            @Override
            public void onClickPlayBack(int position) {

            }

        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //页面滑动事件
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            //页面切换
            @Override
            public void onPageSelected(int position) {
                // Updates the shared index that recognizer callbacks and uploads use; the arrow
                // listeners read it at click time, so they always step from the page currently
                // shown.
                mCurrentPosition = position;
                if (mCurrentPosition > 0) {
                    mIvLastPage.setVisibility(View.VISIBLE);
                    mIvLastPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mViewPager.setCurrentItem(mCurrentPosition - 1);
                        }
                    });
                } else {
                    mIvLastPage.setVisibility(View.GONE);
                }
                if (mCurrentPosition < (mDataList.size() - 1)) {
                    mIvNextPage.setVisibility(View.VISIBLE);
                    mIvNextPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mViewPager.setCurrentItem(mCurrentPosition + 1);
                        }
                    });
                } else {
                    mIvNextPage.setVisibility(View.GONE);
                }
                //判断position位置的数据是否请求到，如果没有，去请求
                if (mDataList.get(position).getState() == 1) {
                    getSelectedIdsJson(position);
                }
                if (mSpeakAdapter != null)
                    mSpeakAdapter.stopPlayBack();
            }

            //页面滚动状态
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter must be set before setCurrentItem; the arrow setup below repeats
        // onPageSelected's logic for the starting page.
        mViewPager.setAdapter(mSpeakAdapter);
        mViewPager.setCurrentItem(mCurrentPosition, false);
        if (mCurrentPosition > 0) {
            mIvLastPage.setVisibility(View.VISIBLE);
            mIvLastPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(mCurrentPosition - 1);
                }
            });
        } else {
            mIvLastPage.setVisibility(View.GONE);
        }
        if (mCurrentPosition < (mDataList.size() - 1)) {
            mIvNextPage.setVisibility(View.VISIBLE);
            mIvNextPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(mCurrentPosition + 1);
                }
            });
        } else {
            mIvNextPage.setVisibility(View.GONE);
        }
        // 15 dp converted to pixels for the gap between pages.
        mViewPager.setPageMargin(UtilsTool.dip2px(15, SolreNixSpeakActivity.this));
        getInitIdsJson(mCurrentPosition);
        mProjectCommonSP = getSharedPreferences("Pres_Project_Common", Context.MODE_PRIVATE);
        //口语说结果语音
        delLastVideo();

    }

    //请求数据
    private void downloadData(final boolean isInitLoad,
                              final int first_data_position, final String speakIdsJson) {
        // GET request carrying the id array as JSON text in the query string; the response's list
        // items are matched to pages by their order, starting at first_data_position.
        mCall = MyOkHttp.requestGetBySyn(SolreNixSpeakActivity.this,
                "https://api.app-service.example/wap/start.php?action=get_seapk_content&version=" + Constant.mVersion + "&member_phone=" + Constant.mUserName + "&ids=" + speakIdsJson + "&from=" + mFrom, "", new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            // A non-JSON body is treated like a network failure and marks the
                            // requested pages as failed.
                            if (CommonUtil.isJson(result)) {
                                if (isInitLoad) {
                                    boolean flag = parseInitJson(result, first_data_position);
                                    if (flag) {
                                        mSpeakAdapter.notifyDataSetChanged();
                                        //关闭口语说加载框
                                        LoadingDialog.hides();
                                    } else {
                                        // A parse error falls back to this callback's own failure
                                        // path, marking the whole requested window as failed.
                                        onReqFailed(result);
                                    }
                                    //判断是否显示新手引导
                                    if (!TextUtils.equals(mProjectCommonSP.getString("speak_activity_guide_mark", ""), "yes")) {
                                        SharedPreferences.Editor editor = mProjectCommonSP.edit();
                                        editor.putString("speak_activity_guide_mark", "yes");
                                        editor.commit();
                                        mGuideLayout.setVisibility(View.VISIBLE);
                                        //设置点击事件
                                        mGuideLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mGuideLayout.setVisibility(View.GONE);
                                            }
                                        });
                                    } else {
                                        mGuideLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    boolean flag = parseInitJson(result, first_data_position);
                                    if (flag) {
                                        // Single-page results are shown after a 500 ms delay
                                        // before the adapter refreshes and the loading dialog is
                                        // hidden.
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                mSpeakAdapter.notifyDataSetChanged();
                                                //关闭口语说加载框
                                                LoadingDialog.hides();
                                            }
                                        }, 500);

                                    }
                                }

                            } else {
                                onReqFailed(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                    @Override
                    public void onReqFailed(String errorMsg) {
                        if (isInitLoad) {
                            //设置网络异常
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        // Marks every page of the failed window as state 3: the
                                        // number of ids sent gives the count and entry i maps to
                                        // first_data_position + i, so window [1,2,3] marks items
                                        // 1, 2 and 3.
                                        JSONArray idsArray = new JSONArray(speakIdsJson);
                                        for (int i = 0; i < idsArray.length(); i++) {
                                            if (i == 0) {
                                                mDataList.get(first_data_position).setState(3);
                                            } else if (i == 1) {
                                                mDataList.get(first_data_position + 1).setState(3);
                                            } else if (i == 2) {
                                                mDataList.get(first_data_position + 2).setState(3);
                                            }
                                        }
                                        mSpeakAdapter.notifyDataSetChanged();
                                        //关闭口语说加载框
                                        LoadingDialog.hides();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);

                        } else {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // A single-page failure marks only that page, which the
                                    // adapter can then offer to reload through onReload.
                                    mDataList.get(first_data_position).setState(3);
                                    mSpeakAdapter.notifyDataSetChanged();
                                }
                            }, 500);

                        }
                    }
                });
    }

    //解析数据
    public boolean parseInitJson(String data, int initPosition) {
        // Fills the existing placeholders in place rather than adding items: list item i goes to
        // mDataList[initPosition + i] for i up to 2, and each filled item ends in state 2. Returns
        // true when parsing succeeds, even if there is no "list" key, and false on any JSON error.
        try {
            JSONObject jsonObject = new JSONObject(data);
            //解析列表数据
            if (jsonObject.has("list")) {
                String list = jsonObject.getString("list");
                JSONArray listArray = new JSONArray(list);
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject itemObj = listArray.getJSONObject(i);
                    Speak speak = null;
                    if (i == 0) {
                        speak = mDataList.get(initPosition);
                    } else if (i == 1) {
                        speak = mDataList.get(initPosition + 1);
                    } else if (i == 2) {
                        speak = mDataList.get(initPosition + 2);
                    }

                    if (itemObj.has("speak_id")) {
                        speak.setSpeakId(itemObj.getString("speak_id"));
                    }
                    if (itemObj.has("imgurl")) {
                        speak.setPic(itemObj.getString("imgurl"));
                    }
                    if (itemObj.has("title")) {
                        speak.setTitle(itemObj.getString("title"));
                    }
                    if (itemObj.has("content")) {
                        // Both loops put a space on each side of every full-width underscore
                        // without doubling spaces: the first appends a space after each, the
                        // second adds one before each unless the previous char is a space or it is
                        // the first char. Trace "a＿＿b": first pass gives "a＿ ＿ b", second gives "a
                        // ＿ ＿ b".
                        String contentAll = itemObj.getString("content");
                        String content1 = "";
                        for (int a = 0; a < contentAll.length(); a++) {
                            if (("" + contentAll.charAt(a)).equals("＿")) {
                                content1 += (contentAll.charAt(a)) + " ";
                            } else {
                                content1 += contentAll.charAt(a);
                            }
                        }
                        String content = "";
                        for (int b = 0; b < content1.length(); b++) {
                            if (("" + content1.charAt(b)).equals("＿")) {
                                if (b > 0) {
                                    if (("" + content1.charAt(b - 1)).equals(" ")) {
                                        content += "" + (content1.charAt(b));
                                    } else {
                                        content += " " + (content1.charAt(b));
                                    }
                                } else {
                                    content += "" + (content1.charAt(b));
                                }
                            } else {
                                content += "" + (content1.charAt(b));
                            }
                        }
                        // The blank-based flip flag is only a default; a server "is_flip" field
                        // below overwrites it.
                        boolean isFlag = containsString(contentAll, "＿");
                        if (isFlag) {
                            speak.setIsFlip(1);
                        } else {
                            speak.setIsFlip(0);
                        }
                        speak.setContent(content);
                    }
                    if (itemObj.has("total_score")) {
                        speak.setTotalScore(itemObj.getInt("total_score"));
                    }
                    if (itemObj.has("top_score")) {
                        int serverScore = itemObj.getInt("top_score");
                        speak.setTopScore(serverScore);
                        //判断是否是第一次朗读
                        if (serverScore > 0) {
                            speak.setFirstSpeak(false);
                        } else {
                            speak.setFirstSpeak(true);
                        }
                    }
                    if (itemObj.has("type")) {
                        speak.setType(itemObj.getInt("type"));
                    }
                    if (itemObj.has("content_right")) {
                        speak.setContentRight(itemObj.getString("content_right"));
                        //有正确答案时显示答案提示
                        if (!TextUtils.isEmpty(itemObj.getString("content_right"))) {
                            speak.setShowAnswerTips(true);
                        }
                    }
                    if (itemObj.has("content_url")) {
                        speak.setContentUrl(itemObj.getString("content_url"));
                        if (!TextUtils.isEmpty(itemObj.getString("content_url"))) {
                            speak.setShowAnswerTips(true);
                        }
                    }
                    if (itemObj.has("is_flip")) {
                        speak.setIsFlip(itemObj.getInt("is_flip"));
                    }
                    if (itemObj.has("flip_score")) {
                        speak.setFlipScore(itemObj.getInt("flip_score"));
                    }
                    if (itemObj.has("flip_title")) {
                        speak.setFlipTitle(itemObj.getString("flip_title"));
                    }
                    if (itemObj.has("flip_url")) {
                        speak.setFlipUrl(itemObj.getString("flip_url"));
                    }
                    if (itemObj.has("flip_img")) {
                        speak.setFlipPic(itemObj.getString("flip_img"));
                    }
                    // Set for every parsed item so the adapter stops showing it as loading.
                    speak.setState(2);

                }

            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    //解析数据
    public boolean parseJson(String data) {
        // Uses the same field mapping as parseInitJson but appends a new Speak for every list item
        // to the end of mDataList; it sets no state and reads no "flip_img". Returns false only on
        // a JSON error.
        try {
            JSONObject jsonObject = new JSONObject(data);
            //解析列表数据
            if (jsonObject.has("list")) {
                String list = jsonObject.getString("list");
                JSONArray listArray = new JSONArray(list);
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject itemObj = listArray.getJSONObject(i);
                    Speak speak = new Speak();

                    if (itemObj.has("speak_id")) {
                        speak.setSpeakId(itemObj.getString("speak_id"));
                    }
                    if (itemObj.has("imgurl")) {
                        speak.setPic(itemObj.getString("imgurl"));
                    }
                    if (itemObj.has("title")) {
                        speak.setTitle(itemObj.getString("title"));
                    }
                    if (itemObj.has("content")) {
                        String contentAll = itemObj.getString("content");
                        String content1 = "";
                        for (int a = 0; a < contentAll.length(); a++) {
                            if (("" + contentAll.charAt(a)).equals("＿")) {
                                content1 += (contentAll.charAt(a)) + " ";
                            } else {
                                content1 += contentAll.charAt(a);
                            }
                        }
                        String content = "";
                        for (int b = 0; b < content1.length(); b++) {
                            if (("" + content1.charAt(b)).equals("＿")) {
                                if (b > 0) {
                                    if (("" + content1.charAt(b - 1)).equals(" ")) {
                                        content += "" + (content1.charAt(b));
                                    } else {
                                        content += " " + (content1.charAt(b));
                                    }
                                } else {
                                    content += "" + (content1.charAt(b));
                                }
                            } else {
                                content += "" + (content1.charAt(b));
                            }
                        }
                        boolean isFlag = containsString(contentAll, "＿");
                        if (isFlag) {
                            speak.setIsFlip(1);
                        } else {
                            speak.setIsFlip(0);

                        }
                        speak.setContent(content);
                    }
                    if (itemObj.has("total_score")) {
                        speak.setTotalScore(itemObj.getInt("total_score"));
                    }
                    if (itemObj.has("top_score")) {
                        int serverScore = itemObj.getInt("top_score");
                        speak.setTopScore(serverScore);
                        //判断是否是第一次朗读
                        if (serverScore > 0) {
                            speak.setFirstSpeak(false);
                        } else {
                            speak.setFirstSpeak(true);
                        }
                    }
                    if (itemObj.has("type")) {
                        speak.setType(itemObj.getInt("type"));
                    }
                    if (itemObj.has("content_right")) {
                        speak.setContentRight(itemObj.getString("content_right"));
                        //有正确答案时显示答案提示
                        if (!TextUtils.isEmpty(itemObj.getString("content_right"))) {
                            speak.setShowAnswerTips(true);
                        }
                    }
                    if (itemObj.has("content_url")) {
                        speak.setContentUrl(itemObj.getString("content_url"));
                        if (!TextUtils.isEmpty(itemObj.getString("content_url"))) {
                            speak.setShowAnswerTips(true);
                        }
                    }
                    if (itemObj.has("is_flip")) {
                        speak.setIsFlip(itemObj.getInt("is_flip"));
                    }
                    if (itemObj.has("flip_score")) {
                        speak.setFlipScore(itemObj.getInt("flip_score"));
                    }
                    if (itemObj.has("flip_title")) {
                        speak.setFlipTitle(itemObj.getString("flip_title"));
                    }
                    if (itemObj.has("flip_url")) {
                        speak.setFlipUrl(itemObj.getString("flip_url"));
                    }
                    mDataList.add(speak);
                }

            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean containsString(String src, String search) {
        // Delegates to String.contains, so a null src throws rather than returning false.
        return src.contains(search);
    }

    // 累计有效音量，用于计算平均音量
    private void setVolProgress(int v) {
        // Quieter samples are dropped so silence does not pull the average volume down.
        if (v >= 5) {
            mVolAmount = mVolAmount + 1;
            mVolSum = mVolSum + v;
        }
    }

    /**
     * 获取当前时间戳字符串
     */
    public String getDate() {
        // Milliseconds since the epoch as a decimal string, used as the prefix of each recording's
        // filename.
        return Long.toString(System.currentTimeMillis());
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // Initialisation failure is shown as an error on the page in view when the recognizer
            // reports it.
            if (code != ErrorCode.SUCCESS) {
                mSpeakAdapter.setError(mCurrentPosition);
            }
        }
    };

    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onError(SpeechError error) {
            // Each error becomes a message on the current item followed by setError; no-data, the
            // permission-related codes and the timeout-related codes get their own texts, and
            // anything else gets a generic network message.
            if (error.getErrorCode() == ErrorCode.MSP_ERROR_NO_DATA) {
                mDataList.get(mCurrentPosition).setSpeakResultState("你没说话吧");
                mSpeakAdapter.setError(mCurrentPosition);
            } else if (error.getErrorCode() == 20006 || error.getErrorCode() == 21001) {
                mDataList.get(mCurrentPosition).setSpeakResultState("请开启录音权限");
                mSpeakAdapter.setError(mCurrentPosition);
            } else if (error.getErrorCode() == 20002 || error.getErrorCode() == 10114) {
                mDataList.get(mCurrentPosition).setSpeakResultState("网络连接超时");
                mSpeakAdapter.setError(mCurrentPosition);
            } else {
                mDataList.get(mCurrentPosition).setSpeakResultState("网络错误");
                mSpeakAdapter.setError(mCurrentPosition);
            }
        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            // Every partial result is merged into mResult; only the last one uploads, and sendData
            // runs before saveLast so it posts the complete text.
            printResult(result);
            if (isLast) {
                //上传识别结果并保存录音
                sendData(mFilename);
                saveLast(mFilename);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Feeds each volume sample into the average posted with the score.
            setVolProgress(volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    //发送识别结果
    private void sendData(String mFilename) {
        // The position is captured now so the response updates the page that was recorded even if
        // the user swipes before it arrives. The average uses integer division and stays 0 when no
        // sample reached 5; the timestamp is in seconds and is signed through UtilsTool.getSign.
        int mAverage = 0;
        final int position = mCurrentPosition;

        if (mVolAmount != 0) {
            mAverage = mVolSum / (mVolAmount);
        }
        String timestamp = System.currentTimeMillis() / 1000 + "";
        String sign = UtilsTool.getSign(timestamp).trim();
        mUploadCall = MyOkHttp
                .requestPostBySyn(
                        this,
                        "https://api.app-service.example/upmp3first.php",
                        new FormBody.Builder()
                                .add("member_phone", Constant.mUserName)
                                .add("version", Constant.mVersion)
                                .add("message", mResult)
                                .add("volume", mAverage + "")
                                .add("cid", mDataList.get(mCurrentPosition).getSpeakId())
                                .add("mp3", mFilename + ".wav")
                                .add("from", mFrom)
                                .add("event", mEvent)
                                .add("unixtime", timestamp)
                                .add("sign", sign)
                                .build(), new ReqCallBack<String>() {

                            @Override
                            public void onReqSuccess(String result) {
                                //解析分数，当前人气值，人气评论，
                                mResultPosition = position;
                                parseResultJson(result);
                                // For type 1 items the content text is replaced by the server's
                                // result message.
                                if (mDataList.get(position).getType() == 1) {
                                    mDataList.get(position).setContent(mDataList.get(position).getResultMessage());
                                }
                                // The hint follows the item's current answer fields, so it can be
                                // turned off here, unlike in parseInitJson.
                                if (!TextUtils.isEmpty(mDataList.get(position).getContentUrl()) || !TextUtils.isEmpty(mDataList.get(position).getContentRight())) {
                                    mDataList.get(position).setShowAnswerTips(true);
                                } else {
                                    mDataList.get(position).setShowAnswerTips(false);
                                }
                                // Only the page just scored keeps the playback flag, since
                                // msc/last.wav holds one recording at a time.
                                for (int i = 0; i < mDataList.size(); i++) {
                                    if (i == position) {
                                        mDataList.get(i).setHaveBackPlay(true);
                                    } else {
                                        mDataList.get(i).setHaveBackPlay(false);
                                    }
                                }

                                mSpeakAdapter.reFreshResult(position);
                                //上传录音文件
                                sendFile(SolreNixSpeakActivity.this.mFilename);
                                // The full-set medal takes precedence over the single medal; the
                                // survey dialog is decided separately and can appear too.
                                if (TextUtils.equals("1", mIs_Finish)) {
                                    showLargeMedalDialog();
                                } else if (TextUtils.equals("1", mDe_Quan)) {
                                    showSmallMedalDialog();
                                }
                                if (TextUtils.equals("1", mIs_Alert)) {
                                    SurveyDialog dialogUtils = new SurveyDialog(SolreNixSpeakActivity.this, R.style.dialog, mTitle, mPic, mLeft, mRight, mID, mStoreName, mClainName);
                                    dialogUtils.show();
                                }
                                // Makes finish report RESULT_SPEAK to the caller.
                                mIsScoreChange = true;
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                mSpeakAdapter.setError(position);
                            }
                        });
    }

    //解析返回结果数据
    private void parseResultJson(String data) {
        // The message is cleared first so a response without "massage" leaves it empty instead of
        // keeping the previous attempt's text.
        mDataList.get(mResultPosition).setResultMessage("");
        try {
            JSONObject jsonObject = new JSONObject(data);
            //当前分数
            if (jsonObject.has("score")) {
                mDataList.get(mResultPosition).setCurrentSpeakScore(jsonObject.getInt("score"));
            }
            //历史最高分
            if (jsonObject.has("scorehistory")) {
                mDataList.get(mResultPosition).setTopScore(jsonObject.getInt("scorehistory"));
            }
            //总积分
            if (jsonObject.has("total_score")) {
                mDataList.get(mResultPosition).setTotalScore(jsonObject.getInt("total_score"));

            }
            //人气评论
            if (jsonObject.has("info")) {
                mDataList.get(mResultPosition).setSpeakResultState(jsonObject.getString("info"));
            }
            if (jsonObject.has("content_right")) {
                //正确答案
                mDataList.get(mResultPosition).setContentRight(jsonObject.getString("content_right"));

            }
            if (jsonObject.has("right")) {
                // The answer list is replaced, not appended to, when "right" is present.
                if (mDataList.get(mResultPosition).getAnswerList().size() > 0) {
                    mDataList.get(mResultPosition).getAnswerList().clear();
                }
                String right = jsonObject.getString("right");
                JSONArray itemsArray = new JSONArray(right);
                for (int i = 0; i < itemsArray.length(); i++) {
                    String answerStr = itemsArray.getString(i);
                    mDataList.get(mResultPosition).getAnswerList().add(answerStr);
                }
            }
            if (jsonObject.has("massage")) {
                mDataList.get(mResultPosition).setResultMessage(jsonObject.getString("massage"));
            }
            //成就勋章
            if (jsonObject.has("de_quan")) {
                mDe_Quan = jsonObject.getString("de_quan");
            }
            if (jsonObject.has("quan_url")) {
                mQuan_Url = jsonObject.getString("quan_url");
            }
            if (jsonObject.has("quan_word")) {
                mQuan_Word = jsonObject.getString("quan_word");
            }
            if (jsonObject.has("is_finish")) {
                mIs_Finish = jsonObject.getString("is_finish");
                // Only "0" and "1" change mAllFinish; any other value leaves it unchanged.
                if (TextUtils.equals(mIs_Finish, "0")) {
                    mAllFinish = false;
                } else if (TextUtils.equals(mIs_Finish, "1")) {
                    mAllFinish = true;
                }
            }
            //集齐全套口语勋章
            if (jsonObject.has("jich_url")) {
                mJich_Url = jsonObject.getString("jich_url");
            }
            if (jsonObject.has("jich_word")) {
                mJich_Word = jsonObject.getString("jich_word");
            }
            if (jsonObject.has("infourl")) {
                mInfoUrl = jsonObject.getString("infourl");
            }
            //是否弹出问卷调查框
            if (jsonObject.has("is_alert")) {
                mIs_Alert = jsonObject.getString("is_alert");
            }
            if (jsonObject.has("investi")) {
                // "investi" holds a nested JSON object serialized as a string, parsed a second
                // time to read the survey fields.
                String investi = jsonObject.getString("investi");
                JSONObject jsonObject1 = new JSONObject(investi);
                if (jsonObject1.has("category_id")) {
                    mID = jsonObject1.getString("category_id");
                }
                if (jsonObject1.has("img")) {
                    mPic = jsonObject1.getString("img");
                }
                if (jsonObject1.has("left")) {
                    mLeft = jsonObject1.getString("left");
                }
                if (jsonObject1.has("right")) {
                    mRight = jsonObject1.getString("right");
                }
                if (jsonObject1.has("title")) {
                    mTitle = jsonObject1.getString("title");
                }
            }
            if (jsonObject.has("store_name")) {
                mStoreName = jsonObject.getString("store_name");
            }
            if (jsonObject.has("company_name")) {
                mClainName = jsonObject.getString("company_name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendFile(String mFilename) {
        // Posts the recording as a multipart form from the same msc path setParam gave the
        // recognizer, with the user, version, origin, timestamp and signature fields. Both
        // outcomes are ignored and any exception, such as building the body, is swallowed.
        try {
            String path = getApplicationContext().getFilesDir().getAbsolutePath();
            String timestamp = System.currentTimeMillis() / 1000 + "";
            String sign = UtilsTool.getSign(timestamp).trim();

            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            File file = new File(path + "/msc/" + mFilename + ".wav");
            RequestBody fileBody = RequestBody.create(MediaType.parse("audio/x-wav"), file);
            builder.addFormDataPart("uploadedfile", file.getName(), fileBody)
                    .addFormDataPart("member_phone", Constant.mUserName)
                    .addFormDataPart("version", Constant.mVersion)
                    .addFormDataPart("from", mFrom)
                    .addFormDataPart("unixtime", timestamp)
                    .addFormDataPart("sign", sign);
            MyOkHttp
                    .requestPostFileBySyn(
                            this,
                            "https://api.app-service.example/upmp3second.php",
                            builder, new ReqCallBack<String>() {

                                @Override
                                public void onReqSuccess(String result) {

                                }

                                @Override
                                public void onReqFailed(String errorMsg) {

                                }
                            });
        } catch (Exception e) {
        }
    }

    private void showSmallMedalDialog() {
        // The single medal uses the quan image and text from the latest score response.
        AchievementMedalDialog dialogUtils = new AchievementMedalDialog(this, R.style.dialog, mQuan_Url, mQuan_Word);
        dialogUtils.show();
    }

    protected void showLargeMedalDialog() {
        // The full-set medal shows the jich image and links to the infourl page.
        AllMedalDialog dialogUtils = new AllMedalDialog(this, R.style.dialog, mJich_Url, mInfoUrl);
        dialogUtils.show();
    }

    /**
     * 参数设置
     */
    public void setParam() {
        // Clears all recognizer parameters first so nothing from an earlier session carries over,
        // then sets engine, result format, language, endpoints, punctuation, audio format and save
        // path. It must run after mFilename is set for the recording.
        try {
            // 清空参数
            mIat.setParameter(SpeechConstant.PARAMS, null);
            // 设置听写引擎
            mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
            // 设置返回结果格式
            mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
            String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
            // Only "en_us" selects English; any other stored value, including the default
            // "mandarin", selects Chinese and is passed as the accent.
            if (lag.equals("en_us")) {
                // 设置语言
                mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
            } else {
                // 设置语言
                mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
                // 设置语言区域
                mIat.setParameter(SpeechConstant.ACCENT, lag);
            }
            // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
            mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "4000"));
            // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
            mIat.setParameter(SpeechConstant.VAD_EOS, "10000");
            // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
            mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "1"));

            String path = getApplicationContext().getFilesDir().getAbsolutePath();
            mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
            // The recognizer writes the audio here; sendFile and saveLast read the same path, so
            // the three must stay in step.
            mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, path + "/msc/" + mFilename + ".wav");

            // 设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则只在听写结束之后返回最终结果
            mIat.setParameter(SpeechConstant.ASR_DWA, mSharedPreferences.getString("iat_dwa_preference", "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //口语说的结果语音
    private void saveLast(String mFilename) {
        // Copies the finished recording to msc/last.wav, overwriting any earlier copy, so playback
        // has one fixed file to read.
        String lastPathFrom = getApplicationContext().getFilesDir().getAbsolutePath() + "/msc/" + mFilename + ".wav";
        String lastPathTo = getApplicationContext().getFilesDir().getAbsolutePath() + "/msc/last.wav";
        int byteread = 0; // 读取的字节数
        int bytesum = 0; // 字节数 文件大小
        try {
            File oldfile = new File(lastPathFrom);
            if (oldfile.exists()) { // 文件存在时
                InputStream inStream = new FileInputStream(lastPathFrom); // 读入原文件
                FileOutputStream fs = new FileOutputStream(lastPathTo);
                // Copies in 1444-byte chunks, writing only the bytes each read returned.
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread;
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
            // The current page is marked for playback even when the source file does not exist.
            mDataList.get(mCurrentPosition).setHaveBackPlay(true);
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }

    private void printResult(RecognizerResult results) {
        // The "sn" field keys each partial result, so a later result with the same sn replaces
        // earlier text, and LinkedHashMap keeps keys in arrival order for the join. If the JSON
        // cannot be read, the text is stored under a null key.
        String text = parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        mResult = resultBuffer.toString();
    }

    public static String parseIatResult(String json) {
        // Keeps the first candidate of each word: "ws" [{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]
        // gives "你好". On any exception it returns what was collected so far, or "" if nothing was.
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    private void delLastVideo() {
        // Deletes msc/last.wav if present; any error is ignored.
        try {
            String savePath = getApplicationContext().getFilesDir().getAbsolutePath() + "/msc/last.wav";
            File saveFile = new File(savePath);
            if (saveFile.exists()) {
                saveFile.delete();
            }
        } catch (Exception e) {
        }
    }

    //引导层显示时先关闭引导层
    @Override
    public void onBackPressed() {
        // The first back press only hides a visible guide; a later one leaves the screen.
        if (mGuideLayout.getVisibility() == View.VISIBLE) {
            mGuideLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    //结束的时候是否需要调用onActivityResult
    @Override
    public void finish() {
        // Putting this in finish covers the back arrow and the system back button alike, so the
        // caller learns that a score changed however the screen closes.
        if (mIsScoreChange && !haveSetResult) {
            setResult(RESULT_SPEAK);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops playback, cancels and destroys the recognizer, then cancels the last content
        // request and the score upload, so no callback updates views after destruction.
        if (mSpeakAdapter != null) {
            mSpeakAdapter.stopPlayBack();
        }
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
        if (mCall != null) {
            mCall.cancel();
        }
        if (mUploadCall != null) {
            mUploadCall.cancel();
        }
        super.onDestroy();
    }


}
