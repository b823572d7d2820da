/*
 * Shows one chat group's details for the group named by the "groupId" intent extra, and lets the
 * user change them. initData asks the RongIM client for the group's notification status, which
 * sets cb_dr, and asks the server for the group info; groupInfoListener stores the reply and calls
 * init, which fills the views, draws the QR code, sets isOwner and rebuilds the member grid. The
 * click handlers open rename dialogs, the QR screen, a clear-history prompt and a join, leave or
 * dissolve prompt. Each server call goes through netEnginClient with a Gson type for the ResPonse
 * payload and a listener that shows dialogUtil's loading dialog on start. Removing a member, or a
 * matching result from the invite screen, reloads the info through groupInfo().
 */
package com.lorlatix.buildworker.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.adapter.GroupMessagingListAdapter;
import com.lorlatix.smoke.adapter.GroupMessagingListAdapter.AddOnClickListener;
import com.lorlatix.smoke.adapter.GroupMessagingListAdapter.ScOnClickListener;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.FriendsDTO;
import com.lorlatix.smoke.dto.GroupInfoDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.EncodingHandler;
import com.lorlatix.smoke.utils.MyDialog;
import com.lorlatix.smoke.utils.MyDialog.OnAlertViewClickListener;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.utils.ToastUtil;
import com.lorlatix.smoke.widget.GridViewForScrollView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;

import java.lang.reflect.Type;

/**
 * 群信息
 */
