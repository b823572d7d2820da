/*
 * Stand-in for the SMS SDK's contacts reader, written for this project: b() reads the phone
 * numbers in the device's contacts, c() returns them.
 */
package cn.smssdk.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class a {
	private static a instance;
	private final Context context;
	private String[] phones = new String[0];

	private a(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized a a(Context context) {
		if (instance == null) {
			instance = new a(context);
		}
		return instance;
	}

	/** Reloads the phone numbers from the contacts. */
	public void b() {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String phone = cursor.getString(0);
					if (phone != null && !list.contains(phone)) {
						list.add(phone);
					}
				}
			} finally {
				cursor.close();
			}
		}
		phones = list.toArray(new String[list.size()]);
	}

	/** The phone numbers read by the last b(). */
	public String[] c() {
		return phones;
	}
}
