/*
 * Shows a channel screen with a horizontal tab strip above a ViewPager whose pages are fragments
 * built from a list of Tag objects. onCreate reads the channel title, ids and source from the
 * intent. init then either builds the tab strip from mTagsList at once, or shows a loading view
 * and fetches the channel's list over HTTP. A successful fetch fills mSigns and replaces mTagsList
 * with one tag for the channel itself before the pager adapter is attached. Tab clicks, page
 * swipes and selectTab keep the strip's underline, scroll offset and current page in step, while
 * NewsFragmentPagerAdapter reads mTagsList at each position to pick one of two fragment classes.
 */
package com.solrenix.lib.ui.yxb_channel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.ui.view.ColumnHorizontalScrollView;
import com.solrenix.lib_common_ui.BaseActivity;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelNewYXBPublicActivity extends BaseActivity{
    /**
     * Set by the search in onCreate when some tag in mTagsList has a catId equal to mCid; init
     * reads it to choose between building the tab strip and downloading.
     */
    private boolean bln_IsBreak = false;
    private NewsFragmentPagerAdapter mAdapter;
    private LinearLayout ll_label;
    private ViewPager mViewPager;
    protected FragmentManager fm;
    /**
     * One entry per pager page and per strip tab; the adapter and setMainTag both index into it by
     * position, so both must see the same list.
     */
    private ArrayList<Tag> mTagsList = new ArrayList<Tag>();//标签组
    /**
     * A top-level tab: its title, category id, a "red" flag ("1" shows the red marker in
     * setMainTag), and the bottom entries handed to its fragment.
     */
    public static class Tag implements Serializable {
        String name = "";
        String catId = "";
        String red = "";
        /**
         * Chooses the page type in NewsFragmentPagerAdapter.getItem: true builds
         * ChannelNewYXBPublicFragment2, false builds ChannelNewYXBPublicFragment1.
         */
        boolean mTrue = true;
        ArrayList<BottomTag> mBottomTagsList = new ArrayList<BottomTag>();//标签组件组
    }
    /**
     * One entry parsed from a tag's "buttom" array in parseJson; the list of these is passed whole
     * to the page's fragment.
     */
    public static class BottomTag implements Serializable {
        String name = "";
        int botton_id;
        String drug_id = "";
        String drug_name = "";
        int mode;
        String link = "";
        String pic = "";
    }
    /**
     * One entry from the downloaded channel list; parseSecondTagsJson fills these, and whether any
     * exist decides mTrue of the channel's own tag.
     */
    public static class mSign implements Serializable {
        public String name="";/**属性名*/
        public String catId="";/**属性id*/
        int tag_position;
        /**
         * Defaults to true; parseSecondTagsJson sets it false only for the first 20 entries.
         */
        boolean mTrue = true;
        public String type = "";
    }
    /**
     * Screen width in pixels, taken in onCreate and passed to the scroll view in setMainTag.
     */
    private int mScreenWidth = 0;
    private int columnSelectIndex = 0;
    private RelativeLayout toolsTop;
    private TextView mTvTitle_one;
    private View mBackView;
    private View mBackView_one;
    private RelativeLayout toolsTop_one;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private RelativeLayout zanwu;
    /**
     * 总宽度*/
    private int totalWidth = 0;
    private String mTitle = "";
    private String mCid = "";
    private String mMcid = "";
    private String mFrom = "";
    private String mJson = "";
    private RelativeLayout rl_column;
    private int mTotal;
    /**
     * Tab index that setMainTag underlines first and that the posted selectTab call scrolls to; it
     * changes only when onCreate finds mCid in mTagsList.
     */
    private int mSelectedTagPosition = 0;
    private ArrayList<mSign> mSigns = new ArrayList<>();
    private Call mListCall;
    private RelativeLayout rl_load_first;
    /**
     * Last index selectTab marked as selected.
     */
    private int mLastPosition;
    /**
     * Becomes true in parseJson once any tag has at least one bottom entry.
     */
    private boolean mHaveBottom = false;
    /**
     * While false, selectTab records in mFristCatId the catId of a selected tab that has bottom
     * entries.
     */
    public boolean haveBottomGuideShow = false;
    public String mFristCatId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_channel_new_public);
        mTitle = getIntent().getStringExtra("com.solrenix.app.webactivity.titleid");
        mCid = getIntent().getStringExtra(CID);
        mMcid = getIntent().getStringExtra(MCID);
        // mFrom stays "" unless the extra is non-empty, so the request URL then carries an empty
        // from= parameter.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("com.solrenix.app.webactivity.fromid"))) {
            mFrom = getIntent().getStringExtra("com.solrenix.app.webactivity.fromid");
        }

        // Finds the first tag whose catId equals mCid; on a match the index becomes the selected
        // tab and the loop stops, otherwise the flag ends false.
        for (int i = 0; i < mTagsList.size(); i++) {
            if (TextUtils.equals(mCid, mTagsList.get(i).catId)) {
                mSelectedTagPosition = i;
                bln_IsBreak = true;
                break;
            }
            else {
                bln_IsBreak = false;
            }
        }

        // The width must be known before init, because init may call setMainTag, which passes it
        // to the scroll view.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        fm = getSupportFragmentManager();
        mAdapter = new NewsFragmentPagerAdapter(fm);
        init();
    }

    /**
     * Builds one Tag per element of the "list" array and appends it to mTagsList without clearing
     * it first; keys that are missing leave the Tag defaults in place.
     */
    protected void parseJson(String json) {
        JSONObject jsonObj;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("list")) {
                String jsonVedioes = jsonObject.getString("list");
                JSONArray array = new JSONArray(jsonVedioes);
                for (int i = 0; i < array.length(); i++) {
                    jsonObj = array.getJSONObject(i);
                    Tag tag = new Tag();
                    // Only the exact string "1" gives true; with the key absent, mTrue keeps its
                    // default of true.
                    if (jsonObj.has("ishavechild")) {
                        if (TextUtils.equals(jsonObj.getString("ishavechild"), "1")) {
                            tag.mTrue = true;
                        } else {
                            tag.mTrue = false;
                        }
                    }
                    if (jsonObj.has("title")) {
                        tag.name = jsonObj.getString("title");
                    }
                    if (jsonObj.has("category_id")) {
                        tag.catId = jsonObj.getString("category_id");
                    }
                    if (jsonObj.has("red")) {
                        tag.red = jsonObj.getString("red");
                    }
                    // "buttom" holds a JSON array given as a string, so it is parsed a second time
                    // into its own array.
                    if (jsonObj.has("buttom")) {
                        String jsonbuttom = jsonObj.getString("buttom");
                        JSONArray buttomObject = new JSONArray(jsonbuttom);
                        for (int j = 0; j < buttomObject.length(); j++) {
                            // jsonObj is reused for the bottom entry; the outer loop reassigns it
                            // at the start of each pass, so the tag's fields read above are not
                            // affected.
                            jsonObj = buttomObject.getJSONObject(j);
                            BottomTag btag = new BottomTag();
                            if (jsonObj.has("title")) {
                                btag.name = jsonObj.getString("title");
                            }
                            if (jsonObj.has("botton_id")) {
                                btag.botton_id = jsonObj.getInt("botton_id");
                            }
                            if (jsonObj.has("drug_id")) {
                                btag.drug_id = jsonObj.getString("drug_id");
                            }
                            if (jsonObj.has("drug_name")) {
                                btag.drug_name = jsonObj.getString("drug_name");
                            }
                            if (jsonObj.has("mode")) {
                                btag.mode = jsonObj.getInt("mode");
                            }
                            if (jsonObj.has("link")) {
                                btag.link = jsonObj.getString("link");
                            }
                            if (jsonObj.has("img_url")) {
                                btag.pic = jsonObj.getString("img_url");
                            }
                            tag.mBottomTagsList.add(btag);
                            mHaveBottom = true;
                        }
                    }
                    mTagsList.add(tag);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化头部Layout
     */
    private void init() {
        toolsTop_one = findViewById(R.id.toolsTop_one);
        toolsTop = findViewById(R.id.toolsTop);
        mTvTitle_one = findViewById(R.id.titlename_one);
        mBackView_one = findViewById(R.id.arrow_view_one);
        mBackView = findViewById(R.id.arrow_view);
        mBackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBackView_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        ll_label = findViewById(R.id.ll_label);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        zanwu = findViewById(R.id.zanwu_first);
        rl_load_first = findViewById(R.id.rl_load_first);

        // The matching branch shows the tab toolbar and builds the strip; the other shows the
        // title-only toolbar and a loading view until the download ends.
        if (bln_IsBreak) {
            toolsTop.setVisibility(View.VISIBLE);
            toolsTop_one.setVisibility(View.GONE);
            setTagView();
        } else {
            rl_load_first.setVisibility(View.VISIBLE);
            toolsTop.setVisibility(View.INVISIBLE);
            toolsTop_one.setVisibility(View.VISIBLE);
            mTvTitle_one.setText(mTitle);
            DownloadSecondTags();
        }
    }

    /**
     * Fetches the channel's list for mCid; on success the pager shows a single page for the
     * channel, and on failure or non-JSON the empty view replaces the loader.
     */
    private void DownloadSecondTags() {
        String filesDir = this.getFilesDir().getAbsolutePath();
        // The query carries the channel id, user name, app version and source; the third argument
        // is a file path under the app's files directory named after mCid.
        mListCall = MyOkHttp.requestGetBySyn(this, "https://api.example/wap/newzq.php" + "?action=xpfx_list&channel_id=" + mCid + "&member_phone=" + Constant.mUserName + "&version=" + Constant.mVersion + "&from=" + mFrom, filesDir + "/" + mCid + "xpfx_list.json", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // A result that is not JSON swaps the loading view for the empty view.
                if (CommonUtil.isJson(result)) {
                    parseSecondTagsJson(result);
                    // Whatever mTagsList held is discarded, so the pager gets exactly one page,
                    // built from the intent's title and mCid, with the red marker off.
                    mTagsList.clear();
                    Tag tag = new Tag();
                    tag.name = mTitle;
                    tag.catId = mCid;
                    tag.red = "0";
                    // With at least one downloaded entry the page uses Fragment2, and with none it
                    // uses Fragment1.
                    if (mSigns.size() > 0) {
                        tag.mTrue = true;
                    } else {
                        tag.mTrue = false;
                    }
                    mTagsList.add(tag);
                    // Only the pager is set up here; setMainTag is not called, so the tab strip is
                    // not built on this path.
                    initFragment();
                    rl_load_first.setVisibility(View.GONE);
                } else {
                    rl_load_first.setVisibility(View.GONE);
                    zanwu.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                rl_load_first.setVisibility(View.GONE);
                zanwu.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Rebuilds mSigns from the "list" array, recording each element's index as tag_position; on a
     * JSONException the entries parsed so far are kept.
     */
    protected void parseSecondTagsJson(String json) {
        if (mSigns.size() > 0) {
            mSigns.clear();
        }
        JSONObject jsonObj;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("list")) {
                String jsonVedioes = jsonObject.getString("list");
                JSONArray array = new JSONArray(jsonVedioes);
                for (int i = 0; i < array.length(); i++) {
                    jsonObj = array.getJSONObject(i);
                    mSign mSign = new mSign();
                    mSign.tag_position = i;

                    // For 25 elements, indices 0–19 get mTrue false and indices 20–24 keep the
                    // default true.
                    if (i < 20) {
                        mSign.mTrue = false;
                    }

                    if (jsonObj.has("name")) {
                        mSign.name = jsonObj.getString("name");
                    }
                    if (jsonObj.has("cate_id")) {
                        mSign.catId = jsonObj.getString("cate_id");
                    }
                    if (jsonObj.has("type")) {
                        mSign.type = jsonObj.getString("type");
                    }

                    mSigns.add(mSign);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tab strip first, then attaches the adapter, so the strip exists before any
     * page-change callback calls selectTab.
     */
    private void setTagView() {
        setMainTag();
        initFragment();
    }

    /**
     * Rebuilds the strip with one inflated tab per entry of mTagsList, sized to its title, then
     * selects mSelectedTagPosition once the strip has been laid out.
     */
    private void setMainTag() {
        mRadioGroup_content.removeAllViews();
        int count = mTagsList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content,
                null, null, null, rl_column);
        for (int i = 0; i < count; i++) {
            // Each ASCII letter or digit counts as half a character; for "ABC药品" the length is 5
            // and the count is 3, so the width is 3.5 × dp2px(15) plus 2 × dp2px(12).
            int space = getLetterOrDigitCount(mTagsList.get(i).name);
            float spaceWidthV = space / 2f;
            int width = (int) (((mTagsList.get(i).name.length() - space + spaceWidthV) * YDDisplayHelper.dp2px(15)) + YDDisplayHelper.dp2px(12) * 2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            View view = getLayoutInflater().inflate(R.layout.main_tag_item, null);
            RelativeLayout rl_main_tag = (RelativeLayout) view.findViewById(R.id.rl_main_tag);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_maintagname);
            View view_mainunderline = view.findViewById(R.id.view_mainunderline);
            ImageView ivRed = view.findViewById(R.id.red);

            view_mainunderline.setVisibility(View.INVISIBLE);
            rl_main_tag.setPadding(0, 0, 0, 0);
            // Both views take the index as their id; the click handler matches tabs by comparing
            // these ids.
            tv_title.setId(i);
            view.setId(i);
            tv_title.setText(mTagsList.get(i).name);
            if (TextUtils.equals(mTagsList.get(i).red, "1")) {
                ivRed.setVisibility(View.VISIBLE);
            } else {
                ivRed.setVisibility(View.INVISIBLE);
            }
            tv_title.setTextColor(getResources().getColorStateList(R.color.top_label_scroll_text_color));
            // The tab at mSelectedTagPosition starts selected and underlined; the other tabs start
            // with their underline invisible.
            if (mSelectedTagPosition == i && count > 0) {
                view.setSelected(true);
                view_mainunderline.setVisibility(View.VISIBLE);
            }
            // On click, the tapped tab is selected and underlined, every other tab is cleared, and
            // the pager jumps to the tapped index without animation.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        View curView = localView.findViewById(R.id.view_mainunderline);
                        // With one tab or fewer, the loop changes nothing, so clicking a lone tab
                        // does nothing.
                        if (mRadioGroup_content.getChildCount() > 1) {
                            if (localView.getId() != v.getId()) {
                                localView.setSelected(false);
                                curView.setVisibility(View.GONE);
                            } else {
                                localView.setSelected(true);
                                curView.setVisibility(View.VISIBLE);
                                mViewPager.setCurrentItem(i, false);
                            }
                        }
                    }
                }
            });
            mRadioGroup_content.addView(view, i, params);
        }
        // Posting defers selectTab until after layout, so the child getLeft values it scrolls to
        // have been set.
        mRadioGroup_content.post(new Runnable() {
            @Override
            public void run() {
                selectTab(mSelectedTagPosition);
            }

        });
    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // Expects the strip to already have a child at tab_postion, and at tab_postion - 1 when
        // that is above 0, since getLeft is called on them.
        columnSelectIndex = tab_postion;
        // Scrolls so that the previous tab sits at the left edge, keeping one neighbour visible;
        // selecting 3 scrolls to the left edge of tab 2, while 0 scrolls to tab 0.
        if (tab_postion > 0) {
            View localView1 = mRadioGroup_content.getChildAt(tab_postion - 1);
            int left1 = localView1.getLeft();
            mColumnHorizontalScrollView.scrollTo(left1, 0);
        } else {
            View localView1 = mRadioGroup_content.getChildAt(tab_postion);
            int left1 = localView1.getLeft();
            mColumnHorizontalScrollView.scrollTo(left1, 0);
        }

        // As in the click handler, the underline and the pager are updated only when the strip has
        // more than one tab.
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View localView = mRadioGroup_content.getChildAt(i);
            View curView = localView.findViewById(R.id.view_mainunderline);
            if (mRadioGroup_content.getChildCount() > 1) {
                if (localView != mRadioGroup_content.getChildAt(tab_postion)) {
                    localView.setSelected(false);
                    curView.setVisibility(View.GONE);
                } else {
                    localView.setSelected(true);
                    curView.setVisibility(View.VISIBLE);
                    mViewPager.setCurrentItem(i, false);
                    mLastPosition = tab_postion;
                    // mFristCatId is updated only while haveBottomGuideShow is false, and only for
                    // a tab that has bottom entries.
                    if (!haveBottomGuideShow) {
                        if (mTagsList.get(tab_postion).mBottomTagsList.size() > 0) {
                            mFristCatId = mTagsList.get(tab_postion).catId;
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Keeps up to three pages on each side of the current one alive, so fragments are not
        // recreated on short swipes.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * Builds each page from mTagsList at its position; the page count is the list's size.
     */
    public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;

        public NewsFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            if (mTagsList.get(position).mTrue) {
                ChannelNewYXBPublicFragment2 p_fragment = new ChannelNewYXBPublicFragment2(mTagsList.get(position).mBottomTagsList, mTagsList.get(position).name, mTagsList.get(position).catId, mMcid, mFrom);
                return p_fragment;
            } else {
                // Fragment1 gets the name and catId through its arguments Bundle, and the bottom
                // list, source and position through its constructor.
                Bundle data = new Bundle();
                data.putString("name", mTagsList.get(position).name);
                data.putString("catId", mTagsList.get(position).catId);
                ChannelNewYXBPublicFragment1 p_fragment = new ChannelNewYXBPublicFragment1(mTagsList.get(position).mBottomTagsList, mFrom, position);
                p_fragment.setArguments(data);
                return p_fragment;
            }
        }

        @Override
        public int getCount() {
            return mTagsList.size();
        }

        /**
         * Returning POSITION_NONE makes the ViewPager treat every current page as gone when
         * notifyDataSetChanged is called.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // A swipe runs the same selection as a tab click, moving the strip's scroll and underline
        // to the new page.
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    /**
     * A message with what == 1 selects mSelectedTagPosition, then removes every pending message
     * and callback from this handler.
     */
    private Handler mTimersHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                selectTab(mSelectedTagPosition);
                mTimersHandler.removeCallbacksAndMessages(null);
            }
        }
    };

    /**
     * Intent extra keys; CID supplies mCid and MCID supplies mMcid, which is passed on to each
     * Fragment2 page.
     */
    public static final String CID = "com.solrenix.newapp.generalpurposeallactivity.CID";
    public static final String CATID = "com.solrenix.newapp.generalpurposeallactivity.CATID";
    public static final String MCID = "com.solrenix.newapp.generalpurposeallactivity.MCID";

    @Override
    protected void onDestroy() {
        // Cancels the list request started by DownloadSecondTags if one exists; the field stays
        // null when the strip was built without downloading.
        if (mListCall != null) {
            mListCall.cancel();
        }
        finish();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Counts the characters of input that are ASCII letters or digits; "iPhone 12" gives 8 because
     * the space is not counted, and "" gives 0.
     */
    public int getLetterOrDigitCount(String input) {
        String pattern = "^[a-zA-Z0-9]+$";
        int count = 0;
        if (input.length() != 0) {
            for (int i = 0; i < input.length(); i++) {
                char item = input.charAt(i);
                // Each character is turned into a one-character string and matched against the
                // pattern, so only characters a–z, A–Z and 0–9 add to the count.
                if ((item + "").matches(pattern)) {
                    count = count + 1;
                }
            }
        }
        return count;
    }
}
