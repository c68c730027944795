/*
 * Reads display metrics from a context's resources and converts dp to whole pixels with the system
 * density.
 */
package com.solrenix.lib_common_ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * @describe：屏幕尺寸的辅助类
 */
public class YDDisplayHelper {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * dp to pixels at the screen's density, rounded.
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 8 dp at density 2.75 is 22.5,
        // which becomes 22.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
