/*
 * Builds the pages of a swipeable speaking exercise, one page per Speak entry in the shared list.
 * instantiateItem reads that entry's state and flags to choose which layout is shown: empty,
 * loading, failure, or the full content page. The content page can hold a flippable front and
 * back, a hold-to-record button, score labels and a playback button. Touch and click handlers
 * report back through OnSpeakListener and change the same Speak objects. getItemPosition returns
 * POSITION_NONE, so every notifyDataSetChanged rebuilds all pages from the list, and that is how
 * the result-refresh methods below update what is on screen.
 */
package com.solrenix.lib.ui.speak;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.PermissionUtil;
import com.solrenix.lib.lib_base.ocr.GlideCircleTransform;
import com.solrenix.lib.ui.view.FrontAndBackAnimation;
import com.solrenix.lib.ui.view.WaveView;
import com.solrenix.lib.util.Utils;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

import java.util.ArrayList;

/**
 * All pages share one MediaPlayer and the playback and touch flags below, so only one page can
 * play back or record at a time.
 */
public class SpeakPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * The adapter keeps the caller's list reference, so the caller and the click handlers here
     * both change the same Speak objects that the pages are rebuilt from.
     */
    private ArrayList<Speak> mDataList;
    private OnSpeakListener mOnSpeakListener;
    /**
     * Plays back the last recording; it is created on each playback click, released before it is
     * replaced, and set to null only by stopPlayBack.
     */
    private MediaPlayer mMyselfPlayer;
    private int mCurrentPosition = 0;
    /**
     * True while a playback is running; it blocks a second playback click and is cleared on
     * completion, on error, on flip and in stopPlayBack.
     */
    private boolean mPlayBack = false;
    /**
     * Set on touch down and cleared on up or cancel, so a permission grant that arrives after the
     * finger has lifted does not start the recording UI.
     */
    private boolean mMotionEventActionDown = false;
    /**
     * Shared image transform used when loading the back-face picture, built once in the
     * constructor.
     */
    private GlideCircleTransform mGlideCircleTransform;

    /**
     * Callbacks to the host: recording start and stop for a page, a reload request from the
     * failure layout, and a playback click. Every call path dereferences the listener without a
     * null check, so setOnSpeakListener must be called before pages become interactive.
     */
    public interface OnSpeakListener {
        void onSpeakTouchDown(int position);

        void onSpeakTouchUp(int position);

        void onReload(int position);

        void onClickPlayBack(int position);
    }

    public SpeakPagerAdapter(Context context, ArrayList<Speak> list) {
        mContext = context;
        mDataList = list;
        // Transparent ARGB border colour with a 15 dp size argument converted to pixels for the
        // current display.
        mGlideCircleTransform = new GlideCircleTransform(context, Color.parseColor("#00000000"), YDDisplayHelper.dp2px(15.0F));
        mGlideCircleTransform.setExceptCorner(false, false, false, false);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated root view itself as the page key, so identity
        // comparison is enough here.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated with attachToRoot false because it is added to the container
        // explicitly just before instantiateItem returns.
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.solrenix_item_speak, container, false);
        rootView.setTag(position);
        RelativeLayout mSpeakLayout = rootView.findViewById(R.id.speak_layout);
        RelativeLayout mSpeakBackLayout = rootView.findViewById(R.id.speak_back_layout);
        RelativeLayout mEmptyLayout = rootView.findViewById(R.id.speak_empty_layout);
        RelativeLayout mLoadingLayout = rootView.findViewById(R.id.speak_loading_layout);
        RelativeLayout mFailureLayout = rootView.findViewById(R.id.speak_failure_layout);
        ImageView mLoadAnim = rootView.findViewById(R.id.load_anim);
        TextView mTvReload = rootView.findViewById(R.id.tv_reload);

        ImageView mIvOverturn = rootView.findViewById(R.id.iv_overturn);
        ImageView mIvPic = rootView.findViewById(R.id.iv_pic);

        TextView mTvScore = rootView.findViewById(R.id.tv_score);
        TextView mTvTitle = rootView.findViewById(R.id.tv_title);
        TextView mTvContent = rootView.findViewById(R.id.tv_content);
        TextView mTvSeeAnser = rootView.findViewById(R.id.tv_see_answer);
        ImageView mIvScoreBg = rootView.findViewById(R.id.iv_score_bg);
        TextView mTvSpeakState = rootView.findViewById(R.id.tv_speak_state);
        ImageView mIvSpeakButton = rootView.findViewById(R.id.iv_speak_button);
        WaveView mWaveView = rootView.findViewById(R.id.waveView);
        TextView mTvObtainScore = rootView.findViewById(R.id.tv_obtain_score);

        LinearLayout mObtainScoreLayout = rootView.findViewById(R.id.obtain_score_layout);
        ImageView mIvPlayback = rootView.findViewById(R.id.iv_playback);
        LinearLayout mPlaybackLayout = rootView.findViewById(R.id.playback_layout);

        TextView mTvSpeakResultState = rootView.findViewById(R.id.tv_speak_result_state);
        TextView mTvSpeakAnalysisLoading = rootView.findViewById(R.id.tv_speak_analysis_loading);
        TextView mTvSpeakScore = rootView.findViewById(R.id.tv_speak_score);
        LinearLayout mSpeakScoreLayout = rootView.findViewById(R.id.speak_score_layout);
        ImageView mIvBackOverturn = rootView.findViewById(R.id.iv_back_overturn);
        ImageView mIvBackGiftPic = rootView.findViewById(R.id.iv__back_gift_pic);


        // The state picks the visible layout: 0 shows the empty layout, 1 the loading layout with
        // its animation, 3 the failure layout with a reload link, and any other value builds the
        // full content page. For example, an entry with state 2 falls through to the final else
        // branch.
        if (mDataList.get(position).getState() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mLoadingLayout.setVisibility(View.GONE);
            mFailureLayout.setVisibility(View.GONE);
            mSpeakLayout.setVisibility(View.GONE);
            mSpeakLayout.setVisibility(View.GONE);
        } else if (mDataList.get(position).getState() == 1) {
            // The load_anim background must be an AnimationDrawable, or this cast throws while the
            // page is being built.
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) mLoadAnim.getBackground();
            mAnimationDrawable.start();
            mEmptyLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            mFailureLayout.setVisibility(View.GONE);
            mSpeakLayout.setVisibility(View.GONE);
            mSpeakLayout.setVisibility(View.GONE);
        } else if (mDataList.get(position).getState() == 3) {
            mEmptyLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            mFailureLayout.setVisibility(View.VISIBLE);
            mSpeakLayout.setVisibility(View.GONE);
            mSpeakLayout.setVisibility(View.GONE);
            mTvReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler captures this page's position, so the reload request names the
                    // page that was tapped.
                    mOnSpeakListener.onReload(position);
                }
            });
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            mFailureLayout.setVisibility(View.GONE);

            Glide.with(mContext).load(mDataList.get(position).getPic()).into(mIvPic);
            // The credit label shows the fixed prefix followed by the entry's total score.
            mTvScore.setText("剩余学分 " + mDataList.get(position).getTotalScore());
            mTvTitle.setText(mDataList.get(position).getTitle());

            SpannableString spanableInfo = new SpannableString(mDataList.get(position).getContent());

            // Index s in the answer list marks character s of the content. Each entry equal to "0"
            // turns that character red and bold. For content "abc" with answers ["1","0","1"],
            // only "b" is highlighted.
            for (int s = 0; s < mDataList.get(position).getAnswerList().size(); s++) {
                if (TextUtils.equals(mDataList.get(position).getAnswerList().get(s), "0")) {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                    // If the answer list is longer than the content, setSpan throws for the extra
                    // indexes and the empty catch skips them, so the remaining characters keep
                    // their plain style.
                    try {
                        spanableInfo.setSpan(span, s, s + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanableInfo.setSpan(boldSpan, s, s + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                    }
                }
            }
            mTvContent.setText(spanableInfo);


            // A flip value of 1 gives the page two faces. The stored isSpeakLayout flag decides
            // which face is visible, so the face the user chose survives the page rebuilds caused
            // by notifyDataSetChanged.
            if (mDataList.get(position).getIsFlip() == 1) {
                //预先加载好背后隐藏的背景图片
                if (mDataList.get(position).isSpeakLayout()) {
                    //展示开口图片
                    mSpeakLayout.setVisibility(View.VISIBLE);
                    mSpeakBackLayout.setVisibility(View.GONE);
                    mIvOverturn.setVisibility(View.VISIBLE);
                } else {
                    //展示背面图片
                    mSpeakLayout.setVisibility(View.GONE);
                    mSpeakBackLayout.setVisibility(View.VISIBLE);
                    mIvBackOverturn.setVisibility(View.VISIBLE);
                }
                // The back-face picture loads whichever face is showing, so it is ready when the
                // card is turned over.
                ImageLoaderManager.getInstance().displayImageForView(mIvBackGiftPic, mDataList.get(position).getFlipPic(), mGlideCircleTransform);

                // Tapping the back picture opens the flip link, titled with the flip title, only
                // when the link is not empty; otherwise the tap does nothing.
                mIvBackGiftPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击跳转
                        if (!TextUtils.isEmpty(mDataList.get(position).getFlipUrl())){
                            // Both opening links and requesting permissions cast mContext, so the
                            // adapter must be built with the Activity (a SolreNixSpeakActivity for
                            // recording), not an application context.
                            Utils.openUrl((Activity) mContext, mDataList.get(position).getFlipUrl(), mDataList.get(position).getFlipTitle(), 0,"0",mDataList.get(position).getFlipTitle(),"");
                        }
                    }
                });
                // Turning to the back records the new face in the entry. If a player has ever been
                // created, it stops it and restores the record button and the playback icon, so
                // audio does not keep playing behind the hidden face.
                mIvOverturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The animation is given the front as its first view and the back as its
                        // second; the back-overturn handler passes them in the opposite order to
                        // turn the card the other way.
                        FrontAndBackAnimation animation = new FrontAndBackAnimation(mContext, mSpeakLayout, mSpeakBackLayout);
                        animation.setDuration(100);
                        animation.toggle();
                        mDataList.get(position).setSpeakLayout(false);
                        if(mMyselfPlayer!=null){
                            mPlayBack = false;
                            mMyselfPlayer.stop();
                            mPlayBack=false;
                            mIvSpeakButton.setEnabled(true);
                            mIvPlayback.setBackgroundResource(R.drawable.icon_speak_playback);
                        }
                    }
                });

                mIvBackOverturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FrontAndBackAnimation animation = new FrontAndBackAnimation(mContext, mSpeakBackLayout, mSpeakLayout);
                        animation.setDuration(100);
                        animation.toggle();
                        mDataList.get(position).setSpeakLayout(true);
                    }
                });
            } else {
                //展示开口图片
                mSpeakLayout.setVisibility(View.VISIBLE);
                mSpeakBackLayout.setVisibility(View.GONE);
                mIvOverturn.setVisibility(View.GONE);
                mIvBackOverturn.setVisibility(View.GONE);
            }

            // When the answer hint is enabled, the hint button first shows the correct-answer text
            // in place of the highlighted content. If there is no such text, it opens the content
            // link instead.
            if (mDataList.get(position).isShowAnswerTips()) {
                mTvSeeAnser.setVisibility(View.VISIBLE);
                mTvSeeAnser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mDataList.get(position).getContentRight())) {
                            mTvContent.setText(mDataList.get(position).getContentRight());
                        } else if (!TextUtils.isEmpty(mDataList.get(position).getContentUrl())) {
                            Utils.openUrl((Activity) mContext, mDataList.get(position).getContentUrl(), "", 0,"0","","");
                        }
                    }
                });
            } else {
                mTvSeeAnser.setVisibility(View.GONE);
            }


            // After a scored attempt the page shows every result view: best score, this attempt's
            // score and the result text. The prompt label switches to the retry text.
            if (mDataList.get(position).getShowResult()) {
                mObtainScoreLayout.setVisibility(View.VISIBLE);
                mPlaybackLayout.setVisibility(View.VISIBLE);
                mSpeakScoreLayout.setVisibility(View.VISIBLE);
                mTvSpeakResultState.setVisibility(View.VISIBLE);
                mIvScoreBg.setVisibility(View.VISIBLE);
                // Concatenation with an empty string turns each value into its text form for the
                // labels.
                mTvObtainScore.setText("" + mDataList.get(position).getTopScore());
                mTvSpeakScore.setText("" + mDataList.get(position).getCurrentSpeakScore());
                mTvSpeakResultState.setText("" + mDataList.get(position).getSpeakResultState());
                mTvSpeakState.setText("重新开口");
                // Playback is enabled only when the entry says a recording exists; otherwise the
                // button gets the disabled icon and ignores taps.
                if (mDataList.get(position).isHaveBackPlay()) {
                    mIvPlayback.setBackgroundResource(R.drawable.icon_speak_playback);
                    mIvPlayback.setEnabled(true);
                    mIvPlayback.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clicks while mPlayBack is true are ignored. Otherwise the record
                            // button is disabled for the length of the playback, so recording and
                            // playback never overlap.
                            if (!mPlayBack) {
                                try {
                                    mPlayBack = true;
                                    mIvSpeakButton.setEnabled(false);
                                    // The recording is read from msc/last.wav under the app's
                                    // private files directory, one file shared by every page.
                                    String AUDIO_PATH = mContext.getFilesDir().getAbsolutePath();
                                    // Any earlier player is released before a new one is built, so
                                    // only one MediaPlayer holds native resources at a time.
                                    if (mMyselfPlayer != null) mMyselfPlayer.release();
                                    mMyselfPlayer = new MediaPlayer();
                                    mMyselfPlayer.setDataSource(AUDIO_PATH + "/msc/last.wav");
                                    // prepare() is synchronous, so a missing or unreadable file
                                    // throws here and the catch below restores the idle state.
                                    mMyselfPlayer.prepare();
                                    mMyselfPlayer.start();
                                    // The backplay_anim background must be an AnimationDrawable
                                    // for the cast on the next line; the plain icon is put back
                                    // when playback completes.
                                    mIvPlayback.setBackgroundResource(R.drawable.backplay_anim);
                                    AnimationDrawable mPlaybanckAnim = (AnimationDrawable) mIvPlayback.getBackground();
                                    mPlaybanckAnim.start();
                                    mMyselfPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            mPlayBack = false;
                                            mIvSpeakButton.setEnabled(true);
                                            mPlaybanckAnim.stop();
                                            mIvPlayback.setBackgroundResource(R.drawable.icon_speak_playback);
                                        }
                                    });
                                } catch (Exception e) {
                                    mPlayBack = false;
                                    mIvSpeakButton.setEnabled(true);
                                    mIvPlayback.setBackgroundResource(R.drawable.icon_speak_playback);
                                }

                            }
                        }
                    });
                } else {
                    mIvPlayback.setBackgroundResource(R.drawable.icon_speak_playback_no);
                    mIvPlayback.setEnabled(false);
                }
            } else {
                // Before any scored result, a first attempt shows the hold-to-speak prompt with
                // playback disabled. A later attempt shows the best score and the retry prompt,
                // and offers playback when a recording exists.
                if (mDataList.get(position).isFirstSpeak()) {
                    //第一次开口
                    mObtainScoreLayout.setVisibility(View.VISIBLE);
                    mPlaybackLayout.setVisibility(View.VISIBLE);
                    mSpeakScoreLayout.setVisibility(View.GONE);
                    mTvSpeakResultState.setVisibility(View.GONE);
                    mIvScoreBg.setVisibility(View.VISIBLE);
                    mTvSpeakState.setText("按住开口");
                    mIvPlayback.setBackgroundResource(R.drawable.icon_speak_playback_no);
                    mIvPlayback.setEnabled(false);
                } else {
                    //非第一次开口
                    mObtainScoreLayout.setVisibility(View.VISIBLE);
                    mPlaybackLayout.setVisibility(View.VISIBLE);
                    mSpeakScoreLayout.setVisibility(View.GONE);
                    mTvSpeakResultState.setVisibility(View.GONE);
                    mIvScoreBg.setVisibility(View.VISIBLE);
                    mTvObtainScore.setText("" + mDataList.get(position).getTopScore());
                    mTvSpeakState.setText("重新开口");
                    if (mDataList.get(position).isHaveBackPlay()) {
                        mIvPlayback.setBackgroundResource(R.drawable.icon_speak_playback);
                        mIvPlayback.setEnabled(true);
                        mIvPlayback.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same playback sequence as the result branch, reading the same
                                // shared file and using the same shared player and flag.
                                if (!mPlayBack) {
                                    try {
                                        mPlayBack = true;
                                        mIvSpeakButton.setEnabled(false);
                                        String AUDIO_PATH = mContext.getFilesDir().getAbsolutePath();
                                        if (mMyselfPlayer != null) mMyselfPlayer.release();
                                        mMyselfPlayer = new MediaPlayer();
                                        mMyselfPlayer.setDataSource(AUDIO_PATH + "/msc/last.wav");
                                        mMyselfPlayer.prepare();
                                        mMyselfPlayer.start();
                                        mIvPlayback.setBackgroundResource(R.drawable.backplay_anim);
                                        AnimationDrawable mPlaybanckAnim = (AnimationDrawable) mIvPlayback.getBackground();
                                        mPlaybanckAnim.start();
                                        mMyselfPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mediaPlayer) {
                                                mPlayBack = false;
                                                mIvSpeakButton.setEnabled(true);
                                                mPlaybanckAnim.stop();
                                                mIvPlayback.setBackgroundResource(R.drawable.icon_speak_playback);
                                            }
                                        });
                                    } catch (Exception e) {
                                        mPlayBack = false;
                                        mIvSpeakButton.setEnabled(true);
                                    }

                                }
                            }
                        });


                    } else {
                        mIvPlayback.setBackgroundResource(R.drawable.icon_speak_playback_no);
                        mIvPlayback.setEnabled(false);
                    }
                }
            }

            mTvSeeAnser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mDataList.get(position).getContentRight())) {
                        mTvContent.setText(mDataList.get(position).getContentRight());
                    } else if (!TextUtils.isEmpty(mDataList.get(position).getContentUrl())) {
                        Utils.openUrl((Activity) mContext, mDataList.get(position).getContentUrl(), "", 0,"0","","");
                    }
                }
            });
            // Press and hold records: ACTION_DOWN starts the recording UI once permission is
            // granted, and ACTION_UP or ACTION_CANCEL ends it and shows the analysing label.
            mIvSpeakButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int eventAction = motionEvent.getAction();
                    switch (eventAction) {
                        case MotionEvent.ACTION_DOWN:
                            // The flag is set before the permission request because the grant may
                            // come back later, for example after a system dialog. If the finger
                            // lifted in the meantime, the flag is false and granted() does
                            // nothing.
                            mMotionEventActionDown = true;
                            // The cast means this adapter only works when its context is a
                            // SolreNixSpeakActivity.
                            PermissionUtil.requestPermission((SolreNixSpeakActivity) mContext, PermissionUtil.RECORD_AUDIO, new PermissionUtil.PermissionCallBack() {
                                @Override
                                public void granted(String permission) {
                                    if (mMotionEventActionDown) {
                                        // Sizes in dp converted to pixels: a 35 dp centre image
                                        // radius, 10 dp ring width, and waves that spread out to
                                        // 65 dp.
                                        mWaveView.setImageRadius(YDDisplayHelper.dp2px(35.0F));
                                        mWaveView.setWidth(YDDisplayHelper.dp2px(10.0F));
                                        mWaveView.setMaxRadius(YDDisplayHelper.dp2px(65.0F));
                                        mWaveView.setFill(true);
                                        mWaveView.addWave();
                                        mWaveView.start();
                                        mWaveView.setVisibility(View.VISIBLE);
                                        // The host is told to start recording only after the
                                        // permission is granted and while the finger is still
                                        // down.
                                        mOnSpeakListener.onSpeakTouchDown(position);
                                        // This stops the pager from taking the gesture as a swipe,
                                        // so a small finger movement during recording does not
                                        // cancel it.
                                        mIvSpeakButton.getParent().requestDisallowInterceptTouchEvent(true);
                                        mTvSpeakState.setText("");
                                        // While recording, every score, playback and analysis view
                                        // is hidden and playback is disabled, leaving only the
                                        // wave and the pressed button.
                                        mObtainScoreLayout.setVisibility(View.GONE);
                                        mPlaybackLayout.setVisibility(View.GONE);
                                        mSpeakScoreLayout.setVisibility(View.GONE);
                                        mTvSpeakResultState.setVisibility(View.GONE);
                                        mTvSpeakAnalysisLoading.setVisibility(View.GONE);
                                        mIvScoreBg.setVisibility(View.GONE);
                                        mIvSpeakButton.setClickable(true);
                                        mIvSpeakButton.setEnabled(true);
                                        mIvPlayback.setEnabled(false);
                                        mIvSpeakButton.setBackgroundResource(R.drawable.icon_speak_pressed);
                                    }
                                }

                                @Override
                                public void denied(String permission) {

                                }
                            });
                            break;
                        // CANCEL is handled like UP, so a gesture taken over by a parent still
                        // ends the recording and the button is released.
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            mMotionEventActionDown = false;
                            // The stop callback and the analysing state run only when the record
                            // permission is currently held. Without it, the button only returns to
                            // its normal image.
                            if (PermissionUtil.checkSelfPermission((SolreNixSpeakActivity) mContext, PermissionUtil.RECORD_AUDIO)) {
                                mOnSpeakListener.onSpeakTouchUp(position);
                                mWaveView.stop();
                                mWaveView.setVisibility(View.GONE);
                                mTvSpeakState.setText("重新开口");
                                mTvSpeakAnalysisLoading.setVisibility(View.VISIBLE);
                                // Alpha keyframes 1, 1, 0, 0 over 300 ms in reverse mode, repeated
                                // endlessly, make the analysing label blink until the page is
                                // rebuilt.
                                ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(mTvSpeakAnalysisLoading, "alpha", 1f, 1f, 0f, 0f);
                                mObjectAnimator.setDuration(300);
                                mObjectAnimator.setRepeatCount(-1);
                                mObjectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                                mObjectAnimator.start();
                                // The record button stays disabled until a rebuild from
                                // reFreshResult or setError creates a fresh page.
                                mIvSpeakButton.setClickable(false);
                                mIvSpeakButton.setEnabled(false);
                                mIvSpeakButton.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                            mIvSpeakButton.setBackgroundResource(R.drawable.icon_speak);
                            break;

                    }
                    // Returning true consumes every event, so the button receives the whole
                    // gesture, including the later UP.
                    return true;
                }
            });
        }
        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view that instantiateItem returned, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        View view = (View) object;
        // Always returning POSITION_NONE makes the pager destroy and recreate every page on
        // notifyDataSetChanged, which is how entry changes reach the screen.
        return POSITION_NONE;
    }

    public void setOnSpeakListener(OnSpeakListener listener) {
        mOnSpeakListener = listener;
    }

    /**
     * Puts the entry into the result display and rebuilds the pages; an invalid position or any
     * other exception is printed instead of thrown.
     */
    public void setError(int position) {
        try {
            mCurrentPosition = position;
            mDataList.get(position).setShowResult(true);
            mDataList.get(position).setSpeakResultState(mDataList.get(position).getSpeakResultState());
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same update as setError, but an out-of-range position throws IndexOutOfBoundsException to
     * the caller.
     */
    public void reFreshResult(int position) {
        mCurrentPosition = position;
        mDataList.get(position).setShowResult(true);
        mDataList.get(position).setSpeakResultState(mDataList.get(position).getSpeakResultState());
        notifyDataSetChanged();
    }

    /**
     * Stores the position and rebuilds every page from the current list contents.
     */
    public void notifyCurrentPage(int position) {
        mCurrentPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Does nothing when no player exists. Otherwise it stops and releases the player and sets the
     * field to null, so the next playback creates a new one.
     */
    public void stopPlayBack() {
        if (mMyselfPlayer != null) {
            mPlayBack = false;
            mMyselfPlayer.stop();
            mMyselfPlayer.release();
            mMyselfPlayer = null;
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, normally the main thread. The pages are rebuilt 500 ms later to
            // reset the playback icons.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            }, 500);
        }
    }
}
