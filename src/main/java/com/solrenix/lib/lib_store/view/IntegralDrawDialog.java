/*
 * Shows the outcome of a points draw. The activity-bound constructor stores whether a prize was
 * won, its title and the available points, inflates the layout and lets init fill it as a win or a
 * miss. Closing by the close area or by back clears two of the activity's flags, switches the
 * images in the fifth child of its gridView1 based on whether at least 10 points remain, restarts
 * its record text scrolling and dismisses. The Context-only constructor skips init and leaves
 * mActivity null, so back then does only the default handling.
 */
package com.solrenix.lib.lib_store.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_store.ui.IntegralDrawActivity;
import com.solrenix.lib_common_ui.widget.RoundAngleImageView;

public class IntegralDrawDialog extends Dialog {

    private int int_Available=0;//可用学分
    /**
     * When true, init shows the win image and builds its texts from mtitle; otherwise it shows the
     * miss texts.
     */
    private boolean jiang = false;
    private String mtitle = "",jiangpin = "";
    private RoundAngleImageView imageView;
    private TextView textView,textView2;
    private LinearLayout change_lay23;
    private IntegralDrawActivity mActivity;

    /**
     * setContentView must come before init, since init looks up the inflated views.
     */
    public IntegralDrawDialog(IntegralDrawActivity context, int themeResId, boolean jiang, String mtitle, int setIntegral_Available){
        super(context, themeResId);
        this.mActivity = context;
        this.jiang=jiang;
        this.mtitle=mtitle;
        this.int_Available = setIntegral_Available;
        setContentView(R.layout.integraldrawdialog);
        init();
    }
    public IntegralDrawDialog(Context context) {
        super(context);
        setContentView(R.layout.integraldrawdialog);
    }

    private void init(){
        change_lay23 = (LinearLayout) findViewById(R.id.change_lay23);
        TextView tv_score_coupon = (TextView) findViewById(R.id.tv_score_coupon);
        TextView tv_add_score = (TextView) findViewById(R.id.tv_add_score);
        RelativeLayout lay_thinkdialogtwo2 = (RelativeLayout) findViewById(R.id.lay_thinkdialogtwo2);
        lay_thinkdialogtwo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.IsLongImage = false;
                mActivity.IsLongback = false;
                // getChildAt(4) is the fifth child currently laid out in the grid.
                View view = mActivity.gridView1.getChildAt(4);
                ImageView ima = (ImageView) view.findViewById(R.id.imageView2);
                ImageView ima2 = (ImageView) view.findViewById(R.id.imageView3);
                ImageView ima3 = (ImageView) view.findViewById(R.id.imageView4);
                int int_integral=int_Available;
                // Example: 10 points shows the first image and hides the third; 9 points does the
                // opposite. The second image is hidden in both cases, and the first two are
                // re-enabled either way.
                if(int_integral>=10)
                {
                    ima.setVisibility(View.VISIBLE);
                    ima2.setVisibility(View.GONE);
                    ima3.setVisibility(View.GONE);
                    ima2.setEnabled(true);
                    ima.setEnabled(true);
                }
                else
                {
                    ima.setVisibility(View.GONE);
                    ima2.setVisibility(View.GONE);
                    ima3.setVisibility(View.VISIBLE);
                    ima2.setEnabled(true);
                    ima.setEnabled(true);
                }

                mActivity.recordinfo_text.startScroll();
                dismiss();
            }
        });
        imageView=(RoundAngleImageView)findViewById(R.id.img_thinkpictwo);
        textView=(TextView)findViewById(R.id.tv_thinktitle);
        textView2=(TextView)findViewById(R.id.tv_thinkcon);
        if (jiang) {
            imageView.setImageResource(R.drawable.zhongjiang);
            textView.setText("中奖了");
            textView2.setText("恭喜抽中  " + mtitle + "~");
            // Example: a title of "+50学分" leaves "50" for the amount, while the full title goes to
            // the second text.
            String couponAmount = mtitle.replace("学分","").replace("+","");
            tv_score_coupon.setText(couponAmount);
            tv_add_score.setText(mtitle);
        } else {
            imageView.setImageResource(R.drawable.meizhong);
            textView.setText("好遗憾，没有中奖");
            textView2.setText("一定是姿势不对，再来一次 ~");

        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only the Context-only constructor leaves mActivity null, so the activity updates below
        // are skipped.
        if (mActivity == null) {
            return;
        }
        mActivity.IsLongImage = false;
        mActivity.IsLongback = false;
        // Repeats the close-area handler step by step; a change to one must be made in the other
        // too.
        View view = mActivity.gridView1.getChildAt(4);
        ImageView ima = (ImageView) view.findViewById(R.id.imageView2);
        ImageView ima2 = (ImageView) view.findViewById(R.id.imageView3);
        ImageView ima3 = (ImageView) view.findViewById(R.id.imageView4);
        int int_integral=int_Available;
        if(int_integral>=10)
        {
            ima.setVisibility(View.VISIBLE);
            ima2.setVisibility(View.GONE);
            ima3.setVisibility(View.GONE);
            ima2.setEnabled(true);
            ima.setEnabled(true);
        }
        else
        {
            ima.setVisibility(View.GONE);
            ima2.setVisibility(View.GONE);
            ima3.setVisibility(View.VISIBLE);
            ima2.setEnabled(true);
            ima.setEnabled(true);
        }

        mActivity.recordinfo_text.startScroll();
        dismiss();
    }

}
