/*
 * Stand-in for the SMS SDK's server protocol, written for this project: there is no SMS SDK
 * server, so no phone number belongs to a registered friend and a submitted user is only logged.
 */
package cn.smssdk.utils;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class Protocols {
	private static Protocols instance;

	public static synchronized Protocols a(Context context) {
		if (instance == null) {
			instance = new Protocols();
		}
		return instance;
	}

	/** The registered friends among the phone numbers: none. */
	public ArrayList<HashMap<String, Object>> a(String[] phones) throws Throwable {
		return new ArrayList<HashMap<String, Object>>();
	}

	/** Submits the user's info. */
	public void a(String country, String phone, String uid, String nickname, String avatar)
			throws Throwable {
		Log.i("SMSSDK", "submit user " + uid + " (" + nickname + ", " + country + " " + phone + ", " + avatar + ")");
	}
}
