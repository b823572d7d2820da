/*
 * Registers a new user by phone number on one screen. A verification-code request starts a
 * 60-second button countdown and asks the server for a code. Submitting checks the agreement
 * checkbox and the inputs, then sends the registration request. A successful response caches the
 * returned login data in the application and preferences, then connects to RongIM with the
 * returned token. The screen closes and opens SwitchRolesActivity only after that connection
 * succeeds, so a failure at any step leaves the user here with a toast.
 */
package com.lorlatix.buildworker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.RongCloudEvent;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.LoginDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.CommonUtils;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.utils.ToastUtil;
import com.lorlatix.smoke.widget.ClearEditText;
import com.lorlatix.smoke.widget.MyCountTimer;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.reflect.Type;

public class BuildWorkerRegisterActivity extends BaseActivityAdapter implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	@ViewInject(R.id.iv_back)
	private ImageView iv_back;

	@ViewInject(R.id.btn_gain_verification_code)
	private Button btn_gain_verification_code;

	@ViewInject(R.id.et_phone)
	private ClearEditText et_phone;

	@ViewInject(R.id.et_verification_code)
	private ClearEditText et_verification_code;

	@ViewInject(R.id.et_pwd)
	private ClearEditText et_pwd;

	@ViewInject(R.id.et_Invitation_code)
	private ClearEditText et_Invitation_code;

	@ViewInject(R.id.btn_submit)
	private Button btn_submit;
	
	@ViewInject(R.id.registration_agreement)
	private TextView registration_agreement;

	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;

	@ViewInject(R.id.cb_automatic_login)
	private CheckBox isAgree;

	private String phone;

	private String veCode;

	private LorlaTixNetEnginClient netEnginClient;

	private String pwd;

	private String inCode;

	// 弹出框
	private DialogUtil dialogUtil;

	public static int PERSON = 0;
	public static int MERCHANT = 1;
    private boolean isAgreement = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set first so that ViewUtils.inject in findViewById has views to bind
		// whenever the base class runs it.
		setContentView(R.layout.activity_register);
		super.onCreate(savedInstanceState);
		start();
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);

	}

	@Override
	public void initData() {
		tv_back_title.setText(R.string.user_registration);
		// The network client must exist before DialogUtil, which receives it.
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(BuildWorkerRegisterActivity.this, netEnginClient);
		// The checkbox starts in the same state as isAgreement (true), so submit is allowed until
		// the user unticks it.
		isAgree.setChecked(isAgreement);
	}

	@Override
	public void setListener() {
		isAgree.setOnCheckedChangeListener(this);
	}

	@Override
	@OnClick({ R.id.iv_back, R.id.btn_gain_verification_code, R.id.btn_submit,R.id.registration_agreement })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_gain_verification_code:
			// The trimmed phone is kept in the field because sendCode reads it from there rather
			// than taking a parameter.
			phone = et_phone.getText().toString().trim();

			if (TextUtils.isEmpty(phone)) {
				ToastUtil.toasts(this, "请输入手机号码");
				return;
			}
			// An invalid number shows no message here, and neither the countdown nor the request
			// starts.
			if (CommonUtils.StringUtils.isMobileNO(phone)) {
				// 60000 ms with a 1000 ms tick gives sixty one-second updates on the button. The
				// countdown starts before the server answers, so it runs even if the request
				// fails.
				MyCountTimer countTimer = new MyCountTimer(60000L, 1000L, btn_gain_verification_code,"获取验证码");
				countTimer.start();
				sendCode();
			}
			break;

		case R.id.btn_submit:
			// Only the checkbox state is checked here. Field validation happens in submit.
			if(isAgreement){
				submit();
			}else{
				ToastUtil.toasts(this, "请同意建筑工用户注册协议");
			}
			
			break;
		case R.id.registration_agreement:
			startH5("http://portal.example/h5/html/protocol.html");
			break;
		}
	}

	private void startH5(String url) {
		Intent intent = new Intent(this,WebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * 获取验证码
	 */
	private void sendCode() {
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		netEnginClient.getCode(phone, "1", new LorlatixRequestCallBack<String>(
				new RquestCallBackListenerAdapter<String>() {
					@Override
					public void onSuccess(ResPonse<String> t) {
						// Statuses other than 200 and 205 produce no message, and a cancelled
						// request does nothing.
						if (t.getStatus() == 200) {
							ToastUtil.toastL(BuildWorkerRegisterActivity.this, "获取验证码成功");
						} else if (t.getStatus() == 205) {
							ToastUtil.toastL(BuildWorkerRegisterActivity.this, "手机号已经被注册");
						}
					}

					@Override
					public void onFailure(Exception ex) { 
						ToastUtil.toasts(BuildWorkerRegisterActivity.this,
								R.string.please_check_your_network_is_normal);

					}

					@Override
					public void onCancelled() {
					}
				}, type));
	}

	/**
	 * 校验输入，通过后注册
	 */

	private void submit() {
		phone = et_phone.getText().toString().trim();
		veCode = et_verification_code.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();
		inCode = et_Invitation_code.getText().toString().trim();

		// The checks run in order and stop at the first failure. For example, with an empty code
		// and a malformed phone, the code message is shown, because the phone format is checked
		// last. A 5-character password such as "abc12" fails the length check. The invitation code
		// may be empty.
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.toasts(this, R.string.hint_cell_phone_number);
		} else if (TextUtils.isEmpty(veCode)) {
			ToastUtil.toasts(this, R.string.hint_verification_code);
		} else if (TextUtils.isEmpty(pwd)) {
			ToastUtil.toasts(this, R.string.hint_password);
		} else if (pwd.length() < 6) {
			ToastUtil.toasts(this, "密码长度为大于等于6位的英文或数字");
		} else if (!CommonUtils.StringUtils.isMobileNO(phone)) {
			ToastUtil.toasts(this, R.string.mobile_phone_number_is_not_legal);
		} else {
			register();
		}

	}

	/**
	 * 注册
	 */
	private void register() { 
		Type type = new TypeToken<ResPonse<LoginDTO>>() {
		}.getType();
		// This relies on phone, pwd, inCode and veCode having just been set by submit.
		netEnginClient.register(phone, pwd, inCode, veCode, new LorlatixRequestCallBack<LoginDTO>(registerListener, type));
	}

	/**
	 * This is created with the activity, but it uses dialogUtil only when the callbacks fire, by
	 * which time initData has assigned it.
	 */
	RquestCallBackListenerAdapter<LoginDTO> registerListener = new RquestCallBackListenerAdapter<LoginDTO>() {
		@Override
		public void onStart() {
			// The progress dialog opens when the request starts. On the success path it stays up
			// through the RongIM connection, and the connection callbacks close it.
			dialogUtil.showDialog(getResources().getString(R.string.registering), false); 
		};

		@Override
		public void onSuccess(ResPonse<LoginDTO> t) { 
			if (t.getStatus() == 200) {
				LoginDTO loginDto = t.getResponse();
				// Token, user id and role are stored globally and cached before the RongIM
				// connection is attempted. They stay saved even if that connection later fails.
				LorlatixApplication.token = loginDto.getToken();
				LorlatixApplication.userId = loginDto.getUserId();
				LorlatixApplication.getInstance().setCurrentRole(loginDto.getCurrentRole());
				PreferenceHelper.cacheLoginDTO(BuildWorkerRegisterActivity.this, loginDto); 
				connectRongIM(t.getResponse().getRyToken());
			} else {
				// A non-200 status shows the server's own message text.
				dialogUtil.dismissDialog();
				ToastUtil.toasts(BuildWorkerRegisterActivity.this, t.getMessage()); 
			}
		};

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(BuildWorkerRegisterActivity.this, R.string.please_check_your_network_is_normal);
		};

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		};
	};

	/**
	 * 用 token 连接融云服务器，token 错误时回调 onTokenIncorrect，
	 * 连接成功后返回 userId 并进入角色切换页面。
	 */
	private void connectRongIM(String token) { 
		try { 
			// Only the onSuccess path leaves this screen. onTokenIncorrect, onError and the catch
			// below keep the user here and show the error text.
			RongIM.connect(token, new RongIMClient.ConnectCallback() { 
				@Override
				public void onTokenIncorrect() {
					dialogUtil.dismissDialog();
					ToastUtil.toasts(BuildWorkerRegisterActivity.this, "onTokenIncorrect");
					LogUtils.e("PersonRegisterFragment---------onTokenIncorrect userId----------:");
				}

				@Override
				public void onSuccess(String userId) {

					dialogUtil.dismissDialog();
					LogUtils.e("PersonRegisterFragment---------onSuccess userId----------:" + userId);
					// The extra RongCloud listeners are registered only after the connection is
					// established.
					RongCloudEvent.getInstance().setOtherListener();
					ToastUtil.toasts(BuildWorkerRegisterActivity.this, R.string.register_success);
					Intent intent = new Intent(BuildWorkerRegisterActivity.this, SwitchRolesActivity.class);
					// The flag tells SwitchRolesActivity that it was opened right after
					// registration.
					intent.putExtra("isRegister", true);
					startActivity(intent);
					// Result code 1 is set before finish so the calling screen receives it.
					BuildWorkerRegisterActivity.this.setResult(1);
					BuildWorkerRegisterActivity.this.finish();
				}

				@Override
				public void onError(RongIMClient.ErrorCode e) {
					dialogUtil.dismissDialog();
					ToastUtil.toasts(BuildWorkerRegisterActivity.this, e.toString());
					LogUtils.e("PersonRegisterFragment---------onError ----------:" + e);
				}

			});
		} catch (Exception e) {
			// A synchronous exception from connect is handled like a callback error: the dialog
			// closes and the exception text is shown.
			e.printStackTrace();
			dialogUtil.dismissDialog();
			ToastUtil.toasts(BuildWorkerRegisterActivity.this, e.toString());
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		// isAgreement mirrors the checkbox state, which is what the submit click reads.
		if(isChecked){
			isAgreement = true;
		}else{
			isAgreement = false;
		}
	}
}
