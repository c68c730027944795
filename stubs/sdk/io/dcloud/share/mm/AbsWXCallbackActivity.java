/*
 * Stand-in for DCloud's uni-app host SDK: the host's WeChat callback screen, which the app's
 * wxapi.WXEntryActivity extends. Without the WeChat client it only closes.
 */
package io.dcloud.share.mm;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
