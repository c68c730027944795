/*
 * Lets the user pick one of up to five recharge tiers passed in through the launching Intent,
 * enter or pick a phone number, and spend score to recharge that number. Each tier's cash and
 * score cost arrive as string extras, and the selected pair lives in mCash and mNeedScore. onJudge
 * rebuilds the exchange button from that pair, the available score and the field's text after
 * every change. Whenever the field holds 11 characters, a GET lookup fetches a "source" label
 * shown under the number, and replies for a number no longer in the field are dropped. Confirming
 * the dialog calls getPost, which sends a signed form POST and hands the reply to mPostHandler; on
 * success the cost and cash go back to the caller and ExchangeRecordActivity opens.
 */
package com.solrenix.lib.lib_store.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.AddCommaUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.PermissionUtil;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib_common_ui.AnimationController;
import com.solrenix.lib_common_ui.BaseActivity;

import java.security.MessageDigest;
import java.util.Random;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPhoneActivity extends BaseActivity {

    /**
     * Intent extra key for the caller's available score. It is read as a string and parsed with
     * Integer.valueOf in onJudge, so it must hold a decimal integer.
     */
    public static final String EX_MYSCORE = "com.solrenix.app.payphoneactivity.myscore";
	/**
	 * Result extra keys: a successful exchange returns result code 11 with the spent score under
	 * PAYCOSTSCORE and the cash amount under PAYCASH.
	 */
	public static final String PAYCOSTSCORE = "com.solrenix.app.payphoneactivity.costscore";
	public static final String PAYCASH ="com.solrenix.app.payphoneactivity.PAYCASH";
	private AnimationController animationController;
	private View mArrowView;
	private TextView mText;
	private TextView mExchange;
	private EditText mEditPhoneNum;
	private TextView mPhoneAddress;
	private ImageView mClearImage;
	private View mClearView;
	private View mContactView;
	private RelativeLayout mScreenLayout;
	private RelativeLayout mPromptphone_layout;
	private RelativeLayout mPrompt;
	private RelativeLayout mPhoneInfo;
	private RelativeLayout mThirtyLayout;
	private RelativeLayout mFiftyLayout;
	private RelativeLayout mHundredLayout;
	private RelativeLayout hundred_layout1;
	private RelativeLayout hundred_layout2;
	private ImageView mThirtySelect;
	private ImageView mFiftySelect;
	private ImageView mHundredSelect;
	private ImageView hundred_image1;
	private ImageView hundred_image2;
	private ImageView mContactImage;
	/**
	 * Cash amount of the selected tier. onCreate overwrites this initializer with the "rechange1"
	 * extra, so the first tier is selected by default.
	 */
	private String mCash="10";
	private TextView ten;
	private TextView ten5;
	private TextView ten10;
	private TextView ten101;
	private TextView ten102;
	private TextView ten_text;
	private TextView ten_text5;
	private TextView ten_text10;
	private TextView ten_text101;
	private TextView ten_text102;
	private String mAvailable;
	/**
	 * Score cost of the selected tier, always updated together with mCash. onCreate replaces this
	 * initializer with "rechange11".
	 */
	private String mNeedScore="10000";
	/**
	 * Last "source" value parsed from a lookup reply; callers show 未知号码 when it is "0". A reply
	 * without "source" leaves the previous value in place.
	 */
	private String mPhoneSourceString="";
	/**
	 * True from getPost until mPostHandler handles the reply. While it is set, back press and the
	 * arrow view do not close the screen.
	 */
	private Boolean mKeyDownMark=false;

	private ProgressBar mRefreshBar;
	/**
	 * Tier pairs from the Intent: rechangeN is the cash shown with 元, and rechangeNN is its score
	 * cost. Tiers 4 and 5 are hidden when their cash extra is empty.
	 */
	private String rechange1="";
	private String rechange11="";
	private String rechange2="";
	private String rechange22="";
	private String rechange3="";
	private String rechange33="";
	private String rechange4="";
	private String rechange44="";
	private String rechange5="";
	private String rechange55="";
	private View view1;
	private View view2;
	/**
	 * Lookup table for getFormattedText, indexed by a 4-bit value from 0 to 15.
	 */
	private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	/**
	 * Relative paths appended to the API base: the POST target for the exchange, and the GET
	 * lookup, to which an 11-character number is appended.
	 */
	public static final String PAYPHONE="wap/w.php?action=huafei";
	public static final String PHOTOSOURCE="w.php?action=getsmsinfo&member_phone=";
	/**
	 * Parameter string built in getPost and used only as input to getKey; the form body carries
	 * the same five values separately.
	 */
	private String mUrl;
	private String mPhoneNum;
	/**
	 * Raw reply text stored by getPost's callbacks. The handler replaces it with the reply's "ok"
	 * field when the reply parses as JSON.
	 */
	private String mResponse;
	private String mMsg;
	/**
	 * The Handler is created in a field initializer, so it binds to the main looper the activity
	 * is built on. handleMessage therefore runs on the UI thread, whatever thread the request
	 * callback used.
	 */
	private  Handler mPostHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 291 is the code both getPost callbacks send; any other code is ignored.
			if(msg.what==291){
				LoadingDialog.hides();
				// The in-flight flag is cleared first, so back and the arrow work again on either
				// branch below.
				mKeyDownMark=false;
				try {
					// If mResponse is not JSON, such as error text from onReqFailed, the exception
					// is printed and mResponse keeps the raw text. That text then takes the
					// failure branch unless it is exactly "1".
					JSONObject obj=new JSONObject(mResponse);
					if(obj.has("ok")) {
						mResponse = obj.getString("ok");
					}
					if (obj.has("msg")) {
						mMsg = obj.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Only an "ok" value of "1" counts as success.
				if(mResponse.equals("1")){
					mKeyDownMark=false;
					Toast.makeText(getApplicationContext(),mMsg, Toast.LENGTH_SHORT) .show();

					Intent intent=new Intent();
					intent.putExtra(PayPhoneActivity.PAYCOSTSCORE,mNeedScore);
					intent.putExtra(PayPhoneActivity.PAYCASH,mCash);
					// setResult must come before finish so the caller receives the cost and cash.
					// The record screen is started before this activity closes.
					setResult(11,intent);
					Intent recordIntent =new Intent(PayPhoneActivity.this,ExchangeRecordActivity.class);
					startActivity(recordIntent);
					finish();
				}else {
					mKeyDownMark=false;
					Toast.makeText(getApplicationContext(),mMsg, Toast.LENGTH_SHORT) .show();
				}
			}
		}
	};

	/**
	 * Full lookup URL, rebuilt by the text watcher each time the field reaches 11 characters.
	 */
	private String mGetPhoneSource="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_payphone);
		Intent intent=getIntent();
		mAvailable=intent.getStringExtra(EX_MYSCORE);

		rechange1 =intent.getStringExtra("rechange1");
		rechange11 =intent.getStringExtra("rechange11");
        // The first tier's cash and score become the default selection before any tier is tapped.
        mCash = rechange1;
		mNeedScore =rechange11;
		rechange2 =intent.getStringExtra("rechange2");
		rechange22 =intent.getStringExtra("rechange22");
		rechange3 =intent.getStringExtra("rechange3");
		rechange33 =intent.getStringExtra("rechange33");
		rechange4 =intent.getStringExtra("rechange4");
		rechange44 =intent.getStringExtra("rechange44");
		rechange5 =intent.getStringExtra("rechange5");
		rechange55 =intent.getStringExtra("rechange55");
		animationController=new AnimationController();
		mExchange=(TextView)findViewById(R.id.exchange_text);
		mEditPhoneNum=(EditText)findViewById(R.id.editphonenum_edit);
		// Prefills the logged-in user's number. The TextWatcher is added later, so this setText
		// triggers no lookup, which is why the lookup below is issued explicitly.
		mEditPhoneNum.setText(Constant.mUserName);
		mRefreshBar=(ProgressBar)findViewById(R.id.refresh_bar);
		mPhoneAddress=(TextView)findViewById(R.id.phoneAddress_text);
		mClearImage=(ImageView)findViewById(R.id.imgClear);
		mClearView=findViewById(R.id.clear_view);
		mContactView=findViewById(R.id.contact_view);
		mScreenLayout=(RelativeLayout)findViewById(R.id.layout);
		mPromptphone_layout=(RelativeLayout)findViewById(R.id.promptphone_layout);
        mPrompt=(RelativeLayout)findViewById(R.id.prompt);
        mText=(TextView)findViewById(R.id.text);
		mContactImage=(ImageView)findViewById(R.id.contact_image);
        // With an 11-character stored number, one lookup runs at startup; an empty or shorter
        // stored number skips it.
        if (!TextUtils.isEmpty(Constant.mUserName) && Constant.mUserName.length()==11) {
			String url="https://api.store.example/wap/"+PayPhoneActivity.PHOTOSOURCE + Constant.mUserName;
			MyOkHttp.requestGetBySyn(PayPhoneActivity.this, url, "phonesource.json", new ReqCallBack<String>() {
				@Override
				public void onReqSuccess(String result) {
					// Drops the reply if the field no longer holds the requested number, so a late
					// answer cannot label a different number.
					if (!Constant.mUserName.equals(mEditPhoneNum.getText().toString())) {
						return;
					}
					mRefreshBar.setVisibility(View.GONE);
					parsePhoneSourceJson(result);
					// Either way, the label is shown only while the field still has exactly 11
					// characters: the parsed source, or 未知号码 for "0".
					if (!mPhoneSourceString.equals("0")) {
						if (TextUtils.isEmpty(mEditPhoneNum.getText().toString())) {
							mPhoneAddress.setVisibility(View.INVISIBLE);
							mPhoneAddress.setText("");
						} else {
							if (mEditPhoneNum.getText().length() == 11) {
								mPhoneAddress.setVisibility(View.VISIBLE);
								mPhoneAddress.setText(mPhoneSourceString);
							} else {
								mPhoneAddress.setVisibility(View.INVISIBLE);
								mPhoneAddress.setText("");
							}
						}

					} else {
						if (TextUtils.isEmpty(mEditPhoneNum.getText().toString())) {
							mPhoneAddress.setVisibility(View.INVISIBLE);
							mPhoneAddress.setText("");
						} else {
							if (mEditPhoneNum.getText().length() == 11) {
								mPhoneAddress.setVisibility(View.VISIBLE);
								mPhoneAddress.setText("未知号码");
							} else {
								mPhoneAddress.setVisibility(View.INVISIBLE);
								mPhoneAddress.setText("");
							}
						}
					}
				}

				@Override
				public void onReqFailed(String errorMsg) {
					mRefreshBar.setVisibility(View.GONE);
				}
			});
			// The spinner is shown once the request is issued and hidden by either callback.
			mRefreshBar.setVisibility(View.VISIBLE);
		}

        ten=(TextView)findViewById(R.id.ten);
        ten_text=(TextView)findViewById(R.id.ten_text);
        ten5=(TextView)findViewById(R.id.ten5);
        ten_text5=(TextView)findViewById(R.id.ten_text5);
        ten10=(TextView)findViewById(R.id.ten10);
        ten_text10=(TextView)findViewById(R.id.ten_text10);
        ten101=(TextView)findViewById(R.id.ten101);
        ten_text101=(TextView)findViewById(R.id.ten_text101);
        ten102=(TextView)findViewById(R.id.ten102);
        ten_text102=(TextView)findViewById(R.id.ten_text102);

        ten.setText(rechange1 +"元");
        ten_text.setText(rechange11);
        ten5.setText(rechange2 +"元");
        ten_text5.setText(rechange22);
        ten10.setText(rechange3 +"元");
        ten_text10.setText(rechange33);
        ten101.setText(rechange4 +"元");
        ten_text101.setText(rechange44);
        ten102.setText(rechange5 +"元");
        ten_text102.setText(rechange55);

        mPromptphone_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeKoard(getApplicationContext());
			}
		});
         mPrompt.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 closeKoard(getApplicationContext());
			 }
		 });

        mText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeKoard(getApplicationContext());
			}
		});

		// Any touch on the root layout hides the keyboard. Returning false lets the touched views
		// still handle the event.
		mScreenLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					closeKoard(getApplication());
					break;
				case MotionEvent.ACTION_UP:
					closeKoard(getApplication());
					break;
				case MotionEvent.ACTION_MOVE:
					closeKoard(getApplication());
					break;
				}
				return false;
			}
		});
		// Opens the keyboard on the number field. onJudge then sets the first button state for the
		// prefilled number and the first tier.
		UtilsTool.showSoftKeyboard(this, mEditPhoneNum);
		onJudge();
		mEditPhoneNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// The first two branches reset the icons, label and button the same way; the
				// second also hides the spinner. Only the non-empty branch calls onJudge, so the
				// empty-field button state is set here directly.
				if (TextUtils.isEmpty(Constant.mUserName)&&TextUtils.isEmpty(mEditPhoneNum.getText().toString())) {
					mExchange.setText("请输入手机号");
                    mExchange.setClickable(false);
                    mExchange.setTextColor(Color.parseColor("#ffffff"));
                    mExchange.setBackgroundDrawable(PayPhoneActivity.this.getResources().getDrawable(R.drawable.selector_audit));
					mClearImage.setVisibility(View.GONE);
					mClearView.setVisibility(View.GONE);
					mContactImage.setVisibility(View.VISIBLE);
					mContactView.setVisibility(View.VISIBLE);
					mPhoneAddress.setText("");
					mPhoneAddress.setVisibility(View.GONE);
				} else if (TextUtils.isEmpty(mEditPhoneNum.getText().toString())){
					mExchange.setText("请输入手机号");
                    mExchange.setClickable(false);
                    mExchange.setTextColor(Color.parseColor("#ffffff"));
                    mExchange.setBackgroundDrawable(PayPhoneActivity.this.getResources().getDrawable(R.drawable.selector_audit));
					mClearImage.setVisibility(View.GONE);
					mClearView.setVisibility(View.GONE);
					mContactImage.setVisibility(View.VISIBLE);
					mContactView.setVisibility(View.VISIBLE);
					mPhoneAddress.setText("");
					mPhoneAddress.setVisibility(View.GONE);
					mRefreshBar.setVisibility(View.GONE);
				} else {
					mClearImage.setVisibility(View.VISIBLE);
					mClearView.setVisibility(View.VISIBLE);
					mContactImage.setVisibility(View.GONE);
					mContactView.setVisibility(View.GONE);
					mRefreshBar.setVisibility(View.GONE);
					onJudge();
				}
				// Each change that leaves exactly 11 characters starts a new lookup.
				// requestedNumber is captured so the reply can be checked against the field when
				// it arrives.
				if (mEditPhoneNum.getText().length()==11) {
					mPhoneAddress.setText("");
					mPhoneAddress.setVisibility(View.VISIBLE);
					final String requestedNumber = mEditPhoneNum.getText().toString();
					mGetPhoneSource="https://api.store.example/wap/"+PayPhoneActivity.PHOTOSOURCE + requestedNumber;
					MyOkHttp.requestGetBySyn(PayPhoneActivity.this, mGetPhoneSource, "phonesource.json", new ReqCallBack<String>() {
						@Override
						public void onReqSuccess(String result) {
							if (!requestedNumber.equals(mEditPhoneNum.getText().toString())) {
								return;
							}
							mRefreshBar.setVisibility(View.GONE);
							parsePhoneSourceJson(result);
							if (!mPhoneSourceString.equals("0")) {
								if (TextUtils.isEmpty(mEditPhoneNum.getText().toString())) {
									mPhoneAddress.setVisibility(View.INVISIBLE);
									mPhoneAddress.setText("");
								} else {
									if (mEditPhoneNum.getText().length() == 11) {
										mPhoneAddress.setVisibility(View.VISIBLE);
										mPhoneAddress.setText(mPhoneSourceString);
									} else {
										mPhoneAddress.setVisibility(View.INVISIBLE);
										mPhoneAddress.setText("");
									}
								}

							} else {
								if (TextUtils.isEmpty(mEditPhoneNum.getText().toString())) {
									mPhoneAddress.setVisibility(View.INVISIBLE);
									mPhoneAddress.setText("");
								} else {
									if (mEditPhoneNum.getText().length() == 11) {
										mPhoneAddress.setVisibility(View.VISIBLE);
										mPhoneAddress.setText("未知号码");
									} else {
										mPhoneAddress.setVisibility(View.INVISIBLE);
										mPhoneAddress.setText("");
									}
								}
							}
						}

						@Override
						public void onReqFailed(String errorMsg) {
							mRefreshBar.setVisibility(View.GONE);
						}
					});
					mRefreshBar.setVisibility(View.VISIBLE);
				} else {
					// Any other length clears and hides the label without a request.
					mPhoneAddress.setText("");
					mPhoneAddress.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mEditPhoneNum.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter hides the keyboard and consumes the key, so no newline reaches the field.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					closeKoard(getApplicationContext());
					return true;
				}
				return false;
			}
		});

		// setText("") also runs the text watcher's empty-field branch; the visibility calls here
		// then set the final icon and label state.
		mClearView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRefreshBar.setVisibility(View.GONE);
				mEditPhoneNum.setText("");
				mClearImage.setVisibility(View.GONE);
				mPhoneAddress.setText("");

				mClearView.setVisibility(View.GONE);
				mClearImage.setVisibility(View.GONE);
				mPhoneAddress.setVisibility(View.INVISIBLE);
				mContactImage.setVisibility(View.VISIBLE);
				mContactView.setVisibility(View.VISIBLE);
			}
		});
        mPhoneInfo=(RelativeLayout)findViewById(R.id.phoneinfo_layout);

		// Gaining focus swaps the contact icon for the clear icon even on an empty field. The
		// click listener below swaps them back according to the text.
		mEditPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mContactImage.setVisibility(View.GONE);
					mContactView.setVisibility(View.GONE);
					mClearImage.setVisibility(View.VISIBLE);
					mClearView.setVisibility(View.VISIBLE);
				}
			}
		});
		mEditPhoneNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( TextUtils.isEmpty(mEditPhoneNum.getText().toString()) ) {
					mContactImage.setVisibility(View.VISIBLE);
					mClearImage.setVisibility(View.GONE);
				} else {
					mContactImage.setVisibility(View.GONE);
					mClearImage.setVisibility(View.VISIBLE);
				}
			}
		});

		mContactView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeKoard(getApplicationContext());
				// The contact picker opens only after READ_CONTACTS is granted; denial does
				// nothing. The picked contact comes back through onActivityResult with
				// PICK_CONTACT.
				PermissionUtil.requestPermission(PayPhoneActivity.this, PermissionUtil.READ_CONTACTS, new PermissionUtil.PermissionCallBack() {
					@Override
					public void granted(String permission) {
						mContactImage.setVisibility(View.GONE);
						mContactView.setVisibility(View.GONE);
						Intent contactpicker = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(contactpicker, PICK_CONTACT);
						// startActivityForResult returns at once, so this restores the icons
						// immediately, based on the text before any contact is picked.
						if ( TextUtils.isEmpty(mEditPhoneNum.getText().toString()) ) {
							mContactImage.setVisibility(View.VISIBLE);
							mContactView.setVisibility(View.VISIBLE);
						} else {
							mClearImage.setVisibility(View.VISIBLE);
							mClearImage.setVisibility(View.VISIBLE);
						}
					}
					@Override
					public void denied(String permission) {
					}
				});
			}
		});
		mThirtyLayout=(RelativeLayout)findViewById(R.id.thirty_layout);
		mFiftyLayout=(RelativeLayout)findViewById(R.id.fifty_layout);
		mHundredLayout=(RelativeLayout)findViewById(R.id.hundred_layout);
		mThirtySelect=(ImageView)findViewById(R.id.thirty_image);
		mFiftySelect=(ImageView)findViewById(R.id.fifty_image);
		mHundredSelect=(ImageView)findViewById(R.id.hundred_image);


		hundred_layout1=(RelativeLayout)findViewById(R.id.hundred_layout1);
		hundred_layout2=(RelativeLayout)findViewById(R.id.hundred_layout2);
		hundred_image1=(ImageView)findViewById(R.id.hundred_image1);
		hundred_image2=(ImageView)findViewById(R.id.hundred_image2);
		view1=findViewById(R.id.view1);
		view2=findViewById(R.id.view2);


		// Tiers 4 and 5 appear only when their cash extra is non-empty; tiers 1 to 3 are always
		// shown.
		if (TextUtils.isEmpty(rechange4)){
			hundred_layout1.setVisibility(View.GONE);
		}else {
			hundred_layout1.setVisibility(View.VISIBLE);
		}
        if (TextUtils.isEmpty(rechange5)){
			hundred_layout2.setVisibility(View.GONE);

		}else {
			hundred_layout2.setVisibility(View.VISIBLE);
		}

		// Every tier handler follows the same pattern: hide the keyboard, show only its own check
		// image, copy its cash and score into mCash and mNeedScore, and rerun onJudge, because the
		// new cost may exceed the available score.
		mThirtyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeKoard(getApplicationContext());
				mThirtySelect.setVisibility(View.VISIBLE);
				mFiftySelect.setVisibility(View.GONE);
				mHundredSelect.setVisibility(View.GONE);
				hundred_image1.setVisibility(View.GONE);
				hundred_image2.setVisibility(View.GONE);
				mCash =rechange1;
				mNeedScore =rechange11;
				onJudge();
			}
		});
		mFiftyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeKoard(getApplicationContext());
				mThirtySelect.setVisibility(View.GONE);
				mFiftySelect.setVisibility(View.VISIBLE);
				mHundredSelect.setVisibility(View.GONE);
				hundred_image1.setVisibility(View.GONE);
				hundred_image2.setVisibility(View.GONE);
				mCash =rechange2;
				mNeedScore =rechange22;
				onJudge();
			}
		});
		mHundredLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeKoard(getApplicationContext());
				mThirtySelect.setVisibility(View.GONE);
				mFiftySelect.setVisibility(View.GONE);
				mHundredSelect.setVisibility(View.VISIBLE);
				hundred_image1.setVisibility(View.GONE);
				hundred_image2.setVisibility(View.GONE);
				mNeedScore =rechange33;
				mCash =rechange3;
				onJudge();
			}
		});
        hundred_layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeKoard(getApplicationContext());
				hundred_image1.setVisibility(View.VISIBLE);
				mThirtySelect.setVisibility(View.GONE);
				mHundredSelect.setVisibility(View.GONE);
				mFiftySelect.setVisibility(View.GONE);
				hundred_image2.setVisibility(View.GONE);
				mCash =rechange4;
				mNeedScore =rechange44;
				onJudge();
			}
		});
		hundred_layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeKoard(getApplicationContext());
				hundred_image1.setVisibility(View.GONE);
				mThirtySelect.setVisibility(View.GONE);
				mHundredSelect.setVisibility(View.GONE);
				mFiftySelect.setVisibility(View.GONE);
				hundred_image2.setVisibility(View.VISIBLE);
				mCash =rechange5;
				mNeedScore =rechange55;
				onJudge();
			}
		});
		mArrowView =  findViewById(R.id.arrow_view);
		mArrowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeKoard(getApplicationContext());
				// The arrow closes the screen only when no exchange request is pending.
				if (!mKeyDownMark) {
					finish();
				}
			}
		});

	}
	/**
	 * Parses a lookup reply. mPhoneSourceString changes only when "source" is present, and
	 * malformed JSON is printed and leaves it unchanged; callers read the field right after this
	 * call.
	 */
	private void parsePhoneSourceJson(String result) {

        JSONObject obj=null;
        try {
            obj=new JSONObject(result);
            if(obj.has("source")) {
                mPhoneSourceString = obj.getString("source");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

	/**
	 * Hides the soft keyboard using the number field's window token.
	 */
	public void closeKoard(Context mContext) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditPhoneNum.getWindowToken(),0);
	}

	@Override
	public void onBackPressed() {
		// While a request is pending, back only hides the keyboard.
		if (!mKeyDownMark) {
			super.onBackPressed();
		}
		closeKoard(getApplicationContext());
	}

	/**
	 * Sends the exchange. The timestamp and sign are made first, then the blocking loading dialog
	 * is shown and mKeyDownMark is set before the post. Both callbacks store their text in
	 * mResponse and post 291, and the handler hides the dialog and clears the flag.
	 */
	public void getPost() {
		// Unix time in whole seconds, sent as unixtime and also passed to UtilsTool.getSign.
		long time =System.currentTimeMillis()/1000;
		String unixtime = time+"";
		String sign= UtilsTool.getSign(unixtime).trim();
		LoadingDialog.newInstance(this).show(false, false);
		this.mKeyDownMark =true;
		mPhoneNum = this.mEditPhoneNum.getText().toString();
		// getKey hashes this exact string, so changing the order or any value here changes the key
		// sent with the form.
		mUrl= "member_phone=" + Constant.mUserName + "&cash=" + mCash + "&use_score=" + mNeedScore + "&inphonenum=" + mPhoneNum + "&version=" + Constant.mVersion;

		MyOkHttp.requestPostBySyn(this, "https://api.store.example/" + PayPhoneActivity.PAYPHONE, new FormBody.Builder()
				.add("member_phone", Constant.mUserName)
				.add("cash", mCash)
				.add("use_score", mNeedScore)
				.add("inphonenum", mPhoneNum)
				.add("version", Constant.mVersion)
				.add("key", getKey(mUrl))
				.add("unixtime", unixtime)
				.add("sign", sign)
				.build(),
				new ReqCallBack<String>() {
					@Override
					public void onReqSuccess(String result) {
						mResponse=result;
						mPostHandler.sendEmptyMessage(291);
					}

					@Override
					public void onReqFailed(final String errorMsg) {
						mResponse=errorMsg;
						mPostHandler.sendEmptyMessage(291);
					}
				});
	}



	/**
	 * Returns the MD5 of s's bytes in the platform default charset as 32 lowercase hex characters,
	 * or null for null input. Any exception from the digest setup is rethrown unchecked.
	 */
	public static String MD5(String s) {
		if (s == null) {
			return null;
		}
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(s.getBytes());
			byte[] digest = md5.digest();

			return getFormattedText(digest);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}



	/**
	 * Writes two hex digits per byte, high nibble first. The & 0x0f is needed because >> on a
	 * negative byte sign-extends: for byte -1 (0xFF), -1 >> 4 is -1, and masking gives 15, so the
	 * output is "ff".
	 */
	private static String getFormattedText(byte[] bytes) {
		int len = bytes.length;
		StringBuilder buf = new StringBuilder(len * 2);
		for (int j = 0; j < len; j++) {
			buf.append(HEX_DIGITS[(bytes[j] >> 4) & 0x0f]);
			buf.append(HEX_DIGITS[bytes[j] & 0x0f]);
		}
		return buf.toString();
	}
	// Request key: six random hex characters followed by part of a double MD5
	// over selected characters of the parameter string's MD5.
	public static String getKey(String url) {
		String md51 = MD5(url);
		char[] s = new char[16];
		// These are 1-based positions into the 32-character hex digest, and subtracting 1 maps
		// them to 0..31. For example, s[0] is md51.charAt(14), and position 32 takes the last
		// character.
		int[] order = {15, 6, 27, 31, 3, 17, 25, 14, 8, 19, 22, 28, 32, 11, 13, 7};
		for (int i = 0; i < order.length; i++) {
			s[i] = md51.charAt(order[i] - 1);
		}
		String md2 = new String(s);
		String md52 = MD5(MD5(md2));
		// substring(6, 32) drops the first six hex digits of the 32-digit double digest and keeps
		// 26. With the six-character prefix, the key is 32 characters long.
		String md53 = md52.substring(6, 32);
		return create_str() + md53;
	}
	/**
	 * Returns six characters drawn one at a time from charSequeue, with a new Random for each
	 * draw. The prefix does not depend on the input, so two keys for the same parameters differ in
	 * their first six characters.
	 */
	private static String create_str() {
		int i;
		int len = 6;
		String charSequeue = "abcdef0123456789";
		String str = "";
		for (i = 0; i < len; i++) {
			char num = charSequeue.charAt(new Random().nextInt(15) % 16 + 0);
			str += num;
		}
		return str;
	}

	/**
	 * Sets the exchange button from the field text, the stored user name, mAvailable and
	 * mNeedScore. Only the third branch attaches the click that opens the confirm dialog.
	 */
	private void onJudge() {
		if (TextUtils.isEmpty(Constant.mUserName)&&TextUtils.isEmpty(mEditPhoneNum.getText().toString())) {
			mExchange.setText("请输入手机号");
            mExchange.setClickable(false);
            mExchange.setTextColor(Color.parseColor("#ffffff"));
            mExchange.setBackgroundDrawable(PayPhoneActivity.this.getResources().getDrawable(R.drawable.selector_audit));
			mClearImage.setVisibility(View.GONE);
			mClearImage.setVisibility(View.GONE);
			mContactImage.setVisibility(View.VISIBLE);
			mContactView.setVisibility(View.VISIBLE);
			mPhoneAddress.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(mEditPhoneNum.getText().toString())){
			mExchange.setText("请输入手机号");
            mExchange.setClickable(false);
            mExchange.setTextColor(Color.parseColor("#ffffff"));
            mExchange.setBackgroundDrawable(PayPhoneActivity.this.getResources().getDrawable(R.drawable.selector_audit));
			mClearImage.setVisibility(View.GONE);
			mClearImage.setVisibility(View.GONE);
			mContactImage.setVisibility(View.VISIBLE);
			mContactView.setVisibility(View.VISIBLE);
			mPhoneAddress.setVisibility(View.GONE);
		} else if(Integer.valueOf(mAvailable) >= Integer.valueOf(mNeedScore)&&mEditPhoneNum.getText().length()==11){
			mPhoneAddress.setVisibility(View.VISIBLE);
			mExchange.setVisibility(View.VISIBLE);
			mExchange.setText("兑换");
            mExchange.setTextColor(Color.parseColor("#ffffff"));
            mExchange.setBackgroundDrawable(PayPhoneActivity.this.getResources().getDrawable(R.drawable.selector_btn));
			mExchange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showConfirmDialog();
				}
			});
		} else if(mEditPhoneNum.getText().length()!=11){
			mExchange.setText("请输入手机号");
            mExchange.setTextColor(Color.parseColor("#ffffff"));
            mExchange.setBackgroundDrawable(PayPhoneActivity.this.getResources().getDrawable(R.drawable.selector_audit));
			mExchange.setClickable(false);
			mPhoneAddress.setVisibility(View.GONE);
		} else{
			mExchange.setText("学分不足");
            mExchange.setTextColor(Color.parseColor("#ffffff"));
            mExchange.setBackgroundDrawable(PayPhoneActivity.this.getResources().getDrawable(R.drawable.selector_audit));
			mExchange.setClickable(false);
			mExchange.setVisibility(View.VISIBLE);
			mPhoneAddress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the confirmation text with the score (through AddCommaUtil) and the number, bolds the
	 * number and the closing line, and sends the exchange only on the right-hand button.
	 */
	public void showConfirmDialog() {
		String firmPhone="请您确认花费" + AddCommaUtil.addComma(mNeedScore + "") +"学分为号码：" +
				mEditPhoneNum.getText().toString()+ "充值\n点击确定后将无法修改";
		SpannableString styledText = new SpannableString(firmPhone);
		StyleSpan span1 = new StyleSpan(Typeface.BOLD);
		StyleSpan span2 = new StyleSpan(Typeface.BOLD);
		// After the number come 充值, a newline and a ten-character line, 13 characters in all. For
		// an 11-digit entry and text length L, this span runs from L-24 to L-13, which is exactly
		// the number.
		styledText.setSpan(span1, firmPhone.length() - 13-mEditPhoneNum.getText().length(), firmPhone.length() - 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Bolds the last 11 characters: the newline plus the ten-character second line.
		styledText.setSpan(span2, firmPhone.length() - 11, firmPhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


		final ExchangeDialog confirmDialog = new ExchangeDialog(this, "充值确认",styledText, "取消", "确定",R.style.dialog);
		// Not cancelable, so only the two buttons close the dialog.
		confirmDialog.setCancelable(false);
		TextView tv_left = (TextView) confirmDialog.findViewById(R.id.tv_left);
		TextView tv_right = (TextView) confirmDialog.findViewById(R.id.tv_right);
		tv_left.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		tv_right.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm dismisses the dialog, hides the keyboard, then starts the request.
				confirmDialog.dismiss();
				closeKoard(getApplicationContext());
				getPost();

			}
		});
		confirmDialog.show();
	}


    /**
     * Request code passed to startActivityForResult for the contact picker and matched in
     * onActivityResult.
     */
    public static final int PICK_CONTACT = 10 ;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == PICK_CONTACT) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = intent.getData();
                    // managedQuery leaves the cursor's lifecycle to the activity; getContactPhone
                    // reads from its first row.
                    Cursor c = managedQuery(uri, null, null, null, null);
                    c.moveToFirst();
                    String phoneNumber = getContactPhone(c);
                    // Spaces are removed, and longer results keep only their last 11 characters;
                    // for example, a 13-character number loses its first two.
                    phoneNumber=phoneNumber.replace(" ","");
                    if (phoneNumber.length() > 11 ) {
                        phoneNumber = phoneNumber.substring(phoneNumber.length()-11);
                    }
                    // setText also runs the TextWatcher, which refreshes the icons and the button
                    // state for the new number.
                    mEditPhoneNum.setText(phoneNumber);
                    mEditPhoneNum.setSelection(phoneNumber.length());
                    final String phoneNum = this.mEditPhoneNum.getText().toString();
                    // A picked number of exactly 11 characters gets the same guarded lookup as
                    // typed input.
                    if ( !TextUtils.isEmpty(phoneNum) && phoneNum.length()==11) {
                    	String phoneSourceUrl="https://api.store.example/wap/"+PayPhoneActivity.PHOTOSOURCE + phoneNum;
                    	MyOkHttp.requestGetBySyn(PayPhoneActivity.this, phoneSourceUrl, "phonesource.json", new ReqCallBack<String>() {
							@Override
							public void onReqSuccess(String result) {
								if (!phoneNum.equals(mEditPhoneNum.getText().toString())) {
									return;
								}
								mRefreshBar.setVisibility(View.GONE);
								parsePhoneSourceJson(result);
								if (!mPhoneSourceString.equals("0")) {
									if (TextUtils.isEmpty(mEditPhoneNum.getText().toString())) {
										mPhoneAddress.setVisibility(View.INVISIBLE);
										mPhoneAddress.setText("");
									} else {
										if (mEditPhoneNum.getText().length() == 11) {
											mPhoneAddress.setVisibility(View.VISIBLE);
											mPhoneAddress.setText(mPhoneSourceString);
										} else {
											mPhoneAddress.setVisibility(View.INVISIBLE);
											mPhoneAddress.setText("");
										}
									}
								} else {
									if (TextUtils.isEmpty(mEditPhoneNum.getText().toString())) {
										mPhoneAddress.setVisibility(View.INVISIBLE);
										mPhoneAddress.setText("");
									} else {
										if (mEditPhoneNum.getText().length() == 11) {
											mPhoneAddress.setVisibility(View.VISIBLE);
											mPhoneAddress.setText("未知号码");
										} else {
											mPhoneAddress.setVisibility(View.INVISIBLE);
											mPhoneAddress.setText("");
										}
									}

								}

							}

							@Override
							public void onReqFailed(String errorMsg) {
								mRefreshBar.setVisibility(View.GONE);
							}
						});
						mPhoneAddress.setText("");
						mRefreshBar.setVisibility(View.VISIBLE);
                        mPhoneAddress.setVisibility(View.VISIBLE);
                        mPhoneAddress.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Takes the HAS_PHONE_NUMBER flag and the "_id" of the picked contact, queries its phone rows,
     * and returns the number from the last matching row. It returns "" when the contact has no
     * numbers or none of the matching type.
     */
    private String getContactPhone(Cursor cursor) {
        int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
        // An empty cursor yields -1, which skips the phone query.
        int phoneNum = cursor.moveToFirst() ? cursor.getInt(phoneColumn): -1;
        String mobileNumber="";
        if (phoneNum > 0) {
            int idColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
            String contactId = cursor.getString(idColumn);
            Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            try {
            if (phone.moveToFirst()) {
                while (!phone.isAfterLast()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phoneType = phone.getInt(typeindex);
                    String phoneNumber = phone.getString(index);
                    // keep the last mobile-type number
                    switch (phoneType) {
                        // 2 is the value of Phone.TYPE_MOBILE, so every other type is skipped.
                        case 2:
                            mobileNumber=phoneNumber;
                        default:
                            break;
                    }
                    phone.moveToNext();
                }
                // Closed here once the loop ends; the finally block checks isClosed, so the cursor
                // is closed once even when reading throws.
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
            } finally {
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        return mobileNumber;
    }

	@Override
	public void finish() {
		// Hides any loading dialog from getPost so it does not outlive the activity when it
		// closes.
		LoadingDialog.hides();
		super.finish();
	}

}
