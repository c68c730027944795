/*
 * Soft-keyboard helpers: closeKeyboard hides the keyboard for an activity's window, and
 * showSoftKeyboard delegates to UtilsTool. A null activity is ignored.
 */
package com.solrenix.lib.lib_base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的开关
 */
public class Utils {

    public static void closeKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view is used instead; it belongs to the same window, so
        // its token still hides the keyboard.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Context context, View view) {
        UtilsTool.showSoftKeyboard(context, view);
    }
}
