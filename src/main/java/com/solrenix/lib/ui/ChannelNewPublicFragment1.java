/*
 * Shows a channel that has no sub-categories: a single ChannelNewPublicChildFragment for the
 * channel's name and catId, nested in channel_list, above a bar of bottom links. The bottom links,
 * source and event come in through the constructor and are carried across recreation in the saved
 * state. The static addBottomTag builds each link and is shared with ChannelNewPublicFragment2.
 */
package com.solrenix.lib.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.RouteUtil;

import java.util.ArrayList;

/**
 * A channel page without sub-categories: the list of the channel (arguments "name" and "catId")
 * in one ChannelNewPublicChildFragment, over a row of the channel's bottom links.
 */
public class ChannelNewPublicFragment1 extends Fragment {
    private ArrayList<ChannelNewPublicActivity.BottomTag> mBottomTags;
    protected String mFrom;
    protected String mEvent;

    /**
     * When the framework recreates the fragment it uses this constructor; onCreate then refills
     * the fields from the saved state.
     */
    public ChannelNewPublicFragment1() {
    }

    public ChannelNewPublicFragment1(ArrayList<ChannelNewPublicActivity.BottomTag> bottomTags, String from, int position, String event) {
        mBottomTags = bottomTags;
        mFrom = from;
        mEvent = event;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are read back only when restoring and still unset, which is the case after a
        // rebuild through the empty constructor.
        if (savedInstanceState != null && mBottomTags == null) {
            mFrom = savedInstanceState.getString("mFrom");
            mEvent = savedInstanceState.getString("event");
            mBottomTags = (ArrayList<ChannelNewPublicActivity.BottomTag>) savedInstanceState.getSerializable("bottomTags");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mFrom", mFrom);
        outState.putString("event", mEvent);
        outState.putSerializable("bottomTags", mBottomTags);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channelnew_fragment1, container, false);
        addBottomTags((LinearLayout) view.findViewById(R.id.ll_bottom_tags));
        // The list fragment is added only on a fresh creation. After recreation the child fragment
        // manager restores the one already added, and adding again would place a second list in
        // channel_list.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("name", getArguments().getString("name"));
            args.putString("catId", getArguments().getString("catId"));
            // Source and event are passed under the keys "mFrom" and "event", the same keys
            // ChannelNewPublicFragment2 uses for its pages.
            args.putString("mFrom", mFrom);
            args.putString("event", mEvent);
            ChannelNewPublicChildFragment list = new ChannelNewPublicChildFragment();
            list.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.channel_list, list).commit();
        }
        return view;
    }

    protected void addBottomTags(LinearLayout bar) {
        // With no tags, the bar keeps whatever visibility the layout gave it.
        if (mBottomTags != null) {
            for (ChannelNewPublicActivity.BottomTag tag : mBottomTags) {
                addBottomTag(this, bar, tag.name, tag.link);
            }
        }
    }

    /**
     * Adds one bottom link to bar; a tap opens its link.
     */
    public static void addBottomTag(final Fragment fragment, LinearLayout bar, final String name, final String link) {
        TextView view = new TextView(fragment.getActivity());
        view.setText(name);
        view.setPadding(20, 20, 20, 20);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteUtil.openUrl(fragment.getActivity(), link, name);
            }
        });
        // Each link gets zero width and weight 1, so the links share the bar's width equally.
        // Adding any link makes the bar visible.
        bar.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.setVisibility(View.VISIBLE);
    }
}
