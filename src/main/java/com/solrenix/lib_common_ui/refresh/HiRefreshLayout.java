/*
 * Drives a pull-to-refresh gesture through one shared offset, mOffset. Touch handling decides when
 * a pull starts. Each move sets the offset, which places both the over view and the content. On
 * release, the layout either animates to the refresh height and calls the listener, or springs
 * back to zero. mPulling is shared by interception, touch handling and refreshFinished. Because
 * canPull needs an over view, setRefreshOverView must be called before any pull can begin.
 */
package com.solrenix.lib_common_ui.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds one content view (its last child). Pulled down while the content is at its top, it moves
 * the content down and shows the over view above it; released past the over view's refresh
 * height, it rests there and calls the listener until refreshFinished.
 */
public class HiRefreshLayout extends FrameLayout implements HiRefresh {
    /** the content moves half as far as the finger */
    private static final float DAMPING = 2f;

    /**
     * Added as child 0, so the content, as the last child, draws on top of it and getContent never
     * returns it while there is other content.
     */
    private HiOverView mOverView;
    private HiRefreshListener mRefreshListener;
    /**
     * The distance the finger must move down before onInterceptTouchEvent takes the gesture from
     * the children.
     */
    private final int mTouchSlop;
    private float mDownY;
    /**
     * True from the start of a pull until its ACTION_UP or ACTION_CANCEL; refreshFinished does
     * nothing while it is set.
     */
    private boolean mPulling;
    /**
     * How far the content is moved down, in pixels: 0 at rest, mPullRefreshHeight while
     * refreshing, and the finger distance divided by DAMPING while pulling.
     */
    private int mOffset;
    /**
     * Only one animation runs at a time, because animateTo cancels the previous one before
     * starting its own.
     */
    private ValueAnimator mAnimator;

    public HiRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public HiRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HiRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setRefreshOverView(HiOverView hiOverView) {
        // Removing the old header keeps the over view as one child at index 0.
        if (mOverView != null) {
            removeView(mOverView);
        }
        mOverView = hiOverView;
        addView(hiOverView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setRefreshListener(HiRefreshListener hiRefreshListener) {
        mRefreshListener = hiRefreshListener;
    }

    @Override
    public void refreshFinished() {
        // A pull in progress is left to its release.
        if (mPulling) {
            return;
        }
        // Going back to STATE_INIT is what lets the next pull start, since canPull refuses while
        // the state is STATE_REFRESH.
        if (mOverView != null) {
            mOverView.setState(HiOverView.HiRefreshState.STATE_INIT);
        }
        animateTo(0);
    }

    private View getContent() {
        return getChildAt(getChildCount() - 1);
    }

    private boolean canPull() {
        View content = getContent();
        // A pull needs an over view, content other than it, no refresh running, a listener that
        // allows it (or none), and content that cannot scroll further up, that is, content already
        // at its top.
        return mOverView != null && content != mOverView
                && mOverView.getRefreshState() != HiOverView.HiRefreshState.STATE_REFRESH
                && (mRefreshListener == null || mRefreshListener.enableRefresh())
                && !content.canScrollVertically(-1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The over view's height is known only after layout, so its translation is recomputed
        // here; at offset 0 this hides it fully above the content.
        setOffset(mOffset);
    }

    private void setOffset(int offset) {
        mOffset = offset;
        if (mOverView == null) {
            return;
        }
        // The over view sits just above the content's top edge.
        mOverView.setTranslationY(offset - mOverView.getHeight());
        getContent().setTranslationY(offset);
        mOverView.onScroll(offset, mOverView.mPullRefreshHeight);
    }

    private void animateTo(int offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starting from the current mOffset means an interrupted animation or pull continues from
        // where it stopped, over 200 ms.
        mAnimator = ValueAnimator.ofInt(mOffset, offset).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only downward movement past the slop can intercept; once it returns true, the children
        // get a cancel and the rest of the gesture goes to onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mPulling
                && ev.getY() - mDownY > mTouchSlop && canPull()) {
            mPulling = true;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // A DOWN reaches here only when no child consumed it; returning false gives up the
                // rest of the gesture.
                mPulling = canPull();
                return mPulling;
            case MotionEvent.ACTION_MOVE:
                if (mPulling) {
                    // The distance is measured from the DOWN point, so the slop counts too: 200 px
                    // below mDownY gives an offset of 100, and any point above mDownY gives 0.
                    int offset = (int) Math.max(0, (ev.getY() - mDownY) / DAMPING);
                    setOffset(offset);
                    // Runs on every move, but setState reports only actual changes, so the over
                    // view hears each crossing of the refresh height once.
                    mOverView.setState(offset >= mOverView.mPullRefreshHeight
                            ? HiOverView.HiRefreshState.STATE_OVER : HiOverView.HiRefreshState.STATE_VISIBLE);
                }
                return mPulling;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    release();
                }
                return true;
            default:
                return mPulling;
        }
    }

    /**
     * Past the refresh height: rest there and refresh; otherwise spring back.
     */
    private void release() {
        // The state left by the last ACTION_MOVE decides the outcome.
        if (mOverView.getRefreshState() == HiOverView.HiRefreshState.STATE_OVER) {
            mOverView.setState(HiOverView.HiRefreshState.STATE_REFRESH);
            // The listener is called at once, while the content is still animating toward the
            // refresh height.
            animateTo(mOverView.mPullRefreshHeight);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        } else {
            mOverView.setState(HiOverView.HiRefreshState.STATE_INIT);
            animateTo(0);
        }
    }
}
