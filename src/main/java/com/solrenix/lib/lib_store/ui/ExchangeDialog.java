/*
 * A themed dialog that shows a title, styled body text and two button labels from the
 * dialog_exchange layout. Only the full constructor fills the text views, and it does so
 * immediately after setting the layout.
 */
package com.solrenix.lib.lib_store.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

import com.solrenix.lib.R;

public class ExchangeDialog extends Dialog {
    private String mTitle = "";
    private String mLeft = "";
    private String mRight = "";
    private TextView tv_top, tv_content, tv_left, tv_right;
    private SpannableString mContent;
    private Activity mActivity;

    /**
     * Only sets the layout. No text is bound and the view fields stay null.
     */
    public ExchangeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_exchange);
    }

    /**
     * Despite its name, the parameter "context" is the spannable body text. The theme goes to the
     * Dialog superclass.
     */
    public ExchangeDialog(Activity activity, String title, SpannableString context, String left, String right, int theme) {
        super(activity, theme);
        setContentView(R.layout.dialog_exchange);
        mActivity = activity;
        mTitle = title;
        mContent = context;
        mLeft = left;
        mRight = right;
        init();
    }

    /**
     * Must run after setContentView so the lookups find the layout's views.
     */
    private void init() {
        tv_top = findViewById(R.id.tv_top);
        tv_content = findViewById(R.id.tv_content);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);

        tv_top.setText(mTitle);
        tv_content.setText(mContent);
        tv_left.setText(mLeft);
        tv_right.setText(mRight);
    }
}
