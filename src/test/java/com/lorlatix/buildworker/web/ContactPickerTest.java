/*
 * Checks the contact picker a page opens through the bridge's goTelList. The setup registers one
 * fake provider for both the phone contacts and the SIM, logs in, opens a page, calls goTelList
 * and keeps the for-result request it starts. Each test opens GetContactActivity with that
 * request's intent and then lists, filters or picks a contact. What a pick does depends on the
 * home page type: type "2" hands the contact back into the page, otherwise an add-number page
 * opens.
 */
package com.lorlatix.buildworker.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.GetContactActivity;
import com.lorlatix.buildworker.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The contact picker a page opens with goTelList. */
public class ContactPickerTest extends WebTest {

	/** The phone's contacts, or the SIM's: name and number, one without a number. */
	public static class Contacts extends QueryOnlyProvider {
		/**
		 * Ignores selection and order and fills the projected columns by position, name first and
		 * number second, so the picker's query must ask for exactly those two columns in that
		 * order.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if ("icc".equals(uri.getAuthority())) {
				cursor.addRow(new Object[] { "SIM王", "13700000003" });
			} else {
				cursor.addRow(new Object[] { "张三", "13900000001" });
				// This contact has an empty number and is expected not to appear in the list.
				cursor.addRow(new Object[] { "无号码", "" });
				// The apostrophe checks that the name is escaped in the javascript: call.
				cursor.addRow(new Object[] { "O'Neil", "13900000002" });
			}
			return cursor;
		}
	}

	private WebViewActivity web;
	private ShadowActivity.IntentForResult request;

	@Before
	public void pageAsksForAContact() throws Exception {
		// Both authorities map to the same class; query tells them apart by the authority of the
		// Uri.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(Contacts.class, "icc");
		login("13800000001", "123456");
		web = page("http://h5.example/h5/html/addProject.html");
		// The quoted argument is passed through and ends up as a suffix of the add-number URL.
		bridge(web).goTelList("\"&projectId=5\"");
		request = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(GetContactActivity.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(3, request.requestCode);
	}

	private String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Each row view is built fresh from the adapter, so its text can be read without
			// laying out or scrolling the list.
			TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name);
			names.append(names.length() > 0 ? "," : "").append(name.getText());
		}
		return names.toString();
	}

	/** Presses the pick button of a row. */
	private void pick(ListView list, int position) {
		// The row's message view acts as its pick button.
		list.getAdapter().getView(position, null, list).findViewById(R.id.message).performClick();
	}

	@Test
	public void contactsAreListedAndFiltered() throws Exception {
		Activity picker = open(GetContactActivity.class, request.intent).get();
		ListView list = (ListView) picker.findViewById(R.id.contact);
		// Phone contacts come before the SIM contact, and the row without a number is dropped.
		assertEquals("张三,O'Neil,SIM王", names(list));
		EditText search = (EditText) picker.findViewById(R.id.serch);
		// A number prefix matches the two phone contacts; each filter result is awaited rather
		// than asserted at once.
		search.setText("1390000000");
		await(() -> list.getCount() == 2);
		search.setText("王");
		await(() -> "SIM王".equals(names(list)));
		search.setText("");
		await(() -> list.getCount() == 3);
		picker.findViewById(R.id.back).performClick();
		assertTrue(picker.isFinishing());
	}

	@Test
	public void contractorPagePutsThePickIntoThePage() throws Exception {
		// Home page type "2" makes a pick go back into the page instead of opening the add-number
		// page.
		homePageType("2");
		Activity picker = open(GetContactActivity.class, request.intent).get();
		// Position 1 is the apostrophe contact, because the row without a number is not listed.
		pick((ListView) picker.findViewById(R.id.contact), 1);
		assertTrue(picker.isFinishing());
		assertEquals(2, shadowOf(picker).getResultCode());
		shadowOf(web).receiveResult(request.intent, 2, shadowOf(picker).getResultIntent());
		// The apostrophe is escaped with a backslash, and the same javascript: string is also
		// shown as a toast.
		assertEquals("javascript:getNameAndTel('13900000002&O\\'Neil');", loaded(web));
		assertEquals(loaded(web), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherPagesOpenTheAddNumberPage() throws Exception {
		Activity picker = open(GetContactActivity.class, request.intent).get();
		pick((ListView) picker.findViewById(R.id.contact), 0);
		assertTrue(picker.isFinishing());
		// The name is URL-encoded as UTF-8 next to the number, followed by the suffix goTelList
		// received.
		assertEquals("http://203.0.113.25:8888/buildworkerapi/h5/html/addNumber.html?name=%E5%BC%A0%E4%B8%89&tel=13900000001&projectId=5",
				started(picker, WebViewActivity.class).getStringExtra("url"));
	}
}
