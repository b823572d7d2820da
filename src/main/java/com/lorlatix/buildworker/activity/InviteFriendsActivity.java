/*
 * Shows the user's friends as a list sorted by the pinyin of each nickname, with a letter side bar
 * for jumping, and sends the friends the user picks to the server to be added to the group whose
 * id arrives in the intent. initData reads that id and requests the friend list. friendsListener
 * turns the reply into sort models with filledData, sorts them and builds the adapter, which the
 * side bar, the add button and the confirm dialog all rely on. Confirming joins the checked user
 * ids with commas, and addGroupUser posts them with the login token. A 200 status sets result code
 * 1 and closes the screen.
 */
package com.lorlatix.buildworker.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.adapter.FriendsListAdapter;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.FriendsDTO;
import com.lorlatix.smoke.model.SortModel;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.CharacterParser;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.MyDialog;
import com.lorlatix.smoke.utils.PinyinComparator;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.utils.ToastUtil;
import com.lorlatix.smoke.widget.SideBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InviteFriendsActivity extends BaseActivityAdapter implements View.OnClickListener {
	@ViewInject(R.id.sidrbar)
	private SideBar sideBar;
	@ViewInject(R.id.dialog)
	private TextView dialog;
	@ViewInject(R.id.country_lvcountry)
	private ListView sortListView;
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	@ViewInject(R.id.btn_zj)
	private ImageButton btn_zj;
	@ViewInject(R.id.tv_confirm)
	private Button tv_confirm;
	private FriendsListAdapter adapter;
	private DialogUtil dialogUtil;
	private LorlaTixNetEnginClient netEnginClient;
	private CharacterParser characterParser;
	private List<FriendsDTO> friends;
	private List<SortModel> SourceDateList;
	private PinyinComparator pinyinComparator;
	private String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invite_friends);
		super.onCreate(savedInstanceState);
		start();
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(this, netEnginClient);

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 好友列表未加载时没有adapter
				if (adapter == null) {
					return;
				}
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// The adapter returns -1 when no friend is sorted under the touched letter, and
				// the list then stays where it is.
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		// Read before the friend request so addGroupUser can send it later; it is null if the
		// starting intent has no "groupId" extra.
		groupId=getIntent().getStringExtra("groupId");
		friends();
	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData() {
		// Builds one model per friend, in the server's order; sorting happens afterwards in the
		// caller. The sort letter is the uppercased first pinyin letter when it falls in A–Z,
		// otherwise "#". For example, pinyin "zhangsan" gives "Z", and pinyin starting with "3"
		// gives "#". This needs friends to be set, which happens only in the friend-list success
		// callback just before this is called.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < friends.size(); i++) {
			FriendsDTO friend=friends.get(i);
			SortModel sortModel = new SortModel("",friend.getId(),friend.getRemarkName(),
					friend.getUserId(),friend.getNickname(),friend.getHeadImg());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(friends.get(i).getNickname());
			// An empty nickname gives an empty pinyin, which goes under "#".
			String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	@Override
	public void setListener() {
		ll_back.setOnClickListener(this);
		btn_zj.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_zj:
			// The add button is swapped for the confirm button, and the adapter switches into
			// selection mode. The adapter only exists once the friend list has loaded, so until then
			// the tap does nothing.
			if (adapter == null) {
				break;
			}
			btn_zj.setVisibility(View.GONE);
			tv_confirm.setVisibility(View.VISIBLE);
			adapter.selectInvited();
			break;
		case R.id.tv_confirm:
			MyDialog.showAlertView(this, 0, "", "确定要添加好友？", "取消", new String[] {
					"确认" }, new MyDialog.OnAlertViewClickListener() {
				@SuppressLint("ShowToast")
				@Override
				public void confirm(String tag) {
					// Needs the adapter built by a successful friend load, because it reads the
					// checked rows from it.
					List<SortModel> friends=adapter.getCheckedFriends();
					// Puts a comma after every id but the last, so ids 3, 7 and 9 become "3,7,9".
					// If nothing is checked, the string is empty and is still sent.
					StringBuffer sb=new StringBuffer();
					for (int i = 0; i < friends.size(); i++) {
						if(i != friends.size()-1){
							sb.append(friends.get(i).getUserId()+",");
						}else{
							sb.append(friends.get(i).getUserId());
						}
					}
					addGroupUser(sb.toString());
				}

				@SuppressLint("ShowToast")
				@Override
				public void cancel() {

				}
			});
			break;
		default:
			break;
		}

	}

	private  void addGroupUser(String userIds) {
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		// The token comes from the stored login, and the group id is the one read from the intent
		// in initData.
		netEnginClient.addGroupUser(PreferenceHelper.getLoginDTO(this).getToken(),
				userIds, groupId, new LorlatixRequestCallBack<String>(addGroupUserListener, type));
	}
	
	/**
	 * 邀请好友入群的回调
	 */
	RquestCallBackListenerAdapter<String> addGroupUserListener = new RquestCallBackListenerAdapter<String>() {

		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading),
					true);
		}

		@Override
		public void onSuccess(ResPonse<String> response) {
			dialogUtil.dismissDialog();
			// Success is judged by the status inside the response body; any other status shows the
			// server's message and leaves the screen open so the user can retry.
			if (response.getStatus() == 200) {
				ToastUtil.toasts(InviteFriendsActivity.this, "添加好友成功");
				// Result code 1 tells the screen that started this one that members were added.
				setResult(1);
				finish();
			} else {
				ToastUtil.toasts(InviteFriendsActivity.this, response.getMessage());
			}
		}

		@Override
		public void onFailure(Exception e) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(InviteFriendsActivity.this,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
		}
	};

	private void friends() {
		Type type = new TypeToken<ResPonse<List<FriendsDTO>>>() {
		}.getType();
		netEnginClient.friends(PreferenceHelper.getLoginDTO(this).getToken(),
				new LorlatixRequestCallBack<List<FriendsDTO>>(friendsListener, type));
	}
	
	/**
	 * 好友列表的回调
	 */
	RquestCallBackListenerAdapter<List<FriendsDTO>> friendsListener = new RquestCallBackListenerAdapter<List<FriendsDTO>>() {

		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading),
					true);
		}

		@Override
		public void onSuccess(ResPonse<List<FriendsDTO>> response) {
			dialogUtil.dismissDialog();
			if (response.getStatus() == 200) {
				// Each successful load replaces the list and builds a new adapter, so any
				// selection state in an earlier adapter is dropped.
				friends=response.getResponse();
				SourceDateList = filledData();
				// 根据a-z进行排序源数据
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new FriendsListAdapter(InviteFriendsActivity.this, SourceDateList);
				sortListView.setAdapter(adapter);
			} else {
				ToastUtil.toasts(InviteFriendsActivity.this, response.getMessage());
			}
		}

		@Override
		public void onFailure(Exception e) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(InviteFriendsActivity.this,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
		}
	};
}
