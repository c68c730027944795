/*
 * Runs a search screen for articles. On start it shows a cached or downloaded logo, asks the
 * server for hot keywords and shows up to nine of them as tappable tags. A tag tap or the
 * keyboard's search action resets the paging state and calls getArticleSearch, which requests one
 * page of results. Each callback re-reads its cache file, parses it into Article objects and
 * appends one inflated row view per new item. Reaching the bottom of the scroll view requests the
 * next page while more pages remain. Tapping a row opens either the speak screen or a URL.
 */
package com.solrenix.lib.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib.lib_base.ocr.GlideCircleTransform;
import com.solrenix.lib.ui.speak.SolreNixSpeakActivity;
import com.solrenix.lib.ui.view.BorderScrollView;
import com.solrenix.lib.util.Utils;
import com.solrenix.lib_common_ui.BaseActivity;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are read and written on the UI thread, from lifecycle methods, view listeners and the
 * request callbacks. The paging fields below are reset together before each new search and
 * advanced together after each parsed page.
 */
public class SolreNixSearchActivity extends BaseActivity {
    private TextView mHotText;
    private LinearLayout mTagLayout;
    private TextView mTag1;
    private TextView mTag2;
    private TextView mTag3;
    private TextView mTag4;
    private TextView mTag5;
    private TextView mTag6;
    private TextView mTag7;
    private TextView mTag8;
    private TextView mTag9;
    private TextView mSearch;
    private ImageView mSearchRefresh;
    private ImageView mImgClear;
    private ImageView solrenix_image;
    /**
     * At most one hot-key request and one search request are kept; each new request cancels the
     * previous call stored here, and onDestroy cancels both.
     */
    private Call mTagCall;
    private Call mSearchCall;

    /**
     * One slot per tag view: mTagString[0] feeds mTag1 through mTagString[8] for mTag9. A slot
     * that is null or empty hides its tag view.
     */
    String[] mTagString = new String[9];
    private EditText mSearchEdit;
    private RelativeLayout mScreenLayout;

    private LinearLayout mArticleSearchLayout;
    private TextView mNoSearchText;
    private BorderScrollView mClerkScroll;
    /**
     * The row view tapped most recently; onActivityResult looks up its red_text child to lower the
     * credit shown on that row.
     */
    private View mActiveItem;
    /**
     * The keyword sent with every page request. It is also used to build the cache file name, so
     * the request and the later read use the same file.
     */
    private String mSearchKey = "";
    /**
     * Index in mArticleSearchItem of the first item that has no row view yet. setArticleSearchData
     * renders from here to the end of the list, then moves it to the list size.
     */
    private int addArticleSearchSrart = 0;
    /**
     * The next position number stored as a row's tag. It counts up with the rows, so each tag
     * equals that row's index in mArticleSearchItem, and a click handler uses it to find its
     * Article.
     */
    private int mArticleSearchItemNum = 0;
    /**
     * The page number the next request will ask for. It starts at 1 and goes up by one only after
     * a page parses successfully.
     */
    private int mSearchPage = 1;
    /**
     * The total page count from the last response's totalpage field. It is compared with
     * mSearchPage to decide whether to show a loading footer and whether scrolling to the bottom
     * fetches more.
     */
    private int mSearchTopPage = 1;
    /**
     * Cleared when a search request starts and set again when it succeeds or fails, so onBottom
     * cannot start a second request while one is pending.
     */
    private Boolean getSearchMoreMark = true;
    private boolean isSearchFinish = false;

    /**
     * Every Article parsed for the current keyword, in server order and across all loaded pages. A
     * new search replaces it with an empty list instead of clearing it.
     */
    private ArrayList<Article> mArticleSearchItem = new ArrayList<>();
    /**
     * Speak ids of the loaded results, in order, passed to the speak screen when a speak row is
     * tapped. It is cleared when page 1 is parsed and when the clear button is pressed.
     */
    private ArrayList<String> mSearchSpeakIdsList = new ArrayList<>();

