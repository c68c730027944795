/*
 * Shows the store screen: the static startAction builds an explicit intent from the calling
 * activity and starts it, and onCreate only inflates the store layout, so all visible content
 * comes from that layout.
 */
package com.solrenix.lib.lib_store.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solrenix.lib.R;
import com.solrenix.lib_common_ui.BaseActivity;

public class SolreNixStoreActivity extends BaseActivity {
    /**
     * The caller serves as both context and launcher; no extras or flags are added.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, SolreNixStoreActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solrenix_store_activity);
    }
}
