/*
 * Lists the user's groups fetched from the server. Tapping a group opens its RongIM group chat and
 * stores the group in the local database if it is not there yet. The add button offers a choice
 * between creating a group by name and opening the group search screen. groups() runs from
 * initData, after a successful create and on every onRestart, so the list is fetched again
 * whenever the user returns from another screen such as search or a chat. The adapter is attached
 * before the first fetch so that refreshData always has a list to fill.
 */
package com.lorlatix.buildworker.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.adapter.GroupsListAdapter;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.database.DBHelper;
import com.lorlatix.smoke.dto.GroupDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.MyDialog;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.utils.ToastUtil;

import io.rong.imkit.RongIM;

import java.lang.reflect.Type;
import java.util.List;

public class MyGroupsActivity extends BaseActivityAdapter implements
		View.OnClickListener {
	private DialogUtil dialogUtil;
	private LorlaTixNetEnginClient netEnginClient;
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	@ViewInject(R.id.lv)
	private ListView lv;
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.btn_zj)
	private ImageButton btn_zj;
	private GroupsListAdapter groupsListAdapter;
	private String[] mItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_groups);
		super.onCreate(savedInstanceState);
		start();
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		tv_back_title.setText("我的群组");
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(this, netEnginClient);
		groupsListAdapter = new GroupsListAdapter(this);
		lv.setAdapter(groupsListAdapter);
		groups();
		// The option labels are loaded here and used by the add-button menu. Index 0 there means
		// create, and any other index means search.
		mItems = getResources().getStringArray(R.array.selname);
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
		btn_zj.setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GroupDTO group = groupsListAdapter.getItem(position);
				// The chat opens only when RongIM has an instance, but the local save below runs
				// either way. The numeric id is turned into a string by concatenation.
				if (RongIM.getInstance() != null) {
					RongIM.getInstance()
							.startGroupChat(
									MyGroupsActivity.this,
									group.getId()
											+ "", group.getName());
				}
				// 本地未保存该群时写入数据库
				DbUtils dbutils = new DBHelper().getDbUtils(MyGroupsActivity.this);
				try {
					// Looks the group up by its groupId column. Only when no row matches is
					// groupId copied from id and the group saved, so tapping the same group again
					// does not insert a second row. A database error is printed and ignored, and
					// the chat has already been started by then.
					GroupDTO groupInfo = dbutils.findFirst(Selector.from(GroupDTO.class).where("groupId", "=", group.getId()));
					if(groupInfo==null){
						group.setGroupId(group.getId());
						dbutils.save(group);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_zj:
			MyDialog.ShowDialog(
					MyGroupsActivity.this,
					"",
					mItems,
					new MyDialog.DialogItemClickListener() {
						@Override
						public void confirm(int which, String selname) {
							// Picks the action from the menu position: 0 asks for a name and
							// creates a group, and any other position opens the search screen.
							if(which==0){
								showDoalog();
							}else{
								searchGroup();
							}
						}
					});
			break;
		}
	}

	private void searchGroup() {
		Intent intent = new Intent(MyGroupsActivity.this,
				SearchGroupActivity.class);
		startActivity(intent);
	}

	/**
	 * 群列表
	 */
	private void groups() {
		Type type = new TypeToken<ResPonse<List<GroupDTO>>>() {
		}.getType();
		// Uses the stored login token. The reply goes to groupsListener, which fills the adapter
		// on status 200 and otherwise shows the server's message.
		netEnginClient.groups(PreferenceHelper.getLoginDTO(this).getToken(),
				new LorlatixRequestCallBack<List<GroupDTO>>(groupsListener,
						type));
	}

	RquestCallBackListenerAdapter<List<GroupDTO>> groupsListener = new RquestCallBackListenerAdapter<List<GroupDTO>>() {

		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading),
					true);
		}

		@Override
		public void onSuccess(ResPonse<List<GroupDTO>> response) {
			dialogUtil.dismissDialog();
			if (response.getStatus() == 200) {
				groupsListAdapter.refreshData(response.getResponse());
			} else {
				ToastUtil.toasts(MyGroupsActivity.this, response.getMessage());
			}
		}

		@Override
		public void onFailure(Exception e) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(MyGroupsActivity.this,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {

		}
	};

	private void showDoalog() {
		MyDialog.createDialog(this, 0, "", "是否要创建群组？",
				R.layout.dialog_invite, "取消", new String[] { "创建" },
				new MyDialog.OnAlertViewClickListener() {

					@SuppressLint("ShowToast")
					@Override
					public void confirm(String tag) {
						// The tag handed to confirm is used as the new group's name. If it is null
						// or empty, a toast is shown and no request is sent.
						if (TextUtils.isEmpty(tag)) {
							ToastUtil.toasts(MyGroupsActivity.this, "群名称不能为空");
						} else {
							createGroup(tag);
						}
					}

					@SuppressLint("ShowToast")
					@Override
					public void cancel() {
					}
				});
	}

	private void createGroup(String groupName) {
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		netEnginClient.createGroup(PreferenceHelper.getLoginDTO(this).getToken(),
				groupName, new LorlatixRequestCallBack<String>(createGroupListener,
						type));
	}

	/**
	 * 创建群组
	 */
	RquestCallBackListenerAdapter<String> createGroupListener = new RquestCallBackListenerAdapter<String>() {

		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading),
					true);
		}

		@Override
		public void onSuccess(ResPonse<String> response) {
			dialogUtil.dismissDialog();
			if (response.getStatus() == 200) {
				ToastUtil.toasts(MyGroupsActivity.this, "创建群组成功");
				// Fetches the list again so the new group appears without leaving the screen.
				groups();
			} else {
				ToastUtil.toasts(MyGroupsActivity.this, response.getMessage());
			}
		}

		@Override
		public void onFailure(Exception e) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(MyGroupsActivity.this,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the list when returning from another screen, for example after joining a group
		// through search.
		groups();
	}
}
