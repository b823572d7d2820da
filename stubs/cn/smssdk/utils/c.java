/*
 * Stand-in for the SMS SDK's local cache, written for this project: the contacts' phone
 * numbers, the contacts, the friends among them, the excluded contacts and the time of the last
 * friend sync, kept in SharedPreferences (lists as JSON).
 */
package cn.smssdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class c {
	private static final String KEY_PHONES = "phones";
	private static final String KEY_CONTACTS = "contacts";
	private static final String KEY_FRIENDS = "friends";
	private static final String KEY_BLACK = "black_contacts";
	private static final String KEY_SYNC_TIME = "sync_time";

	private final SharedPreferences prefs;
	private final Gson gson = new Gson();

	private c(Context context, String name) {
		prefs = context.getSharedPreferences("smssdk_cache" + name, Context.MODE_PRIVATE);
	}

	public static c a(Context context, String name) {
		return new c(context, name);
	}

	/** Time of the last friend sync, 0 before the first. */
	public long g() {
		return prefs.getLong(KEY_SYNC_TIME, 0);
	}

	/** Stamps the friend sync time with now. */
	public void h() {
		prefs.edit().putLong(KEY_SYNC_TIME, System.currentTimeMillis()).commit();
	}

	/** The saved phone numbers, an empty array before any are saved. */
	public String[] i() {
		String json = prefs.getString(KEY_PHONES, null);
		return json == null ? new String[0] : gson.fromJson(json, String[].class);
	}

	public void a(String[] phones) {
		prefs.edit().putString(KEY_PHONES, gson.toJson(phones)).commit();
	}

	/** Saves the contacts. */
	public void b(ArrayList<HashMap<String, Object>> contacts) {
		putList(KEY_CONTACTS, contacts);
	}

	/** Saves the friends. */
	public void c(ArrayList<HashMap<String, Object>> friends) {
		putList(KEY_FRIENDS, friends);
	}

	/** The excluded contacts. */
	public ArrayList<HashMap<String, Object>> e() {
		return getList(KEY_BLACK);
	}

	/** The saved friends. */
	public ArrayList<HashMap<String, Object>> f() {
		return getList(KEY_FRIENDS);
	}

	private void putList(String key, ArrayList<HashMap<String, Object>> list) {
		prefs.edit().putString(key, gson.toJson(list)).commit();
	}

	private ArrayList<HashMap<String, Object>> getList(String key) {
		String json = prefs.getString(key, null);
		if (json == null) {
			return new ArrayList<HashMap<String, Object>>();
		}
		return gson.fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>() {
		}.getType());
	}
}
