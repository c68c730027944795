/*
 * Small helpers: isJson tests whether text parses as a JSON object or array, and getScreenWidth
 * reads the display width in pixels.
 */
package com.solrenix.lib.lib_base;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {

    /**
     * True when the text is a JSON object or array.
     */
    public static boolean isJson(String content) {
        // Null or empty text returns false without attempting a parse.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            new JSONObject(content);
            return true;
        } catch (JSONException e) {
            // The array form is tried only after the object parse throws: "[1,2]" returns true
            // here, and "abc" fails both and returns false.
            try {
                new JSONArray(content);
                return true;
            } catch (JSONException e1) {
                return false;
            }
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
