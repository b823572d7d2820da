/*
 * Tests the screen that invites phone contacts by text message, using a fake contacts provider
 * that returns the same five rows for every query. Before each test, the provider is registered, a
 * user logs in and the invite screen starts, so the list is built from those rows. The tests then
 * use the list, its check boxes, the confirm button and the search box, and wait for toasts or
 * list counts.
 */
package com.lorlatix.buildworker.social;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.InviteContactsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactsTest extends SocialTest {

	/** The phone's contacts: name, number, photo id, contact id for every query. */
	public static class Contacts extends QueryOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// MatrixCursor uses the projection the screen asks for, so each row's four values must
			// match those columns in order.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "张三", "13900000001", 0, 1 });
			cursor.addRow(new Object[] { "Alice", "13900000003", 0, 2 });
			cursor.addRow(new Object[] { "李四", "13900000002", 0, 3 });
			cursor.addRow(new Object[] { "1号楼王工", "13900000004", 0, 4 });
			cursor.addRow(new Object[] { "2号楼赵工", "13900000005", 0, 5 });
			return cursor;
		}
	}

	private InviteContactsActivity invite;
	private ListView list;

	@Before
	public void openInvitations() throws Exception {
		// Registering under the contacts authority before the screen starts sends its contact
		// query here instead of to the device's real contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		login("13800000001", "123456");
		invite = start(InviteContactsActivity.class, null);
		list = list(invite, R.id.country_lvcountry);
	}

	@Test
	public void invitesChosenContactsBySms() throws Exception {
		assertEquals("发送邀请", text(invite, R.id.tv_confirm));
		String[] names = { "Alice", "李四", "张三", "1号楼王工", "2号楼赵工" };// "#" 组保持通讯录的顺序
		for (int i = 0; i < 5; i++) {
			assertEquals(names[i], text(row(list, i), R.id.tv_name));
		}
		// Clicking a row, not its check box, only shows a toast with the name, so the confirm that
		// follows still finds nobody chosen.
		list.performItemClick(row(list, 1), 1, 1);
		awaitToast("李四");
		click(invite, R.id.tv_confirm);
		awaitToast("请选择至少一位联系人");
		row(list, 1).findViewById(R.id.cb_check).performClick();
		row(list, 2).findViewById(R.id.cb_check).performClick();
		click(invite, R.id.tv_confirm);
		confirm("张工");
		awaitToast("发送邀请成功");
	}

	@Test
	public void filterMatchesNamePinyinOrNumber() throws Exception {
		EditText search = (EditText) invite.findViewById(R.id.et_search);
		String[][] cases = { { "张", "张三" }, { "lis", "李四" }, { "0003", "Alice" } };
		for (String[] c : cases) {
			search.setText(c[0]);
			// Each case narrows the list to one row, matched by a character, a pinyin prefix or
			// part of a number ("0003" is in 13900000003).
			await(() -> list.getCount() == 1);
			assertEquals(c[1], text(row(list, 0), R.id.tv_name));
		}
		search.setText("");
		await(() -> list.getCount() == 5);
	}
}
