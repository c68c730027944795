/*
 * Shows a two-column grid of brand tiles and opens a tile's url with its title when it is tapped.
 * Each tile is an image with a "+point" label that shows only when the point is positive.
 * onCreateView inflates the layout. onActivityCreated builds the shared image options and then
 * calls init, which sizes the tiles from the screen width, wires the click handler and attaches
 * the adapter. refreshData swaps in a new Disease list and redraws, so it works only after init
 * has created the adapter. The adapter and the click handler both read mBrandList by position.
 */
package com.solrenix.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

import java.util.ArrayList;

/**
 * 品牌区fragment
 * 
 * 
 */
public class BrandFragment extends Fragment {

	private GridView mGridView;
	private Activity mActivity;
	private BrandGridAdapter adapter;
	/**
	 * Replaced as a whole by refreshData; getCount, getView and the click handler read this field
	 * each time, so a new list shows on the next redraw.
	 */
	private ArrayList<Disease> mBrandList = new ArrayList<Disease>();
	private ArrayList<Point> mBrandPointList = new ArrayList<Point>();
	/**
	 * Tile width in pixels, computed once in init; each tile's height is two thirds of it.
	 */
	private int itemWidth;
	private DisplayImageOptions mOptions;

	public BrandFragment() {
		super();
	}

	public BrandFragment(Activity activity) {
		super();
		mActivity = activity;
	}

	public class Disease {
		public String pic = "";
		public String big_pic = "";
		public String url = "";
		public String title = "";
		public int point = 0;
	}

	public class Point {
		public String url = "";
		public int point = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// Memory and disk caching with no scaling, decoded as RGB_565 (2 bytes per pixel instead
		// of 4); both displayImage calls in getView pass these options.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Runs after the options exist and after onCreateView, because init calls getView() and
		// the adapter uses mOptions.
		init();
	}

	private void init() {
		// Two columns with three 12dp gaps (left, middle, right). For example, a 1080px screen at
		// density 3 gives 12dp = 36px, so (1080 - 108) / 2 = 486px per item. This needs mActivity,
		// which falls back to the host activity when the Activity constructor was not used.
		if (mActivity == null) {
			mActivity = getActivity();
		}
		itemWidth = (getScreenWidth(mActivity) - YDDisplayHelper
				.dp2px(12.0f) * 3) / 2;
		mGridView = (GridView) getView().findViewById(R.id.gv_product);
		mGridView.setFocusable(false);
		adapter = new BrandGridAdapter();
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				try {
					// A position past the end of the current list is ignored, and any exception
					// from opening the url is printed rather than thrown.
					if (position < mBrandList.size()) {
						RouteUtil.openUrl(getActivity(),mBrandList.get(position).url,mBrandList.get(position).title);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		mGridView.setAdapter(adapter);
	}

	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context context) {
		// Width in pixels of the default display, which init uses to size the tiles.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}

	private class BrandGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mBrandList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself, not the Disease; the click handler and getView look the
			// item up in mBrandList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			Holder holder;
			// A recycled view is reused only when its tag is exactly a Holder; otherwise a fresh
			// item is inflated and its three child views are cached in a new Holder.
			if (view != null && view.getTag() != null
					&& view.getTag().getClass() == Holder.class) {
				holder = (Holder) view.getTag();
			} else {
				// Inflated without a parent, so the layout params are set explicitly below.
				view = LayoutInflater.from(mActivity).inflate(
						R.layout.fragment_brand_gridview_item, null);
				holder = new Holder();
				holder.img = (ImageView) view.findViewById(R.id.gridview_img);
				holder.text = (TextView) view
						.findViewById(R.id.brand_red_text);
				holder.dark = view.findViewById(R.id.dark_view);
				view.setTag(holder);
			}

			// Set on every bind; for a 486px width this gives a 486 x 324 tile.
			view.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
					(int) (itemWidth * 0.6666667f)));
			// A position past the list end hides all three child views.
			if (position >= mBrandList.size()) {
				holder.img.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
				holder.dark.setVisibility(View.GONE);
			} else {
				holder.img.setVisibility(View.VISIBLE);
				holder.dark.setVisibility(View.VISIBLE);
				try {
					ImageLoader.getInstance().displayImage(
							mBrandList.get(position).pic, holder.img,
							mOptions);
				} catch (OutOfMemoryError e) {
					System.gc();
					ImageLoader.getInstance().clearDiskCache();
					ImageLoader.getInstance().displayImage("", holder.img,
							mOptions);
				}
				// The label shows "+N" only for a positive point, for example point 5 shows "+5".
				// Zero or a negative value hides it, which also resets a reused view.
				if (!TextUtils.isEmpty("" + mBrandList.get(position).point)
						&& mBrandList.get(position).point > 0) {
					holder.text.setVisibility(View.VISIBLE);
					holder.text.setText("+"
							+ mBrandList.get(position).point);
				} else {
					holder.text.setVisibility(View.GONE);
				}
			}
			return view;
		}
	}

	public void refreshData(ArrayList<Disease> brandList) {
		// Keeps the caller's list itself and needs the adapter from init, so call it only after
		// onActivityCreated.
		mBrandList = brandList;
		adapter.notifyDataSetChanged();
	}

	public void refreshPointData(ArrayList<Point> brandPointList) {
		mBrandPointList = brandPointList;
	}

	/**
	 * Cached child views of one grid item, stored as that item's tag.
	 */
	private static class Holder {
		ImageView img = null;
		TextView text = null;
		View dark = null;
	}

}
