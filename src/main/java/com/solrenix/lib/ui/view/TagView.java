package com.solrenix.lib.ui.view;

import android.content.Context;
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
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Without on/off texts the toggle keeps the tag's own text when checked or unchecked.
        setTextOn(null);
        setTextOff(null);
        setText("");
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
