/*
 * Adds to the cn.jzvd player utilities a lookup of the index-th URL in a map.
 */
package com.solrenix.lib.video;

import java.util.Iterator;
import java.util.Map;

/**
 * cn.jzvd 播放器工具，加上按序号取清晰度地址
 */
public class JZUtils extends cn.jzvd.JZUtils {

    /**
     * 地址表中第 index 个地址，没有时为 ""
     */
    public static String getCurrentUrlFromMap(Map<?, ?> map, int index) {
        if (map == null) {
            return "";
        }
        Iterator<?> values = map.values().iterator();
        // Counts values in iteration order; a negative index or a null value also gives an empty
        // string.
        for (int i = 0; values.hasNext(); i++) {
            Object url = values.next();
            if (i == index) {
                return url == null ? "" : url.toString();
            }
        }
        return "";
    }
}
