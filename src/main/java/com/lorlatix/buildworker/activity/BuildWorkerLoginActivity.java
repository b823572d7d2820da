/*
 * Signs a user in, either with a username and password or through QQ, WeChat or Sina Weibo
 * authorization via ShareSDK, and then connects to the RongIM chat service. Both routes end in a
 * listener that, on status 200, copies the token, auth flag, user id and roles into static fields
 * of LorlatixApplication, caches the LoginDTO and calls connectRongIM. connectRongIM then opens
 * either role registration or the main screen. ShareSDK callbacks are forwarded as Messages to the
 * Handler built in initData, and handleMessage turns a successful authorization into a
 * loginByOther request. Saved credentials can trigger an automatic login from initData.
 */
package com.lorlatix.buildworker.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.RongCloudEvent;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.LoginDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.utils.ToastUtil;
import com.lorlatix.smoke.widget.ClearEditText;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.reflect.Type;
import java.util.HashMap;

public class BuildWorkerLoginActivity extends BaseActivityAdapter implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, PlatformActionListener, Handler.Callback {
	@ViewInject(R.id.et_username)
	private ClearEditText et_username;

	@ViewInject(R.id.et_password)
	private ClearEditText et_password;

	@ViewInject(R.id.tv_forget_pwd)
	private TextView tv_forget_pwd;

	@ViewInject(R.id.tv_guest_sign)
	private TextView tv_guest_sign;

	@ViewInject(R.id.cb_automatic_login)
	private CheckBox cb_automatic_login;

	@ViewInject(R.id.tv_register)
	private Button tv_register;

	@ViewInject(R.id.tv_login)
	private Button tv_login;

	@ViewInject(R.id.im_sinaweibo)
	private ImageView im_sinaweibo;

	@ViewInject(R.id.im_we_chat)
	private ImageView im_we_chat;

	@ViewInject(R.id.im_qq)
	private ImageView im_qq;

	private LorlaTixNetEnginClient netEnginClient;

	private DialogUtil dialogUtil;

	/**
	 * Mirrors the checkbox. It is persisted only after a successful password login, never after a
	 * third-party one.
	 */
	private boolean isAutoLogin = true;

	private String username;

	private String password;

	private Build deviceBuild;

	private Handler mHandler;

	/**
	 * Set to 1, 2 or 3 by loginByQQ, loginByWechat or loginByWeibo just before authorization, and
	 * read only when the authorized result arrives. The value sent is therefore the platform
	 * pressed last.
	 */
	private int thirdPartyType;

	/**
	 * Outcome codes carried in Message.arg1. Cancellation uses the literal 3 instead of a named
	 * constant.
	 */
	private final static int HANDLER_LOGIN_SUCCESS = 1;
	private final static int HANDLER_LOGIN_FAILURE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		start();
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		// 获取网络引擎对象
		netEnginClient = new LorlaTixNetEnginClient();
		// 清空用户token
		LorlatixApplication.token = null;
		// Cleared along with the token, so no role from an earlier session remains while this
		// screen is up.
		LorlatixApplication.register = null;
		// 获取对话框
		dialogUtil = new DialogUtil(this, netEnginClient);
		// 获取手机设备属性
		deviceBuild = new Build();
		LogUtils.e(Build.MODEL + ":" + Build.DEVICE + ":" + Build.PRODUCT);

