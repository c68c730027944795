/*
 * Shows one category screen built from a rotating banner pager, a notification list and a paged
 * article list, plus a keyword search that swaps the article list for its own result list.
 * onCreate looks up views and attaches listeners in init, then startAllDownload fires the
 * banner-and-notification request and the first article page at the same time. Each reply is
 * parsed into item lists held in fields and then turned into inflated row views appended to a
 * LinearLayout. Reaching the bottom of the scroll view requests the next article or search page,
 * guarded by busy flags and page counters that the callbacks advance. Row taps open a speak screen
 * or a web page, and onActivityResult reloads a list, clears red markers or adjusts point labels
 * and the points total that finish returns as the result code.
 */
package com.solrenix.lib.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib.lib_base.ocr.GlideCircleTransform;
import com.solrenix.lib.ui.speak.SolreNixSpeakActivity;
import com.solrenix.lib.ui.view.BorderScrollView;
import com.solrenix.lib.ui.view.KeyboardLayout;
import com.solrenix.lib.util.Utils;
import com.solrenix.lib_common_ui.BaseActivity;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All list state lives in fields shared by the network callbacks, the scroll listener and the row
 * click listeners; the inner holder classes are non-static because they inflate through the outer
 * instance's getApplicationContext.
 */
public class SolreNixActivityActivity extends BaseActivity {
	/**
	 * Banner image views, one per entry of mBannerList and in the same order; the pager adapter
	 * and ScrollTask both index into this list.
	 */
	private List<ImageView> mViews;
	private BorderScrollView mClerkScroll;
	/**
	 * Intent extra key for the category id, which goes into every request URL and into the banner
	 * and article cache file names.
	 */
	public static final String CAT = "com.solrenix.app.activityactivity.cat";
	/**
	 * Intent extra key for the screen title; the title is shown in the header and also compared in
	 * the row click listeners to pick the interflag value.
	 */
	public static final String TITLE = "com.solrenix.app.activityactivity.title";
	private String mCat;
	/**
	 * Banner picture URLs copied out of mBannerList, with the same index as mViews and
	 * mBannerList.
	 */
	private String mPicUrl[];
	private String mTitle = "";
	private TextView mTitleName;
	private LinearLayout mScreenLayout;
	private View mClearView;
	/**
	 * Request code used when opening NotificationActivity; only together with
	 * RESULT_NOTIFICATIONRED does onActivityResult take the branch that hides one notification
	 * row's red marker.
	 */
	public final static int	REQUEST_NOTIFICATIONRED=123123;
	public final static int	RESULT_NOTIFICATIONRED=321321;
	/**
	 * Extra key under which the returned intent carries the tapped notification position, as a
	 * string rather than an int.
	 */
	public static final String NOTIFICATIONNUM="com.solrenix.app.ActivityActivity.postion";
	private LinearLayout mNotificationLayout;
	private RelativeLayout mNotificationMoreLayout;
	private ImageView mNotificationRedImage;
	private View mArrowView;
	/**
	 * Copied from the reply's mark field; the value 1 shows the red image on the more row, any
	 * other value hides it.
	 */
	private int mNotificationMoreMark = 0;
	/**
	 * Copied from the reply's showmore field; the value 1 shows the more row under the
	 * notifications, any other value hides it.
	 */
	private int mNotificationMoreMarkLayout = 0;

	/**
	 * Set when the banner request ends in either callback; the refresh bar is hidden only once
	 * this flag and isArticleFinish are both true, since the two requests run in parallel.
	 */
	private boolean isNotificationFinish = false;
	
	/**
	 * Event value taken from the launching intent and appended to every article page URL; it stays
	 * empty when the extra is absent, so the URL then ends with an empty event parameter.
	 */
	private String mEvent = "";

	private ArrayList<Notification> mNotificationItem = new ArrayList<>();
	/**
	 * Running tag counter for notification rows; it restarts at 0 on each render so every row's
	 * tag equals its index in mNotificationItem.
	 */
	private int mNotificationItemNum = 0;

	private RelativeLayout mSearchLayout;
	private EditText mSearchEdit;
	private ImageView mSearchRefresh;
	private TextView mSearchText;
	private ImageView mImgClear;
	private Call mSearchCall;
	private TextView mNoSearchText;
	
	private LinearLayout mArticleSearchLayout;
	/**
	 * Next search page to request, starting at 1; it is raised by one only after a search reply is
	 * parsed and rendered.
	 */
	private int mSearchPage = 1;
	/**
	 * Total search pages taken from the reply's totalpage; onBottom pages while this is at least
	 * mSearchPage, and the loading footer shows while it is greater.
	 */
	private int mSearchTopPage = 1;
	/**
	 * Cleared while a search request is in flight and set again only after a reply is rendered, so
	 * repeated bottom events cannot start overlapping search requests.
	 */
	private Boolean getSearchMoreMark = true;
	private String mSearchKey = "";
	private boolean isSearchFinish = false;
	LoadView mSearchLoaditem;
	/**
	 * Index of the first search result that has no row view yet; setArticleSearchData builds rows
	 * from here to the end of mArticleSearchItem and then moves it to the list size.
	 */
	private int addArticleSearchSrart = 0;
	private ArrayList<Article> mArticleSearchItem = new ArrayList<>();
	/**
	 * Tag counter for search rows, reset to 0 with each new search so tags equal indexes in
	 * mArticleSearchItem.
	 */
	private int mArticleSearchItemNum = 0;
	
	private RelativeLayout mBannerLayout;
	private RelativeLayout mNoBannerLayout;

	private ArrayList<Banner> mBannerList = new ArrayList<>();
	private ViewPager mViewPager;

	/**
	 * Banner index that ScrollTask advances on its executor thread and that mTimerhandler then
	 * shows on the pager.
	 */
	private int mCurrentPicItem = 0;

	private LinearLayout mPointLayout;
	private List<View> mDots;

	/**
	 * Created anew in every onStart and shut down in onStop, so banner auto-scrolling runs only
	 * while the screen is started.
	 */
	private ScheduledExecutorService mTimerService;

	private ProgressBar mRefreshBar;

	private LinearLayout mArticleLayout;
	/**
	 * Set by the article callbacks; pairs with isNotificationFinish to decide when the refresh bar
	 * can be hidden.
	 */
	private boolean isArticleFinish = false;
	private ArrayList<Article> mArticleItem = new ArrayList<>();
	/**
	 * Speak ids of the article list in list order; the whole list goes to the speak screen
	 * together with the tapped id.
	 */
	private ArrayList<String> mSpeakIdsList = new ArrayList<>();
	/**
	 * Same as mSpeakIdsList but for the search results; it is cleared on search page 1 and when
	 * the search box is cleared.
	 */
	private ArrayList<String> mSearchSpeakIdsList = new ArrayList<>();
	/**
	 * The row view tapped last; onActivityResult reads its tag and point label when a page opened
	 * with request code 0 returns points.
	 */
	private View mActiveItem;
	/**
	 * Set when a speak result reloads page 1; onBottom then skips one page request and clears the
	 * flag, so the reload is not followed at once by a page 2 request.
	 */
	private boolean mActivityResultRefresh = false;
	/**
	 * Tag counter for article rows; it restarts only when rendering starts from index 0, so tags
	 * stay equal to indexes in mArticleItem across pages.
	 */
	private int mArticleItemNum = 0;

	/**
	 * Next article page to request, starting at 1 and raised by one after each rendered reply; for
	 * example after page 1 renders it becomes 2.
	 */
	private int mPage = 1;
	/**
	 * Total article pages from the reply's totalpage; compared with mPage both for paging in
	 * onBottom and for showing the loading footer.
	 */
	private int mTopPage = 1;
	/**
	 * False while an article page request is in flight; both callbacks set it back, so onBottom
	 * cannot start a second request for the same page.
	 */
	private Boolean getMoreMark = true;
	/**
	 * Set once the first article batch has been rendered; bottom events before that start no page
	 * request.
	 */
	private Boolean mFirstMark=false;
	/**
	 * Index of the first article without a row view; 0 means the list is being built from scratch.
	 */
	private int addArticleSrart = 0;

	private LinearLayout mContentLayout;

