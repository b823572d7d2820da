/*
 * Sends a badge-count broadcast that names this package and the given activity class; launchers
 * that listen for this action show the number.
 */
package com.lorlatix.smoke.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标上的未读数字，通过启动器的角标广播设置
 */
public class AppShortCutUtil {

	public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	/**
	 * @param isShowNum 是否显示数字，否则清除
	 * @param num 数字
	 * @param isStroke 数字是否描边（由启动器决定，这里不用）
	 */
	public static boolean addNumShortCut(Context context, Class<?> clazz, boolean isShowNum, String num,
			boolean isStroke) {
		// With isShowNum false, num is never parsed and 0 is sent; with "5" and isShowNum true, 5
		// is sent.
		int count = 0;
		if (isShowNum) {
			try {
				count = Integer.parseInt(num);
			} catch (NumberFormatException e) {
				// A num that is not an integer, such as "5+" or null, sends nothing and returns
				// false.
				return false;
			}
		}
		Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", clazz.getName());
		context.sendBroadcast(intent);
		// true means only that the broadcast was sent, not that any launcher handled it.
		return true;
	}
}
