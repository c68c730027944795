/*
 * Runs a pick-one-of-six card dialog. Each card shows the mZpic image until it is tapped. The
 * tapped card then plays myYAnimation and swaps to its back view carrying mJangScore, and rl_big
 * is laid over it, grows to twice its size toward the middle, waits, and shrinks back. showAll
 * then turns the other five cards, reveals their backs filled from mScoreList and shows the close
 * button, which dismisses the dialog and calls ReloadUrl. The handlers share isAnimation, which
 * lets only the first tap through, and position, which names the chosen card.
 */
package com.solrenix.lib.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrenix.lib.R;
import com.solrenix.lib.util.WidgetController;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

import java.util.ArrayList;

public class TurnOverSignDialog extends Dialog {
	
	/**
	 * Card N (1 to 6) uses one set of fields with that number. iv_signN is the face shown first
	 * and the tap target, and rl_signN is the container whose offset is added when locating
	 * iv_signN. rl_signN_fan is the back made visible after the flip, and iv_signN_fan and
	 * tv_signN_fan fill that back with the mFpic image and a score text.
	 */
	private ImageView iv_sign1;
	private ImageView iv_sign2;
	private ImageView iv_sign3;
	private ImageView iv_sign4;
	private ImageView iv_sign5;
	private ImageView iv_sign6;
	
	private ImageView iv_sign1_fan;
	private ImageView iv_sign2_fan;
	private ImageView iv_sign3_fan;
	private ImageView iv_sign4_fan;
	private ImageView iv_sign5_fan;
	private ImageView iv_sign6_fan;
	
	private RelativeLayout rl_sign1;
	private RelativeLayout rl_sign2;
	private RelativeLayout rl_sign3;
	private RelativeLayout rl_sign4;
	private RelativeLayout rl_sign5;
	private RelativeLayout rl_sign6;
	
	private RelativeLayout rl_sign1_fan;
	private RelativeLayout rl_sign2_fan;
	private RelativeLayout rl_sign3_fan;
	private RelativeLayout rl_sign4_fan;
	private RelativeLayout rl_sign5_fan;
	private RelativeLayout rl_sign6_fan;
	
	private TextView tv_sign1_fan;
	private TextView tv_sign2_fan;
	private TextView tv_sign3_fan;
	private TextView tv_sign4_fan;
	private TextView tv_sign5_fan;
	private TextView tv_sign6_fan;
	
	private LinearLayout ll_1;
	private LinearLayout ll_2;
	
	private RelativeLayout rl_top;
	private LinearLayout ll_bottom;
	
	private ImageView iv_close;
	
	/**
	 * Pixel width of every card face and back, computed once in init from the screen width.
	 */
	private int itemWidth;
	
	private MyRotateYAnimation myYAnimation;
	private ObjectAnimator animation;
	
	private ScaleAnimation scaleAnimation;
	private String mTitle = "";
	
	private RelativeLayout rl_big;
	private ImageView iv_big;
	private TextView tv_big;
	
	/**
	 * Gate shared by all six tap handlers. It starts false and is only ever set to true in this
	 * class, so after the first card is tapped every later tap on any card is ignored for the life
	 * of the dialog.
	 */
	private boolean isAnimation = false;
	
	//点击我签的view
	private View mClickSign;
	
	/**
	 * Number (1 to 6) of the tapped card, written by its tap handler and read by showAll to choose
	 * which five cards still need to turn. It stays 0 until a card is tapped, and showAll's
	 * default case does nothing for 0.
	 */
	private int position;
	
	/**
	 * Host activity, used for the screen width in init and for ReloadUrl when the close button is
	 * tapped; it stays null when the Context-only constructor is used.
	 */
	private WebActivity mActivity;
	/**
	 * Score for the chosen card, shown on its back and on tv_big as "+" followed by the score and
	 * 学分.
	 */
	private String mJangScore = "";
	
	/**
	 * Image URL loaded into every card back and into iv_big.
	 */
	private String mFpic = "";
	/**
	 * Image URL loaded into every card face.
	 */
	private String mZpic = "";
	
	/**
	 * Scores for the five unchosen cards, read by index 0 to 4 in card order with the chosen card
	 * skipped. The main constructor replaces this empty list with the caller's list reference, so
	 * later changes the caller makes to that list are seen here.
	 */
	private ArrayList<String> mScoreList = new ArrayList<String>();
	
	/**
	 * Only sets the layout. init is not called, so no view fields are looked up, no images load
	 * and no tap handlers are attached, and mActivity and both image option fields stay null.
	 */
	public TurnOverSignDialog(Context context) {
		super(context);
		setContentView(R.layout.turnoversigndialog);
	}
	
