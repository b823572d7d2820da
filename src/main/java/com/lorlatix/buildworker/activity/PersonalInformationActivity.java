/*
 * Shows another user's profile, loaded from the server by the "userId" intent extra. It fills the
 * avatar, nickname, description and remark, and draws a QR code bitmap from the returned URL. The
 * bottom button adds or deletes this user, depending on the "flag" extra, and both results go
 * through one listener. The iv_bj image toggles remark editing; leaving edit mode sends the
 * remark, then updates the local SortModel row and the RongIM user cache on success. Every request
 * shares netEnginClient, dialogUtil and the login token from PreferenceHelper, so initData must
 * run before any request.
 */
package com.lorlatix.buildworker.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.database.DBHelper;
import com.lorlatix.smoke.dto.AppUserDTO;
import com.lorlatix.smoke.dto.UpdateListEvent;
import com.lorlatix.smoke.model.SortModel;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.DownLoadImageView;
import com.lorlatix.smoke.utils.EncodingHandler;
import com.lorlatix.smoke.utils.MyDialog;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.utils.ToastUtil;
import com.lorlatix.smoke.widget.ClearEditText;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Type;

/**
 * Implements OnClickListener so setListener can register this activity for four views; onClick
 * tells them apart by view id.
 */
public class PersonalInformationActivity extends BaseActivityAdapter implements
		View.OnClickListener {

	@ViewInject(R.id.ll_code)
	private LinearLayout ll_code;
	@ViewInject(R.id.tv_bz)
	private TextView tv_bz;
	@ViewInject(R.id.et_bz)
	private ClearEditText et_bz;
	@ViewInject(R.id.iv_tp)
	private ImageView iv_tp;
	@ViewInject(R.id.tv_n)
	private TextView tv_n;
	@ViewInject(R.id.tv_dz)
	private TextView tv_dz;
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.iv_bj)
	private ImageView iv_bj;
	@ViewInject(R.id.btn_delete)
	private Button btn_delete;
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	@ViewInject(R.id.iv_ewm)
	private ImageView iv_ewm;
	@ViewInject(R.id.tv_dh)
	private TextView tv_dh;

	/**
	 * False means tv_bz is shown and et_bz hidden; true means the reverse.
	 */
	private boolean editingRemark = false;
	private LorlaTixNetEnginClient netEnginClient;
	private DialogUtil dialogUtil;
	/**
	 * Read from the intent in initData and passed to every request; it is null if the extra is
	 * absent.
	 */
	private String userId;
	/**
	 * Stays null until findUserInfo succeeds, so personQrCode passes null if tapped before the
	 * profile loads.
	 */
	private AppUserDTO userInfo;
	private boolean notFriend = false;
	/**
	 * Set on each iv_bj tap and read later by modifyUserRemark and by its success handler.
	 */
	private String remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate and start() run, so any view lookup they trigger
		// finds the inflated views.
		setContentView(R.layout.activity_personal_information);
		super.onCreate(savedInstanceState);
		start();
	}

	@Override
	public void findViewById() {
		// Fills the @ViewInject fields from the current layout; those fields stay null until this
		// runs.
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		tv_back_title.setText("个人信息");
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(this, netEnginClient);
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		// "flag" true means the profile belongs to someone who is not a friend yet. Editing the
		// remark is hidden and the delete button becomes an add button. Do not confuse this with
		// editingRemark, which only tracks remark edit mode.
		notFriend = intent.getBooleanExtra("flag", false);
		if (notFriend) {
			iv_bj.setVisibility(View.GONE);
			btn_delete.setText("添加好友");
			btn_delete.setVisibility(View.VISIBLE);
		}
		findUserInfo();
	}

	@Override
	public void setListener() {
		ll_back.setOnClickListener(this);
		iv_bj.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		ll_code.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_bj:
			// On every tap, tv_bz is set from et_bz before the mode changes, so it shows the typed
			// text even before the server replies and keeps it if the request fails.
			remark = et_bz.getText().toString();
			tv_bz.setText(remark);
			if (editingRemark) {
				editingRemark = false;
				tv_bz.setVisibility(View.VISIBLE);
				et_bz.setVisibility(View.GONE);
				// remark was read from et_bz just above, so the remark sent is the text typed before
				// this tap.
				modifyUserRemark();
			} else {
				editingRemark = true;
				tv_bz.setVisibility(View.GONE);
				et_bz.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ll_code:
			personQrCode();
			break;
		case R.id.btn_delete:
			if (notFriend) {
				addFriend();
			} else {
				// Only the confirm callback deletes; cancel leaves the friendship unchanged.
				MyDialog.showAlertView(this, 0, "",
						"确定要删除好友？", "取消", new String[] { "确认" },
						new MyDialog.OnAlertViewClickListener() {

							@SuppressLint("ShowToast")
							@Override
							public void confirm(String result) {
								deleteFriend();
							}

							@SuppressLint("ShowToast")
							@Override
							public void cancel() {
							}
						});
			}
			break;
		}
	}

	protected void deleteFriend() {
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		// Reuses addFriendListener; notFriend is false on this path, so the listener reports a
		// deletion.
		netEnginClient.deleteFriend(PreferenceHelper.getLoginDTO(this).getToken(), userId,
				new LorlatixRequestCallBack<String>(addFriendListener, type));
	}

	// 跳转二维码
	private void personQrCode() {
		Intent intent = new Intent(this, GroupQrCodeActivity.class);
		Bundle bundle = new Bundle();
		// Passes the cached profile object unchanged, or null if it has not loaded yet.
		bundle.putSerializable("userInfo", userInfo);
		bundle.putBoolean("flag", true);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * Only reached when notFriend is true, so a successful reply shows the invitation toast and
	 * sets no result code.
	 */
	private void addFriend() {
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		netEnginClient.addFriend(PreferenceHelper.getLoginDTO(this).getToken(), userId,
				new LorlatixRequestCallBack<String>(addFriendListener, type));

	}

	/**
	 * Add and delete both report here. notFriend picks the toast text, and only a delete sets result
	 * code 2. Both post UpdateListEvent and close the screen on status 200.
	 */
	RquestCallBackListenerAdapter<String> addFriendListener = new RquestCallBackListenerAdapter<String>() {

		// The loading dialog opens when each request starts, and each outcome (success, failure,
		// cancel) closes it.
		public void onStart() {
			dialogUtil.showDialog(
					getResources().getString(R.string.loading), true);
		};

		public void onSuccess(ResPonse<String> t) {
			dialogUtil.dismissDialog();
			// Only status 200 counts as success; any other status shows the server's message and
			// keeps the screen open.
			if (t.getStatus() == 200) {
				EventBus.getDefault().post(new UpdateListEvent());
				if (notFriend) {
					ToastUtil.toasts(PersonalInformationActivity.this, "已发送邀请");
				} else {
					ToastUtil.toasts(PersonalInformationActivity.this, "删除成功");
					// Result code 2 lets the caller tell a deletion apart from a plain back press.
					setResult(2);
				}
				finish();
			} else {
				ToastUtil.toasts(PersonalInformationActivity.this,
						t.getMessage());
			}
		};

		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(PersonalInformationActivity.this,
					R.string.please_check_your_network_is_normal);
		};

		public void onCancelled() {
			dialogUtil.dismissDialog();
		};

	};

	/**
	 * Runs once from initData; the screen stays at its layout defaults until this reply arrives.
	 */
	private void findUserInfo() {
		Type type = new TypeToken<ResPonse<AppUserDTO>>() {
		}.getType();
		netEnginClient.findUserInfo(PreferenceHelper.getLoginDTO(this).getToken(), userId,
				new LorlatixRequestCallBack<AppUserDTO>(findUserInfoListener, type));
	}

	RquestCallBackListenerAdapter<AppUserDTO> findUserInfoListener = new RquestCallBackListenerAdapter<AppUserDTO>() {
		public void onStart() {
			dialogUtil.showDialog(
					getResources().getString(R.string.loading), true);
		};

		public void onSuccess(ResPonse<AppUserDTO> t) {
			dialogUtil.dismissDialog();
			if (t.getStatus() == 200) {
				// Kept in the field so personQrCode can pass it on later.
				userInfo = t.getResponse();
				init(userInfo);
			} else {
				ToastUtil.toasts(PersonalInformationActivity.this,
						t.getMessage());
			}
		};

		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(PersonalInformationActivity.this,
					R.string.please_check_your_network_is_normal);
		};

		public void onCancelled() {
			dialogUtil.dismissDialog();
		};

	};

	/**
	 * Each value is applied only when non-empty, so views keep their layout text for missing
	 * fields. The remark goes into both tv_bz and et_bz, so edit mode starts from the current
	 * remark.
	 */
	private void init(AppUserDTO userInfo) {
		String img = userInfo.getHeadImg();
		if (!TextUtils.isEmpty(img)) {
			DownLoadImageView.showImageView(this, iv_tp, img);
		}
		String name = userInfo.getNickname();
		if (!TextUtils.isEmpty(name)) {
			tv_n.setText(name);
		}
		String des = userInfo.getDescription();
		if (!TextUtils.isEmpty(des)) {
			tv_dz.setText(des);
		}
		String remarkName = userInfo.getRemarkname();
		if (!TextUtils.isEmpty(remarkName)) {
			tv_bz.setText(remarkName);
			et_bz.setText(remarkName);
		}

		String qCod = userInfo.getQcodeUrl();
		if (!TextUtils.isEmpty(qCod)) {
			convert(qCod);
		}
	}

	private void convert(String qcodUrl) {
		// init already rejects empty strings, but a blank string such as "   " passes that check
		// and is caught here by trim().
		if (qcodUrl == null || qcodUrl.trim().length() <= 0) {
			Toast.makeText(PersonalInformationActivity.this,
					"Text can not be empty", Toast.LENGTH_SHORT).show();
			return;
		}

		Bitmap qrCodeBitmap = null;
		try {
			qrCodeBitmap = EncodingHandler.createQRCode(qcodUrl, 350);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// If encoding throws, qrCodeBitmap stays null and the image view is cleared.
		iv_ewm.setImageBitmap(qrCodeBitmap);
	}

	private void modifyUserRemark() {
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		netEnginClient.modifyUserRemark(PreferenceHelper.getLoginDTO(this).getToken(), userId, remark,
				new LorlatixRequestCallBack<String>(modifyUserRemarkListener,
						type));

	}

	RquestCallBackListenerAdapter<String> modifyUserRemarkListener = new RquestCallBackListenerAdapter<String>() {
		public void onStart() {
			dialogUtil.showDialog(
					getResources().getString(R.string.loading), true);
		};

		public void onSuccess(ResPonse<String> t) {
			dialogUtil.dismissDialog();
			if (t.getStatus() == 200) {
				// With a null userId nothing happens after a successful reply, not even the toast.
				if (userId != null) {
					DBHelper helper = new DBHelper();
					DbUtils dbUtils = helper.getDbUtils(PersonalInformationActivity.this);
					SortModel model = null;
					try {
						// Looks up the local contact row for this user; a DbException leaves model
						// null and skips the update.
						model = dbUtils.findFirst(Selector
								.from(SortModel.class).where("userId", "=",
										userId));
					} catch (DbException e1) {
						e1.printStackTrace();
					}

					if (model != null) {
						model.setRemarkName(remark);
					}

					// the friend may be missing from the local database
					if (model != null) {
						try {
							// Writes only the remarkName column of rows matching userId.
							dbUtils.update(model,
									WhereBuilder.b("userId", "=", userId), "remarkName");
						} catch (DbException e) {
							e.printStackTrace();
						}

						// Runs only when a local row exists, using the new remark as the display
						// name and that row's head image.
						refreshUserInfo(userId,remark,model.getHeadImg());
					}
					// Sent whether or not a local row was found.
					Intent in = new Intent();
					in.setAction("action_demo_agree_request");
					in.putExtra("AGREE_REQUEST",true);
					sendBroadcast(in);
					ToastUtil.toasts(PersonalInformationActivity.this,
							"好友备注修改成功");
				}
			} else {
				ToastUtil.toasts(PersonalInformationActivity.this,
						t.getMessage());
			}
		};

		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(PersonalInformationActivity.this,
					R.string.please_check_your_network_is_normal);
		};

		public void onCancelled() {
			dialogUtil.dismissDialog();
		};

	};

	private void refreshUserInfo(String userId, String name,
			String portraitUri) {
		// A null portrait becomes a null Uri instead of going through Uri.parse.
		RongIM.getInstance().refreshUserInfoCache(
				new UserInfo(userId, name, portraitUri == null ? null : Uri.parse(portraitUri)));
	}

}
