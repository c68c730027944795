/*
 * Builds the member area screen: a back arrow, a search icon, a rotating notice strip, a banner or
 * live block, a four-column reward grid, a featured course card and three tabbed child pages.
 * initData attaches the grid adapter and calls getDatas, which fetches an index JSON over HTTP and
 * hands the body to parseJson on success. parseJson first clears the live state, lets parseLive
 * fill the live fields and mLiveList, then shows either the live block or the banner, and fills
 * the grid, notice strip and course card. onRefresh repeats the fetch and asks two of the child
 * tabs to reload. The course card opens a detail activity with a request code, and its result
 * updates the card's counters in place.
 */
package com.solrenix.lib.lib_enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ParseUtil;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.lib_base.ocr.GlideCircleTransform;
import com.solrenix.lib.lib_enterprise.brand.BrandFragment;
import com.solrenix.lib.lib_enterprise.chain.ChainAreaFragment;
import com.solrenix.lib.lib_enterprise.day_study.DayStudyActivity;
import com.solrenix.lib.lib_enterprise.pay.PayFragment;
import com.solrenix.lib_common_ui.BaseFragment;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberAreaFragment extends BaseFragment {

    /**
     * Tab pages in tab order; onRefresh casts index 0 and 1 to their concrete types, so this order
     * must match the array built in initView.
     */
    private Fragment[] mAreaFragments;
    /**
     * Page number sent with the index request; parseJson and parseLive only reset and fill live
     * state when it is 1, and nothing in this class changes it from 1.
     */
    private int mNowPage = 1;
    /**
     * Reward grid items, replaced by the list parsed from "xfxs" on each response; the grid click
     * handler reads this field, so positions line up with the adapter's latest data.
     */
    private List<XfxsData> mXfxsDatas = new ArrayList<>();
    private CreditRewardAdapter mRewardAdapter;
    /**
     * Starts true, but parseJson clears it on page 1 before parseLive runs, so only the latest
     * response decides between the live block and the banner.
     */
    private boolean mHaveLive = true;//是否有直播或者直播预告
    private boolean mIsLiveAnchor = false;//是否直播主播
    private boolean mIsLiveViewer = false;//是否看直播
    /**
     * These start-live fields are copied by parseLive from the entry at index 0 of "start_live"; a
     * key missing from that entry leaves the previous value in place.
     */
    private String mStartLiveId = "";//开播的直播id
    private String mStartLivePic = "";//开播的直播图片
    private String mStartLiveTitle = "";//开播的直播标题
    private String mStartLiveUrl = "";//开播直播的url
    private String mStartLiveChatId = "";//开播直播的聊天室Id
    private String mStartLiveDate = "";//开播直播的开始时间
    private String mHaveDrawing = "";//开播直播是否有抽奖
    private String mQuestionStr = "";//开播直播的问卷题目
    private String mNickName = "";//主播的昵称
    /**
     * Viewer-side live entries from "live_list"; parseJson clears it on page 1 before parseLive
     * appends, so repeated refreshes do not duplicate entries.
     */
    ArrayList<LiveBroadcast> mLiveList = new ArrayList<>();
    private String mAdminId = "";//管理员Id
    private String mLiveGiftJson = "";//当前论坛所有礼物的json数据
    private int mHaveGift = 0;//是否有礼物可以赠送 0：无 ，1:有
    private String mCompanyId = "";//从接口获取到的公司Id
    private String mStoreId = "";

    /**
     * Stores the id under "id" in the arguments bundle, which the framework restores when it
     * recreates the fragment.
     */
    public static MemberAreaFragment getInstance(String id) {
        MemberAreaFragment fragment = new MemberAreaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_area;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // All view fields are bound here; every later method that touches a view assumes this has
        // run first.
        mBanner = (Banner) view.findViewById(R.id.banner);
        mVpMemberArea = (ViewPager) view.findViewById(R.id.vp_member_area);
        mTvAreaTablayout = (SlidingTabLayout) view.findViewById(R.id.tv_area_tablayout);
        mRvCreditReward = (RecyclerView) view.findViewById(R.id.rv_credit_reward);
        mMnvNotice = (MemberNoticeView) view.findViewById(R.id.mnv_notice);
        mLlMemberNotice = (LinearLayout) view.findViewById(R.id.ll_member_notice);
        mIvLiveBg = (ImageView) view.findViewById(R.id.iv_live_bg);
        mTvLiveTitle = (TextView) view.findViewById(R.id.tv_live_title);
        mTvLiveTime = (TextView) view.findViewById(R.id.tv_live_time);
        mTvLiveType = (TextView) view.findViewById(R.id.tv_live_type);
        mLiveTypeLayout = (LinearLayout) view.findViewById(R.id.live_type_layout);
        mIvLiveState = (ImageView) view.findViewById(R.id.iv_live_state);
        mLiveLayout = (RelativeLayout) view.findViewById(R.id.live_layout);
        mBBSTitleText = (TextView) view.findViewById(R.id.tv_member_area_title);
        mIvMemberAreSearch = (ImageView) view.findViewById(R.id.iv_member_are_search);
        mIvDayStudyPic = (ImageView) view.findViewById(R.id.iv_day_study_pic);
        mIvDayStudyLabel = (ImageView) view.findViewById(R.id.iv_day_study_label);
        mTvDayStudyTitle = (TextView) view.findViewById(R.id.tv_day_study_title);
        mTvWatchNum = (TextView) view.findViewById(R.id.tv_watch_num);
        mTvCommentNum = (TextView) view.findViewById(R.id.tv_comment_num);
        mTvCollectNum = (TextView) view.findViewById(R.id.tv_collect_num);
        mDayStudyLayout = (LinearLayout) view.findViewById(R.id.day_study_layout);
        // The back arrow finishes the hosting activity rather than popping this fragment.
        view.findViewById(R.id.leftarrow).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Tab order is chain area, brand activities, paid resources; the title at each index
        // labels the page at the same index.
        mAreaFragments = new Fragment[]{ChainAreaFragment.getInstance(), BrandFragment.getInstance(), PayFragment.getInstance()

        };
        String[] titles = new String[]{"连锁专区", "品牌活动", "付费资源"};
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not rebuild them.
        mVpMemberArea.setOffscreenPageLimit(2);
        AreaFragmentAdapter adapter = new AreaFragmentAdapter(getChildFragmentManager(), mAreaFragments, titles);
        mVpMemberArea.setAdapter(adapter);
        mTvAreaTablayout.setViewPager(mVpMemberArea, titles);
        // Every notice tap opens the same notification list activity, whatever position is
        // reported.
        mMnvNotice.setOnItemClickLisenter(new MemberNoticeView.OnNoticeClickLisenter() {
            @Override
            public void onItemNoticeClick(int position) {
                Intent intent = new Intent(getActivity(), ChainNotificationActivity.class);
                startActivity(intent);
            }
        });
        mIvMemberAreSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchMemberAreaActivity.class);
                startActivity(intent);
                // Replaces the default activity transition with a fade.
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }


    /**
     * 刷新页面数据
     */
    public void onRefresh() {
        // Reloads the index data and asks the chain and brand tabs to reload theirs; the
        // paid-resources tab is left as it is. It needs initView to have filled mAreaFragments.
        getDatas();
        ((ChainAreaFragment) mAreaFragments[0]).getGridDatas();
        ((BrandFragment) mAreaFragments[1]).getBrandData();
    }

    @Override
    protected void initData() {
        // Four items per row in the reward grid.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        mRvCreditReward.setLayoutManager(manager);
        mRewardAdapter = new CreditRewardAdapter(mXfxsDatas);
        mRvCreditReward.setAdapter(mRewardAdapter);
        // The request starts after the adapter is attached, so parseJson can hand it new data
        // through setDatas.
        getDatas();
        // The handler reads mXfxsDatas at click time, so it always indexes the list that parseJson
        // last passed to the adapter.
        mRewardAdapter.setOnItemClickLisenter(new CreditRewardAdapter.OnItemClickLisenter() {
            @Override
            public void onItemClickLisenter(int position) {
                //点击事件
                RouteUtil.openUrl(getActivity(), mXfxsDatas.get(position).getUrl(), mXfxsDatas.get(position).getTitle(), mXfxsDatas.get(position).getFrom());
            }
        });
    }

    public TextView mBBSTitleText;//咨询专区的title

    LinearLayout mLiveTypeLayout;//直播界面的类型布局

    RelativeLayout mLiveLayout;

    TextView mTvLiveType;//直播的类型

    TextView mTvLiveTime;//直播的时间

    TextView mTvLiveTitle;//直播的标题

    ImageView mIvLiveBg;//直播的背景图

    ImageView mIvLiveState;//直播的状态

    Banner mBanner;

    ViewPager mVpMemberArea;

    SlidingTabLayout mTvAreaTablayout;

    RecyclerView mRvCreditReward;

    MemberNoticeView mMnvNotice;

    LinearLayout mLlMemberNotice;

    private Call mLiveCall;

    ImageView mIvMemberAreSearch;//会员圈搜索

    ImageView mIvDayStudyPic;//天天微课的封面

    TextView mTvDayStudyTitle;//天天微课的标题

    ImageView mIvDayStudyLabel;//天天微课的类型

    TextView mTvWatchNum;//天天微课的观看数量

    TextView mTvCommentNum;//天天微课的评论数量

    TextView mTvCollectNum;//天天微课的收藏量

    LinearLayout mDayStudyLayout;//天天微课的所有布局

    /**
     * In-flight index request, kept so the next getDatas can cancel it.
     */
    private Call mSyCall;

    /**
     * Request code for DayStudyActivity; onActivityResult also requires the result code to have
     * this same value.
     */
    private static final int REQUEST_DAY_STUDY_CODE = 20;

    /**
     * Courses parsed from "day_study"; only element 0 is shown, and only element 0 is updated by
     * onActivityResult.
     */
    private ArrayList<DayStudy> mDayStudyList;

    /**
     * Cancels any pending index request, so only the newest response reaches parseJson. It calls
     * getActivity() directly, so it must only run while the fragment is attached.
     */
    public void getDatas() {
        if (mSyCall != null) {
            mSyCall.cancel();
        }
        String path = getActivity().getFilesDir().getAbsolutePath();

        // The URL carries mNowPage, and the call also receives a path in the app's private files
        // directory.
        mSyCall = MyOkHttp.requestGetBySyn(getActivity(), "https://api.demo.example/wap/newzq.php?action=zqindex&nowpage=" + mNowPage, path + "/zqindex1.json", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(final String s) {
                // The response can arrive after the screen has gone; returning here avoids
                // touching the views of a destroyed activity.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                // Any exception from parsing is swallowed: sections updated before the failure
                // keep their new content, and the rest keep their old content.
                try {
                    parseJson(s);
                } catch (Exception e) {
                    return;
                }
            }

            // A failed request changes nothing, so the page keeps what it last showed.
            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    public void parseJson(final String s) {
        String circleImgJson = ParseUtil.parseString(s, "circleImg");
        Gson gson = new Gson();
        // Resetting here keeps old results from lingering: if the previous response had a live and
        // this one has none, mHaveLive ends false and the banner shows instead.
        if (mNowPage == 1) {
            mHaveLive = false;
            mIsLiveAnchor = false;
            mIsLiveViewer = false;
            mLiveList.clear();
        }
        parseLive(s);
        // The live block and the banner are never shown together; each branch hides the other.
        if (mHaveLive) {
            setLiveLayout();
        } else {
            mLiveLayout.setVisibility(View.GONE);
            final List<AreaBannerData> bannerData = gson.fromJson(circleImgJson, new TypeToken<List<AreaBannerData>>() {
            }.getType());
            // When there is no banner data, the banner is hidden rather than started empty.
            if (bannerData == null || bannerData.size() == 0) {
                mBanner.setVisibility(View.GONE);
            } else {
                mBanner.setVisibility(View.VISIBLE);
                //设置图片加载器
                BannerGlideImageLoader imageLoader = new BannerGlideImageLoader();
                mBanner.setImageLoader(imageLoader);
                mBanner.setImages(bannerData);
                mBanner.isAutoPlay(true);
                mBanner.start();
                //设置轮播图的点击事件
                mBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // bannerData is captured as final, so a click indexes the exact list this
                        // banner was given; an entry with an empty url does nothing.
                        AreaBannerData mAreaBannerData = bannerData.get(position);
                        String url = mAreaBannerData.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            RouteUtil.openUrl(getActivity(), url, "");
                        }
                    }
                });
            }
        }
        String xfxsString = ParseUtil.parseString(s, "xfxs");
        // The grid's backing list is replaced by a new object, and the field is updated too so
        // that clicks stay in step.
        mXfxsDatas = gson.fromJson(xfxsString, new TypeToken<List<XfxsData>>() {
        }.getType());
        mRewardAdapter.setDatas(mXfxsDatas);
        String noticeString = ParseUtil.parseString(s, "notice");
        List<MemberNotice> notices = gson.fromJson(noticeString, new TypeToken<List<MemberNotice>>() {
        }.getType());
        // MemberNoticeView.setList reads element 0, so an empty or null list must hide the strip
        // instead of reaching it.
        if (notices == null || notices.size() == 0) {
            mLlMemberNotice.setVisibility(View.GONE);
        } else {
            mLlMemberNotice.setVisibility(View.VISIBLE);
            mMnvNotice.setList(notices);
        }
        // A malformed "day_study" block is caught here, so the sections already filled above stay
        // as they are.
        try {
            mDayStudyList = gson.fromJson(ParseUtil.parseString(s, "day_study"), new TypeToken<ArrayList<DayStudy>>() {
            }.getType());
            if (mDayStudyList == null || mDayStudyList.size() <= 0) {
                mDayStudyLayout.setVisibility(View.GONE);
            } else {
                mDayStudyLayout.setVisibility(View.VISIBLE);
                // Only the first course is displayed, even when the list holds more.
                setDayStudy(mDayStudyList.get(0));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置天天微课的页面
     */
    private void setDayStudy(final DayStudy dayStudy) {
        // The card can be filled from the network callback, so it bails out if the activity is
        // gone before Glide is used.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        // The image transform receives 5dp converted to pixels.
        GlideCircleTransform transform = new GlideCircleTransform(getActivity(), 0,
                YDDisplayHelper.dp2px(5));
        ImageLoaderManager.getInstance().displayImageForViewAnimate(mIvDayStudyPic, dayStudy.getCourse_pic(), transform);
        mTvDayStudyTitle.setText(dayStudy.getCourse_remarks());
        mTvWatchNum.setText(dayStudy.getCourse_scan());
        mTvCommentNum.setText(dayStudy.getCourse_comment());
        mTvCollectNum.setText(dayStudy.getCourse_favor());
        // Course type "1", "2" or "3" picks the video, text or third icon; any other value keeps
        // whatever icon was set before.
        if (dayStudy.getCourse_type().equals("1")) {
            mIvDayStudyLabel.setImageResource(R.drawable.icon_course_video);
        } else if (dayStudy.getCourse_type().equals("2")) {
            mIvDayStudyLabel.setImageResource(R.drawable.icon_course_text);
        } else if (dayStudy.getCourse_type().equals("3")) {
            mIvDayStudyLabel.setImageResource(R.drawable.icon_course_yaozhu);
        }
        mDayStudyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started with REQUEST_DAY_STUDY_CODE so its updated counts come
                // back to onActivityResult.
                DayStudyActivity.startAction(getActivity(), dayStudy.getCourse_id(), REQUEST_DAY_STUDY_CODE);
            }
        });
    }

    /**
     * Fills the live state from the raw body using org.json, and only on page 1. A JSONException
     * from bad JSON or a non-numeric value for an int key stops the rest of the parse, and fields
     * set before it keep their values.
     */
    public void parseLive(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            if (mNowPage == 1) {
                if (jsonObject.has("start_live")) {
                    String string = jsonObject.getString("start_live");
                    JSONArray arrays = new JSONArray(string);
                    // A non-empty "start_live" array marks a live the user hosts.
                    if (arrays.length() > 0) {
                        mHaveLive = true;
                        mIsLiveAnchor = true;
                    }
                    for (int i = 0; i < arrays.length(); i++) {
                        JSONObject jo = arrays.getJSONObject(0);
                        if (jo.has("id")) {
                            mStartLiveId = jo.getString("id");
                        }
                        if (jo.has("admin_id")) {
                            mAdminId = jo.getString("admin_id");
                        }
                        if (jo.has("img")) {
                            mStartLivePic = jo.getString("img");
                        }
                        if (jo.has("title")) {
                            mStartLiveTitle = jo.getString("title");
                        }
                        if (jo.has("live_url")) {
                            mStartLiveUrl = jo.getString("live_url");
                        }
                        if (jo.has("im_id")) {
                            mStartLiveChatId = jo.getString("im_id");
                        }
                        if (jo.has("start_time")) {
                            mStartLiveDate = jo.getString("start_time");
                        }
                        if (jo.has("luckdraw_type")) {
                            mHaveDrawing = jo.getString("luckdraw_type");
                        }
                        if (jo.has("content_str")) {
                            mQuestionStr = jo.getString("content_str");
                        }
                        if (jo.has("is_gift")) {
                            mHaveGift = jo.getInt("is_gift");
                        }
                    }
                }
                if (jsonObject.has("live_list")) {
                    String string = jsonObject.getString("live_list");
                    JSONArray arrays = new JSONArray(string);
                    // A non-empty "live_list" marks lives the user can watch.
                    if (arrays.length() > 0) {
                        mHaveLive = true;
                        mIsLiveViewer = true;
                    }
                    for (int i = 0; i < arrays.length(); i++) {
                        JSONObject jo = arrays.getJSONObject(i);
                        // Each entry becomes a LiveBroadcast; a key absent from an entry leaves
                        // that property at its default.
                        LiveBroadcast liveBroadcast = new LiveBroadcast();
                        if (jo.has("id")) {
                            liveBroadcast.setId(jo.getString("id"));
                        }
                        if (jo.has("admin_id")) {
                            liveBroadcast.setAdmin_id(jo.getString("admin_id"));
                        }
                        if (jo.has("img")) {
                            liveBroadcast.setPic(jo.getString("img"));
                        }
                        if (jo.has("title")) {
                            liveBroadcast.setTitle(jo.getString("title"));
                        }
                        if (jo.has("status")) {
                            liveBroadcast.setState(jo.getString("status"));
                        }
                        if (jo.has("live_url")) {
                            liveBroadcast.setUrl(jo.getString("live_url"));
                        }
                        if (jo.has("im_id")) {
                            liveBroadcast.setChat_id(jo.getString("im_id"));
                        }
                        if (jo.has("countdown")) {
                            // "countdown" and "score" are read as ints, so a non-numeric value
                            // throws and ends the parse here.
                            liveBroadcast.setTreasureBoxTime(jo.getInt("countdown"));
                        }
                        if (jo.has("score")) {
                            liveBroadcast.setTreasureBoxScore(jo.getInt("score"));
                        }
                        if (jo.has("start_time")) {
                            liveBroadcast.setDate(jo.getString("start_time"));
                        }
                        if (jo.has("is_there_box")) {
                            liveBroadcast.setHaveTreasureBox(jo.getString("is_there_box"));
                        }
                        if (jo.has("type")) {
                            liveBroadcast.setLiveType(jo.getString("type"));
                        }
                        if (jo.has("is_gift")) {
                            liveBroadcast.setHaveGift(jo.getInt("is_gift"));
                        }
                        if (jo.has("contract_id")) {
                            liveBroadcast.setContract_id(jo.getString("contract_id"));
                        }
                        mLiveList.add(liveBroadcast);
                    }
                }
                if (jsonObject.has("gift")) {
                    // The gift list is kept as a raw JSON string and is not parsed in this class.
                    mLiveGiftJson = jsonObject.getString("gift");
                }
                if (jsonObject.has("company_id")) {
                    mCompanyId = jsonObject.getString("company_id");
                }
                if (jsonObject.has("store_id")) {
                    mStoreId = jsonObject.getString("store_id");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //显示直播布局，隐藏轮播图
    private void setLiveLayout() {
        // Shows the live block in the banner's place; called instead of the banner setup when
        // parseLive found any live.
        mBanner.setVisibility(View.GONE);
        mLiveLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal 20: the request code identifies the course screen, and the result
        // code must also be 20.
        if (requestCode == REQUEST_DAY_STUDY_CODE && resultCode == REQUEST_DAY_STUDY_CODE) {
            if (data != null) {
                String watchNum = data.getStringExtra("watch_num");
                String commentNum = data.getStringExtra("comment_num");
                String likeNum = data.getStringExtra("like_num");
                // Writes the returned counts into the cached first course and its labels; a
                // missing extra sets that label to null, which shows as empty text.
                if (mDayStudyList != null && mDayStudyList.size() > 0) {
                    DayStudy dayStudy = mDayStudyList.get(0);
                    dayStudy.setCourse_scan(watchNum);
                    dayStudy.setCourse_comment(commentNum);
                    dayStudy.setCourse_favor(likeNum);
                    mTvWatchNum.setText(dayStudy.getCourse_scan());
                    mTvCommentNum.setText(dayStudy.getCourse_comment());
                    mTvCollectNum.setText(dayStudy.getCourse_favor());
                }
            }
        }
    }
}