		// 获取本地的用户名和密码
		username = PreferenceHelper.getUserName(this);
		password = PreferenceHelper.getPassWord(this);
		// Only when both values are absent is the box simply checked, with no automatic login. If
		// either one was saved, both fields are filled from storage.
		if (username == null && password == null) {
			cb_automatic_login.setChecked(true);
		} else {
			et_username.setText(username);
			et_password.setText(password);
			isAutoLogin = PreferenceHelper.getIsAutoLogin(this);
			if (isAutoLogin) {
				// When Config.isLogout is set, the automatic login is skipped once and the flag is
				// cleared, so the next time this screen opens it logs in again.
				if (Config.isLogout) {
					cb_automatic_login.setChecked(true);
					Config.isLogout = false;
				} else {
					cb_automatic_login.setChecked(true);
					// Runs before mHandler is assigned at the end of initData. That is fine
					// because the password route never touches mHandler; only the ShareSDK
					// callbacks use it.
					login();
				}
			} else {
				cb_automatic_login.setChecked(false);
			}
		}
        mHandler = new Handler(this);
		
	}

	@Override
	public void setListener() {
		tv_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_forget_pwd.setOnClickListener(this);
		tv_guest_sign.setOnClickListener(this);
		cb_automatic_login.setOnCheckedChangeListener(this);
		im_qq.setOnClickListener(this);
		im_we_chat.setOnClickListener(this);
		im_sinaweibo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget_pwd:
			ForgetPwd();
			break;
		case R.id.tv_guest_sign:
			// The login screen is not finished here, so going back from SwitchRolesActivity
			// returns to it.
			LorlatixApplication.token = null;
			// 游客模式，直接跳过角色选择页面
			Intent intent = new Intent(BuildWorkerLoginActivity.this, SwitchRolesActivity.class);
			intent.putExtra("isGuestLogin", true);
			startActivity(intent);
			break;
		case R.id.tv_login:
			loginCheck();
			break;
		case R.id.tv_register:
			register();
			break;
		case R.id.im_qq:
			loginByQQ();
			break;
		case R.id.im_we_chat:
			loginByWechat();
			break;
		case R.id.im_sinaweibo:
			loginByWeibo();
			break;
		default:
			break;
		}
	}

	/**
	 * @function 登录验证
	 * @param : NULL
	 * @return void
	 */
	private void loginCheck() {
		// Reads the fields at click time, replacing the saved values. These are the values
		// loginListener stores on success.
		username = et_username.getText().toString();
		password = et_password.getText().toString();

		// 用户输入框不为空时
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			login();
		}
		// 用户输入框为空
		else {
			ToastUtil.toasts(this, R.string.login_erro_is_null);
		}

	}

	/**
	 * @function 请求登录
	 * @param : NULL
	 * @return void
	 */
	private void login() {
		Type type = new TypeToken<ResPonse<LoginDTO>>() {
		}.getType();
		// Build.DEVICE is sent as the device identifier with the credentials.
		netEnginClient.longin(username, password, Build.DEVICE, new LorlatixRequestCallBack<LoginDTO>(loginListener, type));
	}

	/**
	 * @function 注册
	 * @param : NULL
	 * @return void
	 */
	private void register() {
		// Request code 0 is the one onActivityResult checks for.
		startActivityForResult(new Intent(this, BuildWorkerRegisterActivity.class), 0);
	}

	/**
	 * @function 忘记密码
	 * @param : NULL
	 * @return void
	 */
	private void ForgetPwd() {
		startActivity(new Intent(this, ForgetPwdActivity.class));
	}

	/**
	 * @function 登录请求监听类
	 */
	RquestCallBackListenerAdapter<LoginDTO> loginListener = new RquestCallBackListenerAdapter<LoginDTO>() {

		@Override
		public void onStart() {
			dialogUtil.showDialog(BuildWorkerLoginActivity.this.getResources().getString(R.string.logging), true);
		}

		@Override
		public void onSuccess(ResPonse<LoginDTO> response) {
			// On success the loading dialog stays open through the RongIM connection and is closed
			// in connectRongIM's callbacks. On failure the status code is put in front of the
			// message, so status 500 with message "error" shows "500error".
			if (response.getStatus() == 200) {
				LoginDTO loginDto = response.getResponse();
				LorlatixApplication.token = loginDto.getToken();
				// A null registered role turns into the string "null" in
				// LorlatixApplication.register, because null + "" gives "null".
				LorlatixApplication.isAuth = loginDto.getIsAuth();
				LorlatixApplication.userId = loginDto.getUserId();
				LorlatixApplication.getInstance().setCurrentRole(loginDto.getCurrentRole());

				// 注册角色
				LorlatixApplication.register = loginDto.getRegistRole() + "";
				// 保存用户名和密码
				PreferenceHelper.setUserNameAndPassWord(BuildWorkerLoginActivity.this, username, password);
				// 是否下次自动登录
				PreferenceHelper.saveIsAutoLogin(BuildWorkerLoginActivity.this, isAutoLogin);
				// 缓存用户信息
				PreferenceHelper.cacheLoginDTO(BuildWorkerLoginActivity.this, loginDto);
				// 连接融云服务器
				connectRongIM(loginDto);

			} else {

				dialogUtil.dismissDialog();
				ToastUtil.toasts(BuildWorkerLoginActivity.this,
						response.getStatus() + response.getMessage());

			}
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(BuildWorkerLoginActivity.this, R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};

	/**
	 * @function 改变自动登录状态
	 * @param : NULL
	 * @return void
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This only changes memory. The choice is saved by loginListener after the next successful
		// password login.
		if (isChecked) {
			isAutoLogin = true;

		} else {
			isAutoLogin = false;

		}

	}

	/**
	 * @function 连接融云服务器
	 * @param :
	 * @return void
	 */
	private void connectRongIM(final LoginDTO loginDto) {
		try {

			// Connects with the RongIM token from the login reply, not the app token. Each of the
			// three callbacks closes the loading dialog.
			RongIM.connect(loginDto.getRyToken(), new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {
					dialogUtil.dismissDialog();
					Toast.makeText(BuildWorkerLoginActivity.this, "onTokenIncorrect", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(String userId) {
					dialogUtil.dismissDialog();
					RongCloudEvent.getInstance().setOtherListener();
					// With no registered role the user is sent to SwitchRolesActivity with
					// isRegister set, and this screen stays open. Otherwise the main screen opens
					// and this one finishes, so back does not return here.
					if (loginDto.getRegistRole() == null) {

						dialogUtil.dismissDialog();
						ToastUtil.toasts(BuildWorkerLoginActivity.this, "请先注册角色");
						Intent intent = new Intent(BuildWorkerLoginActivity.this, SwitchRolesActivity.class);
						intent.putExtra("isRegister", true);
						startActivity(intent);
					} else {
						/** 消息提醒 **/
						ToastUtil.toasts(BuildWorkerLoginActivity.this, R.string.login_success);
						Intent intent = new Intent(BuildWorkerLoginActivity.this, SmokeMainActivity.class);
						startActivity(intent);
						finish();
					}

				}

				@Override
				public void onError(RongIMClient.ErrorCode e) {
					dialogUtil.dismissDialog();
					ToastUtil.toasts(BuildWorkerLoginActivity.this, e.toString());
				}
			});

		} catch (Exception e) {
			// Catches only exceptions thrown while the connect call itself runs; later errors
			// arrive through onError or onTokenIncorrect.
			e.printStackTrace();

			dialogUtil.dismissDialog();
			ToastUtil.toasts(this, e.toString());
		}

	}

	/**
	 * 三方登录
	 * 
	 * @param openId
	 *            用户的唯一标识
	 * @param nickname
	 *            用户昵称
	 * @param imgUrl
	 *            用户头像
	 */
	private void loginByOther(String openId, String nickname, String imgUrl) {

		Type type = new TypeToken<ResPonse<LoginDTO>>() {
		}.getType();
		// thirdPartyType is turned into a string by appending "", for example "2" for WeChat.
		netEnginClient.loginByOther(openId, thirdPartyType + "", nickname, imgUrl, new LorlatixRequestCallBack<LoginDTO>(
				loginByOtherListener, type));
	}

	RquestCallBackListenerAdapter<LoginDTO> loginByOtherListener = new RquestCallBackListenerAdapter<LoginDTO>() {

		@Override
		public void onStart() {
			dialogUtil.showDialog(BuildWorkerLoginActivity.this.getResources().getString(R.string.logging), true);
		}

		@Override
		public void onSuccess(ResPonse<LoginDTO> response) {

			// Unlike the password listener, this one does not store a username, password or
			// automatic-login choice, so an automatic login from initData only ever replays
			// password credentials.
			if (response.getStatus() == 200) {
				LoginDTO loginDto = response.getResponse();
				LorlatixApplication.token = loginDto.getToken();
				LorlatixApplication.isAuth = loginDto.getIsAuth();
				LorlatixApplication.userId = loginDto.getUserId();
				LorlatixApplication.register = loginDto.getRegistRole() + "";
				LorlatixApplication.getInstance().setCurrentRole(loginDto.getCurrentRole());
				PreferenceHelper.cacheLoginDTO(BuildWorkerLoginActivity.this, loginDto);
				connectRongIM(loginDto);
			} else {
				dialogUtil.dismissDialog();
				ToastUtil.toasts(BuildWorkerLoginActivity.this, response.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(BuildWorkerLoginActivity.this, R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from the registration screen started with request code 0 closes the login
		// screen as well.
		if (requestCode == 0 && resultCode == 1)
			finish();
	}

	/**
	 * @function 第三方平台授权
	 * @param
	 * @return void
	 */

	private void authorize(Platform plat) {
		// The listener is set before authorize so that onComplete, onError and onCancel reach this
		// activity.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.authorize();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj always holds the Platform set by the three forwarding callbacks. arg2 carries
		// the action but is not read here.
		Platform plat = (Platform) msg.obj;

		switch (msg.arg1) {
		case HANDLER_LOGIN_SUCCESS: {
			PlatformDb db = plat.getDb();
			// The platform's stored user id, name and icon become openId, nickname and imgUrl for
			// the server login.
			loginByOther(db.getUserId(), db.getUserName(),db.getUserIcon());
			break;
		}

		case HANDLER_LOGIN_FAILURE: {
			ToastUtil.toasts(this, "授权失败");
			break;
		}

		case 3: {
			ToastUtil.toasts(this, "取消授权");
			break;
		}
		}

		// Returning false lets the Handler's own handleMessage run too. It does nothing for a
		// plain Handler built with this callback.
		return false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Moves the result onto the Handler's looper instead of running it on whatever thread
		// ShareSDK calls back from. arg1 = 3 marks a cancel.
		Message msg = mHandler.obtainMessage();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		msg.sendToTarget();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = mHandler.obtainMessage();
		msg.arg1 = HANDLER_LOGIN_SUCCESS;
		msg.arg2 = action;
		msg.obj = platform;
		msg.sendToTarget();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Only the stack trace keeps the cause; the user sees a generic authorization failure
		// toast.
		t.printStackTrace();
		Message msg = mHandler.obtainMessage();
		msg.arg1 = HANDLER_LOGIN_FAILURE;
		msg.arg2 = action;
		msg.obj = platform;
		msg.sendToTarget();
	}

	private void loginByQQ() {
		// Type codes sent to the server: 1 for QQ, 2 for WeChat and 3 for Sina Weibo.
		thirdPartyType = 1;
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		authorize(qq);
	}

	private void loginByWechat() {
		thirdPartyType = 2;
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		authorize(wechat);

	}

	private void loginByWeibo() {
		thirdPartyType = 3;
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		authorize(weibo);

	}

}
