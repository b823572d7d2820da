/*
 * Registers a fake contacts provider that holds two phone numbers, passes four entries to the
 * object returned by a.a, and checks what its no-argument call returns after the second and fourth
 * entries.
 */
package com.lorlatix.buildworker.parts;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.lorlatix.buildworker.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.smssdk.a.a;

@RunWith(RobolectricTestRunner.class)
public class FriendSyncTest {

	/** The phone's contacts: two numbers. */
	public static class Contacts extends ServerTest.QueryOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Assumes a one-column projection: MatrixCursor.addRow throws if the row and column
			// counts differ.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "13900000001" });
			cursor.addRow(new Object[] { "13900000002" });
			return cursor;
		}
	}

	@Test
	public void syncCountsRegisteredContactsOncePerDay() throws Throwable {
		// Registered under ContactsContract.AUTHORITY so that contact queries reach Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		a sync = a.a(RuntimeEnvironment.getApplication());
		sync.a("86", "13900000002", "2", "李四", null);
		sync.a("86", "13800009999", "9", "王五", null);
		// Of the two numbers passed so far, only 13900000002 is among the provider's rows, and the
		// result is 1.
		assertEquals(1, sync.a());
		sync.a("86", "13900000001", "1", "张三", null);
		// 13900000001 is also a provider row, yet the result stays 1.
		assertEquals(1, sync.a());
	}
}
