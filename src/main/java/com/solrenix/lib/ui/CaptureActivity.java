package com.solrenix.lib.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrenix.lib.R;
import com.solrenix.lib_common_ui.BaseActivity;

/**
 * 扫码页。调用方在取得相机权限后带 TITLE_ID 打开它；读码用的相机本机没有，页面只显示标题和说明。
 */
public class CaptureActivity extends BaseActivity{
    /**
     * Extra key. Senders and readers must use this exact string.
     */
    public static final String TITLE_ID= "com.solrenix.app.capture.titleid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        String title = getIntent().getStringExtra(TITLE_ID);
        ((TextView) findViewById(R.id.capture_title)).setText(title == null ? "扫码" : title);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
