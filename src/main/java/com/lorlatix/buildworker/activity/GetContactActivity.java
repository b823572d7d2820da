/*
 * Loads phone and SIM contacts into a list, shows them with a search box, and lets the user pick
 * one through the row's message button. initData reads the phone and SIM contacts into contactList
 * and copies them once into cachedContacts. Each keystroke filters cachedContacts on a background
 * thread and replaces contactList on the UI thread. The adapter always renders contactList. A pick
 * either opens a web page built from the name and number or hands a JavaScript call back to the
 * caller, depending on isCB.
 */
package com.lorlatix.buildworker.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.fragment.CopyOfHomePageFragment2;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.bean.Contact;
import com.lorlatix.smoke.utils.PhoneUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

public class GetContactActivity extends BaseActivityAdapter implements View.OnClickListener{
	
	@ViewInject(R.id.back)
	private ImageButton backBtn;
	@ViewInject(R.id.contact)
	private ListView contactListView;
	@ViewInject(R.id.serch)
	private EditText searchEditText;
	
	/**
	 * Optional "str" extra from the intent. With double quotes removed and trimmed, it is appended
	 * to the page URL built when isCB is false.
	 */
	String str;
	//索引
	private static int searchCounter = 0;
	private ContactAdapter contactAdapter;
	/**
	 * The list the adapter displays. getContacts fills it first, then each finished search clears
	 * it and refills it.
	 */
	ArrayList<Contact> contactList = new ArrayList<>();
	ArrayList<Contact> searchContacts = new ArrayList<>();
	/**
	 * Full contact set, copied from contactList once after loading. Searches read only this, so
	 * clearing contactList never loses contacts.
	 */
	ArrayList<Contact> cachedContacts = new ArrayList<Contact>();
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER};
	
	/**
	 * Column indexes into PHONES_PROJECTION: the name is column 0 and the number is column 1. They
	 * must follow that array's order.
	 */
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	/**
	 * Static, so it is shared by every instance. It is set by initType and decides in the row
	 * click whether to open a page or return a result.
	 */
	public static boolean isCB = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getcontact);
		start();
	}
	
	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void setListener() {
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * "1" clears isCB and "2" sets it. Any other type leaves the previous value in place.
	 */
	public void initType() {
		if(CopyOfHomePageFragment2.getType().equals("1")) {
			isCB = false;
		}
		if(CopyOfHomePageFragment2.getType().equals("2")) {
			isCB = true;
		}
	}
	
	@Override
	public void initData() {
		super.initData();
		initType();
		if(getIntent().hasExtra("str")) {
			str = getIntent().getStringExtra("str");
		}
		// Must run before the adapter is attached so the first display and every later search see
		// the loaded contacts.
		getAllContacts();
		
		contactAdapter = new ContactAdapter();
		contactListView.setAdapter(contactAdapter);
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Null or empty text becomes "", which searchList treats as "show every cached
				// contact".
				if(!TextUtils.isEmpty(s)) {
					searchList(s.toString());
				}else {
					searchList("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * 通讯录筛选
	 * 
	 * @param s
	 */
	public void searchList(final String s) {
		// searchCounter works as a request counter: each keystroke takes a new number, and a background
		// result is shown only if no newer search has started since.
		final int searchId = ++searchCounter;
		// Filtering runs off the UI thread. The list change is posted back with runOnUiThread
		// because adapter data must change on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each search keeps its own result, so an older search finishing late cannot change it.
				final ArrayList<Contact> searchContacts;
				if (TextUtils.isEmpty(s)) {
					// An empty query uses cachedContacts itself. Only its entries are copied into
					// contactList, and cachedContacts is never cleared.
					searchContacts = cachedContacts;
				} else {
					searchContacts = PhoneUtils.search(s, cachedContacts);

				}
				if (searchId == searchCounter) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Checked again because a newer keystroke may start between posting
							// and running. For example, typing "a" then "ab" gives ids 1 and 2; if
							// search 1 ends last, 1 != 2 and its result is dropped.
							if (searchId == searchCounter) {
								contactList.clear();
								contactList.addAll(searchContacts);
								refreshList();

							}
						}
					});
				}
				
			}
		}).start();
	}

	public void refreshList() {
		contactAdapter.notifyDataSetChanged();
	}


	/**
	 * Rows without a phone number are skipped; a null cursor adds nothing. cachedContacts is the
	 * source list that searches filter.
	 */
	public void getContacts(Cursor phoneCursor) {
		String phoneNumber;
		String contactName;
		if (phoneCursor != null) {
			// The number is read first, so rows without one are skipped before the name is read.
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				// 得到联系人名称
				contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

				Contact contact = new Contact();
				contact.setName(contactName);
				contact.setNumber(phoneNumber);
				contactList.add(contact);

			}
			phoneCursor.close();
		}

	}
	/**
	 * Phone rows are appended before SIM rows in contactList. A contact stored in both places
	 * appears twice, since nothing removes duplicates.
	 */
	public void getAllContacts() {
		ContentResolver resolver = this.getContentResolver();
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);
		// 获取sim卡联系人
		Uri uri = Uri.parse("content://icc/adn");
		Cursor simCursor = resolver.query(uri, PHONES_PROJECTION, null, null,
				null);

		getContacts(phoneCursor);
		getContacts(simCursor);
		// Runs only here. Calling getAllContacts again would append every contact a second time to
		// both lists.
		cachedContacts.addAll(contactList);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Finishes after starting the web page, so going back skips this screen.
	 */
	private void startH5(String url) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
		finish();
	}

	// 转义后可安全放入 JavaScript 单引号字符串
	private static String escapeJs(String value) {
		// Backslashes are doubled before quotes are escaped. The other order would double the
		// backslash just added to each quote. Example: a'b\c becomes a\'b\\c. A null value becomes
		// the text "null".
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
	}
	
	/**
	 * Reads contactList directly, so refreshList must follow every change to that list.
	 */
	class ContactAdapter extends BaseAdapter {

		String url = null;
		@Override
		public int getCount() {
			
			return contactList.size();
		}

		@Override
		public Object getItem(int position) {
			return contactList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Re-reads the type for each row, so a type change since initData affects the next
			// click.
			initType();
			ViewHolder holder;
			// A view is inflated only when none is recycled. Reused views get fresh text and a new
			// listener that captures this row's name and number.
			if(convertView==null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(GetContactActivity.this).inflate(R.layout.contact_item, null);
				holder.name = (TextView)convertView.findViewById(R.id.name);
				holder.callNum = (TextView)convertView.findViewById(R.id.callnumber);
				holder.message = (ImageButton)convertView.findViewById(R.id.message);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			final String name = contactList.get(position).getName();
			final String tel = contactList.get(position).getNumber();
			holder.name.setText(name);
			holder.callNum.setText(tel);
			holder.message.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!isCB) {
						// Name and number are URL-encoded, then str is appended. The page is
						// opened and this screen closes.
						url = "http://203.0.113.25:8888/buildworkerapi/h5/html/addNumber.html?name="+URLEncoder.encode(name)+"&tel="+URLEncoder.encode(tel)+str.replace("\"", "").trim();
						startH5(url);
					}else {
						// Example: tel 123 and name O'Neil give
						// javascript:getNameAndTel('123&O\'Neil');. The URL goes back to the
						// caller with result code 2 instead of being opened here.
						url = "javascript:getNameAndTel('"+escapeJs(tel)+"&"+escapeJs(name)+"');";
						Intent intent = new Intent(GetContactActivity.this, WebViewActivity.class);
						intent.putExtra("url", url);
						GetContactActivity.this.setResult(2, intent);
						finish();
					}
					
				}
			});
			return convertView;
		}
		
	}
	/**
	 * Keeps a row's three child views in its tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView name;
		TextView callNum;
		ImageButton message;
	}

}
