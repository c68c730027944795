/*
 * Shows the signed-in user's paged exchange records in a list, fills it first from a locally saved
 * JSON file and then from the server, and can open a shipment-tracking dialog for a record. Pages
 * are fetched one at a time by startDownload, whose callback parses each page with parseJson into
 * mRecordList and advances mNewPage. MyAdapter renders mRecordList and adds a loading row while
 * mLoadingFlag says more pages remain. Scrolling to the bottom triggers the next fetch, with
 * mRefresh stopping a second one from starting while one is in flight. Tapping a record's shipment
 * area fetches tracking data, and parseExpressJson stores it for ExpressInfoDialog.
 */
package com.solrenix.lib.lib_store.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.AddCommaUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib.util.Utils;
import com.solrenix.lib.lib_store.ExpressInfoDialog;
import com.solrenix.lib.lib_store.bean.ExpressInfoDetails;
import com.solrenix.lib_common_ui.BaseActivity;
import com.solrenix.lib_common_ui.widget.YDImageView;

import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRecordActivity extends BaseActivity {
	/**
	 * Guards against overlapping page loads: the scroll handler clears it before fetching, and the
	 * request callbacks set it back.
	 */
	private Boolean mRefresh = true;
	private View mArrowView;
	private ListView mRecordListview;
	private MyAdapter mAdapter;
	/**
	 * Records from every page loaded so far, in arrival order; the adapter reads it by position.
	 */
	private ArrayList<mRecord> mRecordList;
	/**
	 * True while the server reports more pages than the current one, which makes the adapter
	 * append one extra loading row.
	 */
	private Boolean mLoadingFlag = false;
	private TextView mNoRecordText;
	private ProgressBar mRefreshBar;
	private Call mListCall, mExpressCall;

	public static final String RECORDURL = "/w.php?action=duihuanjilu&member_phone=";

	/**
	 * Total page count from the last parsed response; stays at its old value if the response has
	 * no totalpage key.
	 */
	public int mTotalPage = 0;
	/**
	 * Page number the next request asks for; it starts at 1 and goes up by one only after a page
	 * parses.
	 */
	public int mNewPage = 1;
	private ArrayList<ExpressInfoDetails> mExpressList;
	/**
	 * Carrier logo and name from the last tracking response, passed to the dialog; a response
	 * missing these keys leaves the earlier values in place.
	 */
	private String mExpressPic = "" ,mExpressName = "";

	public ExchangeRecordActivity() {
		mRecordList = new ArrayList<mRecord>();
		mExpressList = new ArrayList<>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, since window features have to be requested before content
		// is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exchange_record);
		mRefreshBar = (ProgressBar) findViewById(R.id.refresh_bar);
		mNoRecordText = (TextView) findViewById(R.id.noclerk_text);
		mRecordListview = (ListView) findViewById(R.id.record_listview);
		mArrowView = findViewById(R.id.arrowView);
		mArrowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		mAdapter = new MyAdapter(this);
		// Shows the saved list straight away; if the file is missing or not valid JSON, parseJson
		// returns false and the list stays empty.
		parseJson(getLocalJsonFromDir());
		// The first request is for page 1, so when it parses, its callback clears whatever the
		// local file added before appending the server's records.
		startDownload();
		mRecordListview.setAdapter(mAdapter);
		mRecordListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only acts once scrolling stops with the last row, which may be the loading row,
				// in view.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {

						// 加载更多功能的代码
						if (mRefresh && mTotalPage >= mNewPage) {
							// With totalpage 3, after page 3 loads mNewPage is 4, and 3 >= 4
							// fails, so no more requests are made.
							mRefresh = false;
							mAdapter.notifyDataSetChanged();
							startDownload();
						}

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

	}

	public void startDownload() {
		mListCall = (MyOkHttp
				.requestGetBySyn(this, "https://api.store.example/wap/"
						+ RECORDURL + Constant.mUserName + "&version="
						+ Constant.mVersion + "&page=" + mNewPage, "",
						new ReqCallBack<String>() {

							@Override
							public void onReqSuccess(String result) {
								// Page 1 replaces the list instead of appending to it, so records
								// from the saved file are not shown twice.
								if (mNewPage == 1) {
									mRecordList.clear();
								}

								// On a parse failure mNewPage is not advanced, so the next scroll
								// retries the same page.
								if (!parseJson(result)) {
									mAdapter.notifyDataSetChanged();
									mRefresh = true;
									mRefreshBar.setVisibility(View.GONE);
									return;
								}
								if (mRecordList.size() == 0) {
									mNoRecordText.setVisibility(View.VISIBLE);
								}
								// Example: totalpage 3 with page 1 just loaded gives 3 > 1, so the
								// loading row stays; after page 3, 3 > 3 is false and it goes
								// away.
								mLoadingFlag = mTotalPage > mNewPage
										? true
										: false;
								mAdapter.notifyDataSetChanged();
								mNewPage++;
								mRefresh = true;
								mRefreshBar.setVisibility(View.GONE);

							}

							@Override
							public void onReqFailed(String errorMsg) {
								// A failed first page leaves mRefresh as it is; the scroll
								// handler's guard is cleared only for later pages.
								if (mNewPage > 1) {
									mRefresh = true;
								}
							}
						}));
	}

	/**
	 * Returns false only when the JSON is malformed; records added before the failing entry stay
	 * in the list.
	 */
	public boolean parseJson(String PushJson) {
		try {
			JSONObject obj = new JSONObject(PushJson);
			if (obj.has("totalpage")) {
				mTotalPage = obj.getInt("totalpage");
			}

			if (obj.has("detail")) {
				String mInforDate = obj.getString("detail");
				// The detail value is read as a string and parsed again as an array.
				JSONArray jsonArray = new JSONArray(mInforDate);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject record = jsonArray.getJSONObject(i);
					mRecord inforbanner = new mRecord();
					if (record.has("operate")) {
						inforbanner.operate = record.getString("operate");
					}
					if (record.has("end_reason")) {
						inforbanner.end_reason = record.getString("end_reason");
					}
					if (record.has("title")) {
						inforbanner.title = record.getString("title");
					}
					if (record.has("time")) {
						inforbanner.time = record.getString("time");
					}
					if (record.has("is_deal")) {
						inforbanner.is_deal = record.getString("is_deal");
					}
					if (record.has("pic")) {
						inforbanner.pic = record.getString("pic");
						// Replaces the raw pic value with the URL that UtilsTool builds from it.
						inforbanner.pic = UtilsTool
								.getFinalPicUrl(inforbanner.pic);
					}
					if (record.has("flag")) {
						inforbanner.flag = record.getInt("flag");
					}
					if (record.has("express_number")) {
						inforbanner.express_number = record
								.getString("express_number");
					}
					if (record.has("express_code")) {
						inforbanner.express_code = record
								.getString("express_code");
					}
					// 将数据加入到列表中
					mRecordList.add(inforbanner);
				}
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 从本地文件目录中读取json信息
	 */
	public String getLocalJsonFromDir() {
		// An empty string is returned on any read error, which parseJson then rejects.
		String readString = "";
		try {
			InputStream mInputStream = getApplicationContext().openFileInput(
					"recordlist1.json");
			readString = UtilsTool.convertStreamToString(mInputStream);
		} catch (Exception e) {
		}
		return readString;
	}

	/**
	 * Fields default to empty strings so that missing keys show as blank text; flag defaults to 0.
	 */
	public class mRecord {
		public String title = "";
		public String operate = "";
		public String time = "";
		public String is_deal = "";
		public String pic = "";
		public String express_number = "";
		public String express_code = "";
		public String end_reason = "";
		public int flag;

	}

	/**
	 * Positions below mRecordList.size() are records, and the one position past them is the
	 * loading row.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		/**
		 * Stores a ViewHolder as the view's tag, which getView uses to tell record views apart
		 * from the loading row.
		 */
		private View buildAnItemView() {
			ViewHolder holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater
					.from(getApplicationContext());
			View convertView = inflater.inflate(R.layout.record_item, null);

			holder.name = (TextView) convertView.findViewById(R.id.foundname);
			holder.score = (TextView) convertView.findViewById(R.id.score_text);
			holder.time = (TextView) convertView.findViewById(R.id.time_text);
			holder.option = (TextView) convertView
					.findViewById(R.id.option_text);
			holder.tv_score_result = (TextView) convertView
					.findViewById(R.id.tv_score_result);
			holder.image = (YDImageView) convertView.findViewById(R.id.pic);

			holder.mExpressInfoLayout = (LinearLayout) convertView.findViewById(R.id.express_info_layout);
			holder.mTvExpressState = (TextView) convertView.findViewById(R.id.tv_express_state);
			holder.mTvExpressDetailsLayout = (LinearLayout) convertView.findViewById(R.id.details_layout);
			convertView.setTag(holder);
			return convertView;
		}

		@Override
		public int getCount() {
			// With three records and more pages remaining, this returns 4.
			return mLoadingFlag ? mRecordList.size() + 1
					: mRecordList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (position < mRecordList.size()) {
				if (convertView == null) {
					convertView = buildAnItemView();
				} else if (convertView.getTag() == null) {
					convertView = buildAnItemView();
				}
				ViewHolder holder = (ViewHolder) convertView.getTag();
				// Flag 1 and 3 use fixed icons and hide the shipment area; flag 2 loads the
				// record's picture, with the gift icon as placeholder and fallback, and shows the
				// shipment area.
				if (mRecordList.get(position).flag == 1) {
					holder.image.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_cash));
					holder.mExpressInfoLayout.setVisibility(View.GONE);
				} else if (mRecordList.get(position).flag == 3) {
					holder.image.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_payphone));
					holder.mExpressInfoLayout.setVisibility(View.GONE);
				}else {
					if (mRecordList.get(position).flag == 2) {
						ImageLoaderManager.getInstance().displayImageForView(
								holder.image, mRecordList.get(position).pic,
								R.drawable.icon_gift, R.drawable.icon_gift);
						holder.mExpressInfoLayout.setVisibility(View.VISIBLE);
						// With no tracking number the details area is hidden and the state line
						// says no shipment information is available.
						if (TextUtils.isEmpty(mRecordList.get(position).express_number)) {
							holder.mTvExpressState.setText("物流状态："+ "暂无物流信息");
							holder.mTvExpressDetailsLayout.setVisibility(View.GONE);
						} else {
							holder.mTvExpressState.setText("物流状态：");

							holder.mTvExpressDetailsLayout.setVisibility(View.VISIBLE);
							// The listener captures position and reads the record at click time,
							// then passes both the carrier code and the tracking number.
							holder.mTvExpressDetailsLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									getExpressDetailsData(
											mRecordList.get(position).express_code,
											mRecordList.get(position).express_number);
								}
							});
						}
					}
				}

				// An is_deal value that converts to 1 means success and 2 means failure, which
				// also shows tv_score_result; any other value shows the pending status.
				if (Utils.getPointFromPointText(mRecordList.get(position).is_deal) == 1) {
					holder.option.setTextColor(Color.parseColor("#1c9663"));
					holder.option.setText("兑换成功");
					holder.tv_score_result.setVisibility(View.GONE);

				} else if (Utils.getPointFromPointText(mRecordList.get(position).is_deal) == 2) {
					holder.option.setTextColor(Color.parseColor("#ea1a0a"));
					holder.option.setText("兑换失败");
					holder.tv_score_result.setVisibility(View.VISIBLE);
				} else {
					holder.option.setTextColor(Color.parseColor("#ea1a0a"));
					holder.option.setText("审核中");
					holder.tv_score_result.setVisibility(View.GONE);
				}

				holder.name.setText(mRecordList.get(position).title);
				holder.time.setText(mRecordList.get(position).time);

				// With no end_reason the operate value is formatted by AddCommaUtil; otherwise
				// operate and end_reason are joined unformatted.
				if(TextUtils.isEmpty(mRecordList.get(position).end_reason)){
					holder.score.setText(AddCommaUtil.addComma(mRecordList.get(position).operate));
				}else{
					holder.score.setText(mRecordList.get(position).operate +mRecordList.get(position).end_reason);
				}

			} else {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.solrenix_loading_item, null);
				// A null tag marks this view as the loading row for the reuse check above.
				convertView.setTag(null);
			}
			return convertView;
		}
	}

	private static class ViewHolder {
		TextView name, score, time, option,tv_score_result;
		YDImageView image;
		public LinearLayout mExpressInfoLayout;
		public TextView mTvExpressState;
		public LinearLayout mTvExpressDetailsLayout;
	}

	@Override
	protected void onDestroy() {
		// Cancels any list or tracking request still in flight when the screen closes.
		if (mListCall != null) {
			mListCall.cancel();
		}
		if (mExpressCall != null) {
			mExpressCall.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 获取物流详情
	 */
	private void getExpressDetailsData(String expressCode, final String express_number) {
		//先取消之前请求的数据
		if (mExpressCall != null) {
			// Cancelling the earlier call means repeated taps leave only the latest tracking
			// request active.
			mExpressCall.cancel();
		}
		mExpressCall = (MyOkHttp.requestGetBySyn(this, "https://api.store.example/wap/" + "start.php?action=courire_detail" + "&express_number=" + express_number+"&express_code="+ expressCode +"&version=" + Constant.mVersion + "&member_phone=" + Constant.mUserName,
				"", new ReqCallBack<String>() {
					@Override
					public void onReqSuccess(String result) {
						// The dialog opens only when the response parsed, and the loading dialog
						// is hidden on both the success and failure paths.
						if (parseExpressJson(result)){
							ExpressInfoDialog dialog = new ExpressInfoDialog(ExchangeRecordActivity.this,
									mExpressName, mExpressPic, express_number, mExpressList, R.style.dialog);
							dialog.show();
						}
						LoadingDialog.hides();
					}
					@Override
					public void onReqFailed(String errorMsg) {
						// The error text is passed to the inherited t method.
						t(errorMsg);
						LoadingDialog.hides();
					}
				}));
	}


	/**
	 * Clears the trace list first so that each dialog shows only the latest response; returns
	 * false on malformed JSON.
	 */
	public boolean parseExpressJson(String result) {
		if (mExpressList != null) {
			mExpressList.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.has("img")) {
				mExpressPic = obj.getString("img");
			}
			if (obj.has("title")) {
				mExpressName = obj.getString("title");
			}
			// Each trace's day, time and AcceptStation become the date, time and content of one
			// ExpressInfoDetails, kept in server order.
			if (obj.has("Traces")) {
				String mInforDate = obj.getString("Traces");
				JSONArray jsonArray = new JSONArray(mInforDate);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject express = jsonArray.getJSONObject(i);
					ExpressInfoDetails inforbanner = new ExpressInfoDetails();
					if (express.has("day")) {
						inforbanner.setDate(express.getString("day"));
					}
					if (express.has("time")) {
						inforbanner.setTime(express.getString("time"));
					}
					if (express.has("AcceptStation")) {
						inforbanner.setContent(express.getString("AcceptStation"));
					}
					// 将数据加入到列表中
					mExpressList.add(inforbanner);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
