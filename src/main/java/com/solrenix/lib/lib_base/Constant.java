/*
 * Holds app-wide settings as static fields: preference and key names, plus mutable values such as
 * the version, user name and OSS settings that other code reads directly. For example, the comment
 * fragment puts mVersion and mUserName into its request.
 */
package com.solrenix.lib.lib_base;

import android.app.Application;

import com.solrenix.lib.core.OssManager;

public class Constant {

    public static final String LIVE_RY_TOKEN = "live_ry_token";

    public static final String PREF_PROJECT_COMMON_DEVICE = "Pres_Project_Common_Device";

    public static final String DES_KEY = "XXXXXXXX";

    public static final String PREF_PROJECT_COMMON = "Pres_Project_Common";

    public static final String QUALIFICATIONACTIVITY_AUDIO_ID = "QualificationActivity_Audio_Id";

    public static final String NXTTRANSMITRECORDACTIVITY_AUDIO_ID = "NxtTransmitRecordActivity_Audio_Id";

    public static Application mApplication;
    public static String mVersion = "780";
    /**
     * Starts empty. Readers fetch this field each time they build a request, so a new assignment
     * takes effect on the next one.
     */
    public static String mUserName = "";
    public static String mStoreName = "";
    public static String mAppId = "";
    public static String mOcrKey = "";
    public static String mOcrSecret = "";
    public static String SDKVersion = "0.0.2";     //Sdk 版本
    public static final String SHOW_TICKET_GUIDE = "com.solrenix.newapp.ui.fragment.UploadTicketFragment.SHOW_TICKET_GUIDE";
    public static OssManager mOssManager;   //OSS配置
}
