/*
 * Hosts a web page in a WebView and turns custom scheme links (prefix SOLRENIX_SEPARATOR) into
 * navigation to native screens. onCreate runs initView, then getIntentData, then setWebData.
 * setWebData either hands an initial scheme URL to a native screen and usually closes, or loads an
 * http page with member and version parameters appended. While the page is open,
 * SolreNixWebViewClient catches scheme links the same way but mostly keeps this screen alive. It
 * also drives the points popup through a Timer, mTimerHandler and setFen, using flip-card settings
 * that parseSignJson reads from the page's activityFunction().
 */
package com.solrenix.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenix.lib.R;
import com.solrenix.lib.core.WebConstant;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_enterprise.MonthlyIncomeRankActivity;
import com.solrenix.lib.lib_enterprise.RealTimeSalesActivity;
import com.solrenix.lib.lib_enterprise.SolreNixEnterpriseActivity;
import com.solrenix.lib.lib_store.ui.StoreSignActivity;
import com.solrenix.lib.lib_store.ui.SolreNixStoreActivity;
import com.solrenix.lib.ui.speak.SolreNixSpeakActivity;
import com.solrenix.lib.ui.survey.SolreNixQuestionSurveyActivity;
import com.solrenix.lib.ui.survey.SolreNixQuestionSurveyDetailActivity;
import com.solrenix.lib.ui.ticket.TicketActivity;
import com.solrenix.lib.ui.yxb_channel.ChannelNewYXBPublicActivity;
import com.solrenix.lib.video.JiaoziVideoActivity;
import com.solrenix.lib_common_ui.BaseActivity;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that shows either a web page or nothing at all, depending on whether the start URL is an
 * http address or an app-scheme link that gets forwarded to another activity.
 */
public class WebActivity extends BaseActivity {
    /**
     * Intent extra keys. Callers and the forwarded screens share them, so changing a value breaks
     * reads on the other side.
     */
    public static final String URL_ID = "com.solrenix.app.webactivity.urlid";
    public static final String TITLE_ID = "com.solrenix.app.webactivity.titleid";
    public static final String COLLECT_ID = "com.solrenix.app.webactivity.collect";
    public static final String MUST_ID = "com.solrenix.app.webactivity.mustid";
    public static final String FROM_ID = "com.solrenix.app.webactivity.fromid";
    public static final String YXIMAGE_ID = "com.solrenix.app.webactivity.yximageid";
    public static final String YXTITLE_ID = "com.solrenix.app.webactivity.yxtitleid";
    /**
     * Image passed as the "pic" extra to the video screen in the videotimer branch. It is only
     * filled when FROM_ID is non-empty.
     */
    public String mYXImage = "";
    /**
     * Prefix of in-app links. Its length is 11, which the "point/" and "toast/" branches depend on
     * when they cut the URL at index 17.
     */
    private static final String SOLRENIX_SEPARATOR = "solrenix://";
    /**
     * Extra key under which the value found after "event=" in a scheme URL is forwarded to the
     * launched screen, or an empty string when there is none.
     */
    public static final String EVENT = "com.solrenix.newapp.WebActivity.EVENT";
    private String mBaseUrl, mBaseTitle, mTitle, mFrom;
    private WebView mWebView;
    private TextView mTvTitle;
    private Call mCollCall;
    /**
     * Running total of points parsed from "point/" and "lingfen" links. It only grows, including
     * by zero or negative parsed values.
     */
    int mPoints = 0;
    /**
     * Cleared and refilled by parseSignJson on each page load, then passed to TurnOverSignDialog.
     */
    private ArrayList<String> mScoreList=new ArrayList<>();//积分分类

