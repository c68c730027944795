/*
 * Stand-in for DCloud's uni-app host SDK: the page instance that a module runs in; the host hands
 * it the context (usually its Activity).
 */
package io.dcloud.feature.uniapp.common;

import android.content.Context;

public class UniSDKInstance {
    private final Context mContext;

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
