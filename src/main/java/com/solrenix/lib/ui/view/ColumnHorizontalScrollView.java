/*
 * Shows or hides the left and right shades as the tab strip scrolls, depending on whether there
 * are hidden tabs to either side. setParam must be called before scrolling, because until then the
 * check returns without doing anything. The shades change only when the strip scrolls. The "more"
 * button and the column area are optional; when given, they narrow the width that counts as
 * visible.
 */
package com.solrenix.lib.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Horizontal strip of column tabs. When given, the left and right shades show which side has more
 * columns to scroll to.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private Activity mActivity;
    private int mScreenWidth;
    private View mContent;
    private ImageView mLeftShade;
    private ImageView mRightShade;
    private View mMore;
    private View mColumn;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * content holds the column tabs; the shades, the "more" button and the column area may be null.
     */
    public void setParam(Activity activity, int screenWidth, View content, ImageView leftShade, ImageView rightShade, View more, View column) {
        mActivity = activity;
        mScreenWidth = screenWidth;
        mContent = content;
        mLeftShade = leftShade;
        mRightShade = rightShade;
        mMore = more;
        mColumn = column;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without the views or after the activity starts finishing, the shades are left as they
        // are.
        if (mActivity == null || mActivity.isFinishing() || mContent == null || mLeftShade == null || mRightShade == null) {
            return;
        }
        // Example: a screen 1080 wide, a "more" button 120 wide and a column area with left 0 give
        // a visible width of 960.
        int visible = mScreenWidth - (mMore == null ? 0 : mMore.getWidth()) - (mColumn == null ? 0 : mColumn.getLeft());
        boolean fits = mContent.getWidth() <= visible;
        // The left shade shows once the strip has scrolled away from its start.
        mLeftShade.setVisibility(!fits && l > 0 ? View.VISIBLE : View.GONE);
        // Example: tabs 1500 wide with 960 visible. At l=0 the right shade shows because 1500 >
        // 960. At l=540 it hides because 960 is not greater than 960.
        mRightShade.setVisibility(!fits && mContent.getWidth() - l > visible ? View.VISIBLE : View.GONE);
    }
}
