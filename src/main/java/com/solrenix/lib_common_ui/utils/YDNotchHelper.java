/*
 * Checks whether the device runs Android P (API 28) or later.
 */
package com.solrenix.lib_common_ui.utils;

import android.os.Build;

/**
 * @describe：适配刘海屏的工具类
 */
public class YDNotchHelper {

	/**
	 * 是否支持官方的刘海屏API来进行适配
	 */
	public static boolean isNotchOfficialSupport() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
	}

}
