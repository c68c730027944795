/*
 * Shows one modal dialog whose layout holds several panels, and init picks the panel to show from
 * the flags and strings the constructor stored. The scan-result panel lists up to three reward
 * rows. Its claim row calls postScanPoint, which posts a signed form; on reply it plays a frame
 * animation and greys the row out. The medal panel draws tier icons and progress bars through the
 * two rankView overloads, using rank, num and per-title thresholds. The default panel shows a
 * title, a text and one image, or a ViewPager banner built by setBannerPager with a row of page
 * dots. Each full constructor stores its arguments before calling setContentView and init, because
 * init looks up every view by id and reads those fields.
 */
package com.solrenix.lib.ui.ticket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.PermissionUtil;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib.ui.CaptureActivity;
import com.solrenix.lib.ui.WebActivity;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;
import com.solrenix.lib_common_ui.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

/**
 * What the dialog shows is fixed at construction. The constructors only copy arguments into
 * fields, and init reads those fields once, so changing a field afterwards does not change the
 * panels already set up.
 */
public class ThinkChangeDialog extends Dialog {
    //点击情况弹框
    private DisplayImageOptions mOptions;
    private LinearLayout lay_thinkdialog, diaBottom, progressbarLayout, change_lay1, change_lay2, progressbarLayout2, lay_thinkdialogtwo;
    private ImageView img_thinkpic, animationIV;
    private TextView tv_thinktitle, tv_thinkcon, change_tv1, change_tv2, changetwo_tv1, changefentwo_tv1;
    private RelativeLayout show_layout,layout_registration2;
    private AnimationDrawable animationDrawable;
    private ViewPager showview_virepager;
    private List<View> mViews;
    private String mtitle;
    private Paint paint, paint2;

    private int roundWidth = 2;
    private int roundHeight = 2;
    /**
     * Selects the scan-result panel in init, but only while mmedalDialogShow is false.
     */
    private boolean mthinkDialogShow = false;
    /**
     * When true, the default panel shows the ViewPager banner built from mImgUrllist instead of
     * the single image.
     */
    private boolean mthinkDialogShowList = false;
    /**
     * When true, the medal panel is shown even if mthinkDialogShow is also true, because the scan
     * branch requires this flag to be false.
     */
    private boolean mmedalDialogShow = false;
    /**
     * Inside the medal panel, true picks the variant that loads pictures from pic and tanpic
     * instead of the tier progress track.
     */
    private boolean examBoo = false;

    /**
     * Drawable resource id shown as the picture when no image URL is given; it stays 0 for the
     * constructor that takes a URL.
     */
    private int img_change = 0;
    private String mtv_thinktitle = "", mtv_thinkcon = "", mchange_tv1 = "", mchange_tv2 = "";
    /**
     * Empty means the default panel shows img_change instead of starting a network load.
     */
    private String mImgUrl = "";
    /**
     * Banner image URLs, paired index for index with the captions in mImgTitlelist. setBannerPager
     * and the page listener read both lists with the same index, so the title list needs an entry
     * for every URL position.
     */
    private ArrayList<String> mImgUrllist = new ArrayList<>();
    private ArrayList<String> mImgTitlelist = new ArrayList<>();

    //记录扫码传过来的数据，用于增加积分访问接口
    private int mPointScan = 0, mDrugPointScan = 0;
    /**
     * Sent as the code form field by postScanPoint.
     */
    private String mScanCode = "";
    /**
     * Stays -1 unless a scan constructor supplies a drug id; postScanPoint sends it as a decimal
     * string, so -1 goes out as the text -1.
     */
    private int drugidScan = -1;
    private String mData="";
    private String mMedalTitle = "";
    private int rank = 0;//0 代表没得 1代表铜牌 2银牌 3金牌
    /**
     * Progress count that rankView compares against the tier thresholds; init also writes it into
     * all six count labels.
     */
    private int num = 0;

    private TextView changetwo_tv2, changefentwo_tv2, saomadia_text, rankdia_text, textView_red;
    private LinearLayout changetwo_lay1, changetwo_lay2;
    private ProgressBar prochange;
    private RelativeLayout saomadia_lay, rankdia_layout;
    private LinearLayout changetwo_lay3;
    private TextView changetwo_tv3, changefentwo_tv3;
    private View view_line3;
    /**
     * Set only by the CaptureActivity constructors; onBackPressed checks it.
     */
    private CaptureActivity mActivity;
    private WebActivity mWebActivity;
    /**
     * Set once postScanPoint succeeds. A later failed reply replays the reward animation while
     * this is true.
     */
    private boolean lingquSuccess = false;

    /**
     * Sample picture URL for the scan panel; when empty, img_change is shown instead.
     */
    private String mSampleUrlScan = "";
    private String mAddButtonScan = "";   //扫码成功弹框中按钮三的点击内容
    private String mButtonPointScan = ""; //扫码成功弹框中按钮三的积分内容
    private String mButtonUrlScan = "";


    private LinearLayout medal_layout;
    private RoundAngleImageView img_thinkpic3;
    private RelativeLayout lay_thinkdialogtwo2, layout3, imagelay;
    private LinearLayout lay_thinkdialog3, change_lay23;
    private TextView tv_thinktitletwo, tv_thinkcon3, textView5, textView1, textView2, textView3, textView4;
    private TextView text_bfb1, text_bfb2, text_bfb3, text_bfb11, text_bfb21, text_bfb31, text_index;
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, img_thinkpictwo;
    private TextView tv_tong, tv_yin;
    private View view1, view2, view3, view11, view22, view33, view_green;
    private LinearLayout point_Layout;

    /**
     * Picture URLs for the medal panel's URL variant: pic goes into imageView5 and tanpic into
     * img_thinkpic3.
     */
    private String exam_id="",type="",pic="",tanpic="";

    private boolean mFromSolrenixActivity = false;

    /**
     * Activity used by the default panel's first row to request the camera permission and start
     * the scanner. It is set by the Activity and CaptureActivity constructors.
     */
    private Activity mTicketActivity;

    /**
     * Only inflates the layout. init is not called, so no view field is bound and no panel or
     * listener is set up.
     */
    public ThinkChangeDialog(Context context) {
        super(context);
        setContentView(R.layout.thinkchangedialog);
    }

    /**
     * Constructor for a dialog without scan reward data: the point fields stay 0 and drugidScan
     * stays -1. With thinkDialogShow true it still builds the scan panel, which then shows +0
     * badges.
     */
    public ThinkChangeDialog(Activity context, int theme, boolean thinkDialogShow, String tv_thinktitle, String tv_thinkcon, String change_tv1, String change_tv2, int img_change) {
        super(context, theme);
        mTicketActivity = context;
        this.img_change = img_change;
        mtv_thinktitle = tv_thinktitle;
        mtv_thinkcon = tv_thinkcon;
        mchange_tv1 = change_tv1;
        mchange_tv2 = change_tv2;
        mthinkDialogShow = thinkDialogShow;
        setContentView(R.layout.thinkchangedialog);
        init();
    }

    /**
     * Scan constructor. pointScan and drugPointScan become the +N badges of rows 1 and 2, and
     * scanCode plus drugidScan are what postScanPoint sends. Every field is assigned before
     * setContentView and init, because init reads them while building the panel.
     */
    public ThinkChangeDialog(CaptureActivity context, int theme, boolean thinkDialogShow, String tv_thinktitle, String tv_thinkcon, String change_tv1, String change_tv2, int img_change, int pointScan, int drugPointScan, String scanCode, int drugidScan, String data) {
        super(context, theme);
        mActivity = context;
        mTicketActivity = context;
        this.img_change = img_change;
        mtv_thinktitle = tv_thinktitle;
        mtv_thinkcon = tv_thinkcon;
        mchange_tv1 = change_tv1;
        mchange_tv2 = change_tv2;
        mthinkDialogShow = thinkDialogShow;
        mPointScan = pointScan;
        mDrugPointScan = drugPointScan;
        mScanCode = scanCode;
        this.drugidScan = drugidScan;
        this.mData = data;
        setContentView(R.layout.thinkchangedialog);
        init();
    }

