/*
 * Shows a reward screen: a list header with the survey picture, title and score passed in the
 * intent, then a paged, pull-to-refresh list of content rows for one category. startAllDownload
 * requests page mNewPage, parseJson appends the rows to mBeans and collects speak ids, and
 * MyAdapter draws each row in a layout picked by speak_id or content_type. A one-second Timer
 * posts to mTimerHandler, which counts each row's rtime down on the main thread and redraws the
 * list. Tapping a row opens its link or the speak screen and closes this one; with an article id,
 * getNewData also fills the header's credit and coupon section.
 */
package com.solrenix.lib.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.lib_base.ocr.GlideCircleTransform;
import com.solrenix.lib.ui.speak.SolreNixSpeakActivity;
import com.solrenix.lib_common_ui.BaseActivity;
import com.solrenix.lib_common_ui.pull_refresh.ILoadingLayout;
import com.solrenix.lib_common_ui.pull_refresh.PullToRefreshBase;
import com.solrenix.lib_common_ui.pull_refresh.PullToRefreshListView;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;
import com.solrenix.lib_common_ui.widget.RectangleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters here: onCreate copies the intent extras into fields before init builds
 * the views and starts the first request, onResume starts the countdown timer, and onDestroy stops
 * the timer, clears queued ticks and cancels the pending list request. The fields that hold paging
 * state (mNewPage, mTotalPage, mRefresh, mLoadingFlag) are shared by the refresh listener, the
 * scroll listener and the request callback, so a change to one of them affects all three.
 */
public class ReceiveCreditActivity extends BaseActivity {

    /**
     * Holds only the latest list request. startAllDownload cancels it before starting another, so
     * a pull refresh that starts while a page is still loading replaces the older request instead
     * of letting both responses append rows. onDestroy cancels it as well. The reward request made
     * by getNewData is not stored here and is never cancelled.
     */
    private Call mCall;
    /**
     * The pull-to-refresh wrapper. Headers, the adapter and the listeners are attached to the
     * inner ListView from getRefreshableView, so header counts and positions must be read from
     * that inner view as well.
     */
    private PullToRefreshListView mListview;
    /**
     * Created in init, which runs from onCreate. refreshRemainTime calls notifyDataSetChanged on
     * it every second, and that is only reached after onResume schedules the timer, which comes
     * after onCreate, so the field is already set by then.
     */
    private MyAdapter mAdapter = null;
    /**
     * Empty-state layout. This activity only ever hides it, at the start of a pull refresh.
     */
    private RelativeLayout zanwu;
    /**
     * mArticle_id, mType and mCate_id come from the intent and build the reward request; the
     * others are filled from the reward response by getNewData and shown in the header. mLink and
     * mTitle also feed the click on the header's use button.
     */
    private String mArticle_id, mType, mCate_id, mLink, mTitle, mTime, mScore_msg, mCoupon_msg, mCoupon;
    /**
     * Number of entries in the reward response's coupon array; zero hides the coupon section even
     * if the coupon string itself is not empty.
     */
    private int mLength;

    /**
     * One list row as parsed by parseJson. Each field starts with a default, so a key missing from
     * the JSON leaves that default in place: speak_id stays "0", which marks an ordinary row, and
     * point_time stays "1", which gives the grey style. rtime is changed in place every second by
     * refreshRemainTime, and point and isseen are changed by onActivityResult.
     */
    public class mBean {                                              //子条目实体类
        public String content_id = "";                                //内容id
        public String content_type = "";                              //内容类型 0小图 1大图 2左图 3左图三小图 4无图 5左小右大
        public List<String> content_pic = new ArrayList<String>();    //内容图片的地址，数组的成员为图片的地址，最多三个
        public ArrayList<String> sign = new ArrayList<String>();      //内容文字描述的地址，数组的成员为文字描述，最多三行
        public String content_title = "";                             //标题内容
        public String url = "";                                       //URL地址
        public String abstrct = "";                                   //摘要
        public int point = 0;                                         //积分
        public String point_time = "1";                               //积分状态，为"1"时显示灰色样式
        public int rtime = 0;                                         //倒计时
        public int rpeople = 0;                                       //剩余人数
        public String isseen = "";                                    //是否看过
        public String ceate_time = "";                                //发布时间
        public String page = "";
        public String is_setxf = "";
        public String speak_id = "0";
    }

    /**
     * Backing data for MyAdapter; index i here is adapter position i. The row for index i sits at
     * ListView position i plus the header count, which is why the click handler subtracts the
     * header count before reading from this list.
     */
    private ArrayList<mBean> mBeans = new ArrayList<mBean>();
    /**
     * When true, getCount adds one extra row after the data so a loading row shows at the bottom.
     * It is set after each parsed page to whether the server reports more pages than the one just
     * loaded, and reset on pull refresh.
     */
    private Boolean mLoadingFlag = false;
    /**
     * Acts as an in-flight guard for scroll paging: onScroll only starts a request while this is
     * true and sets it false first, and every response path, success or failure, sets it back to
     * true.
     */
    private Boolean mRefresh = true;
    /**
     * Page count from the last response's totalpage key; a response without that key leaves the
     * previous value. onScroll compares it with mNewPage to decide whether another page exists.
     */
    public int mTotalPage = 0; //总页面数
    public int mNewCount = 0; //最新加载的条目数
    /**
     * The next page to request, starting at 1. It is only advanced after a page has been parsed
     * without error, so a failed or unparseable page is requested again on the next scroll to the
     * bottom.
     */
    public int mNewPage = 1;
    /**
     * Index into mBeans of the row last tapped, set by the click handler and read by
     * onActivityResult to update that row's credit and seen state. It starts at -1, so
     * onActivityResult depends on a row having been tapped first.
     */
    protected int mActiveItem = -1;//当前活动条目


    /**
     * Options for the small-image rows (content_type "0"). Unlike the other option sets it also
     * names a drawable to show while a load is in progress.
     */
    private DisplayImageOptions mSmallOptions;
    /**
     * Category id used in the list request URL and in the per-page file path. mCate_id below is
     * read from the same "cate_id" extra but is used only by the reward request.
     */
    private String mCatId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView: Android rejects window feature requests once content
        // has been added, so moving this line below would throw at startup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_receive_credit);

