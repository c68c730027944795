/*
 * Parsing happens in the constructor, before any view exists, and fills mGroups once.
 * onActivityCreated then hands that same list to LotteryDrawWinnerAdapter and sends header taps to
 * it. With the no-argument constructor, or data that holds no levels, mGroups stays empty and only
 * the no-data layout shows.
 */
package com.solrenix.lib.lib_store.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_store.adapter.GroupedRecyclerViewAdapter;
import com.solrenix.lib.lib_store.adapter.LotteryDrawWinnerAdapter;
import com.solrenix.lib.lib_store.bean.LotteryDrawWinner;
import com.solrenix.lib.lib_store.bean.LotteryDrawWinnerEntity;
import com.solrenix.lib.lib_store.view.BaseViewHolder;
import com.solrenix.lib_common_ui.scroll.ScrollAbleFragment;
import com.solrenix.lib_common_ui.scroll.ScrollableHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Winners of an ended lottery, one group per prize level ("prize_list" of the caller's JSON). A tap
 * on a level's header folds or unfolds its winners.
 */
public class LotteryDrawWinnerFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {
    RecyclerView mRecyclerView;
    RelativeLayout mNoDataLayout;
    /**
     * Shared with the adapter by reference; only parseData adds to it.
     */
    private ArrayList<LotteryDrawWinnerEntity> mGroups = new ArrayList<>();

    /**
     * The system re-creates fragments through this constructor, so a restored instance has no
     * winners.
     */
    public LotteryDrawWinnerFragment() {
        super();
    }

    public LotteryDrawWinnerFragment(String awardAndComment) {
        super();
        parseData(awardAndComment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drug_welfare_lottery_draw_winner;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView = getView().findViewById(R.id.recyclerView);
        mNoDataLayout = getView().findViewById(R.id.rl_no_data);
        final LotteryDrawWinnerAdapter adapter = new LotteryDrawWinnerAdapter(getActivity(), mGroups);
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter groupedAdapter, BaseViewHolder holder, int groupPosition) {
                // groupedAdapter is the same object as adapter; the captured reference is used for
                // the LotteryDrawWinnerAdapter-only calls.
                if (adapter.isExpand(groupPosition)) {
                    adapter.collapseGroup(groupPosition);
                } else {
                    adapter.expandGroup(groupPosition);
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // Decided once here; the two views always take opposite states.
        mRecyclerView.setVisibility(mGroups.size() > 0 ? View.VISIBLE : View.GONE);
        mNoDataLayout.setVisibility(mGroups.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void parseData(String data) {
        try {
            // optJSONArray gives null for a missing or non-array "prize_list", and the loop guard
            // then reads no levels. A string that does not parse throws JSONException instead.
            JSONArray levels = new JSONObject(data).optJSONArray("prize_list");
            for (int i = 0; levels != null && i < levels.length(); i++) {
                // getJSONObject throws if an entry is not an object, which ends the whole parse
                // but keeps the levels already added.
                JSONObject level = levels.getJSONObject(i);
                ArrayList<LotteryDrawWinner> winners = new ArrayList<>();
                JSONArray list = level.optJSONArray("list");
                for (int j = 0; list != null && j < list.length(); j++) {
                    JSONObject object = list.getJSONObject(j);
                    LotteryDrawWinner winner = new LotteryDrawWinner();
                    // optString gives "" for a missing key.
                    winner.setName(object.optString("name"));
                    winner.setPhone(object.optString("phone"));
                    winner.setCode(object.optString("code"));
                    // The JSON key is "avatar", but the value is stored as pic.
                    winner.setPic(object.optString("avatar"));
                    winners.add(winner);
                }
                // A level is added even when its "list" is missing or empty, as a header with no
                // winners.
                mGroups.add(new LotteryDrawWinnerEntity(level.optString("title"), winners));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getScrollableView() {
        // Null until onActivityCreated has run.
        return mRecyclerView;
    }
}
