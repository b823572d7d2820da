package cn.smssdk.a;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.smssdk.utils.Protocols;

import java.util.ArrayList;
import java.util.HashMap;

/** 通讯录同步辅助类，用于同步好友信息 */
public class b implements Handler.Callback {
	private cn.smssdk.contact.a b;
	private cn.smssdk.utils.c c;
	private Protocols d;
	private Handler a;
	private a e;
	
	int f;
	Handler.Callback g;
	
	public b(Context context, a manager) {
		a = new Handler(this);
		b = cn.smssdk.contact.a.a(context);
		c = cn.smssdk.utils.c.a(context, "");
		d = Protocols.a(context);
		e = manager;
	}
	
	/** 新手机号同步接口 */
	public int a() throws Throwable {
		// 获取缓存的通讯录
		b.b();
		String[] newPhones = b.c();
		String[] oldPhones = c.i();
		c.a(newPhones);
		
		ArrayList<String> buffer = new ArrayList<String>();
		for (String s: newPhones) {
			if (s == null) {
				continue;
			}
			
			boolean isMatch = true;
			for (String oldPhone : oldPhones) {
				if (s.equals(oldPhone)) {
					isMatch = false;
				}
			}
			if (isMatch) {
				buffer.add(s);
			}
		}
		int size = 0;
		if (buffer.size() > 0) {
			String[] filterPhone = new String[buffer.size()];
			for (int i = 0; i < filterPhone.length; i ++) {
				filterPhone[i] = buffer.get(i);
			}
			ArrayList<HashMap<String, Object>> newList = d
					.a(filterPhone);
			ArrayList<HashMap<String, Object>> friendsList = e.a(newList);
			c.c(friendsList);
			c.h();
			size = friendsList.size();
		}
		return size;
	}
	
	/** 5秒后开始同步通讯录，重复调用会重新计时 */
	public void a(int action, Handler.Callback listener) {
		a.removeMessages(1);
		f = action;
		g = listener;
		a.sendEmptyMessageDelayed(1, 5000);
	}
	
	public boolean handleMessage(Message msg) {
		new c(this).start();
		return false;
	}

}
