/*
 * Stand-in for the SMS SDK's framework, written for this project: hands a message to a
 * callback on the main thread.
 */
package cn.smssdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
	public static boolean sendMessage(Message msg, Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
	}
}
