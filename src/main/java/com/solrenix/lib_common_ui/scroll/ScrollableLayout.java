package com.solrenix.lib_common_ui.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout whose first child is a header. Vertical drags first scroll the header away
 * (the other children then fill the screen); after that the current page's scrollable view
 * scrolls. Dragging down scrolls the header back once that view is at its top.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public interface IsTopListener {
        void isTop(boolean isTop);
    }

    private static final int DIRECTION_NONE = 0, DIRECTION_VERTICAL = 1, DIRECTION_HORIZONTAL = 2;

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final Scroller mScroller;
    private final int mTouchSlop, mMinimumVelocity, mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    private OnScrollListener mOnScrollListener;
    private IsTopListener mIsTopListener;
    private int mMaxY;
    private float mDownX, mDownY, mLastY;
    private int mDirection;
    private boolean mScrollAble = true;
    /** whether the header's last child (e.g. a tab bar) stays hovering at the top */
    private boolean mTopHover;
    private boolean mHasTop;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * Told isTop(true) when the header comes back fully into view.
     */
    public void setIsTopListener(IsTopListener isTopListener) {
        mIsTopListener = isTopListener;
    }

    /**
     * Whether the return to the top has been reported; false lets it be reported again.
     */
    public void setHasTop(boolean hasTop) {
        mHasTop = hasTop;
    }

    public void setTopHover(boolean topHover) {
        mTopHover = topHover;
        requestLayout();
    }

    /**
     * False leaves every drag to the children.
     */
    public void setScrollAble(boolean scrollAble) {
        mScrollAble = scrollAble;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        if (head != null) {
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            mMaxY = head.getMeasuredHeight();
            if (mTopHover && head instanceof ViewGroup && ((ViewGroup) head).getChildCount() > 0) {
                ViewGroup group = (ViewGroup) head;
                mMaxY -= group.getChildAt(group.getChildCount() - 1).getMeasuredHeight();
            }
            // Taller than the screen by the header, so the rest fills it once the header is gone.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mDirection = DIRECTION_NONE;
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = mLastY - y;
                mLastY = y;
                if (mDirection == DIRECTION_NONE && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mDirection = Math.abs(x - mDownX) > Math.abs(y - mDownY) ? DIRECTION_HORIZONTAL : DIRECTION_VERTICAL;
                }
                // While the layout moves with the finger, the touch stays put inside the
                // children, so they do not scroll as well.
                if (mScrollAble && mDirection == DIRECTION_VERTICAL && canScrollHeader(dy)) {
                    scrollBy(0, Math.round(dy));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mScrollAble && mDirection == DIRECTION_VERTICAL) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = -(int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinimumVelocity && canScrollHeader(velocity)) {
                        mScroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, mMaxY);
                        invalidate();
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Toward the end (delta > 0) while the header shows; back while the page is at its top.
     */
    private boolean canScrollHeader(float delta) {
        return delta > 0 ? getScrollY() < mMaxY : delta < 0 && getScrollY() > 0 && mHelper.isTop();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            if (getScrollY() >= mMaxY && mScroller.getFinalY() >= mMaxY) {
                // The header is gone: the rest of the fling goes to the page.
                mHelper.fling((int) mScroller.getCurrVelocity());
                mScroller.forceFinished(true);
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(y, mMaxY));
        super.scrollTo(x, y);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(y, mMaxY);
        }
        if (y == 0 && !mHasTop) {
            mHasTop = true;
            if (mIsTopListener != null) {
                mIsTopListener.isTop(true);
            }
        } else if (y > 0) {
            mHasTop = false;
        }
    }
}
