/*
 * Channel sub-page fragment that loads its list from newzq.php with the xpfx_list action and shows
 * the bottom links passed in. The tag list is stored in the fragment arguments by the constructor
 * and read back from them in onCreate, so it is kept through recreation by the arguments rather
 * than by saved instance state. addBottomTags adds one link per tag, in list order.
 */
package com.solrenix.lib.ui.yxb_channel;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.ui.ChannelNewPublicFragment1;
import com.solrenix.lib.ui.ChannelNewPublicFragment2;

import java.util.ArrayList;

/**
 * ChannelNewPublicFragment2 for the YXB channel page: its sub-categories come from newzq.php.
 */
public class ChannelNewYXBPublicFragment2 extends ChannelNewPublicFragment2 {
    private ArrayList<ChannelNewYXBPublicActivity.BottomTag> mYxbBottomTags;

    public ChannelNewYXBPublicFragment2() {
        this(new ArrayList<ChannelNewYXBPublicActivity.BottomTag>(), null, null, null, null);
    }

    public ChannelNewYXBPublicFragment2(ArrayList<ChannelNewYXBPublicActivity.BottomTag> bottomTags, String name, String catId, String mcid, String from) {
        super(null, name, catId, mcid, from, "", "0", "0", "0");
        mYxbBottomTags = bottomTags;
        // getArguments() must already be non-null here, so this relies on the parent constructor
        // having set an arguments Bundle.
        getArguments().putSerializable("yxbBottomTags", bottomTags);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mYxbBottomTags = (ArrayList<ChannelNewYXBPublicActivity.BottomTag>) getArguments().getSerializable("yxbBottomTags");
    }

    @Override
    protected String signsUrl() {
        // Query values are appended as they are, without URL encoding.
        return "https://api.example/wap/newzq.php?action=xpfx_list&channel_id=" + mCatId + "&member_phone=" + Constant.mUserName
                + "&version=" + Constant.mVersion + "&from=" + mFrom;
    }

    @Override
    protected void addBottomTags(LinearLayout bar) {
        for (ChannelNewYXBPublicActivity.BottomTag tag : mYxbBottomTags) {
            ChannelNewPublicFragment1.addBottomTag(this, bar, tag.name, tag.link);
        }
    }
}
