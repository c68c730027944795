/*
 * Shows a channel split into sub-categories as a row of text tabs over a ViewPager. downloadSigns
 * fetches the list, parseSigns turns it into mSigns, and setTabs builds at most MAX_TABS tabs with
 * one child page per tab, selecting the tab whose catId equals mMcid. mSigns also feeds the "more"
 * screen, whose returned catId selects the matching tab in onActivityResult. The constructor
 * writes its values into the arguments so they survive recreation, and onCreate reads them back.
 */
package com.solrenix.lib.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A channel page with sub-categories (xpfx_list): a tab for each of the first 20, each page a
 * ChannelNewPublicChildFragment of that sub-category, and a "more" button that lists all of them
 * in ChannelNewAllClassificationActivity, which answers RESULT_CODE with the tapped tab's catId.
 * The tab whose catId is mcid is selected first.
 */
public class ChannelNewPublicFragment2 extends Fragment {
    /**
     * Request code of the "more" screen; onActivityResult accepts it only together with
     * RESULT_CODE.
     */
    private static final int ALLREQUEST = 0;
    /**
     * Caps the number of tabs and pages; sub-categories after the first 20 have no tab or page
     * here.
     */
    private static final int MAX_TABS = 20;
    private ArrayList<ChannelNewPublicActivity.BottomTag> mBottomTags;
    protected String mName, mCatId, mMcid, mFrom, mEvent, mBrandId, mIllId, mDrugId;
    private final ArrayList<mSign> mSigns = new ArrayList<>();
    private LinearLayout mTabs;
    private ViewPager mViewPager;

    public ChannelNewPublicFragment2() {
    }

