/*
 * Shows a finished welfare lottery draw. After the host activity is created, it binds its views
 * and fetches the draw's details for the tab id passed in the arguments. It parses the JSON reply
 * into fields and header views, then starts the image banner and builds a two-page pager inside a
 * scrollable layout. mAwardAndCommentData is the raw "over_list" text, and both child pages
 * receive it. parseJson must succeed before setBanner and initFragmentPager run, because they read
 * mBannerList and mAwardAndCommentData. init needs getView() to be non-null, so it runs from
 * onActivityCreated.
 */
package com.solrenix.lib.lib_store.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrenix.lib.R;
import com.solrenix.lib.lib.store.ui.LotteryDrawCommentFragment;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.ocr.GlideCircleTransform;
import com.solrenix.lib.lib_store.view.MyFragmentPagerAdapter;
import com.solrenix.lib.lib_store.view.ViewPagerCompat;
import com.solrenix.lib_common_ui.BaseFragment;
import com.solrenix.lib_common_ui.scroll.ScrollAbleFragment;
import com.solrenix.lib_common_ui.scroll.ScrollableLayout;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugWelfareLotteryDrawEndFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These view fields stay null until init binds them in onActivityCreated. onStart and onStop
     * use mBanner, and onStart follows onActivityCreated in the fragment lifecycle.
     */
    Banner mBanner;
    TextView mTvIndicator;
    TextView mTvTitle;
    TextView mTvAwardNum;
    TextView mTvAwardNumDes;
    RelativeLayout mAwardNumLayout;
    TextView mTvRuleOneNum;
    TextView mTvRuleOneDes;
    RelativeLayout mRuleOneLayout;
    TextView mTvRuleTwoNum;
    TextView mTvRuleTwoDes;
    RelativeLayout mRuleTwoLayout;
    TextView mTvAwardWinner;
    View mViewAwardWinner;
    RelativeLayout mAwardWinnerLayout;
    TextView mTvComment;
    View mViewComment;
    RelativeLayout mCommentLayout;
    RelativeLayout mIndicatorLayout;
    ViewPagerCompat mViewPager;
    ScrollableLayout mScrollLayout;

    /**
     * These are the Bundle keys under which the two-argument constructor stores the tab values and
     * onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "tab_id";
    private static final String ARG_PARAM2 = "tab_state";
    /**
     * The empty defaults only last while no arguments exist. If arguments exist but lack a key,
     * Bundle.getString returns null and replaces the default.
     */
    private String mTabId = "";
    private String mTabState = "";
    /**
     * 轮播图地址
     */
    private ArrayList<String> mBannerList = new ArrayList<>();

    private Context mContext;

    private String mTitle = "";
    private int mTvCountdownTime = 0;
    private int mLotteryState = 0;

    /**
     * The request handle is kept so onDestroy can cancel a request still in flight.
     */
    private Call mCall;

    /**
     * 中奖者和评论数据
     */
    private String mAwardAndCommentData = "";

    /**
     * These hold "is_prize", "is_get" and "log_id" from the "over_list" object. They keep 0 or ""
     * when the reply omits them.
     */
    private int mIsAward = 0;
    private int mIsGetAward = 0;
    private String mReceiveAwardId = ""; // 领取奖品ID


    /**
     * Index 0 holds the winner page and index 1 the comment page. Pager positions index straight
     * into this list, so its order must match the tab styling in onPageSelected and onClick.
     */
    private ArrayList<ScrollAbleFragment> mFragmentList;

    private MyFragmentPagerAdapter mAdapter;

    private String mMyAvatar = "";

    private String mLotteryCode = "";


    /**
     * The framework recreates fragments through the no-argument constructor and restores the saved
     * arguments, so onCreate still finds the tab values.
     */
    public DrugWelfareLotteryDrawEndFragment() {
        // Required empty public constructor
    }

    /**
     * The tab values go into the arguments Bundle rather than fields, so they survive recreation
     * through the empty constructor.
     */
    public DrugWelfareLotteryDrawEndFragment(String tabId, String tabState) {
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, tabId);
        args.putString(ARG_PARAM2, tabState);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both tab values stay as empty strings and the request is sent with an
        // empty id.
        if (getArguments() != null) {
            mTabId = getArguments().getString(ARG_PARAM1);
            mTabState = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * getView() is dereferenced for every lookup, so this must run after the fragment's view has
     * been created.
     */
    private void init() {
        mBanner = getView().findViewById(R.id.banner);
        mTvIndicator = getView().findViewById(R.id.tv_indicator);
        mTvTitle = getView().findViewById(R.id.tv_title);
        mTvAwardNum = getView().findViewById(R.id.tv_award_num);
        mTvAwardNumDes = getView().findViewById(R.id.tv_award_num_des);
        mAwardNumLayout = getView().findViewById(R.id.award_num_layout);
        mTvRuleOneNum = getView().findViewById(R.id.tv_rule_one_num);
        mTvRuleOneDes = getView().findViewById(R.id.tv_rule_one_des);
        mRuleOneLayout = getView().findViewById(R.id.rule_one_layout);
        mTvRuleTwoNum = getView().findViewById(R.id.tv_rule_two_num);
        mTvRuleTwoDes = getView().findViewById(R.id.tv_rule_two_des);
        mRuleTwoLayout = getView().findViewById(R.id.rule_two_layout);
        mTvAwardWinner = getView().findViewById(R.id.tv_award_winner);
        mViewAwardWinner = getView().findViewById(R.id.view_award_winner);
        mAwardWinnerLayout = getView().findViewById(R.id.award_winner_layout);
        mTvComment = getView().findViewById(R.id.tv_comment);
        mViewComment = getView().findViewById(R.id.view_comment);
        mCommentLayout = getView().findViewById(R.id.comment_layout);
        mIndicatorLayout = getView().findViewById(R.id.indicator_layout);
        mViewPager = getView().findViewById(R.id.viewpager);
        mScrollLayout = getView().findViewById(R.id.scrollableLayout);
        mScrollLayout.setTopHover(false);

        mAwardWinnerLayout.setOnClickListener(this);
        mCommentLayout.setOnClickListener(this);
        // When the scroll layout reports it is at the top, pager touch handling is switched off
        // and the flag is cleared. An exception from the pager is swallowed so setHasTop(false)
        // still runs.
        mScrollLayout.setIsTopListener(new ScrollableLayout.IsTopListener() {
            @Override
            public void isTop(boolean isTop) {
                if (isTop) {
                    if (mViewPager != null) {
                        try {
                            mViewPager.setViewTouchMode(false);
                        } catch (Exception e) {

                        }
                    }
                    mScrollLayout.setHasTop(false);
                }

            }
        });

        mScrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {

            }
        });

        // The request starts only after every view is bound, because the success callback writes
        // into them.
        downloadData();
    }

    /**
     * Sends a GET request carrying the tab id, the app version and the user name from Constant,
     * using the context saved in onAttach. A success whose body is JSON and parses without error
     * fills the banner and the pager, then hides the loading dialog. A failed request just hides
     * the dialog.
     */
    public void downloadData() {
        //网络请求
        mCall = MyOkHttp.requestGetBySyn(mContext, "https://api.store-service.example/wap/start.php?action=welfare_list&id=" + mTabId
                + "&version=" + Constant.mVersion + "&member_phone=" + Constant.mUserName, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (CommonUtil.isJson(result)) {
                    boolean isSuccess = parseJson(result);
                    if (isSuccess) {
                        setBanner();
                        initFragmentPager();
                        LoadingDialog.hides();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LoadingDialog.hides();
            }
        });
    }

    /**
     * Every key is optional, and a missing key leaves the field's previous value in place. Any
     * JSONException returns false, but fields and views assigned before the bad key keep their new
     * values. The banner list is emptied first, so a repeated download does not append duplicates.
     */
    public boolean parseJson(String json) {
        try {
            if (mBannerList.size() > 0) {
                mBannerList.clear();
            }
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("img_list")) {
                // getString coerces a JSON array value to its text, so this accepts either a real
                // array or a string containing one.
                String imgList = jsonObject.getString("img_list");
                JSONArray array = new JSONArray(imgList);
                for (int i = 0; i < array.length(); i++) {
                    String imgUrl = array.getString(i);
                    mBannerList.add(imgUrl);
                }
            }
            if (jsonObject.has("time")) {
                mTvCountdownTime = jsonObject.getInt("time");
            }
            if (jsonObject.has("title")) {
                mTitle = jsonObject.getString("title");
                mTvTitle.setText(mTitle);
            }
            // The first three entries fill the award slot and the two rule slots and make them
            // visible; later entries are ignored. For example, two entries show the award and
            // rule-one rows and leave the rule-two row as the layout defines it.
            if (jsonObject.has("number_arr")) {
                String numberArr = jsonObject.getString("number_arr");
                JSONArray array = new JSONArray(numberArr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject dataJson = array.getJSONObject(i);
                    if (i == 0) {
                        mAwardNumLayout.setVisibility(View.VISIBLE);
                        if (dataJson.has("num")) {
                            mTvAwardNum.setText(dataJson.getString("num"));
                        }
                        if (dataJson.has("desc")) {
                            mTvAwardNumDes.setText(dataJson.getString("desc"));
                        }
                    }
                    if (i == 1) {
                        mRuleOneLayout.setVisibility(View.VISIBLE);
                        if (dataJson.has("num")) {
                            mTvRuleOneNum.setText(dataJson.getString("num"));
                        }
                        if (dataJson.has("desc")) {
                            mTvRuleOneDes.setText(dataJson.getString("desc"));
                        }
                    }
                    if (i == 2) {
                        mRuleTwoLayout.setVisibility(View.VISIBLE);
                        if (dataJson.has("num")) {
                            mTvRuleTwoNum.setText(dataJson.getString("num"));
                        }
                        if (dataJson.has("desc")) {
                            mTvRuleTwoDes.setText(dataJson.getString("desc"));
                        }
                    }
                }
            }
            if (jsonObject.has("welfare_status")) {
                mLotteryState = jsonObject.getInt("welfare_status");
            }
            // The raw "over_list" text is kept whole for the child pages, and only the three flags
            // are pulled out here.
            if (jsonObject.has("over_list")) {
                mAwardAndCommentData = jsonObject.getString("over_list");
                JSONObject overListObject = new JSONObject(mAwardAndCommentData);
                if (overListObject.has("is_prize")) {
                    mIsAward = overListObject.getInt("is_prize");
                }
                if (overListObject.has("is_get")) {
                    mIsGetAward = overListObject.getInt("is_get");
                }
                if (overListObject.has("log_id")) {
                    mReceiveAwardId = overListObject.getString("log_id");
                }
            }
            // "start_list" supplies the user's avatar and lottery code. They are stored in fields
            // only.
            if (jsonObject.has("start_list")) {
                String startListJson = jsonObject.getString("start_list");
                JSONObject startListObject = new JSONObject(startListJson);
                if (startListObject.has("avatar")) {
                    mMyAvatar = startListObject.getString("avatar"); // 用户头像
                }
                if (startListObject.has("code")) {
                    mLotteryCode = startListObject.getString("code"); // 获取抽奖码
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Configures the banner from mBannerList. Each image is loaded through a GlideCircleTransform
     * built with a transparent colour and a 10 dp size.
     */
    private void setBanner() {
        //设置banner样式
        mBanner.setBannerStyle(0);
        mBanner.setImageLoader(new ImageLoaderInterface() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                GlideCircleTransform transform = new GlideCircleTransform(mContext,
                        Color.parseColor("#00000000"), YDDisplayHelper.dp2px(10.0F));
                transform.setExceptCorner(false, false, true, true);
                ImageLoaderManager.getInstance().displayImageForView((ImageView) imageView, (String) path, transform);
            }

            @Override
            public View createImageView(Context context) {
                return null;
            }
        });
        //设置图片集合
        mBanner.setImages(mBannerList);
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(3000);
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The selected position is treated as zero-based. Position 0 with three images
                // shows "1/3".
                mTvIndicator.setText((i + 1) + "/" + mBannerList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        //设置指示器位置
        mBanner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    /**
     * Rebuilds both child pages from the latest mAwardAndCommentData and reuses the list object
     * when it already exists. The adapter is only created while the fragment is added, because
     * getChildFragmentManager throws on a fragment that is not attached.
     */
    public void initFragmentPager() {
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
        } else {
            mFragmentList.clear();
        }
        LotteryDrawWinnerFragment winnerFragment = new LotteryDrawWinnerFragment(mAwardAndCommentData);
        mFragmentList.add(winnerFragment);

        LotteryDrawCommentFragment commentFragment = new LotteryDrawCommentFragment(mTabId, mAwardAndCommentData);
        mFragmentList.add(commentFragment);

        if (isAdded()) {
            mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
            mViewPager.setAdapter(mAdapter);
        }

        // The scroll layout starts out following the winner page, matching the page selected at
        // the end of this method.
        mScrollLayout.getHelper().setCurrentScrollableContainer(mFragmentList.get(0));

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While a horizontal swipe is in progress (the offset is nonzero), the outer
                // layout stops intercepting and scrolling, so the drag is not read as a vertical
                // scroll. At rest (offset 0) both are restored.
                if (positionOffset != 0) {
                    mScrollLayout.requestDisallowInterceptTouchEvent(true);
                    mScrollLayout.setScrollAble(false);
                } else {
                    mScrollLayout.requestDisallowInterceptTouchEvent(false);
                    mScrollLayout.setScrollAble(true);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 makes the winner tab dark, bold and underlined and dims the comment
                // tab; position 1 does the reverse. onClick applies the same styling, so changes
                // must be made in both places.
                if (position == 0) {
                    mTvAwardWinner.setTextColor(getResources().getColor(R.color.tv333));
                    mTvAwardWinner.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mViewAwardWinner.setVisibility(View.VISIBLE);
                    mTvComment.setTextColor(getResources().getColor(R.color.tv666));
                    mTvComment.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    mViewComment.setVisibility(View.GONE);
                } else if (position == 1) {
                    mTvAwardWinner.setTextColor(getResources().getColor(R.color.tv666));
                    mTvAwardWinner.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    mViewAwardWinner.setVisibility(View.GONE);
                    mTvComment.setTextColor(getResources().getColor(R.color.tv333));
                    mTvComment.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mViewComment.setVisibility(View.VISIBLE);
                }
                mScrollLayout.setScrollAble(true);
                // Vertical scrolling is handed to the newly selected page. The position must be 0
                // or 1, the size of the list built above.
                mScrollLayout.getHelper().setCurrentScrollableContainer(mFragmentList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // After a rebuild the pager is set back to the winner page.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Banner autoplay runs only while the fragment is started, and onStop pauses it again.
     */
    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        mBanner.stopAutoPlay();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drug_welfare_lottery_draw_end;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attached context is saved for the network request and the banner's image transform.
        mContext = context;
    }

    @Override
    public void onDestroy() {
        // Cancelling the pending request keeps its callback from writing to views after the
        // fragment is gone.
        if (mCall != null) mCall.cancel();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * A tab tap switches the pager page and restyles both tabs immediately. The matching
     * onPageSelected styling also runs when the page actually changes.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.award_winner_layout) {
            mViewPager.setCurrentItem(0);
            mTvAwardWinner.setTextColor(getResources().getColor(R.color.tv333));
            mTvAwardWinner.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mViewAwardWinner.setVisibility(View.VISIBLE);
            mTvComment.setTextColor(getResources().getColor(R.color.tv666));
            mTvComment.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mViewComment.setVisibility(View.GONE);
        } else if (i == R.id.comment_layout) {
            mViewPager.setCurrentItem(1);
            mTvAwardWinner.setTextColor(getResources().getColor(R.color.tv666));
            mTvAwardWinner.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mViewAwardWinner.setVisibility(View.GONE);
            mTvComment.setTextColor(getResources().getColor(R.color.tv333));
            mTvComment.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mViewComment.setVisibility(View.VISIBLE);
        }
    }
}