    /**
     * 打开网页的接口
     *
     * @param activity
     * @param url
     * @param title
     */
    public static void startAction(Activity activity, String url, String title) {
        // Only the URL and title are set, so mFrom stays null and mYXImage stays "" for pages
        // opened this way.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(URL_ID, url);
        intent.putExtra(TITLE_ID, title);
        activity.startActivity(intent);
    }
    /**
     * Flip-card settings read from the page by parseSignJson. They stay "" until a page finishes
     * loading and returns JSON, so before that the point and lingfen links take the normal score
     * path.
     */
    private String is_activity="";//翻牌活动是否开启
    private String fscore="";//翻牌分数
    private String fpic="";//基础卡片
    private String zpic="";//翻过后卡片


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or Android throws when the content
        // view is already set.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.solrenix_web_activity);
        // Order matters: getIntentData writes to mTvTitle, which initView looks up, and setWebData
        // needs mBaseUrl from getIntentData.
        initView();
        getIntentData();
        setWebData();
    }
    private AnimationDrawable animationDrawable;
    private ImageView animationIV;
    private RelativeLayout layout_registration2;
    private TextView textView_red;
    /**
     * 初始化界面
     */
    private void initView() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(TITLE_ID);
        // A missing title becomes "" so the forwarded TITLE_ID extras never carry null from this
        // field.
        if (mTitle == null) mTitle = "";

        // mFrom and mYXImage are set only when FROM_ID is non-empty; otherwise mFrom stays null
        // and mYXImage keeps "".
        if (!TextUtils.isEmpty(intent.getStringExtra(FROM_ID))) {
            mFrom = intent.getStringExtra(FROM_ID);
            mYXImage = intent.getStringExtra(YXIMAGE_ID);
        }
        animationIV = (ImageView) findViewById(R.id.animationIV);//动画
        layout_registration2 = (RelativeLayout) findViewById(R.id.layout_registration2);
        textView_red = (TextView) findViewById(R.id.textView_red);
        mTvTitle = (TextView) findViewById(R.id.solrenix_title_tv);
        mWebView = (WebView) findViewById(R.id.webview);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The back arrow walks the WebView history first and only closes the screen once there is
        // no page left to go back to.
        findViewById(R.id.leftArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        // JavaScript has to be on, because onPageFinished calls the page's activityFunction() and
        // the pages emit scheme links.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Routes every link the page opens through shouldOverrideUrlLoading, which is where scheme
        // URLs get turned into native screens.
        mWebView.setWebViewClient(new SolreNixWebViewClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true);
        // Returning false leaves the touch to the WebView. The only effect is to record the last Y
        // position, which setFen uses to place the points popup.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取当前点击的Y轴位置
                TouchY = event.getY();
                return false;
            }
        });
        // App-private directory used below as both the database and the app-cache location.
        String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();

        //开启DOM存储
        webSettings.setDomStorageEnabled(true);
        //设置缓存大小
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        //开启数据库存储
        webSettings.setDatabaseEnabled(true);
        //设置数据库存储目录
        webSettings.setDatabasePath(cacheDirPath);
        //设置Application Cache本地缓存目录
        webSettings.setAppCachePath(cacheDirPath);
        //开启文件权限
        webSettings.setAllowFileAccess(true);
        //开启Application Cache缓存功能
        webSettings.setAppCacheEnabled(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Fixing text zoom at 100 percent stops the system font scale from resizing page text.
        webSettings.setTextZoom(100);//修改字体
        // Lets page media start without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
    }
    /**
     * Static, so it is shared by every instance of this screen and keeps the last touch from any
     * of them.
     */
    private static float TouchY;


    private ImageView mIvClose;

    /**
     * 获取传递过来的数据
     */
    private void getIntentData() {
        // Reads the start URL and title. The title shown here is replaced by the page's own title
        // in onPageFinished once an http page loads.
        Intent intent = getIntent();
        if (intent != null) {
            mBaseUrl = intent.getStringExtra(URL_ID);
            mBaseTitle = intent.getStringExtra(TITLE_ID);
            mTvTitle.setText(mBaseTitle);
        }
    }

    /**
     * 设置 webview 加载的数据
     */
    private void setWebData() {
        // Branch order matters because matching is by prefix. "finish" and the other entries are
        // tested in sequence, and any scheme URL that matches none of them opens
        // SolreNixEmptyActivity. Most branches call finish() right after launching. The branches
        // that use startActivityForResult stay open until onActivityResult closes them.
        if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR)) {
            if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR + "survey")) {
                if (mBaseUrl.equals(SOLRENIX_SEPARATOR + "survey")) {
                    Intent intent = new Intent(WebActivity.this, SolreNixQuestionSurveyActivity.class);
                    intent.putExtra(TITLE_ID, mBaseTitle);
                    startActivity(intent);
                } else {
                    // WebConstant.splitUrl supplies the parts. Index 3 is the survey id and index
                    // 4 the category id, and either defaults to "0" when the array is too short.
                    String[] array = WebConstant.splitUrl(mBaseUrl);
                    String id = "0";
                    if (array.length > 3) {
                        id = array[3];
                    }
                    String cateID = "0";
                    if (array.length > 4) {
                        cateID = array[4];
                    }
                    SolreNixQuestionSurveyDetailActivity.startAction(this, mBaseTitle, cateID, id);
                }
                // Closes after both the list and the detail cases, because this screen has nothing
                // to show for a survey link.
                finish();
            } else if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR + "channel/")) {
                String event = "";
                if (mBaseUrl.indexOf("event=") != -1) {
                    event = mBaseUrl.substring(mBaseUrl.indexOf("event=") + 6);
                    mBaseUrl = mBaseUrl.substring(0, mBaseUrl.indexOf("event=") - 1);
                }
                String[] split = mBaseUrl.split("/");
                String cat = split[split.length - 1];
                //活动需要参数传递
                Intent intent2 = new Intent(WebActivity.this, SolreNixActivityActivity.class);
                intent2.putExtra("com.solrenix.app.activityactivity.title", mBaseTitle);
                intent2.putExtra("com.solrenix.app.activityactivity.cat", cat);
                intent2.putExtra(EVENT, event);//postEventBus事件类型
                // Started for a result without finishing, so this screen stays underneath and
                // onActivityResult closes it when the child returns.
                startActivityForResult(intent2, 0);
            } else if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR + "channelnew/")) {
                String event = "";
                if (mBaseUrl.indexOf("event=") != -1) {
                    event = mBaseUrl.substring(mBaseUrl.indexOf("event=") + 6);
                    mBaseUrl = mBaseUrl.substring(0, mBaseUrl.indexOf("event=") - 1);
                }
                String[] split = mBaseUrl.split("/");
                String cid = "0";
                try {
                    cid = split[3];
                } catch (Exception e) {
                }
                String mcid = "0";
                try {
                    mcid = split[4];
                } catch (Exception e) {
                }
                Intent intent2 = new Intent(WebActivity.this, ChannelNewPublicActivity.class);
                intent2.putExtra("com.solrenix.newapp.generalpurposeallactivity.CID", cid);
                intent2.putExtra("com.solrenix.newapp.generalpurposeallactivity.MCID", mcid);
                intent2.putExtra(TITLE_ID, mTitle);
                intent2.putExtra(FROM_ID, mFrom);
                intent2.putExtra(EVENT, event);//postEventBus事件类型
                startActivityForResult(intent2, 0);
            } else if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR+"yxb_real")) {
                String[] split = mBaseUrl.split("/");
                String id = split[split.length - 1];
                Intent intent2 = new Intent(WebActivity.this, RealTimeSalesActivity.class);
                intent2.putExtra("com.solrenix.newapp.ui.activity.RealTimeSalesActivity.ID", id);
                startActivity(intent2);
                finish();
            }else if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR+"yxb_ranking")) {
                String[] split = mBaseUrl.split("/");
                String id = split[split.length - 1];
                Intent intent2 = new Intent(WebActivity.this, MonthlyIncomeRankActivity.class);
                intent2.putExtra("com.solrenix.newapp.ui.activity.MonthlyIncomeRankActivity.ID", id);
                startActivity(intent2);
                finish();
                // 排行榜
            }else if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR + "invoice/upload")) {
                String event = "";
                if (mBaseUrl.indexOf("event=") != -1) {
                    event = mBaseUrl.substring(mBaseUrl.indexOf("event=") + 6);
                    mBaseUrl = mBaseUrl.substring(0, mBaseUrl.indexOf("event=") - 1);
                }
                //活动需要参数传递
                Intent intent2 = new Intent(WebActivity.this, TicketActivity.class);
                String[] split = mBaseUrl.split("/");
                String index = "0";
                try {
                    index = split[4];
                } catch (Exception e) {
                }
                String drug_id = "0";
                try {
                    // The length check keeps index 5 from being read on a five-part URL, so
                    // drug_id keeps its default.
                    if (split.length >= 6) drug_id = split[5];
                } catch (Exception e) {
                }
                intent2.putExtra("com.solrenix.app.activityactivity.show_common_ticket", index);//提交单据第几步
                intent2.putExtra("com.solrenix.app.activityactivity.page", 1);//返回页面
                intent2.putExtra(FROM_ID, mFrom);
                intent2.putExtra("TicketActivity.DRUG_ID", drug_id);
                intent2.putExtra(EVENT, event);
                startActivity(intent2);
                finish();
                //权益区上传小票
            } else if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR + "yxb_channelnew/")) {
                // Same index layout as the channelnew branch, but no event is extracted, so a
                // trailing "?event=..." would stay inside mcid.
                String[] split = mBaseUrl.split("/");
                String cid = "0";
                try {
                    cid = split[3];
                } catch (Exception e) {
                }
                String mcid = "0";
                try {
                    mcid = split[4];
                } catch (Exception e) {
                }

                Intent intent2 = new Intent(WebActivity.this, ChannelNewYXBPublicActivity.class);
                intent2.putExtra("com.solrenix.newapp.generalpurposeallactivity.CID", cid);
                intent2.putExtra("com.solrenix.newapp.generalpurposeallactivity.MCID", mcid);
                intent2.putExtra(TITLE_ID, mTitle);
                intent2.putExtra(FROM_ID, mFrom);
                startActivityForResult(intent2, 0);
            } else if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR + "speak/")) {
                String event = "";
                if (mBaseUrl.indexOf("event=") != -1) {
                    event = mBaseUrl.substring(mBaseUrl.indexOf("event=") + 6);
                    mBaseUrl = mBaseUrl.substring(0, mBaseUrl.indexOf("event=") - 1);
                }
                // After the event is cut off, the last segment is the single speak id. It goes in
                // both as a one-element list and as the current id.
                String[] split = mBaseUrl.split("/");
                String id = split[split.length - 1];
                ArrayList<String> yxIds = new ArrayList<>();
                yxIds.add(id);
                Intent intent2 = new Intent(WebActivity.this, SolreNixSpeakActivity.class);
                intent2.putStringArrayListExtra("com.solrenix.newapp.ui.activity.SpeakActivity.SPEAK_IDS", yxIds);
                intent2.putExtra("com.solrenix.newapp.ui.activity.SpeakActivity.INTENT_SPEAK_ID", id);
                intent2.putExtra(FROM_ID, mFrom);
                intent2.putExtra(EVENT, event);
                startActivityForResult(intent2, 0);
            } else if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR + "brandtask/hor/")) {
                String[] split = mBaseUrl.split("/");
                String id = split[split.length - 1];
                Intent intent2 = new Intent(WebActivity.this, BrandTaskZoneActivity.class);
                intent2.putExtra("BrandTaskZoneActivity.activite_id", id);
                intent2.putExtra(TITLE_ID, mTitle);
                intent2.putExtra(FROM_ID, mFrom);
                startActivity(intent2);
                finish();
            } else if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR + "yxb_brandtask/hor/")) {
                String[] split = mBaseUrl.split("/");
                String id = split[split.length - 1];
                Intent intent2 = new Intent(WebActivity.this, BrandTaskZoneActivity.class);
                intent2.putExtra("BrandTaskZoneActivity.activite_id", id);
                intent2.putExtra(TITLE_ID, mTitle);
                // This variant sends a fixed FROM_ID string instead of mFrom, so the brand-task
                // screen takes the yxb path whatever started this screen.
                intent2.putExtra(FROM_ID,"yaoxuebao");
                startActivity(intent2);
                finish();
            } else if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR + "brandtask/ver/")) {
                String[] split = mBaseUrl.split("/");
                String id = split[split.length - 1];
                Intent intent2 = new Intent(WebActivity.this, BrandTaskZoneListActivity.class);
                intent2.putExtra("BrandTaskZoneListActivity.activite_id", id);
                intent2.putExtra(TITLE_ID, mTitle);
                intent2.putExtra(FROM_ID, mFrom);
                startActivity(intent2);
                finish();
            } else if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR +"yxb_brandtask/ver/")) {
                String[] split = mBaseUrl.split("/");
                String id = split[split.length - 1];
                Intent intent2 = new Intent(WebActivity.this, BrandTaskZoneListActivity.class);
                intent2.putExtra("BrandTaskZoneListActivity.activite_id", id);
                intent2.putExtra(TITLE_ID, mTitle);
                intent2.putExtra(FROM_ID,"yaoxuebao");
                startActivity(intent2);
                finish();
            }  else if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR +"homeMoreActivity")) {
                Intent intent2 = new Intent(WebActivity.this, AllRecommentActivity.class);
                // The event is read but the URL is not trimmed. Nothing else is parsed from it
                // here.
                String even = "";
                if (mBaseUrl.indexOf("event=") != -1) {
                     even= mBaseUrl.substring(mBaseUrl.indexOf("event=") + 6);
                }
                intent2.putExtra(EVENT, even);
                startActivity(intent2);
                finish();
            } else if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR +"ZQ_HomeVC")) {
                // 企业中心首页
                SolreNixEnterpriseActivity.startAction(WebActivity.this);
                finish();
            } else if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR +"ShopGoodsVC")) {
                // 商城首页
                SolreNixStoreActivity.startAction(WebActivity.this);
                finish();
            } else if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR +"shopSign")) {
                // 商城签到
                StoreSignActivity.startAction(WebActivity.this, 1);
                finish();
            } else if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR + "videotimer")) {
                // A videotimer link without any '|' is ignored and the screen just closes.
                if (!mBaseUrl.contains("|")) {
                    finish();
                    return;
                }
                String[] split = mBaseUrl.split("\\|");
                if (split.length == 4) {
                    String mp4 = "";
                    String video_type = "";
                    String video_id = "";
                    try {
                        mp4 = split[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        video_type = split[2];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        video_id = split[3];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // All three parts must be non-empty. Either way, finish() below still closes
                    // this screen.
                    if (!TextUtils.isEmpty(mp4) && !TextUtils.isEmpty(video_type) && !TextUtils.isEmpty(video_id)) {
                        Intent intent = new Intent(WebActivity.this, JiaoziVideoActivity.class);
                        intent.putExtra(TITLE_ID, mTitle);
                        intent.putExtra("mp4", mp4);
                        intent.putExtra("pic",mYXImage);
                        intent.putExtra("video_type", video_type);
                        intent.putExtra("video_id", video_id);
                        startActivity(intent);
                    }
                }
                finish();
            } else if (mBaseUrl.startsWith(SOLRENIX_SEPARATOR + "finish")) {
                try {
                    // Posting ReturnVisitLogEvent lets subscribers react before the screen closes.
                    // A failure to post is only logged, so finish still runs.
                    EventBus.getDefault().post(new ReturnVisitLogEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            } else {
                // Any scheme URL not matched above ends on the empty placeholder screen.
                SolreNixEmptyActivity.startAction(this);
                finish();
            }
        } else if (!TextUtils.isEmpty(mBaseUrl)) {
            // Paths without an http prefix are treated as relative to the fixed API host.
            if (!mBaseUrl.startsWith("http"))//相对路径补全域名
                mBaseUrl = "https://api.appserver.example" + mBaseUrl;
            // Example: "/a/b" becomes host plus "/a/b?member_phone=U&version=V", while "/a?x=1"
            // gets "&member_phone=U&version=V". The values come from the static Constant fields at
            // load time.
            if (mBaseUrl.indexOf("?") >= 0) {
                mBaseUrl += "&member_phone=" + Constant.mUserName + "&version=" + Constant.mVersion;
            } else {
                mBaseUrl += "?member_phone=" + Constant.mUserName + "&version=" + Constant.mVersion;
            }
            mWebView.loadUrl(mBaseUrl);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes on any result, whatever requestCode or resultCode is. This is how the
        // startActivityForResult branches take this screen away once the forwarded screen returns.
        finish();
    }

    /**
     * Handles in-page scheme links. Unlike setWebData, most branches return true and keep this
     * screen, so the user comes back to the page.
     */
    private class SolreNixWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String event = "";
            // "finish" is tested before everything else, and true keeps the WebView from trying to
            // load the scheme URL itself.
            if (url.startsWith(SOLRENIX_SEPARATOR + "finish")) {
                try {
                    EventBus.getDefault().post(new ReturnVisitLogEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                return true;
            }
            // Same routing as setWebData, but the current page stays open after the survey screen
            // opens.
            if (url.startsWith(SOLRENIX_SEPARATOR + "survey")) {
                if (url.equals(SOLRENIX_SEPARATOR + "survey")) {
                    Intent intent = new Intent(WebActivity.this, SolreNixQuestionSurveyActivity.class);
                    intent.putExtra(TITLE_ID, mBaseTitle);
                    startActivity(intent);
                } else {
                    String[] array = WebConstant.splitUrl(url);
                    String id = "0";
                    if (array.length > 3) {
                        id = array[3];
                    }
                    String cateID = "0";
                    if (array.length > 4) {
                        cateID = array[4];
                    }
                    SolreNixQuestionSurveyDetailActivity.startAction(WebActivity.this, mBaseTitle, cateID, id);
                }
                return true;
            } else if (url.startsWith(SOLRENIX_SEPARATOR + "channel/")) {
                    // event is declared at the top of the method so these branches can fill it. It
                    // stays "" when there is no "event=".
                    if (url.indexOf("event=") != -1) {
                        event = url.substring(url.indexOf("event=") + 6);
                        url = url.substring(0, url.indexOf("event=") - 1);
                    }
                    String[] split = url.split("/");
                    String cat = split[split.length - 1];
                //活动需要参数传递
                Intent intent2 = new Intent(WebActivity.this, SolreNixActivityActivity.class);
                intent2.putExtra("com.solrenix.app.activityactivity.title", mBaseTitle);
                intent2.putExtra("com.solrenix.app.activityactivity.cat", cat);
                intent2.putExtra(EVENT, event);//postEventBus事件类型
                startActivityForResult(intent2, 0);
                return true;
            } else if (url.startsWith(SOLRENIX_SEPARATOR + "channelnew/")) {
                    if (url.indexOf("event=") != -1) {
                        event = url.substring(url.indexOf("event=") + 6);
                        url = url.substring(0, url.indexOf("event=") - 1);
                    }
                    String[] split = url.split("/");
                    String cid = "0";
                    try {
                        cid = split[3];
                    } catch (Exception e) {
                    }
                    String mcid = "0";
                    try {
                        mcid = split[4];
                    } catch (Exception e) {
                    }
                    Intent intent2 = new Intent(WebActivity.this, ChannelNewPublicActivity.class);
                    intent2.putExtra("com.solrenix.newapp.generalpurposeallactivity.CID", cid);
                    intent2.putExtra("com.solrenix.newapp.generalpurposeallactivity.MCID", mcid);
                    intent2.putExtra(TITLE_ID, mTitle);
                    intent2.putExtra(FROM_ID, mFrom);
                    intent2.putExtra(EVENT, event);//postEventBus事件类型
                //活动需要参数传递
                startActivityForResult(intent2, 0);
                return true;
            } else if (url.startsWith(SOLRENIX_SEPARATOR + "yxb_real")) {
                String[] split = url.split("/");
                String id = split[split.length - 1];
                Intent intent2 = new Intent(WebActivity.this, RealTimeSalesActivity.class);
                intent2.putExtra("com.solrenix.newapp.ui.activity.RealTimeSalesActivity.ID", id);
                startActivity(intent2);
                // Returning true without finish() keeps the page. Pressing back from the launched
                // screen shows it again.
                return true;
            }else if (url.startsWith(SOLRENIX_SEPARATOR + "yxb_ranking")) {
                String[] split = url.split("/");
                String id = split[split.length - 1];
                Intent intent2 = new Intent(WebActivity.this, MonthlyIncomeRankActivity.class);
                intent2.putExtra("com.solrenix.newapp.ui.activity.MonthlyIncomeRankActivity.ID", id);
                startActivity(intent2);
                return true;
                // 排行榜
            }else if (url.startsWith(SOLRENIX_SEPARATOR + "invoice/upload")) {
                if (url.indexOf("event=") != -1) {
                    event = url.substring(url.indexOf("event=") + 6);
                    url = url.substring(0, url.indexOf("event=") - 1);
                }
                //活动需要参数传递
                Intent intent2 = new Intent(WebActivity.this, TicketActivity.class);
                String[] split = url.split("/");
                String index = "0";
                try {
                    index = split[4];
                } catch (Exception e) {
                }
                String drug_id = "0";
                try {
                    if (split.length >= 6) drug_id = split[5];
                } catch (Exception e) {
                }
                intent2.putExtra("com.solrenix.app.activityactivity.show_common_ticket", index);//提交单据第几步
                intent2.putExtra("com.solrenix.app.activityactivity.page", 1);//返回页面
                intent2.putExtra(FROM_ID, mFrom);
                intent2.putExtra("TicketActivity.DRUG_ID", drug_id);
                intent2.putExtra(EVENT, event);
                startActivity(intent2);
                //权益区上传小票
                return true;
            } else if (url.startsWith(SOLRENIX_SEPARATOR + "yxb_channelnew/")) {
                String[] split = url.split("/");
                //要信包的发现
                String cid = "0";
                try {
                    cid = split[3];
                } catch (Exception e) {
                }
                String mcid = "0";
                try {
                    mcid = split[4];
                } catch (Exception e) {
                }

                Intent intent2 = new Intent(WebActivity.this, ChannelNewYXBPublicActivity.class);
                intent2.putExtra("com.solrenix.newapp.generalpurposeallactivity.CID", cid);
                intent2.putExtra("com.solrenix.newapp.generalpurposeallactivity.MCID", mcid);
                intent2.putExtra(TITLE_ID, mTitle);
                intent2.putExtra(FROM_ID, mFrom);
                startActivityForResult(intent2, 0);
                return true;
            }else if (url.startsWith(SOLRENIX_SEPARATOR+"point/")) {
                // When the page reported is_activity "1", the flip-card dialog replaces the normal
                // score handling and the score in the URL is ignored.
                if (TextUtils.equals(is_activity,"1")){
                    TurnOverSignDialog signIntegralDialog = new TurnOverSignDialog(WebActivity.this, R.style.dialog,fscore, fpic, zpic, mScoreList);
                    signIntegralDialog.setCancelable(false);
                    signIntegralDialog.show();
                }else {
                    String mPoint = url.substring(17);
                                        try {
                                            int integral = Integer.valueOf(mPoint);
                                            mPoints += integral;
                                            if (integral > 0) {
                                                mPjinb =integral;
                                                // Fires every 500 ms. Each tick posts what=1 to
                                                // mTimerHandler, which moves setFen's animation on
                                                // the main thread, and setFen cancels the timer on
                                                // its fourth tick.
                                                mTimer2 = new Timer();
                                                mTimer2.schedule(new TimerTask() {
                                                    //重写TimerTask的run方法,会按照period中的时间间隔不断循环执行
                                                    @Override
                                                    public void run() {
                                                        Message msg = new Message();
                                                        msg.what = 1;
                                                        mTimerHandler.sendMessage(msg);
                                                    }
                                                }, 0, 500);
                                            } else {
                                                // With zero or negative points there is no popup,
                                                // and the page just goes back, or the screen closes
                                                // when there is no history.
                                                if (mWebView.canGoBack()) {
                                                    mWebView.goBack();
                                                } else {
                                                    finish();
                                                }
                                            }
                                        } catch (Exception e) {
                    }
                }
                return true;
            } else if (url.startsWith(SOLRENIX_SEPARATOR+"lingfen")) {
                String result_content = "0";
                String cate_id = "0";
                String survey_title = "";
                String survey_pic = "";
                String[] split = url.split("&&");
                try {
                    result_content = split[1];   //分数
                } catch (Exception e) {
                }
                try {
                    cate_id = split[2];   //分类id
                } catch (Exception e) {
                }
                try {
                    // The title arrives URL-encoded, so "%20" becomes a space. A decode failure
                    // leaves it "".
                    survey_title = URLDecoder.decode(split[3], "utf-8");  //分类标题
                } catch (Exception e) {
                }
                try {
                    survey_pic = split[4];  //分类图片地址
                    // A relative picture path is joined to the API host with a slash between them.
                    if (!survey_pic.startsWith("http")) {
                        survey_pic = "https://api.appserver.example/" + survey_pic;
                    }
                } catch (Exception e) {
                }
                // As with point links, an active flip-card campaign shows the dialog and skips the
                // score screen.
                if (TextUtils.equals(is_activity,"1")){
                    TurnOverSignDialog signIntegralDialog = new TurnOverSignDialog(WebActivity.this, R.style.dialog,fscore, fpic, zpic, mScoreList);
                    signIntegralDialog.setCancelable(false);
                    signIntegralDialog.show();
                }else {
                    try {
                        int integral = Integer.valueOf(result_content);   //获取分数
                        mPoints += integral;
                        if (integral > 0) {
                            // A positive score opens the reward screen. Then the page steps back
                            // so this screen does not keep showing the finished survey.
                            Intent intent = new Intent(WebActivity.this, ReceiveCreditActivity.class);
                            intent.putExtra("survey_pic", survey_pic);
                            intent.putExtra("survey_score", result_content);
                            intent.putExtra("survey_title", survey_title);
                            intent.putExtra("cate_id", cate_id);
                            startActivity(intent);

                            try {
                                if (mWebView.canGoBack()) {
                                    mWebView.goBack();
                                } else {
                                    finish();
                                }
                            } catch (Exception e) {
                                finish();
                            }
                        } else {
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                            } else {
                                finish();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                return true;
            } else if (url.startsWith(SOLRENIX_SEPARATOR + "toast/")) {
                try {
                    String message = URLDecoder.decode(url.substring(17), "UTF-8");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;
            }


            else if (url.startsWith(SOLRENIX_SEPARATOR + "speak/")) {
                if (url.indexOf("event=") != -1) {
                    event = url.substring(url.indexOf("event=") + 6);
                    url = url.substring(0, url.indexOf("event=") - 1);
                }
                String[] split = url.split("/");
                String id = split[split.length - 1];
                ArrayList<String> yxIds = new ArrayList<>();
                yxIds.add(id);
                Intent intent2 = new Intent(WebActivity.this, SolreNixSpeakActivity.class);
                intent2.putStringArrayListExtra("com.solrenix.newapp.ui.activity.SpeakActivity.SPEAK_IDS", yxIds);
                intent2.putExtra("com.solrenix.newapp.ui.activity.SpeakActivity.INTENT_SPEAK_ID", id);
                intent2.putExtra(FROM_ID, mFrom);
                intent2.putExtra(EVENT, event);
                startActivityForResult(intent2, 0);
                return true;
            } else if (url.startsWith(SOLRENIX_SEPARATOR + "brandtask/ver/")) {
                String[] split = url.split("/");
                String id = split[split.length - 1];
                Intent intent2 = new Intent(WebActivity.this, BrandTaskZoneListActivity.class);
                intent2.putExtra("BrandTaskZoneListActivity.activite_id", id);
                intent2.putExtra(TITLE_ID, mTitle);
                intent2.putExtra(FROM_ID, mFrom);
                startActivity(intent2);
                return true;
            } else if (url.startsWith(SOLRENIX_SEPARATOR +"yxb_brandtask/ver/")) {
                String[] split = url.split("/");
                String id = split[split.length - 1];
                Intent intent2 = new Intent(WebActivity.this, BrandTaskZoneListActivity.class);
                intent2.putExtra("BrandTaskZoneListActivity.activite_id", id);
                intent2.putExtra(TITLE_ID, mTitle);
                intent2.putExtra(FROM_ID,"yaoxuebao");
                startActivity(intent2);
                return true;
            } else if (url.startsWith(SOLRENIX_SEPARATOR + "brandtask/hor/")) {
                String[] split = url.split("/");
                String id = split[split.length - 1];
                Intent intent2 = new Intent(WebActivity.this, BrandTaskZoneActivity.class);
                intent2.putExtra("BrandTaskZoneActivity.activite_id", id);
                intent2.putExtra(TITLE_ID, mTitle);
                intent2.putExtra(FROM_ID, mFrom);
                startActivity(intent2);
                return true;
            } else if (url.startsWith(SOLRENIX_SEPARATOR + "yxb_brandtask/hor/")) {
                String[] split = url.split("/");
                String id = split[split.length - 1];
                Intent intent2 = new Intent(WebActivity.this, BrandTaskZoneActivity.class);
                intent2.putExtra("BrandTaskZoneActivity.activite_id", id);
                intent2.putExtra(TITLE_ID, mTitle);
                intent2.putExtra(FROM_ID, "yaoxuebao");
                startActivity(intent2);
                return true;
            } else if (url.startsWith(SOLRENIX_SEPARATOR +"homeMoreActivity")) {
                Intent intent2 = new Intent(WebActivity.this, AllRecommentActivity.class);
                String even = "";
                if (url.indexOf("event=") != -1) {
                    even= url.substring(url.indexOf("event=") + 6);
                }
                intent2.putExtra(EVENT, even);
                startActivity(intent2);
                return true;
            } else if (url.startsWith(SOLRENIX_SEPARATOR +"ZQ_HomeVC")) {
                SolreNixEnterpriseActivity.startAction(WebActivity.this);
                return true;
            } else if (url.startsWith(SOLRENIX_SEPARATOR +"ShopGoodsVC")) {
                SolreNixStoreActivity.startAction(WebActivity.this);
                return true;
            } else if (url.startsWith(SOLRENIX_SEPARATOR +"shopSign")) {
                StoreSignActivity.startAction(WebActivity.this, 1);
                return true;
            }else if (url.startsWith(SOLRENIX_SEPARATOR)) {
                SolreNixEmptyActivity.startAction(WebActivity.this);
                return true;
            }
            // Non-scheme URLs get WebViewClient's default, which lets the WebView load them
            // itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Once each page is done, the header takes the page's title, and activityFunction() is
            // called to read the flip-card settings.
            WebSettings settings = view.getSettings();

            settings.setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            String title = view.getTitle();
            mTvTitle.setText(title);
            // If the page defines no activityFunction, the callback receives no JSON, so the
            // settings keep their previous values.
            mWebView.evaluateJavascript("javascript:activityFunction()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {//回调
                    try {
                        // Only values that CommonUtil.isJson accepts get parsed, and any parse
                        // error is logged rather than thrown.
                        if (value != null && CommonUtil.isJson(value)) {//JSON数据
                            parseSignJson(value);//解析
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }






    /**
     * Tick counter for the points popup, advanced once per 500 ms timer tick and reset to 0 on the
     * fourth tick.
     */
    private int mSetFenMark = 0;

    /**
     * Reloads mBaseUrl as it was last stored. For http pages it already carries the appended
     * member and version parameters.
     */
    public void ReloadUrl() {
        mWebView.loadUrl(mBaseUrl);
    }
    /**
     * Steps the popup per tick: tick 1 (about 0 ms) shows and starts the animation with "+" plus
     * mPjinb, tick 2 does nothing, tick 3 (about 1000 ms) shows the text, and tick 4 (about 1500
     * ms) hides everything, stops the timer and leaves the page.
     */
    public void setFen() {
        mSetFenMark++;
        if (mSetFenMark == 1) {//点获取积分成功后弹窗
            animationIV.setImageResource(R.drawable.animation2);
            layout_registration2.setVisibility(View.VISIBLE);
            // Puts the popup 100 dp above the last touch point. With TouchY 600 and 100 dp equal
            // to 300 px, its top sits at y 300.
            layout_registration2.setY(TouchY - YDDisplayHelper.dp2px(100));
            animationIV.setVisibility(View.VISIBLE);
            animationDrawable = (AnimationDrawable) animationIV.getDrawable();
            animationDrawable.start();
            textView_red.setText("+" + mPjinb);
        } else if (mSetFenMark == 3) {
            textView_red.setVisibility(View.VISIBLE);
        } else if (mSetFenMark == 4) {
            textView_red.setVisibility(View.GONE);
            animationIV.setVisibility(View.GONE);
            layout_registration2.setVisibility(View.GONE);
            mSetFenMark = 0;
            if (mTimer2 != null) {
                mTimer2.cancel();
            }
            if (mTimerHandler != null) {
                mTimerHandler.removeCallbacksAndMessages(null);
            }
            try {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * 解析json 数据
     * @param value
     */
    private void parseSignJson(String value) {
        // Clears the list first, so that each page load replaces the categories instead of adding
        // to them.
        if (mScoreList.size()!= 0) {
            mScoreList.clear();
        }
        try {
            JSONObject jsonObject = new JSONObject(value);
            // Each key is read only if present. Missing keys leave the value from an earlier page,
            // including a previous is_activity of "1".
            if (jsonObject.has("is_activity")) {
                is_activity = jsonObject.getString("is_activity"); // "1" 时开启翻牌活动
            }
            if (jsonObject.has("fscore")) {
                fscore = jsonObject.getString("fscore"); // 分数
            }
            if (jsonObject.has("fpic")) {  //基础卡片
                fpic = jsonObject.getString("fpic");
            }
            if (jsonObject.has("zpic")) {  //翻过后卡片
                zpic = jsonObject.getString("zpic");
            }
            if (jsonObject.has("score_str")) {  //积分分类
                String score_str = jsonObject.getString("score_str");
                // score_str is read as a string and then parsed as a JSON array. Each element is
                // stored as its string form.
                JSONArray jsonArray = new JSONArray(score_str);
                for (int i=0;i<jsonArray.length();i++) {
                    String jsonString = jsonArray.getString(i);
                    mScoreList.add(jsonString);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Points from the last positive point link, shown as "+N" by setFen.
     */
    private int mPjinb=0;
    private Timer mTimer2;

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread's Looper, and setFen can touch views from it.
     */
    private Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setFen();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer2 != null) {
            mTimer2.cancel();
        }
        // Clearing queued messages stops a pending tick from calling setFen on views after
        // destroy.
        mTimerHandler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public void finish() {
        // Every way of closing reports RESULT_OK, so a caller waiting on a result always gets the
        // same code.
        setResult(RESULT_OK);//回传成功码
        super.finish();
    }
}