	/**
	 * Stores the activity, the chosen score, both image URLs and the score list, builds the two
	 * image option sets, then inflates the layout and wires everything in init.
	 */
	public TurnOverSignDialog(WebActivity activity,int theme,String mJangScores,String mFpics,String mZpics,ArrayList<String> mScoreLists) {
		super(activity, theme);
		this.mActivity = activity;
		this.mJangScore = mJangScores;
		this.mFpic = mFpics;
		this.mZpic = mZpics;
		this.mScoreList = mScoreLists;
		
		// Options for card faces. An empty URI shows sign_zhengmian and a failed load shows
		// customerloader. Results are cached in memory and on disk, and the view is cleared before
		// each load so an earlier bitmap is not left showing. Bitmaps decode as RGB_565, two bytes
		// per pixel instead of four for ARGB_8888.
		mZhengOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.sign_zhengmian)
		.showImageOnFail(R.drawable.customerloader)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		 .resetViewBeforeLoading(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// Options for card backs and iv_big, the same as the face options except that both the
		// empty-URI and the failed-load cases show sign_fanmian.
		mFanOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.sign_fanmian)
		.showImageOnFail(R.drawable.sign_fanmian)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		 .resetViewBeforeLoading(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// Order matters here. The two option fields are assigned above because init passes them to
		// every displayImage call. The layout must be set before init because findViewById on a
		// Dialog searches the content view and finds nothing without it.
		setContentView(R.layout.turnoversigndialog);
		init();
	}
	
	private DisplayImageOptions mZhengOptions;
	
	private DisplayImageOptions mFanOptions;
	
	/**
	 * Sets up the window, looks up all card views, starts the image loads, sizes the cards and
	 * attaches the close handler and the six tap handlers; it runs once, from the main
	 * constructor.
	 */
	private void init() {
		
		Window window = getWindow();
		
		// The window is made full width with its height following the content, and the edited
		// attributes are written back through setAttributes so the change takes effect.
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
		
		iv_sign1 = (ImageView) findViewById(R.id.iv_sign1);
		iv_sign2 = (ImageView) findViewById(R.id.iv_sign2);
		iv_sign3 = (ImageView) findViewById(R.id.iv_sign3);
		iv_sign4 = (ImageView) findViewById(R.id.iv_sign4);
		iv_sign5 = (ImageView) findViewById(R.id.iv_sign5);
		iv_sign6 = (ImageView) findViewById(R.id.iv_sign6);
		
		// Each image request is wrapped so that an OutOfMemoryError does not escape init. The
		// handler asks for a garbage collection, empties the image loader's disk cache and retries
		// with an empty URI, so the empty-URI image set in the options is shown. The same pattern
		// repeats for all six faces, six backs and iv_big.
		try {
		    ImageLoader.getInstance().displayImage(mZpic, iv_sign1, mZhengOptions);
        } catch (OutOfMemoryError e) {
            System.gc();
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().displayImage("", iv_sign1, mZhengOptions);
        }
		
		try {
            ImageLoader.getInstance().displayImage(mZpic, iv_sign2, mZhengOptions);
        } catch (OutOfMemoryError e) {
            System.gc();
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().displayImage("", iv_sign2, mZhengOptions);
        }
		
		try {
            ImageLoader.getInstance().displayImage(mZpic, iv_sign3, mZhengOptions);
        } catch (OutOfMemoryError e) {
            System.gc();
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().displayImage("", iv_sign3, mZhengOptions);
        }
		
		try {
            ImageLoader.getInstance().displayImage(mZpic, iv_sign4, mZhengOptions);
        } catch (OutOfMemoryError e) {
            System.gc();
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().displayImage("", iv_sign4, mZhengOptions);
        }
		
		try {
            ImageLoader.getInstance().displayImage(mZpic, iv_sign5, mZhengOptions);
        } catch (OutOfMemoryError e) {
            System.gc();
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().displayImage("", iv_sign5, mZhengOptions);
        }
		
		try {
            ImageLoader.getInstance().displayImage(mZpic, iv_sign6, mZhengOptions);
        } catch (OutOfMemoryError e) {
            System.gc();
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().displayImage("", iv_sign6, mZhengOptions);
        }
		
		iv_sign1_fan = (ImageView) findViewById(R.id.iv_sign1_fan);
		iv_sign2_fan = (ImageView) findViewById(R.id.iv_sign2_fan);
		iv_sign3_fan = (ImageView) findViewById(R.id.iv_sign3_fan);
		iv_sign4_fan = (ImageView) findViewById(R.id.iv_sign4_fan);
		iv_sign5_fan = (ImageView) findViewById(R.id.iv_sign5_fan);
		iv_sign6_fan = (ImageView) findViewById(R.id.iv_sign6_fan);
		
		// All six backs and iv_big request the same mFpic URL with the back options, so an empty
		// or failing URL shows sign_fanmian on every one of them.
		try {
            ImageLoader.getInstance().displayImage(mFpic, iv_sign1_fan, mFanOptions);
        } catch (OutOfMemoryError e) {
            System.gc();
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().displayImage("", iv_sign1_fan, mFanOptions);
        }
		
		try {
            ImageLoader.getInstance().displayImage(mFpic, iv_sign2_fan, mFanOptions);
        } catch (OutOfMemoryError e) {
            System.gc();
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().displayImage("", iv_sign2_fan, mFanOptions);
        }
		
		try {
            ImageLoader.getInstance().displayImage(mFpic, iv_sign3_fan, mFanOptions);
        } catch (OutOfMemoryError e) {
            System.gc();
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().displayImage("", iv_sign3_fan, mFanOptions);
        }
		

		try {
            ImageLoader.getInstance().displayImage(mFpic, iv_sign4_fan, mFanOptions);
        } catch (OutOfMemoryError e) {
            System.gc();
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().displayImage("", iv_sign4_fan, mFanOptions);
        }
		
		try {
            ImageLoader.getInstance().displayImage(mFpic, iv_sign5_fan, mFanOptions);
        } catch (OutOfMemoryError e) {
            System.gc();
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().displayImage("", iv_sign5_fan, mFanOptions);
        }
		
		try {
            ImageLoader.getInstance().displayImage(mFpic, iv_sign6_fan, mFanOptions);
        } catch (OutOfMemoryError e) {
            System.gc();
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().displayImage("", iv_sign6_fan, mFanOptions);
        }
		
		
		tv_sign1_fan = (TextView) findViewById(R.id.tv_sign1_fan);
		tv_sign2_fan = (TextView) findViewById(R.id.tv_sign2_fan);
		tv_sign3_fan = (TextView) findViewById(R.id.tv_sign3_fan);
		tv_sign4_fan = (TextView) findViewById(R.id.tv_sign4_fan);
		tv_sign5_fan = (TextView) findViewById(R.id.tv_sign5_fan);
		tv_sign6_fan = (TextView) findViewById(R.id.tv_sign6_fan);
		
		
		//两个linearlayout
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		
		rl_sign1 = (RelativeLayout) findViewById(R.id.rl_sign1);
		rl_sign2 = (RelativeLayout) findViewById(R.id.rl_sign2);
		rl_sign3 = (RelativeLayout) findViewById(R.id.rl_sign3);
		rl_sign4 = (RelativeLayout) findViewById(R.id.rl_sign4);
		rl_sign5 = (RelativeLayout) findViewById(R.id.rl_sign5);
		rl_sign6 = (RelativeLayout) findViewById(R.id.rl_sign6);
		
		rl_sign1_fan = (RelativeLayout) findViewById(R.id.rl_sign1_fan);
		rl_sign2_fan = (RelativeLayout) findViewById(R.id.rl_sign2_fan);
		rl_sign3_fan = (RelativeLayout) findViewById(R.id.rl_sign3_fan);
		rl_sign4_fan = (RelativeLayout) findViewById(R.id.rl_sign4_fan);
		rl_sign5_fan = (RelativeLayout) findViewById(R.id.rl_sign5_fan);
		rl_sign6_fan = (RelativeLayout) findViewById(R.id.rl_sign6_fan);
		
		
		rl_big = (RelativeLayout) findViewById(R.id.rl_big);
		iv_big = (ImageView) findViewById(R.id.iv_big);
		tv_big = (TextView) findViewById(R.id.tv_big);
		// The tv_big text is fixed here from mJangScore, so a score of "5" shows "+5学分". It is
		// made bold here, and the chosen card's back text is made bold by its tap handler.
		tv_big.setText("+" + this.mJangScore +"学分");
		tv_big.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		try {
			ImageLoader.getInstance().displayImage(mFpic, iv_big, mFanOptions);
		} catch (OutOfMemoryError e) {
            System.gc();
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().displayImage("", iv_big, mFanOptions);
        }
		
		//总宽度- padding  除以 3
		itemWidth = (getScreenWidth(mActivity) - YDDisplayHelper.dp2px(160f))/3;
		
		//计算图片宽高
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, (int)(itemWidth*1.3134328f));
		