    /**
     * Same as the previous scan constructor, plus the third row's label, its points and the sample
     * picture URL. An empty addButton hides the third row, and an empty sampleUrl falls back to
     * img_change.
     */
    public ThinkChangeDialog(CaptureActivity context, int theme, boolean thinkDialogShow, String tv_thinktitle, String tv_thinkcon, String change_tv1, String change_tv2, int img_change, int pointScan, int drugPointScan, String scanCode, int drugidScan, String data, String addButton,String buttonPoint,String buttonUrl,String sampleUrl) {
        super(context, theme);
        mActivity = context;
        mTicketActivity = context;
        this.img_change = img_change;
        mtv_thinktitle = tv_thinktitle;
        mtv_thinkcon = tv_thinkcon;
        mchange_tv1 = change_tv1;
        mchange_tv2 = change_tv2;
        mthinkDialogShow = thinkDialogShow;
        mPointScan = pointScan;
        mDrugPointScan = drugPointScan;
        mScanCode = scanCode;
        this.drugidScan = drugidScan;
        this.mData = data;
        this.mAddButtonScan = addButton;
        this.mButtonPointScan=buttonPoint;
        this.mButtonUrlScan=buttonUrl;
        this.mSampleUrlScan=sampleUrl;
        setContentView(R.layout.thinkchangedialog);
        init();
    }

    /**
     * The theme argument is not used; this dialog always gets R.style.ThinkDialog. A non-empty
     * imgUrl makes the default panel load that URL with a spinner, and img_change stays 0.
     */
    public ThinkChangeDialog(CaptureActivity context, int theme, boolean thinkDialogShow, String tv_thinktitle, String tv_thinkcon, String change_tv1, String change_tv2, String imgUrl) {
        super(context, R.style.ThinkDialog);
        mActivity = context;
        mTicketActivity = context;
        mImgUrl = imgUrl;
        mtv_thinktitle = tv_thinktitle;
        mtv_thinkcon = tv_thinkcon;
        mchange_tv1 = change_tv1;
        mchange_tv2 = change_tv2;
        mthinkDialogShow = thinkDialogShow;
        setContentView(R.layout.thinkchangedialog);
        init();
    }

    /**
     * Scan constructor for the web screen. It sets mWebActivity instead of mActivity, and it
     * assigns neither mTicketActivity nor mData.
     */
    public ThinkChangeDialog(WebActivity context, int theme, boolean thinkDialogShow, String tv_thinktitle, String tv_thinkcon, String change_tv1, String change_tv2, int img_change, int pointScan, int drugPointScan, String scanCode, int drugidScan, String addButton,String buttonPoint,String buttonUrl,String sampleUrl) {
        super(context, theme);
        mWebActivity = context;
        this.img_change = img_change;
        mtv_thinktitle = tv_thinktitle;
        mtv_thinkcon = tv_thinkcon;
        mchange_tv1 = change_tv1;
        mchange_tv2 = change_tv2;
        mthinkDialogShow = thinkDialogShow;
        mPointScan = pointScan;
        mDrugPointScan = drugPointScan;
        mScanCode = scanCode;
        this.drugidScan = drugidScan;
        this.mAddButtonScan = addButton;
        this.mButtonPointScan=buttonPoint;
        this.mButtonUrlScan=buttonUrl;
        this.mSampleUrlScan=sampleUrl;
        setContentView(R.layout.thinkchangedialog);
        init();
    }


    /**
     * Binds the views from the inflated layout, then chooses one panel. The scan panel is chosen
     * when mthinkDialogShow is true and mmedalDialogShow is false. The medal panel is chosen when
     * mmedalDialogShow is true. Otherwise the default panel is shown. Each branch sets the
     * visibility of every top-level container itself, so the result does not depend on the
     * defaults in the layout.
     */
    private void init() {
        // Options shared by the single-image loads: memory and disk cache on, and RGB_565 bitmaps
        // at two bytes per pixel instead of four for ARGB_8888. resetViewBeforeLoading(false)
        // keeps the old picture in place until the new one arrives.
        mOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        lay_thinkdialog = (LinearLayout) findViewById(R.id.lay_thinkdialog);
        lay_thinkdialogtwo2 = (RelativeLayout) findViewById(R.id.lay_thinkdialogtwo2);
        lay_thinkdialog3 = (LinearLayout) findViewById(R.id.lay_thinkdialog3);
        lay_thinkdialogtwo = (LinearLayout) findViewById(R.id.lay_thinkdialogtwo);
        img_thinkpic = (ImageView) findViewById(R.id.img_thinkpic);
        tv_thinktitle = (TextView) findViewById(R.id.tv_thinktitle);
        tv_thinkcon = (TextView) findViewById(R.id.tv_thinkcon);
        change_tv1 = (TextView) findViewById(R.id.change_tv1);
        change_tv2 = (TextView) findViewById(R.id.change_tv2);
        change_lay1 = (LinearLayout) findViewById(R.id.change_lay11);
        change_lay2 = (LinearLayout) findViewById(R.id.change_lay22);
        progressbarLayout = (LinearLayout) findViewById(R.id.progressbarLayout);
        img_thinkpictwo = (ImageView) findViewById(R.id.img_thinkpictwo);
        tv_thinktitletwo = (TextView) findViewById(R.id.tv_thinktitletwo);
        changetwo_tv1 = (TextView) findViewById(R.id.changetwo_tv1);
        changefentwo_tv1 = (TextView) findViewById(R.id.changefentwo_tv1);
        changetwo_tv2 = (TextView) findViewById(R.id.changetwo_tv2);
        changefentwo_tv2 = (TextView) findViewById(R.id.changefentwo_tv2);
        saomadia_text = (TextView) findViewById(R.id.saomadia_text);
        rankdia_text = (TextView) findViewById(R.id.rankdia_text);
        saomadia_lay = (RelativeLayout) findViewById(R.id.saomadia_lay);
        rankdia_layout = (RelativeLayout) findViewById(R.id.rankdia_layout);
        diaBottom = (LinearLayout) findViewById(R.id.diaBottom);
        changetwo_lay1 = (LinearLayout) findViewById(R.id.changetwo_lay1);
        changetwo_lay2 = (LinearLayout) findViewById(R.id.changetwo_lay2);
        progressbarLayout2 = (LinearLayout) findViewById(R.id.progressbarLayout2);
        prochange = (ProgressBar) findViewById(R.id.prochange);
        changetwo_lay3 = (LinearLayout) findViewById(R.id.changetwo_lay3);
        changetwo_tv3 = (TextView) findViewById(R.id.changetwo_tv3);
        changefentwo_tv3 = (TextView) findViewById(R.id.changefentwo_tv3);
        view_line3 = findViewById(R.id.view_line3);
        //勋章部分
        medal_layout = (LinearLayout) findViewById(R.id.medal_layout);
        img_thinkpic3 = (RoundAngleImageView) findViewById(R.id.img_thinkpic3);
        imagelay = (RelativeLayout) findViewById(R.id.imagelay);
        layout3 = (RelativeLayout) findViewById(R.id.layout3);
        textView5 = (TextView) findViewById(R.id.textView5);
        imageView5 = (ImageView) findViewById(R.id.imageView5);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        tv_tong = (TextView) findViewById(R.id.tv_tong);
        tv_yin = (TextView) findViewById(R.id.tv_yin);

        tv_thinkcon3 = (TextView) findViewById(R.id.tv_thinkcon3);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView4 = (TextView) findViewById(R.id.textView4);
        text_bfb1 = (TextView) findViewById(R.id.text_bfb1);
        text_bfb2 = (TextView) findViewById(R.id.text_bfb2);
        text_bfb3 = (TextView) findViewById(R.id.text_bfb3);
        text_bfb11 = (TextView) findViewById(R.id.text_bfb11);
        text_bfb21 = (TextView) findViewById(R.id.text_bfb21);
        text_bfb31 = (TextView) findViewById(R.id.text_bfb31);
        text_index = (TextView) findViewById(R.id.text_index);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view11 = findViewById(R.id.view11);
        view22 = findViewById(R.id.view22);
        view33 = findViewById(R.id.view33);
        view_green = findViewById(R.id.view_green);
        change_lay23 = (LinearLayout) findViewById(R.id.change_lay23);

        //轮播图控件
        show_layout = (RelativeLayout) findViewById(R.id.show_layout);
        showview_virepager = (ViewPager) findViewById(R.id.showview_virepager);
        point_Layout = (LinearLayout) findViewById(R.id.point_Layout);
        // Scan panel: only the two scan containers stay visible, and the sample-picture spinner
        // starts hidden.
        if (mthinkDialogShow && !mmedalDialogShow){//扫码传过来判断要不要加积分
            lay_thinkdialog.setVisibility(View.GONE);
            lay_thinkdialog3.setVisibility(View.GONE);
            medal_layout.setVisibility(View.GONE);
            lay_thinkdialogtwo2.setVisibility(View.VISIBLE);
            lay_thinkdialogtwo.setVisibility(View.VISIBLE);
            progressbarLayout2.setVisibility(View.GONE);
            // These three overlay views are looked up only in this branch. postScanPoint uses
            // them, so it depends on this branch having run; after the other branches they stay
            // null.
            layout_registration2 = (RelativeLayout) findViewById(R.id.layout_registration2);
            animationIV = (ImageView) findViewById(R.id.animationIV);
            textView_red = (TextView) findViewById(R.id.textView_red);
            // Tapping either of the two overlays closes the dialog.
            saomadia_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            rankdia_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // Without a sample URL the bundled drawable is shown and the spinner stays hidden.
            // With a URL the spinner is visible until the loader reports failure or completion; a
            // cancelled load leaves it as it was.
            if(TextUtils.isEmpty(mSampleUrlScan)){
                progressbarLayout2.setVisibility(View.GONE);
                img_thinkpictwo.setImageResource(img_change);
            }else{
                progressbarLayout2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mSampleUrlScan, img_thinkpictwo, mOptions,new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressbarLayout2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        progressbarLayout2.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // The tag records which URL this view now displays.
                        view.setTag(imageUri);

                        progressbarLayout2.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                });
            }