public class GroupMessagingActivity extends BaseActivityAdapter implements
		OnClickListener {
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;// 返回按钮
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;// 标题
	@ViewInject(R.id.tv_qm)
	private TextView tv_qm;
	@ViewInject(R.id.tv_mn)
	private TextView tv_mn;
	@ViewInject(R.id.iv_ewm)
	private ImageView iv_ewm;
	@ViewInject(R.id.rl_ewm)
	private RelativeLayout rl_ewm;
	@ViewInject(R.id.gridview)
	private GridViewForScrollView gridview;
	@ViewInject(R.id.rl_qh)
	private RelativeLayout rl_qh;
	@ViewInject(R.id.btn_js)
	private Button btn_js;
	@ViewInject(R.id.cb_dr)
	private CheckBox cb_dr;

	/**
	 * Text last confirmed in the rename dialog. The two modify listeners copy this field into
	 * tv_qm or tv_mn on success instead of reading the reply, so it must stay set until the reply
	 * arrives.
	 */
	private String groupName;
	private DialogUtil dialogUtil;// 加载提示框
	/**
	 * One client shared by every server request here; initData creates it before dialogUtil, which
	 * takes it as an argument.
	 */
	private LorlaTixNetEnginClient netEnginClient;
	/**
	 * Last successfully loaded group info, null until the first load succeeds; groupQrCode and the
	 * add-member handler read it as it stands.
	 */
	private GroupInfoDTO groupInfo;
	private GroupMessagingListAdapter groupMessagingListAdapter;
	/**
	 * Read once from the intent and used as the group id for every server request and RongIMClient
	 * call, except the my-name rename.
	 */
	private String groupId;
	/**
	 * True when opened with the "tag" extra to join the group. Then btn_js asks to join, and init
	 * skips the owner check, so isOwner stays false.
	 */
	private boolean joinMode;
	/**
	 * Holds the group's userId from the last loaded groupInfo. It stays 0 while joinMode is true,
	 * because init only sets it when joinMode is false.
	 */
	private long ownerId;
	/**
	 * Set only by init and only when joinMode is false: true when the group's userId equals the
	 * logged-in user's id. It picks the dissolve or exit branch for btn_js.
	 */
	private boolean isOwner;
	/**
	 * Copied from each successfully loaded groupInfo before init runs; it is 0 until a load
	 * succeeds. The my-name rename sends this id, not groupId.
	 */
	private long groupUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_group_messaging);
		super.onCreate(savedInstanceState);
		start();
	}

	@Override
	public void findViewById() {
		// xUtils fills each @ViewInject field from the content view, so setContentView in onCreate
		// has to have run before this.
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		tv_back_title.setText("群信息");
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(this, netEnginClient);

		Intent intent = getIntent();
		groupId = intent.getStringExtra("groupId");
		// A missing "tag" extra gives false, so a plain open uses the leave or dissolve flow for
		// btn_js.
		joinMode = intent.getBooleanExtra("tag", false);

		// The status query runs asynchronously. The checked-change listener is attached only after
		// setChecked runs, so setting the initial state does not send a set-status call or show a
		// toast. If the query fails, cb_dr keeps its layout state and gets no listener.
		RongIM.getInstance()
				.getRongIMClient()
				.getConversationNotificationStatus(
						ConversationType.GROUP,
						groupId,
						new RongIMClient.ResultCallback<ConversationNotificationStatus>() {

							@Override
							public void onError(ErrorCode errorCode) {

							}

							@Override
							public void onSuccess(
									ConversationNotificationStatus status) {
								// Any other status leaves the checkbox as it is, but the listener
								// is still attached.
								if (status == ConversationNotificationStatus.NOTIFY) {
									cb_dr.setChecked(true);
								} else if (status == ConversationNotificationStatus.DO_NOT_DISTURB) {
									cb_dr.setChecked(false);
								}
								cb_dr.setOnCheckedChangeListener(onCheckedChangeListener);
							}

						});

		// Starts the info request without waiting for the status query. The two replies touch
		// different views, so they may arrive in either order.
		groupInfo();
	}

	@Override
	public void setListener() {
		ll_back.setOnClickListener(this);
		tv_qm.setOnClickListener(this);
		tv_mn.setOnClickListener(this);
		rl_ewm.setOnClickListener(this);
		rl_qh.setOnClickListener(this);
		btn_js.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_qm:
			showUpdateDialog("修改群名称", R.id.tv_qm);
			break;
		case R.id.tv_mn:
			showUpdateDialog("修改我在群名称", R.id.tv_mn);
			break;
		case R.id.rl_ewm:
			groupQrCode();
			break;
		case R.id.rl_qh:
			// On confirm, asks RongIMClient to clear this group's messages; success shows a toast
			// and an error does nothing visible.
			MyDialog.showAlertView(GroupMessagingActivity.this, 0, "",
					"确定要清除聊天记录？", "取消", new String[] { "确认" },
					new OnAlertViewClickListener() {
						@SuppressLint("ShowToast")
						@Override
						public void confirm(String result) {
							RongIM.getInstance()
									.getRongIMClient()
									.clearMessages(Conversation.ConversationType.GROUP,
											groupId,
											new RongIMClient.ResultCallback<Boolean>() {
												@Override
												public void onSuccess(
														Boolean cleared) {
													ToastUtil.toasts(
															GroupMessagingActivity.this,
															"清除聊天记录成功");
												}

												@Override
												public void onError(
														ErrorCode errorCode) {

												}
											});
						}

						@SuppressLint("ShowToast")
						@Override
						public void cancel() {

						}
					});
			break;
		case R.id.btn_js:

			// A user opened in join mode sees only the join confirmation, whatever isOwner holds.
			if (joinMode) {
				MyDialog.showAlertView(GroupMessagingActivity.this, 0, "",
						"确定要加入群组？", "取消", new String[] { "确认" },
						new OnAlertViewClickListener() {
							@SuppressLint("ShowToast")
							@Override
							public void confirm(String result) {
								addGroupUser();
							}

							@SuppressLint("ShowToast")
							@Override
							public void cancel() {

							}
						});
			} else {
				// The prompt text comes from isOwner at click time. Before the first load
				// finishes, isOwner is false, so the exit text is shown.
				String hint = isOwner ? "确定要解散群组？" : "确定要退出群组？";
				MyDialog.showAlertView(GroupMessagingActivity.this, 0, "",
						hint, "取消", new String[] { "确认" },
						new OnAlertViewClickListener() {
							@SuppressLint("ShowToast")
							@Override
							public void confirm(String result) {
								// isOwner is read at confirm time, so it uses the value from the
								// latest load.
								if (isOwner) {
									deleteGroup();
								} else {
									exitGroup();
								}
							}

							@SuppressLint("ShowToast")
							@Override
							public void cancel() {

							}
						});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 修改群名称或我在群名称的对话框
	 * 
	 * @param name 对话框标题
	 * @param id 被点击的控件 id
	 */
	private void showUpdateDialog(String name, final int id) {
		LayoutInflater factory = LayoutInflater.from(this);// 提示框
		final View textEntryView = factory.inflate(R.layout.updatedialog, null);
		final EditText editInput = (EditText) textEntryView
				.findViewById(R.id.content);
		/* 提示对话框 */
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so back or an outside tap does not close it; only the two buttons do.
		builder.setCancelable(false);
		builder.setTitle(name);
		builder.setView(textEntryView);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Whatever was typed is sent, an empty string included; there is no length or
				// blank check here.
				groupName = editInput.getText().toString();
				// The id of the clicked view picks the request: tv_qm renames the group, tv_mn
				// renames the user's own entry.
				switch (id) {
				case R.id.tv_qm:
					modifygroupRemark(groupName);
					break;
				case R.id.tv_mn:
					modifygroupMyNameRemark(groupName);
					break;
				default:
					break;
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Clears the activity's title. The dialog closes by itself after the button press.
				setTitle("");
			}
		});
		builder.show();
	}

	protected void modifygroupRemark(String groupName) {
		// The anonymous TypeToken subclass keeps the full generic type ResPonse<String>, which
		// erasure would otherwise lose, so the callback can parse the reply.
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		// Sends the field name "name" with the new value, with the login token and groupId.
		netEnginClient.modifyGroupRemark(PreferenceHelper
				.getLoginDTO(GroupMessagingActivity.this).getToken(), groupId,
				"name", groupName, new LorlatixRequestCallBack<String>(
						modifyGroupRemarkListener, type));
	}

	protected void modifygroupMyNameRemark(String groupName) {
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		// Sends groupUserId as a string: a loaded value of 42 becomes "42", and before any load it
		// is "0".
		netEnginClient.modifyGroupMyNameRemark(PreferenceHelper
				.getLoginDTO(GroupMessagingActivity.this).getToken(), groupUserId+"", groupName,
				new LorlatixRequestCallBack<String>(modifyGroupMyNameRemarkListener, type));
	}

	RquestCallBackListenerAdapter<String> modifyGroupMyNameRemarkListener = new RquestCallBackListenerAdapter<String>() {
		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading),
					true);
		}

		@Override
		public void onSuccess(ResPonse<String> t) {
			dialogUtil.dismissDialog();
			// Status 200 counts as success and the view shows the text in groupName; any other
			// status shows the server's message and leaves the view unchanged.
			if (t.getStatus() == 200) {
				tv_mn.setText(groupName);
			} else {
				ToastUtil.toasts(GroupMessagingActivity.this, t.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(GroupMessagingActivity.this,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};

	RquestCallBackListenerAdapter<String> modifyGroupRemarkListener = new RquestCallBackListenerAdapter<String>() {
		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading),
					true);
		}

		@Override
		public void onSuccess(ResPonse<String> t) {
			dialogUtil.dismissDialog();
			if (t.getStatus() == 200) {
				// Same flow as the my-name listener, but it updates the group name view.
				tv_qm.setText(groupName);
			} else {
				ToastUtil.toasts(GroupMessagingActivity.this, t.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(GroupMessagingActivity.this,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};

	private void addGroupUser() {
		Type type = new TypeToken<ResPonse<GroupInfoDTO>>() {
		}.getType();
		// Sends the logged-in user's id, turned into a string, together with groupId, to add that
		// user to the group.
		netEnginClient.addGroupUser(PreferenceHelper
				.getLoginDTO(GroupMessagingActivity.this).getToken(),
				PreferenceHelper.getLoginDTO(GroupMessagingActivity.this)
						.getUserId() + "", groupId,
				new LorlatixRequestCallBack<GroupInfoDTO>(addGroupUserListener,
						type));
	}

	RquestCallBackListenerAdapter<GroupInfoDTO> addGroupUserListener = new RquestCallBackListenerAdapter<GroupInfoDTO>() {
		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading),
					true);
		}

		@Override
		public void onSuccess(ResPonse<GroupInfoDTO> t) {
			dialogUtil.dismissDialog();
			// Success only shows a toast. The page is not reloaded, so joinMode, btn_js's text and
			// isOwner keep their values.
			if (t.getStatus() == 200) {
				ToastUtil.toasts(GroupMessagingActivity.this, "加入群组成功");
			} else {
				ToastUtil.toasts(GroupMessagingActivity.this, t.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(GroupMessagingActivity.this,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
		}
	};

	/**
	 * 群二维码
	 */
	private void groupQrCode() {
		Intent intent = new Intent(GroupMessagingActivity.this,
				GroupQrCodeActivity.class);
		Bundle bundle = new Bundle();
		// Passes the loaded object as the "groupInfo" extra for GroupQrCodeActivity; it is null if
		// no load has succeeded yet.
		bundle.putSerializable("groupInfo", groupInfo);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 群信息
	 */
	private void groupInfo() {
		Type type = new TypeToken<ResPonse<GroupInfoDTO>>() {
		}.getType();
		netEnginClient.groupInfo(PreferenceHelper.getLoginDTO(
				GroupMessagingActivity.this).getToken(), groupId,
				new LorlatixRequestCallBack<GroupInfoDTO>(groupInfoListener, type));
	}

	RquestCallBackListenerAdapter<GroupInfoDTO> groupInfoListener = new RquestCallBackListenerAdapter<GroupInfoDTO>() {
		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading),
					true);
		}

		@Override
		public void onSuccess(ResPonse<GroupInfoDTO> t) {
			dialogUtil.dismissDialog();
			if (t.getStatus() == 200) {
				// groupInfo and groupUserId are set before init because init and later requests
				// read both fields.
				groupInfo = t.getResponse();
				groupUserId = groupInfo.getGroupUserId();
				init();
			} else {
				ToastUtil.toasts(GroupMessagingActivity.this, t.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(GroupMessagingActivity.this,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};

	/**
	 * 初始化
	 */
	protected void init() {
		String name = groupInfo.getName();
		// An empty or null name keeps whatever tv_qm showed before, so a reload never blanks it.
		if (!TextUtils.isEmpty(name)) {
			tv_qm.setText(name);
		}
		String remarkName = groupInfo.getRemarkname();
		// Shows the remark name if there is one; otherwise it falls back to the nickname, which is
		// shown even if empty.
		if (!TextUtils.isEmpty(remarkName)) {
			tv_mn.setText(remarkName);
		} else {
			tv_mn.setText(groupInfo.getNickname());
		}
		String qCod = groupInfo.getQcodeUrl();
		// With no QR URL, the previous image stays in iv_ewm.
		if (!TextUtils.isEmpty(qCod)) {
			convert(qCod);
		}
		// When joining, btn_js keeps its text from the layout and isOwner stays false.
		if (!joinMode) {
			ownerId = groupInfo.getUserId();
			// For example, a group userId of 7 and a logged-in userId of 7 give "解散群组" and isOwner
			// true; any other id gives "退出群组" and isOwner false.
			if (ownerId == PreferenceHelper
					.getLoginDTO(GroupMessagingActivity.this).getUserId()) {
				btn_js.setText("解散群组");
				isOwner = true;
			} else {
				btn_js.setText("退出群组");
				isOwner = false;
			}
		}

		// A new adapter is built on every load, so the grid shows the member list from the latest
		// reply after a removal or an invite.
		groupMessagingListAdapter = new GroupMessagingListAdapter(this,
				groupInfo, addOnClickListener, scOnClickListener);
		gridview.setAdapter(groupMessagingListAdapter);
	}

	private void convert(String qcodUrl) {
		// Checks again after trimming: init's isEmpty lets " " through, but here it fails the trim
		// test and shows the toast instead.
		if (qcodUrl != null && qcodUrl.trim().length() > 0) {
			Bitmap qrCodeBitmap = null;
			try {
				// If encoding throws, qrCodeBitmap stays null and setImageBitmap(null) leaves the
				// view with no image.
				qrCodeBitmap = EncodingHandler.createQRCode(qcodUrl, 350);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			iv_ewm.setImageBitmap(qrCodeBitmap);
		} else {
			Toast.makeText(this, "Text can not be empty", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * 添加成员图标的点击事件
	 */
	private AddOnClickListener addOnClickListener = new AddOnClickListener() {
		@Override
		public void onaddClick() {
			Intent intent = new Intent(GroupMessagingActivity.this,
					InviteFriendsActivity.class);
			// Takes the id from the loaded groupInfo rather than the groupId field, and uses
			// request code 0, which onActivityResult checks.
			intent.putExtra("groupId", groupInfo.getGroupId() + "");
			startActivityForResult(intent, 0);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with result code 1 reloads. RESULT_OK (-1) or RESULT_CANCELED (0)
		// from the invite screen leave the page as it is.
		if (requestCode == 0 && resultCode == 1) {
			groupInfo();
		}
	}

	private void deleteGroup() {
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		netEnginClient.deleteGroup(PreferenceHelper
				.getLoginDTO(GroupMessagingActivity.this).getToken(), groupId,
				new LorlatixRequestCallBack<String>(deleteGroupListener, type));
	}

	RquestCallBackListenerAdapter<String> deleteGroupListener = new RquestCallBackListenerAdapter<String>() {
		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading),
					true);
		}

		@Override
		public void onSuccess(ResPonse<String> t) {
			dialogUtil.dismissDialog();
			if (t.getStatus() == 200) {
				ToastUtil.toasts(GroupMessagingActivity.this, "解散群组成功");
				// Opens the group list after dissolving; this activity is not finished, so it
				// stays on the back stack.
				myGroups();
			} else {
				ToastUtil.toasts(GroupMessagingActivity.this, t.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(GroupMessagingActivity.this,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};

	private void exitGroup() {
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		netEnginClient.exitGroup(PreferenceHelper
				.getLoginDTO(GroupMessagingActivity.this).getToken(), groupId,
				new LorlatixRequestCallBack<String>(exitGroupListener, type));
	}

	RquestCallBackListenerAdapter<String> exitGroupListener = new RquestCallBackListenerAdapter<String>() {
		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading),
					true);
		}

		@Override
		public void onSuccess(ResPonse<String> t) {
			dialogUtil.dismissDialog();
			if (t.getStatus() == 200) {
				ToastUtil.toasts(GroupMessagingActivity.this, "退出群组成功");
				// Same follow-up as dissolving: a toast, then the group list, with this activity
				// left open.
				myGroups();
			} else {
				ToastUtil.toasts(GroupMessagingActivity.this, t.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(GroupMessagingActivity.this,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};

	/**
	 * 我的群组
	 */
	private void myGroups() {
		Intent intent = new Intent(this, MyGroupsActivity.class);
		startActivity(intent);
	}

	private ScOnClickListener scOnClickListener = new ScOnClickListener() {
		@Override
		public void onscClick(final FriendsDTO firend) {
			// Passes the question as the dialog's title and null as the message, unlike the other
			// prompts, which put the text in the message.
			MyDialog.showAlertView(GroupMessagingActivity.this, 0, "是否要删除成员？",
					null, "取消", new String[] { "确认" },
					new OnAlertViewClickListener() {

						@SuppressLint("ShowToast")
						@Override
						public void confirm(String result) {
							// Removes the member by the FriendsDTO id as a string; the member grid
							// changes only after the reload that follows a successful reply.
							deleteGroupUser(firend.getId() + "");
						}

						@SuppressLint("ShowToast")
						@Override
						public void cancel() {

						}
					});
		}
	};

	/**
	 * 删除群成员
	 * 
	 * @param userId 要删除的成员 id
	 */
	private void deleteGroupUser(String userId) {
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		netEnginClient.deleteGroupUser(PreferenceHelper
				.getLoginDTO(GroupMessagingActivity.this).getToken(), groupId,
				userId, new LorlatixRequestCallBack<String>(
						deleteGroupUserListener, type));
	}

	RquestCallBackListenerAdapter<String> deleteGroupUserListener = new RquestCallBackListenerAdapter<String>() {
		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading),
					true);
		}

		@Override
		public void onSuccess(ResPonse<String> t) {
			dialogUtil.dismissDialog();
			if (t.getStatus() == 200) {
				// Both branches show the same toast and reload, so after a removal the grid is
				// always rebuilt from the server, whoever is logged in.
				if (ownerId == PreferenceHelper.getLoginDTO(
						GroupMessagingActivity.this).getUserId()) {
					ToastUtil.toasts(GroupMessagingActivity.this, "删除群成员成功");
					groupInfo();
				} else {
					ToastUtil.toasts(GroupMessagingActivity.this, "删除群成员成功");
					groupInfo();
				}
			} else {
				ToastUtil.toasts(GroupMessagingActivity.this, t.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(GroupMessagingActivity.this,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};

	OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Checked maps to NOTIFY and unchecked to DO_NOT_DISTURB, the same mapping initData
			// uses to set the box.
			if (isChecked) {
				RongIM.getInstance()
						.getRongIMClient()
						.setConversationNotificationStatus(
								Conversation.ConversationType.GROUP,
								groupId,
								ConversationNotificationStatus.NOTIFY,
								conversationNotificationResultCallback);
			} else {
				RongIM.getInstance()
						.getRongIMClient()
						.setConversationNotificationStatus(
								Conversation.ConversationType.GROUP,
								groupId,
								ConversationNotificationStatus.DO_NOT_DISTURB,
								conversationNotificationResultCallback);
			}
		}
	};

	RongIMClient.ResultCallback<ConversationNotificationStatus> conversationNotificationResultCallback = new RongIMClient.ResultCallback<ConversationNotificationStatus>() {
		@Override
		public void onSuccess(ConversationNotificationStatus conversationNotificationStatus) {
			// The toast follows the status the client reports back, not the checkbox state. On
			// error nothing is shown and the checkbox is not reverted.
			if (conversationNotificationStatus == ConversationNotificationStatus.DO_NOT_DISTURB) {
				ToastUtil.toasts(GroupMessagingActivity.this, "取消消息提醒");
			} else if (conversationNotificationStatus == ConversationNotificationStatus.NOTIFY) {
				ToastUtil.toasts(GroupMessagingActivity.this, "打开消息提醒");
			}
		}

		@Override
		public void onError(ErrorCode e) {
		}
	};
}
