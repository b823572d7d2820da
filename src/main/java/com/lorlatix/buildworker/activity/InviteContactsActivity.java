/*
 * Lists the phone's contacts in pinyin order with a letter side bar and a search filter, and sends
 * invitations to the checked ones. initData loads contacts with their photos, gives each a sort
 * letter, sorts them, and only then builds ContactsListAdapter, so the adapter gets the final
 * order. Confirm takes the adapter's checked contacts and asks for the sender's name in a dialog.
 * It then sends the comma-joined numbers with the stored login token, and inviteFriendListener
 * shows progress and the outcome.
 */
package com.lorlatix.buildworker.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.adapter.ContactsListAdapter;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.LoginDTO;
import com.lorlatix.smoke.model.ContactsModel;
import com.lorlatix.smoke.model.SortModel;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.CharacterParser;
import com.lorlatix.smoke.utils.ContactsPinyinComparator;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.MyDialog;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.utils.ToastUtil;
import com.lorlatix.smoke.widget.ClearEditText;
import com.lorlatix.smoke.widget.SideBar;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 邀请好友
 */
public class InviteContactsActivity extends BaseActivityAdapter implements
		View.OnClickListener {
	@ViewInject(R.id.country_lvcountry)
	private ListView sortListView;
	@ViewInject(R.id.sidrbar)
	private SideBar sideBar;
	@ViewInject(R.id.dialog)
	private TextView dialog;
	private ContactsListAdapter adapter;
	@ViewInject(R.id.et_search)
	private ClearEditText et_search;

	/**
	 * Filled by getPhoneContacts, lettered by filledData and sorted before it is handed to the
	 * adapter.
	 */
	private List<ContactsModel> SourceDateList; // 装载联系人的集合
	private CharacterParser characterParser; // 汉字转换成拼音的类
	private ContactsPinyinComparator pinyinComparator; // 根据拼音来排列ListView里面的数据类
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.iv_add)
	private ImageView iv_add;
	@ViewInject(R.id.tv_confirm)
	private Button tv_confirm;
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	// 获取通讯录函数所需常量
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
			Phone.CONTACT_ID };
	/**
	 * Indexes follow PHONES_PROJECTION's order: name 0, number 1, photo id 2, contact id 3.
	 */
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	private DialogUtil dialogUtil;
	private LorlaTixNetEnginClient netEnginClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invite_contacts);
		super.onCreate(savedInstanceState);
		start();
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		tv_back_title.setText("邀请好友");
		tv_confirm.setText("发送邀请");
		tv_confirm.setVisibility(View.VISIBLE);
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(this, netEnginClient);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new ContactsPinyinComparator();
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no contact has that letter, so the list does not move.
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
				ToastUtil.toasts(InviteContactsActivity.this,
						((SortModel) adapter.getItem(position))
								.getRemarkName());
			}
		});

		SourceDateList = new ArrayList<ContactsModel>();
		// 获取通讯录
		getPhoneContacts();
		filledData();
		// Sorting happens after filledData, so every item already carries its letter.
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new ContactsListAdapter(InviteContactsActivity.this,
				SourceDateList);
		sortListView.setAdapter(adapter);
	}

	/**
	 * 为ListView填充数据
	 */
	private void filledData() {
		// The first pinyin character is uppercased. A–Z is kept and anything else becomes "#". For
		// example, pinyin "zhangsan" gives "Z", and pinyin starting with "1" gives "#".
		for (int i = 0; i < SourceDateList.size(); i++) {
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(SourceDateList.get(i)
					.getContactName());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				SourceDateList.get(i).setSortLetters(sortString.toUpperCase());
			} else {
				SourceDateList.get(i).setSortLetters("#");
			}
		}
	}

	@Override
	public void setListener() {
		ll_back.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		/**
		 * 根据输入框中的值来过滤数据并更新ListView
		 */
		et_search.addTextChangedListener(filterTextWatcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			final List<ContactsModel> contacts = adapter.getCheckedContacts();
			// With nothing checked, only a toast is shown and no dialog opens.
			if (contacts.size() == 0) {
				ToastUtil.toasts(InviteContactsActivity.this, "请选择至少一位联系人");
				break;
			}
			MyDialog.createDialog(InviteContactsActivity.this, 0, "",
					"如何称呼您？", R.layout.dialog_invite, "取消",
					new String[] { "发送信息" },
					new MyDialog.OnAlertViewClickListener() {
						@Override
						public void confirm(String resultcontent) {
							StringBuffer mobiles = new StringBuffer();
							// Commas go only between numbers. For example, 111, 222 and 333 become
							// "111,222,333".
							for (int i = 0; i < contacts.size(); i++) {
								mobiles.append(contacts.get(i).getPhoneNumber());
								if (i != contacts.size() - 1) {
									mobiles.append(",");
								}
							}
							// The dialog's text is sent as the inviter's name.
							inviteFriend(resultcontent, mobiles.toString());
						}

						@SuppressLint("ShowToast")
						@Override
						public void cancel() {

						}
					});
			break;

		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_add:
			// Swaps the add icon for the confirm button. initData already makes confirm visible.
			iv_add.setVisibility(View.INVISIBLE);
			tv_confirm.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Filtering is left to the adapter's Filter, which reports results through the
			// adapter.
			adapter.getFilter().filter(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	// 得到手机通讯录联系人信息
	private void getPhoneContacts() {
		ContentResolver resolver = InviteContactsActivity.this
				.getContentResolver();

		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				// 得到联系人名称
				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);

				// 得到联系人ID
				Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

				// 得到联系人头像ID
				Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

				// 得到联系人头像Bitamp
				Bitmap contactPhoto = null;

				// photoid 大于0 表示联系人有头像 如果没有给此人设置头像则给他一个默认的
				if (photoid > 0) {
					Uri uri = ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI, contactid);
					InputStream input = ContactsContract.Contacts
							.openContactPhotoInputStream(resolver, uri);
					contactPhoto = BitmapFactory.decodeStream(input);
				} else {
					contactPhoto = BitmapFactory.decodeResource(getResources(),
							R.drawable.contact_photo);
				}
				ContactsModel cm = new ContactsModel();
				cm.setContactName(contactName);
				cm.setPhoneNumber(phoneNumber);
				cm.setContactPhoto(contactPhoto);
				SourceDateList.add(cm);

			}
			// Closed only when the query returned a cursor.
			phoneCursor.close();
		}
	}
	/**
	 * 发送邀请好友
	 */
	RquestCallBackListenerAdapter<String> inviteFriendListener = new RquestCallBackListenerAdapter<String>() {
		public void onStart() {
			dialogUtil.showDialog(
					getResources().getString(R.string.loading), true);
		};

		public void onSuccess(ResPonse<String> t) {
			dialogUtil.dismissDialog();
			if (t.getStatus() == 200) {
				ToastUtil.toasts(InviteContactsActivity.this, "发送邀请成功");
			} else {
				ToastUtil.toasts(InviteContactsActivity.this,
						t.getMessage());
			}
		};

		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(
					InviteContactsActivity.this,
					R.string.please_check_your_network_is_normal);
		};

		public void onCancelled() {
			dialogUtil.dismissDialog();
		};
	};
	/**
	 * 发送邀请好友的请求
	 */
	private void inviteFriend(String myName, String mobiles) {
		Type type = new TypeToken<ResPonse<LoginDTO>>() {
		}.getType();
		netEnginClient.inviteFriend(PreferenceHelper
				.getLoginDTO(InviteContactsActivity.this).getToken(),
				myName, mobiles, new LorlatixRequestCallBack<String>(
						inviteFriendListener, type));
	}
}
