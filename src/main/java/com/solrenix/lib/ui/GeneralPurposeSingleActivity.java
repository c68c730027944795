/*
 * Shows a single ChannelNewPublicChildFragment under a title bar. The launching intent's TITLE_TAG
 * fills the header and is also passed to the fragment as its name, CATID_TAG becomes the
 * fragment's catId, and the back arrow finishes the activity.
 */
package com.solrenix.lib.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solrenix.lib.R;
import com.solrenix.lib_common_ui.BaseActivity;

/**
 * One category on its own screen (a tag of ChannelNewAllClassificationActivity that has no tab):
 * the title from TITLE_TAG over the ChannelNewPublicChildFragment list of CATID_TAG.
 */
public class GeneralPurposeSingleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests made after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_general_purpose_single);
        String title = getIntent().getStringExtra(ChannelNewAllClassificationActivity.TITLE_TAG);
        ((TextView) findViewById(R.id.titlename_text)).setText(title);
        findViewById(R.id.arrowView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After recreation the fragment manager restores the fragment it already holds; adding
        // another here would stack a second list in channel_list.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("name", title);
            args.putString("catId", getIntent().getStringExtra(ChannelNewAllClassificationActivity.CATID_TAG));
            ChannelNewPublicChildFragment list = new ChannelNewPublicChildFragment();
            list.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.channel_list, list).commit();
        }
    }
}