            // The title row and row 1 always get their text; only the visibility and behaviour of
            // row 1 depend on its label below.
            tv_thinktitletwo.setText(mtv_thinktitle);
            changetwo_tv1.setText(mchange_tv1);
            // Badge text is the point count after a plus sign, so mPointScan 5 shows +5.
            changefentwo_tv1.setText("+" + mPointScan);
            // Row 1 has three modes, chosen by the exact label text. One literal hides the row. A
            // second literal turns it into a claim button with a red badge. Any other label shows
            // the row disabled and greyed as information only.
            if (mchange_tv1.equals("雀巢怡养")){//特殊处理，不显示雀巢的积分
                changetwo_lay1.setVisibility(View.GONE);
            }else if (mchange_tv1.equals("领取学分")){//特殊处理领取学分
                changetwo_lay1.setVisibility(View.VISIBLE);
                changetwo_lay1.setEnabled(true);
                changefentwo_tv1.setBackgroundResource(R.drawable.red_round);
                changetwo_lay1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling the row first stops a second tap from sending a second
                        // request; onReqFailed enables it again. The label and badge give way to
                        // the progress bar until a reply restores them.
                        changetwo_lay1.setEnabled(false);
                        postScanPoint();
                        prochange.setVisibility(View.VISIBLE);
                        changetwo_tv1.setVisibility(View.GONE);
                        changefentwo_tv1.setVisibility(View.GONE);
                    }
                });
            }else {
                changetwo_lay1.setVisibility(View.VISIBLE);
                // Disabled look: grey label, white badge text on the write_round background.
                // postScanPoint gives a claimed row the same look.
                changetwo_lay1.setEnabled(false);
                changetwo_tv1.setTextColor(0xff8a8a8a);
                changefentwo_tv1.setTextColor(0xffffffff);
                changefentwo_tv1.setBackgroundResource(R.drawable.write_round);
            }
            // Row 2 appears only when it has a label. Its click handler does nothing, and its
            // badge shows mDrugPointScan with a plus sign.
            if (TextUtils.isEmpty(mchange_tv2)){
                changetwo_lay2.setVisibility(View.GONE);
            }else {
                changetwo_lay2.setVisibility(View.VISIBLE);
                changetwo_lay2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // setFakeBoldText changes this TextView's own Paint, so the label stays bold for
                // later redraws of this view.
                changetwo_tv2.getPaint().setFakeBoldText(true);
                changetwo_tv2.setText(mchange_tv2);
                changefentwo_tv2.setText("+" + mDrugPointScan);
            }
            // Row 3 and its divider appear together, and only when mAddButtonScan has text. The
            // badge is hidden for an empty value or the exact string 0, so +0 is never shown. Any
            // other string, such as 20, shows as +20.
            if (TextUtils.isEmpty(mAddButtonScan)){
                changetwo_lay3.setVisibility(View.GONE);
                view_line3.setVisibility(View.GONE);
            }else {
                changetwo_lay3.setVisibility(View.VISIBLE);
                view_line3.setVisibility(View.VISIBLE);
                changetwo_tv3.setText(mAddButtonScan);
                if (TextUtils.isEmpty(mButtonPointScan) || TextUtils.equals(mButtonPointScan, "0")){
                    changefentwo_tv3.setVisibility(View.GONE);
                }else {
                    changefentwo_tv3.setVisibility(View.VISIBLE);
                    changefentwo_tv3.setText("+" + mButtonPointScan);
                }

                // The click handler of the third row does nothing.
                changetwo_lay3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

        }else if (mmedalDialogShow){//勋章获得
            lay_thinkdialog3.setVisibility(View.GONE);
            medal_layout.setVisibility(View.GONE);
            lay_thinkdialog.setVisibility(View.GONE);
            lay_thinkdialogtwo.setVisibility(View.GONE);
            lay_thinkdialogtwo2.setVisibility(View.GONE);
            // URL variant: hides the tier track (imagelay and layout3), clears the caption and
            // loads both medal pictures from their URLs.
            if (examBoo){
                lay_thinkdialog3.setVisibility(View.VISIBLE);
                medal_layout.setVisibility(View.VISIBLE);
                imagelay.setVisibility(View.GONE);
                tv_thinkcon3.setText("");
                layout3.setVisibility(View.GONE);
                textView5.setText(mMedalTitle);
                ImageLoader.getInstance().displayImage(pic, imageView5, mOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // If the tag already equals this URL, the view already shows this picture
                        // and is left alone. Otherwise the loader placeholder shows while loading.
                        // The tag is written only on completion, so the first load of a view
                        // always shows the placeholder.
                        String tag = (String) view.getTag();
                        if (!TextUtils.isEmpty(tag) && tag.equals(imageUri)) {

                        } else {
                            ((ImageView) view).setImageResource(R.drawable.loader);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        view.setTag(imageUri);

                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {

                    }
                });
                ImageLoader.getInstance().displayImage(tanpic, img_thinkpic3, mOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // Same tag check as above, applied to the large medal picture.
                        String tag = (String) view.getTag();
                        if (!TextUtils.isEmpty(tag) && tag.equals(imageUri)) {

                        } else {
                            ((ImageView) view).setImageResource(R.drawable.loader);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        view.setTag(imageUri);

                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {

                    }
                });

                // The close row is the same view init already bound; looking it up again returns
                // the same instance.
                change_lay23 = (LinearLayout) findViewById(R.id.change_lay23);
                change_lay23.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }else{
                // Tier variant: imageView1 is the start marker, and imageView2 to imageView4 are
                // the three tier icons, lit up to the current rank. For example, rank 2 lights the
                // first two icons and leaves the third unlit, and any rank outside 1 to 3 leaves
                // all three unlit.
                lay_thinkdialog3.setVisibility(View.VISIBLE);
                medal_layout.setVisibility(View.VISIBLE);
                imagelay.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.VISIBLE);
                imageView1.setImageResource(R.drawable.wdl);
                if(rank==3){
                    imageView2.setImageResource(R.drawable.dl_t);
                    imageView3.setImageResource(R.drawable.dl_y);
                    imageView4.setImageResource(R.drawable.dl_j);
                }else if(rank==2){
                    imageView2.setImageResource(R.drawable.dl_t);
                    imageView3.setImageResource(R.drawable.dl_y);
                    imageView4.setImageResource(R.drawable.wdl_j);
                }else if(rank==1){
                    imageView2.setImageResource(R.drawable.dl_t);
                    imageView3.setImageResource(R.drawable.wdi_y);
                    imageView4.setImageResource(R.drawable.wdl_j);
                }else{
                    imageView2.setImageResource(R.drawable.wdl_t);
                    imageView3.setImageResource(R.drawable.wdi_y);
                    imageView4.setImageResource(R.drawable.wdl_j);
                }
                // The left end of the track is always labelled 0; textView2 to textView4 get the
                // three threshold labels in the title blocks below.
                textView1.setText("0");
                change_lay23 = (LinearLayout) findViewById(R.id.change_lay23);
                change_lay23.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // All six count labels get num here; rankView then decides which one, if any,
                // stays visible.
                text_bfb1.setText(""+num);
                text_bfb2.setText(""+num);
                text_bfb3.setText(""+num);
                text_bfb11.setText(""+num);
                text_bfb21.setText(""+num);
                text_bfb31.setText(""+num);
                textView5.setText(mMedalTitle);
                // Each known title picks its image set for the current rank, writes three
                // threshold labels and passes the matching numbers to rankView in rising order. A
                // title that matches none of the blocks leaves the images, labels and bars as the
                // layout defines them, and rankView is not called.
                if(mMedalTitle.equals("三好学生")){
                    if(rank==3){
                        img_thinkpic3.setImageResource(R.drawable.shxs_03);
                        imageView5.setImageResource(R.drawable.shxs_3);
                    }else if(rank==2){
                        img_thinkpic3.setImageResource(R.drawable.shxs_02);
                        imageView5.setImageResource(R.drawable.shxs_2);
                    }else if(rank==1){
                        img_thinkpic3.setImageResource(R.drawable.shxs_01);
                        imageView5.setImageResource(R.drawable.shxs_1);
                    }else{
                        img_thinkpic3.setImageResource(R.drawable.shxs_00);
                        imageView5.setImageResource(R.drawable.shxs_0);
                    }

                    tv_thinkcon3.setText("累计获得学分");
                    textView2.setText("1万");
                    textView3.setText("5万");
                    textView4.setText("10万");
                    rankView(10000,50000,100000);
                }else if(mMedalTitle.equals("播音主持")){
                    if(rank==3){
                        img_thinkpic3.setImageResource(R.drawable.byzc_03);
                        imageView5.setImageResource(R.drawable.byzc_3);
                    }else if(rank==2){
                        img_thinkpic3.setImageResource(R.drawable.byzc_02);
                        imageView5.setImageResource(R.drawable.byzc_2);
                    }else if(rank==1){
                        img_thinkpic3.setImageResource(R.drawable.byzc_01);
                        imageView5.setImageResource(R.drawable.byzc_1);
                    }else{
                        img_thinkpic3.setImageResource(R.drawable.byzc_00);
                        imageView5.setImageResource(R.drawable.byzc_0);
                    }
                    tv_thinkcon3.setText("开口说满分次数");
                    textView2.setText("10次");
                    textView3.setText("50次");
                    textView4.setText("100次");
                    rankView(10,50,100);
                }else if(mMedalTitle.equals("晒单狂魔")){
                    if(rank==3){
                        img_thinkpic3.setImageResource(R.drawable.sdkm_03);
                        imageView5.setImageResource(R.drawable.sdkm_3);
                    } else if(rank==2){
                        img_thinkpic3.setImageResource(R.drawable.sdkm_02);
                        imageView5.setImageResource(R.drawable.sdkm_2);
                    } else if(rank==1){
                        img_thinkpic3.setImageResource(R.drawable.sdkm_01);
                        imageView5.setImageResource(R.drawable.sdkm_1);
                    } else{
                        img_thinkpic3.setImageResource(R.drawable.sdkm_00);
                        imageView5.setImageResource(R.drawable.sdkm_0);
                    }
                    tv_thinkcon3.setText("拍小票张数");
                    textView2.setText("100张");
                    textView3.setText("500张");
                    textView4.setText("1000张");
                    rankView(100,500,1000);

                }else if(mMedalTitle.equals("药信组长")){
                    if(rank==3){
                        img_thinkpic3.setImageResource(R.drawable.yxzz_03);
                        imageView5.setImageResource(R.drawable.yxzz_3);
                    }else if(rank==2){
                        img_thinkpic3.setImageResource(R.drawable.yxzz_02);
                        imageView5.setImageResource(R.drawable.yxzz_2);
                    }else if(rank==1){
                        img_thinkpic3.setImageResource(R.drawable.yxzz_01);
                        imageView5.setImageResource(R.drawable.yxzz_1);
                    }else{
                        img_thinkpic3.setImageResource(R.drawable.yxzz_00);
                        imageView5.setImageResource(R.drawable.yxzz_0);
                    }
                    tv_thinkcon3.setText("邀请店员数");
                    textView2.setText("5人");
                    textView3.setText("20人");
                    textView4.setText("50人");
                    rankView(5,20,50);

                }else if(mMedalTitle.equals("高产作家")){
                    if(rank==3){
                        img_thinkpic3.setImageResource(R.drawable.gczj_03);
                        imageView5.setImageResource(R.drawable.gczj_3);
                    }else if(rank==2){
                        img_thinkpic3.setImageResource(R.drawable.gczj_02);
                        imageView5.setImageResource(R.drawable.gczj_2);
                    }else if(rank==1){
                        img_thinkpic3.setImageResource(R.drawable.gczj_01);
                        imageView5.setImageResource(R.drawable.gczj_1);
                    }else{
                        img_thinkpic3.setImageResource(R.drawable.gczj_00);
                        imageView5.setImageResource(R.drawable.gczj_0);
                    }
                    tv_thinkcon3.setText("社区发帖数");
                    textView2.setText("10篇");
                    textView3.setText("50篇");
                    textView4.setText("100篇");
                    rankView(10,50,100);

                }else if(mMedalTitle.equals("评论家")){
                    if(rank==3){
                        img_thinkpic3.setImageResource(R.drawable.plj_03);
                        imageView5.setImageResource(R.drawable.plj_3);
                    }else if(rank==2){
                        img_thinkpic3.setImageResource(R.drawable.plj_02);
                        imageView5.setImageResource(R.drawable.plj_2);
                    }else if(rank==1){
                        img_thinkpic3.setImageResource(R.drawable.plj_01);
                        imageView5.setImageResource(R.drawable.plj_1);
                    }else{
                        img_thinkpic3.setImageResource(R.drawable.plj_00);
                        imageView5.setImageResource(R.drawable.plj_0);
                    }
                    tv_thinkcon3.setText("社区评论数");
                    textView2.setText("10篇");
                    textView3.setText("50篇");
                    textView4.setText("100篇");
                    rankView(10,50,100);

                }else if(mMedalTitle.equals("社区文豪")){
                    if(rank==3){
                        img_thinkpic3.setImageResource(R.drawable.sqwh_03);
                        imageView5.setImageResource(R.drawable.sqwh_3);
                    } else if(rank==2){
                        img_thinkpic3.setImageResource(R.drawable.sqwh_02);
                        imageView5.setImageResource(R.drawable.sqwh_2);
                    }else if(rank==1){
                        img_thinkpic3.setImageResource(R.drawable.sqwh_01);
                        imageView5.setImageResource(R.drawable.sqwh_1);
                    }else{
                        img_thinkpic3.setImageResource(R.drawable.sqwh_00);
                        imageView5.setImageResource(R.drawable.sqwh_0);
                    }
                    tv_thinkcon3.setText("社区获得打赏学分");
                    textView2.setText("100分");
                    textView3.setText("200分");
                    textView4.setText("500分");
                    rankView(100,200,500);

                }else if(mMedalTitle.equals("乐善好施")){
                    if(rank==3){
                        img_thinkpic3.setImageResource(R.drawable.lshs_03);
                        imageView5.setImageResource(R.drawable.lshs_3);
                    }else if(rank==2){
                        img_thinkpic3.setImageResource(R.drawable.lshs_02);
                        imageView5.setImageResource(R.drawable.lshs_2);
                    }else if(rank==1){
                        img_thinkpic3.setImageResource(R.drawable.lshs_01);
                        imageView5.setImageResource(R.drawable.lshs_1);
                    }else{
                        img_thinkpic3.setImageResource(R.drawable.lshs_00);
                        imageView5.setImageResource(R.drawable.lshs_0);
                    }
                    tv_thinkcon3.setText("社区打赏学分");
                    textView2.setText("50分");
                    textView3.setText("100分");
                    textView4.setText("200分");
                    rankView(50,100,200);
                }else if(mMedalTitle.equals("点赞圣手")){
                    if(rank==3){
                        img_thinkpic3.setImageResource(R.drawable.tk_jin);
                        imageView5.setImageResource(R.drawable.imagejin);
                    }else if(rank==2){
                        img_thinkpic3.setImageResource(R.drawable.tk_yin);
                        imageView5.setImageResource(R.drawable.imageyin);
                    }else if(rank==1){
                        img_thinkpic3.setImageResource(R.drawable.tk_tong);
                        imageView5.setImageResource(R.drawable.imagetong);
                    }else{
                        img_thinkpic3.setImageResource(R.drawable.tk_wdl);
                        imageView5.setImageResource(R.drawable.notk);
                    }
                    // The caption literal ends with a space, so it displays with trailing blank
                    // space.
                    tv_thinkcon3.setText("社区点赞次数 ");
                    textView2.setText("10次");
                    textView3.setText("50次");
                    textView4.setText("100次");
                    rankView(10,50,100);
                }else if(mMedalTitle.equals("服务明星")){

                    if(rank==3){
                        img_thinkpic3.setImageResource(R.drawable.fwmx_03);
                        imageView5.setImageResource(R.drawable.fwmx_3);
                    }else if(rank==2){
                        img_thinkpic3.setImageResource(R.drawable.fwmx_02);
                        imageView5.setImageResource(R.drawable.fwmx_2);
                    }else if(rank==1){
                        img_thinkpic3.setImageResource(R.drawable.fwmx_01);
                        imageView5.setImageResource(R.drawable.fwmx_1);
                    }else{
                        img_thinkpic3.setImageResource(R.drawable.fwmx_00);
                        imageView5.setImageResource(R.drawable.fwmx_0);
                    }
                    tv_thinkcon3.setText("邀请顾客数");
                    textView2.setText("5人");
                    textView3.setText("20人");
                    textView4.setText("50人");
                    rankView(5,20,50);
                }else if(mMedalTitle.equals("药信土豪")){
                    if(rank==3){
                        img_thinkpic3.setImageResource(R.drawable.yxth_03);
                        imageView5.setImageResource(R.drawable.yxth_3);
                    }else if(rank==2){
                        img_thinkpic3.setImageResource(R.drawable.yxth_02);
                        imageView5.setImageResource(R.drawable.yxth_2);
                    }else if(rank==1){
                        img_thinkpic3.setImageResource(R.drawable.yxth_01);
                        imageView5.setImageResource(R.drawable.yxth_1);
                    }else{
                        img_thinkpic3.setImageResource(R.drawable.yxth_00);
                        imageView5.setImageResource(R.drawable.yxth_0);
                    }
                    tv_thinkcon3.setText("兑换金额");
                    textView2.setText("100元");
                    textView3.setText("200元");
                    textView4.setText("500元");
                    rankView(100,200,500);
                }
                else if(mMedalTitle.equals("学习之星")){
                    if(rank==3){
                        img_thinkpic3.setImageResource(R.drawable.xxzx_03);
                        imageView5.setImageResource(R.drawable.xxzx_3);
                    }else{
                        img_thinkpic3.setImageResource(R.drawable.xxzx_00);
                        imageView5.setImageResource(R.drawable.xxzx_0);
                    }
                    imageView2.setVisibility(View.GONE);
                    imageView3.setVisibility(View.GONE);
                    textView2.setVisibility(View.GONE);
                    textView3.setVisibility(View.GONE);
                    tv_tong.setVisibility(View.GONE);
                    tv_yin.setVisibility(View.GONE);
                    tv_thinkcon3.setText("学习文章篇数");
                    textView4.setText("10");
                    rankView(10);
                }
                else if(mMedalTitle.equals("行动之星")){
                    if(rank==3){
                        img_thinkpic3.setImageResource(R.drawable.xdzx_03);
                        imageView5.setImageResource(R.drawable.xdzx_3);
                    }else{
                        img_thinkpic3.setImageResource(R.drawable.xdzx_00);
                        imageView5.setImageResource(R.drawable.xdzx_0);
                    }
                    imageView2.setVisibility(View.GONE);
                    imageView3.setVisibility(View.GONE);
                    textView2.setVisibility(View.GONE);
                    textView3.setVisibility(View.GONE);
                    tv_tong.setVisibility(View.GONE);
                    tv_yin.setVisibility(View.GONE);
                    tv_thinkcon3.setText("开口说+答题次数");
                    textView4.setText("10");
                    rankView(10);
                }
                else if(mMedalTitle.equals("互动之星")){
                    if(rank==3){
                        img_thinkpic3.setImageResource(R.drawable.hdzx_03);
                        imageView5.setImageResource(R.drawable.hdzx_3);
                    }else{
                        img_thinkpic3.setImageResource(R.drawable.hdzx_00);
                        imageView5.setImageResource(R.drawable.hdzx_0);
                    }
                    imageView2.setVisibility(View.GONE);
                    imageView3.setVisibility(View.GONE);
                    textView2.setVisibility(View.GONE);
                    textView3.setVisibility(View.GONE);
                    tv_tong.setVisibility(View.GONE);
                    tv_yin.setVisibility(View.GONE);
                    tv_thinkcon3.setText("成功反馈了有货信息");
                    textView4.setText("1");
                    rankView(1);
                }
               }
        }else {
            lay_thinkdialog3.setVisibility(View.GONE);
            medal_layout.setVisibility(View.GONE);
            lay_thinkdialog.setVisibility(View.VISIBLE);
            lay_thinkdialogtwo.setVisibility(View.GONE);
            lay_thinkdialogtwo2.setVisibility(View.GONE);
            // Banner mode hides the single picture and its spinner. setBannerPager returns without
            // building anything when mImgUrllist is empty, which leaves the pager without an
            // adapter.
            if (mthinkDialogShowList){
                showview_virepager.setVisibility(View.VISIBLE);//轮播图控件
                show_layout.setVisibility(View.VISIBLE);
                progressbarLayout.setVisibility(View.GONE);
                img_thinkpic.setVisibility(View.GONE);
                setBannerPager();
            }else {
                show_layout.setVisibility(View.GONE);//轮播图控件
                showview_virepager.setVisibility(View.GONE);
                img_thinkpic.setVisibility(View.VISIBLE);
                // Same picture logic as the scan panel: a drawable without a URL, otherwise a
                // network load with the spinner shown until failure or completion.
                if(TextUtils.isEmpty(mImgUrl)){
                    progressbarLayout.setVisibility(View.GONE);
                    img_thinkpic.setImageResource(img_change);
                }else{
                    progressbarLayout.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(mImgUrl, img_thinkpic, mOptions, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressbarLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                            progressbarLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            view.setTag(imageUri);
                            progressbarLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }
                    });
                }
            }

            tv_thinktitle.setText(mtv_thinktitle);
            tv_thinkcon.setText(mtv_thinkcon);
            // Row 1 appears only when it has a label. Its click asks for the camera permission
            // and, once granted, opens CaptureActivity with a title extra. The dialog is dismissed
            // right after the request is made, without waiting for the answer.
            if (!TextUtils.isEmpty(mchange_tv1)){
                change_tv1.setText(mchange_tv1);
                change_tv1.getPaint().setFakeBoldText(true);
                change_lay1.setVisibility(View.VISIBLE);
                change_lay1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PermissionUtil.requestPermission(mTicketActivity, PermissionUtil.CAMERA, new PermissionUtil.PermissionCallBack() {
                            @Override
                            public void granted(String permission) {
                                Intent mIntent=new Intent(mTicketActivity, CaptureActivity.class);
                                mIntent.putExtra("com.solrenix.app.capture.titleid", "扫码荐药");
                                mTicketActivity.startActivity(mIntent);
                            }

                            // Nothing happens on denial, so refusing the permission just leaves
                            // the dialog closed.
                            @Override
                            public void denied(String permission) {

                            }
                        });
                        dismiss();
                    }
                });
            }else{
                change_lay1.setVisibility(View.GONE);
            }

            // Row 2 appears only when it has a label, and its click only closes the dialog.
            if (!TextUtils.isEmpty(mchange_tv2)){
                change_lay2.setVisibility(View.VISIBLE);
                change_tv2.setText(mchange_tv2);
                change_lay2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }else{
                change_lay2.setVisibility(View.GONE);
            }
        }
    }
    //扫码后能量柱的处理
    public void rankView(int tong,int yin,int jin) {
        // Draws the three-segment track for thresholds tong < yin < jin from rank and num. Each
        // segment (view11, view22, view33) is at most 49dp wide. Segments below the current tier
        // are full, the segment leading to the next tier is filled in proportion, and later ones
        // are 0dp. At most one of the six count labels stays visible: the on-bar label of the
        // active segment when its fill reaches 24dp, the matching short-bar label below that, and
        // none when the fill is empty or the medal is gold.
        final ViewGroup.LayoutParams layoutParams1 = view11.getLayoutParams();
        final ViewGroup.LayoutParams layoutParams2 = view22.getLayoutParams();
        final ViewGroup.LayoutParams layoutParams3 = view33.getLayoutParams();
        // Gold: all three segments are full at 49dp and no count label is shown, because no tier
        // is left to reach.
        if (rank == 3) {
            textView5.setTextColor(0xff000000);
            textView5.setBackgroundResource(R.drawable.medal_round_j);
            layoutParams1.height = YDDisplayHelper.dp2px(2);
            layoutParams1.width = YDDisplayHelper.dp2px(49);
            view11.setLayoutParams(layoutParams1);
            layoutParams2.height = YDDisplayHelper.dp2px(2);
            layoutParams2.width = YDDisplayHelper.dp2px(49);
            view22.setLayoutParams(layoutParams2);
            layoutParams3.height = YDDisplayHelper.dp2px(2);
            layoutParams3.width = YDDisplayHelper.dp2px(49);
            view33.setLayoutParams(layoutParams3);
            text_bfb1.setVisibility(View.GONE);
            text_bfb2.setVisibility(View.GONE);
            text_bfb3.setVisibility(View.GONE);
            text_bfb11.setVisibility(View.GONE);
            text_bfb21.setVisibility(View.GONE);
            text_bfb31.setVisibility(View.GONE);
        } else if (rank == 2) {
            textView5.setTextColor(0xff000000);
            textView5.setBackgroundResource(R.drawable.medal_round_y);
            // Silver fills the last segment. Example: tong 10, yin 50, jin 100, num 70 gives p =
            // 20 and n = 50, and chang = 49 * 20 / 50 = 19 after integer division. view33 is 19dp
            // wide, and because 19 < 24 the short label text_bfb31 shows. When num equals yin,
            // every label is hidden and the segment is 0dp.
            int p = num - yin;
            int n = jin - yin;
            int chang = 49 * p / n;
            if (num == yin) {
                text_bfb1.setVisibility(View.GONE);
                text_bfb2.setVisibility(View.GONE);
                text_bfb3.setVisibility(View.GONE);

                text_bfb11.setVisibility(View.GONE);
                text_bfb21.setVisibility(View.GONE);
                text_bfb31.setVisibility(View.GONE);
            } else if (YDDisplayHelper.dp2px(p * 49 / n) < YDDisplayHelper.dp2px(24)) {
                text_bfb1.setVisibility(View.GONE);
                text_bfb2.setVisibility(View.GONE);
                text_bfb3.setVisibility(View.GONE);

                text_bfb11.setVisibility(View.GONE);
                text_bfb21.setVisibility(View.GONE);
                text_bfb31.setVisibility(View.VISIBLE);
            } else {
                text_bfb1.setVisibility(View.GONE);
                text_bfb2.setVisibility(View.GONE);
                text_bfb3.setVisibility(View.VISIBLE);

                text_bfb11.setVisibility(View.GONE);
                text_bfb21.setVisibility(View.GONE);
                text_bfb31.setVisibility(View.GONE);
            }
            // Writes num again into the only label this tier can show; init already set it for all
            // six.
            text_bfb3.setText(num + "");

            layoutParams1.height = YDDisplayHelper.dp2px(2);
            layoutParams1.width = YDDisplayHelper.dp2px(49);
            view11.setLayoutParams(layoutParams1);
            layoutParams2.height = YDDisplayHelper.dp2px(2);
            layoutParams2.width = YDDisplayHelper.dp2px(49);
            view22.setLayoutParams(layoutParams2);
            layoutParams3.height = YDDisplayHelper.dp2px(2);
            layoutParams3.width = YDDisplayHelper.dp2px(chang);
            view33.setLayoutParams(layoutParams3);
        } else if (rank == 1) {
            textView5.setTextColor(0xff000000);
            textView5.setBackgroundResource(R.drawable.medal_round_t);
            text_bfb2.setText(num + "");
            // Bronze fills the middle segment. Example: tong 10, yin 50, num 30 gives p = 20 and n
            // = 40, and 49 * 20 / 40 = 24. That is not below 24, so text_bfb2 shows and view22 is
            // 24dp wide.
            int p = num - tong;
            int n = yin - tong;
            if (num == tong) {
                text_bfb1.setVisibility(View.GONE);
                text_bfb2.setVisibility(View.GONE);
                text_bfb3.setVisibility(View.GONE);

                text_bfb11.setVisibility(View.GONE);
                text_bfb21.setVisibility(View.GONE);
                text_bfb31.setVisibility(View.GONE);
            } else if (YDDisplayHelper.dp2px(49 * p / n) < YDDisplayHelper.dp2px(24)) {
                text_bfb1.setVisibility(View.GONE);
                text_bfb2.setVisibility(View.GONE);
                text_bfb3.setVisibility(View.GONE);

                text_bfb11.setVisibility(View.GONE);
                text_bfb21.setVisibility(View.VISIBLE);
                text_bfb31.setVisibility(View.GONE);
            } else {
                text_bfb1.setVisibility(View.GONE);
                text_bfb2.setVisibility(View.VISIBLE);
                text_bfb3.setVisibility(View.GONE);

                text_bfb11.setVisibility(View.GONE);
                text_bfb21.setVisibility(View.GONE);
                text_bfb31.setVisibility(View.GONE);
            }

            layoutParams1.height = YDDisplayHelper.dp2px(2);
            layoutParams1.width = YDDisplayHelper.dp2px(49);
            view11.setLayoutParams(layoutParams1);
            layoutParams2.height = YDDisplayHelper.dp2px(2);
            layoutParams2.width = YDDisplayHelper.dp2px(49 * p / n);
            view22.setLayoutParams(layoutParams2);
            layoutParams3.height = YDDisplayHelper.dp2px(2);
            layoutParams3.width = YDDisplayHelper.dp2px(0);
            view33.setLayoutParams(layoutParams3);
        } else {
            // No medal yet: only the first segment fills, at 49 * num / tong dp. Example: num 5,
            // tong 10 gives 245 / 10 = 24 in integer division before Math.round sees it, so the
            // rounding never changes the value. The 24dp fill selects text_bfb1. With num 0 every
            // label is hidden and the bar is 0dp.
            textView5.setTextColor(0xff8a8a8a);
            textView5.setBackgroundResource(R.drawable.medal_round_no);

            if (num == 0) {
                text_bfb1.setVisibility(View.GONE);
                text_bfb2.setVisibility(View.GONE);
                text_bfb3.setVisibility(View.GONE);

                text_bfb11.setVisibility(View.GONE);
                text_bfb21.setVisibility(View.GONE);
                text_bfb31.setVisibility(View.GONE);
            } else if (YDDisplayHelper.dp2px(Math.round(49 * num / tong)) < YDDisplayHelper.dp2px(24)) {
                text_bfb1.setVisibility(View.GONE);
                text_bfb2.setVisibility(View.GONE);
                text_bfb3.setVisibility(View.GONE);

                text_bfb11.setVisibility(View.VISIBLE);
                text_bfb21.setVisibility(View.GONE);
                text_bfb31.setVisibility(View.GONE);
            } else {
                text_bfb1.setVisibility(View.VISIBLE);
                text_bfb2.setVisibility(View.GONE);
                text_bfb3.setVisibility(View.GONE);

                text_bfb11.setVisibility(View.GONE);
                text_bfb21.setVisibility(View.GONE);
                text_bfb31.setVisibility(View.GONE);
            }
            layoutParams1.height = YDDisplayHelper.dp2px(2);
            layoutParams1.width = YDDisplayHelper.dp2px(Math.round(49 * num / tong));
            view11.setLayoutParams(layoutParams1);
            layoutParams2.height = YDDisplayHelper.dp2px(2);
            layoutParams2.width = YDDisplayHelper.dp2px(0);
            view22.setLayoutParams(layoutParams2);
            layoutParams3.height = YDDisplayHelper.dp2px(2);
            layoutParams3.width = YDDisplayHelper.dp2px(0);
            view33.setLayoutParams(layoutParams3);
        }
    }
    /**
     * Single-goal track. The three segments are hidden and replaced by one green bar of up to
     * 187dp, and view1 and view2 are fixed at 69dp each. Gold fills the bar and hides all labels.
     * Otherwise the bar is 187 * num / jin dp; for example num 4 and jin 10 give 748 / 10 = 74dp.
     * In that case the six tier labels stay hidden, and text_index shows num whenever num is
     * non-zero.
     */
    public void rankView(int jin) {
        view11.setVisibility(View.GONE);
        view22.setVisibility(View.GONE);
        view33.setVisibility(View.GONE);
        view_green.setVisibility(View.VISIBLE);
        final ViewGroup.LayoutParams layoutParams = view_green.getLayoutParams();
        final ViewGroup.LayoutParams layoutParams1 = view1.getLayoutParams();
        final ViewGroup.LayoutParams layoutParams2 = view2.getLayoutParams();
        layoutParams1.height = YDDisplayHelper.dp2px(2);
        layoutParams1.width = YDDisplayHelper.dp2px(69);
        view1.setLayoutParams(layoutParams1);
        layoutParams2.height = YDDisplayHelper.dp2px(2);
        layoutParams2.width = YDDisplayHelper.dp2px(69);
        view2.setLayoutParams(layoutParams2);
        if (rank == 3) {
            textView5.setTextColor(0xff000000);
            textView5.setBackgroundResource(R.drawable.medal_round_j);
            layoutParams.height = YDDisplayHelper.dp2px(2);
            layoutParams.width = YDDisplayHelper.dp2px(187);
            view_green.setLayoutParams(layoutParams);
            text_bfb1.setVisibility(View.GONE);
            text_bfb2.setVisibility(View.GONE);
            text_bfb3.setVisibility(View.GONE);

            text_bfb11.setVisibility(View.GONE);
            text_bfb21.setVisibility(View.GONE);
            text_bfb31.setVisibility(View.GONE);
        } else {
            textView5.setTextColor(0xff8a8a8a);
            textView5.setBackgroundResource(R.drawable.medal_round_no);
            // With num 0, text_index keeps whatever visibility it had, since only the non-zero
            // branch sets it.
            if (num == 0) {
                text_bfb1.setVisibility(View.GONE);
                text_bfb2.setVisibility(View.GONE);
                text_bfb3.setVisibility(View.GONE);

                text_bfb11.setVisibility(View.GONE);
                text_bfb21.setVisibility(View.GONE);
                text_bfb31.setVisibility(View.GONE);
            } else {
                text_bfb1.setVisibility(View.GONE);
                text_bfb2.setVisibility(View.GONE);
                text_bfb3.setVisibility(View.GONE);

                text_bfb11.setVisibility(View.GONE);
                text_bfb21.setVisibility(View.GONE);
                text_bfb31.setVisibility(View.GONE);

                text_index.setVisibility(View.VISIBLE);
                text_index.setText("" + num);
            }
            layoutParams.height = YDDisplayHelper.dp2px(2);
            layoutParams.width = YDDisplayHelper.dp2px(Math.round(187 * num / jin));
            view_green.setLayoutParams(layoutParams);
        }
    }

    //扫码代参接口
    private Call postScanCall;
    /**
     * Claims the scan reward with a form POST. It sends the member phone and app version from
     * Constant, the scanned code, the drug id as text, the current Unix time in seconds and a
     * signature that UtilsTool computes from that time string. The reply handlers update the row 1
     * views and the reward overlay bound in init's scan branch.
     */
    public void postScanPoint() {
        // Milliseconds divided by 1000 in long arithmetic, so 12345678 ms becomes 12345. The same
        // string is both signed and sent, so the two values always match.
        String unixtime = ""+System.currentTimeMillis()/1000;
        String sign = UtilsTool.getSign(unixtime).trim();
        FormBody formBodyObj = new FormBody.Builder()
                .add("member_phone",Constant.mUserName)
                .add("version", Constant.mVersion)
                .add("code",mScanCode)
                .add("drug_id",""+drugidScan)
                .add("unixtime",unixtime)
                .add("sign",sign)
                .build();
        postScanCall = MyOkHttp.requestPostBySyn(getContext(), "https://api.scanpoints.example/wap/w.php?action=request_scan_point", formBodyObj, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Success: hide the spinner, show the overlay and start the frame animation loaded
                // from animation1. The cast to AnimationDrawable holds only if that resource is a
                // frame animation.
                prochange.setVisibility(View.GONE);
                animationIV.setImageResource(R.drawable.animation1);
                layout_registration2.setVisibility(View.VISIBLE);
                animationIV.setVisibility(View.VISIBLE);
                animationDrawable = (AnimationDrawable) animationIV.getDrawable();//动画
                animationDrawable.start();//执行动画
                int duration = 0;
                for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {//测试动画总时长
                    duration += animationDrawable.getDuration(i);
                }
                textView_red.setText("+"+mPointScan);
                // Two delayed steps posted on a Handler for the current thread's looper: the +N
                // text appears at 700 ms and the whole overlay hides at 1700 ms, so the text is
                // visible for about one second.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        textView_red.setVisibility(View.VISIBLE);
                    }
                }, 700);

                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        textView_red.setVisibility(View.GONE);
                        animationIV.setVisibility(View.GONE);//动画图片设置隐藏
                        layout_registration2.setVisibility(View.GONE);
                    }
                }, 1700);
                // The label and badge come back with the claimed text and the grey-and-white look
                // of a disabled row. The row stays disabled, because the setEnabled(false) from
                // the click is not undone here.
                changetwo_tv1.setVisibility(View.VISIBLE);
                changetwo_tv1.setText("扫码学分已领取");
                changetwo_tv1.setTextColor(0xff8a8a8a);
                changefentwo_tv1.setVisibility(View.VISIBLE);
                changefentwo_tv1.setBackgroundResource(R.drawable.write_round);
                changefentwo_tv1.setTextColor(0xffffffff);
                lingquSuccess = true;
                if (postScanCall != null) {
                    postScanCall.cancel();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Failure: show the error text, enable the row again so the user can retry, and
                // bring back the label and badge the click had hidden.
                Toast.makeText(getContext(),errorMsg,Toast.LENGTH_SHORT).show();
                changetwo_lay1.setEnabled(true);
                prochange.setVisibility(View.GONE);
                changetwo_lay1.setVisibility(View.VISIBLE);
                changetwo_tv1.setVisibility(View.VISIBLE);
                changefentwo_tv1.setVisibility(View.VISIBLE);

                // If an earlier request already succeeded, the reward animation replays with the
                // same 700 ms and 1700 ms timings as on success.
                if (lingquSuccess) {
                animationIV.setImageResource(R.drawable.animation1);
                layout_registration2.setVisibility(View.VISIBLE);
                animationIV.setVisibility(View.VISIBLE);
                animationDrawable = (AnimationDrawable) animationIV.getDrawable();//动画
                animationDrawable.start();//执行动画
                int duration = 0;
                for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {//测试动画总时长
                    duration += animationDrawable.getDuration(i);
                }
                textView_red.setText("+"+mPointScan);
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        textView_red.setVisibility(View.VISIBLE);
                    }
                }, 700);

                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        textView_red.setVisibility(View.GONE);
                        animationIV.setVisibility(View.GONE);//动画图片设置隐藏
                        layout_registration2.setVisibility(View.GONE);
                    }
                }, 1700);
                }
                if (postScanCall != null) {
                    postScanCall.cancel();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Every branch dismisses the dialog, and the base Dialog back handling then runs as well.
        if (mWebActivity != null){
            dismiss();
        }else if (mActivity != null){
            dismiss();
        }else {
            this.dismiss();
        }
        super.onBackPressed();
    }

    /**
     * Builds the banner from mImgUrllist: one image page per URL, a row of dots, the adapter and
     * the page listener. It returns with nothing built when the list is empty. The text view
     * starts with the first caption, so mImgTitlelist needs an entry at index 0.
     */
    public void setBannerPager(){
        if(mImgUrllist.size() == 0){
            return;
        }
        mViews = new ArrayList<>();
        // Unlike mOptions, these options leave resetViewBeforeLoading at the library default.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        tv_thinkcon.setText(mImgTitlelist.get(0));
        for (int i = 0; i < mImgUrllist.size(); i++){
            headImageView mImageView = new headImageView();
            try{
                // Each page loads its own URL, using the same tag check as init: the placeholder
                // shows unless the view already displays that URL.
                ImageLoader.getInstance().displayImage(mImgUrllist.get(i), mImageView.imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        String tag = (String) view.getTag();
                        if (!TextUtils.isEmpty(tag) && tag.equals(imageUri)) {

                        } else {
                            ((ImageView) view).setImageResource(R.drawable.loader720_new);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        // A failed load shows the placeholder, and a NullPointerException from a
                        // null view is swallowed.
                        try {
                            ((ImageView) arg1).setImageResource(R.drawable.loader720_new);
                        } catch (NullPointerException e) {

                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        try {
                            view.setTag(imageUri);
                        } catch (NullPointerException e) {
                            ((ImageView) view).setImageResource(R.drawable.loader720_new);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {

                    }
                });
            }catch (OutOfMemoryError e){
                // If starting the load runs out of memory, a garbage collection is requested, the
                // loader's disk cache is cleared and the placeholder is shown so the page still
                // has content.
                System.gc();
                ImageLoader.getInstance().clearDiskCache();
                mImageView.imageView.setImageResource(R.drawable.loader720_new);
            }
            // CENTER_CROP fills the page and crops the overflow while keeping the aspect ratio.
            mImageView.imageView.setScaleType( ImageView.ScaleType.CENTER_CROP);
            try{
                mViews.add(mImageView.mHeadImageView);
            }catch (Exception e){

            }
        }
        //producePoint
        point_Layout.removeAllViews();//初始化加第一个点
        // Dot row: with a single URL no dot remains; otherwise the first dot is on and the rest
        // are off. For example, three URLs give on, off, off.
        for (int i = 0; i < mImgUrllist.size(); i++){
            if (mImgUrllist.size() - 1 == 0) {
                point_Layout.removeAllViews();
            } else if (i == 0) {
                pointon Pon = new pointon();
                point_Layout.addView(Pon.mPointon);
            } else {
                pointoff Poff = new pointoff();
                point_Layout.addView(Poff.mPointoff);
            }
        }
        // The adapter's count and the listener's indexes both follow mImgUrllist, and mViews holds
        // the pages built above in the same order.
        showview_virepager.setAdapter(new MyPagerAdapter());
        showview_virepager.setOnPageChangeListener(new MyPageChangeListener());
    }
    /**
     * Keeps the caption and the dots in step with the page that is shown.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int arg0) {
            // The caption comes from the title at the page's index, and the dot row is rebuilt
            // with only the selected index on. For example, page 1 of three gives off, on, off.
            tv_thinkcon.setText(mImgTitlelist.get(arg0));
            point_Layout.removeAllViews();//先删除后添加
            for (int i = 0; i < mImgUrllist.size(); i++){
                if (arg0 == i){
                    pointon Pon = new pointon();
                    point_Layout.addView(Pon.mPointon);
                }else {
                    pointoff Poff = new pointoff();
                    point_Layout.addView(Poff.mPointoff);
                }
            }
        }
    }
    /**
     * Adapter over the prebuilt page views, using PagerAdapter's View-container overloads. Each
     * page view is its own key, so isViewFromObject is an identity test.
     */
    private class MyPagerAdapter extends PagerAdapter{

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(mViews.get(position));
            // Returns the same view it just added, so the key that destroyItem receives later is
            // the page view itself.
            return mViews.get(position);
        }

        /**
         * Removes the page view from the pager. The view stays in mViews and is added again when
         * the pager needs it.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
        }

        @Override
        public int getCount() {
            // One page per URL, matching the size of mViews.
            return mImgUrllist.size();
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        /**
         * No state is saved, and restoreState ignores what it gets, so the pager keeps no adapter
         * state across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

    }
    /**
     * Holder for one banner page. The field initializer inflates the page layout without a parent
     * before the constructor body runs, so mHeadImageView already exists when viewfinder looks up
     * its image view.
     */
    private class headImageView{
        public View mHeadImageView = LayoutInflater.from(getContext()).inflate(R.layout.head_item_image, null);
        public ImageView imageView;
        public headImageView(){
            viewfinder();
        }
        public void viewfinder(){
            imageView = (ImageView) mHeadImageView.findViewById(R.id.head_item_image);
        }
    }
    /**
     * Inflates a fresh inactive dot view. A new instance is made per dot, because a view can have
     * only one parent.
     */
    private class pointoff{
        public View mPointoff = LayoutInflater.from(getContext()).inflate(R.layout.banner_point_off, null);
        public pointoff(){
        }
    }
    /**
     * Inflates a fresh active dot view, again one per use, because a view can have only one
     * parent.
     */
    private class pointon{
        public View mPointon = LayoutInflater.from(getContext()).inflate(R.layout.banner_point_on, null);
        public pointon(){

        }
    }

}
