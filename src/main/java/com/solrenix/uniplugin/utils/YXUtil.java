/*
 * Reads values from the app's manifest meta-data bundle, fetched through PackageManager with
 * GET_META_DATA for the context's own package. Each reader falls back to an empty string, 0 or
 * false when the bundle or key is missing or any step throws, and it logs the stack trace instead
 * of passing the error on. The string reader also removes a fixed prefix, and the int and boolean
 * readers accept some other stored types as well.
 */
package com.solrenix.uniplugin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class YXUtil {
    /**
     * 获取配置在 AndroidManifest.xml中的字符串属性值
     *
     * @param context 上下文
     * @param key     键名
     * @return 值
     */
    public static String getMetaStringValue(Context context, String key) {
        // Stays "" when there is no meta-data bundle, the key is absent, or any step throws.
        String value = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return value;
            }
            Object object = null;
            try {
                // Any error from the lookup is dropped without logging and leaves object null,
                // which the check below treats as a missing key.
                object = info.metaData.get(key);
            } catch (Throwable e) {
            }
            if (object != null) {
                // String.valueOf accepts any stored type, so a numeric meta-data value such as 123
                // comes back as "123".
                value = String.valueOf(object);
                // The prefix is 18 characters long, so substring(18) removes exactly it:
                // "__MGC_META_PREFIX_abc" becomes "abc".
                if (value.startsWith("__MGC_META_PREFIX_")) {
                    value = value.substring(18);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取配置在 AndroidManifest.xml中的整型属性值
     *
     * @param context 上下文
     * @param key     键名
     * @return 值
     */
    public static int getMetaIntValue(Context context, String key) {
        int value = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object object = null;
            if (info.metaData != null) {
                try {
                    object = info.metaData.get(key);
                } catch (Throwable e) {
                }
            }
            if (object == null) {
                return 0;
            } else if (object instanceof Integer) {
                return (Integer) object;
            } else if (object instanceof String) {
                String string = object.toString();
                // An empty string keeps 0; a non-numeric one such as "12a" makes parseInt throw,
                // and the outer catch logs it before 0 is returned.
                if (string.length() != 0) {
                    value = Integer.parseInt(object.toString());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取配置在 AndroidManifest.xml中的布尔类型值
     *
     * @param context 上下文
     * @param key     键名
     * @return 值
     */
    public static boolean getMetaBooleanValue(Context context, String key) {
        boolean value = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object object = null;
            if (info.metaData != null) {
                try {
                    object = info.metaData.get(key);
                } catch (Throwable e) {
                }
            }
            // An Integer counts as true when nonzero (1 gives true, 0 gives false). A String goes
            // through Boolean.parseBoolean, which is true only for "true" in any letter case.
            // Anything else, including a missing key, stays false.
            if (object instanceof Integer) {
                value = (Integer) object != 0;
            } else if (object instanceof Boolean) {
                value = (Boolean) object;
            } else if (object instanceof String) {
                value = Boolean.parseBoolean((String) object);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }
}
