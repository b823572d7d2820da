// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: logs through
// android.util.Log, tagged with the calling class's simple name.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	private LogUtils() {
	}

	private static String tag() {
		// [0] is this method, [1] the LogUtils method, [2] its caller.
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String className = caller.getClassName();
		return className.substring(className.lastIndexOf('.') + 1);
	}

	public static void d(String content) {
		Log.d(tag(), content);
	}

	public static void i(String content) {
		Log.i(tag(), content);
	}

	public static void e(String content) {
		Log.e(tag(), content);
	}
}
