/*
 * Shows a paged list of recommendation images fetched from a server, with pull-to-refresh for page
 * one and automatic loading of the next page when the list is scrolled to its end.
 * startAllDownload requests page mNewPage; on success parseJson fills mRecommentList and
 * mTotalPage, then the page counter advances and the adapter redraws. mRefresh gates requests: it
 * is cleared when a load starts and set again in both callbacks, so staying at the bottom does not
 * start overlapping requests. mLoadingFlag adds a loading row while more pages remain, and tapping
 * an item opens its url through RouteUtil.
 */
package com.solrenix.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib_common_ui.BaseActivity;
import com.solrenix.lib_common_ui.pull_refresh.ILoadingLayout;
import com.solrenix.lib_common_ui.pull_refresh.PullToRefreshBase;
import com.solrenix.lib_common_ui.pull_refresh.PullToRefreshListView;
import com.solrenix.lib_common_ui.widget.RectangleImageView;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部推荐活动列表
 */
public class AllRecommentActivity extends BaseActivity {

	/**
	 * Page count from the last response's totalpage; stays 0 until a response sets it.
	 */
	public int mTotalPage = 0; // 页数
	/**
	 * Next page to request; starts at 1 and advances by one after each parsed page.
	 */
	public int mNewPage = 1;
	/**
	 * True when no load is running; onRefresh and the scroll listener clear it and both request
	 * callbacks set it back.
	 */
	private Boolean mRefresh = true;
	private Boolean mLoadingFlag = false;// 是否还有更多数据，决定列表末尾是否显示加载项
	private PullToRefreshListView mlistview; // 视图
	private MyAdapter mAdapter; // 数据适配器
	private FooterView mFooterItem; // 加载更多数据布局
	/**
	 * Holds only the most recent request, which onDestroy cancels.
	 */
	private Call moreSelectCall;
	private View v_Back;
	private RelativeLayout zanwu;
	private DisplayImageOptions mRecommentLargeOptions;// 推荐列表的图片
	private ArrayList<Recomment> mRecommentList = new ArrayList<Recomment>();
	/**
	 * Sent as the event query parameter; replaced by the intent extra when one is present.
	 */
	private String mEvent = "";
	
	public static void startAction(Activity activity){
		Intent intent = new Intent(activity, AllRecommentActivity.class);
		activity.startActivity(intent);
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_all_recomment);

