/*
 * Runs the day study course page. onCreate wires the views and listeners, then downloadData
 * fetches the course once and fills the header, counts and pager. The three pages are built only
 * in initPager, from the overview and question JSON in that response, so the pager stays empty if
 * the request fails. The watch, comment and like counts live in fields that postLike and
 * commentSuccess adjust locally, showCounts redraws them, and finish returns them to the starter.
 */
package com.solrenix.lib.lib_enterprise.day_study;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib_common_ui.BaseActivity;
import com.solrenix.lib_common_ui.scroll.ScrollAbleFragment;
import com.solrenix.lib_common_ui.scroll.ScrollableLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * 天天微课：课程封面和计数，下方三个分页（课程大纲、问题、评论）和评论输入框。
 * 关闭时以结果码 20 带回观看、评论和点赞数（字符串）。
 */
public class DayStudyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Private key, so startAction is the way to pass the course id; without it mId stays empty.
     */
    private static final String ID = "com.solrenix.lib.lib_enterprise.day_study.DayStudyActivity.ID";
    private static final int RESULT_CODE = 20;

    private String mId = "";
    private String mTitle = "";
    private String mUrl = "";
    private int mWatchNum = 0;
    private int mCommentNum = 0;
    private int mLikeNum = 0;
    /**
     * 1 means the user has liked the course and is shown as the red icon; postLike flips it
     * between 1 and 0.
     */
    private int mIsLike = 0;
    /**
     * Set while a like request is pending, so extra taps are ignored; both callbacks clear it.
     */
    private boolean mLikePosting = false;

    private ImageView mIvCoursePic;
    private ImageView mIvLike;
    private TextView mTvTitle, mTvRemarks, mTvWatchNum, mTvCommentNum, mTvLikeNum;
    private TextView[] mTabs;
    private ViewPager mViewPager;
    private ScrollableLayout mScrollLayout;
    private ScrollAbleFragment[] mFragments;
    private EditText mEtComment;

    public static void startAction(Activity activity, String courseId, int requestCode) {
        Intent intent = new Intent(activity, DayStudyActivity.class);
        intent.putExtra(ID, courseId);
        // Started for result, so the caller's onActivityResult receives the counts that finish
        // puts in the data intent.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_day_study);
        if (getIntent().getStringExtra(ID) != null) {
            mId = getIntent().getStringExtra(ID);
        }
        mIvCoursePic = findViewById(R.id.iv_course_pic);
        mIvLike = findViewById(R.id.iv_like);
        mTvTitle = findViewById(R.id.tv_title);
        mTvRemarks = findViewById(R.id.tv_remarks);
        mTvWatchNum = findViewById(R.id.tv_watch_num);
        mTvCommentNum = findViewById(R.id.tv_comment_num);
        mTvLikeNum = findViewById(R.id.tv_like_num);
        mViewPager = findViewById(R.id.viewPager);
        mScrollLayout = findViewById(R.id.scrollableLayout);
        // The tabs (the header's last child) stay at the top once the cover has scrolled away.
        mScrollLayout.setTopHover(true);
        mEtComment = findViewById(R.id.et_comment);
        mTabs = new TextView[]{findViewById(R.id.tv_tab_desc), findViewById(R.id.tv_tab_question), findViewById(R.id.tv_tab_comment)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.arrowView).setOnClickListener(this);
        findViewById(R.id.like_layout).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        mIvCoursePic.setOnClickListener(this);
        // Tab taps only call setCurrentItem, so swipes and taps both end here; the layout's helper
        // is then given the selected fragment as its scrollable container.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                mScrollLayout.getHelper().setCurrentScrollableContainer(mFragments[position]);
            }
        });
        LoadingDialog.newInstance(this).show(true, true);
        downloadData();
    }

    private void downloadData() {
        MyOkHttp.requestGetBySyn(this, "https://api.dailystudy.example/wap/start.php?action=dayStudyDetail&dayStudy_id=" + mId
                + "&member_phone=" + Constant.mUserName + "&version=" + Constant.mVersion, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Hidden before parsing, so a JSON error still dismisses the dialog.
                LoadingDialog.hides();
                try {
                    JSONObject obj = new JSONObject(result);
                    mTitle = obj.optString("course_title");
                    mUrl = obj.optString("course_url");
                    mWatchNum = obj.optInt("watch_num");
                    mCommentNum = obj.optInt("comment_num");
                    mLikeNum = obj.optInt("like_num");
                    mIsLike = obj.optInt("is_like");
                    mTvTitle.setText(mTitle);
                    mTvRemarks.setText(obj.optString("course_remarks"));
                    ImageLoaderManager.getInstance().displayImageForView(mIvCoursePic, obj.optString("course_pic"));
                    showCounts();
                    // optString returns a nested array or object as JSON text; the defaults give
                    // the pages an empty array or object when the field is missing.
                    initPager(obj.optString("overview", "[]"), obj.optString("question", "{}"));
                } catch (JSONException e) {
                    // Only a body that is not a JSON object gets here, since everything after the
                    // constructor uses opt calls; then no field is set and the pager is never
                    // built.
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LoadingDialog.hides();
            }
        });
    }

    private void initPager(String overviewJson, String questionJson) {
        mFragments = new ScrollAbleFragment[]{DayStudyCourseDescFragment.newInstance(mId, overviewJson),
                DayStudyQuestionFragment.getInstance(mId, questionJson), DayStudyCommentFragment.newInstance(mId)};
        // A limit of 2 keeps both neighbours of any page alive, so with three pages none is
        // destroyed when switching.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        });
        // Set by hand because ViewPager does not call onPageSelected for the initial page.
        mScrollLayout.getHelper().setCurrentScrollableContainer(mFragments[0]);
        selectTab(0);
    }

    /**
     * Marks the tab at position green and bold and the rest normal; an out-of-range position
     * leaves all three normal.
     */
    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(getResources().getColor(i == position ? R.color.primary_green : R.color.tv333));
            mTabs[i].setTypeface(Typeface.defaultFromStyle(i == position ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    private void showCounts() {
        mTvWatchNum.setText(mWatchNum + "");
        mTvCommentNum.setText(mCommentNum + "");
        mTvLikeNum.setText(mLikeNum + "");
        mIvLike.setBackgroundResource(mIsLike == 1 ? R.drawable.icon_like_red : R.drawable.icon_day_study_zan);
    }

    /**
     * Called by DayStudyCommentFragment once the server has taken a posted comment.
     */
    public void commentSuccess() {
        // Clearing here rather than on send keeps the text in the box if the post fails.
        mEtComment.setText("");
        // Counted locally instead of reloading the course, and returned by finish.
        mCommentNum++;
        showCounts();
    }

    /**
     * Likes the course, or takes the like back (content_type 1; comments use 2).
     */
    private void postLike() {
        if (mLikePosting) {
            return;
        }
        mLikePosting = true;
        // Seconds since the epoch; the same string is sent as unixtime and passed to getSign, so
        // the two match.
        String unixtime = "" + System.currentTimeMillis() / 1000;
        FormBody body = new FormBody.Builder()
                .add("type", mIsLike == 1 ? "0" : "1")
                .add("content_type", "1")
                .add("dayStudy_id", mId)
                .add("member_phone", Constant.mUserName)
                .add("unixtime", unixtime)
                .add("sign", UtilsTool.getSign(unixtime).trim())
                .add("version", Constant.mVersion)
                .build();
        MyOkHttp.requestPostBySyn(this, "https://api.dailystudy.example/wap/start.php?action=dayStudyLike", body, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                mLikePosting = false;
                // Applied only after success, using the state at send time, since mLikePosting
                // blocks other taps: liked with 5 likes becomes 4 likes and mIsLike 0.
                mLikeNum += mIsLike == 1 ? -1 : 1;
                mIsLike = 1 - mIsLike;
                showCounts();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                mLikePosting = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.arrowView) {
            finish();
        } else if (id == R.id.tv_tab_desc) {
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.tv_tab_question) {
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.tv_tab_comment) {
            mViewPager.setCurrentItem(2);
        } else if (id == R.id.like_layout) {
            postLike();
        } else if (id == R.id.iv_course_pic) {
            // mUrl is empty until the detail arrives, or when the response has no course_url, and
            // then a tap does nothing.
            if (!TextUtils.isEmpty(mUrl)) {
                RouteUtil.openUrl(this, mUrl, mTitle);
            }
        } else if (id == R.id.tv_send) {
            String content = mEtComment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                t("请输入评论内容");
                return;
            }
            // DayStudyCommentFragment posts it and puts it at the top of the list.
            DayStudyComment comment = new DayStudyComment();
            // Only content, time and a like count of 0 are set; id, member name and avatar stay
            // null.
            comment.setComment_content(content);
            comment.setComment_time(DateFormat.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()).toString());
            comment.setLike_count("0");
            // Switches to the comment page before posting, so the page the event is meant for is
            // the one showing.
            mViewPager.setCurrentItem(2);
            EventBus.getDefault().post(comment);
        }
    }

    @Override
    public void finish() {
        // Every exit goes through finish, including the back arrow and the system back key, so the
        // result is always set; the counts go as strings, so the caller reads them with
        // getStringExtra.
        Intent data = new Intent();
        data.putExtra("watch_num", mWatchNum + "");
        data.putExtra("comment_num", mCommentNum + "");
        data.putExtra("like_num", mLikeNum + "");
        setResult(RESULT_CODE, data);
        super.finish();
    }
}
