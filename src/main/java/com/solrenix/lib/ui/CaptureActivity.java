package com.solrenix.lib.ui;

import com.solrenix.lib_common_ui.BaseActivity;

public class CaptureActivity extends BaseActivity{
    /**
     * Extra key. Senders and readers must use this exact string.
     */
    public static final String TITLE_ID= "com.solrenix.app.capture.titleid";
}