		// Cards are sized from the screen. If getScreenWidth returns 1080 and dp2px(160f) returns
		// 480, itemWidth is (1080 - 480) / 3 = 200 and the height is (int)(200 * 1.3134328f) =
		// 262, the cast dropping the fraction. Each card then gets dp2px(10f) on its left and
		// dp2px(5f) on its right.
		params.setMargins(YDDisplayHelper.dp2px(10f), 0, YDDisplayHelper.dp2px(5f), 0);
		
		// One params object is handed to all twelve face and back views, so they share the size
		// above. A later change to it through any one of them would reach all twelve at their next
		// layout.
		iv_sign1.setLayoutParams(params);
		iv_sign2.setLayoutParams(params);
		iv_sign3.setLayoutParams(params);
		iv_sign4.setLayoutParams(params);
		iv_sign5.setLayoutParams(params);
		iv_sign6.setLayoutParams(params);
		rl_sign1_fan.setLayoutParams(params);
		rl_sign2_fan.setLayoutParams(params);
		rl_sign3_fan.setLayoutParams(params);
		rl_sign4_fan.setLayoutParams(params);
		rl_sign5_fan.setLayoutParams(params);
		rl_sign6_fan.setLayoutParams(params);
		
		//关闭
		iv_close = (ImageView) findViewById(R.id.iv_close);
		// Close dismisses the dialog first and then asks the activity to reload. This is the only
		// place in the class that dismisses the dialog.
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TurnOverSignDialog.this.dismiss();
                mActivity.ReloadUrl();
			}
		});
		
		//实例化Y轴翻转动画
		myYAnimation = new MyRotateYAnimation();
		
		//实例化放大动画
		scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);
		scaleAnimation.setFillAfter(true);
		
		// Tap handler for card 1; handlers 2 to 6 repeat it with their own views, position value
		// and score order. The chosen back gets mJangScore in red bold and the other five backs
		// get mScoreList entries. The face then starts myYAnimation. When the animation ends, the
		// face is hidden, the back is shown, and rl_big is laid over the card and sent through
		// setScaleAndTranAnimation.
		iv_sign1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked before anything else, so a tap during or after the first pick changes no
				// text and restarts no animation.
				if(!isAnimation){
					
				    tv_sign1_fan.setText("+" + mJangScore + "学分");
				    tv_sign1_fan.setTextColor(Color.parseColor("#ff0000"));
				    tv_sign1_fan.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				    
				    //设置其他五个的分数
				    try {
				    	// Unchosen cards take the list entries in card order, skipping the chosen
				    	// one: here cards 2 to 6 get indexes 0 to 4, while for card 3 it is cards
				    	// 1, 2, 4, 5 and 6. With only three entries, cards 2 to 4 are set, get(3)
				    	// throws, the empty catch swallows it, and cards 5 and 6 keep their
				    	// earlier text. A null list throws at the first get and none are set.
				    	tv_sign2_fan.setText("+" + mScoreList.get(0) +"学分");
				    	tv_sign3_fan.setText("+" + mScoreList.get(1) +"学分");
					    tv_sign4_fan.setText("+" + mScoreList.get(2) +"学分");
					    tv_sign5_fan.setText("+" + mScoreList.get(3) +"学分");
					    tv_sign6_fan.setText("+" + mScoreList.get(4) +"学分");
					} catch (Exception e) {
					}
				    
					// All six handlers start and listen on the single shared myYAnimation, and
					// each accepted tap replaces its listener, which works only because
					// isAnimation lets just one tap through. The listener is attached in this same
					// handler right after the start call, before the next frame is drawn, so it is
					// in place when the animation ends.
					iv_sign1.startAnimation(myYAnimation);

					isAnimation = true;
					position = 1;
					//给翻转动画加一个监听
					myYAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							
							// Swaps face for back. The face's size and offsets are read below in
							// this same callback, before the layout pass that GONE requests, so
							// they still hold the card's last laid-out values.
							iv_sign1.setVisibility(View.GONE);
							rl_sign1_fan.setVisibility(View.VISIBLE);
							
							//获取图片位置   属性动画
							int bigWidth = iv_sign1.getWidth();
							int bigHeight = iv_sign1.getHeight();
							// left2 is the face's left inside rl_sign1, plus rl_sign1's left
							// inside ll_1, plus ll_1's own left; top2 sums the same three tops and
							// adds rl_top's height. These two values are handed to
							// WidgetController.setLayout as rl_big's start position.
							int left2 = iv_sign1.getLeft() + rl_sign1.getLeft() + ll_1.getLeft();
							int top2 = iv_sign1.getTop() + rl_sign1.getTop() + ll_1.getTop() + rl_top.getHeight();
							System.out.println("left2:" + left2);
							System.out.println("top2:" + top2);
							
							// rl_big gets exactly the card's size, so at scale 1 it matches the
							// card it stands for.
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bigWidth, bigHeight);
							rl_big.setLayoutParams(layoutParams);
							
							WidgetController.setLayout(rl_big, left2, top2);
							rl_big.setVisibility(View.VISIBLE);
							
							// Property scaling pivots on the view's centre by default, so after
							// doubling, rl_big's left edge sits at left2 - bigWidth/2, and
							// translationX moves that edge to (rl_top width - 2*bigWidth)/2.
							// Example: width 1000, bigWidth 200, left2 100 give (1000-400)/2 -
							// (100-100) = 300. translationY centres over rl_top plus ll_bottom:
							// heights 300 and 900, bigHeight 262, top2 400 give (1200-524)/2 -
							// (400-131) = 338 - 269 = 69. All terms are int, so each division
							// truncates before the conversion to float.
							float translationX = (rl_top.getWidth()-bigWidth*2)/2 - (left2-bigWidth/2);
							float translationY = (rl_top.getHeight() + ll_bottom.getHeight() - bigHeight * 2)/2 - (top2-bigHeight/2);
							
							setScaleAndTranAnimation(translationX, translationY);
							
						}
					});
					
				}
			}
		});
		
		// Same flow for card 2 with position 2; the unchosen cards 1, 3, 4, 5 and 6 take list
		// indexes 0 to 4.
		iv_sign2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isAnimation){
					
					tv_sign2_fan.setText("+" + mJangScore + "学分");
					tv_sign2_fan.setTextColor(Color.parseColor("#ff0000"));
					tv_sign2_fan.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					
					//设置其他五个的分数
				    try {
				    	tv_sign1_fan.setText("+" + mScoreList.get(0) +"学分");
				    	tv_sign3_fan.setText("+" + mScoreList.get(1) +"学分");
					    tv_sign4_fan.setText("+" + mScoreList.get(2) +"学分");
					    tv_sign5_fan.setText("+" + mScoreList.get(3) +"学分");
					    tv_sign6_fan.setText("+" + mScoreList.get(4) +"学分");
					} catch (Exception e) {
					}
					
					iv_sign2.startAnimation(myYAnimation);
					isAnimation = true;
					position = 2;
					//给翻转动画加一个监听
					myYAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							
							iv_sign2.setVisibility(View.GONE);
							rl_sign2_fan.setVisibility(View.VISIBLE);
							
							//获取图片位置   属性动画
							int bigWidth = iv_sign2.getWidth();
							int bigHeight = iv_sign2.getHeight();
							int left2 = iv_sign2.getLeft() + rl_sign2.getLeft() + ll_1.getLeft();
							int top2 = iv_sign2.getTop() + rl_sign2.getTop() + ll_1.getTop() + rl_top.getHeight();
							System.out.println("left2:" + left2);
							System.out.println("top2:" + top2);
							
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bigWidth, bigHeight);
							rl_big.setLayoutParams(layoutParams);
							
							WidgetController.setLayout(rl_big, left2, top2);
							rl_big.setVisibility(View.VISIBLE);
							
							float translationX = (rl_top.getWidth()-bigWidth*2)/2 - (left2-bigWidth/2);
							float translationY = (rl_top.getHeight() + ll_bottom.getHeight() - bigHeight * 2)/2 - (top2-bigHeight/2);
							
							setScaleAndTranAnimation(translationX, translationY);
							
						}
					});
				}}
		});
		
		// Same flow for card 3 with position 3; the unchosen cards 1, 2, 4, 5 and 6 take list
		// indexes 0 to 4.
		iv_sign3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isAnimation){
					
					tv_sign3_fan.setText("+" + mJangScore + "学分");
					tv_sign3_fan.setTextColor(Color.parseColor("#ff0000"));
					tv_sign3_fan.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					
					//设置其他五个的分数
				    try {
				    	tv_sign1_fan.setText("+" + mScoreList.get(0) +"学分");
				    	tv_sign2_fan.setText("+" + mScoreList.get(1) +"学分");
					    tv_sign4_fan.setText("+" + mScoreList.get(2) +"学分");
					    tv_sign5_fan.setText("+" + mScoreList.get(3) +"学分");
					    tv_sign6_fan.setText("+" + mScoreList.get(4) +"学分");
					} catch (Exception e) {
					}
					
					iv_sign3.startAnimation(myYAnimation);
					isAnimation = true;
					position = 3;
					//给翻转动画加一个监听
					myYAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							
							iv_sign3.setVisibility(View.GONE);
							rl_sign3_fan.setVisibility(View.VISIBLE);
							
							//获取图片位置   属性动画
							int bigWidth = iv_sign3.getWidth();
							int bigHeight = iv_sign3.getHeight();
							int left2 = iv_sign3.getLeft() + rl_sign3.getLeft() + ll_1.getLeft();
							int top2 = iv_sign3.getTop() + rl_sign3.getTop() + ll_1.getTop() + rl_top.getHeight();
							System.out.println("left2:" + left2);
							System.out.println("top2:" + top2);
							
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bigWidth, bigHeight);
							rl_big.setLayoutParams(layoutParams);
							
							WidgetController.setLayout(rl_big, left2, top2);
							rl_big.setVisibility(View.VISIBLE);
							
							float translationX = (rl_top.getWidth()-bigWidth*2)/2 - (left2-bigWidth/2);
							float translationY = (rl_top.getHeight() + ll_bottom.getHeight() - bigHeight * 2)/2 - (top2-bigHeight/2);
							
							setScaleAndTranAnimation(translationX, translationY);
							
						}
					});
				}}
		});
		
		// Same flow for card 4 with position 4; cards 4 to 6 are located through ll_2 instead of
		// ll_1.
		iv_sign4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isAnimation){
					
					tv_sign4_fan.setText("+" + mJangScore + "学分");
					tv_sign4_fan.setTextColor(Color.parseColor("#ff0000"));
					tv_sign4_fan.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					
					//设置其他五个的分数
				    try {
				    	tv_sign1_fan.setText("+" + mScoreList.get(0) +"学分");
				    	tv_sign2_fan.setText("+" + mScoreList.get(1) +"学分");
					    tv_sign3_fan.setText("+" + mScoreList.get(2) +"学分");
					    tv_sign5_fan.setText("+" + mScoreList.get(3) +"学分");
					    tv_sign6_fan.setText("+" + mScoreList.get(4) +"学分");
					} catch (Exception e) {
					}
					
					iv_sign4.startAnimation(myYAnimation);
					isAnimation = true;
					position = 4;
					//给翻转动画加一个监听
					myYAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							
							iv_sign4.setVisibility(View.GONE);
							rl_sign4_fan.setVisibility(View.VISIBLE);
							
							//获取图片位置   属性动画
							int bigWidth = iv_sign4.getWidth();
							int bigHeight = iv_sign4.getHeight();
							// Cards 4 to 6 sit in ll_2, so ll_2's left and top replace ll_1's
							// here, while rl_top's height is still added the same way.
							int left2 = iv_sign4.getLeft() + rl_sign4.getLeft() + ll_2.getLeft();
							int top2 = iv_sign4.getTop() + rl_sign4.getTop() + ll_2.getTop() + rl_top.getHeight();
							System.out.println("left2:" + left2);
							System.out.println("top2:" + top2);
							
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bigWidth, bigHeight);
							rl_big.setLayoutParams(layoutParams);
							
							WidgetController.setLayout(rl_big, left2, top2);
							rl_big.setVisibility(View.VISIBLE);
							
							float translationX = (rl_top.getWidth()-bigWidth*2)/2 - (left2-bigWidth/2);
							float translationY = (rl_top.getHeight() + ll_bottom.getHeight() - bigHeight * 2)/2 - (top2-bigHeight/2);
							
							setScaleAndTranAnimation(translationX, translationY);
							
						}
					});
				}}
		});
		
		// Same flow for card 5 with position 5, located through ll_2.
		iv_sign5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isAnimation){
					
					tv_sign5_fan.setText("+" + mJangScore + "学分");
					tv_sign5_fan.setTextColor(Color.parseColor("#ff0000"));
					tv_sign5_fan.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					
					//设置其他五个的分数
				    try {
				    	tv_sign1_fan.setText("+" + mScoreList.get(0) +"学分");
				    	tv_sign2_fan.setText("+" + mScoreList.get(1) +"学分");
					    tv_sign3_fan.setText("+" + mScoreList.get(2) +"学分");
					    tv_sign4_fan.setText("+" + mScoreList.get(3) +"学分");
					    tv_sign6_fan.setText("+" + mScoreList.get(4) +"学分");
					} catch (Exception e) {
					}
					
					iv_sign5.startAnimation(myYAnimation);
					isAnimation = true;
					position = 5;
					//给翻转动画加一个监听
					myYAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							
							iv_sign5.setVisibility(View.GONE);
							rl_sign5_fan.setVisibility(View.VISIBLE);
							
							//获取图片位置   属性动画
							int bigWidth = iv_sign5.getWidth();
							int bigHeight = iv_sign5.getHeight();
							int left2 = iv_sign5.getLeft() + rl_sign5.getLeft() + ll_2.getLeft();
							int top2 = iv_sign5.getTop() + rl_sign5.getTop() + ll_2.getTop() + rl_top.getHeight();
							System.out.println("left2:" + left2);
							System.out.println("top2:" + top2);
							
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bigWidth, bigHeight);
							rl_big.setLayoutParams(layoutParams);
							
							WidgetController.setLayout(rl_big, left2, top2);
							rl_big.setVisibility(View.VISIBLE);
							
							float translationX = (rl_top.getWidth()-bigWidth*2)/2 - (left2-bigWidth/2);
							float translationY = (rl_top.getHeight() + ll_bottom.getHeight() - bigHeight * 2)/2 - (top2-bigHeight/2);
							
							setScaleAndTranAnimation(translationX, translationY);
							
						}
					});
				}}
		});
		
		// Same flow for card 6 with position 6, located through ll_2.
		iv_sign6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isAnimation){
					
					tv_sign6_fan.setText("+" + mJangScore + "学分");
					tv_sign6_fan.setTextColor(Color.parseColor("#ff0000"));
					tv_sign6_fan.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					
					//设置其他五个的分数
				    try {
				    	tv_sign1_fan.setText("+" + mScoreList.get(0) +"学分");
				    	tv_sign2_fan.setText("+" + mScoreList.get(1) +"学分");
					    tv_sign3_fan.setText("+" + mScoreList.get(2) +"学分");
					    tv_sign4_fan.setText("+" + mScoreList.get(3) +"学分");
					    tv_sign5_fan.setText("+" + mScoreList.get(4) +"学分");
					} catch (Exception e) {
					}
					
					iv_sign6.startAnimation(myYAnimation);
					isAnimation = true;
					position = 6;
					//给翻转动画加一个监听
					myYAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							
							iv_sign6.setVisibility(View.GONE);
							rl_sign6_fan.setVisibility(View.VISIBLE);
							
							//获取图片位置   属性动画
							int bigWidth = iv_sign6.getWidth();
							int bigHeight = iv_sign6.getHeight();
							int left2 = iv_sign6.getLeft() + rl_sign6.getLeft() + ll_2.getLeft();
							int top2 = iv_sign6.getTop() + rl_sign6.getTop() + ll_2.getTop() + rl_top.getHeight();
							System.out.println("left2:" + left2);
							System.out.println("top2:" + top2);
							
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bigWidth, bigHeight);
							rl_big.setLayoutParams(layoutParams);
							
							WidgetController.setLayout(rl_big, left2, top2);
							rl_big.setVisibility(View.VISIBLE);
							
							float translationX = (rl_top.getWidth()-bigWidth*2)/2 - (left2-bigWidth/2);
							float translationY = (rl_top.getHeight() + ll_bottom.getHeight() - bigHeight * 2)/2 - (top2-bigHeight/2);
							
							setScaleAndTranAnimation(translationX, translationY);
							
						}
					});
				}
				
				}
		});
	}
	
	/**
	 * 放大两倍并按给定偏移移动，停留后再缩回原位
	 */
	public void setScaleAndTranAnimation(float moveLeft, float moveTop){
		
		//属性动画
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(rl_big, "scaleX", 1f,2f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(rl_big, "scaleY", 1f,2f);
		
		ObjectAnimator translationX = ObjectAnimator.ofFloat(rl_big, "translationX",0f,moveLeft);
		ObjectAnimator translationY = ObjectAnimator.ofFloat(rl_big, "translationY",0f,moveTop);
		
		AnimatorSet attributet = new AnimatorSet();
		attributet.play(scaleX).with(scaleY).with(translationX).with(translationY);
		attributet.setDuration(600);
		//移动动画完成的回调
		attributet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {}
			@Override
			public void onAnimationRepeat(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {
				// After the grow finishes, the doubled card is held for 2400 ms before shrinking
				// back. This Handler is created inside the animator's end callback, so it posts
				// the delayed work back to the thread that delivered that callback.
				new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The reverse set mirrors the forward one, going from scale 2 to 1 and
                        // from the same offsets back to 0 over another 600 ms, so rl_big ends at
                        // its start spot. Counting the hold, rl_big moves for about 600 + 2400 +
                        // 600 = 3600 ms after the flip ends.
                        ObjectAnimator scaleXBack = ObjectAnimator.ofFloat(rl_big, "scaleX", 2f,1f);
		                ObjectAnimator scaleYBack = ObjectAnimator.ofFloat(rl_big, "scaleY", 2f,1f);
		                ObjectAnimator translationXBack = ObjectAnimator.ofFloat(rl_big, "translationX", moveLeft,0f);
		                ObjectAnimator translationYBack = ObjectAnimator.ofFloat(rl_big, "translationY", moveTop,0f);
		                
		                AnimatorSet attributetBack = new AnimatorSet();
		                attributetBack.play(scaleXBack).with(scaleYBack).with(translationXBack).with(translationYBack);
		                attributetBack.setDuration(600);
		                //移动动画完成的回调
		                attributetBack.addListener(new Animator.AnimatorListener() {
		                    @Override
		                    public void onAnimationStart(Animator animation) {
		                        
		                    }
		
		                    @Override
		                    public void onAnimationRepeat(Animator animation) {
		                        
		                    }
		
		                    @Override
		                    public void onAnimationEnd(Animator animation) {
		                        
		                        // rl_big is hidden first, leaving the chosen card's back, which
		                        // became visible when its flip ended; only then are the other five
		                        // turned.
		                        rl_big.setVisibility(View.GONE);
		                        showAll();
		                    }
		
		                    @Override
		                    public void onAnimationCancel(Animator animation) {
		                        
		                    }
		                });
		                
		                attributetBack.start();
                    }
                }, 2400);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
		attributet.start();
		
	}
	
	
	/**
	 * Turns the five cards that were not chosen, using position to pick them. It is called only at
	 * the end of the shrink animation in setScaleAndTranAnimation.
	 */
	private void showAll(){
		//其他图显示
		
		final MyRotateYAnimation myYAnimation1 = new MyRotateYAnimation();
		
		switch (position) {
		case 1:
			// One fresh animation instance is started on all five faces, and its single listener
			// swaps all five faces for backs and shows the close button. Using a separate instance
			// keeps this listener apart from the one the tap handler set on myYAnimation.
			iv_sign2.startAnimation(myYAnimation1);
			iv_sign3.startAnimation(myYAnimation1);
			iv_sign4.startAnimation(myYAnimation1);
			iv_sign5.startAnimation(myYAnimation1);
			iv_sign6.startAnimation(myYAnimation1);
			
			//翻转动画加监听，动画完毕全部显示
			myYAnimation1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					
					// Backs are shown before faces are hidden, all in the one end callback. The
					// close button is made visible only here, after the other cards have turned.
					rl_sign2_fan.setVisibility(View.VISIBLE);
					rl_sign3_fan.setVisibility(View.VISIBLE);
					rl_sign4_fan.setVisibility(View.VISIBLE);
					rl_sign5_fan.setVisibility(View.VISIBLE);
					rl_sign6_fan.setVisibility(View.VISIBLE);
					
					iv_sign2.setVisibility(View.GONE);
					iv_sign3.setVisibility(View.GONE);
					iv_sign4.setVisibility(View.GONE);
					iv_sign5.setVisibility(View.GONE);
					iv_sign6.setVisibility(View.GONE);
					
					iv_close.setVisibility(View.VISIBLE);
				}
			});
			
			break;
		case 2:
			iv_sign1.startAnimation(myYAnimation1);
			iv_sign3.startAnimation(myYAnimation1);
			iv_sign4.startAnimation(myYAnimation1);
			iv_sign5.startAnimation(myYAnimation1);
			iv_sign6.startAnimation(myYAnimation1);
			
			//翻转动画加监听，动画完毕全部显示
			myYAnimation1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					
					rl_sign1_fan.setVisibility(View.VISIBLE);
					rl_sign3_fan.setVisibility(View.VISIBLE);
					rl_sign4_fan.setVisibility(View.VISIBLE);
					rl_sign5_fan.setVisibility(View.VISIBLE);
					rl_sign6_fan.setVisibility(View.VISIBLE);
					
					iv_sign1.setVisibility(View.GONE);
					iv_sign3.setVisibility(View.GONE);
					iv_sign4.setVisibility(View.GONE);
					iv_sign5.setVisibility(View.GONE);
					iv_sign6.setVisibility(View.GONE);
					iv_close.setVisibility(View.VISIBLE);
				}
			});
			break;
		case 3:
			iv_sign1.startAnimation(myYAnimation1);
			iv_sign2.startAnimation(myYAnimation1);
			iv_sign4.startAnimation(myYAnimation1);
			iv_sign5.startAnimation(myYAnimation1);
			iv_sign6.startAnimation(myYAnimation1);
			
			//翻转动画加监听，动画完毕全部显示
			myYAnimation1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					
					rl_sign1_fan.setVisibility(View.VISIBLE);
					rl_sign2_fan.setVisibility(View.VISIBLE);
					rl_sign4_fan.setVisibility(View.VISIBLE);
					rl_sign5_fan.setVisibility(View.VISIBLE);
					rl_sign6_fan.setVisibility(View.VISIBLE);
					
					iv_sign1.setVisibility(View.GONE);
					iv_sign2.setVisibility(View.GONE);
					iv_sign4.setVisibility(View.GONE);
					iv_sign5.setVisibility(View.GONE);
					iv_sign6.setVisibility(View.GONE);
					iv_close.setVisibility(View.VISIBLE);
				}
			});
			break;
		case 4:
			iv_sign1.startAnimation(myYAnimation1);
			iv_sign2.startAnimation(myYAnimation1);
			iv_sign3.startAnimation(myYAnimation1);
			iv_sign5.startAnimation(myYAnimation1);
			iv_sign6.startAnimation(myYAnimation1);
			
			//翻转动画加监听，动画完毕全部显示
			myYAnimation1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					
					rl_sign1_fan.setVisibility(View.VISIBLE);
					rl_sign2_fan.setVisibility(View.VISIBLE);
					rl_sign3_fan.setVisibility(View.VISIBLE);
					rl_sign5_fan.setVisibility(View.VISIBLE);
					rl_sign6_fan.setVisibility(View.VISIBLE);
					
					iv_sign1.setVisibility(View.GONE);
					iv_sign2.setVisibility(View.GONE);
					iv_sign3.setVisibility(View.GONE);
					iv_sign5.setVisibility(View.GONE);
					iv_sign6.setVisibility(View.GONE);
					iv_close.setVisibility(View.VISIBLE);
				}
			});
			break;
		case 5:
			iv_sign1.startAnimation(myYAnimation1);
			iv_sign2.startAnimation(myYAnimation1);
			iv_sign3.startAnimation(myYAnimation1);
			iv_sign4.startAnimation(myYAnimation1);
			iv_sign6.startAnimation(myYAnimation1);
			
			//翻转动画加监听，动画完毕全部显示
			myYAnimation1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					
					rl_sign1_fan.setVisibility(View.VISIBLE);
					rl_sign2_fan.setVisibility(View.VISIBLE);
					rl_sign3_fan.setVisibility(View.VISIBLE);
					rl_sign4_fan.setVisibility(View.VISIBLE);
					rl_sign6_fan.setVisibility(View.VISIBLE);
					
					iv_sign1.setVisibility(View.GONE);
					iv_sign2.setVisibility(View.GONE);
					iv_sign3.setVisibility(View.GONE);
					iv_sign4.setVisibility(View.GONE);
					iv_sign6.setVisibility(View.GONE);
					iv_close.setVisibility(View.VISIBLE);
				}
			});
			break;
		case 6:
			iv_sign1.startAnimation(myYAnimation1);
			iv_sign2.startAnimation(myYAnimation1);
			iv_sign3.startAnimation(myYAnimation1);
			iv_sign4.startAnimation(myYAnimation1);
			iv_sign5.startAnimation(myYAnimation1);
			
			//翻转动画加监听，动画完毕全部显示
			myYAnimation1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					
					rl_sign1_fan.setVisibility(View.VISIBLE);
					rl_sign2_fan.setVisibility(View.VISIBLE);
					rl_sign3_fan.setVisibility(View.VISIBLE);
					rl_sign4_fan.setVisibility(View.VISIBLE);
					rl_sign5_fan.setVisibility(View.VISIBLE);
					
					iv_sign1.setVisibility(View.GONE);
					iv_sign2.setVisibility(View.GONE);
					iv_sign3.setVisibility(View.GONE);
					iv_sign4.setVisibility(View.GONE);
					iv_sign5.setVisibility(View.GONE);
					iv_close.setVisibility(View.VISIBLE);
				}
			});
			break;

		// position is still 0 if no card was tapped, so nothing turns and the close button keeps
		// the visibility the layout gave it.
		default:
			break;
		}
	}
	
	//获取屏幕宽度
	public  static int getScreenWidth(Context cx){
		// Reads the default display's width in pixels from the window service, cast to
		// WindowManager. init subtracts the side space from this value and splits the rest into
		// three card widths.
		int screen_width= ((WindowManager)cx
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		return screen_width;
	}
}