		// 显示加载对话框
		LoadingDialog.newInstance(this).show(true, true);
		// 初始化图片选项
		mRecommentLargeOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.public_loader_672_254) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.public_loader_672_254) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.public_loader_672_254) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
				.build(); // 构建完成

		// Without that extra, as when started through startAction, mEvent keeps its initial value.
		Intent intent = getIntent();
		if (intent != null
				&& intent
						.getStringExtra("com.solrenix.newapp.WebActivity.EVENT") != null) {
			mEvent = intent
					.getStringExtra("com.solrenix.newapp.WebActivity.EVENT");
		}

		init();
	}

	private void init() {
		setMyView();
		startAllDownload();
	}

	private void setMyView() {
		v_Back = findViewById(R.id.arrowView);
		v_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		zanwu = (RelativeLayout) findViewById(R.id.zanwu_lay);

		// 初始化列表
		mlistview = (PullToRefreshListView) findViewById(R.id.mian_list);
		// Only pull-down refresh is enabled; further pages come from the scroll listener rather
		// than a pull-up gesture.
		mlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// mFooterItem is null on the first call; the check matters only if setMyView runs again,
		// removing the old footer before a new one is made.
		if (mFooterItem != null) {
			mlistview.getRefreshableView().removeFooterView(
					mFooterItem.mFooterView);
		}
		mFooterItem = new FooterView();

		ILoadingLayout startLabels = mlistview.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉获取最新学习内容");
		startLabels.setReleaseLabel("松手更新\t");
		startLabels.setRefreshingLabel("正在更新最新学习内容");

		// 初始化自适应
		mAdapter = new MyAdapter(this);
		mlistview.setAdapter(mAdapter);
		mlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// 开始加载
				mFooterItem.mFooterView.setVisibility(View.GONE);
				zanwu.setVisibility(View.GONE);

				// Resets paging so the next response replaces the list, since page 1 clears
				// mRecommentList before parsing; mRefresh stays false until a callback runs, which
				// keeps the scroll listener from starting a second request.
				mNewPage = 1;
				mRefresh = false;
				mLoadingFlag = false;
				mTotalPage = 1;
				startAllDownload();
			}
		});

		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions include list header views, so these are subtracted to index
				// mRecommentList; tapping the loading row gives an index equal to the list size,
				// and that IndexOutOfBoundsException is caught below.
				int index = position
						- mlistview.getRefreshableView()
								.getHeaderViewsCount();
				try {
					 RouteUtil.openUrl(AllRecommentActivity.this, mRecommentList.get(index).url, "活动");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		mlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// onScroll fires repeatedly while the last row stays visible; the mRefresh check
				// lets only one request start until a callback resets it.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					if (mRefresh) { // 滚动到了底部
						// With totalpage 3 the pages load as 1, 2 and 3 and mNewPage ends at 4, so
						// 3 < 4 stops loading and hides the footer.
						if (mTotalPage < mNewPage) { // 没有更多数据
							mFooterItem.mFooterView.setVisibility(View.GONE);

						} else { // 有更多数据
							mRefresh = false;
							startAllDownload();
						}
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// moreSelectCall is null until the first startAllDownload.
		if (moreSelectCall != null) {
			moreSelectCall.cancel();
		}
		super.onDestroy();
	}

	public class Recomment {
		public String url = ""; // 跳转url
		public String pic = ""; // 图片
	}

	private class FooterView {

		public View mFooterView;

		public FooterView() {
			mFooterView = LayoutInflater.from(AllRecommentActivity.this)
					.inflate(R.layout.solrenix_loading_item, null);
		}
	}

	public static class ViewHolder {
		// 推荐专辑的图片
		public RectangleImageView mPic;
	}

	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * One extra row while more pages remain; getView renders it as the loading item.
		 */
		public int getCount() {
			if (mLoadingFlag)
				return mRecommentList.size() + 1;
			else
				return mRecommentList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < mRecommentList.size()) {
				ViewHolder holder = null;
				// Recycled views without a ViewHolder tag, such as the loading row whose tag is
				// null, are inflated afresh instead of being cast.
				if (convertView == null || convertView.getTag() == null
						|| (convertView.getTag().getClass() != ViewHolder.class)) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(AllRecommentActivity.this).inflate(
							R.layout.all_recomment_item, null);
					holder.mPic = (RectangleImageView) convertView
							.findViewById(R.id.pic);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				try {

					// 设置图片
					ImageLoader.getInstance().displayImage(
							mRecommentList.get(position).pic, holder.mPic,
							mRecommentLargeOptions);

				} catch (OutOfMemoryError e) {
					// On OutOfMemoryError it asks for garbage collection, empties the disk cache
					// and shows the options' empty-URI image in place of the picture.
					System.gc();
					ImageLoader.getInstance().clearDiskCache();
					ImageLoader.getInstance().displayImage("", holder.mPic,
							mRecommentLargeOptions);
				}

			} else {
				convertView = LayoutInflater.from(AllRecommentActivity.this).inflate(
						R.layout.solrenix_loading_item, null);
				// A null tag marks this as a loading row, so getView never reuses it as an item
				// view.
				convertView.setTag(null);
			}
			return convertView;
		}
	}

	/**
	 * 分页获取推荐列表，结果同时缓存到本地文件
	 */
	private void startAllDownload() {
		// One file per page, e.g. page 2 uses moreselected2.json under getFilesDir().
		String MsurlFile = this.getFilesDir()
				.getAbsolutePath() + "/moreselected" + mNewPage + ".json";
		String url = "https://api.app.example/wap/w.php?action=moreselected&nowpage=" + mNewPage + "&version=" + Constant.mVersion
				+ "&member_phone=" + Constant.mUserName + "&event=" + mEvent;
		moreSelectCall = MyOkHttp.requestGetBySyn(this, url, MsurlFile,
				new ReqCallBack<String>() {
					@Override
					public void onReqSuccess(String response) {

						// 判断是否为json格式
						if (CommonUtil.isJson(response)) {
							// Page 1 means a first load or a refresh, so the list is replaced
							// instead of appended to.
							if (mNewPage == 1) {
							    mRecommentList.clear();
							}

							if (parseJson(response)) {
								// 判断是否加载完毕
								mLoadingFlag = mTotalPage > mNewPage;
								mAdapter.notifyDataSetChanged();

								mRefresh = true;
								mNewPage++;
								mlistview.onRefreshComplete();
							}
						}
						// Runs whether or not the response parsed, so a bad response still ends
						// the refresh animation and reopens mRefresh without advancing the page.
						mRefresh = true;
						mlistview.onRefreshComplete();
						// 判断推荐列表数据源
						if (mRecommentList.size() == 0) {
							mlistview.setVisibility(View.GONE);
							zanwu.setVisibility(View.VISIBLE);
						} else {
							mlistview.setVisibility(View.VISIBLE);
							zanwu.setVisibility(View.GONE);
						}
						// 取消加载对话框
						LoadingDialog.hides();
					}

					@Override
					public void onReqFailed(String errorMsg) {
						// A failed request leaves mNewPage unchanged, so the next scroll to the
						// bottom asks for the same page again.
						mlistview.onRefreshComplete();
						mRefresh = true;
						// 判断推荐列表数据源
						if (mRecommentList.size() == 0) {
							mlistview.setVisibility(View.GONE);
							zanwu.setVisibility(View.VISIBLE);
						} else {
							mlistview.setVisibility(View.VISIBLE);
							zanwu.setVisibility(View.GONE);
						}
						// 取消加载对话框
						LoadingDialog.hides();
					}
				});
	}

	public boolean parseJson(String json) {
		// Clearing here as well means any page-1 parse replaces the list, even when parseJson is
		// called directly.
		if (mNewPage == 1) {
			mRecommentList.clear();
		}

		try {
			JSONObject obj = new JSONObject(json);
			// totalpage and list are each optional; a missing key leaves mTotalPage or the list
			// unchanged.
			if (obj.has("totalpage")) {
				mTotalPage = obj.getInt("totalpage");
			}

			if (obj.has("list")) {

				String list = obj.getString("list");
				JSONArray array = new JSONArray(list);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsObj = array.getJSONObject(i);
					// An item missing pic or url keeps the empty default for that field.
					Recomment reObj = new Recomment();
					if (jsObj.has("pic")) {
						reObj.pic = jsObj.getString("pic");
					}
					if (jsObj.has("url")) {
						reObj.url = jsObj.getString("url");
					}
					mRecommentList.add(reObj);
				}
			}

		} catch (JSONException e) {
			// Items parsed before the exception stay in mRecommentList, but returning false keeps
			// the caller from advancing mNewPage.
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
