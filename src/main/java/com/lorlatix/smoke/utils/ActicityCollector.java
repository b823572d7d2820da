/*
 * Static list that activities are added to and removed from. finishAll iterates over a copy, so
 * the list can change during the loop without a ConcurrentModificationException.
 */
package com.lorlatix.smoke.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的Activity，注销或被踢下线时全部关闭
 */
public class ActicityCollector {
	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
