/*
 * Shows a toast from a string or a string resource, short or long, by creating a new Toast on
 * every call; callers must be on a thread with a Looper.
 */
package com.lorlatix.smoke.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void toasts(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toasts(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void toastL(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
