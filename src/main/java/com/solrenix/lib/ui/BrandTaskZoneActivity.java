/*
 * Runs a campaign screen with three parts: a timed image banner at the top, a row of category tags
 * tied to a ViewPager of BrandTaskFragment pages, and a zoomable rules image in an overlay. On
 * create it reads the title, campaign id and origin from the intent and sends two GET requests.
 * The banner response fills mBannerList and mRulePic, loads the rules image and builds the banner
 * pager with its dots; the tag response fills mSigns and builds the tag row and fragment adapter.
 * A Timer started in onResume posts a message to mTimerHandler every second, and nextPager moves
 * the banner on every fourth tick. The tag row and the fragment pager stay in step through
 * selectTab, which tag clicks, page swipes and the classification screen's result all call;
 * onDestroy stops the timer and clears the handler.
 */
package com.solrenix.lib.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.ui.view.ColumnHorizontalScrollView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.solrenix.lib_common_ui.BaseActivity;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds view references, the two parsed lists and timer state, all shared between the network
 * callbacks, both pagers and the tag row; all of them run on the main thread except the TimerTask.
 */
public class BrandTaskZoneActivity extends BaseActivity {
    private LinearLayout mBanner ;
    private List<View> mViews ;
    private ViewPager mBannerViewPager ;
    private LinearLayout mPointLayout ;
    private List<View> mDots ;
    private Call mCall, mBannerCall;
    /**
     * Title from the intent; init shows a fixed fallback text when it is empty or equal to one
     * fixed string.
     */
    private String mTitle      = "" ;
    private DisplayImageOptions mOptions ;
    /**
     * Filled by parseBannerJson; its size sets the banner page count, the number of dots and the
     * wrap point in nextPager.
     */
    private ArrayList<Banner> mBannerList = new ArrayList<Banner>() ;
    /**
     * Counts timer ticks since the last banner move; nextPager resets it to 0 on each move.
     */
    private int mBannerMark = 0 ;
    private View mArrowView;
    /**
     * Banner image URLs copied from mBannerList, with the same index as mViews.
     */
    private String[] mPicUrl ;
    private String mActId = "";
    /**
     * Category id matched against each tag's catId after the tags load, to pick the tag selected
     * first; it starts empty.
     */
    private String mCatid         = "";
    /**
     * Index selected once the tag row is built; it stays 0 unless a tag's catId matches mCatid.
     */
    private int mSelectedTagPosition = 0;
    private ViewPager   mViewPager ;
    private RelativeLayout       rl_column ;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView ;
    private LinearLayout               mRadioGroup_content ;
    private LinearLayout               ll_more_columns ;
    private LinearLayout               ll_label ;
    private SubsamplingScaleImageView  iv_rule ;
    private ScrollView  scroll_rule ;
    private TextView                   mRuleView ;
    /**
     * Preferences file RED_PRIVATE; its "rulemark" entry records that the rules overlay has
     * already opened on its own once.
     */
    private SharedPreferences mMarkSP ;
    public static final String RED_PRIVATE = "taskrulesp" ;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * the timer thread only sends what == 1, and any other code is ignored.
     */
    private Handler mTimerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                nextPager() ;
            }
        }
    };
    /**
     * Tag list from parseJson; list index, tag view index and fragment page index all match.
     */
    private ArrayList<ChannelNewPublicFragment2.mSign> mSigns  = new ArrayList<>();
    /**
     * Display width in pixels; initTabColumn compares it with the summed tag widths.
     */
    private int mScreenWidth         = 0;
    /**
     * Last index given to selectTab; initTabColumn marks that tag as selected when it builds the
     * row.
     */
    private int                columnSelectIndex  = 0;
    /**
     * Sum of tag widths, each with four 5dp padding units; it decides between the scrolling layout
     * and the spread-out layout.
     */
    private int                mTotalWidth    = 0 ;
    /**
     * Sum of tag widths, each with two 5dp padding units; the spread-out layout divides the screen
     * width left over after it.
     */
    private int                mTotal     = 0 ;
    /**
     * Running sum in the scrolling layout; the more-columns button appears once it passes the
     * screen width.
     */
    private int                totalWidth = 0 ;
    /**
     * Made in refresh only while null; onDestroy cancels it and sets it back to null.
     */
    private       Timer mTimer ;
    /**
     * mRulePic is the rules image URL from the banner response; mFrom is the origin value from the
     * intent, sent with both requests and passed to every fragment.
     */
    private       String mRulePic  = "" , mFrom = "" ;
    /**
     * Intent key for the campaign id that goes into both request URLs and every fragment's
     * arguments.
     */
    public static final String   ACTIVITE_ID     = "BrandTaskZoneActivity.activite_id";
    /**
     * Extra sent to the classification screen.
     */
    public static final String ISFROM_CHANNELNEW = "channelnewpublicfragment2.isfrom_channelnew" ;
    /**
     * Key used to read the chosen category id from the classification screen's result.
     */
    public static final String CATID        = "channelnewpublicfragment2.CATID" ;
    /**
     * Request code for the classification screen; onActivityResult checks for it.
     */
    protected static final int ALLREQUEST      = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_brand_task_zone);
        // Only the tag request's callbacks hide this dialog, on success or failure; the banner
        // request does not.
        LoadingDialog.newInstance(this).show(true,true);
        mTitle = getIntent().getStringExtra("com.solrenix.app.webactivity.titleid");
        mActId = getIntent().getStringExtra(ACTIVITE_ID);
        // mFrom changes only for a non-empty extra, so it stays "" rather than null and the query
        // string never contains "null" for it.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("com.solrenix.app.webactivity.fromid"))) {
            mFrom = getIntent().getStringExtra("com.solrenix.app.webactivity.fromid");
        }
        // Rules-image options: memory and disk caching, RGB_565 at 2 bytes per pixel instead of 4,
        // and the target reset before loading.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
        // Runs after mOptions is built because the banner callback started inside init reads it.
        init() ;
    }

    private void init() {
        TextView title = (TextView) findViewById(R.id.titlename) ;
        // An empty title or the one fixed string both get the fallback text.
        if(TextUtils.isEmpty(mTitle)||TextUtils.equals(mTitle, "文章")){
            title.setText("活动");
        }else{
            title.setText(mTitle);
        }
        mArrowView = findViewById(R.id.arrowView) ;
        mArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_rule = (SubsamplingScaleImageView) findViewById(R.id.iv_rule);
        // Minimum scale type 1, with zoom kept between 1x and 3x.
        iv_rule.setMinimumScaleType(1);
        iv_rule.setMinScale(1.0f);
        iv_rule.setMaxScale(3.0f);
        scroll_rule = (ScrollView) findViewById(R.id.scrollview);
        int screenWidth = CommonUtil.getScreenWidth(this);
        // The rules image is exactly screen width wide and as tall as its content, so the
        // surrounding ScrollView scrolls tall images.
        RelativeLayout.LayoutParams ruleparms = new RelativeLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        iv_rule.setLayoutParams(ruleparms);
        // Tapping the image closes the overlay; the back key also closes it (onBackPressed), and
        // the right-hand title text opens it.
        iv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scroll_rule.setVisibility(View.GONE);
            }
        });
        mRuleView = (TextView) findViewById(R.id.righttitle_text);
        mRuleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scroll_rule.setVisibility(View.VISIBLE);
            }
        });
        mBanner= (LinearLayout) findViewById(R.id.banner_layout);
        mPointLayout = (LinearLayout) findViewById(R.id.point_Layout);
        mBannerViewPager = (ViewPager) findViewById(R.id.showview_virepager);
        ll_label = (LinearLayout) findViewById(R.id.ll_label);
        DisplayMetrics dm = new DisplayMetrics();
        // The pixel width read here is used for every tag width comparison.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels ;
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        ll_label = (LinearLayout) findViewById(R.id.ll_label);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        // Opens the full category list with mSigns; the chosen category returns through
        // onActivityResult under ALLREQUEST.
        ll_more_columns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BrandTaskZoneActivity.this, ChannelNewAllClassificationActivity.class);
                intent.putExtra("com.solrenix.app.AllClassificationActivity.LIST_TAG", mSigns);
                intent.putExtra(ISFROM_CHANNELNEW, true);
                startActivityForResult(intent, ALLREQUEST);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
            }
        });

        // Must be set before the banner request starts, because its image callback reads mMarkSP.
        mMarkSP = getApplication().getSharedPreferences(RED_PRIVATE, MODE_PRIVATE);
        // The two requests are independent: each callback touches only its own list and views.
        DownloadBanner();
        DownloadTags();
    }


    private void DownloadBanner() {
        String filesPath = getFilesDir().getAbsolutePath();
        // The query carries the campaign id, origin, the Constant user name and version; the file
        // path lies in the app's private files directory, with one name shared by every campaign.
        mBannerCall = MyOkHttp.requestGetBySyn(this, "https://api.taskzone.example/wap/w.php?action=cate_plays&active_id=" + mActId + "&from=" + mFrom
                        + "&member_phone=" + Constant.mUserName + "&version=" + Constant.mVersion,
                filesPath + "/cate_plays.json", new ReqCallBack<String>() {

                    @Override
                    public void onReqSuccess(String result) {
                        // A non-JSON result is dropped, and neither the banner nor the rules entry
                        // changes.
                        if (CommonUtil.isJson(result)) {
                            parseBannerJson(result);
                            try {
                                // The rules image loads into memory with mOptions and then goes to
                                // the scale view as a bitmap, not through a view binding.
                                ImageLoader.getInstance().loadImage(mRulePic, mOptions, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        // Hides the rules entry so an empty overlay cannot be
                                        // opened.
                                        mRuleView.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        if (loadedImage != null) {
                                            // Starts at scale 1 with the top-left corner in view
                                            // and orientation 0.
                                            iv_rule.setImage(ImageSource.bitmap(loadedImage), new ImageViewState(1, new PointF(0, 0), 0));
                                            mRuleView.setVisibility(View.VISIBLE);
                                            // Show the rules once, the first time they are loaded
                                            if (!mMarkSP.getString("rulemark", "").equals("yes")) {
                                                mMarkSP = getSharedPreferences(RED_PRIVATE, MODE_PRIVATE);
                                                SharedPreferences.Editor editor = mMarkSP.edit();
                                                editor.putString("rulemark", "yes");
                                                // commit writes at once, so the flag is stored
                                                // before the overlay opens; later loads show the
                                                // image only when the user asks.
                                                editor.commit();
                                                scroll_rule.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });
                            } catch (OutOfMemoryError et) {
                                // On OutOfMemoryError it asks for a collection and clears
                                // ImageLoader's disk cache; the banner is still built below.
                                System.gc();
                                ImageLoader.getInstance().clearDiskCache();
                            }
                            // Called as soon as loadImage returns, without waiting for the rules
                            // image to arrive.
                            setBannerPager();
                        }

                    }

                    @Override
                    public void onReqFailed(String errorMsg) {

                    }
                }) ;
    }

    private void DownloadTags(){
        String filesPath = getFilesDir().getAbsolutePath() ;
        // This cache path starts with mActId, so each campaign's tags use their own file.
        mCall  = MyOkHttp.requestGetBySyn(this, "https://api.taskzone.example/wap/w.php?action=cateSign&active_id="+mActId+"&from="+mFrom
                        +"&member_phone="+Constant.mUserName+"&version="+Constant.mVersion,
                filesPath + "/" + mActId + "cateSign.json", new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        if(CommonUtil.isJson(result)) {
                            parseJson(result);
                            // The first tag whose catId equals mCatid wins; with no match the
                            // position keeps its earlier value.
                            if (mSigns.size() > 0) {
                                for (int  i = 0 ; i < mSigns.size() ; i++) {
                                    if (TextUtils.equals(mCatid, mSigns.get(i).catId)) {
                                        mSelectedTagPosition =  i ;
                                        break ;
                                    }
                                }
                                // The tag row and fragments are built only when at least one tag
                                // parsed.
                                setTagView();
                            }
                        }
                        // Hidden whether the body was JSON or not.
                        LoadingDialog.hides();
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        LoadingDialog.hides();
                    }
                })  ;
    }

    protected void parseBannerJson(String result) {
        // Clearing first makes a repeated response replace the banners instead of adding to them.
        if(mBannerList.size()!=0){
            mBannerList.clear() ;
        }
        try{
            JSONObject o = new JSONObject(result) ;
            // With no rule_img, mRulePic keeps its earlier value, "" the first time.
            if (o.has("rule_img")) {
                mRulePic = o.getString("rule_img");
            }
            if(o.has("list")){
                // Read as a string and parsed again, so "list" may be a JSON array or a string
                // that holds one.
                JSONArray jsonarray = new JSONArray(o.getString("list"));
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject= jsonarray.getJSONObject(i) ;
                    Banner banner = new Banner() ;
                    // Missing pic or url fields leave the Banner defaults of "".
                    if (jsonobject.has("pic")) {
                        banner.pic = jsonobject.getString("pic");
                    }
                    if (jsonobject.has("url")) {
                        banner.url = jsonobject.getString("url") ;
                    }

                    mBannerList.add(banner) ;
                }
            }
        }catch(JSONException e){
            // A JSONException stops parsing there; banners added before it stay in the list.
            e.printStackTrace() ;
        }
    }

    protected void parseJson(String result) {
        if (mSigns.size() != 0) {
            mSigns.clear() ;
        }

        try {
            JSONObject o = new JSONObject(result) ;
            if (o.has("list")) {
                JSONArray jsonArray = new JSONArray(o.getString("list"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ChannelNewPublicFragment2.mSign sign = new ChannelNewPublicFragment2.mSign();
                    // The list index is stored so onActivityResult can select a tag from its
                    // catId.
                    sign.tag_position = i;
                    // Only the first 20 entries, the ones the tag row can show, set mTrue to
                    // false; later ones keep its initial value.
                    if (i < 20) {
                        sign.mTrue = false;
                    }
                    if (jsonObject.has("title")) {
                        sign.name = jsonObject.getString("title");
                    }
                    if (jsonObject.has("type")) {
                        sign.catId = jsonObject.getString("type");
                    }
                    mSigns.add(sign);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setTagView() {
        initTabColumn() ;
        initFragment() ;
    }

    private void initTabColumn() {
        // Removes the old tag views so a rebuild does not add them twice.
        mRadioGroup_content.removeAllViews();
        int  count = 0 ;
        // The row shows at most 20 tags; the pager still has one page per tag, and the rest can be
        // reached through the full category screen.
        if(mSigns.size()>20){
            count = 20 ;
        }else{
            count = mSigns.size() ;
        }
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, null, null, ll_more_columns, rl_column);
        for  (int j = 0; j < count; j++) {
            // Width counts whole characters: names of 1 to 4 characters count as 4, longer names
            // count their length, and an empty name counts 0. Example: a 3-character name adds
            // 4·13 + 4·5 = 72dp to mTotalWidth and 4·13 + 2·5 = 62dp to mTotal.
            int length1 = mSigns.get(j).name.length();
            if(mSigns.get(j).name.length()>0&&mSigns.get(j).name.length()<=4){
                length1 = 4 ;
            }else if(mSigns.get(j).name.length()>4){
                length1 = mSigns.get(j).name.length() ;
            }
            int width1 = length1 * YDDisplayHelper.dp2px(13) + YDDisplayHelper.dp2px(5) * 4;
            mTotalWidth += width1;
            int width2 = length1 * YDDisplayHelper.dp2px(13) + YDDisplayHelper.dp2px(5) * 2;
            mTotal += width2;
        }
        // When the padded sum is wider than the screen, each tag keeps its own width and the row
        // scrolls; otherwise the spare width is spread over the tags.
        if (mTotalWidth > mScreenWidth) {
            for (int i = 0; i < count; i++) {
                int length = mSigns.get(i).name.length();
                if(mSigns.get(i).name.length()>0&&mSigns.get(i).name.length()<=4){
                    length = 4 ;
                }else if(mSigns.get(i).name.length()>4){
                    length = mSigns.get(i).name.length() ;
                }
                int width = length * YDDisplayHelper.dp2px(13) + YDDisplayHelper.dp2px(5) * 4;
                // The more-columns button turns visible at the first tag whose running sum passes
                // the screen width.
                totalWidth += width;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                //加载指定布局
                View view=getLayoutInflater().inflate(R.layout.tag_item_second, null);
                RelativeLayout mRLabel = (RelativeLayout) view.findViewById(R.id.rl_tag);
                TextView mTag = (TextView) view.findViewById(R.id.tv_tagname);
                mTag.setGravity(Gravity.CENTER);
                mRLabel.setPadding(YDDisplayHelper.dp2px(5), 0, YDDisplayHelper.dp2px(5), 0);
                mTag.setPadding(YDDisplayHelper.dp2px(5), 0, YDDisplayHelper.dp2px(5), 0);
                // Here only the text view gets id i; the click handler below compares views by
                // reference, not by id.
                mTag.setId(i);
                mTag.setText(mSigns.get(i).name);
                mTag.setTextColor(getResources().getColorStateList(R.color.top_label_scroll_text_color_white_black));
                mTag.setBackgroundResource(R.drawable.selector_tag_bg);
                if (columnSelectIndex == i) {
                    view.setSelected(true);
                }
                // A click selects the clicked container, deselects the rest and moves the fragment
                // pager to that index with no animation; with a single child nothing happens.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
                            View checkView = mRadioGroup_content.getChildAt(j);
                            if (mRadioGroup_content.getChildCount() > 1) {
                                if (checkView != v) {
                                    checkView.setSelected(false);
                                } else {
                                    checkView.setSelected(true);
                                    // j is both the child index and the page index, because each
                                    // tag view was added at index i.
                                    mViewPager.setCurrentItem(j, false);
                                }
                            }
                        }
                    }
                });
                if (totalWidth > mScreenWidth) {
                    ll_more_columns.setVisibility(View.VISIBLE);
                }
                mRadioGroup_content.addView(view, i, params);
            }
        } else {
            for (int i = 0; i < count; i++) {
                int length = mSigns.get(i).name.length();
                if(mSigns.get(i).name.length()>0&&mSigns.get(i).name.length()<=4){
                    length = 4 ;
                }else if(mSigns.get(i).name.length()>4){
                    length = mSigns.get(i).name.length() ;
                }
                // The base width uses two padding units; the spare share is added to it below.
                int width = length * YDDisplayHelper.dp2px(13) + YDDisplayHelper.dp2px(5) * 2;
                // Spread the remaining screen width over the gaps between and around the tags
                int totalWitdh2 = (mScreenWidth - mTotal) / (mSigns.size() + 1);
                if (mSigns.size() == 1) {
                    // Worked numbers for a 1080px screen and mTotal of 600: 1 tag gives a share of
                    // 240 and adds 480; 2 tags give 160 and add 240 each; 3 tags give 120 and add
                    // 180, 120, 180. All add up to the 480 left over, less any remainder lost to
                    // integer division.
                    width = width + totalWitdh2 * 2;
                } else if (mSigns.size() == 2) {
                    width = width + totalWitdh2 ;
                    width = width + totalWitdh2 / 2;
                } else if (mSigns.size() > 2) {
                    if (i == 0) {
                        width = width + totalWitdh2;
                        width = width + totalWitdh2 / 2;
                    } else if (i == mSigns.size() - 1) {
                        width = width + totalWitdh2;
                        width = width + totalWitdh2 / 2;
                    } else {
                        width = width + totalWitdh2;
                    }
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                View view=getLayoutInflater().inflate(R.layout.tag_item_second, null);
                RelativeLayout mRItem = (RelativeLayout) view.findViewById(R.id.rl_tag);
                TextView mTag = (TextView) view.findViewById(R.id.tv_tagname);
                mTag.setGravity(Gravity.CENTER);
                if (mSigns.size() == 1) {
                    // The container's padding equals the share added to its width, so the text
                    // area keeps its base width and the text stays centred in its own slot.
                    mRItem.setPadding(totalWitdh2, 0, totalWitdh2, 0);
                } else if (mSigns.size() == 2) {
                    if (i == 0) {
                        mRItem.setPadding(totalWitdh2, 0, totalWitdh2 / 2, 0);
                    } else if (i == 1) {
                        mRItem.setPadding(totalWitdh2 / 2, 0, totalWitdh2, 0);
                    }
                } else if (mSigns.size() > 2) {
                    if (i == 0) {
                        mRItem.setPadding(totalWitdh2, 0, totalWitdh2 / 2, 0);
                    } else if (i == mSigns.size() - 1) {
                        mRItem.setPadding(totalWitdh2 / 2, 0, totalWitdh2, 0);
                    } else {
                        mRItem.setPadding(totalWitdh2 / 2, 0, totalWitdh2 / 2, 0);
                    }
                }
                mTag.setPadding(YDDisplayHelper.dp2px(5), 0, YDDisplayHelper.dp2px(5), 0);
                mTag.setId(i);
                // Both the text view and its container get id i, because this click handler
                // compares the containers' ids with the clicked text view's id.
                view.setId(i);
                mTag.setText(mSigns.get(i).name);
                mTag.setTextColor(getResources().getColorStateList(R.color.top_label_scroll_text_color_white_black));
                mTag.setBackgroundResource(R.drawable.selector_tag_bg);
                if (columnSelectIndex == i) {
                    view.setSelected(true);
                }
                // In this layout the listener sits on the text view, while the scrolling layout
                // puts it on the container.
                mTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                            View checkView = mRadioGroup_content.getChildAt(i);
                            int k = v.getId();
                            if (mRadioGroup_content.getChildCount() > 1) {
                                if (checkView.getId() != k) {
                                    checkView.setSelected(false);
                                } else {
                                    checkView.setSelected(true);
                                    mViewPager.setCurrentItem(i, false);

                                }
                            }
                        }
                    }
                });
                mRadioGroup_content.addView(view, i, params);
            }
        }
        // Posted so selectTab runs after layout, when getLeft gives real positions instead of 0.
        mRadioGroup_content.post(new Runnable() {
            @Override
            public void run() {
                selectTab(mSelectedTagPosition);
            }
        });
    }

    private void selectTab(final int tab_postion) {
        // Remembered so the next initTabColumn marks the same tag as selected.
        columnSelectIndex = tab_postion;
        if (tab_postion > 0) {
            // For a position above 0, scrolls the tag before it to the left edge, so one earlier
            // tag stays in view; Math.min caps the index, e.g. position 25 with 20 children uses
            // child 19.
            View checkView = mRadioGroup_content.getChildAt(Math.min(tab_postion, mRadioGroup_content.getChildCount()) - 1);
            int scrollPos = checkView.getLeft();
            mColumnHorizontalScrollView.scrollTo(scrollPos, 0);
        } else {
            // Position 0 scrolls the row back to its start.
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int scrollPos = checkView.getLeft() ;
            mColumnHorizontalScrollView.scrollTo(scrollPos, 0);
        }
        // Marks only the child at tab_postion and moves the pager to it; a position with no child
        // deselects every tag and leaves the pager as it is.
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(i);
            if (mRadioGroup_content.getChildCount() > 1) {
                if (checkView != mRadioGroup_content.getChildAt(tab_postion)) {
                    checkView.setSelected(false);
                } else {
                    checkView.setSelected(true);
                    mViewPager.setCurrentItem(i, false);
                }
            }
        }
    }

    private void initFragment() {
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager());
        // Keeps three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapetr);
        // Swipes call selectTab, so the tag row follows the pager; tag clicks move the pager
        // directly.
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * A swipe to a new page scrolls the tag row and marks that tag; the scroll callbacks do
     * nothing.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    private void setBannerPager() {
        mDots = new ArrayList<View>() ;
        if(mBannerList.size()!=0){
            // URLs are copied in list order so that index i matches page i.
            mPicUrl = new String[mBannerList.size()] ;
            for (int i = 0; i < mBannerList.size(); i++) {
                mPicUrl[i] = mBannerList.get(i).pic ;
            }
            mViews =new ArrayList<View>() ;
            // These options have no view reset, unlike mOptions, so a view keeps its old image
            // until the new one arrives.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            for(int i = 0 ; i<mBannerList.size() ; i++){
                // Each banner page inflates its own layout; the page view and its image view are
                // kept together.
                final headImageView headImageView = new headImageView() ;
                try{
                    ImageLoader.getInstance().displayImage(mPicUrl[i], headImageView.imageView, options,new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            ImageView imageview = (ImageView) view;
                            String tag = (String) imageview.getTag();
                            // The placeholder is shown unless the view's tag already holds this
                            // URI, set by onLoadingComplete, so an image already on screen is not
                            // blanked.
                            if (TextUtils.isEmpty(tag) || !tag.equals(imageUri)) {
                                imageview.setImageResource(R.drawable.loader720_new);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            try {
                                ImageView imageview = (ImageView) view;
                                imageview.setImageResource(R.drawable.loader720_new);
                            } catch (NullPointerException e) {

                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            try {
                                // The tag records which URI this view last showed, for the check
                                // in onLoadingStarted.
                                view.setTag(imageUri);
                            } catch (NullPointerException e) {
                                ImageView imageview = (ImageView) view;
                                imageview.setImageResource(R.drawable.loader720_new);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {
                        }
                    }) ;
                }catch(OutOfMemoryError et){
                    System.gc() ;
                    ImageLoader.getInstance().clearDiskCache();
                    // On OutOfMemoryError the page falls back to the placeholder after the cache
                    // is cleared.
                    headImageView.imageView.setImageResource(R.drawable.loader720_new);
                }
                headImageView.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                try{
                    // mViews keeps the same index as mBannerList, which the adapter relies on.
                    mViews.add(headImageView.mHeadImageView) ;
                }catch(Exception e){

                }
            }

            mPointLayout.removeAllViews() ;
            mDots.clear() ;
            for(int i = 0 ; i < mBannerList.size()  ; i++){
                // A single banner gets no dots; with more, the first dot is on and the rest are
                // off.
                if(mBannerList.size()-1 == 0){
                    mPointLayout.removeAllViews() ;
                }else{
                    if(i == 0){
                        pointon pointon = new pointon() ;
                        mPointLayout.addView(pointon.mPointon);
                    }else{
                        pointoff pointoff = new pointoff();
                        mPointLayout.addView(pointoff.mPointoff) ;
                    }
                }
            }
            // A new adapter on each call, built over the mViews just made.
            mBannerViewPager.setAdapter(new MyPagerAdapter());
            mBannerViewPager.setOnPageChangeListener(new MyPageChangeListener());
            // The banner shows only when at least one entry parsed.
            mBanner.setVisibility(View.VISIBLE);
        }else{
            mBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but the null check in refresh means the first timer is reused
        // until onDestroy.
        refresh() ;
    }

    public void refresh(){
        if(mTimer==null){
            try{
                mTimer = new Timer() ;
                    // Runs at once, then every 1000ms on the Timer's own thread; it only sends a
                    // message, so nextPager runs on the main thread.
                    mTimer.schedule(new TimerTask(){
                        @Override
                        public void run() {
                            Message message = new Message() ;
                            message.what = 1 ;
                            // The field is copied to a local first because onDestroy sets it to
                            // null on the main thread; checking the copy means the check and the
                            // send use the same value.
                            Handler handler = mTimerHandler ;
                            if (handler != null) {
                                handler.sendMessage(message) ;
                            }
                        }
                    }, 0 , 1000);
            }catch(OutOfMemoryError e){

            }
        }
    }

    public class Banner{
        public String pic = "" ;//图片链接
        public String url = "" ;//跳转链接
    }

    // Advances the banner every fourth timer tick, wrapping to the first page
    private void nextPager() {
        // Example: ticks 1 to 3 only count; tick 4 moves one page, so with 1-second ticks each
        // banner shows for about 4 seconds, and with 3 banners the pager goes from item 2 back to
        // 0.
        mBannerMark++ ;
        int currentItem = mBannerViewPager.getCurrentItem() ;
        if(mBannerMark==4){
            if(currentItem == mBannerList.size()-1){
                mBannerViewPager.setCurrentItem(0) ;
                mBannerMark = 0 ;
            }else{
                mBannerViewPager.setCurrentItem(currentItem+1);
                mBannerMark = 0 ;
            }
        }
    }

    /**
     * Serves the pre-inflated mViews as banner pages: each is added on instantiate and removed on
     * destroy, and the view itself is the page key, so isViewFromObject compares references.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void startUpdate(View view) {

        }

        @Override
        public int getCount() {
            return mBannerList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            // A click uses the pager's current item, the page on screen, and opens its url;
            // banners with an empty url ignore clicks.
            mViews.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentItem = mBannerViewPager.getCurrentItem() ;
                    if (!TextUtils.isEmpty(mBannerList.get(currentItem).url)) {
                        // Opens the banner link through RouteUtil with a fixed title text.
                        RouteUtil.openUrl(BrandTaskZoneActivity.this, mBannerList.get(currentItem).url, "活动") ;
                    }
                }
            });
            return mViews.get(position);
        }

        @Override
        public void finishUpdate(View view) {

        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, so the banner state is not restored by the pager.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

    }

    /**
     * Rebuilds the dot row on each page change, with the dot for the selected position on and all
     * others off.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            mPointLayout.removeAllViews() ;
            mDots.clear() ;
            for(int i = 0 ; i < mBannerList.size()  ; i++){
                if(i == position){
                    pointon pointon = new pointon() ;
                    mPointLayout.addView(pointon.mPointon);
                }else{
                    pointoff pointoff = new pointoff();
                    mPointLayout.addView(pointoff.mPointoff) ;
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
     * Inflates one banner page layout; mHeadImageView goes into the pager and imageView takes the
     * loaded bitmap.
     */
    private class headImageView {
        public View mHeadImageView ;
        public ImageView imageView ;

        public headImageView() {
            mHeadImageView = LayoutInflater.from(BrandTaskZoneActivity.this).inflate(R.layout.head_item_image, null) ;
            viewfinder() ;
        }

        public void viewfinder() {
            imageView = (ImageView) mHeadImageView.findViewById(R.id.head_item_image) ;
        }

    }

    /**
     * Each instance inflates a fresh "on" dot view, so a dot view is never added to the row twice.
     */
    private class pointon {
        public View mPointon;

        public pointon() {
            mPointon = LayoutInflater.from(BrandTaskZoneActivity.this).inflate(R.layout.banner_point_on, null) ;
        }
    }

    /**
     * Each instance inflates a fresh "off" dot view for the dot row.
     */
    private class pointoff {
        public View mPointoff;

        public pointoff() {
            mPointoff = LayoutInflater.from(BrandTaskZoneActivity.this).inflate(R.layout.banner_point_off, null) ;
        }

    }

    /**
     * Hides the rules image if it is shown, otherwise goes back.
     */
    @Override
    public void onBackPressed() {
        if(scroll_rule.getVisibility()==View.VISIBLE){
            scroll_rule.setVisibility(View.GONE);
        }else{
            super.onBackPressed() ;
        }
    }

    @Override
    public void onDestroy() {
        if(mTimer!=null){
            // Cancelling first stops new ticks before the handler's queue is cleared.
            mTimer.cancel() ;
        }
        if(mTimerHandler!=null){
            // Drops queued what == 1 messages so nextPager does not run after destroy; with the
            // field set to null, a TimerTask run already underway skips its send.
            mTimerHandler.removeCallbacksAndMessages(null) ;
        }
        mTimer = null ;
        mTimerHandler = null ;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ALLREQUEST:
                // Acts only on the classification screen's result code with data present.
                if (resultCode == ChannelNewAllClassificationActivity.RESULT_CODE) {
                    if (data != null) {
                        // This local shadows the mCatid field, which keeps its value.
                        String mCatid = data.getStringExtra(CATID);
                        // Only the first 20 tags, the ones that have views in the row, are
                        // searched; with no break, the last match is selected. Example: catId
                        // matches tag 7, so selectTab(7) scrolls the row and moves the pager to
                        // page 7.
                        int size = mSigns.size() > 20 ? 20 : mSigns.size();
                        for (int i = 0; i < size; i++) {
                            if (TextUtils.equals(mCatid, mSigns.get(i).catId)) {
                                selectTab(mSigns.get(i).tag_position);
                            }
                        }
                    }
                }
                break;

        }

    }

    /**
     * Makes one BrandTaskFragment per tag, with the tag's name and catId and the campaign's
     * active_id and origin as arguments; getItem runs only for positions that have no fragment in
     * the FragmentManager yet.
     */
    public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

        public NewsFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mSigns.size();
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putString("name", mSigns.get(position).name);
            args.putString("catId",mSigns.get(position).catId);
            args.putString("active_id",mActId);
            args.putString("from",mFrom);
            BrandTaskFragment fragment = new BrandTaskFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so a data change rebuilds the pages
            // instead of keeping the old fragments.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
