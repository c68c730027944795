/*
 * Builds a list of course knowledge points from a JSON array passed in the fragment arguments and
 * shows it in a RecyclerView placed inside a ScrollView. newInstance stores the id and the JSON in
 * the argument bundle. onCreate reads them back and parses the array into mDataList before any
 * view exists. onActivityCreated then binds that same list to DayStudyCourseDescAdapter. Vertical
 * scrolling is left to the ScrollView, which getScrollableView hands to the surrounding scroll
 * container.
 */
package com.solrenix.lib.lib_enterprise.day_study;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib_common_ui.scroll.ScrollAbleFragment;
import com.solrenix.lib_common_ui.scroll.ScrollableHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商学院课程知识点Fragment
 */
public class DayStudyCourseDescFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer{

    RecyclerView mRecyclerView;
    ScrollView mScrollView;

    private static final String ID = "DayStudyCourseDescFragment.ID";
    private static final String OVERVIEW_JSON = "DayStudyCourseDescFragment.OVERVIEW_JSON";

    private Context mContext;
    private DayStudyCourseDescAdapter mAdapter;

    private String mId = "";
    /**
     * Filled once in onCreate and handed to the adapter by reference in onActivityCreated, so
     * parsing has to finish before the view is built.
     */
    private ArrayList<CourseDesc> mDataList = new ArrayList<>();
    private String mOverviewJson = "";

    public DayStudyCourseDescFragment() {
    }

    /**
     * Puts both values into the argument bundle so they come back after the fragment is re-created
     * through the empty constructor above.
     */
    public static DayStudyCourseDescFragment newInstance(String id, String overviewJson) {

        DayStudyCourseDescFragment fragment = new DayStudyCourseDescFragment();
        Bundle args = new Bundle();
        args.putString(ID, id);
        args.putString(OVERVIEW_JSON, overviewJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mId = getArguments().getString(ID);
            mOverviewJson = getArguments().getString(OVERVIEW_JSON);
            // A missing JSON argument leaves mDataList empty, so the list shows no items.
            if (mOverviewJson != null)
                parseJson();
        }
    }

    private void parseJson(){

        try {

            // Expects a top-level array: [{"overview_title":"A","overview_content":"B"}] yields
            // one CourseDesc with title A and content B, and an absent key leaves that field
            // unset.
            JSONArray jsonArray = new JSONArray(mOverviewJson);
            JSONObject jsonObject;

            for (int i = 0; i < jsonArray.length(); i++) {

                jsonObject = jsonArray.getJSONObject(i);
                CourseDesc courseDesc = new CourseDesc();
                if (jsonObject.has("overview_title"))
                    courseDesc.setTitle(jsonObject.getString("overview_title"));
                if (jsonObject.has("overview_content"))
                    courseDesc.setContent(jsonObject.getString("overview_content"));

                mDataList.add(courseDesc);
            }

        } catch (JSONException e) {
            // A parse error ends the loop, but items added before the bad element stay in
            // mDataList.
            e.printStackTrace();
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_day_study_course_desc;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView = getView().findViewById(R.id.recyclerView);
        mScrollView = getView().findViewById(R.id.scrollView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView上下滑动，由外层ScrollView负责滚动
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets the list already filled in onCreate, so no notify call is needed here.
        mAdapter = new DayStudyCourseDescAdapter(mContext, mDataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public View getScrollableView() {
        // The ScrollView is reported as the scrolling view because the RecyclerView's layout
        // manager refuses vertical scrolling.
        return mScrollView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
