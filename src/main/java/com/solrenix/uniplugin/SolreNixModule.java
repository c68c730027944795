/*
 * Exposes JS-callable methods that a uni-app page uses to pass user data into SolreNixConfig and
 * to open SolreNix screens. Each method reports back by building a JSONObject with code and
 * message fields and invoking a UniJSCallback, and each callback is null-checked before use.
 * loadData hands phone number and store name to SolreNixConfig and maps its listener's success and
 * failure to code 0 and 1. The page-opening methods need the module's host context to be an
 * Activity and otherwise report through the failure callback; startAction also turns an action
 * string into a SolreNixRouter path before routing.
 */
package com.solrenix.uniplugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.solrenix.lib.SolreNixConfig;
import com.solrenix.lib.SolreNixRouter;
import com.solrenix.lib.ui.SolreNixHomeActivity;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class SolreNixModule extends UniModule {

    private static final String TAG = "SolreNixSdk";

    /**
     * 调试模式开关，当前不执行任何操作
     *
     * @param isDebugMode 是否开启
     */
    @UniJSMethod(uiThread = true)
    public static void setDebugMode(boolean isDebugMode) {
    }


    /**
     * 设置用户信息
     *
     * @param data         需要初始化的数据
     * @param uniJSCallback 回调通知初始化耗时操作成功或者失败
     */
    @UniJSMethod(uiThread = true)
    public void loadData(JSONObject data, final UniJSCallback uniJSCallback) {
        // A null data object throws on the next line. The catch below prints it and reports it
        // through the callback with code 1.
        try {
            Log.d(TAG, "initData data = " + data.toJSONString());
            // fastjson's getString returns null for an absent key, so a missing phoneNum or
            // storeName reaches SolreNixConfig as null with no check here; the outcome comes back
            // through the listener, not as a return value.
            SolreNixConfig.initSolreNixData(data.getString("phoneNum"), data.getString("storeName"),
                    new SolreNixConfig.SolreNixInitDataListener() {
                        // Success sends code 0 with a fixed message, while onFailed below passes
                        // the SDK's errMsg under code 1, the same code the catch uses, so JS sees
                        // one result shape for every outcome.
                        @Override
                        public void onSuccess() {
                            if (uniJSCallback != null) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("code", 0);
                                jsonObject.put("message", "init success");
                                uniJSCallback.invoke(jsonObject);
                            }
                        }

                        @Override
                        public void onFailed(String errMsg) {
                            if (uniJSCallback != null) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("code", 1);
                                jsonObject.put("message", errMsg);
                                uniJSCallback.invoke(jsonObject);
                            }
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
            // Only a Throwable raised while starting the call lands here; failures reported later
            // by the SDK go through onFailed instead.
            if (uniJSCallback != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 1);
                jsonObject.put("message", "init exception: " + e.getLocalizedMessage());
                uniJSCallback.invoke(jsonObject);
            }
        }
    }

    /**
     * 直接打开首页方法
     *
     * @param successCallback 操作回调
     */
    @UniJSMethod(uiThread = true)
    public void startHomePage(final UniJSCallback successCallback, final UniJSCallback failureCallback) {
        Log.d(TAG, "start home page");
        // mUniSDKInstance is the host instance inherited from UniModule; its context decides
        // whether a screen can be started.
        Context context = mUniSDKInstance.getContext();
        // A null context stops here with a failure payload; like every payload in this method it
        // carries code 0, so the JS side tells outcomes apart by which callback runs.
        if (context == null) {
            Log.w(TAG, "action name is null");
            if (failureCallback != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                jsonObject.put("message", "context is null");
                failureCallback.invoke(jsonObject);
            }
            return;
        }
        // Only an Activity context is used to start SolreNixHomeActivity; any other Context, such
        // as an application context, goes to the failure callback and no screen is started.
        if (mUniSDKInstance.getContext() instanceof Activity) {
            SolreNixHomeActivity.startAction((Activity) mUniSDKInstance.getContext());
            // Success is reported right after startAction returns.
            if (successCallback != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                jsonObject.put("message", "start success");
                successCallback.invoke(jsonObject);
            }
        } else {
            if (failureCallback != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                jsonObject.put("message", "start fail: context is not activity");
                failureCallback.invoke(jsonObject);
            }
        }
    }

    /**
     * 根据name启动对应业务页面
     *
     * @param actionObj       要启动的业务名
     * @param successCallback 操作回调
     */
    @UniJSMethod(uiThread = true)
    public void startAction(JSONObject actionObj, final UniJSCallback successCallback, final UniJSCallback failureCallback) {
        // One try wraps the whole body, so any Throwable, including one from the router, reaches
        // the failure callback with a "start exception:" message instead of leaving this method.
        try {
            Log.d(TAG, "start action = ");
            // Checks run in a fixed order: null object, empty action, null context, non-Activity
            // context, then the name lookup. The first failing check sets the message, e.g. an
            // unknown action sent with a non-Activity context reports "context is not activity".
            if (actionObj == null) {
                Log.w(TAG, "action object is null");
                if (failureCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 0);
                    jsonObject.put("message", "action object is null");
                    failureCallback.invoke(jsonObject);
                }
                return;
            }
            // getString gives null when the "action" key is absent, and TextUtils.isEmpty treats
            // null and "" alike, so both end in the branch below.
            String actionName = actionObj.getString("action");
            if (TextUtils.isEmpty(actionName)) {
                Log.w(TAG, "action name is null");
                if (failureCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 0);
                    jsonObject.put("message", "action name is null");
                    failureCallback.invoke(jsonObject);
                }
                return;
            }
            Log.d(TAG, "start action = " + actionName);
            if (mUniSDKInstance.getContext() == null) {
                Log.w(TAG, "action name is null");
                if (failureCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 0);
                    jsonObject.put("message", "context is null");
                    failureCallback.invoke(jsonObject);
                }
                return;
            }
            if (!(mUniSDKInstance.getContext() instanceof Activity)) {
                Log.w(TAG, "context is not activity");
                if (failureCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 0);
                    jsonObject.put("message", "context is not activity");
                    failureCallback.invoke(jsonObject);
                }
                return;
            }
            // Every matching branch assigns path and the final else returns, so path is always set
            // before the router call.
            SolreNixRouter.SolreNixRouterPath path;
            // Each branch compares against an enum constant's name ignoring case, so
            // "invoice_upload" and "INVOICE_UPLOAD" both select INVOICE_UPLOAD; apart from case
            // the text must match exactly, so a form with spaces or hyphens falls through to the
            // else branch.
            if (actionName.equalsIgnoreCase(SolreNixRouter.SolreNixRouterPath.OPEN_SPEAK.name())) {
                path = SolreNixRouter.SolreNixRouterPath.OPEN_SPEAK;
            }
            // 上传小票
            else if (actionName.equalsIgnoreCase(SolreNixRouter.SolreNixRouterPath.INVOICE_UPLOAD.name())) {
                path = SolreNixRouter.SolreNixRouterPath.INVOICE_UPLOAD;
            }
            // 答题限量
            else if (actionName.equalsIgnoreCase(SolreNixRouter.SolreNixRouterPath.ANSWER_LIMIT.name())) {
                path = SolreNixRouter.SolreNixRouterPath.ANSWER_LIMIT;
            }
            else if (actionName.equalsIgnoreCase(SolreNixRouter.SolreNixRouterPath.STUDY_PRACTICE.name())) {
                path = SolreNixRouter.SolreNixRouterPath.STUDY_PRACTICE;
            }
            else if (actionName.equalsIgnoreCase(SolreNixRouter.SolreNixRouterPath.QUESTIONNAIRE.name())) {
                path = SolreNixRouter.SolreNixRouterPath.QUESTIONNAIRE;
            }
            // 营销技能学习
            else if (actionName.equalsIgnoreCase(SolreNixRouter.SolreNixRouterPath.SALES_SKILLS.name())) {
                path = SolreNixRouter.SolreNixRouterPath.SALES_SKILLS;
            }
            // 联合用药
            else if (actionName.equalsIgnoreCase(SolreNixRouter.SolreNixRouterPath.COMBINED_MEDICATION.name())) {
                path = SolreNixRouter.SolreNixRouterPath.COMBINED_MEDICATION;
            }
            else if (actionName.equalsIgnoreCase(SolreNixRouter.SolreNixRouterPath.PHARMACOLOGY_VIDEO.name())) {
                path = SolreNixRouter.SolreNixRouterPath.PHARMACOLOGY_VIDEO;
            }
            else if (actionName.equalsIgnoreCase(SolreNixRouter.SolreNixRouterPath.MILLION_CREDITS.name())) {
                path = SolreNixRouter.SolreNixRouterPath.MILLION_CREDITS;
            } else {
                // An action that matches none of the listed names ends here with "action is error"
                // and nothing is routed.
                if (failureCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 0);
                    jsonObject.put("message", "action is error");
                    failureCallback.invoke(jsonObject);
                }
                return;
            }
            // The Activity check above guards this cast.
            SolreNixRouter.startRouterAction((Activity) mUniSDKInstance.getContext(), path);
            // Success is reported only once startRouterAction returns without throwing; a throw
            // skips this and goes to the catch.
            if (successCallback != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                jsonObject.put("message", "start success");
                successCallback.invoke(jsonObject);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Exceptions carry code 0 too, unlike loadData, where an exception reports code 1.
            if (failureCallback != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                jsonObject.put("message", "start exception: " + e.getLocalizedMessage());
                failureCallback.invoke(jsonObject);
            }
        }
    }

}
