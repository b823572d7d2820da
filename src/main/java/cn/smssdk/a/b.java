/*
 * Helps a with contact sync. a(int, Callback) debounces requests on a Handler bound to the
 * constructing thread, and after 5000 ms handleMessage starts a new c with this helper. a() reads
 * the current numbers and stores them in place of the old ones. It then sends only the numbers
 * missing from the previous array to protocols.a and merges the reply through the manager's
 * a(ArrayList).
 */
package cn.smssdk.a;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.smssdk.utils.Protocols;

import java.util.ArrayList;
import java.util.HashMap;

/** 通讯录同步辅助类，用于同步好友信息 */
public class b implements Handler.Callback {
	private cn.smssdk.contact.a contactReader;
	private cn.smssdk.utils.c cache;
	private Protocols protocols;
	private Handler handler;
	private a manager;
	
	/**
	 * Package-visible. Each a(int, Callback) call overwrites them; handleMessage does not read
	 * them itself.
	 */
	int f;
	Handler.Callback g;
	
	public b(Context context, a manager) {
		handler = new Handler(this);
		contactReader = cn.smssdk.contact.a.a(context);
		cache = cn.smssdk.utils.c.a(context, "");
		protocols = Protocols.a(context);
		this.manager = manager;
	}
	
	/** 新手机号同步接口 */
	public int a() throws Throwable {
		// 获取缓存的通讯录
		contactReader.b();
		String[] newPhones = contactReader.c();
		// Read before cache.a stores newPhones, so the comparison is against the previous set.
		String[] oldPhones = cache.i();
		cache.a(newPhones);
		
		ArrayList<String> buffer = new ArrayList<String>();
		for (String s: newPhones) {
			if (s == null) {
				continue;
			}
			
			boolean isMatch = true;
			// A number counts as new only if it equals no old entry. Example: old {1, 2} and new
			// {2, 3} send only {3}.
			for (String oldPhone : oldPhones) {
				if (s.equals(oldPhone)) {
					isMatch = false;
				}
			}
			if (isMatch) {
				buffer.add(s);
			}
		}
		// With no new numbers nothing is sent, the store's friends are left untouched, and 0 is
		// returned.
		int size = 0;
		if (buffer.size() > 0) {
			String[] filterPhone = new String[buffer.size()];
			for (int i = 0; i < filterPhone.length; i ++) {
				filterPhone[i] = buffer.get(i);
			}
			ArrayList<HashMap<String, Object>> newList = protocols
					.a(filterPhone);
			ArrayList<HashMap<String, Object>> friendsList = manager.a(newList);
			cache.c(friendsList);
			cache.h();
			size = friendsList.size();
		}
		return size;
	}
	
	/** 5秒后开始同步通讯录，重复调用会重新计时 */
	public void a(int action, Handler.Callback listener) {
		// Removing any pending message 1 first means repeated calls within 5 seconds trigger one
		// sync, using the last action and listener.
		handler.removeMessages(1);
		f = action;
		g = listener;
		handler.sendEmptyMessageDelayed(1, 5000);
	}
	
	public boolean handleMessage(Message msg) {
		new c(this).start();
		return false;
	}

}
