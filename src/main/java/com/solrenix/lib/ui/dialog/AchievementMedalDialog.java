/*
 * Shows a small achievement medal in a themed dialog. The Activity-taking constructors store the
 * medal image URL and slogan, turn off cancel-on-outside-touch, then call init. init sizes and
 * places the window against the activity's display, loads the image with Glide, sets the slogan
 * and scales the medal up over 800 ms. When the animation ends, outside taps may cancel the dialog
 * again. The Context-only constructor sets just the content view and never calls init, so no
 * window geometry, image or animation is applied. initLarge repeats the geometry and animation
 * without filling the image or text.
 */
package com.solrenix.lib.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrenix.lib.R;

public class AchievementMedalDialog extends Dialog{

    private String smallMedalUrl;
    private String smallMedalWord;
    private String largeMedalUrl;
    private String largeMedalWord;
    private String webUrl;
    private Activity activity;
    private boolean showLargeMedal = false;//是否显示完整勋章
    private Boolean isAllFinish = false;//是否所有小勋章都达成，false：未达成，true：达成

    public AchievementMedalDialog(Context context) {
        super(context);
        setContentView(R.layout.solrenix_achievementmedaldialog);
    }

    public AchievementMedalDialog(Activity activity, int theme,String smallMedalUrl,String smallMedalWord) {
        super(activity, theme);
        setContentView(R.layout.solrenix_achievementmedaldialog);
        this.activity = activity;
        this.smallMedalUrl = smallMedalUrl;
        this.smallMedalWord = smallMedalWord;
        // Outside taps cannot cancel the dialog while the scale-in animation runs, and the
        // animation listener in init lifts this at the end.
        setCanceledOnTouchOutside(false);
        init();
    }

    public AchievementMedalDialog(Activity activity, int theme, String smallMedalUrl, String smallMedalWord,
                                  Boolean isAllFinish, String largeMedalUrl, String largeMedalWord, String webUrl) {
        super(activity, theme);
        setContentView(R.layout.solrenix_achievementmedaldialog);
        this.activity = activity;
        this.smallMedalUrl = smallMedalUrl;
        this.smallMedalWord = smallMedalWord;
        this.isAllFinish = isAllFinish;
        this.largeMedalUrl = largeMedalUrl;
        this.largeMedalWord = largeMedalWord;
        this.webUrl = webUrl;
        setCanceledOnTouchOutside(false);
        init();
    }

    /**
     * 初始化小勋章弹框
     */
    private void init() {
        Window dialogWindow=this.getWindow();
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        // init reads the display through activity, so it must run only from the constructors that
        // set activity first.
        Display d=activity.getWindowManager().getDefaultDisplay();
        // The window width is 65% of the display width, truncated to an int: 1080 px gives 702.
        lp.width=(int)(d.getWidth()*0.65);
        dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        int height = d.getHeight();
        // The gravity is TOP, so lp.y is an offset down from the top edge: a 1920 px tall display
        // gives 1920 * 0.390625 = 750 px.
        lp.y = (int) (height*0.390625f);
        dialogWindow.setAttributes(lp);
        ImageView iv_medal = findViewById(R.id.iv_medal);
        TextView tv_medalslogan = findViewById(R.id.tv_medalslogan);
        // Glide loads the URL asynchronously, so the medal image can appear after the dialog and
        // its animation are already showing.
        Glide.with(getContext()).load(smallMedalUrl).into(iv_medal);
        tv_medalslogan.setText(smallMedalWord);
        RelativeLayout rl_medal = (RelativeLayout) findViewById(R.id.rl_medal);
        // The animation scales both axes from 0 to full size, pivoting on the centre of rl_medal,
        // so the medal grows outward from its middle.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800);
        rl_medal.setAnimation(scaleAnimation);
        scaleAnimation.start();
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cancel-on-outside-touch is re-enabled only once the 800 ms scale-in completes.
                setCanceledOnTouchOutside(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 初始化完整勋章弹框
     */
    private void initLarge(){
        // initLarge uses the same 65% width, top offset and scale-in as init, but it sets no image
        // and no slogan on the views it finds.
        Window dialogWindow=this.getWindow();
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        Display d=activity.getWindowManager().getDefaultDisplay();
        lp.width=(int)(d.getWidth()*0.65);
        dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        int height = d.getHeight();
        lp.y = (int) (height*0.390625f);
        dialogWindow.setAttributes(lp);
        ImageView iv_medal = (ImageView) findViewById(R.id.iv_medal);
        TextView tv_medalslogan = (TextView) findViewById(R.id.tv_medalslogan);
        RelativeLayout rl_medal = (RelativeLayout) findViewById(R.id.rl_medal);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800);
        rl_medal.setAnimation(scaleAnimation);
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
