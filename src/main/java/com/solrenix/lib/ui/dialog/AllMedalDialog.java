/*
 * Shows the full, large medal image with a progress layout, and tapping a panel opens a web page.
 * The Activity-taking constructor stores the large image URL and the page URL, turns off
 * cancel-on-outside-touch and calls initLarge1. initLarge1 gives the image view, URL and progress
 * layout to ImageLoaderManager, then wires the click that opens webUrl and dismisses the dialog.
 * initLarge holds the same window sizing and scale-in animation as the achievement dialog. The
 * Context-only constructor sets just the content view.
 */
package com.solrenix.lib.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.util.Utils;
import com.solrenix.lib_common_ui.widget.RoundAngleImageView;

public class AllMedalDialog extends Dialog{

    private Activity activity;
    private String largeMedalUrl;
    private String largeMedalWord;
    private String webUrl;
    private RoundAngleImageView img_thinkpic3;//大图显示
    private LinearLayout progressbarLayout3;//进度条
    private View change_lay23;

    public AllMedalDialog(Context context) {
        super(context);
        setContentView(R.layout.solrenix_allmedaldialog);
    }

    public AllMedalDialog(Activity activity, int theme, String largeMedalUrl, String webUrl) {
        super(activity, theme);
        setContentView(R.layout.solrenix_allmedaldialog);
        this.activity = activity;
        this.largeMedalUrl = largeMedalUrl;
        this.webUrl = webUrl;
        // Outside taps do not cancel this dialog, and the only code in this class that re-enables
        // them is initLarge's animation-end callback.
        setCanceledOnTouchOutside(false);
        initLarge1();
    }

    /**
     * 初始化完整勋章弹框
     */
    private void initLarge1(){
        progressbarLayout3 = (LinearLayout) findViewById(R.id.progressbarLayout3);
        // Shown while the large image loads; hidden once it has loaded or failed.
        progressbarLayout3.setVisibility(View.VISIBLE);
        //显示大图
        img_thinkpic3 = (RoundAngleImageView) findViewById(R.id.img_thinkpic3);
        // The progress layout is passed along with the target view and URL, so ImageLoaderManager
        // controls its visibility.
        ImageLoaderManager.getInstance().displayImageHidingProgress(img_thinkpic3, largeMedalUrl, progressbarLayout3);
        //点击打开信息填写页
        change_lay23 = (LinearLayout) findViewById(R.id.change_lay23);
        change_lay23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored activity is passed as the context rather than the dialog's own, and
                // the title and the remaining arguments are fixed values.
                Utils.openUrl(activity, webUrl, "信息填写", 0, "0", "", "");
                // dismiss runs right after openUrl returns, so the dialog closes as soon as
                // opening the page has been requested.
                dismiss();
            }
        });
    }

    /**
     * 初始化完整勋章弹框
     */
    private void initLarge(){
        Window dialogWindow=this.getWindow();
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        Display d=activity.getWindowManager().getDefaultDisplay();
        // The width is 65% of the display width: for example, 720 px gives 468.
        lp.width=(int)(d.getWidth()*0.65);
        dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        int height = d.getHeight();
        // With TOP gravity, y is measured down from the top: for example, a 1280 px tall display
        // gives 1280 * 0.390625 = 500 px.
        lp.y = (int) (height*0.390625f);
        dialogWindow.setAttributes(lp);
        RelativeLayout rl_medal = (RelativeLayout) findViewById(R.id.rl_medal);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800);
        rl_medal.setAnimation(scaleAnimation);
        // The listener is attached before start(), so onAnimationEnd re-enables outside-touch
        // cancel once the 800 ms scale-in of rl_medal finishes.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setCanceledOnTouchOutside(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scaleAnimation.start();
    }
}
