/*
 * init must run before any other method, since every lookup reads the stored application context;
 * getIdentifier returns 0 for an unknown name.
 */
package com.lorlatix.smoke.photo.util;

import android.content.Context;

/**
 * 按名称查资源id（相册页面用）
 */
public class Res {
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static int getLayoutID(String name) {
		return getId(name, "layout");
	}

	public static int getWidgetID(String name) {
		return getId(name, "id");
	}

	public static String getString(String name) {
		// With an id of 0, getString throws Resources.NotFoundException.
		return context.getString(getId(name, "string"));
	}

	private static int getId(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
