/*
 * A message dialog with two layouts. The four-argument constructor uses dialog_public_bottom,
 * hides its top text and fills the content and bottom texts; the five-argument constructor uses
 * dialog_public and fills the content, left and right texts. The Context-only constructor inflates
 * dialog_public but sets no text. No click listeners are attached in this class.
 */
package com.solrenix.lib.lib_store.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenix.lib.R;

public class MyPublicDialog extends Dialog {
    private String mContent = "", mLeft ="", mRight ="",mBottom="";
    private Activity mActivity;
    private RelativeLayout bottom_layout;

    private TextView tv_content, tv_left, tv_right,tv_top,tv_bottom;

    public MyPublicDialog(Activity context, String content,String data, int themeResId) {
        super(context, themeResId);
        // The layout has to be set before initBottom, because findViewById finds nothing until
        // then.
        setContentView(R.layout.dialog_public_bottom);
        this.mActivity = context;
        this.mContent = content;
        this.mBottom= data;
        initBottom();
    }

    public MyPublicDialog(Activity context, String content, String left, String right, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_public);
        this.mActivity = context;
        this.mContent = content;
        this.mLeft = left;
        this.mRight = right;
        init();
    }

    public MyPublicDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_public);
    }

    private void initBottom() {
        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        tv_top= (TextView) findViewById(R.id.tv_top);
        // Hidden with GONE, so the content moves up into the space it held.
        tv_top.setVisibility(View.GONE);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(mContent);
        tv_bottom= (TextView) findViewById(R.id.tv_bottom);
        tv_bottom.setText(mBottom);
    }
    private void init() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(mContent);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // Left and right texts are set as given; with the Context-only constructor init never runs
        // and these views stay unset.
        tv_left.setText(mLeft);
        tv_right.setText(mRight);
    }
}
