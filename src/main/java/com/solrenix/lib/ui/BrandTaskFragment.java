/*
 * Shows one task category as a single, always-expanded group in an ExpandableListView, used as one
 * page of a category pager. The arguments give the activity id, source and category. The group's
 * rows, page counter and refresh state live in mGroup, which BrandTaskZoneListActivity.loadPage
 * fills and updates. Tapping the footer row loads the next page, and tapping a task opens speaking
 * practice or its URL. A changed speaking result clears the group and reloads it from page one.
 */
package com.solrenix.lib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.ui.speak.SolreNixSpeakActivity;

import java.util.ArrayList;

/**
 * 品牌任务（横排）的一个分类页：该分类的任务，按页加载
 */
public class BrandTaskFragment extends Fragment {

    private String mActId = "", mFrom = "";
    private CatesBean mGroup = new CatesBean();
    private ArrayList<CatesBean> mGroups = new ArrayList<>();
    private BrandTaskZoneAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand_task, container, false);
        Bundle args = getArguments();
        mActId = args.getString("active_id");
        mFrom = args.getString("from");
        mGroup.setName(args.getString("name"));
        // catId must be a decimal integer string; it becomes the group type that loadPage sends as
        // the type parameter.
        mGroup.setType(Integer.parseInt(args.getString("catId")));
        // The adapter gets a one-element list, so the group position is always 0 and mGroup is the
        // only group the listeners handle.
        mGroups.clear();
        mGroups.add(mGroup);
        final ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.elv_brand_task);
        mAdapter = new BrandTaskZoneAdapter(getActivity(), mGroups);
        listView.setAdapter(mAdapter);
        listView.expandGroup(0);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so the single group cannot be collapsed.
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A child index at or past the loaded rows is the footer row, which asks loadPage
                // for the next page; loadPage ignores the request unless the group is waiting.
                if (childPosition >= mGroup.getList().size()) {
                    BrandTaskZoneListActivity.loadPage(getActivity(), mActId, mFrom, mGroup, mAdapter);
                } else {
                    Intent speak = BrandTaskZoneListActivity.speakIntent(getActivity(), mGroup, childPosition, mFrom);
                    if (speak != null) {
                        startActivityForResult(speak, BrandTaskZoneListActivity.REQUEST_SPEAK);
                    } else {
                        RouteUtil.openUrl(getActivity(), mGroup.getList().get(childPosition).getUrl(), mGroup.getList().get(childPosition).getContent_title());
                    }
                }
                return true;
            }
        });
        // Only an empty group triggers the first load. mGroup outlives the view, so a recreated
        // view over rows already held does not load page one again.
        if (mGroup.getList().isEmpty()) {
            BrandTaskZoneListActivity.loadPage(getActivity(), mActId, mFrom, mGroup, mAdapter);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 口语成绩有更新时从第一页重新加载
        if (requestCode == BrandTaskZoneListActivity.REQUEST_SPEAK && resultCode == SolreNixSpeakActivity.RESULT_SPEAK) {
            // Clearing the rows, resetting the page to 1 and forcing waiteRefreshing are all
            // needed, because loadPage appends, requests the current page and returns early in any
            // other state.
            mGroup.getList().clear();
            mGroup.setCurrentPage(1);
            mGroup.refreshType = BrandTaskZoneListActivity.RefreshType.waiteRefreshing;
            BrandTaskZoneListActivity.loadPage(getActivity(), mActId, mFrom, mGroup, mAdapter);
        }
    }
}
