/*
 * Shows a list of notices as a vertical ticker: two TextViews alternately slide up and fade in or
 * out, and each step lasts ANIMATION_DURATION. setList resets everything and starts the cycle.
 * When a hide animation ends, it advances currentPosition with wrap-around, loads that title into
 * the view that just left and slides it back in; the end of that show starts the next hide.
 * Running AnimatorSets are kept per view so they can be cancelled when the list is replaced or the
 * view detaches, and on reattach the cycle restarts from the first notice. Taps are mapped back to
 * list indices by comparing the tapped text with each title.
 */
package com.solrenix.lib.lib_enterprise;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

import java.util.List;

/**
 * 会员通知
 */
public class MemberNoticeView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "MemberNoticeView";
    private Context mContext;

    private TextView mTvFirst;

    private TextView mTvSecond;

    private OnNoticeClickLisenter mLisenter;

    /**
     * Length of each slide in milliseconds; showing and then hiding one notice takes twice this.
     */
    private static final int ANIMATION_DURATION = 2000;

    /**
     * Index of the notice last loaded into a view; the end of a hide advances it and wraps to 0.
     */
    private int currentPosition = 0;

    private List<MemberNotice> mMemberNotices;

    /**
     * Slide distance in pixels: text enters from mHeight below and leaves to mHeight above. It
     * starts at 17dp and is re-read from the view's height on measure and resize.
     */
    private int mHeight;

    private AnimatorSet mFirstAnimator;

    private AnimatorSet mSecondAnimator;

    /**
     * Set when detaching stopped a running ticker, so onAttachedToWindow knows to restart it.
     */
    private boolean mStoppedOnDetach;

    public MemberNoticeView(Context context) {
        this(context, null);
    }

    public MemberNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mHeight = YDDisplayHelper.dp2px(17);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = this.getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = this.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the stored list from its first notice; this is only reached if a ticker was
        // running at detach.
        if (mStoppedOnDetach) {
            mStoppedOnDetach = false;
            setList(mMemberNotices);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A restart is only flagged when animators exist, which means setList has been called.
        if (mFirstAnimator != null || mSecondAnimator != null) {
            cancelAnimators();
            mStoppedOnDetach = true;
        }
    }

    /**
     * Stores the set under the view it animates, so cancelAnimators can stop the current step of
     * both views; any view other than mTvFirst goes into the second slot.
     */
    private void keepAnimator(View view, AnimatorSet animatorSet) {
        if (view == mTvFirst) {
            mFirstAnimator = animatorSet;
        } else {
            mSecondAnimator = animatorSet;
        }
    }

    private void cancelAnimators() {
        if (mFirstAnimator != null) {
            mFirstAnimator.cancel();
            mFirstAnimator = null;
        }
        if (mSecondAnimator != null) {
            mSecondAnimator.cancel();
            mSecondAnimator = null;
        }
    }

    /**
     * The list must be non-empty because element 0 is read. For A,B,C: the first view shows A and
     * starts hiding, the second slides in B, and currentPosition becomes 1. After 2000 ms the
     * first view brings in C at position 2 while B starts hiding; 2000 ms later the position wraps
     * to 0 and the second view brings A back.
     */
    public void setList(List<MemberNotice> memberNotices) {
        // Cancelling before removing views keeps the old listeners from chaining new steps onto
        // discarded views.
        cancelAnimators();
        removeAllViews();
        currentPosition = 0;
        mMemberNotices = memberNotices;
        String first = memberNotices.get(0).getTitle();
        mTvFirst = new TextView(mContext);
        mTvFirst.setText(first);
        mTvSecond = new TextView(mContext);
        // With a single notice, the position becomes -1 so that the second view also shows index
        // 0.
        if (currentPosition == memberNotices.size() - 1) {
            currentPosition = -1;
        }
        String second = memberNotices.get(currentPosition + 1).getTitle();
        // With two or more notices, the position moves to 1, the index now shown by the second
        // view.
        if (currentPosition == 0) {
            currentPosition = 1;
        }
        mTvSecond.setText(second);
        mTvFirst.setOnClickListener(this);
        mTvSecond.setOnClickListener(this);
        addView(mTvFirst);
        addView(mTvSecond);
        // The two views start in opposite phases, so one is always entering while the other
        // leaves.
        showAnimation(mTvSecond);
        disapperAnimation(mTvFirst);
        invalidate();
    }

    private void showAnimation(final View view) {
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(view, "translationY", mHeight, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        keepAnimator(view, animatorSet);
        animatorSet.play(moveIn).with(alpha);
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationCancel before onAnimationEnd when a set is cancelled,
                // so this flag stops a cancelled step from starting the next one.
                if (!mCancelled) {
                    disapperAnimation(view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            private boolean mCancelled;

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void disapperAnimation(final View view) {
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(view, "translationY", 0, -mHeight);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        keepAnimator(view, animatorSet);
        animatorSet.play(moveIn).with(alpha);
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCancelled) {
                    return;
                }
                TextView textView = (TextView) view;
                // Advances with wrap-around, then reuses the view that just left for the next
                // title.
                currentPosition++;
                if (currentPosition >= mMemberNotices.size()) {
                    currentPosition = 0;
                }
                textView.setText(mMemberNotices.get(currentPosition).getTitle());
                showAnimation(textView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            private boolean mCancelled;

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setOnItemClickLisenter(OnNoticeClickLisenter noticeClickLisenter) {
        this.mLisenter = noticeClickLisenter;
    }

    @Override
    public void onClick(View v) {
        // Every notice whose title equals the tapped text fires the listener, so duplicate titles
        // report each of their indices. Taps are ignored while the position is -1, which only
        // happens with a single notice before its first hide ends.
        if (currentPosition > -1) {
            for (int i = 0; i < mMemberNotices.size(); i++) {
                MemberNotice notice = mMemberNotices.get(i);
                if (((TextView) v).getText().toString().equals(notice.getTitle())) {
                    mLisenter.onItemNoticeClick(i);
                }
            }
        }
    }

    public interface OnNoticeClickLisenter {
        void onItemNoticeClick(int position);
    }
}
