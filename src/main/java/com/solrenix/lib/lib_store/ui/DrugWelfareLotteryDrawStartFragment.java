/*
 * Shows one tab of a welfare lottery draw. It loads the draw's banner images, title, prize and
 * rule figures, countdown and participant list from a GET request, fills the views, and lets the
 * user join through a confirmation dialog that posts a signed request for a lottery code. The tab
 * state from the arguments decides the layout: "1" shows the countdown and participant list and
 * allows joining, while "0" shows a waiting state. Data flows through downloadData, then parseJson
 * into fields and lists, then setInfo and setJoinState onto the views, and the participant list
 * object is shared with the adapter and changed in place. Views are bound in init from
 * onActivityCreated, so every view-touching method relies on that having run, and the timer and
 * both network calls are cancelled during teardown.
 */
package com.solrenix.lib.lib_store.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CircularImage;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib.lib_base.ocr.GlideCircleTransform;
import com.solrenix.lib.lib_store.CountDownTimerUtil;
import com.solrenix.lib.lib_store.adapter.LotteryDrawPersonAdapter;
import com.solrenix.lib.lib_store.bean.LotteryDrawPerson;
import com.solrenix.lib.lib_store.view.MyPublicDialog;
import com.solrenix.lib_common_ui.BaseFragment;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built through newInstance, so the tab id and state travel in the arguments bundle that Android
 * restores when it recreates the fragment; clicks on the join button arrive in onClick.
 */
public class DrugWelfareLotteryDrawStartFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "tab_id";
    private static final String ARG_PARAM2 = "tab_state";
    private Context mContext;
    TextView mTvHourOne, mTvHourTwo, mTvMinuteOne, mTvMinuteTwo, mTvSecondOne, mTvSecondTwo, mTvTitle, mTvAwardNum, mTvAwardNumDes,
            mTvRuleOneNum, mTvRuleOneDes, mTvRuleTwoNum, mTvRuleTwoDes, mTvJoinDes, mTvJoin, mTvCountdownTip, mTvJoinNum, mTvIndicator, mTvLotteryCode;
    Banner mBanner;
    private List<String> mBannerList = new ArrayList<>();
    private String mTabId = "", mTabState = ""; // 0未开始，1进行中
    RelativeLayout mAwardNumLayout, mRuleOneLayout, mRuleTwoLayout, mCountdownLayout, mCurrentJoinLayout, mShadowLayout;
    CircularImage mIvAvatar;
    private boolean mIsJoin = false;
    private String mLotteryCode = "";
    RecyclerView mRecyclerView;
    private LotteryDrawPersonAdapter mJoinAdapter;
    /**
     * The same list object is handed to the adapter in init, so it is cleared and filled in place
     * and followed by notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private ArrayList<LotteryDrawPerson> mPersonList = new ArrayList<>();
    private String mTitle = "";
    /**
     * Created only while this is null, and set back to null on finish and on teardown so a later
     * load can start a fresh timer.
     */
    private MyCountDownTimer mCountDownTimer;
    /**
     * mCountdownTime holds whole seconds left, set from the response and then from each tick;
     * mLotteryState is read from welfare_status.
     */
    private int mCountdownTime = 0, mLotteryState = 0;
    /**
     * Kept so onDestroy can cancel the list request and the join request.
     */
    private Call mCall, mLotteryCodeCall;
    private String mMyAvatar = "";
    private int mJoinNum = 0;

    public DrugWelfareLotteryDrawStartFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the tab id and state under the two argument keys; onCreate reads them back, and the
     * fields keep their empty-string defaults when no arguments are set.
     */
    public static DrugWelfareLotteryDrawStartFragment newInstance(String tabId, String tabState) {
        DrugWelfareLotteryDrawStartFragment fragment = new DrugWelfareLotteryDrawStartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, tabId);
        args.putString(ARG_PARAM2, tabState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTabId = getArguments().getString(ARG_PARAM1);
            mTabState = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drug_welfare_lottery_draw_start;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Binds every view, so it must run before any other method touches them. The countdown strip
     * is shown only in state "1", and the list gets a vertical linear layout over the shared
     * participant list.
     */
    private void init() {
        mTvCountdownTip = getView().findViewById(R.id.tv_countdown_tip);
        mTvHourOne = getView().findViewById(R.id.tv_hour_one);
        mTvHourTwo = getView().findViewById(R.id.tv_hour_two);
        mTvMinuteOne = getView().findViewById(R.id.tv_minute_one);
        mTvMinuteTwo = getView().findViewById(R.id.tv_minute_two);
        mTvSecondOne = getView().findViewById(R.id.tv_second_one);
        mTvSecondTwo = getView().findViewById(R.id.tv_second_two);
        mCountdownLayout = getView().findViewById(R.id.countdown_layout);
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
        mIvAvatar = getView().findViewById(R.id.iv_avatar);
        mTvLotteryCode = getView().findViewById(R.id.tv_lottery_code);
        mTvJoinDes = getView().findViewById(R.id.tv_join_des);
        mTvJoin = getView().findViewById(R.id.tv_join);
        mTvJoinNum = getView().findViewById(R.id.tv_join_num);
        mRecyclerView = getView().findViewById(R.id.recyclerView);
        mCurrentJoinLayout = getView().findViewById(R.id.current_join_layout);
        mShadowLayout = getView().findViewById(R.id.shadow_layout);
        mTvJoin.setOnClickListener(this);
        if (TextUtils.equals(mTabState, "1")) {
            mCountdownLayout.setVisibility(View.VISIBLE);
        } else {
            mCountdownLayout.setVisibility(View.GONE);
        }
        mJoinAdapter = new LotteryDrawPersonAdapter(mContext, mPersonList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(mJoinAdapter);
        // The request starts only after all views and the adapter exist, because its success path
        // writes into them.
        downloadData();
    }

    /**
     * Sends the tab id, app version and user phone as query parameters. Only a JSON reply that
     * parses fully, while the fragment is still added, reaches setInfo and setJoinState and then
     * closes the loading dialog.
     */
    public void downloadData() {
        mCall = MyOkHttp.requestGetBySyn(mContext, "https://api.store.example/wap/start.php?action=welfare_list&id=" + mTabId + "&version=" + Constant.mVersion + "&member_phone=" + Constant.mUserName, "",
                new ReqCallBack<String>() {

                    @Override
                    public void onReqSuccess(String result) {
                        // A page the pager already dropped starts no countdown (its ticks would find no activity).
                        if (isAdded() && CommonUtil.isJson(result)) {
                            if (parseJson(result)) {
                                setInfo();
                                setJoinState();
                                LoadingDialog.hides();
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A failed request only closes the loading dialog; the views keep whatever
                        // they showed before.
                        LoadingDialog.hides();
                    }
                });
    }

    /**
     * The digits are drawn once right away so the strip does not wait a full second for the first
     * tick. A timer is created only when none exists, so a repeat load redraws the digits while a
     * running timer keeps its own end time. Multiplying by 1000L widens to long, so large second
     * counts do not overflow int.
     */
    private void setInfo() {
        mTvTitle.setText(mTitle);
        setBanner();
        if (TextUtils.equals(mTabState, "1")) {
            setCountDownTime(mCountdownTime * 1000L);
            if (mCountDownTimer == null) {
                mCountDownTimer = new MyCountDownTimer(mCountdownTime * 1000L, 1000L);
                mCountDownTimer.start();
            }
        }
    }

    /**
     * Clears both lists first so a repeat load replaces their contents rather than appending to
     * them, then reads each key only when present; a missing scalar key leaves the field's
     * previous value. Besides filling fields, it writes the title and the number blocks straight
     * onto views. Returns false on the first malformed value, after any earlier keys have already
     * been applied.
     */
    public boolean parseJson(String jsonData) {
        try {
            mBannerList.clear();
            mPersonList.clear();
            JSONObject allObject = new JSONObject(jsonData);
            if (allObject.has("img_list")) {
                String imgListData = allObject.getString("img_list");
                // img_list is fetched with getString and parsed again, which accepts either a real
                // JSON array or a string holding one.
                JSONArray imgListArray = new JSONArray(imgListData);
                for (int index = 0; index < imgListArray.length(); index++) {
                    String tempData = imgListArray.getString(index);
                    mBannerList.add(tempData);
                }
            }
            if (allObject.has("time")) {
                mCountdownTime = allObject.getInt("time");
            }
            if (allObject.has("title")) {
                mTitle = allObject.getString("title");
                mTvTitle.setText(mTitle);
            }
            if (allObject.has("number_arr")) {
                String tempData = allObject.getString("number_arr");
                JSONArray jsonArray = new JSONArray(tempData);
                // Only the first three entries have slots: index 0 is the award count, and 1 and 2
                // are the two rule blocks. Further entries are read but shown nowhere, and a block
                // keeps its layout visibility when its entry is absent.
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject object = jsonArray.getJSONObject(index);
                    if (index == 0) {
                        mAwardNumLayout.setVisibility(View.VISIBLE);
                        if (object.has("num")) {
                            mTvAwardNum.setText(object.getString("num"));
                        }
                        if (object.has("desc")) {
                            mTvAwardNumDes.setText(object.getString("desc"));
                        }
                    }
                    if (index == 1) {
                        mRuleOneLayout.setVisibility(View.VISIBLE);
                        if (object.has("num")) {
                            mTvRuleOneNum.setText(object.getString("num"));
                        }
                        if (object.has("desc")) {
                            mTvRuleOneDes.setText(object.getString("desc"));
                        }
                    }
                    if (index == 2) {
                        mRuleTwoLayout.setVisibility(View.VISIBLE);
                        if (object.has("num")) {
                            mTvRuleTwoNum.setText(object.getString("num"));
                        }
                        if (object.has("desc")) {
                            mTvRuleTwoDes.setText(object.getString("desc"));
                        }
                    }
                }
            }
            if (allObject.has("welfare_status")) {
                mLotteryState = allObject.getInt("welfare_status");
            }
            if (allObject.has("start_list")) {
                String startListData = allObject.getString("start_list");
                JSONObject object = new JSONObject(startListData);
                if (object.has("participation")) {
                    // Any value other than "1", including a numeric 0, counts as not joined; when
                    // the key is missing, mIsJoin keeps its earlier value.
                    if (TextUtils.equals(object.getString("participation"), "1")) {
                        mIsJoin = true;
                    } else {
                        mIsJoin = false;
                    }
                }
                if (object.has("avatar")) {
                    mMyAvatar = object.getString("avatar");
                }
                if (object.has("code")) {
                    mLotteryCode = object.getString("code");
                }
                if (object.has("participation_num")) {
                    mJoinNum = object.getInt("participation_num");
                }
                // Each participant becomes a new bean with only the keys present set, appended in
                // server order.
                if (object.has("participation_list")) {
                    String lotteryListData = object.getString("participation_list");
                    JSONArray lotteryArray = new JSONArray(lotteryListData);
                    for (int index = 0; index < lotteryArray.length(); index++) {
                        JSONObject object1 = lotteryArray.getJSONObject(index);
                        LotteryDrawPerson person = new LotteryDrawPerson();
                        if (object1.has("name")) {
                            person.setName(object1.getString("name"));
                        }
                        if (object1.has("province")) {
                            person.setProvince(object1.getString("province"));
                        }
                        if (object1.has("city")) {
                            person.setCity(object1.getString("city"));
                        }
                        mPersonList.add(person);
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Always loads the user's avatar, with the clerk placeholder for both loading and error. In
     * state "1" it shows the participant count and list and picks the joined or open button look
     * from mIsJoin. State "0" shows a disabled waiting button, and any other state leaves the join
     * views as they were.
     */
    private void setJoinState() {
        ImageLoaderManager.getInstance().displayImageForView(mIvAvatar, mMyAvatar, R.drawable.public_loader_avater_clerk, R.drawable.public_loader_avater_clerk);
        if (TextUtils.equals(mTabState, "1")) {
            mCurrentJoinLayout.setVisibility(View.VISIBLE);
            mTvJoinNum.setText("当前参与人数 " + mJoinNum);
            mJoinAdapter.notifyDataSetChanged();
            // Joined users see their code in red and a grey, disabled button, so the join dialog
            // cannot be opened again from it.
            if (mIsJoin) {
                mTvJoinDes.setText("抽奖码是参与抽奖的唯一凭证，中奖结果将在本页公示");
                mTvJoin.setText("请耐心等待开奖结果");
                mTvJoin.setTextColor(getResources().getColor(R.color.tv999));
                mShadowLayout.setBackgroundResource(R.drawable.bg_f9f9f9_shadow_f1f1f1);
                mTvJoin.setEnabled(false);

                mTvLotteryCode.setText(mLotteryCode);
                mTvLotteryCode.setTextColor(Color.parseColor("#ff0032"));
            } else {
                mTvJoinDes.setText("点击立即参与即可获得您的专属抽奖码");
                mTvJoin.setText("立即参与");
                mTvJoin.setTextColor(Color.WHITE);
                mShadowLayout.setBackgroundResource(R.drawable.bg_gradient_ff5887_fd4d40_shadow_faa8b1);
                mTvJoin.setEnabled(true);

                mTvLotteryCode.setText("－－－－－－");
                mTvLotteryCode.setTextColor(Color.parseColor("#cbcbcb"));
            }
        } else if (TextUtils.equals(mTabState, "0")) {
            mCurrentJoinLayout.setVisibility(View.GONE);
            mTvJoinDes.setText("活动未开始，请耐心等待");
            mTvJoin.setText("请耐心等待");
            mTvJoin.setTextColor(getResources().getColor(R.color.tv999));
            mShadowLayout.setBackgroundResource(R.drawable.bg_f9f9f9_shadow_f1f1f1);
            mTvJoin.setEnabled(false);

            mTvLotteryCode.setText("－－－－－－");
            mTvLotteryCode.setTextColor(Color.parseColor("#cbcbcb"));
        }
    }

    /**
     * Configures and starts the carousel on mBannerList. The loader rounds the image corners only
     * in state "0", and the page listener writes the one-based position over the list size, so
     * selecting position 0 of three images shows "1/3".
     */
    private void setBanner() {
        //设置banner样式
        mBanner.setBannerStyle(0);
        //设置图片加载器
        mBanner.setImageLoader(new ImageLoaderInterface() {
            @Override
            public void displayImage(Context context, Object path, View view) {
                if (TextUtils.equals(mTabState, "0")) {
                    // The corner radius is converted from 10 dp to pixels for the device's
                    // density.
                    GlideCircleTransform transformation = new GlideCircleTransform(mContext, Color.parseColor("#00000000"), YDDisplayHelper.dp2px(10.0F));
                    transformation.setExceptCorner(false, false, true, true);
                    ImageLoaderManager.getInstance().displayImageForView((ImageView) view, (String) path, transformation);
                } else {
                    ImageLoaderManager.getInstance().displayImageForView((ImageView) view, (String) path);
                }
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
        // Pages advance every 3000 ms while autoplay runs; onStart and onStop resume and pause it
        // as the fragment becomes visible or hidden.
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3000);
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                mTvIndicator.setText((position + 1) + "/" + mBannerList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mBanner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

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
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        if (TextUtils.equals(mTabState, "1")) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        showDialog();
    }

    /**
     * The right button requests a code and then dismisses the dialog, while the left one only
     * dismisses it; nothing is sent until the right button is pressed.
     */
    public void showDialog() {
        final MyPublicDialog dialog = new MyPublicDialog(getActivity(), "本活动需要中奖者上传手持商品照片，上传后我们将额外给予学分奖励，请您收到礼品后再次访问该页面进行上传照片", "狠心拒绝", "勇敢接受", R.style.dialog);
        TextView leftView = (TextView) dialog.findViewById(R.id.tv_left);
        TextView rightView = (TextView) dialog.findViewById(R.id.tv_right);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLotteryCode();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the tab id, version and phone together with the current Unix time in seconds and a
     * signature that UtilsTool.getSign derives from that same time string. A loading dialog opens
     * before the post and is closed on both success and failure.
     */
    private void getLotteryCode() {
        LoadingDialog.newInstance(mContext).show(false, false);
        String time = System.currentTimeMillis() / 1000 + "";
        String sign = UtilsTool.getSign(time).trim();
        FormBody formBody = new FormBody.Builder()
                .add("id", mTabId)
                .add("version", Constant.mVersion)
                .add("member_phone", Constant.mUserName)
                .add("unixtime", time)
                .add("sign", sign)
                .build();
        mLotteryCodeCall = MyOkHttp.requestPostBySyn(getActivity(), "https://api.store.example/wap/start.php?action=welfare_luckdraw_sub", formBody, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // On success the new participant goes to the top of the shared list and the count
                // is raised locally, so with mJoinNum at 12 the label shows 13 without a reload;
                // setJoinState then switches to the joined look. If parsing throws, the remaining
                // steps are skipped, but the loading dialog still closes.
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("code")) {
                        mLotteryCode = object.getString("code");
                    }
                    LotteryDrawPerson person = new LotteryDrawPerson();
                    if (object.has("province")) {
                        person.setProvince(object.getString("province"));
                    }
                    if (object.has("city")) {
                        person.setCity(object.getString("city"));
                    }
                    if (object.has("name")) {
                        person.setName(object.getString("name"));
                    }
                    mPersonList.add(0, person);
                    mJoinNum++;
                    mTvJoinNum.setText("当前参与人数 " + mJoinNum);
                    mJoinAdapter.notifyDataSetChanged();
                    t("抽奖成功");
                    mIsJoin = true;
                    setJoinState();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LoadingDialog.hides();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                t(errorMsg);
                LoadingDialog.hides();
            }
        });
    }

    /**
     * Ticks once per second over the length given in setInfo, and each tick keeps mCountdownTime
     * in step with the time left.
     */
    class MyCountDownTimer extends CountDownTimerUtil {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mCountdownTime = 0;
            if (TextUtils.equals(mTabState, "1")) {
                ((DrugWelfareActivity) getActivity()).reLoad();
            }
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // No digits are drawn once the host activity is finishing.
            if (getActivity().isFinishing()) {
                return;
            }
            // Integer division drops the partial second, so 5999 ms left stores 5.
            mCountdownTime = (int) (millisUntilFinished / 1000);
            setCountDownTime(millisUntilFinished);
        }
    }

    /**
     * For non-negative input, formatLongToTimeStr returns exactly six digits, two each for hours,
     * minutes and seconds, and the substrings place one digit in each view.
     */
    private void setCountDownTime(long millisUntilFinished) {
        String timeStr = formatLongToTimeStr(millisUntilFinished);
        mTvHourOne.setText(timeStr.substring(0, 1));
        mTvHourTwo.setText(timeStr.substring(1, 2));
        mTvMinuteOne.setText(timeStr.substring(2, 3));
        mTvMinuteTwo.setText(timeStr.substring(3, 4));
        mTvSecondOne.setText(timeStr.substring(4, 5));
        mTvSecondTwo.setText(timeStr.substring(5, 6));
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each padded to two digits. For example,
     * 3725000 ms gives 3725 s, then 62 min 5 s, then 1 h 2 min 5 s, returning "010205". A time of
     * 100 hours or more is shown as "995959" so the hour still fits two digits.
     */
    private String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        int second = (int) (l / 1000);
        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if (hour > 99) {
            hour = 99;
            minute = 59;
            second = 59;
        }
        return (getTwoLength(hour) + getTwoLength(minute) + getTwoLength(second));
    }

    /**
     * Pads single-digit values with a leading zero, so 7 becomes "07" while 42 stays "42".
     */
    private String getTwoLength(final int data) {
        if (data < 10) {
            return "0" + data;
        } else {
            return "" + data;
        }
    }

    @Override
    public void onDestroy() {
        if (TextUtils.equals(mTabState, "1")) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        }
        if (mCall != null) {
            mCall.cancel();
        }
        if (mLotteryCodeCall != null) {
            mLotteryCodeCall.cancel();
        }
        super.onDestroy();
    }
}
