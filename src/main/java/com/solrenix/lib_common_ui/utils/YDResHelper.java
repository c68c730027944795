package com.solrenix.lib_common_ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * @describe：资源获取的辅助类
 */
public class YDResHelper {

	/**
	 * One shared buffer for every lookup, so calls must stay on one thread and each result is read
	 * before the next call.
	 */
	private static TypedValue mTypedValue;

	public static float getAttrFloatValue(Context context, final int attrRes) {
		return getAttrFloatValue(context.getTheme(), attrRes);
	}

	public static float getAttrFloatValue(Resources.Theme theme, final int attrRes) {
		if (mTypedValue == null) {
			mTypedValue = new TypedValue();
		}
		// Resolves with reference following; an attr missing from the theme yields 0 instead of an
		// error.
		if (!theme.resolveAttribute(attrRes, mTypedValue, true)) {
			return 0f;
		}
		return mTypedValue.getFloat();
	}

	public static int getAttrDimen(Context context, final int attrRes) {
		if (mTypedValue == null) {
			mTypedValue = new TypedValue();
		}
		if (!context.getTheme().resolveAttribute(attrRes, mTypedValue, true)) {
			return 0;
		}
		// Converts to pixels with the display metrics, truncating: 10.5dp at density 1.5 is 15.75,
		// giving 15.
		return TypedValue.complexToDimensionPixelOffset(mTypedValue.data, YDDisplayHelper.getDisplayMetrics(context));
	}

	/**
	 * 获取一个 attr 指向的 color 值
	 *
	 * @param context 上下文
	 * @param attrRes 指定的 attr
	 * @return color 值
	 */
	public static int getAttrColor(Context context, final int attrRes) {
		return getAttrColor(context.getTheme(), attrRes);
	}

	/**
	 * 获取一个 attr 指向的 color 值
	 *
	 * @param theme   theme
	 * @param attrRes 指定的 attr
	 * @return color 值
	 */
	public static int getAttrColor(Resources.Theme theme, final int attrRes) {
		if (mTypedValue == null) {
			mTypedValue = new TypedValue();
		}
		if (!theme.resolveAttribute(attrRes, mTypedValue, true)) {
			return 0;
		}
		// The theme value can itself name another attr, so the lookup repeats on that attr until
		// it reaches a value.
		if (mTypedValue.type == TypedValue.TYPE_ATTRIBUTE) {
			return getAttrColor(theme, mTypedValue.data);
		}
		return mTypedValue.data;
	}

}