    private DisplayImageOptions mOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.solrenix_home_search_activity);

        // The options cache images in memory and on disk. RGB_565 stores 2 bytes per pixel instead
        // of 4 for ARGB_8888, so bitmaps take half the memory but have no alpha.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).
                bitmapConfig(Bitmap.Config.RGB_565).build();
        mHotText = (TextView) findViewById(R.id.hot_text);
        mTagLayout = (LinearLayout) findViewById(R.id.tag_layout);
        mTag1 = (TextView) findViewById(R.id.tag_text_1);
        mTag2 = (TextView) findViewById(R.id.tag_text_2);
        mTag3 = (TextView) findViewById(R.id.tag_text_3);
        mTag4 = (TextView) findViewById(R.id.tag_text_4);
        mTag5 = (TextView) findViewById(R.id.tag_text_5);
        mTag6 = (TextView) findViewById(R.id.tag_text_6);
        mTag7 = (TextView) findViewById(R.id.tag_text_7);
        mTag8 = (TextView) findViewById(R.id.tag_text_8);
        mTag9 = (TextView) findViewById(R.id.tag_text_9);


        solrenix_image = (ImageView) findViewById(R.id.solrenix_image);
        // The logo URL is read from the preferences file shown here. If the value is empty, no
        // branch below runs and the view keeps the image set in its layout.
        SharedPreferences mPreferences = getSharedPreferences("ImagePageActivity", MODE_PRIVATE);
        String logo_url = mPreferences.getString("logo_url", "");
        if (!TextUtils.isEmpty(logo_url)) {
            // The cached logo file is named after the URL itself plus ".jpg" and sits in the app's
            // private files directory.
            String lastCachelogoPicPath = getApplicationContext().getFilesDir().getAbsolutePath() + "/" + logo_url + ".jpg";
            File lastCachelogoPic = new File(lastCachelogoPicPath);
            // A cached file is decoded directly, which avoids a network load; otherwise the image
            // loader fetches the URL.
            if (lastCachelogoPic.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(lastCachelogoPicPath);
                solrenix_image.setImageBitmap(bitmap);
            } else {
                try {
                    // The listener swaps in the bundled logo drawable until loading completes or
                    // when it fails.
                    ImageLoader.getInstance().displayImage(logo_url, solrenix_image, mOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // The tag holds the URL last loaded into this view. The placeholder is
                            // shown only when the tag is empty or differs from the URL about to
                            // load, so reloading the same URL does not flash the placeholder.
                            String tagUrl = (String) view.getTag();
                            if (TextUtils.isEmpty(tagUrl) || !tagUrl.equals(imageUri)) {
                                ((ImageView) view).setImageResource(R.drawable.solrenix);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            ((ImageView) view).setImageResource(R.drawable.solrenix);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Recording the URL here is what lets onLoadingStarted skip the
                            // placeholder the next time the same URL loads.
                            view.setTag(imageUri);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } catch (OutOfMemoryError e) {
                    // On OutOfMemoryError the code asks for garbage collection, empties the image
                    // loader's disk cache and falls back to the bundled logo.
                    System.gc();
                    ImageLoader.getInstance().clearDiskCache();
                    solrenix_image.setImageResource(R.drawable.solrenix);
                }
            }
        }
        // Each of the nine tag listeners does the same thing for its own view: it uses the tag
        // text as the key, resets the list, row count and paging fields to their first-page state,
        // then searches. setText runs before getArticleSearch on purpose. It fires the text
        // watcher, which hides the tags and the refresh icon, and getArticleSearch then shows the
        // refresh icon again. In the reverse order the icon would stay hidden.
        mTag1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchKey = mTag1.getText().toString();
                mSearchEdit.setText(mTag1.getText().toString());
                mArticleSearchLayout.removeAllViews();
                mArticleSearchItem = new ArrayList<>();
                addArticleSearchSrart = 0;
                mSearchPage = 1;
                mSearchTopPage = 1;
                mArticleSearchItemNum = 0;
                getArticleSearch();
            }
        });
        mTag2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchKey = mTag2.getText().toString();
                mSearchEdit.setText(mTag2.getText().toString());
                mArticleSearchLayout.removeAllViews();
                mArticleSearchItem = new ArrayList<>();
                addArticleSearchSrart = 0;
                mSearchPage = 1;
                mSearchTopPage = 1;
                mArticleSearchItemNum = 0;
                getArticleSearch();
            }
        });
        mTag3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchKey = mTag3.getText().toString();
                mSearchEdit.setText(mTag3.getText().toString());
                mArticleSearchLayout.removeAllViews();
                mArticleSearchItem = new ArrayList<>();
                addArticleSearchSrart = 0;
                mSearchPage = 1;
                mSearchTopPage = 1;
                mArticleSearchItemNum = 0;
                getArticleSearch();
            }
        });
        mTag4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchKey = mTag4.getText().toString();
                mSearchEdit.setText(mTag4.getText().toString());
                mArticleSearchLayout.removeAllViews();
                mArticleSearchItem = new ArrayList<>();
                addArticleSearchSrart = 0;
                mSearchPage = 1;
                mSearchTopPage = 1;
                mArticleSearchItemNum = 0;
                getArticleSearch();
            }
        });
        mTag5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchKey = mTag5.getText().toString();
                mSearchEdit.setText(mTag5.getText().toString());
                mArticleSearchLayout.removeAllViews();
                mArticleSearchItem = new ArrayList<>();
                addArticleSearchSrart = 0;
                mSearchPage = 1;
                mSearchTopPage = 1;
                mArticleSearchItemNum = 0;
                getArticleSearch();
            }
        });
        mTag6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchKey = mTag6.getText().toString();
                mSearchEdit.setText(mTag6.getText().toString());
                mArticleSearchLayout.removeAllViews();
                mArticleSearchItem = new ArrayList<>();
                addArticleSearchSrart = 0;
                mSearchPage = 1;
                mSearchTopPage = 1;
                mArticleSearchItemNum = 0;
                getArticleSearch();
            }
        });
        mTag7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchKey = mTag7.getText().toString();
                mSearchEdit.setText(mTag7.getText().toString());
                mArticleSearchLayout.removeAllViews();
                mArticleSearchItem = new ArrayList<>();
                addArticleSearchSrart = 0;
                mSearchPage = 1;
                mSearchTopPage = 1;
                mArticleSearchItemNum = 0;
                getArticleSearch();
            }
        });
        mTag8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchKey = mTag8.getText().toString();
                mSearchEdit.setText(mTag8.getText().toString());
                mArticleSearchLayout.removeAllViews();
                mArticleSearchItem = new ArrayList<>();
                addArticleSearchSrart = 0;
                mSearchPage = 1;
                mSearchTopPage = 1;
                mArticleSearchItemNum = 0;
                getArticleSearch();
            }
        });
        mTag9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchKey = mTag9.getText().toString();
                mSearchEdit.setText(mTag9.getText().toString());
                mArticleSearchLayout.removeAllViews();
                mArticleSearchItem = new ArrayList<>();
                addArticleSearchSrart = 0;
                mSearchPage = 1;
                mSearchTopPage = 1;
                mArticleSearchItemNum = 0;
                getArticleSearch();
            }
        });

        mSearchRefresh = (ImageView) findViewById(R.id.searchrefresh_image);
        mImgClear = (ImageView) findViewById(R.id.imgClear);
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        // Only IME_ACTION_SEARCH is handled; returning false for other actions leaves them to the
        // default editor behaviour.
        mSearchEdit.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mSearchEdit.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The focused view's window token is used here, unlike closeSoftKeyboard,
                    // which uses the edit field's token.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mSearchKey = mSearchEdit.getText().toString();
                    // An empty key does not reset the list or start a request; the user gets a
                    // short toast asking for input instead.
                    if (!TextUtils.isEmpty(mSearchKey)) {
                        mArticleSearchLayout.removeAllViews();
                        mArticleSearchItem = new ArrayList<>();
                        addArticleSearchSrart = 0;
                        mSearchPage = 1;
                        mSearchTopPage = 1;
                        mArticleSearchItemNum = 0;
                        getArticleSearch();
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }

                    // Returning true tells the editor the search action was consumed.
                    return true;
                }
                return false;
            }
        });
        mArticleSearchLayout = (LinearLayout) findViewById(R.id.article_search_layout);
        mNoSearchText = (TextView) findViewById(R.id.nosearch_text);

        mImgClear = (ImageView) findViewById(R.id.imgClear);
        // Clearing the text also hides the result list, scroll view and "no results" text. The
        // watcher then reacts to the empty text by showing the hot tags again. Speak ids are
        // cleared too, while mArticleSearchItem and the paging fields stay as they are until the
        // next search resets them.
        mImgClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsTool.showSoftKeyboard(SolreNixSearchActivity.this, mSearchEdit);
                mSearchEdit.setText("");
                mImgClear.setVisibility(View.GONE);
                mArticleSearchLayout.setVisibility(View.GONE);
                mClerkScroll.setVisibility(View.GONE);
                mNoSearchText.setVisibility(View.GONE);
                if (mSearchSpeakIdsList != null) {
                    mSearchSpeakIdsList.clear();
                }
            }
        });

        // Only onTextChanged does any work. It toggles between the tag view (empty text) and the
        // result view (any text). It runs for typing, for the clear button and for the setText
        // calls made by tag clicks.
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides every result-related view and re-reads the cached hot tags
                // through showSearchTags, so the tags reappear without a new request.
                if ("".equals(mSearchEdit.getText().toString())) {
                    mImgClear.setVisibility(View.GONE);
                    mArticleSearchLayout.setVisibility(View.GONE);
                    mClerkScroll.setVisibility(View.GONE);
                    mNoSearchText.setVisibility(View.GONE);
                    showSearchTags();
                } else {
                    mImgClear.setVisibility(View.VISIBLE);
                    mHotText.setVisibility(View.GONE);
                    mTagLayout.setVisibility(View.GONE);
                }
                // Any text change hides the refresh icon; getArticleSearch is the only place that
                // shows it.
                mSearchRefresh.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mClerkScroll = (BorderScrollView) findViewById(R.id.content_scroll);
        mClerkScroll.getRootView();
        // Only the bottom edge is used; onTop is empty.
        mClerkScroll.setOnBorderListener(new BorderScrollView.OnBorderListener() {

            @Override
            public void onTop() {
            }

            @Override
            public void onBottom() {
                // More results load only when no request is pending and pages remain. For example,
                // with totalpage 3, after page 1 mSearchPage becomes 2, so 3 >= 2 loads page 2.
                // After page 3 it becomes 4, so 3 >= 4 is false and scrolling stops requesting.
                if (getSearchMoreMark && mSearchTopPage >= mSearchPage) {
                    getArticleSearch();
                }
            }
        });
        mScreenLayout = (RelativeLayout) findViewById(R.id.content_layout);
        // Any down, move or up touch on the content area hides the keyboard. Returning false lets
        // the touch still reach child views.
        mScreenLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        closeSoftKeyboard();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        closeSoftKeyboard();
                        break;
                    case MotionEvent.ACTION_UP:
                        closeSoftKeyboard();
                        break;
                }
                return false;
            }
        });
        mSearch = (TextView) findViewById(R.id.tosearch_text);
        // This text view closes the screen rather than starting a search; finish() is overridden
        // below to add a fade transition.
        mSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftKeyboard();
                SolreNixSearchActivity.this.finish();
            }
        });

        // The hot-key request starts first, then the keyboard is opened on the edit field so the
        // user can type at once.
        startAllLoading();
        UtilsTool.showSoftKeyboard(this, mSearchEdit);
    }

    /**
     * Hides the keyboard using the search field's window token. It is called from touches, the
     * close button and after a page loads.
     */
    public void closeSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
    }

    /**
     * Fetches the hot keywords with the app version and user name from Constant. Any earlier
     * hot-key call is cancelled first so that only one is outstanding.
     */
    private void startAllLoading() {
        if (mTagCall != null) {
            mTagCall.cancel();
        }
        String requestUrl = "https://api.search-service.example/wap/w.php?action=get_hotkeys&version=" + Constant.mVersion
                + "&member_phone=" + Constant.mUserName;
        String localCacheDir = getFilesDir().getAbsolutePath();

        // The response goes to searchtagdownload.json in the files directory. The success handler
        // ignores result and reads that cache file back through showSearchTags.
        mTagCall = MyOkHttp.requestGetBySyn(SolreNixSearchActivity.this, requestUrl, localCacheDir + "/searchtagdownload.json", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                showSearchTags();
            }

            // A failed request changes nothing; the tags keep whatever they last showed.
            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**
     * Reads the cached hot-key file and, if it parses as JSON, fills mTagString and updates the
     * tag views. Invalid or missing content leaves the tags unchanged.
     */
    private void showSearchTags() {
        String searchTagPath = Utils.getContentFromCacheFile("searchtagdownload.json", getApplicationContext());
        if (isJson(searchTagPath)) {
            parseTagJson(searchTagPath);
            setTagString();
        }
    }

    /**
     * Requests page mSearchPage for mSearchKey. The callers set both beforehand: a new search
     * resets them to page 1, and onBottom uses the page left by the last success. While the
     * request runs, the refresh icon is shown and the clear icon and "no results" text are hidden.
     */
    private void getArticleSearch() {
        // Blocks onBottom from starting another request until this one reports success or failure.
        getSearchMoreMark = false;
        mNoSearchText.setVisibility(View.GONE);
        mImgClear.setVisibility(View.GONE);
        mSearchRefresh.setVisibility(View.VISIBLE);

        // Cancelling the previous search call means a tap on a new tag replaces a request still in
        // progress for an older key.
        if (mSearchCall != null) {
            mSearchCall.cancel();
        }

        String localCacheDir = getApplicationContext().getFilesDir().getAbsolutePath();
        // Only the key is URL-encoded; the version and user name come from Constant and are added
        // as they are.
        String requestUrl = "https://api.search-service.example/wap/w.php?action=search_key&page=" + mSearchPage
                + "&version=" + Constant.mVersion + "&member_phone=" + Constant.mUserName + "&key=" + Uri.encode(mSearchKey);
        // Each keyword has its own cache file, so results for different keys do not overwrite each
        // other.
        mSearchCall = MyOkHttp.requestGetBySyn(SolreNixSearchActivity.this, requestUrl, localCacheDir + "/" + getSearchCacheFileName(mSearchKey), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // For later pages, the loading footer added under the previous page is hidden
                // before the new rows are appended below it.
                if (mSearchPage > 1) {
                    if (mSearchLoaditem != null)
                        mSearchLoaditem.mLoadView.setVisibility(View.GONE);
                }

                // The body is read from the key's cache file rather than from result. Reading
                // mSearchKey again here uses the key current when the callback runs.
                String articleSearchPath = Utils.getContentFromCacheFile(getSearchCacheFileName(mSearchKey), getApplicationContext());
                // On false (bad JSON or a keyword that no longer matches the edit text) nothing is
                // rendered and the page number does not advance.
                if (parseArticleSearchJson(articleSearchPath)) {
                    setArticleSearchData();
                    mArticleSearchLayout.setVisibility(View.VISIBLE);
                    mClerkScroll.setVisibility(View.VISIBLE);
                    mSearchRefresh.setVisibility(View.GONE);
                    mImgClear.setVisibility(View.VISIBLE);
                    // The page number advances only after rendering, so setArticleSearchData
                    // compares mSearchTopPage with the page just loaded.
                    mSearchPage++;
                    getSearchMoreMark = true;
                    closeSoftKeyboard();
                }
            }

            // On failure the refresh icon is hidden and loading is unblocked. The page number is
            // unchanged, so the next onBottom retries the same page.
            @Override
            public void onReqFailed(String errorMsg) {
                mSearchRefresh.setVisibility(View.GONE);
                mImgClear.setVisibility(View.VISIBLE);
                getSearchMoreMark = true;
            }
        });
    }

    /**
     * Builds the per-key cache file name. For example, the key "a b" is encoded to "a%20b", giving
     * "articlea%20b.json".
     */
    private static String getSearchCacheFileName(String key) {
        return "article" + Uri.encode(key) + ".json";
    }

    /**
     * Parses one page of results into mArticleSearchItem and also updates mSearchTopPage and
     * mSearchSpeakIdsList. Returns true when the page was accepted, and false after a
     * JSONException or when the response's keyword differs from the current edit text.
     */
    private Boolean parseArticleSearchJson(String path) {
        try {
            JSONObject jsonAll = new JSONObject(path);
            // The member level is stored through Utils.saveUserLevel whenever the response carries
            // it.
            if (jsonAll.has("member_level")) {
                String level = jsonAll.getString("member_level");
                Utils.saveUserLevel(level, getApplicationContext());

            }
            // A response for an older keyword is dropped so its rows are not mixed into the
            // current list. The check compares against the edit text, which tag clicks also set,
            // so tag searches match.
            if (jsonAll.has("keyword")) {
                String keyWordSearch = jsonAll.getString("keyword");

                if (!mSearchEdit.getText().toString().equals(keyWordSearch)) {
                    return false;
                }

            }
            // If totalpage is absent, mSearchTopPage keeps its earlier value (1 right after a
            // reset).
            if (jsonAll.has("totalpage")) {
                mSearchTopPage = jsonAll.getInt("totalpage");
            }
            if (jsonAll.has("detail")) {
                // The speak id list restarts with page 1. Later pages append to it, so it follows
                // the same order as mArticleSearchItem.
                if (mSearchPage == 1) {
                    mSearchSpeakIdsList.clear();
                }
                String detail = jsonAll.getString("detail");
                JSONArray mArticlesJson = new JSONArray(detail);
                for (int i = 0; i < mArticlesJson.length(); i++) {
                    JSONObject articlesJson = mArticlesJson.getJSONObject(i);
                    Article mArticle = new Article();
                    if (articlesJson.has("title")) {
                        mArticle.title = articlesJson.getString("title");
                    }
                    if (articlesJson.has("zhiding")) {
                        mArticle.zhiding = articlesJson.getString("zhiding");
                    }
                    if (articlesJson.has("only_pic")) {
                        mArticle.only_pic = articlesJson.getString("only_pic");
                    }
                    if (articlesJson.has("pic")) {
                        mArticle.pic = UtilsTool.getFinalPicUrl(articlesJson.getString("pic"));
                    }
                    if (articlesJson.has("url")) {
                        mArticle.url = articlesJson.getString("url");
                    }
                    if (articlesJson.has("fraction")) {
                        mArticle.fraction = articlesJson.getInt("fraction");
                    }
                    if (articlesJson.has("people")) {
                        mArticle.people = articlesJson.getInt("people");
                    }
                    if (articlesJson.has("limittime")) {
                        mArticle.limittime = articlesJson.getInt("limittime");
                    }
                    // point is read only when limittime or people is above 0. Otherwise it stays
                    // "0" and every row type hides its credit badge. For example, limittime 0,
                    // people 0 and point "5" still shows no badge.
                    if (mArticle.limittime > 0 || mArticle.people > 0) {
                        if (articlesJson.has("point")) {
                            mArticle.point = articlesJson.getString("point");
                        }
                    }
                    if (articlesJson.has("show_time")) {
                        mArticle.show_time = articlesJson.getString("show_time");
                    }
                    if (articlesJson.has("time")) {
                        mArticle.time = articlesJson.getString("time");
                    }
                    // Only ids that are non-empty and not "0" go into the list;
                    // setArticleSearchData applies the same test when it picks the speak row
                    // layout.
                    if (articlesJson.has("speak_id")) {
                        mArticle.speak_id = articlesJson.getString("speak_id");
                        if (!TextUtils.isEmpty(mArticle.speak_id) && !TextUtils.equals(mArticle.speak_id, "0")) {
                            mSearchSpeakIdsList.add(mArticle.speak_id);
                        }
                    }
                    // Each parsed item is appended whether or not its fields were present; missing
                    // fields keep the Article defaults.
                    mArticleSearchItem.add(mArticle);
                }
            }
        } catch (JSONException e) {
            // A JSON error also unblocks loading and hides the refresh icon, like a network
            // failure. Items parsed before the error remain in the list.
            mSearchRefresh.setVisibility(View.GONE);
            mImgClear.setVisibility(View.VISIBLE);
            getSearchMoreMark = true;
            Toast.makeText(getApplicationContext(), "搜索失败", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The footer appended after the most recent page when more pages remain; the next successful
     * response hides it.
     */
    LoadView mSearchLoaditem;

    /**
     * Appends row views for the items from addArticleSearchSrart onward and wires their clicks. If
     * the whole list is empty it only shows the "no results" text. The layout is chosen per item
     * by the branches below.
     */
    private void setArticleSearchData() {
        // The empty check looks at the whole list, not only the new page, so a later empty page
        // after earlier results renders nothing new.
        if (mArticleSearchItem.size() == 0) {
            mNoSearchText.setVisibility(View.VISIBLE);
            mArticleSearchLayout.setVisibility(View.VISIBLE);
            mClerkScroll.setVisibility(View.VISIBLE);
        } else {
            mArticleSearchLayout.setVisibility(View.VISIBLE);
            mClerkScroll.setVisibility(View.VISIBLE);
            // The array spans the whole list, but only indices from addArticleSearchSrart are
            // filled. The second loop reads only those indices.
            final View[] tempView = new View[mArticleSearchItem.size()];
            // Layout choice, checked in order: a speak id gives item 6; else only_pic "1" gives
            // item 4; else a pic other than "0" gives item 1 when show_time is "1", or item 2;
            // with pic "0", show_time "1" gives item 3, otherwise item 5.
            for (int i = addArticleSearchSrart; i < mArticleSearchItem.size(); i++) {
                // Speak rows load their picture through ImageLoaderManager with the same
                // placeholder drawable for loading and error. Their credit area is hidden when
                // point is "0".
                if (!TextUtils.isEmpty(mArticleSearchItem.get(i).speak_id) && !TextUtils.equals(mArticleSearchItem.get(i).speak_id, "0")) {
                    ArticleView6 item = new ArticleView6();
                    tempView[i] = item.mArticleView6;
                    GlideCircleTransform glideCircleTransform = new GlideCircleTransform(this, Color.parseColor("#00000000"), YDDisplayHelper.dp2px(5));
                    glideCircleTransform.setExceptCorner(false, false, false, false);
                    ImageLoaderManager.getInstance().displayImageForView(item.mArticle6Pic, mArticleSearchItem.get(i).pic, R.drawable.public_loader_210_120, R.drawable.public_loader_210_120, glideCircleTransform);
                    item.mUrl = mArticleSearchItem.get(i).url;
                    item.mArticle6Title.setText(mArticleSearchItem.get(i).title);
                    // With the default "0" the score layout is hidden; any other value is shown
                    // followed by the credit suffix.
                    if (mArticleSearchItem.get(i).point.equals("0")) {
                        item.mArticle6ScoreLayout.setVisibility(View.GONE);
                    } else {
                        item.mArticle6ScoreLayout.setVisibility(View.VISIBLE);
                        item.mArticle6Score.setText(mArticleSearchItem.get(i).point + "学分");
                    }

                    mArticleSearchLayout.addView(tempView[i]);

                } else if (mArticleSearchItem.get(i).only_pic.equals("1")) {
                    ArticleView4 item = new ArticleView4();
                    tempView[i] = item.mArticleView4;
                    try {
                        ImageLoader.getInstance().displayImage(mArticleSearchItem.get(i).pic, item.mArticle4Pic, mOptions);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        ImageLoader.getInstance().clearDiskCache();
                        ImageLoader.getInstance().displayImage("", item.mArticle4Pic, mOptions);
                    }
                    item.mUrl = mArticleSearchItem.get(i).url;

                    // fraction 0 shows the red marker; the default 1 hides it with INVISIBLE, so
                    // the row keeps its space.
                    if (mArticleSearchItem.get(i).fraction == 0) {
                        item.mArticle4Red.setVisibility(View.VISIBLE);
                    } else {
                        item.mArticle4Red.setVisibility(View.INVISIBLE);
                    }
                    if (mArticleSearchItem.get(i).point.equals("0")) {
                        item.mArticle4RedText.setVisibility(View.INVISIBLE);
                    } else {
                        item.mArticle4RedText.setVisibility(View.VISIBLE);
                        item.mArticle4RedText.setText("+" + mArticleSearchItem.get(i).point);
                    }
                    // The last item of the list as it is now shows view2 instead of view1; the
                    // same swap is repeated in each of the other row types.
                    if (i == mArticleSearchItem.size() - 1) {
                        item.view1.setVisibility(View.GONE);
                        item.view2.setVisibility(View.VISIBLE);
                    } else {
                        item.view1.setVisibility(View.VISIBLE);
                        item.view2.setVisibility(View.GONE);
                    }
                    mArticleSearchLayout.addView(tempView[i]);

                } else {
                    // pic "0" means the row has no picture; that case is handled by the text-only
                    // item 3 and item 5 layouts further down.
                    if (!mArticleSearchItem.get(i).pic.equals("0")) {
                        if (mArticleSearchItem.get(i).show_time.equals("1")) {
                            ArticleView1 item = new ArticleView1();
                            tempView[i] = item.mArticleView1;
                            item.mArticle1Title.setText(mArticleSearchItem.get(i).title.trim());
                            item.mArticle1Subtitle.setText(mArticleSearchItem.get(i).time);
                            item.mUrl = mArticleSearchItem.get(i).url;
                            try {
                                ImageLoader.getInstance().displayImage(mArticleSearchItem.get(i).pic, item.mArticle1Pic, mOptions);
                            } catch (OutOfMemoryError e) {
                                System.gc();
                                ImageLoader.getInstance().clearDiskCache();
                                ImageLoader.getInstance().displayImage("", item.mArticle1Pic, mOptions);
                            }
                            if (mArticleSearchItem.get(i).zhiding.equals("1")) {
                                item.mArticle1Top.setVisibility(View.VISIBLE);
                            } else {
                                item.mArticle1Top.setVisibility(View.INVISIBLE);
                            }
                            if (mArticleSearchItem.get(i).fraction == 0) {
                                item.mArticle1Red.setVisibility(View.VISIBLE);
                            } else {
                                item.mArticle1Red.setVisibility(View.INVISIBLE);
                            }
                            if (mArticleSearchItem.get(i).point.equals("0")) {
                                item.mArticle1RedText.setVisibility(View.INVISIBLE);
                            } else {
                                item.mArticle1RedText.setVisibility(View.VISIBLE);
                                item.mArticle1RedText.setText("+" + mArticleSearchItem.get(i).point);
                            }
                            if (i == mArticleSearchItem.size() - 1) {
                                item.view1.setVisibility(View.GONE);
                                item.view2.setVisibility(View.VISIBLE);
                            } else {
                                item.view1.setVisibility(View.VISIBLE);
                                item.view2.setVisibility(View.GONE);
                            }
                            mArticleSearchLayout.addView(tempView[i]);
                        } else {
                            ArticleView2 item = new ArticleView2();
                            tempView[i] = item.mArticleView2;
                            item.mArticle2Title.setText(mArticleSearchItem.get(i).title.trim());
                            try {
                                ImageLoader.getInstance().displayImage(mArticleSearchItem.get(i).pic, item.mArticle2Pic, mOptions);
                            } catch (OutOfMemoryError e) {
                                System.gc();
                                ImageLoader.getInstance().clearDiskCache();
                                ImageLoader.getInstance().displayImage("", item.mArticle2Pic, mOptions);
                            }
                            if (mArticleSearchItem.get(i).zhiding.equals("1")) {
                                item.mArticle2Top.setVisibility(View.VISIBLE);
                            } else {
                                item.mArticle2Top.setVisibility(View.GONE);
                            }
                            if (mArticleSearchItem.get(i).fraction == 0) {
                                item.mArticle2Red.setVisibility(View.VISIBLE);
                            } else {
                                item.mArticle2Red.setVisibility(View.INVISIBLE);
                            }
                            if (mArticleSearchItem.get(i).point.equals("0")) {
                                item.mArticle2RedText.setVisibility(View.INVISIBLE);
                            } else {
                                item.mArticle2RedText.setVisibility(View.VISIBLE);
                                item.mArticle2RedText.setText("+" + mArticleSearchItem.get(i).point);
                            }
                            if (i == mArticleSearchItem.size() - 1) {
                                item.view1.setVisibility(View.GONE);
                                item.view2.setVisibility(View.VISIBLE);
                            } else {
                                item.view1.setVisibility(View.VISIBLE);
                                item.view2.setVisibility(View.GONE);
                            }
                            item.mUrl = mArticleSearchItem.get(i).url;
                            mArticleSearchLayout.addView(tempView[i]);
                        }

                    } else {
                        if (mArticleSearchItem.get(i).show_time.equals("1")) {
                            ArticleView3 item = new ArticleView3();
                            tempView[i] = item.mArticleView3;
                            item.mArticle3Title.setText(mArticleSearchItem.get(i).title.trim());
                            item.mArticle3Time.setText(mArticleSearchItem.get(i).time);
                            if (mArticleSearchItem.get(i).zhiding.equals("1")) {
                                item.mArticle3Top.setVisibility(View.VISIBLE);
                            } else {
                                item.mArticle3Top.setVisibility(View.INVISIBLE);
                            }
                            if (mArticleSearchItem.get(i).fraction == 0) {
                                item.mArticle3Red.setVisibility(View.VISIBLE);
                            } else {
                                item.mArticle3Red.setVisibility(View.INVISIBLE);
                            }
                            if (mArticleSearchItem.get(i).point.equals("0")) {
                                item.mArticle3RedText.setVisibility(View.INVISIBLE);
                            } else {
                                item.mArticle3RedText.setVisibility(View.VISIBLE);
                                item.mArticle3RedText.setText("+" + mArticleSearchItem.get(i).point);
                            }
                            if (i == mArticleSearchItem.size() - 1) {
                                item.view1.setVisibility(View.GONE);
                                item.view2.setVisibility(View.VISIBLE);
                            } else {
                                item.view1.setVisibility(View.VISIBLE);
                                item.view2.setVisibility(View.GONE);
                            }
                            item.mUrl = mArticleSearchItem.get(i).url;
                            mArticleSearchLayout.addView(tempView[i]);
                        } else {
                            ArticleView5 item = new ArticleView5();
                            tempView[i] = item.mArticleView5;
                            item.mArticle5Title.setText(mArticleSearchItem.get(i).title.trim());
                            if (mArticleSearchItem.get(i).zhiding.equals("1")) {
                                item.mArticle5Top.setVisibility(View.VISIBLE);
                            } else {
                                item.mArticle5Top.setVisibility(View.GONE);
                            }
                            if (mArticleSearchItem.get(i).fraction == 0) {
                                item.mArticle5Red.setVisibility(View.VISIBLE);
                            } else {
                                item.mArticle5Red.setVisibility(View.INVISIBLE);
                            }
                            if (mArticleSearchItem.get(i).point.equals("0")) {
                                item.mArticle5RedText.setVisibility(View.INVISIBLE);
                            } else {
                                item.mArticle5RedText.setVisibility(View.VISIBLE);
                                item.mArticle5RedText.setText("+" + mArticleSearchItem.get(i).point);
                            }
                            if (i == mArticleSearchItem.size() - 1) {
                                item.view1.setVisibility(View.GONE);
                                item.view2.setVisibility(View.VISIBLE);
                            } else {
                                item.view1.setVisibility(View.VISIBLE);
                                item.view2.setVisibility(View.GONE);
                            }
                            item.mUrl = mArticleSearchItem.get(i).url;
                            mArticleSearchLayout.addView(tempView[i]);
                        }

                    }
                }

            }
            // Tags are given in list order starting from the current count. Because the list and
            // mArticleSearchItemNum are reset together, a row's tag equals its index, which the
            // click handler uses to look up its Article.
            for (int i = addArticleSearchSrart; i < mArticleSearchItem.size(); i++) {
                tempView[i].setTag(mArticleSearchItemNum);
                mArticleSearchItemNum++;
                tempView[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is an index into the current mArticleSearchItem, and mActiveItem
                        // remembers the row for onActivityResult.
                        int pos = (Integer) v.getTag();
                        mActiveItem = v;
                        if (!TextUtils.isEmpty(mArticleSearchItem.get(pos).speak_id) && !TextUtils.equals(mArticleSearchItem.get(pos).speak_id, "0")) {
                            String event = "";
                            String hotUrl = mArticleSearchItem.get(pos).url;
                            try {
                                // Everything after the first "event=" is passed on. For example, a
                                // URL ending in "?event=abc&x=1" gives "abc&x=1", and a URL
                                // without it gives "".
                                if (hotUrl.indexOf("event=") != -1) {
                                    event = hotUrl.substring(hotUrl.indexOf("event=") + 6);//将event=后面的字符串取出来
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(SolreNixSearchActivity.this, SolreNixSpeakActivity.class);
                            // The speak screen gets all speak ids loaded so far plus the tapped id
                            // and event value, under the extra keys shown.
                            intent.putStringArrayListExtra("com.solrenix.newapp.ui.activity.SpeakActivity.SPEAK_IDS", mSearchSpeakIdsList);
                            intent.putExtra("com.solrenix.newapp.ui.activity.SpeakActivity.INTENT_SPEAK_ID", mArticleSearchItem.get(pos).speak_id);
                            intent.putExtra("com.solrenix.newapp.WebActivity.EVENT", event);
                            startActivity(intent);
                        } else {
                            // Rows without a speak id open their URL through Utils.openUrlResult,
                            // together with the title and picture.
                            Utils.openUrlResult(SolreNixSearchActivity.this, mArticleSearchItem.get(pos).url, "",
                                    0, "0", mArticleSearchItem.get(pos).title, mArticleSearchItem.get(pos).pic);
                        }
                    }
                });
            }
            // Marks every current item as rendered so the next page's call starts after them.
            addArticleSearchSrart = mArticleSearchItem.size();

            // The footer is added when more pages exist after the one just rendered. With
            // totalpage 3: page 1 and page 2 each add a footer (3 > 1, 3 > 2), but page 3 does not
            // (3 > 3 is false).
            if (mSearchTopPage > mSearchPage) {
                mSearchLoaditem = new LoadView();
                mArticleSearchLayout.addView(mSearchLoaditem.mLoadView);
                mSearchLoaditem.mLoadView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Holds one search result. Defaults stand for absent fields: point "0" and speak_id "0" mean
     * no badge and no speak item, and fraction 1 keeps the red marker hidden.
     */
    public class Article {
        public Article() {
        }

        public String page = "";//分页用的页码
        public String title = "";//文章列表用标题
        public String zhiding = "";//0不置顶 1 置顶
        public String only_pic = "";//1 只有图片 0 图片 标题
        public int fraction = 1;//0未阅读 1阅读过
        public String pic = "";//图片地址
        public String point = "0";//学分 如果大于0，就显示
        public String show_time = "";//是否显示时间
        public String time = "";//文章发布 时间
        public String url = "";//文章跳转链接
        /**
         * people and limittime are only used to decide whether point is read from the response.
         */
        public int people = 0;
        public int limittime = 0;
        /**
         * The value "0", or an empty string, sends the row to the normal layouts and its click to
         * openUrlResult.
         */
        public String speak_id = "0";
    }


    /**
     * Fills mTagString from a JSON array of objects with a name field, taking at most nine. The
     * hot-keys label is hidden for an empty array. Slots past the array's length keep the values
     * from earlier calls. A missing name throws, which ends the loop early; the exception is
     * printed.
     */
    private void parseTagJson(String path) {
        try {
            JSONArray tagJson = new JSONArray(path);
            if (tagJson.length() == 0) {
                mHotText.setVisibility(View.INVISIBLE);
            } else {
                mHotText.setVisibility(View.VISIBLE);
            }
            // Bounded by mTagString.length, so a longer array only fills the nine slots.
            for (int i = 0; i < tagJson.length() && i < mTagString.length; i++) {
                JSONObject tagitem = tagJson.getJSONObject(i);
                mTagString[i] = tagitem.getString("name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows each non-empty slot on its tag view and hides the rest with INVISIBLE so the grid
     * keeps its shape. mSetMark records whether any tag was shown.
     */
    private void setTagString() {
        Boolean mSetMark = false;
        if (!TextUtils.isEmpty(mTagString[0])) {
            mTag1.setVisibility(View.VISIBLE);
            mTag1.setText(mTagString[0]);
            mSetMark = true;
        } else {
            mTag1.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(mTagString[1])) {
            mTag2.setVisibility(View.VISIBLE);
            mTag2.setText(mTagString[1]);
            mSetMark = true;
        } else {
            mTag2.setVisibility(View.INVISIBLE);
        }


        if (!TextUtils.isEmpty(mTagString[2])) {
            mTag3.setVisibility(View.VISIBLE);
            mTag3.setText(mTagString[2]);
            mSetMark = true;
        } else {
            mTag3.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(mTagString[3])) {
            mTag4.setVisibility(View.VISIBLE);
            mTag4.setText(mTagString[3]);
            mSetMark = true;
        } else {
            mTag4.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(mTagString[4])) {
            mTag5.setVisibility(View.VISIBLE);
            mTag5.setText(mTagString[4]);
            mSetMark = true;
        } else {
            mTag5.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(mTagString[5])) {
            mTag6.setVisibility(View.VISIBLE);
            mTag6.setText(mTagString[5]);
            mSetMark = true;
        } else {
            mTag6.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(mTagString[6])) {
            mTag7.setVisibility(View.VISIBLE);
            mTag7.setText(mTagString[6]);
            mSetMark = true;
        } else {
            mTag7.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(mTagString[7])) {
            mTag8.setVisibility(View.VISIBLE);
            mTag8.setText(mTagString[7]);
            mSetMark = true;
        } else {
            mTag8.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(mTagString[8])) {
            mTag9.setVisibility(View.VISIBLE);
            mTag9.setText(mTagString[8]);
            mSetMark = true;
        } else {
            mTag9.setVisibility(View.INVISIBLE);
        }
        // The label and tag block are shown only when at least one tag exists and the search field
        // is empty, so a late hot-key response does not cover the results while the user is
        // typing.
        if (mSetMark && TextUtils.isEmpty(mSearchEdit.getText().toString())) {
            mHotText.setVisibility(View.VISIBLE);
            mTagLayout.setVisibility(View.VISIBLE);
        } else {
            mHotText.setVisibility(View.INVISIBLE);
            mTagLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holder for the speak row layout; the inflated root is what setArticleSearchData adds to the
     * list.
     */
    private class ArticleView6 {

        public String mUrl = "";

        public ArticleView6() {
            viewfinder();
        }

        private ImageView mArticle6Pic;
        private TextView mArticle6Score;
        private TextView mArticle6Title;
        private LinearLayout mArticle6ScoreLayout;
        /**
         * Java runs field initializers before the constructor body, so this view is already
         * inflated when the constructor calls viewfinder. The same applies to every holder below.
         */
        public View mArticleView6 = LayoutInflater.from(SolreNixSearchActivity.this.getApplicationContext()).inflate(
                R.layout.article_item_6, null);

        public void viewfinder() {
            mArticle6Pic = (ImageView) mArticleView6.findViewById(R.id.iv_pic);
            mArticle6Score = (TextView) mArticleView6.findViewById(R.id.tv_score);
            mArticle6Title = (TextView) mArticleView6.findViewById(R.id.tv_title);
            mArticle6ScoreLayout = (LinearLayout) mArticleView6.findViewById(R.id.score_layout);
        }
    }

    /**
     * Holder for the text-only row without a time, used when pic is "0" and show_time is not "1".
     */
    private class ArticleView5 {

        public String mUrl;

        public ArticleView5() {
            viewfinder();
        }

        public ImageView mArticle5Red;
        public TextView mArticle5RedText;
        public TextView mArticle5Title;
        public ImageView mArticle5Top;
        public View view1;
        public View view2;
        public View mArticleView5 = LayoutInflater.from(SolreNixSearchActivity.this.getApplicationContext()).inflate(
                R.layout.article_item_5, null);

        public void viewfinder() {
            mArticle5Red = (ImageView) mArticleView5.findViewById(R.id.red);
            mArticle5RedText = (TextView) mArticleView5.findViewById(R.id.red_text);
            mArticle5Title = (TextView) mArticleView5.findViewById(R.id.title);
            mArticle5Top = (ImageView) mArticleView5.findViewById(R.id.topimage);
            view1 = mArticleView5.findViewById(R.id.view1);
            view2 = mArticleView5.findViewById(R.id.view2);
        }
    }

    /**
     * Holder for the picture-only row, used when only_pic is "1".
     */
    private class ArticleView4 {

        public String mUrl;

        public ArticleView4() {
            viewfinder();
        }

        public ImageView mArticle4Pic;
        public ImageView mArticle4Red;
        public TextView mArticle4RedText;
        public View view1;
        public View view2;
        public View mArticleView4 = LayoutInflater.from(SolreNixSearchActivity.this.getApplicationContext()).inflate(
                R.layout.article_item_4, null);

        public void viewfinder() {
            mArticle4Pic = (ImageView) mArticleView4.findViewById(R.id.pic);
            mArticle4Red = (ImageView) mArticleView4.findViewById(R.id.red);
            mArticle4RedText = (TextView) mArticleView4.findViewById(R.id.red_text);
            view1 = mArticleView4.findViewById(R.id.view1);
            view2 = mArticleView4.findViewById(R.id.view2);
        }
    }

    /**
     * Holder for the text-only row with a time, used when pic is "0" and show_time is "1".
     */
    private class ArticleView3 {

        public String mUrl;

        public ArticleView3() {
            viewfinder();
        }

        public TextView mArticle3Title;
        public TextView mArticle3Time;
        public ImageView mArticle3Top;
        public ImageView mArticle3Red;
        public TextView mArticle3RedText;
        public View view1;
        public View view2;
        public View mArticleView3 = LayoutInflater.from(SolreNixSearchActivity.this.getApplicationContext()).inflate(
                R.layout.article_item_3, null);

        public void viewfinder() {
            mArticle3Title = (TextView) mArticleView3.findViewById(R.id.title);
            mArticle3Time = (TextView) mArticleView3.findViewById(R.id.subtitle);
            mArticle3Top = (ImageView) mArticleView3.findViewById(R.id.topimage);
            mArticle3Red = (ImageView) mArticleView3.findViewById(R.id.red);
            mArticle3RedText = (TextView) mArticleView3.findViewById(R.id.red_text);
            view1 = mArticleView3.findViewById(R.id.view1);
            view2 = mArticleView3.findViewById(R.id.view2);
        }
    }

    /**
     * Holder for the picture-and-title row without a time.
     */
    private class ArticleView2 {

        public String mUrl;

        public ArticleView2() {
            viewfinder();
        }

        public ImageView mArticle2Pic;
        public TextView mArticle2Title;
        public ImageView mArticle2Top;
        public ImageView mArticle2Red;
        public TextView mArticle2RedText;
        public View view1;
        public View view2;
        public View mArticleView2 = LayoutInflater.from(SolreNixSearchActivity.this.getApplicationContext()).inflate(
                R.layout.article_item_2, null);

        public void viewfinder() {
            mArticle2Pic = (ImageView) mArticleView2.findViewById(R.id.pic);
            mArticle2Title = (TextView) mArticleView2.findViewById(R.id.title);
            mArticle2Top = (ImageView) mArticleView2.findViewById(R.id.topimage);
            mArticle2Red = (ImageView) mArticleView2.findViewById(R.id.red);
            mArticle2RedText = (TextView) mArticleView2.findViewById(R.id.red_text);
            view1 = mArticleView2.findViewById(R.id.view1);
            view2 = mArticleView2.findViewById(R.id.view2);
        }
    }

    /**
     * Holder for the picture row with a title and time subtitle, used when pic is set and
     * show_time is "1".
     */
    private class ArticleView1 {

        public String mUrl;

        public ArticleView1() {
            viewfinder();
        }

        public ImageView mArticle1Pic;
        public TextView mArticle1Title;
        public TextView mArticle1Subtitle;
        public ImageView mArticle1Top;
        public ImageView mArticle1Red;
        public TextView mArticle1RedText;
        public View view1;
        public View view2;
        public View mArticleView1 = LayoutInflater.from(SolreNixSearchActivity.this.getApplicationContext()).inflate(
                R.layout.article_item_1, null);

        public void viewfinder() {
            mArticle1Pic = (ImageView) mArticleView1.findViewById(R.id.pic);
            mArticle1Title = (TextView) mArticleView1.findViewById(R.id.title);
            mArticle1Subtitle = (TextView) mArticleView1.findViewById(R.id.subtitle);
            mArticle1Top = (ImageView) mArticleView1.findViewById(R.id.topimage);
            mArticle1Red = (ImageView) mArticleView1.findViewById(R.id.red);
            mArticle1RedText = (TextView) mArticleView1.findViewById(R.id.red_text);
            view1 = mArticleView1.findViewById(R.id.view1);
            view2 = mArticleView1.findViewById(R.id.view2);
        }
    }

    /**
     * The loading footer appended below a page when more pages remain; it has no child lookups.
     */
    private class LoadView {

        public LoadView() {
        }

        public View mLoadView = LayoutInflater.from(SolreNixSearchActivity.this.getApplicationContext()).inflate(
                R.layout.solrenix_loading_item, null);
    }

    /**
     * Returns true if the text parses as a JSON object or, failing that, as a JSON array. Either
     * kind counts, which lets showSearchTags accept the array of hot keys.
     */
    public static boolean isJson(String content) {
        try {
            new JSONObject(content);
        } catch (JSONException e) {
            try {
                new JSONArray(content);
            } catch (JSONException e1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 保存文本文件
     *
     * @param content
     * @param path
     * @param fileName
     **/
    public static void saveText(String content, String path, String fileName) {
        // The target is path + "/" + fileName; missing parent folders are created first.
        String filePath = path + "/" + fileName;

        String sdCardStatus = Environment.getExternalStorageState();
        boolean sdCardExist = sdCardStatus.equals(Environment.MEDIA_MOUNTED);
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(new File(filePath));
            // The content is written as UTF-8 bytes. A failed open or write is printed and the
            // method returns normally.
            fileOut.write(new String(content).getBytes("UTF-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed in separate try blocks, so a failed flush still
            // lets close run.
            if (fileOut != null) {
                try {
                    fileOut.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every finish, including the close text's, plays the fade-in and fade-out animations.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.solrenix_fade_in, R.anim.solrenix_fade_out);
    }

    /**
     * Lowers the credit badge on the last tapped row by resultCode when requestCode is 0. For
     * example, if Utils.getPointFromPointText returns 5 and resultCode is 2, the badge becomes
     * "+3"; with resultCode 5 the result is 0 and the badge is hidden.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            try {
                TextView text_red = (TextView) mActiveItem.findViewById(R.id.red_text);
                // The badge changes only if it is visible. Any exception, such as mActiveItem
                // still being null, is printed and ignored.
                int textRed = Utils.getPointFromPointText(text_red.getText().toString()) - resultCode;
                if (text_red.getVisibility() == View.VISIBLE) {
                    if (textRed <= 0) {
                        text_red.setVisibility(View.GONE);
                    } else {
                        text_red.setText("+" + String.valueOf(textRed));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both outstanding calls are cancelled before the activity is torn down, so no request
        // keeps running for this screen.
        if (mTagCall != null) {
            mTagCall.cancel();
        }
        if (mSearchCall != null) {
            mSearchCall.cancel();
        }
        super.onDestroy();
    }

}
