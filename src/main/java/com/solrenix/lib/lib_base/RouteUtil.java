package com.solrenix.lib.lib_base;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.solrenix.lib.ui.WebActivity;
import com.solrenix.lib.util.Utils;

/**
 * Opens a url (a web page or a solrenix:// link) in WebActivity, which hands each link to its
 * screen, the way Utils.openUrl does: an alert url shows its dialog instead.
 */
public class RouteUtil {

    public static void openUrl(Activity activity, String url, String title) {
        openUrl(activity, url, title, null);
    }

    /**
     * from names the area that opened the link; WebActivity hands it on to the screen.
     */
    public static void openUrl(Activity activity, String url, String title, String from) {
        if (!Utils.isAlert(activity, url)) {
            activity.startActivity(getIntent(activity, url, title, from));
        }
    }

    public static void openUrlResult(Activity activity, String url, String title, int requestCode) {
        if (!Utils.isAlert(activity, url)) {
            activity.startActivityForResult(getIntent(activity, url, title, null), requestCode);
        }
    }

    public static void openUrlResult(Fragment fragment, String url, String title, int requestCode) {
        if (!Utils.isAlert(fragment.getActivity(), url)) {
            fragment.startActivityForResult(getIntent(fragment.getActivity(), url, title, null), requestCode);
        }
    }

    private static Intent getIntent(Activity activity, String url, String title, String from) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WebActivity.URL_ID, url);
        intent.putExtra(WebActivity.TITLE_ID, title);
        intent.putExtra(WebActivity.FROM_ID, from);
        return intent;
    }
}
