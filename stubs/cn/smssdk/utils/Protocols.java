/*
 * Stand-in for the SMS SDK's server protocol, written for this project: there is no SMS SDK
 * server, so the users submitted here are kept in memory, and a phone number belongs to a
 * registered friend when a user with that number was submitted.
 */
package cn.smssdk.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Protocols {
	private static Protocols instance;
	private final Map<String, HashMap<String, Object>> users = new HashMap<String, HashMap<String, Object>>();

	public static synchronized Protocols a(Context context) {
		if (instance == null) {
			instance = new Protocols();
		}
		return instance;
	}

	/** The registered friends among the phone numbers. */
	public synchronized ArrayList<HashMap<String, Object>> a(String[] phones) throws Throwable {
		ArrayList<HashMap<String, Object>> friends = new ArrayList<HashMap<String, Object>>();
		for (String phone : phones) {
			if (users.containsKey(phone)) {
				friends.add(new HashMap<String, Object>(users.get(phone)));
			}
		}
		return friends;
	}

	/** Submits the user's info, which registers the phone number. */
	public synchronized void a(String country, String phone, String uid, String nickname, String avatar)
			throws Throwable {
		HashMap<String, Object> user = new HashMap<String, Object>();
		user.put("country", country);
		user.put("phone", phone);
		user.put("uid", uid);
		user.put("nickname", nickname);
		user.put("avatar", avatar);
		users.put(phone, user);
	}
}