        // getStringExtra returns null when an extra is absent, which replaces the empty-string
        // defaults below. The code tolerates that: displayImage with a null URI shows the
        // empty-URI drawable, and TextUtils.isEmpty treats null as empty for the title fallback.
        survey_pic = getIntent().getStringExtra("survey_pic");
        survey_score = getIntent().getStringExtra("survey_score");
        survey_title = getIntent().getStringExtra("survey_title");
        mCatId = getIntent().getStringExtra("cate_id");
        mArticle_id = getIntent().getStringExtra("article_id");
        mType = getIntent().getStringExtra("type");
        mCate_id = getIntent().getStringExtra("cate_id");
        // Runs after every extra has been read, since init uses survey_pic, survey_title,
        // survey_score, mCatId and mArticle_id right away to fill the header and build the first
        // request.
        init();
    }

    /**
     * These initializers run when the activity object is constructed, before onCreate, so the
     * values set from the intent in onCreate replace them.
     */
    private String survey_pic = "";
    private String survey_score = "";
    private String survey_title = "";

    /**
     * Created lazily in onResume and cancelled in onDestroy. The null check in onResume keeps
     * later resumes from stacking a second ticking timer on top of the first.
     */
    private Timer mTimer = null;
    /**
     * Speak ids from every loaded page, in load order, passed to SolreNixSpeakActivity.
     */
    private ArrayList<String> mSpeakIdsList = new ArrayList<String>();

    /**
     * Built when the activity object is constructed, which Android does on the main thread, so
     * this Handler is bound to the main looper. Messages posted from the Timer thread are handled
     * here on the UI thread, where changing mBeans and notifying the adapter is allowed. Message
     * what 1 is the only tick code used.
     */
    private Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                refreshRemainTime();
            }
        }
    };

    /**
     * Advances every countdown by one second. A row stops at zero rather than going negative, so a
     * row with rtime 2 shows 2, then 1, then 0 and stays at 0; rows that arrived with a negative
     * rtime are left unchanged and keep their hidden time cells.
     */
    private void refreshRemainTime() {
        for (int i = 0; i < mBeans.size(); ++i) {
            if (mBeans.get(i).rtime > 0) {
                --mBeans.get(i).rtime;
            }
        }
        // Redraws every visible row once per tick, even rows with no countdown. This is why the
        // image rows compare the URL stored in the view's tag before calling displayImage: without
        // that check each tick would restart the image load.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTimer == null) {
            try {
                mTimer = new Timer();
                // Schedules the tick with no initial delay and a period of 1000 ms, so
                // refreshRemainTime first runs right after resume and then about once per second.
                // The task itself runs on the Timer's own background thread, so it only sends a
                // message and leaves all list work to the handler.
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message m = new Message();
                        m.what = 1;
                        // Reads the field into a local once: onDestroy sets mTimerHandler to null
                        // on the main thread, and checking and then using the same local keeps a
                        // null assigned between the check and the send from reaching sendMessage.
                        Handler handler = mTimerHandler;
                        if (handler != null) {
                            handler.sendMessage(m);
                        }
                    }
                }, 0, 1000);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds everything the screen needs in a fixed order: image options first, because the header
     * image load right after uses mScoreOptions; then the header and its texts; then the adapter
     * and listeners; then the first page request; and, when an article id is present, the reward
     * section and its request.
     */
    private void init() {
        findViewById(R.id.arrowView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Image options for the three-thumbnail rows. Each option set uses the same drawable for
        // loading, empty URI and failure, keeps results in memory and on disk, decodes to RGB_565,
        // and clears the view before loading, so a recycled row never briefly shows another row's
        // image.
        mThreePicOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.public_loader_210_118)//加载图片时候显示的图片
                .showImageForEmptyUri(R.drawable.public_loader_210_118)//URI为空时显示的图片
                .showImageOnFail(R.drawable.public_loader_210_118)//加载失败显示的图片
                .cacheInMemory(true)//是否缓存到内存中
                .cacheOnDisk(true)//是否缓存到磁盘中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
        mOnePicOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.public_loader_720_228)//加载图片时候显示的图片
                .showImageForEmptyUri(R.drawable.public_loader_720_228)//URI为空时显示的图片
                .showImageOnFail(R.drawable.public_loader_720_228)//加载失败显示的图片
                .cacheInMemory(true)//是否缓存到内存中
                .cacheOnDisk(true)//是否缓存到磁盘中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();


        mSpeackOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.rectangle_green)//加载图片时候显示的图片
                .showImageForEmptyUri(R.drawable.rectangle_green)//URI为空时显示的图片
                .showImageOnFail(R.drawable.rectangle_green)//加载失败显示的图片
                .cacheInMemory(true)//是否缓存到内存中
                .cacheOnDisk(true)//是否缓存到磁盘中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
        mVideoOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.public_loader_672_228)//加载图片时候显示的图片
                .showImageForEmptyUri(R.drawable.public_loader_672_228)//URI为空时显示的图片
                .showImageOnFail(R.drawable.public_loader_672_228)//加载失败显示的图片
                .cacheInMemory(true)//是否缓存到内存中
                .cacheOnDisk(true)//是否缓存到磁盘中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
        mSmallOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.loader210_120)//加载图片时候显示的图片
                .showImageOnLoading(R.drawable.loader210_120)//加载中显示的图片
                .showImageForEmptyUri(R.drawable.loader210_120)//显示空的URI的图片
                .showImageOnFail(R.drawable.loader210_120)//显示下载失败的图片
                .resetViewBeforeLoading(true)//在加载前是否重置View的状态
                .cacheInMemory(true)//是否缓存到内存中
                .cacheOnDisk(true)//是否缓存到磁盘中
                .bitmapConfig(Bitmap.Config.RGB_565)//图片解码格式
                .build();

        // Used for the header picture only. It sets no loading drawable, only the empty-URI and
        // failure fallbacks, so a missing survey_pic extra still shows the receivecredit drawable.
        mScoreOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.receivecredit)//URI为空时显示的图片
                .showImageOnFail(R.drawable.receivecredit)//加载失败显示的图片
                .resetViewBeforeLoading(true)//在加载前是否重置View的状态
                .cacheInMemory(true)//是否缓存到内存中
                .cacheOnDisk(true)//是否缓存到磁盘中
                .bitmapConfig(Bitmap.Config.RGB_565)//图片解码格式
                .build();
        mListview = (PullToRefreshListView) findViewById(R.id.listview);
        zanwu = (RelativeLayout) findViewById(R.id.zanwu_lay);
        // Only pulling down from the top triggers a refresh; further pages are loaded by the
        // scroll listener when the last row becomes visible, not by pulling up.
        mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // On the first call both holders are still null and nothing is removed; the checks make
        // init safe to run again without adding a second header to the list.
        if (mHeadItem != null)
            mListview.getRefreshableView().removeHeaderView(mHeadItem.mHeadView);
        if (mFooterItem != null)
            mListview.getRefreshableView().removeFooterView(mFooterItem.mFooterView);
        mHeadItem = new HeadView();
        // Added as a non-selectable header, which shifts every data row down by one list position;
        // the click handler undoes that shift using getHeaderViewsCount.
        mListview.getRefreshableView().addHeaderView(mHeadItem.mHeadView, null, false);
        ImageLoader.getInstance().displayImage(survey_pic, mHeadItem.receivecreditimage, mScoreOptions);
        // Falls back to a fixed greeting when the title extra is missing or empty; the score text
        // is shown as given, and a null score leaves the text view empty.
        if (!TextUtils.isEmpty(survey_title)) {
            mHeadItem.textView1.setText(survey_title);
        } else {
            mHeadItem.textView1.setText("优学提醒您获得了！");
        }
        mHeadItem.textView2.setText(survey_score);
        mFooterItem = new FooterView();
        // Gets the loading layout for the top end only (true, false), which matches the
        // pull-from-start mode set above; the labels appear as the user pulls, passes the release
        // point and waits.
        ILoadingLayout headerLayout = mListview.getLoadingLayoutProxy(true, false);
        headerLayout.setPullLabel("下拉获取最新学习内容");
        headerLayout.setReleaseLabel("松手更新\t");
        headerLayout.setRefreshingLabel("正在更新最新学习内容");
        mAdapter = new MyAdapter(getApplicationContext());
        mListview.setAdapter(mAdapter);
        // A pull refresh restarts paging from page 1. mRefresh is set true and the loading row
        // flag false so the list shows no bottom loader until page 1 answers; mTotalPage is set to
        // 1 until the response gives the real totalpage. startAllDownload cancels any page still
        // loading, and the success callback clears mBeans because mNewPage is 1.
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshBase refreshView) {
                //刷新当前页面
                mFooterItem.mFooterView.setVisibility(View.GONE);
                zanwu.setVisibility(View.GONE);
                mNewPage = 1;
                mRefresh = true;
                mLoadingFlag = false;
                mTotalPage = 1;
                startAllDownload();
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count the header row, so subtracting the header count turns a
                // list position into an mBeans index. With one header, tapping the first data row
                // gives position 1 - 1 = 0, and tapping the header itself would give -1.
                position = position - mListview.getRefreshableView().getHeaderViewsCount();


                // Hides the unread dot right away on the tapped row. Layouts without a view with
                // this id, such as the speak row or the loading row, make findViewById return
                // null, and the exception from setVisibility is caught here so the click still
                // goes on.
                try {
                    ImageView red = (ImageView) view.findViewById(R.id.red);
                    red.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 点击底部的加载条目时没有对应的数据
                if (position < 0 || position >= mBeans.size()) {
                    return;
                }

                // A null or empty url becomes an empty string, so the event extraction below can
                // call indexOf on it without a null check.
                String url = TextUtils.isEmpty(mBeans.get(position).url) ? "" : mBeans.get(position).url;
                String title = "";
                if (mBeans.get(position).content_pic != null && mBeans.get(position).content_pic.size() > 0) {
                    title = mBeans.get(position).content_pic.get(0);
                }
                //点击条目后更新当前活动条目的索引
                mActiveItem = position;

                // An empty or "0" speak_id marks an ordinary item. It opens through RouteUtil with
                // request code 0, which onActivityResult checks. Every other item opens
                // SolreNixSpeakActivity with the speak ids gathered from all pages loaded so far.
                if (TextUtils.isEmpty(mBeans.get(position).speak_id) || TextUtils.equals(mBeans.get(position).speak_id, "0")) {
                    // Request code 0 is the value onActivityResult checks before applying the
                    // returned credit to the tapped row; changing it here means changing it there
                    // as well.
                    RouteUtil.openUrlResult(ReceiveCreditActivity.this, url, mBeans.get(position).content_title, 0);
                } else {
                    String event = "";
                    try {
                        // Takes everything after the first "event=" to the end of the URL; 6 is
                        // the length of "event=". For a url ending in "?id=7&event=abc" the event
                        // is "abc"; a url without that marker leaves the event empty.
                        if (url.indexOf("event=") != -1) {
                            event = url.substring(url.indexOf("event=") + 6);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The speak screen gets the whole list of speak ids collected from all loaded
                    // pages plus the id of the tapped row. The extra keys are plain strings that
                    // must match what SolreNixSpeakActivity reads.
                    Intent intent = new Intent(ReceiveCreditActivity.this, SolreNixSpeakActivity.class);
                    intent.putStringArrayListExtra("com.solrenix.newapp.ui.activity.SpeakActivity.SPEAK_IDS", mSpeakIdsList);
                    intent.putExtra("com.solrenix.newapp.ui.activity.SpeakActivity.INTENT_SPEAK_ID", mBeans.get(position).speak_id);
                    intent.putExtra("com.solrenix.newapp.WebActivity.EVENT", event);
                    startActivity(intent);
                }
                // Both paths close this screen right after starting the next one, whatever kind of
                // row was tapped.
                finish();
            }
        });
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last adapter row is on screen. When more pages exist, that last
                // row is the loading row added by getCount, so reaching it starts the next page.
                // mRefresh being false means a request is already running and nothing happens.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (mRefresh) {
                        // Stops once every page is loaded. With totalpage 3, loading page 3 moves
                        // mNewPage to 4, and 3 < 4 ends paging; while mNewPage is 2 or 3, reaching
                        // the bottom sets mRefresh false and requests that page.
                        if (mTotalPage < mNewPage) {
                            mFooterItem.mFooterView.setVisibility(View.GONE);
                        } else {
                            mRefresh = false;
                            startAllDownload();
                        }
                    }
                }
            }
        });
        // When an article id was passed, the header switches from the previous-title strip to the
        // new reward section, which getNewData fills when its response arrives.
        if (!TextUtils.isEmpty(mArticle_id)) {
            mHeadItem.mLlLastTitle.setVisibility(View.GONE);
            mHeadItem.mRlNew.setVisibility(View.VISIBLE);
        }
        // First page request; mNewPage is still 1 here, so the success path clears mBeans before
        // adding rows.
        startAllDownload();

        if (!TextUtils.isEmpty(mArticle_id)) {
            getNewData();
            // Opens whatever link getNewData last stored. With several coupons that is the last
            // coupon's link and title, and before the reward response arrives both are still null.
            mHeadItem.mTvToUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteUtil.openUrl(ReceiveCreditActivity.this, mLink, mTitle);
                }
            });
        }
    }

    private HeadView mHeadItem;
    private FooterView mFooterItem;
    /**
     * Built once in init and shared by all rows: three-thumbnail rows, large single-image rows,
     * speak-style right-image rows, large picture rows, and the header image.
     */
    private DisplayImageOptions mThreePicOptions, mOnePicOptions, mVideoOptions, mSpeackOptions, mScoreOptions;

    /**
     * Requests page mNewPage of the current category. The response is checked to be JSON, parsed
     * by parseJson and, only if parsing succeeds, the loading-row flag is recomputed, the list
     * redrawn and mNewPage advanced. Whatever happens, the pull indicator is completed and
     * mRefresh is set back to true so scrolling can ask again.
     */
    private void startAllDownload() {
        // Cancelling first keeps at most one list request tracked in mCall; a pull refresh during
        // scroll paging drops the older page request.
        if (mCall != null) {
            mCall.cancel();
        }
        String filePath = getFilesDir().getAbsolutePath();
        String url = "https://api.sample.example/wap/w.php?action=sy_list&cate_id=" + mCatId + "&nowpage="
                + mNewPage + "&lqxf=1";
        // The third argument is a file path made from the app's files directory, the category id
        // and the page number, so each category and page gets its own path, for example
        // <filesDir>/12sy_list2.json for category 12, page 2.
        mCall = MyOkHttp.requestGetBySyn(this, url, filePath + "/" + mCatId + "sy_list" + mNewPage + ".json", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // A response that is not JSON is ignored: mBeans, mNewPage and the loading flag
                // stay as they were, and only the indicator and mRefresh are reset below.
                if (CommonUtil.isJson(result)) {
                    // Clearing on page 1 also happens inside parseJson, which additionally empties
                    // the collected speak ids; either way a fresh first page replaces the list
                    // instead of adding to it.
                    if (mNewPage == 1) {
                        mBeans.clear();
                    }
                    if (parseJson(result)) {
                        // Computed before mNewPage is advanced: after page 1 of 3, 3 > 1 keeps the
                        // loading row; after page 3 of 3, 3 > 3 is false and the loading row
                        // disappears from getCount.
                        mLoadingFlag = (mTotalPage > mNewPage);
                        mAdapter.notifyDataSetChanged();
                        mRefresh = true;
                        // Advanced only after a successful parse, so the scroll listener's
                        // comparison with mTotalPage sees the page that will be requested next.
                        mNewPage++;
                        mListview.onRefreshComplete();
                    }
                }
                // Runs on every success path, including non-JSON and failed-parse responses, so
                // the pull indicator never stays spinning and scroll paging is allowed again.
                mListview.onRefreshComplete();
                mRefresh = true;
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request leaves mNewPage unchanged, so the next scroll to the bottom
                // asks for the same page again.
                mListview.onRefreshComplete();
                mRefresh = true;
            }
        });

    }

    /**
     * Adds one mBean per element of the response's list array, in order, tagging each with the
     * current page number. Keys that are missing keep the bean defaults; a value of the wrong
     * type, such as a non-numeric point, throws JSONException and makes the method return false.
     * Rows added before the failing element stay in mBeans.
     */
    public boolean parseJson(String stre) {
        // On page 1 both the rows and the speak id list are reset, so the ids handed to the speak
        // screen always match the rows loaded since the last first-page load.
        if (mNewPage == 1) {
            mBeans.clear();
            mSpeakIdsList.clear();
        }
        try {
            JSONObject obj = new JSONObject(stre);
            // The page count is optional; without it mTotalPage keeps its previous value, which
            // after a pull refresh is 1.
            if (obj.has("totalpage")) {
                mTotalPage = obj.getInt("totalpage");
            }
            if (obj.has("list")) {
                // The list is read as a string and parsed again into a JSONArray, so it must be a
                // JSON array or a string containing one; anything else throws and the page counts
                // as failed.
                String rec = obj.getString("list");
                JSONArray arr = new JSONArray(rec);
                for (int i = 0; i < arr.length(); ++i) {
                    JSONObject o = arr.getJSONObject(i);
                    mBean temp = new mBean();
                    if (o.has("content_id")) {
                        temp.content_id = o.getString("content_id");
                    }
                    if (o.has("content_type")) {
                        temp.content_type = o.getString("content_type");
                    }
                    // Picture URLs are kept in server order; the row layouts use at most the first
                    // three, and rows needing one picture use only the first.
                    if (o.has("content_pic")) {//array object
                        String content_pic = o.getString("content_pic");
                        JSONArray content_pic_array = new JSONArray(content_pic);
                        for (int j = 0; j < content_pic_array.length(); ++j) {
                            temp.content_pic.add(content_pic_array.getString(j));
                        }
                    }
                    if (o.has("sign")) {
                        String sign = o.getString("sign");
                        JSONArray sign_array = new JSONArray(sign);
                        for (int j = 0; j < sign_array.length(); ++j) {
                            temp.sign.add(sign_array.getString(j));
                        }
                    }
                    if (o.has("content_title")) {
                        temp.content_title = o.getString("content_title");
                    }
                    if (o.has("url")) {
                        temp.url = o.getString("url");
                    }
                    if (o.has("abstrct")) {
                        temp.abstrct = o.getString("abstrct");
                    }
                    // getInt accepts numbers and numeric strings; anything else throws
                    // JSONException, which ends the parse of this page at this row.
                    if (o.has("point")) {
                        temp.point = o.getInt("point");
                    }
                    if (o.has("point_time")) {
                        temp.point_time = o.getString("point_time");
                    }
                    if (o.has("rtime")) {
                        temp.rtime = o.getInt("rtime");
                    }
                    if (o.has("rpeople")) {
                        temp.rpeople = o.getInt("rpeople");
                    }
                    if (o.has("isseen")) {
                        temp.isseen = o.getString("isseen");
                    }
                    if (o.has("ceate_time")) {
                        temp.ceate_time = o.getString("ceate_time");
                    }
                    if (o.has("is_setxf")) {
                        temp.is_setxf = o.getString("is_setxf");
                    }
                    // Only ids that are neither empty nor "0" are collected, the same test the
                    // click handler and getView use to recognise a speak row, so the id list holds
                    // one entry per speak row in load order.
                    if (o.has("speak_id")) {
                        temp.speak_id = o.getString("speak_id");
                        if (!TextUtils.isEmpty(temp.speak_id) && !TextUtils.equals(temp.speak_id, "0")) {
                            mSpeakIdsList.add(temp.speak_id);
                        }
                    }
                    // The page number is stored as text on each row; onActivityResult reads it
                    // back for the tapped row.
                    temp.page = mNewPage + "";
                    mBeans.add(temp);
                }
            }
            // Reached even when the response has no list key, in which case nothing is added but
            // the page still counts as loaded.
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fetches the reward details for the passed article and fills the header's reward section when
     * the response arrives. The response is read into fields first, then the views are updated; a
     * JSON error stops the reading part-way but the view update below still runs with whatever was
     * read.
     */
    public void getNewData() {
        MyOkHttp.requestGetBySyn(this, "https://api.sample.example/wap/w.php?"
                + "action=get_content_reward&article_id=" + mArticle_id + "&type=" + mType + "&cate_id=" + mCate_id, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("score_msg")) {
                        mScore_msg = obj.getString("score_msg");
                    }
                    // coupon is read as a string and parsed again as an array; mLength keeps its
                    // count so the view step can hide the section for an empty array.
                    if (obj.has("coupon")) {
                        mCoupon = obj.getString("coupon");
                        JSONArray jsonArray = new JSONArray(mCoupon);
                        mLength = jsonArray.length();
                        // Each coupon overwrites the same four fields, so with several coupons the
                        // header and the use button show only the last one that has each key.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject coupon = (JSONObject) jsonArray.get(i);
                            if (coupon.has("coupon_msg")) {
                                mCoupon_msg = coupon.getString("coupon_msg");
                            }
                            if (coupon.has("title")) {
                                mTitle = coupon.getString("title");
                            }
                            if (coupon.has("time")) {
                                mTime = coupon.getString("time");
                            }
                            if (coupon.has("link")) {
                                mLink = coupon.getString("link");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Without a score message the credit icon and text are hidden and the coupon
                // message is pushed down by setting its top margin to 100; setMargins takes
                // pixels, so the gap is 100 px, not 100 dp.
                if (TextUtils.isEmpty(mScore_msg)) {
                    mHeadItem.mIvLingFen.setVisibility(View.GONE);
                    mHeadItem.mTvLingFen.setVisibility(View.GONE);

                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mHeadItem.mTvCouponMsg.getLayoutParams();
                    margin.setMargins(margin.leftMargin, 100, margin.rightMargin, margin.bottomMargin);
                    mHeadItem.mTvCouponMsg.setLayoutParams(margin);
                } else {
                    mHeadItem.mTvLingFen.setText(mScore_msg);
                }

                // The coupon section is hidden when there is no coupon string or the array holds
                // no entries, for example "[]" gives mLength 0.
                if (TextUtils.isEmpty(mCoupon) || mLength == 0) {
                    mHeadItem.mLlZhuanPan.setVisibility(View.GONE);
                } else {
                    mHeadItem.mTvCouponMsg.setText(mCoupon_msg);
                    mHeadItem.mTvCouponTitle.setText(mTitle);
                    mHeadItem.mTvCouponTime.setText(mTime);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**
     * Holds the inflated list header and the views inside it. The constructor inflates and looks
     * up all views at once, so callers can use any field right after new HeadView().
     */
    private class HeadView {
        public View mHeadView;
        public ImageView receivecreditimage, mIvLingFen;
        public TextView textView1, textView2, mTvLingFen, mTvCouponMsg, mTvCouponTitle, mTvCouponTime, mTvToUse;
        public RelativeLayout mRlNew;
        public LinearLayout mLlZhuanPan, mLlLastTitle;

        public HeadView() {
            // Inflated without a parent because the ListView adds it as a header and supplies the
            // layout parameters.
            mHeadView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.receivecredithead_item, null);
            viewfinder();
        }

        public void viewfinder() {
            receivecreditimage = (ImageView) mHeadView.findViewById(R.id.receivecreditimage);
            textView1 = (TextView) mHeadView.findViewById(R.id.textView1);
            textView2 = (TextView) mHeadView.findViewById(R.id.textView2);
            mRlNew = (RelativeLayout) mHeadView.findViewById(R.id.rl_new);
            mIvLingFen = (ImageView) mHeadView.findViewById(R.id.iv_lingfen);
            mTvLingFen = (TextView) mHeadView.findViewById(R.id.tv_lingfen);
            mTvCouponMsg = (TextView) mHeadView.findViewById(R.id.tv_coupon_msg);
            mTvCouponTitle = (TextView) mHeadView.findViewById(R.id.tv_coupon_title);
            mTvCouponTime = (TextView) mHeadView.findViewById(R.id.tv_coupon_time);
            mTvToUse = (TextView) mHeadView.findViewById(R.id.tv_to_use);
            mLlZhuanPan = (LinearLayout) mHeadView.findViewById(R.id.ll_dazhuanpan);
            mLlLastTitle = (LinearLayout) mHeadView.findViewById(R.id.ll_last_title);
        }
    }

    /**
     * Wraps an inflated loading layout. It is created in init but not added to the list; its
     * visibility is only toggled by the refresh and scroll listeners. The visible bottom loader
     * comes from the adapter's extra row instead.
     */
    private class FooterView {
        public View mFooterView;

        public FooterView() {
            mFooterView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.solrenix_loading_item, null);
        }
    }

    /**
     * Builds each list row from mBeans. There is no view type declaration, so the ListView can
     * hand back a recycled view of any layout; getView checks the tag's holder class and only
     * reuses a view whose tag matches the layout the row needs, inflating a new one otherwise.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The extra row is the loading row. With 20 rows loaded and more pages pending the
            // count is 21, and position 20 is drawn by the loading branch at the end of getView.
            return mLoadingFlag ? mBeans.size() + 1 : mBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item and a constant id; the click handler reads mBeans directly by index
            // instead of asking the adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Picks the layout by checking speak_id first and content_type second, so a row with a
         * real speak id always uses the speak layout whatever its content_type. The types are "3"
         * three pictures, "2" left picture, "4" text only, "5" small left and large right picture,
         * "1" large picture and "0" small picture; any other value falls through to the plain view
         * branch.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = null;
            if (position < mBeans.size()) {
                // Same test as in parseJson and the click handler: a speak id that is neither
                // empty nor "0" marks a speak row.
                if (!TextUtils.isEmpty(mBeans.get(position).speak_id) && !TextUtils.equals(mBeans.get(position).speak_id, "0")) {
                    BeanView7 beanview = null;
                    // Reuse needs both a tag and an exact class match; a view tagged with another
                    // holder, or the loading row whose tag is null, is not reused and a fresh
                    // layout is inflated.
                    if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == BeanView7.class) {
                        beanview = (BeanView7) convertView.getTag();
                        v = convertView;
                    } else {
                        beanview = new BeanView7();
                        v = LayoutInflater.from(ReceiveCreditActivity.this).inflate(R.layout.channelnew_item7, null);
                        beanview.title = (TextView) v.findViewById(R.id.tv_title);
                        beanview.red_text = (TextView) v.findViewById(R.id.tv_score);
                        beanview.mPic = (ImageView) v.findViewById(R.id.iv_pic);
                        beanview.mScoreLayout = (LinearLayout) v.findViewById(R.id.score_layout);

                        beanview.remainlayout = (RelativeLayout) v.findViewById(R.id.remainlayout);
                        beanview.remaintimelayout = (LinearLayout) v.findViewById(R.id.remaintimelayout);
                        beanview.remainpeoplelayout = (LinearLayout) v.findViewById(R.id.remainpeoplelayout);
                        beanview.remainlayout0 = (RelativeLayout) v.findViewById(R.id.remainlayout0);
                        beanview.remainlayout00 = (RelativeLayout) v.findViewById(R.id.remainlayout00);
                        beanview.remainlayout1 = (RelativeLayout) v.findViewById(R.id.remainlayout1);
                        beanview.remainlayout11 = (RelativeLayout) v.findViewById(R.id.remainlayout11);
                        beanview.remainlayout2 = (RelativeLayout) v.findViewById(R.id.remainlayout2);
                        beanview.remainlayout22 = (RelativeLayout) v.findViewById(R.id.remainlayout22);
                        beanview.remainlayout3 = (RelativeLayout) v.findViewById(R.id.remainlayout3);
                        beanview.remainnum0 = (TextView) v.findViewById(R.id.remainnum0);
                        beanview.remainnum00 = (TextView) v.findViewById(R.id.remainnum00);
                        beanview.remainnum1 = (TextView) v.findViewById(R.id.remainnum1);
                        beanview.remainnum11 = (TextView) v.findViewById(R.id.remainnum11);
                        beanview.remainnum2 = (TextView) v.findViewById(R.id.remainnum2);
                        beanview.remainnum22 = (TextView) v.findViewById(R.id.remainnum22);
                        beanview.remainnum3 = (TextView) v.findViewById(R.id.remainnum3);
                        beanview.remainpeoplenum = (TextView) v.findViewById(R.id.remainpeoplenum);
                        v.setTag(beanview);
                    }
                    beanview.title.setText(mBeans.get(position).content_title);
                    // A point of 0 hides the whole score strip; otherwise it shows the number
                    // followed by the credit unit text.
                    if (mBeans.get(position).point == 0) {
                        beanview.mScoreLayout.setVisibility(View.GONE);
                    } else {
                        beanview.mScoreLayout.setVisibility(View.VISIBLE);
                        beanview.red_text.setText(mBeans.get(position).point + "学分");
                    }

                    // The picture gets a GlideCircleTransform built with a transparent color and 5
                    // dp converted to pixels; a row without pictures loads a null URL with the
                    // placeholder drawable given for both loading and error.
                    if (mBeans.get(position).content_pic.size() > 0) {
                        GlideCircleTransform transform = new GlideCircleTransform(ReceiveCreditActivity.this, Color.parseColor("#00000000"), YDDisplayHelper.dp2px(5));
                        transform.setExceptCorner(false, false, false, false);
                        ImageLoaderManager.getInstance().displayImageForView(beanview.mPic, mBeans.get(position).content_pic.get(0),
                                R.drawable.public_loader_210_120, R.drawable.public_loader_210_120, transform);
                    } else {
                        ImageLoaderManager.getInstance().displayImageForView(beanview.mPic, null, R.drawable.public_loader_210_120, R.drawable.public_loader_210_120);
                    }

                    // Only the exact string "0" hides the remaining section; an empty is_setxf,
                    // the bean default, shows it.
                    if (TextUtils.equals(mBeans.get(position).is_setxf, "0")) {
                        beanview.remainlayout.setVisibility(View.GONE);
                    } else {
                        beanview.remainlayout.setVisibility(View.VISIBLE);
                        // A remaining-people count takes priority: when it is positive the
                        // countdown is hidden and the count is shown as a single number, so rtime
                        // is only used when rpeople is zero or negative.
                        if (mBeans.get(position).rpeople > 0) {
                            beanview.remainpeoplelayout.setVisibility(View.VISIBLE);
                            beanview.remaintimelayout.setVisibility(View.GONE);
                            beanview.remainpeoplenum.setText(mBeans.get(position).rpeople + "");
                        } else {
                            beanview.remainpeoplelayout.setVisibility(View.GONE);
                            beanview.remaintimelayout.setVisibility(View.VISIBLE);
                            int remainTime = mBeans.get(position).rtime;
                            // Splits seconds into days, hours, minutes and seconds. Example: rtime
                            // 90061 gives 1 day, 1 h, 1 m, 1 s. A negative rtime hides the time
                            // cells.
                            if (remainTime >= 0) {
                                int day = remainTime / (3600 * 24);
                                int h = (remainTime % (3600 * 24)) / 3600;
                                int m = (remainTime % 3600) / 60;
                                int s = remainTime % 60;
                                // In this layout a countdown of at least one day shows the day
                                // cells as well as the hour, minute and second cells, and the
                                // hour, minute and second texts are filled in every case below.
                                if (day > 0) {
                                    beanview.remainlayout0.setVisibility(View.VISIBLE);
                                    beanview.remainlayout00.setVisibility(View.VISIBLE);
                                    beanview.remainlayout1.setVisibility(View.VISIBLE);
                                    beanview.remainlayout11.setVisibility(View.VISIBLE);
                                    beanview.remainlayout2.setVisibility(View.VISIBLE);
                                    beanview.remainlayout22.setVisibility(View.VISIBLE);
                                    beanview.remainlayout3.setVisibility(View.VISIBLE);
                                    // Pads to two digits: 3 days shows "03", 12 days shows "12";
                                    // counts of 100 days or more show all their digits.
                                    if (day < 10) {
                                        beanview.remainnum0.setText("0" + day);
                                    } else {
                                        beanview.remainnum0.setText(day + "");
                                    }
                                } else {
                                    beanview.remainlayout0.setVisibility(View.GONE);
                                    beanview.remainlayout00.setVisibility(View.GONE);
                                    beanview.remainlayout1.setVisibility(View.VISIBLE);
                                    beanview.remainlayout11.setVisibility(View.VISIBLE);
                                    beanview.remainlayout2.setVisibility(View.VISIBLE);
                                    beanview.remainlayout22.setVisibility(View.VISIBLE);
                                    beanview.remainlayout3.setVisibility(View.VISIBLE);
                                }

                                // Example: rtime 3725 gives 0 days, 1 h, 2 m, 5 s, shown as "01",
                                // "02", "05" with the day cells hidden.
                                if (h < 10) {
                                    beanview.remainnum1.setText("0" + h);
                                } else {
                                    beanview.remainnum1.setText(h + "");
                                }
                                if (m < 10) {
                                    beanview.remainnum2.setText("0" + m);
                                } else {
                                    beanview.remainnum2.setText(m + "");
                                }
                                if (s < 10) {
                                    beanview.remainnum3.setText("0" + s);
                                } else {
                                    beanview.remainnum3.setText(s + "");
                                }
                            } else {
                                beanview.remaintimelayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                else if (mBeans.get(position).content_type.equals("3")) {
                    /**左图三小图*/
                    BeanView1 beanview1 = null;
                    // Three-picture row. Its holder is reused only when the recycled view was also
                    // built as a three-picture row.
                    if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == BeanView1.class) {
                        beanview1 = (BeanView1) convertView.getTag();
                        v = convertView;
                    } else {
                        beanview1 = new BeanView1();
                        v = LayoutInflater.from(ReceiveCreditActivity.this).inflate(R.layout.channelnew_item1, null);
                        beanview1.title = (TextView) v.findViewById(R.id.title);
                        beanview1.red_text = (TextView) v.findViewById(R.id.red_text);
                        beanview1.red = (ImageView) v.findViewById(R.id.red);
                        beanview1.red_releasetime = (ImageView) v.findViewById(R.id.red_releasetime);
                        beanview1.releasetime_tv = (TextView) v.findViewById(R.id.releasetime_tv);
                        beanview1.image_one1 = (RectangleImageView) v.findViewById(R.id.image_one1);
                        beanview1.image_one2 = (RectangleImageView) v.findViewById(R.id.image_one2);
                        beanview1.image_one3 = (RectangleImageView) v.findViewById(R.id.image_one3);
                        beanview1.subtitle1 = (TextView) v.findViewById(R.id.subtitle1);
                        beanview1.subtitle2 = (TextView) v.findViewById(R.id.subtitle2);
                        beanview1.subtitle3 = (TextView) v.findViewById(R.id.subtitle3);

                        beanview1.remainlayout = (RelativeLayout) v.findViewById(R.id.remainlayout);
                        beanview1.remaintimelayout = (LinearLayout) v.findViewById(R.id.remaintimelayout);
                        beanview1.remainpeoplelayout = (LinearLayout) v.findViewById(R.id.remainpeoplelayout);
                        beanview1.remainlayout0 = (RelativeLayout) v.findViewById(R.id.remainlayout0);
                        beanview1.remainlayout00 = (RelativeLayout) v.findViewById(R.id.remainlayout00);
                        beanview1.remainlayout1 = (RelativeLayout) v.findViewById(R.id.remainlayout1);
                        beanview1.remainlayout11 = (RelativeLayout) v.findViewById(R.id.remainlayout11);
                        beanview1.remainlayout2 = (RelativeLayout) v.findViewById(R.id.remainlayout2);
                        beanview1.remainlayout22 = (RelativeLayout) v.findViewById(R.id.remainlayout22);
                        beanview1.remainlayout3 = (RelativeLayout) v.findViewById(R.id.remainlayout3);
                        beanview1.remainnum0 = (TextView) v.findViewById(R.id.remainnum0);
                        beanview1.remainnum00 = (TextView) v.findViewById(R.id.remainnum00);
                        beanview1.remainnum1 = (TextView) v.findViewById(R.id.remainnum1);
                        beanview1.remainnum11 = (TextView) v.findViewById(R.id.remainnum11);
                        beanview1.remainnum2 = (TextView) v.findViewById(R.id.remainnum2);
                        beanview1.remainnum22 = (TextView) v.findViewById(R.id.remainnum22);
                        beanview1.remainnum3 = (TextView) v.findViewById(R.id.remainnum3);
                        beanview1.remainpeoplelayout0 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout0);
                        beanview1.remainpeoplelayout1 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout1);
                        beanview1.remainpeoplelayout2 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout2);
                        beanview1.remainpeoplelayout3 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout3);
                        beanview1.remainpeoplelayout4 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout4);
                        beanview1.remainpeoplenum0 = (TextView) v.findViewById(R.id.remainpeoplenum0);
                        beanview1.remainpeoplenum1 = (TextView) v.findViewById(R.id.remainpeoplenum1);
                        beanview1.remainpeoplenum2 = (TextView) v.findViewById(R.id.remainpeoplenum2);
                        beanview1.remainpeoplenum3 = (TextView) v.findViewById(R.id.remainpeoplenum3);
                        beanview1.remainpeoplenum4 = (TextView) v.findViewById(R.id.remainpeoplenum4);

                        beanview1.view1 = v.findViewById(R.id.view1);
                        beanview1.view2 = v.findViewById(R.id.view2);
                        v.setTag(beanview1);
                    }

                    beanview1.title.setText(mBeans.get(position).content_title);

                    // The publish time text is prefixed with a fixed label and shows ceate_time as
                    // the server sent it.
                    beanview1.releasetime_tv.setText("发布时间：" + mBeans.get(position).ceate_time);

                    // Shows as many image views as there are pictures, up to three; the nested
                    // checks hide the unused ones, so one picture shows image_one1 only and two
                    // pictures hide image_one3.
                    if (mBeans.get(position).content_pic.size() > 0) {
                        beanview1.image_one1.setVisibility(View.VISIBLE);
                        String temp = mBeans.get(position).content_pic.get(0);
                        String temp2 = (String) beanview1.image_one1.getTag();
                        // The URL is stored in each image view's tag. When a recycled view already
                        // shows the same URL, displayImage is skipped, so the per-second redraw
                        // does not clear and reload the picture; a different URL updates the tag
                        // and loads it.
                        if (!temp.equals(temp2)) {
                            beanview1.image_one1.setTag(temp);
                            ImageLoader.getInstance().displayImage(mBeans.get(position).content_pic.get(0), beanview1.image_one1, mThreePicOptions);
                        }

                        if (mBeans.get(position).content_pic.size() > 1) {
                            beanview1.image_one2.setVisibility(View.VISIBLE);
                            String temp_2 = mBeans.get(position).content_pic.get(1);
                            String temp2_2 = (String) beanview1.image_one2.getTag();
                            if (!temp_2.equals(temp2_2)) {
                                beanview1.image_one2.setTag(temp_2);
                                ImageLoader.getInstance().displayImage(mBeans.get(position).content_pic.get(1), beanview1.image_one2, mThreePicOptions);
                            }

                            if (mBeans.get(position).content_pic.size() > 2) {
                                beanview1.image_one3.setVisibility(View.VISIBLE);
                                String temp_3 = mBeans.get(position).content_pic.get(2);
                                String temp2_3 = (String) beanview1.image_one3.getTag();
                                if (!temp_3.equals(temp2_3)) {
                                    beanview1.image_one3.setTag(temp_3);
                                    ImageLoader.getInstance().displayImage(mBeans.get(position).content_pic.get(2), beanview1.image_one3, mThreePicOptions);
                                }
                            } else {
                                beanview1.image_one3.setVisibility(View.GONE);
                            }
                        } else {
                            beanview1.image_one2.setVisibility(View.GONE);
                            beanview1.image_one3.setVisibility(View.GONE);
                        }
                    } else {
                        beanview1.image_one1.setVisibility(View.GONE);
                        beanview1.image_one2.setVisibility(View.GONE);
                        beanview1.image_one3.setVisibility(View.GONE);
                    }

                    // Up to three description lines, shown in order; extra lines beyond the third
                    // are ignored and missing ones are hidden.
                    if (mBeans.get(position).sign.size() > 0) {
                        beanview1.subtitle1.setVisibility(View.VISIBLE);
                        beanview1.subtitle1.setText(mBeans.get(position).sign.get(0));
                        if (mBeans.get(position).sign.size() > 1) {
                            beanview1.subtitle2.setVisibility(View.VISIBLE);
                            beanview1.subtitle2.setText(mBeans.get(position).sign.get(1));
                            if (mBeans.get(position).sign.size() > 2) {
                                beanview1.subtitle3.setVisibility(View.VISIBLE);
                                beanview1.subtitle3.setText(mBeans.get(position).sign.get(2));
                            } else {
                                beanview1.subtitle3.setVisibility(View.GONE);
                            }
                        } else {
                            beanview1.subtitle2.setVisibility(View.GONE);
                            beanview1.subtitle3.setVisibility(View.GONE);
                        }
                    } else {
                        beanview1.subtitle1.setVisibility(View.GONE);
                        beanview1.subtitle2.setVisibility(View.GONE);
                        beanview1.subtitle3.setVisibility(View.GONE);
                    }

                    // The remaining section holds either the people counter or the countdown,
                    // never both: is_setxf "0" hides it, a positive rpeople shows the counter, and
                    // otherwise the countdown shows.
                    if (TextUtils.equals(mBeans.get(position).is_setxf, "0")) {
                        beanview1.remainlayout.setVisibility(View.GONE);
                    } else {
                        beanview1.remainlayout.setVisibility(View.VISIBLE);
                        if (mBeans.get(position).rpeople > 0) {
                            beanview1.remainpeoplelayout.setVisibility(View.VISIBLE);
                            beanview1.remaintimelayout.setVisibility(View.GONE);

                            int rpeople = mBeans.get(position).rpeople;

                            // Splits the count into five single digits for five cells, from
                            // ten-thousands down to units. 1234 shows 0, 1, 2, 3, 4; a count of
                            // 123456 shows only its lowest five digits, 2, 3, 4, 5, 6.
                            int s = rpeople % 10;
                            int f = rpeople / 10 % 10;
                            int h = rpeople / 10 / 10 % 10;
                            int t = rpeople / 10 / 10 / 10 % 10;
                            int w = rpeople / 10 / 10 / 10 / 10 % 10;

                            beanview1.remainpeoplenum0.setText(w + "");
                            beanview1.remainpeoplenum1.setText(t + "");
                            beanview1.remainpeoplenum2.setText(h + "");
                            beanview1.remainpeoplenum3.setText(f + "");
                            beanview1.remainpeoplenum4.setText(s + "");
                        } else {
                            beanview1.remainpeoplelayout.setVisibility(View.GONE);
                            beanview1.remaintimelayout.setVisibility(View.VISIBLE);

                            int remainTime = mBeans.get(position).rtime;
                            if (remainTime >= 0) {
                                int day = remainTime / (3600 * 24);
                                int h = (remainTime % (3600 * 24)) / 3600;
                                int m = (remainTime % 3600) / 60;
                                int s = remainTime % 60;
                                // In this layout a countdown of one day or more shows only the day
                                // cells and hides hours, minutes and seconds; those cells are only
                                // filled when fewer than 24 hours remain. For rtime 90061 the row
                                // shows "01" days and nothing else.
                                if (day > 0) {
                                    beanview1.remainlayout0.setVisibility(View.VISIBLE);
                                    beanview1.remainlayout00.setVisibility(View.VISIBLE);
                                    beanview1.remainlayout1.setVisibility(View.GONE);
                                    beanview1.remainlayout11.setVisibility(View.GONE);
                                    beanview1.remainlayout2.setVisibility(View.GONE);
                                    beanview1.remainlayout22.setVisibility(View.GONE);
                                    beanview1.remainlayout3.setVisibility(View.GONE);
                                    if (day < 10) {
                                        beanview1.remainnum0.setText("0" + day);
                                    } else {
                                        beanview1.remainnum0.setText(day + "");
                                    }
                                } else {
                                    beanview1.remainlayout0.setVisibility(View.GONE);
                                    beanview1.remainlayout00.setVisibility(View.GONE);
                                    beanview1.remainlayout1.setVisibility(View.VISIBLE);
                                    beanview1.remainlayout11.setVisibility(View.VISIBLE);
                                    beanview1.remainlayout2.setVisibility(View.VISIBLE);
                                    beanview1.remainlayout22.setVisibility(View.VISIBLE);
                                    beanview1.remainlayout3.setVisibility(View.VISIBLE);
                                    // Example: rtime 59 gives "00", "00", "59" for hours, minutes
                                    // and seconds.
                                    if (h < 10) {
                                        beanview1.remainnum1.setText("0" + h);
                                    } else {
                                        beanview1.remainnum1.setText(h + "");
                                    }
                                    if (m < 10) {
                                        beanview1.remainnum2.setText("0" + m);
                                    } else {
                                        beanview1.remainnum2.setText(m + "");
                                    }
                                    if (s < 10) {
                                        beanview1.remainnum3.setText("0" + s);
                                    } else {
                                        beanview1.remainnum3.setText(s + "");
                                    }
                                }
                            } else {
                                // A negative rtime hides the countdown cells while the surrounding
                                // remaining section stays visible.
                                beanview1.remaintimelayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    // point_time "1" paints every digit cell with the grey background and any
                    // other value with the green one, matching the grey style of the credit badge
                    // below.
                    if (TextUtils.equals(mBeans.get(position).point_time, "1")) {
                        beanview1.remainlayout0.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview1.remainlayout1.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview1.remainlayout2.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview1.remainlayout3.setBackgroundResource(R.drawable.main_item_tag9);

                        beanview1.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview1.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview1.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview1.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview1.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag9);
                    } else {
                        beanview1.remainlayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview1.remainlayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview1.remainlayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview1.remainlayout3.setBackgroundResource(R.drawable.main_item_tag_green);

                        beanview1.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview1.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview1.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview1.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview1.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag_green);
                    }

                    // The badge shows "+N" when the row still carries credit, grey for point_time
                    // "1" and red otherwise. Without credit, a seen row shows nothing; an unseen
                    // row shows the release-time marker when the remaining section is hidden and
                    // the unread dot when it is shown. That test reads the visibility set by the
                    // is_setxf block above, so that block must stay before this one.
                    if (mBeans.get(position).point > 0) {
                        beanview1.red_text.setVisibility(View.VISIBLE);
                        beanview1.red.setVisibility(View.GONE);
                        beanview1.red_releasetime.setVisibility(View.GONE);
                        beanview1.red_text.setText("+" + mBeans.get(position).point);
                        if (TextUtils.equals(mBeans.get(position).point_time, "1")) {
                            beanview1.red_text.setBackgroundResource(R.drawable.gray_round_point);
                        } else {
                            beanview1.red_text.setBackgroundResource(R.drawable.red_round);
                        }
                    } else {
                        beanview1.red_text.setVisibility(View.GONE);
                        if (TextUtils.equals(mBeans.get(position).isseen, "1")) {
                            beanview1.red.setVisibility(View.GONE);
                            beanview1.red_releasetime.setVisibility(View.GONE);
                        } else if (beanview1.remainlayout.getVisibility() == View.GONE) {
                            beanview1.red_releasetime.setVisibility(View.VISIBLE);
                            beanview1.red.setVisibility(View.GONE);
                        } else {
                            beanview1.red_releasetime.setVisibility(View.GONE);
                            beanview1.red.setVisibility(View.VISIBLE);
                        }
                    }

                    if (position == 0) {
                        beanview1.view1.setVisibility(View.GONE);
                    } else {
                        beanview1.view1.setVisibility(View.GONE);
                    }
                } else if (mBeans.get(position).content_type.equals("2")) {
                    /**左图一大图*/
                    BeanView2 beanview2 = null;
                    // Left-picture row. Its remaining section, background and badge rules match
                    // the three-picture row; only the picture handling differs.
                    if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == BeanView2.class) {
                        beanview2 = (BeanView2) convertView.getTag();
                        v = convertView;
                    } else {
                        beanview2 = new BeanView2();
                        v = LayoutInflater.from(ReceiveCreditActivity.this).inflate(R.layout.channelnew_item2, null);
                        beanview2.title = (TextView) v.findViewById(R.id.title);
                        beanview2.red_text = (TextView) v.findViewById(R.id.red_text);
                        beanview2.red = (ImageView) v.findViewById(R.id.red);
                        beanview2.red_releasetime = (ImageView) v.findViewById(R.id.red_releasetime);
                        beanview2.releasetime_tv = (TextView) v.findViewById(R.id.releasetime_tv);
                        beanview2.mPic = (RectangleImageView) v.findViewById(R.id.pic);
                        beanview2.subtitle1 = (TextView) v.findViewById(R.id.subtitle1);
                        beanview2.subtitle2 = (TextView) v.findViewById(R.id.subtitle2);
                        beanview2.subtitle3 = (TextView) v.findViewById(R.id.subtitle3);

                        beanview2.remainlayout = (RelativeLayout) v.findViewById(R.id.remainlayout);
                        beanview2.remaintimelayout = (LinearLayout) v.findViewById(R.id.remaintimelayout);
                        beanview2.remainpeoplelayout = (LinearLayout) v.findViewById(R.id.remainpeoplelayout);
                        beanview2.remainlayout0 = (RelativeLayout) v.findViewById(R.id.remainlayout0);
                        beanview2.remainlayout00 = (RelativeLayout) v.findViewById(R.id.remainlayout00);
                        beanview2.remainlayout1 = (RelativeLayout) v.findViewById(R.id.remainlayout1);
                        beanview2.remainlayout11 = (RelativeLayout) v.findViewById(R.id.remainlayout11);
                        beanview2.remainlayout2 = (RelativeLayout) v.findViewById(R.id.remainlayout2);
                        beanview2.remainlayout22 = (RelativeLayout) v.findViewById(R.id.remainlayout22);
                        beanview2.remainlayout3 = (RelativeLayout) v.findViewById(R.id.remainlayout3);
                        beanview2.remainnum0 = (TextView) v.findViewById(R.id.remainnum0);
                        beanview2.remainnum00 = (TextView) v.findViewById(R.id.remainnum00);
                        beanview2.remainnum1 = (TextView) v.findViewById(R.id.remainnum1);
                        beanview2.remainnum11 = (TextView) v.findViewById(R.id.remainnum11);
                        beanview2.remainnum2 = (TextView) v.findViewById(R.id.remainnum2);
                        beanview2.remainnum22 = (TextView) v.findViewById(R.id.remainnum22);
                        beanview2.remainnum3 = (TextView) v.findViewById(R.id.remainnum3);
                        beanview2.remainpeoplelayout0 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout0);
                        beanview2.remainpeoplelayout1 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout1);
                        beanview2.remainpeoplelayout2 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout2);
                        beanview2.remainpeoplelayout3 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout3);
                        beanview2.remainpeoplelayout4 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout4);
                        beanview2.remainpeoplenum0 = (TextView) v.findViewById(R.id.remainpeoplenum0);
                        beanview2.remainpeoplenum1 = (TextView) v.findViewById(R.id.remainpeoplenum1);
                        beanview2.remainpeoplenum2 = (TextView) v.findViewById(R.id.remainpeoplenum2);
                        beanview2.remainpeoplenum3 = (TextView) v.findViewById(R.id.remainpeoplenum3);
                        beanview2.remainpeoplenum4 = (TextView) v.findViewById(R.id.remainpeoplenum4);
                        beanview2.view1 = v.findViewById(R.id.view1);
                        beanview2.view2 = v.findViewById(R.id.view2);
                        v.setTag(beanview2);
                    }

                    beanview2.title.setText(mBeans.get(position).content_title);

                    beanview2.releasetime_tv.setText("发布时间：" + mBeans.get(position).ceate_time);

                    // Same URL-tag check as the three-picture row, so the per-second redraw leaves
                    // an unchanged picture alone.
                    if (mBeans.get(position).content_pic.size() > 0) {
                        String temp = mBeans.get(position).content_pic.get(0);
                        String temp2 = (String) beanview2.mPic.getTag();
                        if (temp.equals(temp2)) {
                        } else {
                            beanview2.mPic.setTag(temp);
                            ImageLoader.getInstance().displayImage(mBeans.get(position).content_pic.get(0), beanview2.mPic, mOnePicOptions);
                        }
                    } else {
                        // With no picture the tag is cleared and a null URI is loaded, which shows
                        // the empty-URI drawable; clearing the tag makes the next real URL load
                        // even if it equals one shown earlier.
                        beanview2.mPic.setTag(null);
                        ImageLoader.getInstance().displayImage(null, beanview2.mPic, mOnePicOptions);
                    }

                    if (mBeans.get(position).sign.size() > 0) {
                        beanview2.subtitle1.setVisibility(View.VISIBLE);
                        beanview2.subtitle1.setText(mBeans.get(position).sign.get(0));
                        if (mBeans.get(position).sign.size() > 1) {
                            beanview2.subtitle2.setVisibility(View.VISIBLE);
                            beanview2.subtitle2.setText(mBeans.get(position).sign.get(1));
                            if (mBeans.get(position).sign.size() > 2) {
                                beanview2.subtitle3.setVisibility(View.VISIBLE);
                                beanview2.subtitle3.setText(mBeans.get(position).sign.get(2));
                            } else {
                                beanview2.subtitle3.setVisibility(View.GONE);
                            }
                        } else {
                            beanview2.subtitle2.setVisibility(View.GONE);
                            beanview2.subtitle3.setVisibility(View.GONE);
                        }
                    } else {
                        beanview2.subtitle1.setVisibility(View.GONE);
                        beanview2.subtitle2.setVisibility(View.GONE);
                        beanview2.subtitle3.setVisibility(View.GONE);
                    }

                    if (TextUtils.equals(mBeans.get(position).is_setxf, "0")) {
                        beanview2.remainlayout.setVisibility(View.GONE);
                    } else {
                        beanview2.remainlayout.setVisibility(View.VISIBLE);
                        if (mBeans.get(position).rpeople > 0) {
                            beanview2.remainpeoplelayout.setVisibility(View.VISIBLE);
                            beanview2.remaintimelayout.setVisibility(View.GONE);

                            // Same five-digit split as the three-picture row: 7 people show 0, 0,
                            // 0, 0, 7.
                            int rpeople = mBeans.get(position).rpeople;

                            int s = rpeople % 10;
                            int f = rpeople / 10 % 10;
                            int h = rpeople / 10 / 10 % 10;
                            int t = rpeople / 10 / 10 / 10 % 10;
                            int w = rpeople / 10 / 10 / 10 / 10 % 10;

                            beanview2.remainpeoplenum0.setText(w + "");
                            beanview2.remainpeoplenum1.setText(t + "");
                            beanview2.remainpeoplenum2.setText(h + "");
                            beanview2.remainpeoplenum3.setText(f + "");
                            beanview2.remainpeoplenum4.setText(s + "");
                        } else {
                            beanview2.remainpeoplelayout.setVisibility(View.GONE);
                            beanview2.remaintimelayout.setVisibility(View.VISIBLE);

                            int remainTime = mBeans.get(position).rtime;
                            if (remainTime >= 0) {
                                int day = remainTime / (3600 * 24);
                                int h = (remainTime % (3600 * 24)) / 3600;
                                int m = (remainTime % 3600) / 60;
                                int s = remainTime % 60;
                                // Example: rtime 172800 is exactly 2 days, so the day cells show
                                // "02" and the hour, minute and second cells are hidden.
                                if (day > 0) {
                                    beanview2.remainlayout0.setVisibility(View.VISIBLE);
                                    beanview2.remainlayout00.setVisibility(View.VISIBLE);
                                    beanview2.remainlayout1.setVisibility(View.GONE);
                                    beanview2.remainlayout11.setVisibility(View.GONE);
                                    beanview2.remainlayout2.setVisibility(View.GONE);
                                    beanview2.remainlayout22.setVisibility(View.GONE);
                                    beanview2.remainlayout3.setVisibility(View.GONE);
                                    if (day < 10) {
                                        beanview2.remainnum0.setText("0" + day);
                                    } else {
                                        beanview2.remainnum0.setText(day + "");
                                    }
                                } else {
                                    beanview2.remainlayout0.setVisibility(View.GONE);
                                    beanview2.remainlayout00.setVisibility(View.GONE);
                                    beanview2.remainlayout1.setVisibility(View.VISIBLE);
                                    beanview2.remainlayout11.setVisibility(View.VISIBLE);
                                    beanview2.remainlayout2.setVisibility(View.VISIBLE);
                                    beanview2.remainlayout22.setVisibility(View.VISIBLE);
                                    beanview2.remainlayout3.setVisibility(View.VISIBLE);
                                    if (h < 10) {
                                        beanview2.remainnum1.setText("0" + h);
                                    } else {
                                        beanview2.remainnum1.setText(h + "");
                                    }
                                    if (m < 10) {
                                        beanview2.remainnum2.setText("0" + m);
                                    } else {
                                        beanview2.remainnum2.setText(m + "");
                                    }
                                    if (s < 10) {
                                        beanview2.remainnum3.setText("0" + s);
                                    } else {
                                        beanview2.remainnum3.setText(s + "");
                                    }
                                }
                            } else {
                                beanview2.remaintimelayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    if (TextUtils.equals(mBeans.get(position).point_time, "1")) {
                        beanview2.remainlayout0.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview2.remainlayout1.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview2.remainlayout2.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview2.remainlayout3.setBackgroundResource(R.drawable.main_item_tag9);

                        beanview2.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview2.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview2.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview2.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview2.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag9);
                    } else {
                        beanview2.remainlayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview2.remainlayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview2.remainlayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview2.remainlayout3.setBackgroundResource(R.drawable.main_item_tag_green);

                        beanview2.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview2.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview2.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview2.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview2.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag_green);
                    }

                    // Same badge rules as the three-picture row; the release-time marker only
                    // appears for unseen rows without credit whose remaining section is hidden.
                    if (mBeans.get(position).point > 0) {
                        beanview2.red_text.setVisibility(View.VISIBLE);
                        beanview2.red.setVisibility(View.GONE);
                        beanview2.red_releasetime.setVisibility(View.GONE);
                        beanview2.red_text.setText("+" + mBeans.get(position).point);
                        if (TextUtils.equals(mBeans.get(position).point_time, "1")) {
                            beanview2.red_text.setBackgroundResource(R.drawable.gray_round_point);
                        } else {
                            beanview2.red_text.setBackgroundResource(R.drawable.red_round);
                        }
                    } else {
                        beanview2.red_text.setVisibility(View.GONE);
                        if (TextUtils.equals(mBeans.get(position).isseen, "1")) {
                            beanview2.red.setVisibility(View.GONE);
                            beanview2.red_releasetime.setVisibility(View.GONE);
                        } else if (beanview2.remainlayout.getVisibility() == View.GONE) {
                            beanview2.red_releasetime.setVisibility(View.VISIBLE);
                            beanview2.red.setVisibility(View.GONE);
                        } else {
                            beanview2.red_releasetime.setVisibility(View.GONE);
                            beanview2.red.setVisibility(View.VISIBLE);
                        }
                    }
                    if (position == 0) {
                        beanview2.view1.setVisibility(View.GONE);
                    } else {
                        beanview2.view1.setVisibility(View.GONE);
                    }
                } else if (mBeans.get(position).content_type.equals("4")) {
                    /**左图无图*/
                    BeanView3 beanview3 = null;
                    // Text-only row: title, publish time, abstract and description lines, with no
                    // picture.
                    if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == BeanView3.class) {
                        beanview3 = (BeanView3) convertView.getTag();
                        v = convertView;
                    } else {
                        beanview3 = new BeanView3();
                        v = LayoutInflater.from(ReceiveCreditActivity.this).inflate(R.layout.channelnew_item3, null);
                        beanview3.title = (TextView) v.findViewById(R.id.title);
                        beanview3.red_text = (TextView) v.findViewById(R.id.red_text);
                        beanview3.red = (ImageView) v.findViewById(R.id.red);
                        beanview3.red_releasetime = (ImageView) v.findViewById(R.id.red_releasetime);
                        beanview3.releasetime_tv = (TextView) v.findViewById(R.id.releasetime_tv);
                        beanview3.content_tv = (TextView) v.findViewById(R.id.content_tv);
                        beanview3.subtitle1 = (TextView) v.findViewById(R.id.subtitle1);
                        beanview3.subtitle2 = (TextView) v.findViewById(R.id.subtitle2);
                        beanview3.subtitle3 = (TextView) v.findViewById(R.id.subtitle3);

                        beanview3.remainlayout = (RelativeLayout) v.findViewById(R.id.remainlayout);
                        beanview3.remaintimelayout = (LinearLayout) v.findViewById(R.id.remaintimelayout);
                        beanview3.remainpeoplelayout = (LinearLayout) v.findViewById(R.id.remainpeoplelayout);
                        beanview3.remainlayout0 = (RelativeLayout) v.findViewById(R.id.remainlayout0);
                        beanview3.remainlayout00 = (RelativeLayout) v.findViewById(R.id.remainlayout00);
                        beanview3.remainlayout1 = (RelativeLayout) v.findViewById(R.id.remainlayout1);
                        beanview3.remainlayout11 = (RelativeLayout) v.findViewById(R.id.remainlayout11);
                        beanview3.remainlayout2 = (RelativeLayout) v.findViewById(R.id.remainlayout2);
                        beanview3.remainlayout22 = (RelativeLayout) v.findViewById(R.id.remainlayout22);
                        beanview3.remainlayout3 = (RelativeLayout) v.findViewById(R.id.remainlayout3);
                        beanview3.remainnum0 = (TextView) v.findViewById(R.id.remainnum0);
                        beanview3.remainnum00 = (TextView) v.findViewById(R.id.remainnum00);
                        beanview3.remainnum1 = (TextView) v.findViewById(R.id.remainnum1);
                        beanview3.remainnum11 = (TextView) v.findViewById(R.id.remainnum11);
                        beanview3.remainnum2 = (TextView) v.findViewById(R.id.remainnum2);
                        beanview3.remainnum22 = (TextView) v.findViewById(R.id.remainnum22);
                        beanview3.remainnum3 = (TextView) v.findViewById(R.id.remainnum3);
                        beanview3.remainpeoplelayout0 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout0);
                        beanview3.remainpeoplelayout1 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout1);
                        beanview3.remainpeoplelayout2 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout2);
                        beanview3.remainpeoplelayout3 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout3);
                        beanview3.remainpeoplelayout4 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout4);
                        beanview3.remainpeoplenum0 = (TextView) v.findViewById(R.id.remainpeoplenum0);
                        beanview3.remainpeoplenum1 = (TextView) v.findViewById(R.id.remainpeoplenum1);
                        beanview3.remainpeoplenum2 = (TextView) v.findViewById(R.id.remainpeoplenum2);
                        beanview3.remainpeoplenum3 = (TextView) v.findViewById(R.id.remainpeoplenum3);
                        beanview3.remainpeoplenum4 = (TextView) v.findViewById(R.id.remainpeoplenum4);
                        beanview3.view1 = v.findViewById(R.id.view1);
                        beanview3.view2 = v.findViewById(R.id.view2);
                        v.setTag(beanview3);
                    }

                    beanview3.title.setText(mBeans.get(position).content_title);

                    beanview3.releasetime_tv.setText("发布时间：" + mBeans.get(position).ceate_time);

                    // Shows the abstract from the abstrct key as sent; an absent key leaves the
                    // empty default.
                    beanview3.content_tv.setText(mBeans.get(position).abstrct);

                    if (mBeans.get(position).sign.size() > 0) {
                        beanview3.subtitle1.setVisibility(View.VISIBLE);
                        beanview3.subtitle1.setText(mBeans.get(position).sign.get(0));
                        if (mBeans.get(position).sign.size() > 1) {
                            beanview3.subtitle2.setVisibility(View.VISIBLE);
                            beanview3.subtitle2.setText(mBeans.get(position).sign.get(1));
                            if (mBeans.get(position).sign.size() > 2) {
                                beanview3.subtitle3.setVisibility(View.VISIBLE);
                                beanview3.subtitle3.setText(mBeans.get(position).sign.get(2));
                            } else {
                                beanview3.subtitle3.setVisibility(View.GONE);
                            }
                        } else {
                            beanview3.subtitle2.setVisibility(View.GONE);
                            beanview3.subtitle3.setVisibility(View.GONE);
                        }
                    } else {
                        beanview3.subtitle1.setVisibility(View.GONE);
                        beanview3.subtitle2.setVisibility(View.GONE);
                        beanview3.subtitle3.setVisibility(View.GONE);
                    }

                    if (TextUtils.equals(mBeans.get(position).is_setxf, "0")) {
                        beanview3.remainlayout.setVisibility(View.GONE);
                    } else {
                        beanview3.remainlayout.setVisibility(View.VISIBLE);
                        // Same counter-or-countdown choice as the other rows: a positive rpeople
                        // wins, otherwise rtime is shown.
                        if (mBeans.get(position).rpeople > 0) {
                            beanview3.remainpeoplelayout.setVisibility(View.VISIBLE);
                            beanview3.remaintimelayout.setVisibility(View.GONE);

                            int rpeople = mBeans.get(position).rpeople;

                            int s = rpeople % 10;
                            int f = rpeople / 10 % 10;
                            int h = rpeople / 10 / 10 % 10;
                            int t = rpeople / 10 / 10 / 10 % 10;
                            int w = rpeople / 10 / 10 / 10 / 10 % 10;

                            beanview3.remainpeoplenum0.setText(w + "");
                            beanview3.remainpeoplenum1.setText(t + "");
                            beanview3.remainpeoplenum2.setText(h + "");
                            beanview3.remainpeoplenum3.setText(f + "");
                            beanview3.remainpeoplenum4.setText(s + "");
                        } else {
                            beanview3.remainpeoplelayout.setVisibility(View.GONE);
                            beanview3.remaintimelayout.setVisibility(View.VISIBLE);

                            int remainTime = mBeans.get(position).rtime;
                            if (remainTime >= 0) {
                                int day = remainTime / (3600 * 24);
                                int h = (remainTime % (3600 * 24)) / 3600;
                                int m = (remainTime % 3600) / 60;
                                int s = remainTime % 60;
                                if (day > 0) {
                                    beanview3.remainlayout0.setVisibility(View.VISIBLE);
                                    beanview3.remainlayout00.setVisibility(View.VISIBLE);
                                    beanview3.remainlayout1.setVisibility(View.GONE);
                                    beanview3.remainlayout11.setVisibility(View.GONE);
                                    beanview3.remainlayout2.setVisibility(View.GONE);
                                    beanview3.remainlayout22.setVisibility(View.GONE);
                                    beanview3.remainlayout3.setVisibility(View.GONE);
                                    if (day < 10) {
                                        beanview3.remainnum0.setText("0" + day);
                                    } else {
                                        beanview3.remainnum0.setText(day + "");
                                    }
                                } else {
                                    beanview3.remainlayout0.setVisibility(View.GONE);
                                    beanview3.remainlayout00.setVisibility(View.GONE);
                                    beanview3.remainlayout1.setVisibility(View.VISIBLE);
                                    beanview3.remainlayout11.setVisibility(View.VISIBLE);
                                    beanview3.remainlayout2.setVisibility(View.VISIBLE);
                                    beanview3.remainlayout22.setVisibility(View.VISIBLE);
                                    beanview3.remainlayout3.setVisibility(View.VISIBLE);
                                    if (h < 10) {
                                        beanview3.remainnum1.setText("0" + h);
                                    } else {
                                        beanview3.remainnum1.setText(h + "");
                                    }
                                    if (m < 10) {
                                        beanview3.remainnum2.setText("0" + m);
                                    } else {
                                        beanview3.remainnum2.setText(m + "");
                                    }
                                    if (s < 10) {
                                        beanview3.remainnum3.setText("0" + s);
                                    } else {
                                        beanview3.remainnum3.setText(s + "");
                                    }
                                }
                            } else {
                                beanview3.remaintimelayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    if (TextUtils.equals(mBeans.get(position).point_time, "1")) {
                        beanview3.remainlayout0.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview3.remainlayout1.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview3.remainlayout2.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview3.remainlayout3.setBackgroundResource(R.drawable.main_item_tag9);

                        beanview3.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview3.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview3.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview3.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview3.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag9);
                    } else {
                        beanview3.remainlayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview3.remainlayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview3.remainlayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview3.remainlayout3.setBackgroundResource(R.drawable.main_item_tag_green);

                        beanview3.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview3.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview3.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview3.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview3.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag_green);
                    }

                    // Same badge rules as the other rows; the remaining section's visibility must
                    // already be set for the unread marker choice.
                    if (mBeans.get(position).point > 0) {
                        beanview3.red_text.setVisibility(View.VISIBLE);
                        beanview3.red.setVisibility(View.GONE);
                        beanview3.red_releasetime.setVisibility(View.GONE);
                        beanview3.red_text.setText("+" + mBeans.get(position).point);
                        if (TextUtils.equals(mBeans.get(position).point_time, "1")) {
                            beanview3.red_text.setBackgroundResource(R.drawable.gray_round_point);
                        } else {
                            beanview3.red_text.setBackgroundResource(R.drawable.red_round);
                        }
                    } else {
                        beanview3.red_text.setVisibility(View.GONE);
                        if (TextUtils.equals(mBeans.get(position).isseen, "1")) {
                            beanview3.red.setVisibility(View.GONE);
                            beanview3.red_releasetime.setVisibility(View.GONE);
                        } else if (beanview3.remainlayout.getVisibility() == View.GONE) {
                            beanview3.red_releasetime.setVisibility(View.VISIBLE);
                            beanview3.red.setVisibility(View.GONE);
                        } else {
                            beanview3.red_releasetime.setVisibility(View.GONE);
                            beanview3.red.setVisibility(View.VISIBLE);
                        }
                    }

                    if (position == 0) {
                        beanview3.view1.setVisibility(View.GONE);
                    } else {
                        beanview3.view1.setVisibility(View.GONE);
                    }
                } else if (mBeans.get(position).content_type.equals("5")) {
                    /**左小右大图*/
                    BeanView4 beanview4 = null;
                    // Small-left, large-right row; its picture uses the option set with the plain
                    // green drawable as placeholder.
                    if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == BeanView4.class) {
                        beanview4 = (BeanView4) convertView.getTag();
                        v = convertView;
                    } else {
                        beanview4 = new BeanView4();
                        v = LayoutInflater.from(ReceiveCreditActivity.this).inflate(R.layout.channelnew_item4, null);
                        beanview4.title = (TextView) v.findViewById(R.id.title);
                        beanview4.red_text = (TextView) v.findViewById(R.id.red_text);
                        beanview4.red = (ImageView) v.findViewById(R.id.red);
                        beanview4.red_releasetime = (ImageView) v.findViewById(R.id.red_releasetime);
                        beanview4.releasetime_tv = (TextView) v.findViewById(R.id.releasetime_tv);
                        beanview4.content_tv = (TextView) v.findViewById(R.id.content_tv);
                        beanview4.mPic = (RectangleImageView) v.findViewById(R.id.pic);
                        beanview4.subtitle1 = (TextView) v.findViewById(R.id.subtitle1);
                        beanview4.subtitle2 = (TextView) v.findViewById(R.id.subtitle2);
                        beanview4.subtitle3 = (TextView) v.findViewById(R.id.subtitle3);

                        beanview4.remainlayout = (RelativeLayout) v.findViewById(R.id.remainlayout);
                        beanview4.remaintimelayout = (LinearLayout) v.findViewById(R.id.remaintimelayout);
                        beanview4.remainpeoplelayout = (LinearLayout) v.findViewById(R.id.remainpeoplelayout);
                        beanview4.remainlayout0 = (RelativeLayout) v.findViewById(R.id.remainlayout0);
                        beanview4.remainlayout00 = (RelativeLayout) v.findViewById(R.id.remainlayout00);
                        beanview4.remainlayout1 = (RelativeLayout) v.findViewById(R.id.remainlayout1);
                        beanview4.remainlayout11 = (RelativeLayout) v.findViewById(R.id.remainlayout11);
                        beanview4.remainlayout2 = (RelativeLayout) v.findViewById(R.id.remainlayout2);
                        beanview4.remainlayout22 = (RelativeLayout) v.findViewById(R.id.remainlayout22);
                        beanview4.remainlayout3 = (RelativeLayout) v.findViewById(R.id.remainlayout3);
                        beanview4.remainnum0 = (TextView) v.findViewById(R.id.remainnum0);
                        beanview4.remainnum00 = (TextView) v.findViewById(R.id.remainnum00);
                        beanview4.remainnum1 = (TextView) v.findViewById(R.id.remainnum1);
                        beanview4.remainnum11 = (TextView) v.findViewById(R.id.remainnum11);
                        beanview4.remainnum2 = (TextView) v.findViewById(R.id.remainnum2);
                        beanview4.remainnum22 = (TextView) v.findViewById(R.id.remainnum22);
                        beanview4.remainnum3 = (TextView) v.findViewById(R.id.remainnum3);
                        beanview4.remainpeoplelayout0 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout0);
                        beanview4.remainpeoplelayout1 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout1);
                        beanview4.remainpeoplelayout2 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout2);
                        beanview4.remainpeoplelayout3 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout3);
                        beanview4.remainpeoplelayout4 = (RelativeLayout) v.findViewById(R.id.remainpeoplelayout4);
                        beanview4.remainpeoplenum0 = (TextView) v.findViewById(R.id.remainpeoplenum0);
                        beanview4.remainpeoplenum1 = (TextView) v.findViewById(R.id.remainpeoplenum1);
                        beanview4.remainpeoplenum2 = (TextView) v.findViewById(R.id.remainpeoplenum2);
                        beanview4.remainpeoplenum3 = (TextView) v.findViewById(R.id.remainpeoplenum3);
                        beanview4.remainpeoplenum4 = (TextView) v.findViewById(R.id.remainpeoplenum4);
                        beanview4.view1 = v.findViewById(R.id.view1);
                        beanview4.view2 = v.findViewById(R.id.view2);
                        v.setTag(beanview4);
                    }

                    beanview4.title.setText(mBeans.get(position).content_title);

                    beanview4.releasetime_tv.setText("发布时间：" + mBeans.get(position).ceate_time);

                    // The credit text is set here and again by the badge block further down, which
                    // also sets its background; the later block decides the final look.
                    if (mBeans.get(position).point > 0) {
                        beanview4.red_text.setVisibility(View.VISIBLE);
                        beanview4.red_text.setText("+" + mBeans.get(position).point);
                    } else {
                        beanview4.red_text.setVisibility(View.GONE);
                    }

                    beanview4.content_tv.setText(mBeans.get(position).abstrct);

                    // Same URL-tag check as the other single-picture rows, with the green
                    // placeholder for a missing URL.
                    if (mBeans.get(position).content_pic.size() > 0) {
                        String temp = mBeans.get(position).content_pic.get(0);
                        String temp2 = (String) beanview4.mPic.getTag();
                        if (temp.equals(temp2)) {
                        } else {
                            beanview4.mPic.setTag(temp);
                            ImageLoader.getInstance().displayImage(mBeans.get(position).content_pic.get(0), beanview4.mPic, mSpeackOptions);
                        }
                    } else {
                        beanview4.mPic.setTag(null);
                        ImageLoader.getInstance().displayImage(null, beanview4.mPic, mSpeackOptions);
                    }

                    if (mBeans.get(position).sign.size() > 0) {
                        beanview4.subtitle1.setVisibility(View.VISIBLE);
                        beanview4.subtitle1.setText(mBeans.get(position).sign.get(0));
                        if (mBeans.get(position).sign.size() > 1) {
                            beanview4.subtitle2.setVisibility(View.VISIBLE);
                            beanview4.subtitle2.setText(mBeans.get(position).sign.get(1));
                            if (mBeans.get(position).sign.size() > 2) {
                                beanview4.subtitle3.setVisibility(View.VISIBLE);
                                beanview4.subtitle3.setText(mBeans.get(position).sign.get(2));
                            } else {
                                beanview4.subtitle3.setVisibility(View.GONE);
                            }
                        } else {
                            beanview4.subtitle2.setVisibility(View.GONE);
                            beanview4.subtitle3.setVisibility(View.GONE);
                        }
                    } else {
                        beanview4.subtitle1.setVisibility(View.GONE);
                        beanview4.subtitle2.setVisibility(View.GONE);
                        beanview4.subtitle3.setVisibility(View.GONE);
                    }

                    if (TextUtils.equals(mBeans.get(position).is_setxf, "0")) {
                        beanview4.remainlayout.setVisibility(View.GONE);
                    } else {
                        beanview4.remainlayout.setVisibility(View.VISIBLE);
                        // Same counter-or-countdown choice as the other rows.
                        if (mBeans.get(position).rpeople > 0) {
                            beanview4.remainpeoplelayout.setVisibility(View.VISIBLE);
                            beanview4.remaintimelayout.setVisibility(View.GONE);

                            int rpeople = mBeans.get(position).rpeople;

                            int s = rpeople % 10;
                            int f = rpeople / 10 % 10;
                            int h = rpeople / 10 / 10 % 10;
                            int t = rpeople / 10 / 10 / 10 % 10;
                            int w = rpeople / 10 / 10 / 10 / 10 % 10;

                            beanview4.remainpeoplenum0.setText(w + "");
                            beanview4.remainpeoplenum1.setText(t + "");
                            beanview4.remainpeoplenum2.setText(h + "");
                            beanview4.remainpeoplenum3.setText(f + "");
                            beanview4.remainpeoplenum4.setText(s + "");
                        } else {
                            beanview4.remainpeoplelayout.setVisibility(View.GONE);
                            beanview4.remaintimelayout.setVisibility(View.VISIBLE);

                            int remainTime = mBeans.get(position).rtime;
                            if (remainTime >= 0) {
                                int day = remainTime / (3600 * 24);
                                int h = (remainTime % (3600 * 24)) / 3600;
                                int m = (remainTime % 3600) / 60;
                                int s = remainTime % 60;
                                // As in the other content rows, one day or more shows only the day
                                // cells; for rtime 86399 the row shows 23, 59, 59 in the hour,
                                // minute and second cells instead.
                                if (day > 0) {
                                    beanview4.remainlayout0.setVisibility(View.VISIBLE);
                                    beanview4.remainlayout00.setVisibility(View.VISIBLE);
                                    beanview4.remainlayout1.setVisibility(View.GONE);
                                    beanview4.remainlayout11.setVisibility(View.GONE);
                                    beanview4.remainlayout2.setVisibility(View.GONE);
                                    beanview4.remainlayout22.setVisibility(View.GONE);
                                    beanview4.remainlayout3.setVisibility(View.GONE);
                                    if (day < 10) {
                                        beanview4.remainnum0.setText("0" + day);
                                    } else {
                                        beanview4.remainnum0.setText(day + "");
                                    }
                                } else {
                                    beanview4.remainlayout0.setVisibility(View.GONE);
                                    beanview4.remainlayout00.setVisibility(View.GONE);
                                    beanview4.remainlayout1.setVisibility(View.VISIBLE);
                                    beanview4.remainlayout11.setVisibility(View.VISIBLE);
                                    beanview4.remainlayout2.setVisibility(View.VISIBLE);
                                    beanview4.remainlayout22.setVisibility(View.VISIBLE);
                                    beanview4.remainlayout3.setVisibility(View.VISIBLE);
                                    if (h < 10) {
                                        beanview4.remainnum1.setText("0" + h);
                                    } else {
                                        beanview4.remainnum1.setText(h + "");
                                    }
                                    if (m < 10) {
                                        beanview4.remainnum2.setText("0" + m);
                                    } else {
                                        beanview4.remainnum2.setText(m + "");
                                    }
                                    if (s < 10) {
                                        beanview4.remainnum3.setText("0" + s);
                                    } else {
                                        beanview4.remainnum3.setText(s + "");
                                    }
                                }
                            } else {
                                beanview4.remaintimelayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    if (TextUtils.equals(mBeans.get(position).point_time, "1")) {
                        beanview4.remainlayout0.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview4.remainlayout1.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview4.remainlayout2.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview4.remainlayout3.setBackgroundResource(R.drawable.main_item_tag9);

                        beanview4.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview4.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview4.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview4.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag9);
                        beanview4.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag9);
                    } else {
                        beanview4.remainlayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview4.remainlayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview4.remainlayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview4.remainlayout3.setBackgroundResource(R.drawable.main_item_tag_green);

                        beanview4.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview4.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview4.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview4.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                        beanview4.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag_green);
                    }

                    // Same badge rules as the other rows with a remaining section.
                    if (mBeans.get(position).point > 0) {
                        beanview4.red_text.setVisibility(View.VISIBLE);
                        beanview4.red.setVisibility(View.GONE);
                        beanview4.red_releasetime.setVisibility(View.GONE);
                        beanview4.red_text.setText("+" + mBeans.get(position).point);
                        if (TextUtils.equals(mBeans.get(position).point_time, "1")) {
                            beanview4.red_text.setBackgroundResource(R.drawable.gray_round_point);
                        } else {
                            beanview4.red_text.setBackgroundResource(R.drawable.red_round);
                        }
                    } else {
                        beanview4.red_text.setVisibility(View.GONE);
                        if (TextUtils.equals(mBeans.get(position).isseen, "1")) {
                            beanview4.red.setVisibility(View.GONE);
                            beanview4.red_releasetime.setVisibility(View.GONE);
                        } else if (beanview4.remainlayout.getVisibility() == View.GONE) {
                            beanview4.red_releasetime.setVisibility(View.VISIBLE);
                            beanview4.red.setVisibility(View.GONE);
                        } else {
                            beanview4.red_releasetime.setVisibility(View.GONE);
                            beanview4.red.setVisibility(View.VISIBLE);
                        }
                    }

                    if (position == 0) {
                        beanview4.view1.setVisibility(View.GONE);
                    } else {
                        beanview4.view1.setVisibility(View.GONE);
                    }
                } else if (mBeans.get(position).content_type.equals("1")) {
                    /**大图*/
                    BeanView5 beanview5 = null;
                    // Large-picture row with only the credit badge and unread dot; it has no
                    // title, countdown or release-time marker.
                    if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == BeanView5.class) {
                        beanview5 = (BeanView5) convertView.getTag();
                        v = convertView;
                    } else {
                        beanview5 = new BeanView5();
                        v = LayoutInflater.from(ReceiveCreditActivity.this).inflate(R.layout.channelnew_item5, null);
                        beanview5.red_text = (TextView) v.findViewById(R.id.red_text);
                        beanview5.red = (ImageView) v.findViewById(R.id.red);
                        beanview5.mPic = (RectangleImageView) v.findViewById(R.id.pic);
                        beanview5.view1 = v.findViewById(R.id.view1);
                        beanview5.view2 = v.findViewById(R.id.view2);
                        v.setTag(beanview5);
                    }

                    // Without a release-time marker in this layout, an unseen row without credit
                    // always shows the unread dot.
                    if (mBeans.get(position).point > 0) {
                        beanview5.red_text.setVisibility(View.VISIBLE);
                        beanview5.red.setVisibility(View.GONE);
                        beanview5.red_text.setText("+" + mBeans.get(position).point);
                        if (TextUtils.equals(mBeans.get(position).point_time, "1")) {
                            beanview5.red_text.setBackgroundResource(R.drawable.gray_round_point);
                        } else {
                            beanview5.red_text.setBackgroundResource(R.drawable.red_round);
                        }
                    } else {
                        beanview5.red_text.setVisibility(View.GONE);
                        if (TextUtils.equals(mBeans.get(position).isseen, "1")) {
                            beanview5.red.setVisibility(View.GONE);
                        } else {
                            beanview5.red.setVisibility(View.VISIBLE);
                        }
                    }
                    if (mBeans.get(position).content_pic.size() > 0) {
                        String temp = mBeans.get(position).content_pic.get(0);
                        String temp2 = (String) beanview5.mPic.getTag();
                        if (temp.equals(temp2)) {
                        } else {
                            beanview5.mPic.setTag(temp);
                            ImageLoader.getInstance().displayImage(mBeans.get(position).content_pic.get(0), beanview5.mPic, mVideoOptions);
                        }
                    } else {
                        beanview5.mPic.setTag(null);
                        ImageLoader.getInstance().displayImage(null, beanview5.mPic, mVideoOptions);
                    }

                    if (position == 0) {
                        beanview5.view1.setVisibility(View.GONE);
                    } else {
                        beanview5.view1.setVisibility(View.GONE);
                    }
                } else if (mBeans.get(position).content_type.equals("0")) {
                    /**小图*/
                    BeanView6 beanview6 = null;
                    // Small-picture row with title, credit badge and unread dot.
                    if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == BeanView6.class) {
                        beanview6 = (BeanView6) convertView.getTag();
                        v = convertView;
                    } else {
                        beanview6 = new BeanView6();
                        v = LayoutInflater.from(ReceiveCreditActivity.this).inflate(R.layout.channelnew_item6, null);
                        beanview6.title = (TextView) v.findViewById(R.id.title);
                        beanview6.red_text = (TextView) v.findViewById(R.id.red_text);
                        beanview6.red = (ImageView) v.findViewById(R.id.red);
                        beanview6.mPic = (ImageView) v.findViewById(R.id.pic);
                        beanview6.view1 = v.findViewById(R.id.view1);
                        beanview6.view2 = v.findViewById(R.id.view2);
                        v.setTag(beanview6);
                    }
                    beanview6.title.setText(mBeans.get(position).content_title);
                    if (mBeans.get(position).point > 0) {
                        beanview6.red_text.setVisibility(View.VISIBLE);
                        beanview6.red.setVisibility(View.GONE);
                        beanview6.red_text.setText("+" + mBeans.get(position).point);
                        if (TextUtils.equals(mBeans.get(position).point_time, "1")) {
                            beanview6.red_text.setBackgroundResource(R.drawable.gray_round_point);
                        } else {
                            beanview6.red_text.setBackgroundResource(R.drawable.red_round);
                        }
                    } else {
                        beanview6.red_text.setVisibility(View.GONE);
                        if (TextUtils.equals(mBeans.get(position).isseen, "1")) {
                            beanview6.red.setVisibility(View.GONE);
                        } else {
                            beanview6.red.setVisibility(View.VISIBLE);
                        }
                    }
                    // Unlike the other picture rows, this one calls displayImage on every bind
                    // without comparing the URL tag, so each per-second redraw starts the load
                    // again.
                    if (mBeans.get(position).content_pic.size() > 0) {
                        ImageLoader.getInstance().displayImage(mBeans.get(position).content_pic.get(0), beanview6.mPic, mSmallOptions);
                    } else {
                        ImageLoader.getInstance().displayImage(null, beanview6.mPic, mSmallOptions);
                    }
                    if (position == 0) {
                        beanview6.view1.setVisibility(View.GONE);
                    } else {
                        beanview6.view1.setVisibility(View.GONE);
                    }
                } else {
                    // An unknown content_type draws nothing: the recycled view is returned as it
                    // is, or a blank View when there is none.
                    v = convertView != null ? convertView : new View(ReceiveCreditActivity.this);
                }
            } else {
                // The loading row is inflated new on every call and its tag is cleared, so the
                // class checks above never reuse it as a content row.
                v = LayoutInflater.from(ReceiveCreditActivity.this).inflate(R.layout.solrenix_loading_item, null);
                v.setTag(null);
            }
            return v;
        }

    }

    /**
     * View holder for the three-picture row, stored as the row view's tag. remainlayout0 to
     * remainlayout3 and remainnum0 to remainnum3 are the day, hour, minute and second cells; the
     * remainpeople fields are the five digit cells from ten-thousands to units.
     */
    public class BeanView1 {
        public RectangleImageView image_one1, image_one2, image_one3;
        public TextView red_text, subtitle1, subtitle2, subtitle3;
        public TextView title;
        public TextView releasetime_tv;
        public ImageView red, red_releasetime;
        View view1, view2;

        /**
         * The remainlayout00, 11 and 22 views are toggled together with their neighbours but hold
         * no number; remainnum00, 11 and 22 are looked up but never given text.
         */
        public RelativeLayout remainlayout, remainlayout0, remainlayout00, remainlayout1, remainlayout11, remainlayout2, remainlayout22, remainlayout3, remainpeoplelayout0, remainpeoplelayout1, remainpeoplelayout2, remainpeoplelayout3, remainpeoplelayout4;
        public LinearLayout remaintimelayout, remainpeoplelayout;
        public TextView remainnum0, remainnum00, remainnum1, remainnum11, remainnum2, remainnum22, remainnum3, remainpeoplenum0, remainpeoplenum1, remainpeoplenum2, remainpeoplenum3, remainpeoplenum4;
    }

    /**
     * Holder for the left-picture row; mPic carries the last loaded URL in its tag for the reload
     * check.
     */
    public class BeanView2 {
        public RectangleImageView mPic;
        public TextView red_text, subtitle1, subtitle2, subtitle3;
        public TextView title;
        public TextView releasetime_tv;
        public ImageView red, red_releasetime;
        View view1, view2;

        public RelativeLayout remainlayout, remainlayout0, remainlayout00, remainlayout1, remainlayout11, remainlayout2, remainlayout22, remainlayout3, remainpeoplelayout0, remainpeoplelayout1, remainpeoplelayout2, remainpeoplelayout3, remainpeoplelayout4;
        public LinearLayout remaintimelayout, remainpeoplelayout;
        public TextView remainnum0, remainnum00, remainnum1, remainnum11, remainnum2, remainnum22, remainnum3, remainpeoplenum0, remainpeoplenum1, remainpeoplenum2, remainpeoplenum3, remainpeoplenum4;
    }

    /**
     * Holder for the text-only row; content_tv shows the abstract.
     */
    public class BeanView3 {
        public TextView red_text, subtitle1, subtitle2, subtitle3;
        public TextView title;
        public TextView releasetime_tv, content_tv;
        public ImageView red, red_releasetime;
        View view1, view2;

        public RelativeLayout remainlayout, remainlayout0, remainlayout00, remainlayout1, remainlayout11, remainlayout2, remainlayout22, remainlayout3, remainpeoplelayout0, remainpeoplelayout1, remainpeoplelayout2, remainpeoplelayout3, remainpeoplelayout4;
        public LinearLayout remaintimelayout, remainpeoplelayout;
        public TextView remainnum0, remainnum00, remainnum1, remainnum11, remainnum2, remainnum22, remainnum3, remainpeoplenum0, remainpeoplenum1, remainpeoplenum2, remainpeoplenum3, remainpeoplenum4;
    }

    /**
     * Holder for the small-left, large-right row; same fields as the left-picture row plus
     * content_tv.
     */
    public class BeanView4 {
        public RectangleImageView mPic;
        public TextView red_text, subtitle1, subtitle2, subtitle3;
        public TextView title;
        public TextView releasetime_tv, content_tv;
        public ImageView red, red_releasetime;
        View view1, view2;

        public RelativeLayout remainlayout, remainlayout0, remainlayout00, remainlayout1, remainlayout11, remainlayout2, remainlayout22, remainlayout3, remainpeoplelayout0, remainpeoplelayout1, remainpeoplelayout2, remainpeoplelayout3, remainpeoplelayout4;
        public LinearLayout remaintimelayout, remainpeoplelayout;
        public TextView remainnum0, remainnum00, remainnum1, remainnum11, remainnum2, remainnum22, remainnum3, remainpeoplenum0, remainpeoplenum1, remainpeoplenum2, remainpeoplenum3, remainpeoplenum4;
    }

    /**
     * Holder for the large-picture row: only the picture, the credit badge and the unread dot.
     */
    public class BeanView5 {
        public RectangleImageView mPic;
        public TextView red_text;
        public ImageView red;
        View view1, view2;
    }

    /**
     * Holder for the small-picture row: picture, title, credit badge and unread dot.
     */
    public class BeanView6 {
        public ImageView mPic;
        public TextView title;
        public TextView red_text;
        public ImageView red;
        View view1, view2;
    }

    /**
     * Holder for the speak row. It has a single remainpeoplenum text instead of five digit cells,
     * and a score layout instead of the round badge.
     */
    public class BeanView7 {
        public TextView title;
        public ImageView mPic;
        public TextView red_text;
        public LinearLayout mScoreLayout;
        public RelativeLayout remainlayout, remainlayout0, remainlayout00, remainlayout1, remainlayout11, remainlayout2, remainlayout22, remainlayout3;
        public LinearLayout remaintimelayout, remainpeoplelayout;
        public TextView remainnum0, remainnum00, remainnum1, remainnum11, remainnum2, remainnum22, remainnum3, remainpeoplenum;
    }

    /**
     * Handles the return from a row opened with request code 0: the resultCode is taken as the
     * credit earned, subtracted from the tapped row's point and floored at zero, and the row is
     * marked seen so the badge and unread dot update on redraw. It relies on mActiveItem having
     * been set by a row click.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // Example: a row with point 5 and resultCode 3 keeps 2; resultCode 8 gives -3, which
            // is raised to 0 and hides the credit badge.
            mBeans.get(mActiveItem).point = mBeans.get(mActiveItem).point - resultCode;
            if (mBeans.get(mActiveItem).point < 0)
                mBeans.get(mActiveItem).point = 0;

            mBeans.get(mActiveItem).isseen = "1";
            mAdapter.notifyDataSetChanged();
            String page = mBeans.get(mActiveItem).page;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops new ticks, and removing all handler messages drops ticks
        // already queued, so refreshRemainTime cannot run against a destroyed screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacksAndMessages(null);
        }
        if (mCall != null)
            mCall.cancel();
        // Nulling both fields matters for the timer thread, which reads mTimerHandler and skips
        // sending when it is null.
        mTimer = null;
        mTimerHandler = null;
        super.onDestroy();
    }
}
