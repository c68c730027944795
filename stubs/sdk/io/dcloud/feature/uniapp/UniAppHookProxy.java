/*
 * Stand-in for DCloud's uni-app host SDK (not served by any registry): the hook that the host
 * runs when its Application starts. Only the members that this plug-in calls.
 */
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
