/*
 * Shows friend requests sent to the current user and lets the user accept one. initData fetches
 * the list. Each row's accept button calls approveAddFriend with that requester's id, and a
 * successful accept reloads the whole list from the server. Both requests send the token from the
 * stored login record and show the loading dialog from onStart until success, failure or cancel.
 * The top-right button opens the user search screen.
 */
package com.lorlatix.buildworker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.adapter.AcceptFriendListAdapter;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.AddUserLogDTO;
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
 * 新的朋友：别人发给我的好友请求，可接受；右上角按钮查找新朋友
 */
public class AcceptInvitedActivity extends BaseActivityAdapter implements
		View.OnClickListener {
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	@ViewInject(R.id.lv)
	private ListView lv;
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.btn_zj)
	private ImageButton btn_zj;
	private AcceptFriendListAdapter adapter;
	private DialogUtil dialogUtil;
	private LorlaTixNetEnginClient netEnginClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_groups);
		// The layout is set before the base onCreate runs, and start() follows it.
		super.onCreate(savedInstanceState);
		start();
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		tv_back_title.setText("新的朋友");
		// The client is created first because the dialog helper is built around it.
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(this, netEnginClient);
		// The adapter starts with no rows; rows arrive in the success callback of addUserLog.
		adapter = new AcceptFriendListAdapter(this, null, acceptOnClickListener);
		lv.setAdapter(adapter);
		addUserLog();
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
		btn_zj.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_zj:
			startActivity(new Intent(this, SearchNewActivity.class));
			break;
		}
	}

	private AcceptFriendListAdapter.AcceptOnClickListener acceptOnClickListener = new AcceptFriendListAdapter.AcceptOnClickListener() {
		@Override
		public void onAcceptClick(AddUserLogDTO addUserLog, int position) {
			// Only the requester's user id is sent, as a decimal string; position is not used.
			approveAddFriend(addUserLog.getUserId() + "");
		}
	};

	/**
	 * 好友请求列表
	 */
	private void addUserLog() {
		// The Gson type token keeps the generic type, so the callback can parse the body into
		// List<AddUserLogDTO>.
		Type type = new TypeToken<ResPonse<List<AddUserLogDTO>>>() {
		}.getType();
		netEnginClient.addUserLog(PreferenceHelper.getLoginDTO(this).getToken(),
				new LorlatixRequestCallBack<List<AddUserLogDTO>>(addUserLogListener, type));
	}

	/**
	 * This field initializer runs when the activity object is built, so the listener already
	 * exists when initData first calls addUserLog.
	 */
	RquestCallBackListenerAdapter<List<AddUserLogDTO>> addUserLogListener = new RquestCallBackListenerAdapter<List<AddUserLogDTO>>() {

		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading), true);
		}

		@Override
		public void onSuccess(ResPonse<List<AddUserLogDTO>> response) {
			dialogUtil.dismissDialog();
			// Only status 200 counts as success. Any other status shows the server's message and
			// leaves the current rows unchanged.
			if (response.getStatus() == 200) {
				adapter.refreshData(response.getResponse());
			} else {
				ToastUtil.toasts(AcceptInvitedActivity.this, response.getMessage());
			}
		}

		@Override
		public void onFailure(Exception e) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(AcceptInvitedActivity.this,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};

	/**
	 * 接受好友请求
	 */
	private void approveAddFriend(String userId) {
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		netEnginClient.approveAddFriend(PreferenceHelper.getLoginDTO(this).getToken(),
				userId, new LorlatixRequestCallBack<String>(approveAddFriendListener, type));
	}

	RquestCallBackListenerAdapter<String> approveAddFriendListener = new RquestCallBackListenerAdapter<String>() {

		@Override
		public void onStart() {
			// Both requests share the same dialog, so each one dismisses it in every terminal
			// callback.
			dialogUtil.showDialog(getResources().getString(R.string.loading), true);
		}

		@Override
		public void onSuccess(ResPonse<String> response) {
			dialogUtil.dismissDialog();
			if (response.getStatus() == 200) {
				ToastUtil.toasts(AcceptInvitedActivity.this, "已添加好友");
				// Refetches the request list after accepting instead of editing the adapter rows
				// locally.
				addUserLog();
			} else {
				ToastUtil.toasts(AcceptInvitedActivity.this, response.getMessage());
			}
		}

		@Override
		public void onFailure(Exception e) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(AcceptInvitedActivity.this,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};
}
