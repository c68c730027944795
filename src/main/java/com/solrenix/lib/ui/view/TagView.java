package com.solrenix.lib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * A checkable tag that keeps its own text; while checking is disabled it stays unchecked.
 */
public class TagView extends ToggleButton {

    private boolean mCheckDisabled;

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        restoreText(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        restoreText(context, attrs, defStyle);
    }

    private void init() {
        // Without on/off texts the toggle keeps the tag's own text when checked or unchecked.
        setTextOn(null);
        setTextOff(null);
        setText("");
    }

    private void restoreText(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text}, defStyle, 0);
        CharSequence text = a.getText(0);
        a.recycle();
        setText(text != null ? text : "");
    }

    public void setCheckEnable(boolean enable) {
        mCheckDisabled = !enable;
        if (!enable) {
            super.setChecked(false);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (!mCheckDisabled) {
            super.setChecked(checked);
        }
    }
}
