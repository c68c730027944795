/*
 * Channel fragment whose bottom bar links come from a BottomTag list passed in. The list is kept
 * in a field, saved to the instance state under yxbBottomTags and read back in onCreate when the
 * fragment is recreated; addBottomTags adds one link per tag, in list order, through the parent's
 * addBottomTag.
 */
package com.solrenix.lib.ui.yxb_channel;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.solrenix.lib.ui.ChannelNewPublicFragment1;

import java.util.ArrayList;

/**
 * ChannelNewPublicFragment1 for the YXB channel page: the channel's list and its bottom links.
 */
public class ChannelNewYXBPublicFragment1 extends ChannelNewPublicFragment1 {
    private ArrayList<ChannelNewYXBPublicActivity.BottomTag> mYxbBottomTags;

    public ChannelNewYXBPublicFragment1() {
        // The no-argument constructor starts with an empty tag list, so addBottomTags still has a
        // list to iterate when nothing was saved.
        this(new ArrayList<ChannelNewYXBPublicActivity.BottomTag>(), null, 0);
    }

    public ChannelNewYXBPublicFragment1(ArrayList<ChannelNewYXBPublicActivity.BottomTag> bottomTags, String from, int position) {
        super(null, from, position, "");
        mYxbBottomTags = bottomTags;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mYxbBottomTags = (ArrayList<ChannelNewYXBPublicActivity.BottomTag>) savedInstanceState.getSerializable("yxbBottomTags");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("yxbBottomTags", mYxbBottomTags);
    }

    @Override
    protected void addBottomTags(LinearLayout bar) {
        for (ChannelNewYXBPublicActivity.BottomTag tag : mYxbBottomTags) {
            addBottomTag(this, bar, tag.name, tag.link);
        }
    }
}