	private Call mNotificationCall;
	private Call mArticleCall;
	private String mUsername;
	LoadView mLoaditem;
	/**
	 * The Handler is created while the activity is constructed on the main thread and binds to
	 * that thread's looper, so messages sent from ScrollTask's executor thread run here, where
	 * touching the ViewPager is allowed.
	 */
	private Handler mTimerhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(mCurrentPicItem);
		}
	};


	/**
	 * Request codes for the speak screen opened from the article list and from the search list;
	 * the code decides which list onActivityResult reloads.
	 */
	private static final int REQUEST_SPEAK = 20;
	private static final int REQUEST_SPEAK_SEARCH = 21;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.solrenix_activity_activity);
		mArrowView = findViewById(R.id.arrowView);
		mArrowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				closeKoard(SolreNixActivityActivity.this.getApplicationContext());
				finish();
			}
		});
		// init must run before startAllDownload, because the download callbacks write into the
		// views and flags that init sets up.
		init();
		startAllDownload();
	}

	/**
	 * Reads the launch extras, looks up the views and attaches the search, clear, notification and
	 * scroll listeners; it starts no network request itself.
	 */
	private void init() {
		Intent intent = getIntent();
		// The event extra is copied only when present, so mEvent keeps its empty default
		// otherwise.
		if(null != intent.getStringExtra("com.solrenix.newapp.WebActivity.EVENT")){
			mEvent = intent.getStringExtra("com.solrenix.newapp.WebActivity.EVENT");
		}
		mCat = intent.getStringExtra(CAT);
		mTitle = intent.getStringExtra(TITLE);
		mTitleName = (TextView) findViewById(R.id.titlename_text);
		mTitleName.setText(mTitle);
		mNoBannerLayout = (RelativeLayout) findViewById(R.id.nobanner_layout);
		mRefreshBar = (ProgressBar) findViewById(R.id.refresh_bar);
		mPointLayout = (LinearLayout) findViewById(R.id.pointLayout);
		mArticleSearchLayout = (LinearLayout) findViewById(R.id.article_search_layout);
		mScreenLayout = (LinearLayout) findViewById(R.id.layout);
		mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
		// Hides the keyboard on down, move and up touches; returning false leaves the touch
		// unconsumed so child views and scrolling still receive it.
		mScreenLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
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
		mDots = new ArrayList<View>();
		mPointLayout = (LinearLayout) findViewById(R.id.pointLayout);
		mRefreshBar = (ProgressBar) findViewById(R.id.refresh_bar);
		mSearchLayout = (RelativeLayout) findViewById(R.id.search_layout);
		mSearchEdit = (EditText) findViewById(R.id.search_edit);
		mDots = new ArrayList<View>();
		mBannerLayout = (RelativeLayout) findViewById(R.id.show);
		mSearchRefresh = (ImageView) findViewById(R.id.searchrefresh_image);
		mSearchText = (TextView) findViewById(R.id.search_text);
		mImgClear = (ImageView) findViewById(R.id.imgClear);
		mNoSearchText = (TextView) findViewById(R.id.nosearch_text);
		// Starts a new search: old result rows, the item list, the render start index, the tag
		// counter and both page counters are reset, so getArticleSearch asks for page 1 and
		// setArticleSearchData rebuilds from index 0. An empty key only shows a prompt toast and
		// changes nothing.
		mSearchText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeKoard(getApplicationContext());
				mSearchKey = mSearchEdit.getText().toString();
				if (!TextUtils.isEmpty(mSearchKey)) {
					mArticleSearchLayout.removeAllViews();
					mImgClear.setVisibility(View.GONE);
					mSearchRefresh.setVisibility(View.VISIBLE);
					mArticleSearchItem = new ArrayList<Article>();
					addArticleSearchSrart = 0;
					mSearchPage = 1;
					mSearchTopPage = 1;
					mArticleSearchItemNum = 0;
					getArticleSearch();
				} else {
					Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The keyboard's search action hides the keyboard and runs the same reset and request as
		// the search button, returning true to consume the action; any other action returns false
		// and keeps the default handling.
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) mSearchEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
			         imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					mSearchKey = mSearchEdit.getText().toString();
					if (!TextUtils.isEmpty(mSearchKey)) {
						mArticleSearchLayout.removeAllViews();
						mImgClear.setVisibility(View.GONE);
						mSearchRefresh.setVisibility(View.VISIBLE);
						mArticleSearchItem = new ArrayList<Article>();
						addArticleSearchSrart = 0;
						mSearchPage = 1;
						mSearchTopPage = 1;
						mArticleSearchItemNum = 0;
						getArticleSearch();
					} else {
						Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				return false;
			}
		});
		mSearchEdit.addTextChangedListener(new TextWatcher() {
			// Emptying the text brings back the article list and hides the search list and the
			// no-result text; any edit, empty or not, hides the refresh spinner that a running
			// search shows.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ("".equals(mSearchEdit.getText().toString())) {
					mImgClear.setVisibility(View.GONE);
					mArticleLayout.setVisibility(View.VISIBLE);
					mArticleSearchLayout.setVisibility(View.GONE);
					mNoSearchText.setVisibility(View.GONE);
				} else {
					mImgClear.setVisibility(View.VISIBLE);
				}
				mSearchRefresh.setVisibility(View.GONE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mClearView = findViewById(R.id.clearView);
		mClearView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Besides emptying the box and restoring the article list, this clears the search
				// speak ids so a later speak screen from search does not receive ids from this
				// search.
				closeKoard(getApplicationContext());
				mSearchEdit.setText("");
				mImgClear.setVisibility(View.GONE);
				mArticleLayout.setVisibility(View.VISIBLE);
				mNoSearchText.setVisibility(View.GONE);
				mArticleSearchLayout.setVisibility(View.GONE);
				if (null != mSearchSpeakIdsList) {
					mSearchSpeakIdsList.clear();
				}
			}
		});

		mArrowView = findViewById(R.id.arrowView);
		mArrowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				closeKoard(getApplicationContext());
				finish();
			}
		});

		mNotificationLayout = (LinearLayout) findViewById(R.id.notification_layout);
		mNotificationRedImage = (ImageView) findViewById(R.id.notification_red_image);
		mNotificationMoreLayout = (RelativeLayout) findViewById(R.id.notification_more_layout);
		// The more row's red image is hidden before NotificationActivity opens; the result comes
		// back through onActivityResult with REQUEST_NOTIFICATIONRED.
		mNotificationMoreLayout.setOnClickListener(
				new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						mNotificationRedImage.setVisibility(View.INVISIBLE);
						closeKoard(getApplicationContext());

						Intent intent = new Intent(
								SolreNixActivityActivity.this,
								NotificationActivity.class);
						intent.putExtra("", mCat);
						startActivityForResult(intent, REQUEST_NOTIFICATIONRED);
					}
				}
				);

		mArticleLayout = (LinearLayout) findViewById(R.id.article_layout);
		mClerkScroll = (BorderScrollView) findViewById(R.id.content_scroll);
		mClerkScroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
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
		mClerkScroll.getRootView();
		mClerkScroll.setOnBorderListener(new BorderScrollView.OnBorderListener() {

			@Override
			public void onTop() {
			}

			// With the article list showing, a page is requested only while pages remain, no
			// request is in flight, the first batch has rendered and no speak reload is pending.
			// Example with totalpage 3: after page 1 mPage is 2, so pages 2 and 3 load, then 3 >=
			// 4 fails and paging stops. While pages remain the reload flag is cleared here even
			// when the request is skipped; otherwise the search list pages under the same page
			// rule.
			@Override
			public void onBottom() {
				if (mArticleLayout.getVisibility() == View.VISIBLE) {
					if (mTopPage >= mPage) {
						if (getMoreMark&&mFirstMark&&!mActivityResultRefresh) {
							getArticlePage();
							mNoSearchText.setVisibility(View.GONE);
						}
						mActivityResultRefresh = false;
					}
				} else {
					if (mSearchTopPage >= mSearchPage) {
						if (getSearchMoreMark) {
							getArticleSearch();
						mNoSearchText.setVisibility(View.GONE);
						}
					}
				}
			}
		});
		KeyboardLayout keyboardLayout = (KeyboardLayout)findViewById(R.id.keyboardLayout1);
		
	}

	/**
	 * Requests the banner and notification data for mCat with a per-category cache file name, then
	 * starts the first article page in parallel; the refresh bar stays visible until both requests
	 * have reported back.
	 */
	@SuppressWarnings("static-access")
	private void startAllDownload() {
		String path = getApplicationContext().getFilesDir().getAbsolutePath() + "/";
		String url = "https://api.app.example/wap/w.php?action=actlist&cat=" + mCat + "&version=" + Constant.mVersion
				+ "&member_phone=" + Constant.mUserName;
		String notificationFileName = path + mCat + "notificationandbannerdownload.json";
		mNotificationCall = MyOkHttp.requestGetBySyn(
				this, url, notificationFileName,
				new ReqCallBack<String>() {
					@Override
					public void onReqSuccess(String result) {
						// The finished flag is set before the JSON check, so a non-JSON reply
						// counts as finished but leaves the banner, notification views and refresh
						// bar untouched.
						isNotificationFinish = true;
						if (CommonUtil.isJson(result)) {
							parseNotificationAndBannerJson(result);
							setNotificationAndBannerData();
							if (isNotificationFinish && isArticleFinish) {
								mRefreshBar.setVisibility(View.GONE);
							} else {
								mRefreshBar.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onReqFailed(String errorMsg) {
						isNotificationFinish = true;
						if (isNotificationFinish && isArticleFinish) {
							mRefreshBar.setVisibility(View.GONE);
						} else {
							mRefreshBar.setVisibility(View.VISIBLE);
						}
					}
				});

		getArticlePage();
	}


	/**
	 * Rebuilds both lists from one reply: the first array holds banners, the second array holds
	 * notifications, and the mark and showmore fields hold the two more-row flags. Missing fields
	 * keep the defaults of Banner and Notification, and a JSON error stops parsing while keeping
	 * the items read before it.
	 */
	private void parseNotificationAndBannerJson(String result) {
		mNotificationItem.clear();
		mBannerList.clear();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("first")) {
				String jsonArray = jsonObject.getString("first");
				JSONArray firstArray = new JSONArray(jsonArray);
				for (int i = 0; i < firstArray.length(); i++) {
					JSONObject obj = firstArray.getJSONObject(i);
					Banner item = new Banner();
					if (obj.has("pic")) {
						// The raw pic value goes through UtilsTool.getFinalPicUrl before it is
						// stored and later handed to the image loader.
						item.pic = UtilsTool.getFinalPicUrl(obj.getString("pic"));
					}
					if (obj.has("url")) {
						item.url = obj.getString("url");
					}
					mBannerList.add(item);
				}
			}
			if (jsonObject.has("second")) {
				String jsonArray = jsonObject.getString("second");
				JSONArray secondArray = new JSONArray(jsonArray);
				for (int j = 0; j < secondArray.length(); j++) {
					JSONObject obj = secondArray.getJSONObject(j);
					Notification item = new Notification();
					if (obj.has("title")) {
						item.title = obj.getString("title");
					}
					if (obj.has("time")) {
						item.time = obj.getString("time");
					}
					if (obj.has("url")) {
						item.url = obj.getString("url");
					}
					if (obj.has("fraction")) {
						item.fraction = obj.getInt("fraction");
					}
					mNotificationItem.add(item);
				}
			}
			if (jsonObject.has("mark")) {
				mNotificationMoreMark = jsonObject.getInt("mark");
			}
			if (jsonObject.has("showmore")) {
				mNotificationMoreMarkLayout = jsonObject.getInt("showmore");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the parsed banners and notifications. The banner part fills mPicUrl and mViews,
	 * rebuilds the dots and attaches a new adapter; the notification part inflates one row per
	 * item and sets each row's tag to its index for the click listener.
	 */
	@SuppressLint("InflateParams")
	private void setNotificationAndBannerData() {
		// The no-banner layout is shown only when there are notifications but no banners; with no
		// notifications, or with at least one banner, it is hidden.
		if (mNotificationItem.size() == 0 || mBannerList.size() != 0) {
			mNoBannerLayout.setVisibility(View.GONE);
		} else {
			mNoBannerLayout.setVisibility(View.VISIBLE);
		}
		if (mBannerList.size() == 0) {
			mBannerLayout.setVisibility(View.GONE);
		}else{
			mBannerLayout.setVisibility(View.VISIBLE);
			mPicUrl = new String[mBannerList.size()];
			for(int i=0;i<mBannerList.size();i++){
				mPicUrl[i] = mBannerList.get(i).pic;
			}
			// 将图片装载到数组中
			mViews = new ArrayList<ImageView>();
			for (int i = 0; i < mBannerList.size(); i++) {
				ImageView iamge = new ImageView(this);
				ImageLoaderManager.getInstance().displayImageForView(iamge,
						mPicUrl[i], R.drawable.loader720, R.drawable.loader720);
				iamge.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mViews.add(iamge);
			}
			LayoutInflater inflater = getLayoutInflater();
			View pointon = inflater.inflate(R.layout.banner_point_on, null);
			View pointoff = inflater.inflate(R.layout.banner_point_off, null);
			mPointLayout.removeAllViews();
			mDots.clear();
			// One dot per banner with the first one marked on; with exactly one banner the size
			// minus one is 0 and the dot row is left empty.
			for (int i = 0; i < mBannerList.size(); i++) {
				if (mBannerList.size() - 1 == 0) {
					mPointLayout.removeAllViews();
				} else {
					if (i == 0) {
						View view = new pointon().mPointon;
						mPointLayout.addView(view);
					} else {
						View view = new pointoff().mPointoff;
						mPointLayout.addView(view);
					}
				}
			}
			
			// The adapter reads mBannerList and mViews, so both must be filled before it is
			// attached; a fresh adapter is set on every render.
			mViewPager = (ViewPager) findViewById(R.id.vp);
			mViewPager.setAdapter(new MyAdapter());
			mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		}
		if (mNotificationItem.size() == 0) {
			mNotificationLayout.setVisibility(View.GONE);
			mNotificationMoreLayout.setVisibility(View.GONE);
		} else {
			mNotificationLayout.setVisibility(View.VISIBLE);
			mNotificationLayout.removeAllViews();
			View[] notificationItem = new View[mNotificationItem.size()];
			for (int j = 0; j < mNotificationItem.size(); j++) {
				NotificationView notificationView = new NotificationView();
				notificationItem[j] = notificationView.mNotificationView;
				notificationView.mNotificationText.setText(mNotificationItem.get(j).title.trim());
				notificationView.mUrl = mNotificationItem.get(j).url;
				// Only the last notification row shows its line view; the others keep whatever
				// visibility the row layout gives it.
				if (j == mNotificationItem.size() - 1) {
					notificationView.mLine.setVisibility(View.VISIBLE);
				}
				// A fraction of 0 shows the row's red marker; the Notification default of 1 hides
				// it when the field is missing.
				if (mNotificationItem.get(j).fraction == 0) {
					notificationView.mRed.setVisibility(View.VISIBLE);
				} else {
					notificationView.mRed.setVisibility(View.GONE);
				}

				mNotificationLayout.addView(notificationItem[j]);
			}
			if (mNotificationMoreMarkLayout == 1) {
				mNotificationMoreLayout.setVisibility(View.VISIBLE);
			} else {
				mNotificationMoreLayout.setVisibility(View.GONE);
			}
			if (mNotificationMoreMark == 1) {
				mNotificationRedImage.setVisibility(View.VISIBLE);
			} else {
				mNotificationRedImage.setVisibility(View.INVISIBLE);
			}
			
			mNotificationItemNum = 0;
			for (int i = 0; i < mNotificationItem.size(); i++) {
				notificationItem[i].setTag(mNotificationItemNum);
				mNotificationItemNum++;
				notificationItem[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The tag gives the index into mNotificationItem; the row's red marker is
						// hidden right away, then the item's URL opens with its title, and any
						// exception here is only printed.
						try {
							closeKoard(getApplicationContext());
							int j = (Integer) view.getTag();
							ImageView redNum = (ImageView) view
									.findViewById(R.id.red);
							if (redNum.getVisibility() == View.VISIBLE) {
								redNum.setVisibility(View.GONE);
							}
							getApplicationContext().getFilesDir().getAbsolutePath();

							Utils.getContentFromCacheFile(mCat + "notificationandbanner.json",
									getApplicationContext());

							Utils.openUrl(SolreNixActivityActivity.this,
									mNotificationItem.get(j).url, "通知",
									0,"0",mNotificationItem.get(j).title,"");
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		}

	}

	/**
	 * Requests article page mPage for mCat with a cache file name that contains the page number,
	 * so each page has its own file. getMoreMark is cleared first so onBottom cannot start an
	 * overlapping request while this one is in flight.
	 */
	@SuppressWarnings("static-access")
	private void getArticlePage() {
		getMoreMark=false;
		String path = getApplicationContext().getFilesDir()
				.getAbsolutePath() + "/";
		String url = "https://api.app.example/wap/w.php?action=actlistsecondold&cat=" + mCat + "&page=" + mPage + "&version="
				+ Constant.mVersion + "&member_phone=" + Constant.mUserName + "&event=" + mEvent;
		String articleFileName = path + mCat + "articledownload" + mPage + ".json";
		mArticleCall = MyOkHttp.requestGetBySyn(
				this, url, articleFileName,
				new ReqCallBack<String>() {
					@Override
					public void onReqSuccess(String result) {
						// Only a JSON reply is parsed, rendered and advances mPage; for any other
						// reply getMoreMark stays false, so later bottom events start no article
						// request.
						if (CommonUtil.isJson(result)) {
							isArticleFinish = true;
							// From page 2 on, the loading footer added under the previous batch is
							// hidden before the new rows are appended below it.
							if (mPage > 1) {
								if(null != mLoaditem){
									mLoaditem.mLoadView.setVisibility(View.GONE);
								}
							}

							// Parsing must come before rendering and before mPage is raised:
							// parseArticleJson and setArticleData both read mPage, to reset the
							// list on page 1 and to decide whether a footer is needed.
							parseArticleJson(result);
							setArticleData();
							if (isNotificationFinish && isArticleFinish) {
								mRefreshBar.setVisibility(View.GONE);
							} else {
								mRefreshBar.setVisibility(View.VISIBLE);
							}
							// A first page, including a reload after a speak result, scrolls the
							// view back to the top.
							if (mPage == 1) {
								mClerkScroll.scrollTo(0, 0);
							}
							mPage++;
							getMoreMark=true;
						}
					}
					@Override
					public void onReqFailed(String errorMsg) {
						getMoreMark=true;
						isArticleFinish = true;
						if (isNotificationFinish && isArticleFinish) {
							mRefreshBar.setVisibility(View.GONE);
						} else {
							mRefreshBar.setVisibility(View.VISIBLE);
						}
						// mPage is unchanged, so the next page request asks for this page again.
					}
				});
	}

	/**
	 * On page 1 the item list, the speak ids and the render start index are reset, so a reload
	 * rebuilds every row; later pages append to the list. Each element of the detail array becomes
	 * an Article whose missing fields keep the class defaults. A JSON error is dropped silently
	 * and keeps the items read before it.
	 */
	private void parseArticleJson(String result) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				if (jsonObject.has("totalpage")) {
					mTopPage = jsonObject.getInt("totalpage");
				}
				if (jsonObject.has("detail")) {
					if (mPage == 1) {
						mArticleItem.clear();
						mSpeakIdsList.clear();
						addArticleSrart = 0;
					}
					String jsonArray = jsonObject.getString("detail");
					JSONArray articleArray = new JSONArray(jsonArray);
					for (int i = 0; i < articleArray.length(); i++) {
						JSONObject obj = articleArray.getJSONObject(i);
						Article item = new Article();
						if (obj.has("title")) {
							item.title = obj.getString("title");
						}
						if (obj.has("zhiding")) {
							item.zhiding = obj.getString("zhiding");
						}
						if (obj.has("only_pic")) {
							item.only_pic = obj.getString("only_pic");
						}
						if (obj.has("pic")) {
							item.pic = UtilsTool.getFinalPicUrl(obj.getString("pic"));
						}
						if (obj.has("url")) {
							item.url = obj.getString("url");
						}
						if (obj.has("fraction")) {
							item.fraction = obj.getInt("fraction");
						}
                        if(obj.has("people")){
                            item.people = obj.getInt("people");
                        }
                        if(obj.has("limittime")){
                            item.limittime = obj.getInt("limittime");
                        }
                        // For a URL that UtilsTool.JudgeUrl accepts, points are read only when the
                        // item has a time limit or a people count, otherwise point stays "0" and
                        // the point label stays hidden; for any other URL the point field is read
                        // directly.
                        if(UtilsTool.JudgeUrl(item.url)){
                            if(item.limittime > 0 || item.people > 0){
                                if (obj.has("point")) {
                                    item.point = obj.getString("point");
                                }
                            }
                        }else{
                            item.point = obj.getString("point");
                        }
						if (obj.has("show_time")) {
							item.show_time = obj.getString("show_time");
						}
						if (obj.has("time")) {
							item.time = obj.getString("time");
						}
                        if(obj.has("member_level")){
                            // The member level found in an article element is saved through Utils
                            // on every parse, so the last element that has one wins.
                            Utils.saveUserLevel(obj.getString("member_level"), getApplicationContext());
                        }
						if (obj.has("speak_id")) {
							item.speak_id = obj.getString("speak_id");
							// A speak id counts only when it is non-empty and not "0"; the kept
							// ids, in list order, are what the speak screen receives.
							if (!TextUtils.isEmpty(item.speak_id) && !TextUtils.equals(item.speak_id, "0")) {
								mSpeakIdsList.add(item.speak_id);
							}
						}
						if (obj.has("zheng")) {
							item.zheng = obj.getInt("zheng");
						}
						// Records the page the item came from as text, for example "2" for items
						// of the second page.
						item.page = mPage+"";
						mArticleItem.add(item);
					}
				}
			} catch (JSONException e) {
			}
	}

	/**
	 * Appends row views for the items from addArticleSrart to the end. The row type is chosen in
	 * this order: a real speak id gives ArticleView6, only_pic "1" gives ArticleView4, a pic of
	 * "0" gives ArticleView3 or ArticleView5, and any other pic gives ArticleView1 or
	 * ArticleView2, where show_time "1" picks the first of each pair.
	 */
	private void setArticleData() {
		if (mArticleItem.size() == 0) {
			mArticleLayout.setVisibility(View.GONE);
		} else {
			mArticleLayout.setVisibility(View.VISIBLE);
			// Sized for the whole list but filled only from the start index; slots for rows built
			// in earlier batches stay null and the loops below never read them.
			View[] articleItem = new View[mArticleItem.size()];
            // A start index of 0 means a fresh list: old rows, including any footer, are removed,
            // mFirstMark is set and the tag counter restarts at 0.
            if(addArticleSrart == 0){
                mArticleLayout.removeAllViews();
				mFirstMark=true;
				mArticleItemNum = 0;
            }
			for (int i = addArticleSrart; i < mArticleItem.size(); i++) {
				if (!TextUtils.isEmpty(mArticleItem.get(i).speak_id) && !TextUtils.equals(mArticleItem.get(i).speak_id, "0")) {
					ArticleView6 articleView6 = new ArticleView6();
					articleItem[i] = articleView6.mArticleView6;
					try {
						// zheng 1 uses the square picture view with the small placeholder; any
						// other value uses the wide picture view and its wide placeholder.
						if (mArticleItem.get(i).zheng == 1) {
							articleView6.mArticle6PicSquare
									.setVisibility(View.VISIBLE);
							articleView6.mArticle6Pic
									.setVisibility(View.GONE);
							// Both transforms use a fully transparent color and a 5 dp corner
							// value with no corner excepted.
							GlideCircleTransform transform = new GlideCircleTransform(this,
									Color.parseColor("#00000000"), YDDisplayHelper.dp2px(5));
							transform.setExceptCorner(false, false, false, false);
							ImageLoaderManager.getInstance().displayImageForView(
									articleView6.mArticle6PicSquare, mArticleItem.get(i).pic,
									R.drawable.loader96, R.drawable.loader96, transform);
						} else {
							articleView6.mArticle6PicSquare
									.setVisibility(View.GONE);
							articleView6.mArticle6Pic
									.setVisibility(View.VISIBLE);
							GlideCircleTransform transform = new GlideCircleTransform(this,
									Color.parseColor("#00000000"), YDDisplayHelper.dp2px(5));
							transform.setExceptCorner(false, false, false, false);
							ImageLoaderManager.getInstance().displayImageForView(
									articleView6.mArticle6Pic, mArticleItem.get(i).pic,
									R.drawable.public_loader_210_120, R.drawable.public_loader_210_120, transform);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					articleView6.mUrl = mArticleItem.get(i).url;
					articleView6.mArticle6Title.setText(mArticleItem.get(i).title);
					// A point of "0" hides the score block; any other value shows the points
					// followed by a fixed unit label.
					if (mArticleItem.get(i).point.equals("0")) {
						articleView6.mArticle6ScoreLayout.setVisibility(View.GONE);
					} else {
						articleView6.mArticle6ScoreLayout.setVisibility(View.VISIBLE);
						articleView6.mArticle6Score.setText(mArticleItem.get(i).point + "学分");
					}
					mArticleLayout.addView(articleItem[i]);
				} else if (mArticleItem.get(i).only_pic
						.equals("1")) {
					ArticleView4 articleView4 = new ArticleView4();
					articleItem[i] = articleView4.mArticleView4;
					ImageLoaderManager.getInstance().displayImageForView(articleView4.mArticle4Pic,
							mArticleItem.get(i).pic);
					articleView4.mUrl = mArticleItem
							.get(i).url;
					if (mArticleItem.get(i).fraction == 0) {
						articleView4.mArticle4Red
								.setVisibility(View.VISIBLE);
					} else {
						articleView4.mArticle4Red
								.setVisibility(View.INVISIBLE);
					}
					if (mArticleItem.get(i).point.equals("0")) {
						articleView4.mArticle4RedText.setVisibility(View.INVISIBLE);
					} else {
						articleView4.mArticle4RedText.setVisibility(View.VISIBLE);
						articleView4.mArticle4RedText.setText("+" + mArticleItem.get(i).point);
					}
					// The item that is last in the list at render time shows view2 in place of
					// view1.
					if (i == mArticleItem.size() - 1) {
						articleView4.view1.setVisibility(View.GONE);
						articleView4.view2.setVisibility(View.VISIBLE);
					} else {
						articleView4.view1.setVisibility(View.VISIBLE);
						articleView4.view2.setVisibility(View.GONE);
					}
					mArticleLayout.addView(articleItem[i]);
				} else {
					if (mArticleItem.get(i).pic.equals("0")) {
						if (mArticleItem.get(i).show_time
								.equals("1")) {
							ArticleView3 articleView3 = new ArticleView3();
							articleItem[i] = articleView3.mArticleView3;
							articleView3.mArticle3Title.setText(mArticleItem
									.get(i).title.trim());
							articleView3.mArticle3Time.setText(mArticleItem
									.get(i).time);
							if (mArticleItem.get(i).zhiding
									.equals("1")) {
								articleView3.mArticle3Top
										.setVisibility(View.VISIBLE);
							} else {
								articleView3.mArticle3Top
										.setVisibility(View.INVISIBLE);
							}
							if (mArticleItem.get(i).fraction == 0) {
								articleView3.mArticle3Red
										.setVisibility(View.VISIBLE);
							} else {
								articleView3.mArticle3Red
										.setVisibility(View.INVISIBLE);
							}
							if (mArticleItem.get(i).point.equals("0")) {
								articleView3.mArticle3RedText.setVisibility(View.INVISIBLE);
							} else {
								articleView3.mArticle3RedText.setVisibility(View.VISIBLE);
								articleView3.mArticle3RedText.setText("+" + mArticleItem.get(i).point);
							}

							if (i == mArticleItem.size() - 1) {
								articleView3.view1.setVisibility(View.GONE);
								articleView3.view2.setVisibility(View.VISIBLE);
							} else {
								articleView3.view1.setVisibility(View.VISIBLE);
								articleView3.view2.setVisibility(View.GONE);
							}

							articleView3.mUrl = mArticleItem.get(i)
									.url;
							mArticleLayout.addView(articleItem[i]);
						} else {
							ArticleView5 articleView5 = new ArticleView5();
							articleItem[i] = articleView5.mArticleView5;
							articleView5.mArticle5Title.setText(mArticleItem
									.get(i).title.trim());
							if (mArticleItem.get(i).zhiding
									.equals("1")) {
								articleView5.mArticle5Top
										.setVisibility(View.VISIBLE);
							} else {
								articleView5.mArticle5Top
										.setVisibility(View.GONE);
							}
							if (mArticleItem.get(i).fraction == 0) {
								articleView5.mArticle5Red
										.setVisibility(View.VISIBLE);
							} else {
								articleView5.mArticle5Red
										.setVisibility(View.INVISIBLE);
							}
							if (mArticleItem.get(i).point.equals("0")) {
								articleView5.mArticle5RedText.setVisibility(View.INVISIBLE);
							} else {
								articleView5.mArticle5RedText.setVisibility(View.VISIBLE);
								articleView5.mArticle5RedText.setText("+" + mArticleItem.get(i).point);
							}

							if (i == mArticleItem.size() - 1) {
								articleView5.view1.setVisibility(View.GONE);
								articleView5.view2.setVisibility(View.VISIBLE);
							} else {
								articleView5.view1.setVisibility(View.VISIBLE);
								articleView5.view2.setVisibility(View.GONE);
							}
							articleView5.mUrl = mArticleItem.get(i)
									.url;
							mArticleLayout.addView(articleItem[i]);
						}
					} else {
						if (mArticleItem.get(i).show_time
								.equals("1")) {
							ArticleView1 articleView1 = new ArticleView1();
							articleItem[i] = articleView1.mArticleView1;
							articleView1.mArticle1Title.setText(mArticleItem
									.get(i).title.trim());
							articleView1.mArticle1Subtitle.setText(mArticleItem
									.get(i).time);
							articleView1.mUrl = mArticleItem
									.get(i).url;
							ImageLoaderManager.getInstance().displayImageForView(articleView1.mArticle1Pic,
									mArticleItem.get(i).pic);
							if (mArticleItem.get(i).zhiding.equals("1")) {
								articleView1.mArticle1Top.setVisibility(View.VISIBLE);
							} else {
								articleView1.mArticle1Top.setVisibility(View.INVISIBLE);
							}
							if (mArticleItem.get(i).fraction == 0) {
								articleView1.mArticle1Red.setVisibility(View.VISIBLE);
							} else {
								articleView1.mArticle1Red.setVisibility(View.INVISIBLE);
							}
							if (mArticleItem.get(i).point.equals("0")) {
								articleView1.mArticle1RedText.setVisibility(View.INVISIBLE);
								articleView1.mArticle1RedText.setVisibility(View.INVISIBLE);
							} else {
								articleView1.mArticle1RedText.setVisibility(View.VISIBLE);
								articleView1.mArticle1RedText.setText("+" + mArticleItem.get(i).point);
							}
							if (i == mArticleItem.size() - 1) {
								articleView1.view1.setVisibility(View.GONE);
								articleView1.view2.setVisibility(View.VISIBLE);
							} else {
								articleView1.view1.setVisibility(View.VISIBLE);
								articleView1.view2.setVisibility(View.GONE);
							}
							mArticleLayout.addView(articleItem[i]);
						} else {
							ArticleView2 articleView2 = new ArticleView2();
							articleItem[i] = articleView2.mArticleView2;
							articleView2.mArticle2Title.setText(mArticleItem
									.get(i).title.trim());
							ImageLoaderManager.getInstance().displayImageForView(articleView2.mArticle2Pic,
									mArticleItem.get(i).pic,R.drawable.loader98,R.drawable.loader98);
							if (mArticleItem.get(i).zhiding.equals("1")) {
								articleView2.mArticle2Top.setVisibility(View.VISIBLE);
							} else {
								articleView2.mArticle2Top.setVisibility(View.GONE);
							}
							if (mArticleItem.get(i).fraction == 0) {
								articleView2.mArticle2Red.setVisibility(View.VISIBLE);
							} else {
								articleView2.mArticle2Red.setVisibility(View.INVISIBLE);
							}
							if (mArticleItem.get(i).point.equals("0")) {
								articleView2.mArticle2RedText.setVisibility(View.INVISIBLE);
							} else {
								articleView2.mArticle2RedText.setVisibility(View.VISIBLE);
								articleView2.mArticle2RedText.setText("+" + mArticleItem.get(i).point);
							}

							if (i == mArticleItem.size() - 1) {
								articleView2.view1.setVisibility(View.GONE);
								articleView2.view2.setVisibility(View.VISIBLE);
							} else {
								articleView2.view1.setVisibility(View.VISIBLE);
								articleView2.view2.setVisibility(View.GONE);
							}
							articleView2.mUrl = mArticleItem.get(i).url;
							mArticleLayout.addView(articleItem[i]);
						}

					}
				}
			}
			// Each new row gets the next tag; for example page 1 with 10 items gives tags 0 to 9
			// and page 2 continues at 10, matching the index in mArticleItem.
			for (int i = addArticleSrart; i < mArticleItem.size(); i++) {
				articleItem[i].setTag(mArticleItemNum);
				mArticleItemNum++;
				// Same keyboard hiding as the scroll view; returning false lets the tap still
				// reach the click listener below.
				articleItem[i].setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View view, MotionEvent event) {
						int action = event.getAction();
						switch (action) {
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
				// Looks up the item by tag, hides the row's red marker, then opens the speak
				// screen with every speak id of the list for a speak item, or opens the URL for a
				// result otherwise. interflag is 1 only when the screen title equals one fixed
				// title string.
				articleItem[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						try {
							int i = (Integer) view.getTag();
							mActiveItem = view;
							int interflag = 0;
							if (mTitle.equals("我的收藏"))
								interflag = 1;
							try {
								ImageView redPoint = (ImageView) mActiveItem.findViewById(R.id.red);
								if (null != redPoint) {
									if (redPoint.getVisibility() == View.VISIBLE) {
										redPoint.setVisibility(View.INVISIBLE);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (!TextUtils.isEmpty(mArticleItem.get(i).speak_id) && !TextUtils.equals(mArticleItem.get(i).speak_id, "0")) {
								String event = "";
								String url = mArticleItem.get(i).url;
								try {
									// The event is everything after the first "event=" up to the
									// end of the URL; for example "a?id=5&event=x7" gives "x7",
									// and a URL without it gives an empty event.
									if (url.indexOf("event=") != -1) {
										event = url.substring(url.indexOf("event=") + 6);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								Intent intent = new Intent(SolreNixActivityActivity.this, SolreNixSpeakActivity.class);
								intent.putStringArrayListExtra("com.solrenix.newapp.ui.activity.SpeakActivity.SPEAK_IDS", mSpeakIdsList);
								intent.putExtra("com.solrenix.newapp.ui.activity.SpeakActivity.INTENT_SPEAK_ID", mArticleItem.get(i).speak_id);
								intent.putExtra("com.solrenix.newapp.WebActivity.EVENT", event);
								startActivityForResult(intent, REQUEST_SPEAK);
							} else {
								Utils.openUrlResult(SolreNixActivityActivity.this,
										mArticleItem.get(i).url,
										mArticleItem.get(i).title, interflag,"0",
										mArticleItem.get(i).title,
										mArticleItem.get(i).pic);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
                // Set inside the loop, but the loop bounds were fixed at its start, so after the
                // loop it equals the list size and the next batch starts after the last rendered
                // item; with no new items it stays unchanged.
                addArticleSrart = mArticleItem.size();
			}
			// Adds a loading footer while pages remain; mPage is still the page just rendered, so
			// after page 1 of 3 the check is 3 > 1, and after page 3 it is 3 > 3, so the last page
			// gets no footer.
			if(mTopPage > mPage){
				mLoaditem = new LoadView();
				mArticleLayout.addView(mLoaditem.mLoadView);
				mLoaditem.mLoadView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Inflates the loading row used as a footer under the article and search lists; the callbacks
	 * hide it when the next page arrives.
	 */
	private class LoadView {
		public View mLoadView;
		public LoadView(){
			mLoadView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.solrenix_loading_item,
					null);
		}

	}

	/**
	 * Returns jsonData with element j of its second array given fraction "0", the value that shows
	 * a notification's red marker; without a second array, or on any error, the input comes back
	 * unchanged. The notificationItem argument is not read.
	 */
	@SuppressWarnings("static-access")
	private String changeNotificationJson(String jsonData,
			Notification notificationItem, int j) {
		String jsonDataNew = jsonData;
		try {
			JSONObject mynewJsonObj = new JSONObject(jsonData);
			if (mynewJsonObj.has("second")) {
				String jsonArray = mynewJsonObj
						.getString("second");
				JSONArray secondArray = new JSONArray(jsonArray);
				secondArray.getJSONObject(j).put("fraction", "0");
				mynewJsonObj.put("second", secondArray);
				jsonDataNew = mynewJsonObj.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonDataNew;
	}
	

	/**
	 * Returns jsonData with element j of its detail array marked fraction "1", which hides an
	 * article's red marker, and point set to extras as a string; org.json's getInt still reads
	 * such numeric strings. Without a detail array or on a JSON error the input comes back
	 * unchanged.
	 */
	public static String changeArticleJson(String jsonData,
			Article articleItem, int j,int extras) {
		String jsonDataNew = jsonData;
		try {
			JSONObject mynewJsonObj = new JSONObject(jsonData);
			if (mynewJsonObj.has("detail")) {
				String jsonArray = mynewJsonObj.getString("detail");
				JSONArray secondArray = new JSONArray(jsonArray);
				secondArray.getJSONObject(j).put("fraction", "1");
				secondArray.getJSONObject(j).put("point", Integer.toString(extras));
				mynewJsonObj.put("detail", secondArray);
				jsonDataNew = mynewJsonObj.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonDataNew;
	}

	/**
	 * Requests search page mSearchPage for the current key. The cache file name depends only on
	 * the key, not the page, so every page of one search shares a single file.
	 */
	@SuppressWarnings("static-access")
	private void getArticleSearch() {
		getSearchMoreMark = false;
		String path = getApplicationContext().getFilesDir()
				.getAbsolutePath() + "/";
		String url = "https://api.app.example/wap/w.php?action=search_key&cat=" + mCat + "&page=" + mSearchPage
				+ "&version=" + Constant.mVersion + "&member_phone="
				+ Constant.mUserName + "&key=" + mSearchKey;
		String articleFileName = path + searchCacheFileName(mSearchKey);
		mSearchCall  = MyOkHttp.requestGetBySyn(
				this, url, articleFileName,
				new ReqCallBack<String>() {
					@Override
					public void onReqSuccess(String result) {
						// From page 2 on, the footer under the previous batch of results is hidden
						// before new rows arrive.
						if (mSearchPage > 1) {
							try{
								if (null != mSearchLoaditem) {
									mSearchLoaditem.mLoadView.setVisibility(View.GONE);
								}
							}catch (NullPointerException e){

							}
						}

						// The reply is read back from the cache file named for the key rather than
						// taken from result; it is rendered only when it parses and its keyword
						// still matches the text in the box, which drops replies for a key that
						// has since changed.
						String articleResult = Utils.getContentFromCacheFile(
								searchCacheFileName(mSearchKey),
								getApplicationContext());
						if (null != articleResult && !TextUtils.isEmpty(articleResult)
								&& parseArticleSearchJson(articleResult)) {// 缓存中有article数据
							setArticleSearchData();
							mSearchRefresh.setVisibility(View.GONE);
							mImgClear.setVisibility(View.VISIBLE);
							// Raised only after a rendered reply, in the same way as mPage for the
							// article list.
							mSearchPage++;
							getSearchMoreMark=true;
						}else{
							// Nothing is rendered here and getSearchMoreMark stays false, so
							// bottom events start no further search request.
							try{
								if (null != mSearchLoaditem) {
									mSearchLoaditem.mLoadView.setVisibility(View.GONE);
								}
							}catch (NullPointerException e){

							}

						}
					}
					@Override
					public void onReqFailed(String errorMsg) {
						// The spinner gives way to the clear button, then the article page request
						// runs again with the current mPage.
						mSearchRefresh.setVisibility(View.GONE);
						mImgClear.setVisibility(View.VISIBLE);
						getArticlePage();
					}
				});

	}

	/**
	 * Replaces slash, the platform separator and NUL in the key with underscores so the key forms
	 * a single file name; for example "a/b" gives "articlea_b.json".
	 */
	private static String searchCacheFileName(String key) {
		String name = key.replace('/', '_').replace(File.separatorChar, '_').replace('\0', '_');
		return "article" + name + ".json";
	}

	/**
	 * Returns false when the reply's keyword differs from the current box text or the JSON is
	 * broken, and true otherwise; items are appended to mArticleSearchItem, which the callers
	 * reset when a new search starts.
	 */
	private Boolean parseArticleSearchJson(String result) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			if (jsonObject.has("member_level")) {
				// The member level is read from the top of the search reply, unlike the article
				// list where it sits in each element.
				Utils.saveUserLevel(jsonObject.getString("member_level"), getApplicationContext());
			}

			if (jsonObject.has("keyword")) {
				String keyWord = jsonObject.getString("keyword");
				if (!mSearchEdit.getText().toString().equals(keyWord)) {
					return false;
				}
			}

			if (jsonObject.has("totalpage")) {
				mSearchTopPage = jsonObject.getInt("totalpage");
			}
			if (jsonObject.has("detail")) {
				// Only the speak ids are reset on page 1; the item list itself is reset by
				// whichever code started the search.
				if (mSearchPage == 1) {
					mSearchSpeakIdsList.clear();
				}
				String jsonArray = jsonObject.getString("detail");
				JSONArray articleArray = new JSONArray(jsonArray);
				for (int i = 0; i < articleArray.length(); i++) {
					JSONObject obj = articleArray.getJSONObject(i);
					Article item = new Article();
					if (obj.has("title")) {
						item.title = obj.getString("title");
					}
					if (obj.has("zhiding")) {
						item.zhiding = obj.getString("zhiding");
					}
					if (obj.has("only_pic")) {
						item.only_pic = obj.getString("only_pic");
					}
					if (obj.has("pic")) {
						item.pic = UtilsTool.getFinalPicUrl(obj.getString("pic"));
					}
					if (obj.has("url")) {
						item.url = obj.getString("url");
					}
					if (obj.has("fraction")) {
						item.fraction = obj.getInt("fraction");
					}
					if(obj.has("people")){
						item.people = obj.getInt("people");
					}
					if(obj.has("limittime")){
						item.limittime = obj.getInt("limittime");
					}
					// Same point rule as in parseArticleJson: a URL that JudgeUrl accepts needs a
					// time limit or a people count before its point is read.
					if(UtilsTool.JudgeUrl(item.url)){
						if (item.limittime > 0 || item.people > 0) {
							if (obj.has("point")) {
								item.point = obj.getString("point");
							}
						}
					}else{
						item.point = obj.getString("point");
					}

					if (obj.has("show_time")) {
						item.show_time = obj.getString("show_time");
					}
					if (obj.has("time")) {
						item.time = obj.getString("time");
					}
					if (obj.has("speak_id")) {
						item.speak_id = obj.getString("speak_id");
						if (!TextUtils.isEmpty(item.speak_id) && !TextUtils.equals(item.speak_id, "0")) {
							mSearchSpeakIdsList.add(item.speak_id);
						}
					}
					mArticleSearchItem.add(item);
				}
			}
		} catch (JSONException e) {
			return false;
		}
		return true;
	}

	/**
	 * Builds rows for search results from addArticleSearchSrart to the end with the same type
	 * choice as setArticleData, except that speak rows always use the wide picture. It also
	 * switches the screen from the article list to the search list.
	 */
	private void setArticleSearchData() {
		// No results shows the no-result text and hides both the search list and the article list.
		if (mArticleSearchItem.size() == 0) {
			mArticleSearchLayout.setVisibility(View.GONE);
			mArticleLayout.setVisibility(View.GONE);
			mNoSearchText.setVisibility(View.VISIBLE);
		} else {
			mArticleSearchLayout.setVisibility(View.VISIBLE);
			mNoSearchText.setVisibility(View.GONE);
			mArticleLayout.setVisibility(View.GONE);

			// Sized for all results but filled only from the start index, like the article array
			// in setArticleData.
			View[] articleItem = new View[mArticleSearchItem.size()];
			for (int i = addArticleSearchSrart; i < mArticleSearchItem.size(); i++) {
				if (!TextUtils.isEmpty(mArticleSearchItem.get(i).speak_id) && !TextUtils.equals(mArticleSearchItem.get(i).speak_id, "0")) {
					ArticleView6 articleView6 = new ArticleView6();
					articleItem[i] = articleView6.mArticleView6;
					GlideCircleTransform transform = new GlideCircleTransform(SolreNixActivityActivity.this,
							Color.parseColor("#00000000"), UtilsTool.dip2px(5.0f, SolreNixActivityActivity.this));
					transform.setExceptCorner(false, false, false, false);
					ImageLoaderManager.getInstance().displayImageForView(
							articleView6.mArticle6Pic, mArticleSearchItem.get(i).pic,
							R.drawable.public_loader_210_120, R.drawable.public_loader_210_120, transform);

					articleView6.mUrl = mArticleSearchItem.get(i).url;
					articleView6.mArticle6Title.setText(mArticleSearchItem.get(i).title);
					if (mArticleSearchItem.get(i).point.equals("0")) {
						articleView6.mArticle6ScoreLayout.setVisibility(View.GONE);
					} else {
						articleView6.mArticle6ScoreLayout.setVisibility(View.VISIBLE);
						articleView6.mArticle6Score.setText(mArticleSearchItem.get(i).point + "学分");
					}
					mArticleSearchLayout.addView(articleItem[i]);
				} else if (mArticleSearchItem.get(i).only_pic.equals("1")) {
					ArticleView4 articleView4 = new ArticleView4();
					articleItem[i] = articleView4.mArticleView4;
					ImageLoaderManager.getInstance().displayImageForView(articleView4.mArticle4Pic,
							mArticleSearchItem.get(i).pic);
					articleView4.mUrl = mArticleSearchItem
							.get(i).url;
					if (mArticleSearchItem.get(i).fraction == 0) {
						articleView4.mArticle4Red
								.setVisibility(View.VISIBLE);
					} else {
						articleView4.mArticle4Red
								.setVisibility(View.INVISIBLE);
					}
					if (mArticleSearchItem.get(i).point.equals("0")) {
						articleView4.mArticle4RedText.setVisibility(View.INVISIBLE);
					} else {
						articleView4.mArticle4RedText.setVisibility(View.VISIBLE);
						articleView4.mArticle4RedText.setText("+" + mArticleSearchItem.get(i).point);
					}
					if (i == mArticleSearchItem.size() - 1) {
						articleView4.view1.setVisibility(View.GONE);
						articleView4.view2.setVisibility(View.VISIBLE);
					} else {
						articleView4.view1.setVisibility(View.VISIBLE);
						articleView4.view2.setVisibility(View.GONE);
					}
					mArticleSearchLayout.addView(articleItem[i]);
				} else {
					if (mArticleSearchItem.get(i).pic.equals("0")) {
						if (mArticleSearchItem.get(i).show_time
								.equals("1")) {
							ArticleView3 articleView3 = new ArticleView3();
							articleItem[i] = articleView3.mArticleView3;
							articleView3.mArticle3Title.setText(mArticleSearchItem
									.get(i).title.trim());
							articleView3.mArticle3Time.setText(mArticleSearchItem
									.get(i).time);
							if (mArticleSearchItem.get(i).zhiding
									.equals("1")) {
								articleView3.mArticle3Top
										.setVisibility(View.VISIBLE);
							} else {
								articleView3.mArticle3Top
										.setVisibility(View.INVISIBLE);
							}
							if (mArticleSearchItem.get(i).fraction == 0) {
								articleView3.mArticle3Red
										.setVisibility(View.VISIBLE);
							} else {
								articleView3.mArticle3Red
										.setVisibility(View.INVISIBLE);
							}
							if (mArticleSearchItem.get(i).point.equals("0")) {
								articleView3.mArticle3RedText.setVisibility(View.INVISIBLE);
							} else {
								articleView3.mArticle3RedText.setVisibility(View.VISIBLE);
								articleView3.mArticle3RedText.setText("+" + mArticleSearchItem.get(i).point);
							}

							if (i == mArticleSearchItem.size() - 1) {
								articleView3.view1.setVisibility(View.GONE);
								articleView3.view2.setVisibility(View.VISIBLE);
							} else {
								articleView3.view1.setVisibility(View.VISIBLE);
								articleView3.view2.setVisibility(View.GONE);
							}

							articleView3.mUrl = mArticleSearchItem.get(i)
									.url;
							mArticleSearchLayout.addView(articleItem[i]);
						} else {
							ArticleView5 articleView5 = new ArticleView5();
							articleItem[i] = articleView5.mArticleView5;
							articleView5.mArticle5Title.setText(mArticleSearchItem
									.get(i).title.trim());
							if (mArticleSearchItem.get(i).zhiding
									.equals("1")) {
								articleView5.mArticle5Top
										.setVisibility(View.VISIBLE);
							} else {
								articleView5.mArticle5Top
										.setVisibility(View.GONE);
							}
							if (mArticleSearchItem.get(i).fraction == 0) {
								articleView5.mArticle5Red
										.setVisibility(View.VISIBLE);
							} else {
								articleView5.mArticle5Red
										.setVisibility(View.INVISIBLE);
							}
							if (mArticleSearchItem.get(i).point.equals("0")) {
								articleView5.mArticle5RedText.setVisibility(View.INVISIBLE);
							} else {
								articleView5.mArticle5RedText.setVisibility(View.VISIBLE);
								articleView5.mArticle5RedText.setText("+" + mArticleSearchItem.get(i).point);
							}

							if (i == mArticleSearchItem.size() - 1) {
								articleView5.view1.setVisibility(View.GONE);
								articleView5.view2.setVisibility(View.VISIBLE);
							} else {
								articleView5.view1.setVisibility(View.VISIBLE);
								articleView5.view2.setVisibility(View.GONE);
							}
							articleView5.mUrl = mArticleSearchItem.get(i)
									.url;
							mArticleSearchLayout.addView(articleItem[i]);
						}
					} else {
						if (mArticleSearchItem.get(i).show_time
								.equals("1")) {
							ArticleView1 articleView1 = new ArticleView1();
							articleItem[i] = articleView1.mArticleView1;
							articleView1.mArticle1Title.setText(mArticleSearchItem
									.get(i).title.trim());
							articleView1.mArticle1Subtitle.setText(mArticleSearchItem
									.get(i).time);
							articleView1.mUrl = mArticleSearchItem
									.get(i).url;
							ImageLoaderManager.getInstance().displayImageForView(articleView1.mArticle1Pic,
									mArticleSearchItem.get(i).pic);
							if (mArticleSearchItem.get(i).zhiding.equals("1")) {
								articleView1.mArticle1Top.setVisibility(View.VISIBLE);
							} else {
								articleView1.mArticle1Top.setVisibility(View.INVISIBLE);
							}
							if (mArticleSearchItem.get(i).fraction == 0) {
								articleView1.mArticle1Red.setVisibility(View.VISIBLE);
							} else {
								articleView1.mArticle1Red.setVisibility(View.INVISIBLE);
							}
							if (mArticleSearchItem.get(i).point.equals("0")) {
								articleView1.mArticle1RedText.setVisibility(View.INVISIBLE);
								articleView1.mArticle1RedText.setVisibility(View.INVISIBLE);
							} else {
								articleView1.mArticle1RedText.setVisibility(View.VISIBLE);
								articleView1.mArticle1RedText.setText("+" + mArticleSearchItem.get(i).point);
							}
							if (i == mArticleSearchItem.size() - 1) {
								articleView1.view1.setVisibility(View.GONE);
								articleView1.view2.setVisibility(View.VISIBLE);
							} else {
								articleView1.view1.setVisibility(View.VISIBLE);
								articleView1.view2.setVisibility(View.GONE);
							}
							mArticleSearchLayout.addView(articleItem[i]);
						} else {
							ArticleView2 articleView2 = new ArticleView2();
							articleItem[i] = articleView2.mArticleView2;
							articleView2.mArticle2Title.setText(mArticleSearchItem
									.get(i).title.trim());
							ImageLoaderManager.getInstance().displayImageForView(articleView2.mArticle2Pic,
									mArticleSearchItem.get(i).pic);
							if (mArticleSearchItem.get(i).zhiding.equals("1")) {
								articleView2.mArticle2Top.setVisibility(View.VISIBLE);
							} else {
								articleView2.mArticle2Top.setVisibility(View.GONE);
							}
							if (mArticleSearchItem.get(i).fraction == 0) {
								articleView2.mArticle2Red.setVisibility(View.VISIBLE);
							} else {
								articleView2.mArticle2Red.setVisibility(View.INVISIBLE);
							}
							if (mArticleSearchItem.get(i).point.equals("0")) {
								articleView2.mArticle2RedText.setVisibility(View.INVISIBLE);
							} else {
								articleView2.mArticle2RedText.setVisibility(View.VISIBLE);
								articleView2.mArticle2RedText.setText("+" + mArticleSearchItem.get(i).point);
							}

							if (i == mArticleSearchItem.size() - 1) {
								articleView2.view1.setVisibility(View.GONE);
								articleView2.view2.setVisibility(View.VISIBLE);
							} else {
								articleView2.view1.setVisibility(View.VISIBLE);
								articleView2.view2.setVisibility(View.GONE);
							}
							articleView2.mUrl = mArticleSearchItem.get(i).url;
							mArticleSearchLayout.addView(articleItem[i]);
						}

					}
				}
			}

			// Tags continue from the search tag counter, so after a reset they equal indexes in
			// mArticleSearchItem.
			for (int i = addArticleSearchSrart; i < mArticleSearchItem.size(); i++) {
				articleItem[i].setTag(mArticleSearchItemNum);
				mArticleSearchItemNum++;
				// Same flow as the article row click, but it passes the search speak ids and
				// REQUEST_SPEAK_SEARCH so the result reruns the search, and it does not clear a
				// red marker.
				articleItem[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						try {
							int i = (Integer) view.getTag();
							mActiveItem = view;
							int interflag = 0;
							if (mTitle.equals("我的收藏"))
								interflag = 1;
							if (!TextUtils.isEmpty(mArticleSearchItem.get(i).speak_id) && !TextUtils.equals(mArticleSearchItem.get(i).speak_id, "0")) {
								String event = "";
								String url = mArticleSearchItem.get(i).url;
								try {
									if (url.indexOf("event=") != -1) {
										event = url.substring(url.indexOf("event=") + 6);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								Intent intent = new Intent(SolreNixActivityActivity.this, SolreNixSpeakActivity.class);
								intent.putStringArrayListExtra("com.solrenix.newapp.ui.activity.SpeakActivity.SPEAK_IDS", mSearchSpeakIdsList);
								intent.putExtra("com.solrenix.newapp.ui.activity.SpeakActivity.INTENT_SPEAK_ID", mArticleSearchItem.get(i).speak_id);
								intent.putExtra("com.solrenix.newapp.WebActivity.EVENT", event);
								startActivityForResult(intent, REQUEST_SPEAK_SEARCH);
							} else {
								Utils.openUrlResult(SolreNixActivityActivity.this,
										mArticleSearchItem.get(i).url,
										mArticleSearchItem.get(i).title, interflag, "0",
										mArticleSearchItem.get(i).title,
										mArticleSearchItem.get(i).pic);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
			// Set after the loop, so the next batch starts after the last rendered result.
			addArticleSearchSrart = mArticleSearchItem.size();
			// Footer rule as for articles: with 2 total pages, page 1 gets a footer because 2 > 1,
			// page 2 does not.
			if (mSearchTopPage > mSearchPage) {
				mSearchLoaditem = new LoadView();
				mArticleSearchLayout.addView(mSearchLoaditem.mLoadView);
				mSearchLoaditem.mLoadView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Inflates one notification row and keeps its text, line and red marker views; the caller sets
	 * mUrl and the texts.
	 */
	private class NotificationView {
		public TextView mNotificationText;
		public View mLine;
		public String mUrl;
		public ImageView mRed;
		public View mNotificationView;

		public NotificationView() {
			mNotificationView = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.solrenix_notification_activity_item, null);
			viewfinder();
		}

		public void viewfinder() {
			mNotificationText = (TextView) mNotificationView
					.findViewById(R.id.tittle);
			mLine = mNotificationView.findViewById(R.id.line);
			mRed = (ImageView) mNotificationView.findViewById(R.id.red);
		}
	}

	/**
	 * Holder for the picture-only row; view1 and view2 are the two bottom views switched for the
	 * last item.
	 */
	private class ArticleView4 {
		public ImageView mArticle4Pic;
		public ImageView mArticle4Red;
		public TextView mArticle4RedText;
		public String mUrl;
		public View view1;
		public View view2;
		public View mArticleView4;

		public ArticleView4() {
			mArticleView4 = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.solrenix_article_item_4, null);
			viewfinder();
		}

		public void viewfinder() {
			mArticle4Pic = (ImageView) mArticleView4.findViewById(R.id.pic);
			mArticle4Red = (ImageView) mArticleView4.findViewById(R.id.red);
			mArticle4RedText = (TextView) mArticleView4.findViewById(R.id.red_text);
			view1 = mArticleView4.findViewById(R.id.view1);
			view2 = mArticleView4.findViewById(R.id.view2);

		}
	}

	/**
	 * Holder for the row with a picture, a title and a subtitle that shows the time.
	 */
	private class ArticleView1 {
		public ImageView mArticle1Pic;
		public TextView mArticle1Title;
		public TextView mArticle1Subtitle;
		public ImageView mArticle1Top;
		public ImageView mArticle1Red;
		public TextView mArticle1RedText;
		public View view1;
		public View view2;
		public String mUrl;
		public View mArticleView1;

		public ArticleView1() {
			mArticleView1 = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.solrenix_article_item_1, null);
			viewfinder();
		}

		public void viewfinder() {
			mArticle1Pic = (ImageView) mArticleView1.findViewById(R.id.pic);
			mArticle1Title = (TextView) mArticleView1.findViewById(R.id.title);
			mArticle1Subtitle = (TextView) mArticleView1
					.findViewById(R.id.subtitle);
			mArticle1Top = (ImageView) mArticleView1
					.findViewById(R.id.topimage);
			mArticle1Red = (ImageView) mArticleView1.findViewById(R.id.red);
			mArticle1RedText = (TextView) mArticleView1.findViewById(R.id.red_text);
			view1 = mArticleView1.findViewById(R.id.view1);
			view2 = mArticleView1.findViewById(R.id.view2);
		}
	}

	/**
	 * Holder for the row with a picture and a title, without a time line.
	 */
	private class ArticleView2 {
		public ImageView mArticle2Pic;
		public TextView mArticle2Title;
		public ImageView mArticle2Top;
		public ImageView mArticle2Red;
		public TextView mArticle2RedText;
		public View view1;
		public View view2;
		public String mUrl;
		public View mArticleView2;

		public ArticleView2() {
			mArticleView2 = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.solrenix_article_item_2, null);
			viewfinder();
		}

		public void viewfinder() {
			mArticle2Pic = (ImageView) mArticleView2.findViewById(R.id.pic);
			mArticle2Title = (TextView) mArticleView2.findViewById(R.id.title);
			mArticle2Top = (ImageView) mArticleView2
					.findViewById(R.id.topimage);
			mArticle2Red = (ImageView) mArticleView2.findViewById(R.id.red);
			mArticle2RedText = (TextView) mArticleView2.findViewById(R.id.red_text);
			view1 = mArticleView2.findViewById(R.id.view1);
			view2 = mArticleView2.findViewById(R.id.view2);
		}
	}

	/**
	 * Holder for the text row with a time, used when pic is "0" and show_time is "1".
	 */
	private class ArticleView3 {
		public TextView mArticle3Title;
		public TextView mArticle3Time;
		public ImageView mArticle3Top;
		public ImageView mArticle3Red;
		public TextView mArticle3RedText;
		public View view1;
		public View view2;
		public String mUrl;
		public View mArticleView3;

		public ArticleView3() {
			mArticleView3 = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.solrenix_article_item_3, null);
			viewfinder();
		}

		public void viewfinder() {
			mArticle3Title = (TextView) mArticleView3.findViewById(R.id.title);
			mArticle3Time = (TextView) mArticleView3.findViewById(R.id.subtitle);
			mArticle3Top = (ImageView) mArticleView3
					.findViewById(R.id.topimage);
			mArticle3Red = (ImageView) mArticleView3.findViewById(R.id.red);
			mArticle3RedText = (TextView) mArticleView3.findViewById(R.id.red_text);
			view1 = mArticleView3.findViewById(R.id.view1);
			view2 = mArticleView3.findViewById(R.id.view2);
		}
	}

	/**
	 * Holder for the text-only row without a time.
	 */
	private class ArticleView5 {
		public ImageView mArticle5Top;
		public ImageView mArticle5Red;
		public TextView mArticle5RedText;
		public TextView mArticle5Title;
		public View view1;
		public View view2;
		public String mUrl;
		public View mArticleView5;

		public ArticleView5() {
			mArticleView5 = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.solrenix_article_item_5, null);
			viewfinder();
		}

		public void viewfinder() {
			mArticle5Red = (ImageView) mArticleView5.findViewById(R.id.red);
			mArticle5RedText = (TextView) mArticleView5.findViewById(R.id.red_text);
			mArticle5Title = (TextView) mArticleView5.findViewById(R.id.title);
			mArticle5Top = (ImageView) mArticleView5
					.findViewById(R.id.topimage);
			view1 = mArticleView5.findViewById(R.id.view1);
			view2 = mArticleView5.findViewById(R.id.view2);
		}
	}

	/**
	 * Holder for the speak row, with a wide and a square picture of which setArticleData shows
	 * one, plus a score block.
	 */
	private class ArticleView6 {
		private ImageView mArticle6Pic;
		private ImageView mArticle6PicSquare;
		private TextView mArticle6Score;
		private TextView mArticle6Title;
		private LinearLayout mArticle6ScoreLayout;
		public String mUrl = "";
		public View mArticleView6;

		public ArticleView6() {
			mArticleView6 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.solrenix_article_item_6, null);
			viewfinder();
		}

		public void viewfinder() {
			mArticle6Pic = (ImageView) mArticleView6.findViewById(R.id.iv_pic);
			mArticle6PicSquare = (ImageView) mArticleView6.findViewById(R.id.iv_pic_square);
			mArticle6Score = (TextView) mArticleView6.findViewById(R.id.tv_score);
			mArticle6Title = (TextView) mArticleView6.findViewById(R.id.tv_title);
			mArticle6ScoreLayout = (LinearLayout) mArticleView6.findViewById(R.id.score_layout);
		}
	}
	
	/**
	 * Serves the prebuilt banner ImageViews from mViews; the count follows mBannerList, so both
	 * lists must have the same size.
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mBannerList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Adds the prebuilt view for the position and returns it as the key object, which
		 * isViewFromObject matches by identity. The click opens the banner at the pager's current
		 * item, and a banner with an empty URL does nothing.
		 */
		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(mViews.get(position));
			mViews.get(position).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							try {
								int currentItem = mViewPager
										.getCurrentItem();
								if (!TextUtils.isEmpty(mBannerList.get(
										currentItem).url)) {
									Utils.openUrl(
											SolreNixActivityActivity.this,
											mBannerList.get(
													currentItem).url, mTitle, 0, "0", "", mBannerList.get(currentItem).pic);

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			return mViews.get(position);
		}

		/**
		 * Removes the view so the same ImageView can be added again when the pager re-creates that
		 * position.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);

		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		/**
		 * No adapter state is saved or restored; the banners come from the download on each start.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}

	/**
	 * Rebuilds the whole dot row on every page change, marking only the selected position.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			LayoutInflater inflater = getLayoutInflater();
			View pointon = inflater.inflate(R.layout.banner_point_on, null);
			View pointoff = inflater.inflate(R.layout.banner_point_off, null);
			mPointLayout.removeAllViews();
			mDots.clear();
			for (int i = 0; i < mBannerList.size(); i++) {
				if (i == position) {
					View view = new pointon().mPointon;
					mPointLayout.addView(view);
				} else {
					View view = new pointoff().mPointoff;
					mPointLayout.addView(view);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * Inflates one selected dot for the banner indicator row.
	 */
	private class pointon {
		public View mPointon;

		public pointon() {
			mPointon = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.banner_point_on, null);
		}
	}

	/**
	 * Inflates one unselected dot for the banner indicator row.
	 */
	private class pointoff {
		public View mPointoff;

		public pointoff() {
			mPointoff = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.banner_point_off, null);
		}
	}

	/**
	 * One banner parsed from the first array; empty strings stand for missing fields.
	 */
	public class Banner {
		public String pic="";
		public String url="";
		
	}

	/**
	 * One notification parsed from the second array; fraction defaults to 1, so a notification
	 * without that field shows no red marker.
	 */
	public class Notification {
		public String title="";
		public String time="";
		public int fraction=1;
		public String url="";
	}

	/**
	 * One article or search result; point and speak_id default to "0", so an item without them
	 * gets no score label and no speak row, and fraction defaults to 1, which hides the red
	 * marker.
	 */
	public class Article{
		public String page = "";
		public String title = "";
		public String zhiding = "";
		public String only_pic = "";
		public int fraction = 1;
		public String pic = "";
		public String point = "0";
		public String show_time = "";
		public String time = "";
		public String url = "";
        public int limittime = 0;
        public int people = 0;
		public String speak_id = "0";
		public int zheng = 0;
	}

	/**
	 * Runs on the executor thread, advances the banner index cyclically and posts an empty message
	 * so mTimerhandler moves the pager on the main thread; with 3 banners the index goes 1, 2, 0,
	 * 1.
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (mViewPager) {
				System.out.println("currentItem: " + mCurrentPicItem);
				mCurrentPicItem = (mCurrentPicItem + 1) % mViews.size();
				mTimerhandler.obtainMessage().sendToTarget();
			}
		}
	}
	
	/**
	 * The first scroll comes 1 second after start and then one every 5 seconds; a new
	 * single-thread executor is made on each start because onStop shuts the old one down.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		mTimerService = Executors.newSingleThreadScheduledExecutor();
		mTimerService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mTimerService.shutdown();
	}

	/**
	 * The context argument is not used; the keyboard is hidden for the window that holds the
	 * search box.
	 */
	public void closeKoard(Context context) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
	}

	/**
	 * Handles the speak screen, the notification screen and pages that report points with request
	 * code 0; several branches can run for one result because the checks are separate ifs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The speak screen reports with result code RESULT_SPEAK (20). The list is then reloaded
		// from page 1, and parseArticleJson resets the items and the start index once the reply
		// arrives.
		if (requestCode == REQUEST_SPEAK && resultCode == SolreNixSpeakActivity.RESULT_SPEAK) {
			mPage = 1;
			mTopPage = 1;
			mActivityResultRefresh = true;
			getArticlePage();
		}
		// A speak result from a search row reruns the current key from page 1, with the same reset
		// as a new search.
		if (requestCode == REQUEST_SPEAK_SEARCH && resultCode == SolreNixSpeakActivity.RESULT_SPEAK) {
			mArticleSearchLayout.removeAllViews();
			mImgClear.setVisibility(View.GONE);
			mSearchRefresh.setVisibility(View.VISIBLE);
			mArticleSearchItem = new ArrayList<Article>();
			addArticleSearchSrart = 0;
			mSearchPage = 1;
			mSearchTopPage = 1;
			mArticleSearchItemNum = 0;
			getArticleSearch();
		}
		// A result without data skips the notification and points branches.
		if (data != null) {
			if (resultCode == RESULT_NOTIFICATIONRED && requestCode == REQUEST_NOTIFICATIONRED) {
				String mpostions = data.getStringExtra(NOTIFICATIONNUM);
				if (!mpostions.equals("")) {
					int mposition = Integer.valueOf(mpostions);
					// Only positions 0 to 2 are handled; the child at that position has its red
					// marker hidden when it is a RelativeLayout.
					if (mposition >= 0 && mposition < 3) {
						getApplicationContext().getFilesDir().getAbsolutePath();
						Utils.getContentFromCacheFile(
								mCat + "notificationandbanner.json",
								getApplicationContext());
						View layout = mNotificationLayout
								.getChildAt(mposition);
						if (layout != null) {
							if (layout instanceof RelativeLayout) {
								ImageView redNum = (ImageView) mNotificationLayout
										.getChildAt(mposition)
										.findViewById(R.id.red);
								redNum.setVisibility(View.INVISIBLE);
							}
						}
					}
				}
			}else{
				// resultCode is taken as points earned: it is added to the total and subtracted
				// from the tapped row's point label. For example, if the label reads as 5 and
				// resultCode is 2, the label becomes "+3"; a resultCode of 5 or more hides it. Any
				// exception here is ignored.
				if(requestCode == 0){
					try {
						mPoints += resultCode;
						View view = mActiveItem;
						int i = (Integer) view.getTag();
						TextView redText = (TextView) view
								.findViewById(R.id.red_text);
						String pointString = redText.getText().toString();

						int point = Utils.getPointFromPointText(pointString);
						point = point - resultCode;

						if (redText.getVisibility() == View.VISIBLE) {
							if (point <= 0) {
								redText.setVisibility(View.GONE);
							} else {
								pointString = String.valueOf(point);
								redText.setText("+" + pointString);
							}
						}

						if (mArticleLayout.getVisibility() == View.VISIBLE) {// 文章
							mArticleItem.get(i).page.equals("1");
						}
					} catch (Exception e) {

					}
				}
			}
		}

	}

	/**
	 * Sum of the points reported back with request code 0; finish hands it to the caller as the
	 * result code.
	 */
	private int mPoints = 0;

	/**
	 * The result code is the points total, so a caller sees for example 5 after two pages reported
	 * 2 and 3.
	 */
	@Override
	public void finish() {
		setResult(mPoints);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
