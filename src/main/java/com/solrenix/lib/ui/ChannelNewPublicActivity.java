/*
 * Shows a category channel as a scrollable row of tag buttons above a ViewPager, with one page for
 * each entry in mTagsList. onCreate reads the category id, the title and the optional brand,
 * illness, drug, source and event values from the Intent. init then takes one of two paths. If the
 * category id matches a tag already in the list, it builds the button row at once. Otherwise it
 * shows a loading view and fetches the sub-category list over HTTP; a JSON reply replaces the list
 * with a single tag for the current category, and any other outcome shows an empty page. Button
 * taps and pager swipes (through selectTab) keep the highlighted button, the row's scroll offset
 * and the current page in step, all indexed by position in mTagsList.
 */
package com.solrenix.lib.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.ui.view.ColumnHorizontalScrollView;
import com.solrenix.lib_common_ui.BaseActivity;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelNewPublicActivity extends BaseActivity {

	private View mBackView;//加载成功页面的返回级别
	private View mBackView_one;//加载第一次的头解导航
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;//二级菜单的滑动区域
	private ViewPager mViewPager;
	private NewsFragmentPagerAdapter mAdapter;
	private LinearLayout ll_label;//头解二级菜单按钮的区域
	private LinearLayout mRadioGroup_content;//二级分类的按钮区域
	private RelativeLayout rl_column;//头解二级分类的按钮区域
	private RelativeLayout toolsTop;//二级加载成功的头解
	private RelativeLayout toolsTop_one;//二级未加载头解
	/**
	 * Set by the search in onCreate; init uses it to decide whether the tag row is built now or
	 * the sub-categories are downloaded first.
	 */
	private boolean bln_IsBreak = false;//是否含有二级tag
	/**
	 * Shared by the button row, selectTab and the adapter: button i, page i and mTagsList.get(i)
	 * all describe the same tag, so the list must not change without rebuilding both.
	 */
	private ArrayList<Tag> mTagsList = new ArrayList<Tag>();//主tag的数据源
	private int mScreenWidth = 0;//屏幕宽度
	private int columnSelectIndex = 0;//主tag当前选中按钮的下标
	private TextView mTvTitle_one;//未加载的二级标题
	private RelativeLayout rl_load_first;//二级加载框
	private RelativeLayout zanwu;//空白页
	private int totalWidth = 0;//二级分类主tag的总共宽度
	protected FragmentManager fm;
	private int mTotalWidth;
	private int mLastPosition;
	private String mTitle = "";//头解的名称
	private String mCid = "";//分类的id
	private String mMcid ="";
	private int mTotal;
	private String mFrom = "";
	private String mJson = "";
	/**
	 * Intent extra keys for the category, brand, illness, drug and related ids passed to this
	 * screen.
	 */
	public static final String CID = "com.solrenix.newapp.generalpurposeallactivity.CID";
	public static final String BRANDID = "com.solrenix.newapp.generalpurposeallactivity.BRANDID";
	public static final String ILLID = "com.solrenix.newapp.generalpurposeallactivity.ILLID";
	public static final String DRUGID = "com.solrenix.newapp.generalpurposeallactivity.DRUGID";
	public static final String MCID = "com.solrenix.newapp.generalpurposeallactivity.MCID";
	public static final String CATID = "com.solrenix.newapp.generalpurposeallactivity.CATID";

	private int mSelectedTagPosition = 0;//主tag被选中的下标

	/**
	 * Sub-categories filled by parseSecondTagsJson; here only their count is read, to choose the
	 * fragment type for the single downloaded tag.
	 */
	private ArrayList<mSign> mSigns=new ArrayList<mSign>();
	/**
	 * Handle to the sub-category request, kept so onDestroy can cancel it.
	 */
	private Call mListCall;
	/**
	 * parseJson sets this to true once any tag has a bottom entry, and only ever sets it to true.
	 */
	private boolean mHaveBottom=false;
	/**
	 * Category id of the last selected tag that had bottom entries; selectTab leaves it unchanged
	 * when the selected tag has none.
	 */
	public String mFristCatId ="";
	private String mBrandId;
	private String mIllID;
	private String mDrugId;
	private String mEvent="";
	/**
	 * One entry of a tag's "buttom" array, filled by parseJson; fields missing from the JSON keep
	 * their defaults (empty strings, 0).
	 */
	public static class BottomTag implements Serializable {
		String name = "";//名字
		int botton_id;//编号
		String drug_id = "";//药id
		String drug_name = "";//药名
		int mode;//动作
		String link="";//链接
		String pic="";
	}
	//主Tag实体类用来接收子类tag的集合
	public static class Tag implements Serializable {
		String name = "";//名字
		String catId = "";//catid
		String red = "";//是否含有红点
		/**
		 * True gives the tag a ChannelNewPublicFragment2 page and false a
		 * ChannelNewPublicFragment1 page; parseJson keeps the default true when "ishavechild" is
		 * missing.
		 */
		boolean mTrue = true;
		ArrayList<BottomTag> mBottomTagsList = new ArrayList<BottomTag>();
	}
	/**
	 * The screen width and the adapter are set before init, because init can reach initFragment,
	 * directly or from the download callback, and initFragment needs mAdapter; setMainTag also
	 * passes mScreenWidth on to the scroll view.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_channel_new_public);

		{
			mTitle = getIntent().getStringExtra("com.solrenix.app.webactivity.titleid");//获取标题
			mCid = getIntent().getStringExtra(CID);//获取分类id
			mMcid = getIntent().getStringExtra(MCID);//获取分类id

			// mFrom keeps "" unless the extra is non-empty, whereas mEvent below keeps "" only
			// when the extra is absent, so an empty event extra is stored as it is.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("com.solrenix.app.webactivity.fromid"))) {
				mFrom = getIntent().getStringExtra("com.solrenix.app.webactivity.fromid");
			}

			if (getIntent().getStringExtra("com.solrenix.newapp.WebActivity.EVENT") != null) {
				mEvent = getIntent().getStringExtra("com.solrenix.newapp.WebActivity.EVENT");
			}

			// Missing brand, illness and drug ids become "0", so the request URL always carries a
			// value for each.
			if (getIntent().getStringExtra(BRANDID) != null) {
				mBrandId = getIntent().getStringExtra(BRANDID);
			}else
			{
				mBrandId = "0";
			}
			if (getIntent().getStringExtra(ILLID) != null) {
				mIllID = getIntent().getStringExtra(ILLID);
			}else
			{
				mIllID = "0";
			}
			if (getIntent().getStringExtra(DRUGID) != null) {
				mDrugId = getIntent().getStringExtra(DRUGID);
			}else
			{
				mDrugId = "0";
			}

		}
		//查看传入的act中的id对应的分类id是否存在于主Tag的列表中如果存在的话记录在上面。并且显示二级分类。
		//不存在话执行else中代码。显示全部推荐的效果，并且将未加载的头解显示出来。
		for (int i = 0; i < mTagsList.size(); i++) {
			// A matching catId records the index and stops the search, and each mismatch resets
			// the flag, so it ends true only on a match. With an empty list the loop never runs
			// and bln_IsBreak stays false, which sends init down the download path.
			if (TextUtils.equals(mCid, mTagsList.get(i).catId)) {
				mSelectedTagPosition = i;
				bln_IsBreak = true;
				break;
			} else {
				bln_IsBreak = false;
			}
		}
		//得到屏幕的相关属性
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		fm = getSupportFragmentManager();
		mAdapter = new NewsFragmentPagerAdapter(fm);
		init();
	}

	//解析json
	protected void parseJson(String strResult) {
		// Appends to mTagsList without clearing it, one Tag per "list" entry, and collects any
		// "buttom" entries into that tag's mBottomTagsList. A JSONException stops parsing: tags
		// added before it stay in the list, and the tag being parsed is dropped.
		try {
			JSONObject jsonObject = new JSONObject(strResult);

			if (jsonObject.has("list")) {//是否有list数组
				String str = jsonObject.getString("list");
				JSONArray jsonArray1 = new JSONArray(str);
				//循环遍历list，得到每一个分类的所有属性值
				for (int j = 0; j < jsonArray1.length(); j++) {
					jsonObject = jsonArray1.getJSONObject(j);
					Tag tag = new Tag();
					//判断是否含有二级分类
					if (jsonObject.has("ishavechild")) {
						String child = jsonObject.getString("ishavechild");
						// Any value other than "1", such as "0", marks the tag as having no
						// sub-categories.
						if (TextUtils.equals(child, "1")) {
							tag.mTrue = true;
						} else {
							tag.mTrue = false;
						}
					}
					//分类 名称
					if (jsonObject.has("title")) {
						tag.name = jsonObject.getString("title");
					}
					//分类 id
					if (jsonObject.has("category_id")) {
						tag.catId = jsonObject.getString("category_id");
					}
					//是否含有红点
					if (jsonObject.has("red")) {
						tag.red = jsonObject.getString("red");
					}
					//底部广告
					if (jsonObject.has("buttom")) {
						String bottom = jsonObject.getString("buttom");
						JSONArray array = new JSONArray(bottom);
						//逐个遍历
						for (int i = 0; i < array.length(); i++) {

							JSONObject ojb = array.getJSONObject(i);
							BottomTag bottomTag = new BottomTag();
							//底部广名称
							if (ojb.has("title")) {
								bottomTag.name = ojb.getString("title");
							}
							//底部的广告编号
							if (ojb.has("botton_id")) {
								bottomTag.botton_id = ojb.getInt("botton_id");
							}
							//底部广告对应药id
							if (ojb.has("drug_id")) {
								bottomTag.drug_id = ojb.getString("drug_id");
							}
							//底部广告对应药名
							if (ojb.has("drug_name")) {
								bottomTag.drug_name = ojb.getString("drug_name");
							}
							//动作
							if (ojb.has("mode")) {
								bottomTag.mode = ojb.getInt("mode");
							}
							if(ojb.has("link")){
								bottomTag.link = ojb.getString("link");
							}
							if(ojb.has("img_url")){
								bottomTag.pic = ojb.getString("img_url");
							}
							tag.mBottomTagsList.add(bottomTag);
							mHaveBottom=true;
						}
					}
					mTagsList.add(tag);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Message what 1 selects mSelectedTagPosition and then clears every pending callback and
	 * message on this handler, so queued repeats are dropped; other what values are ignored.
	 */
	private Handler mTimersHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					selectTab(mSelectedTagPosition);
					mTimersHandler.removeCallbacksAndMessages(null);
					break;
				default:
					break;
			}
		}

		;
	};

	//初始化界面
	private void init() {
		toolsTop_one = (RelativeLayout) findViewById(R.id.toolsTop_one);
		toolsTop = (RelativeLayout) findViewById(R.id.toolsTop);
		mTvTitle_one = (TextView) findViewById(R.id.titlename_one);
		mBackView_one = findViewById(R.id.arrow_view_one);
		mBackView = findViewById(R.id.arrow_view);
		mBackView_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);

		ll_label = (LinearLayout) findViewById(R.id.ll_label);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);

		mViewPager = (ViewPager) findViewById(R.id.mViewPager);

		zanwu = (RelativeLayout) findViewById(R.id.zanwu_first);

		rl_load_first = (RelativeLayout) findViewById(R.id.rl_load_first);

		//二级是否含有标签来进行界面加载
		if (bln_IsBreak) {
			// The tag is already known: show the loaded header and build the row and the pager
			// now.
			toolsTop.setVisibility(ViewGroup.VISIBLE);
            toolsTop_one.setVisibility(ViewGroup.GONE);
			setTagView();
		} else {
			// The tag is unknown: show the loading box and the plain header with the title until
			// DownloadSecondTags replies.
			rl_load_first.setVisibility(ViewGroup.VISIBLE);
			toolsTop.setVisibility(ViewGroup.INVISIBLE);
			toolsTop_one.setVisibility(ViewGroup.VISIBLE);
			mTvTitle_one.setText(mTitle);
			DownloadSecondTags();
		}
	}

	/**
	 * Requests the sub-categories for mCid, passing the user, version, source and the brand,
	 * illness and drug ids through Uri.encode so that spaces, & and other reserved characters do
	 * not break the query.
	 */
	private void DownloadSecondTags(){

		//加载子分类
		String username=Constant.mUserName;
		String version=Constant.mVersion;
		String mSavePath = getFilesDir().getAbsolutePath();
		mListCall= MyOkHttp.requestGetBySyn(ChannelNewPublicActivity.this, "https://api.host.example/wap/w.php?action=xpfx_list&channel_id=" + Uri.encode(mCid) + "&member_phone="+ Uri.encode(Constant.mUserName) + "&version=" + Uri.encode(Constant.mVersion) + "&from="+Uri.encode(mFrom)+"&drug_id="+Uri.encode(mDrugId)+"&brand_id="+Uri.encode(mBrandId)+"&ill_id="+Uri.encode(mIllID), "", new ReqCallBack<String>() {
			@Override
			public void onReqSuccess(String result) {
				// A JSON reply replaces whatever mTagsList held with one tag for the current
				// category, so the pager gets exactly one page; that page uses
				// ChannelNewPublicFragment2 only when at least one sub-category was parsed. A
				// non-JSON reply is handled like a failure.
				if(CommonUtil.isJson(result)){
				parseSecondTagsJson(result);
				mTagsList.clear();
				Tag tag = new Tag();
				tag.name = mTitle;
				tag.catId = mCid;
				tag.red = "0";
				if (mSigns.size()>0) {
					tag.mTrue = true;
				} else {
					tag.mTrue = false;
				}
				mTagsList.add(tag);
				// The adapter is attached only after the list is rebuilt, because getCount reads
				// mTagsList directly.
				initFragment();

				rl_load_first.setVisibility(ViewGroup.GONE);}
				else {
					rl_load_first.setVisibility(ViewGroup.GONE);
					zanwu.setVisibility(ViewGroup.VISIBLE);
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
				// A failed request hides the loading box and shows the empty page, leaving the
				// pager without an adapter.
				rl_load_first.setVisibility(ViewGroup.GONE);
				zanwu.setVisibility(ViewGroup.VISIBLE);
			}
		});
	}

	/**
	 * Rebuilds mSigns from the reply's "list" array and records each entry's index in
	 * tag_position; a JSONException ends parsing and keeps the entries read so far.
	 */
	protected void parseSecondTagsJson(String strResult) {
		if (mSigns.size()>0) {
			mSigns.clear();
		}

		try {
			JSONObject jsonObject = new JSONObject(strResult);
			if (jsonObject.has("list")) {//是否有list数组
				String str = jsonObject.getString("list");
				JSONArray jsonArray1 = new JSONArray(str);
				//循环遍历list，得到每一个分类的所有属性值
				for (int j = 0; j < jsonArray1.length(); j++) {
					jsonObject = jsonArray1.getJSONObject(j);
					mSign sign = new mSign();
					sign.tag_position = j;
					// Entries 0 to 19 get mTrue false, and from index 20 on the default true is
					// kept; a 25-item list has five entries with mTrue true.
					if (j<20) {
						sign.mTrue = false;
					}
					//分类 名称
					if (jsonObject.has("name")) {
						sign.name = jsonObject.getString("name");
					}
					//分类 id
					if (jsonObject.has("cate_id")) {
						sign.catId = jsonObject.getString("cate_id");
					}
					if (jsonObject.has("type")) {
						sign.type = jsonObject.getString("type");
					}
					mSigns.add(sign);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Used when the tag is already in mTagsList: it builds the buttons first, then attaches the
	 * pager adapter.
	 */
	private void setTagView() {//设置tag
		setMainTag();
		initFragment();
	}
//设置主tag的按钮属性。
	private void setMainTag() {
		// Old buttons are cleared so a rebuild starts from an empty row. Button i is added at
		// index i, so child index, view id and list index all match.
		mRadioGroup_content.removeAllViews();
		int count = mTagsList.size();
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, null, null, null, rl_column);

		for (int i = 0; i < count; i++) {
			//为每一个分类创建一个按钮
			int letterOrDigitCou=getLetterOrDigitCount(mTagsList.get(i).name);
			// ASCII letters and digits count as half a wide character. With dp2px(15) = 45 and
			// dp2px(12) = 36, "ABC药" (length 4, three ASCII characters) gives 45 × (1 + 1.5) + 72
			// = 184.5, which the int cast truncates to 184.
			int AllCount = (int) (YDDisplayHelper.dp2px(15.0f) * (mTagsList.get(i).name.length() - letterOrDigitCou + letterOrDigitCou / 2.0f) + YDDisplayHelper.dp2px(12.0f) * 2);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					AllCount,
					LinearLayout.LayoutParams.MATCH_PARENT);
			View view = getLayoutInflater().inflate(
					R.layout.main_tag_item,null);
			RelativeLayout rl_maintag = (RelativeLayout) view
					.findViewById(R.id.rl_main_tag);
			TextView textView = (TextView) view.findViewById(R.id.tv_maintagname);
			View underLine = view.findViewById(R.id.view_mainunderline);
			ImageView imageView = (ImageView) view.findViewById(R.id.red);
			underLine.setVisibility(View.INVISIBLE);
			rl_maintag.setPadding(0, 0, 0, 0);
			// The root and its text both get id i; the click handler compares root ids to find the
			// tapped button.
			textView.setId(i);
			view.setId(i);
			//按钮的名字
			textView.setText(mTagsList.get(i).name);

			//是否含有红点。
			if (TextUtils.equals(mTagsList.get(i).red, "1")) {
				// Only a red value of exactly "1" shows the dot.
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}

			textView.setTextColor(getResources().getColorStateList(
					R.color.top_label_scroll_text_color));
			//判断是否为选中的按钮如果是的话进行相关的强调处理。
			if (mSelectedTagPosition == i && count > 0) {
				// Pre-selects the button at mSelectedTagPosition before the posted selectTab runs.
				view.setSelected(true);
				underLine.setVisibility(View.VISIBLE);
			}
			//设置响应
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap only restyles the buttons and switches the page without animation. The
					// row scroll and mFristCatId are updated when the page change reaches
					// onPageSelected and then selectTab. With a single button nothing changes.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View openView = mRadioGroup_content.getChildAt(i);
						View uv = openView.findViewById(R.id.view_mainunderline);
						//分类选中的效果
						if (mRadioGroup_content.getChildCount() > 1) {
							if (openView.getId() != v.getId()) {
								openView.setSelected(false);
								uv.setVisibility(View.GONE);
							} else {
								openView.setSelected(true);
								uv.setVisibility(View.VISIBLE);
								mViewPager.setCurrentItem(i, false);
							}
						}
					}
				}
			});
			mRadioGroup_content.addView(view, i, params);
		}

		// Posted to the row's queue, so selectTab runs after this method returns and after the new
		// buttons are in place, since it reads their left edges.
		mRadioGroup_content.post(new Runnable() {

			@Override
			public void run() {
				selectTab(mSelectedTagPosition);
			}
		});
	}


	/**
	 * 选择的Tag
	 */
	private void selectTab(int tab_postion) {
		// Scrolls so that the button before the chosen one sits at the left edge, keeping one
		// neighbour visible: choosing 3 scrolls to button 2's left, and choosing 0 scrolls to
		// button 0's. tab_postion must index an existing button, because getChildAt returns null
		// otherwise.
		columnSelectIndex = tab_postion;
		if (tab_postion > 0) {
			View child = mRadioGroup_content.getChildAt(tab_postion - 1);
			int left = child.getLeft();
			mColumnHorizontalScrollView.scrollTo(left, 0);
		} else {
			View child = mRadioGroup_content.getChildAt(tab_postion);
			int left = child.getLeft();
			mColumnHorizontalScrollView.scrollTo(left, 0);
		}
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(i);
			View underLine = checkView.findViewById(R.id.view_mainunderline);
			// The selection, the page, mLastPosition and mFristCatId are updated only when the row
			// has more than one button.
			if (mRadioGroup_content.getChildCount() > 1) {
				if (checkView != mRadioGroup_content.getChildAt(tab_postion)) {
					checkView.setSelected(false);
					underLine.setVisibility(View.GONE);
				} else {
					checkView.setSelected(true);
					underLine.setVisibility(View.VISIBLE);
					mViewPager.setCurrentItem(i, false);
					mLastPosition = tab_postion;
					if (mTagsList.get(tab_postion).mBottomTagsList.size()>0) {
					mFristCatId = mTagsList.get(tab_postion).catId;
					}
				}
			}
		}

	}

	//viewpager的滑动监听
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		// Keeps the tab row in step when the user swipes between pages; the other two callbacks do
		// nothing.
		@Override
		public void onPageSelected(int position) {

			selectTab(position);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	//fragmentadpter来所有的viewpager中的切换界面
	public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

		private FragmentManager fm;

		public NewsFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		/**
		 * Reads the live mTagsList, so the list must be filled before setAdapter, and any later
		 * change must be followed by notifyDataSetChanged.
		 */
		@Override
		public int getCount() {
			return mTagsList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Tags with sub-categories get a ChannelNewPublicFragment2 built from constructor
			// arguments. Other tags get a ChannelNewPublicFragment1, with the name and catId also
			// put in its arguments Bundle.
			if (mTagsList.get(position).mTrue) {
				ChannelNewPublicFragment2 f = new ChannelNewPublicFragment2(mTagsList.get(position).mBottomTagsList, mTagsList.get(position).name, mTagsList.get(position).catId,mMcid,mFrom,mEvent,mBrandId,mIllID,mDrugId);
				return f;
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("name", mTagsList.get(position).name);
				bundle.putString("catId", mTagsList.get(position).catId);
				ChannelNewPublicFragment1 f = new ChannelNewPublicFragment1(mTagsList.get(position).mBottomTagsList,mFrom,position,mEvent);
				f.setArguments(bundle);
				return f;
			}

		}


		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE reports every page as gone, so notifyDataSetChanged makes the pager
			// destroy and re-instantiate its current pages.
			return POSITION_NONE;
		}
	}

	private void initFragment() {
		// Keeps up to three pages on each side of the current one alive, so moving between nearby
		// tags does not recreate their fragments.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(pageListener);
	}
    @Override
    protected void onDestroy() {
        // Cancels the sub-category request if one was started.
        if (mListCall != null) {
            mListCall.cancel();
        }
        finish();
        super.onDestroy();
    }

	//实体类继承与序列化对象
	public static class mSign implements Serializable {
		/**
		 * Index of the entry in the reply's list; mTrue below is false for the first 20 entries.
		 */
		int  tag_position;
		public String name="";
		public String catId="";
		boolean mTrue = true;
		public String type="";
	}

	//计算字符串中包含的数字和字符的个数
	public int getLetterOrDigitCount(String str) {
		// Tests one UTF-16 char at a time against ASCII letters and digits only, so full-width
		// digits and accented letters are not counted; "A1药品" gives 2. str must not be null.
		int count = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);

			String temp = c + "";
			if (temp.matches("^[a-zA-Z0-9]+$")) { //判断字符是否在a~z,A~Z,0~9之内
				count++;
			}
		}
		return count;
	}
}
