package com.solrenix.lib.lib_store;

import android.text.TextUtils;

import com.solrenix.lib.lib_base.AddCommaUtil;

/**
 * Credits as shown in the store: a comma every three digits ("12500" gives "12,500").
 */
public class ScoreUtil {

    public static String scoreAddSplit(String score) {
        return TextUtils.isEmpty(score) ? score : AddCommaUtil.addComma(score);
    }
}
