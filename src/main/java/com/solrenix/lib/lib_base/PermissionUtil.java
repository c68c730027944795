/*
 * Runtime permission requests that end in callbacks. requestPermission answers at once when the
 * permission is already held. Otherwise it adds a RequestFragment with no view that carries the
 * permission and the callback. That fragment asks the system in onCreate and, when the result
 * arrives, removes itself and calls granted or denied.
 */
package com.solrenix.lib.lib_base;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * 运行时权限：已授予时立即回调 granted，否则弹出系统授权框，由结果决定 granted / denied。
 */
public class PermissionUtil {

    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static final String TAG = "PermissionUtil";

    public interface PermissionCallBack {
        void granted(String permission);

        void denied(String permission);
    }

    public static boolean checkSelfPermission(Activity activity, String permission) {
        // Below API 23 there are no runtime permissions, so every permission counts as held.
        return Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, PermissionCallBack callBack) {
        if (checkSelfPermission(activity, permission)) {
            callBack.granted(permission);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mPermission = permission;
        fragment.mCallBack = callBack;
        // The fragment is added by tag with no view; commitAllowingStateLoss still commits if the
        // activity state has already been saved.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * 无界面的 Fragment，代替调用方的 Activity 接收授权结果
     */
    public static class RequestFragment extends Fragment {
        /**
         * These fields are set directly rather than passed as arguments, so a fragment that the
         * system recreates starts with both of them null.
         */
        String mPermission;
        PermissionCallBack mCallBack;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A recreated fragment has no callback to report to, so it removes itself without
            // asking.
            if (mCallBack == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The request code is fixed at 1, and the result handler does not check it.
            requestPermissions(new String[]{mPermission}, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty result, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mCallBack.granted(mPermission);
            } else {
                mCallBack.denied(mPermission);
            }
        }
    }
}
