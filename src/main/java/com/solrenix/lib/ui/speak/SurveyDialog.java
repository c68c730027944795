/*
 * A non-cancelable dialog that shows a title, a picture and two buttons taken from its constructor
 * arguments. The left button starts ReplenishmentActivity, passing the store name, mClainName and
 * the category number as extras. The right button sends the choice "0" for that category to a
 * survey endpoint with a GET request. Only the nine-argument constructor stores these values and
 * then calls init, which fills the views and sets the listeners. The one-argument constructor only
 * sets the layout.
 */
package com.solrenix.lib.ui.speak;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib_common_ui.widget.RoundAngleImageView;

import okhttp3.Call;

public class SurveyDialog extends Dialog {
    private TextView tv_thinktitle;
    private RoundAngleImageView img_thinkpic;
    private TextView tv_left;
    private TextView tv_right;
    private String mTitle = "";
    private String mPic = "";
    private String mLeft = "";
    private String mRight = "";
    private String mID = "";//商品类别编号
    private String mStoreName = "";
    private String mClainName = "";
    private Context mContext;
    private LinearLayout progressbarLayout;
    private Call mCall;

    /**
     * Only sets the layout. No views are filled, no listeners are set, and mContext stays null.
     */
    public SurveyDialog(Context context) {
        super(context);
        setContentView(R.layout.solrenix_surveydialog);
    }

    /**
     * Every field is stored before setContentView and init run, because init reads them to fill
     * the views and build the Intent and URL.
     */
    public SurveyDialog(Context context, int themeResId, String mTittle, String mPicUrl, String mLeftBtn, String mRightBtn
            , String mID, String mStoreName, String mClainName) {
        super(context, themeResId);
        this.mContext = context;
        this.mTitle = mTittle;
        this.mPic = mPicUrl;
        this.mLeft = mLeftBtn;
        this.mRight = mRightBtn;
        this.mID = mID;
        this.mStoreName = mStoreName;
        this.mClainName = mClainName;
        setContentView(R.layout.solrenix_surveydialog);
        init();
    }

    private void init() {
        // These lookups need the layout set by setContentView beforehand; called earlier they
        // would find no views.
        img_thinkpic = (RoundAngleImageView) findViewById(R.id.img_thinkpic);
        tv_thinktitle = (TextView) findViewById(R.id.tv_thinktitle);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        progressbarLayout = (LinearLayout) findViewById(R.id.progressbarLayout);
        // The progress layout is made visible before the picture load starts, and the same layout
        // is handed to the image loader call below.
        progressbarLayout.setVisibility(View.VISIBLE);
        tv_thinktitle.setText(mTitle);
        tv_left.setText(mLeft);
        tv_right.setText(mRight);
        // The back key and outside taps cannot close the dialog, so only the two buttons dismiss
        // it.
        setCancelable(false);
        ImageLoaderManager.getInstance().displayImageHidingProgress(img_thinkpic, mPic, progressbarLayout);
        tv_left.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // The three extras carry the store name, mClainName and the category number mID
                // under fixed keys that the started activity reads.
                Intent intent = new Intent(mContext, ReplenishmentActivity.class);
                intent.putExtra("com.solrenix.app.ReplenishmentActivity.storename", mStoreName);
                intent.putExtra("com.solrenix.app.ReplenishmentActivity.clainname", mClainName);
                intent.putExtra("com.solrenix.app.ReplenishmentActivity.mcid", mID);
                mContext.startActivity(intent);
                dismiss();
            }
        });
        tv_right.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // The choice "0" is sent and the dialog is dismissed at once, without waiting for
                // the reply.
                uploadResult("0");
                dismiss();
            }
        });
    }

    private void uploadResult(String result) {
        // The URL is built by plain concatenation. For example, with category "12" and choice "0",
        // it ends in "&category_id=12&choice=0".
        mCall = MyOkHttp.requestGetBySyn(mContext, "https://api.survey-host.example/wap/w.php?action=investi&version=" + Constant.mVersion
                + "&member_phone=" + Constant.mUserName + "&category_id=" + mID + "&choice=" + result, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Both outcomes only cancel the stored call and ignore the reply. The null check
                // covers a callback that runs before requestGetBySyn has returned the call into
                // mCall.
                if (mCall != null) {
                    mCall.cancel();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if (mCall != null) {
                    mCall.cancel();
                }
            }
        });
    }
}
