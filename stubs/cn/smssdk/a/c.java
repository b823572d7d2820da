/*
 * Stand-in for the SMS SDK's friend sync worker, written for this project: runs the sync of
 * the given helper (b.a()) on its own thread and hands the result to the helper's callback on
 * the main thread: what = the helper's action, arg1 = the number of friends found, or
 * arg1 = -1 with the Throwable as obj when the sync failed.
 */
package cn.smssdk.a;

import android.os.Message;

import cn.smssdk.framework.utils.UIHandler;

public class c extends Thread {
	private final b helper;

	public c(b helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = helper.f;
		try {
			msg.arg1 = helper.a();
		} catch (Throwable t) {
			msg.arg1 = -1;
			msg.obj = t;
		}
		if (helper.g != null) {
			UIHandler.sendMessage(msg, helper.g);
		}
	}
}
