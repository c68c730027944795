/*
 * Hooks uni-app application start-up to initialise SolreNixConfig with the app id read from the
 * manifest meta-data key YX_APP_ID, or with a fixed literal when that key is missing or empty.
 */
package com.solrenix.uniplugin;

import android.app.Application;
import android.text.TextUtils;

import com.solrenix.lib.SolreNixConfig;
import com.solrenix.uniplugin.utils.YXUtil;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class SolreNixAppProxy implements UniAppHookProxy {
    @Override
    public void onCreate(Application application) {
        String appId = YXUtil.getMetaStringValue(application, "YX_APP_ID");
        // 未在清单中配置时使用默认 app id
        SolreNixConfig.init(application, TextUtils.isEmpty(appId) ? "YOUR_YX_APP_ID" : appId);
    }

    /**
     * Left empty, so this hook runs no SDK setup.
     */
    @Override
    public void onSubProcessCreate(Application application) {

    }
}
