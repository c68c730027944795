/*
 * Shows the categories passed in under LIST_TAG as tags in a tag view. A tapped tag is handled in
 * one of two ways. A category with mTrue set opens GeneralPurposeSingleActivity with its title and
 * catId. Any other category returns its catId to the caller with RESULT_CODE and closes the
 * screen. Closing, whether through the close view or after a pick, runs the overridden finish,
 * which applies the slide animation.
 */
package com.solrenix.lib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.solrenix.lib.R;
import com.solrenix.lib.ui.ChannelNewPublicFragment2.mSign;
import com.solrenix.lib.ui.bean.Tag;
import com.solrenix.lib.ui.view.TagView;
import com.solrenix.lib_common_ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类
 * 
 */
public class ChannelNewAllClassificationActivity extends BaseActivity {
	private List<Tag> mTags = new ArrayList<Tag>();
	private View mViewClose;
	public final static String LIST_TAG = "com.solrenix.app.AllClassificationActivity.LIST_TAG";
	public final static String CATID_TAG = "com.solrenix.app.AllClassificationActivity.CATID_TAG";
	public final static String TITLE_TAG = "com.solrenix.app.AllClassificationActivity.TITLE_TAG";
	public final static int RESULT_CODE = 1;
	private AllClassificationTag mTagView;
	private List<mSign> list = new ArrayList<mSign>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_all_classification);
		Bundle b = getIntent().getExtras();
		// The launching intent must carry extras that hold the list under LIST_TAG; the tag click
		// handler reads this list by index.
		list = (List<mSign>) b.getSerializable(LIST_TAG);
		init();
	}

	private void init() {
		mViewClose = findViewById(R.id.view_close);
		mViewClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ChannelNewAllClassificationActivity.this.finish();
			}
		});
		mTagView = (AllClassificationTag) findViewById(R.id.tagview);
		mTagView.setOnTagClickListener(new AllClassificationTag.OnTagClickListener() {
			@Override
			public void onTagClick(TagView view, Tag tag) {
				// Each tag id is the index assigned in setUpData, so it selects the matching list
				// entry; for example, the third tag has id 2.
				if (list.get(tag.getId()).mTrue) {
					Intent intent = new Intent(ChannelNewAllClassificationActivity.this, GeneralPurposeSingleActivity.class);
					intent.putExtra(TITLE_TAG, tag.getTitle());
					intent.putExtra(CATID_TAG, list.get(tag.getId()).catId);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					// The caller reads the picked category id from the result under this key.
					intent.putExtra("channelnewpublicfragment2.CATID",list.get(tag.getId()).catId);
					ChannelNewAllClassificationActivity.this.setResult(RESULT_CODE, intent);
					ChannelNewAllClassificationActivity.this.finish();
					ChannelNewAllClassificationActivity.this.overridePendingTransition(R.anim.slide_in_top,R.anim.slide_out_bottom);
				}
			}
		});

		setUpData();
	}

	private void setUpData() {
		mTags.clear();
		for (int i = 0; i < list.size(); i++) {
			Tag tag = new Tag();
			tag.setId(i);
			tag.setChecked(false);
			tag.setTitle(list.get(i).name);
			mTags.add(tag);
		}
		// Clears views from any earlier run, then adds one tag per entry in list order, none of
		// them checked.
		mTagView.removeAllViews();
		mTagView.setTags(mTags, true,this);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
	}

}
