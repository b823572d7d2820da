/*
 * Lists users handed in by the caller as a serialized "friends" extra. Tapping a row opens that
 * user's profile, and a row's join button sends a friend invitation with the stored login token.
 * The list is never refetched here; a successful invitation only shows a toast.
 */
package com.lorlatix.buildworker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.adapter.AddFriendsListAdapter;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.FriendsDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 查找到的用户，可加为好友，点击查看个人信息
 */
public class AddFriendActivity extends BaseActivityAdapter implements View.OnClickListener {
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	@ViewInject(R.id.lv)
	private ListView lv;
	private AddFriendsListAdapter adapter;
	private LorlaTixNetEnginClient netEnginClient;
	private DialogUtil dialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_new);
		super.onCreate(savedInstanceState);
		start();
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		tv_back_title.setText("新朋友");
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(this, netEnginClient);
		adapter = new AddFriendsListAdapter(this, joinOnClickListener);
		lv.setAdapter(adapter);
		// The extra is cast unchecked to List<FriendsDTO>, so the adapter receives whatever list
		// the caller serialized under "friends".
		adapter.refreshData((List<FriendsDTO>) getIntent().getSerializableExtra("friends"));
	}

	@Override
	public void setListener() {
		ll_back.setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AddFriendActivity.this, PersonalInformationActivity.class);
				// The row position indexes the adapter directly. The user id travels as a string,
				// and flag is true, unlike the avatar-click path in the chat listener.
				intent.putExtra("userId", adapter.getItem(position).getUserId() + "");
				intent.putExtra("flag", true);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}
	}

	private AddFriendsListAdapter.JoinOnClickListener joinOnClickListener = new AddFriendsListAdapter.JoinOnClickListener() {
		@Override
		public void onJoinClick(FriendsDTO friend) {
			// Only the user id is taken from the row and sent as a string.
			addFriend(friend.getUserId() + "");
		}
	};

	private void addFriend(String userId) {
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		netEnginClient.addFriend(PreferenceHelper.getLoginDTO(this).getToken(), userId,
				new LorlatixRequestCallBack<String>(addFriendListener, type));
	}

	RquestCallBackListenerAdapter<String> addFriendListener = new RquestCallBackListenerAdapter<String>() {

		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading), true);
		}

		@Override
		public void onSuccess(ResPonse<String> response) {
			dialogUtil.dismissDialog();
			// Status 200 only shows a toast; any other status shows the server's message instead.
			if (response.getStatus() == 200) {
				ToastUtil.toasts(AddFriendActivity.this, "已发送邀请");
			} else {
				ToastUtil.toasts(AddFriendActivity.this, response.getMessage());
			}
		}

		@Override
		public void onFailure(Exception e) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(AddFriendActivity.this,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};
}
