/*
 * Reads one top-level field from a JSON object string, falling back to a sentinel when the key is
 * absent or the text does not parse as a JSON object.
 */
package com.solrenix.lib.lib_base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: json 解析
 */
public class ParseUtil {

    public static String parseString(String jsonObj, String key) {
        String strResult;
        try {
            JSONObject jsonObject = new JSONObject(jsonObj);
            if (jsonObject.has(key)) {
                // getString converts non-string values, so a number 5 comes back as "5".
                strResult = jsonObject.getString(key);
                return strResult;
            }
            return "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int parseInteger(String jsonObj, String key) {
        int data;
        try {
            JSONObject jsonObject = new JSONObject(jsonObj);
            if (jsonObject.has(key)) {
                // Numeric strings such as "5" convert; any other value throws and falls through to
                // -1, which is indistinguishable from a stored -1 or a missing key.
                data = jsonObject.getInt(key);
                return data;
            }
            return -1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

}
