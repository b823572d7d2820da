/*
 * Shares one instance per process and coordinates a Protocols object, a contact reader, a local
 * store and a b helper that is given this instance. a() reuses the stored friends list when
 * cache.g() falls on today's date. Otherwise it sends the phone numbers through protocols.a,
 * merges the reply with the stored friends and passes the result back to the store. The merge keys
 * entries by their "phone" value, drops fetched numbers listed in cache.e(), and lets stored
 * entries win over fetched ones. Delayed sync requests are handed to the helper.
 */
package cn.smssdk.a;

import android.content.Context;
import android.os.Handler;

import cn.smssdk.utils.Protocols;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 好友同步管理器
 */
public final class a {
	private static a instance;
	private b helper;
	private Protocols protocols;
	private cn.smssdk.contact.a contactReader;
	private cn.smssdk.utils.c cache;
	
	private a(Context context) {
		protocols = Protocols.a(context);
		cache = cn.smssdk.utils.c.a(context, "");
		helper = new b(context, this);
		contactReader = cn.smssdk.contact.a.a(context);
	}
	
	/**
	 * Only the first call's context is used; later calls return that instance and ignore their
	 * argument.
	 */
	public static a a(Context context) {
		if (instance == null) {
			instance = new a(context);
		}
		return instance;
	}
	
	/** 判断上次同步的日期是否已不是今天 */
	private boolean lastSyncBeforeToday() {
		// Compares year, month and day of month for now and for cache.g() in the default time
		// zone. Any difference returns true, including a stored time later than today.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int date = calendar.get(Calendar.DATE);
		calendar.setTimeInMillis(cache.g());
		int year1 = calendar.get(Calendar.YEAR);
		int month1 = calendar.get(Calendar.MONTH);
		int date1 = calendar.get(Calendar.DATE);
		if (year != year1 || month != month1 || date != date1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the size of either the freshly merged list or the one read from cache.f(). Errors
	 * from the protocol or store calls propagate as Throwable.
	 */
	public int a() throws Throwable {
		ArrayList<HashMap<String, Object>> friendsList;
		if (lastSyncBeforeToday()) {
			// 获取缓存的通讯录
			String[] oldPhones = cache.i();
			
			// 获取最新的通讯录
			if (oldPhones == null || oldPhones.length <= 0) {
				// These are the same steps as loadPhones: read contacts (b() before c()), then
				// store the numbers so the next call finds them.
				contactReader.b();
				oldPhones = contactReader.c();
				cache.a(oldPhones);
			}
			
			ArrayList<HashMap<String, Object>> newList = protocols.a(oldPhones);
			friendsList = a(newList);
			
			cache.c(friendsList);
			cache.h();
		} else {
			friendsList = cache.f();
		}
		return friendsList.size();
	}
	
	/** 合并好友列表 */
	protected ArrayList<HashMap<String, Object>> a(
			ArrayList<HashMap<String, Object>> newList) {
		ArrayList<HashMap<String, Object>> blackContacts = cache.e();
		
		// Keyed by phone value, so each number appears once and a later put replaces an earlier
		// one. Example: fetched {A, B}, B listed in cache.e(), stored {A', C}; the result is {A',
		// C}.
		HashMap<Object, HashMap<String, Object>> buffer
			= new HashMap<Object, HashMap<String, Object>>();
		for (HashMap<String, Object> h : newList) {
			Object phone = h.get("phone");
			if (phone != null) {
				boolean isMatch = true;
				for (HashMap<String, Object> contact : blackContacts) {
					if (phone.equals(contact.get("phone"))) {
						isMatch = false;
						break;
					}
				}
				if (isMatch) {
					buffer.put(phone, h);
				}
			}
		}
		
		// 加入缓存中已有的好友
		ArrayList<HashMap<String, Object>> localContacts = cache.f();
		for (HashMap<String, Object> h : localContacts) {
			Object phone = h.get("phone");
			if (phone != null) {
				// Stored entries skip the cache.e() check and replace fetched entries that have
				// the same number.
				buffer.put(phone, h);
			}
		}
		
		// The order of the result follows HashMap iteration, not the order of either input.
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
		Set<Map.Entry<Object, HashMap<String, Object>>> entrys = buffer.entrySet();
		for (Map.Entry<Object, HashMap<String, Object>> entry : entrys) {
			list.add(entry.getValue());
		}
		return list;
	}
	
	public void a(int action, Handler.Callback listener) {
		// Forwarded to the helper, which restarts its 5 second delay on each call.
		helper.a(action, listener);
	}
	
	public void a(final String country, final String phone,
			final String uid, final String nickname, final String avatar) throws Throwable {
		protocols.a(country, phone, uid, nickname, avatar);
	}
	
	/** 转换联系人信息为可以显示的好友 */
	public ArrayList<HashMap<String, Object>> b() throws Throwable {
		// 读取通讯录
		ArrayList<HashMap<String, Object>> contacts = protocols
				.a(loadPhones());
		
		// 合并成好友列表
		ArrayList<HashMap<String, Object>> friendsList = a(contacts);
		
		// 保存为通讯录 
		cache.b(contacts);
		
		// 清空缓存的好友，并在通讯录中标记新好友
		ArrayList<HashMap<String, Object>> newFriends = new ArrayList<HashMap<String, Object>>();
		// An empty list goes to cache.c before the loop. The merged friendsList is used only to
		// mark matching contacts with "isnew".
		cache.c(newFriends);
		for (HashMap<String, Object> h : friendsList) {
			Object phone = h.get("phone");
			if (phone != null) {
				for (HashMap<String, Object> contact : contacts) {
					if (phone.equals(contact.get("phone"))) {
						// Only the first contact with a matching phone gets the flag.
						contact.put("isnew", true);
						break;
					}
				}
			}
		}
		
		// Returns the fetched contacts, not the merged friends list.
		return contacts;
	}
	
	/** 加载手机联系人 */
	private String[] loadPhones() {
		// Reads the contact book only when nothing is stored. A stored non-empty array is returned
		// as it is.
		String[] phones = cache.i();
		if (phones == null || phones.length <= 0) {
			contactReader.b();
			phones = contactReader.c();
			cache.a(phones);
		}
		return phones;
	}
}