    public ChannelNewPublicFragment2(ArrayList<ChannelNewPublicActivity.BottomTag> bottomTags, String name, String catId, String mcid,
                                     String from, String event, String brandId, String illId, String drugId) {
        mBottomTags = bottomTags;
        mName = name;
        mCatId = catId;
        mMcid = mcid;
        mFrom = from;
        mEvent = event;
        mBrandId = brandId;
        mIllId = illId;
        mDrugId = drugId;
        // Every constructor value also goes into the arguments. After recreation through the empty
        // constructor the fields are lost, while the arguments are restored.
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("catId", catId);
        args.putString("mcid", mcid);
        args.putString("from", from);
        args.putString("event", event);
        args.putString("brandId", brandId);
        args.putString("illId", illId);
        args.putString("drugId", drugId);
        args.putSerializable("bottomTags", bottomTags);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Each string read falls back to the field, so a missing key keeps what the
            // constructor set. bottomTags has no fallback and becomes null when the key is absent.
            mName = args.getString("name", mName);
            mCatId = args.getString("catId", mCatId);
            mMcid = args.getString("mcid", mMcid);
            mFrom = args.getString("from", mFrom);
            mEvent = args.getString("event", mEvent);
            mBrandId = args.getString("brandId", mBrandId);
            mIllId = args.getString("illId", mIllId);
            mDrugId = args.getString("drugId", mDrugId);
            mBottomTags = (ArrayList<ChannelNewPublicActivity.BottomTag>) args.getSerializable("bottomTags");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channelnew_fragment2, container, false);
        mTabs = (LinearLayout) view.findViewById(R.id.mRadioGroup_content);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        view.findViewById(R.id.ll_more_columns).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChannelNewAllClassificationActivity.class);
                // The whole mSigns list is passed, including entries past the tabs, which works
                // because mSign is Serializable.
                intent.putExtra(ChannelNewAllClassificationActivity.LIST_TAG, mSigns);
                startActivityForResult(intent, ALLREQUEST);
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
            }
        });
        addBottomTags((LinearLayout) view.findViewById(R.id.ll_bottom_tags));
        downloadSigns();
        return view;
    }

    protected void addBottomTags(LinearLayout bar) {
        if (mBottomTags != null) {
            for (ChannelNewPublicActivity.BottomTag tag : mBottomTags) {
                ChannelNewPublicFragment1.addBottomTag(this, bar, tag.name, tag.link);
            }
        }
    }

    /**
     * The sub-categories of mCatId.
     */
    protected String signsUrl() {
        // Each value goes through Uri.encode, so characters such as & or = stay inside their own
        // parameter instead of splitting the query.
        return "https://api.host.example/wap/w.php?action=xpfx_list&channel_id=" + Uri.encode(mCatId) + "&member_phone="
                + Uri.encode(Constant.mUserName) + "&version=" + Uri.encode(Constant.mVersion) + "&from=" + Uri.encode(mFrom)
                + "&drug_id=" + Uri.encode(mDrugId) + "&brand_id=" + Uri.encode(mBrandId) + "&ill_id=" + Uri.encode(mIllId);
    }

    private void downloadSigns() {
        MyOkHttp.requestGetBySyn(getActivity(), signsUrl(), "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The result is used only when it is JSON and the fragment is still attached,
                // because setTabs needs the activity and the child fragment manager. A reply that
                // arrives after removal is dropped.
                if (CommonUtil.isJson(result) && isAdded()) {
                    parseSigns(result);
                    setTabs();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }

    private void parseSigns(String result) {
        mSigns.clear();
        try {
            JSONArray list = new JSONObject(result).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject obj = list.getJSONObject(i);
                mSign sign = new mSign();
                // tag_position keeps the sub-category's index in the full list, which for the
                // first 20 equals its tab and page index.
                sign.tag_position = i;
                // Signs past the tabs open on their own screen from the "more" list.
                sign.mTrue = i >= MAX_TABS;
                sign.name = obj.optString("name");
                sign.catId = obj.optString("cate_id");
                sign.type = obj.optString("type");
                mSigns.add(sign);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setTabs() {
        mTabs.removeAllViews();
        // count is the number of tabs and pages. For example, 25 sub-categories give 20, 8 give 8,
        // and an empty list gives an empty pager.
        final int count = Math.min(mSigns.size(), MAX_TABS);
        int selected = 0;
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getActivity());
            tab.setText(mSigns.get(i).name);
            tab.setPadding(24, 16, 24, 16);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position, false);
                }
            });
            mTabs.addView(tab);
            // If several tabs match mMcid the last one wins; if none matches, the first tab is
            // selected.
            if (TextUtils.equals(mSigns.get(i).catId, mMcid)) {
                selected = i;
            }
        }
        // getItem builds each page from mSigns by position, passing the sub-category together with
        // the channel's source, event and ids. The adapter runs on the child fragment manager, so
        // the pages belong to this fragment.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putString("name", mSigns.get(position).name);
                args.putString("catId", mSigns.get(position).catId);
                args.putString("type", mSigns.get(position).type);
                args.putString("mFrom", mFrom);
                args.putString("event", mEvent);
                args.putString("brandId", mBrandId);
                args.putString("illId", mIllId);
                args.putString("drugId", mDrugId);
                ChannelNewPublicChildFragment fragment = new ChannelNewPublicChildFragment();
                fragment.setArguments(args);
                return fragment;
            }
        });
        // The listener keeps the tab colours in step with both swipes and tab taps.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The pager moves to the chosen page without animation, and the tab is coloured directly
        // because selecting the page already shown (tab 0) fires no page-selected event.
        mViewPager.setCurrentItem(selected, false);
        selectTab(selected);
    }

    private void selectTab(int position) {
        // The loop walks the tab views rather than mSigns, so it covers exactly the tabs built,
        // never more than MAX_TABS.
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(getResources().getColor(i == position ? R.color.primary_green : R.color.tv333));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data must be non-null. A catId with no tab, such as one past MAX_TABS, leaves the page
        // unchanged.
        if (requestCode == ALLREQUEST && resultCode == ChannelNewAllClassificationActivity.RESULT_CODE && data != null) {
            String catId = data.getStringExtra("channelnewpublicfragment2.CATID");
            // The loop runs over the tabs built, so index i is valid for both mSigns and the
            // pager.
            for (int i = 0; i < mTabs.getChildCount(); i++) {
                if (TextUtils.equals(catId, mSigns.get(i).catId)) {
                    mViewPager.setCurrentItem(i, false);
                }
            }
        }
    }

    /**
     * One sub-category: its tab position, name and catId, its content type, and mTrue when it
     * has no tab of its own.
     */
    public static class mSign implements Serializable {
        /**
         * Index in the full sub-category list, set by parseSigns.
         */
        int tag_position;
        public String name = "";
        public String catId = "";
        /**
         * Starts true; parseSigns sets it false for signs within the first MAX_TABS.
         */
        boolean mTrue = true;
        public String type = "";
    }
}
