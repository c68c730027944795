/*
 * Stores and reads strings in one private SharedPreferences file opened through the context from
 * AppGlobal. putString writes with commit, so the write has finished when it returns, and
 * getString gives "" for a key that was never stored.
 */
package com.solrenix.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrenix.lib.core.AppGlobal;

public class SPUtils {

    private static final String CACHE_FILE = "cache_file";

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getShared().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key) {
        return getShared().getString(key, "");
    }

    private static SharedPreferences getShared() {
        return AppGlobal.get().getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE);
    }
}
