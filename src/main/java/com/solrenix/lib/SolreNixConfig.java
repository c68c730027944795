package com.solrenix.lib;

import android.app.Application;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solrenix.lib.core.AppGlobal;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.util.SPUtils;

/**
 * Entry of the plug-in: init once when the host's Application starts, then set the member before
 * opening a screen.
 */
public class SolreNixConfig {

    public interface SolreNixInitDataListener {
        void onSuccess();

        void onFailed(String errMsg);
    }

    public static void init(Application application, String appId) {
        Constant.mApplication = application;
        Constant.mAppId = appId;
        AppGlobal.init(application);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
        }
    }

    /**
     * Keeps the member (phone and store) where the screens read it.
     */
    public static void initSolreNixData(String phoneNum, String storeName, SolreNixInitDataListener listener) {
        if (TextUtils.isEmpty(phoneNum)) {
            listener.onFailed("phoneNum is empty");
            return;
        }
        if (TextUtils.isEmpty(storeName)) {
            listener.onFailed("storeName is empty");
            return;
        }
        Constant.mUserName = phoneNum;
        Constant.mStoreName = storeName;
        SPUtils.putString("store_name", storeName);
        listener.onSuccess();
    }
}
