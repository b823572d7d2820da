/*
 * Password-reset screen. "Get code" checks the phone number, starts a 60-second countdown on its
 * button and requests a code, which fills the code field when the server returns it. Submit trims
 * and validates every field before calling findPwd, and a successful reset closes the screen.
 */
package com.lorlatix.buildworker.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.CommonUtils;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.ToastUtil;
import com.lorlatix.smoke.widget.ClearEditText;
import com.lorlatix.smoke.widget.MyCountTimer;

import java.lang.reflect.Type;

/**
 * 忘记密码界面
 */
public class ForgetPwdActivity extends BaseActivityAdapter implements View.OnClickListener {

	/** 手机号 */
	@ViewInject(R.id.et_phone)
	private ClearEditText et_phone;
	/** 验证码 */
	@ViewInject(R.id.et_verification_code)
	private ClearEditText et_verification_code;

	/** 密码 */
	@ViewInject(R.id.et_pwd)
	private ClearEditText et_pwd;

	/** 重复密码 */
	@ViewInject(R.id.et_pwd_1)
	private ClearEditText et_pwd_1;

	/** 提交 */
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;

	/** 获取验证码 */
	@ViewInject(R.id.btn_gain_verification_code)
	private Button btn_gain_verification_code;

	@ViewInject(R.id.iv_back)
	private ImageView back;

	/** 顶部标题 */
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;

	/** 网络请求引擎 */
	private LorlaTixNetEnginClient netEnginClient;

	private String phone;
	private String veCode;
	private String pwd;
	private String pwd_1;

	/**
	 * Countdown length in seconds; 60 × 1000 gives 60000 ms, ticking every 1000 ms.
	 */
	private int timerInterval = 60;

	private DialogUtil dialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forget);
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
		dialogUtil = new DialogUtil(ForgetPwdActivity.this, netEnginClient);
		tv_back_title.setText(R.string.find_password);
	}

	@Override
	public void setListener() {
		btn_gain_verification_code.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			ForgetPwdActivity.this.finish();
			break;
		case R.id.btn_gain_verification_code:
			phone = et_phone.getText().toString().trim();

			if (TextUtils.isEmpty(phone)) {
				ToastUtil.toasts(ForgetPwdActivity.this, "请输入手机号码");
			} else {
				// A non-empty but invalid number does nothing, with no message. The countdown
				// starts before the request is sent and runs whatever the request's outcome.
				if (CommonUtils.StringUtils.isMobileNO(phone)) {
					MyCountTimer countTimer = new MyCountTimer(timerInterval * 1000, 1000, btn_gain_verification_code,
							"获取验证码");
					countTimer.start();
					sendCode();
				}
			}
			break;
		case R.id.btn_submit:
			submit();
			break;
		}

	}

	// 业务逻辑方法
	// 接口回调监听
	RquestCallBackListenerAdapter<String> findPwdListener = new RquestCallBackListenerAdapter<String>() {

		@Override
		public void onStart() {
			// The loading dialog opened here is dismissed in each of the success, failure and
			// cancel callbacks.
			dialogUtil.showDialog(getResources().getString(R.string.loading), true);
		}

		@Override
		public void onSuccess(ResPonse<String> t) {
			dialogUtil.dismissDialog();
			if (t.getStatus() == 200) {
				ToastUtil.toasts(ForgetPwdActivity.this, R.string.retrieve_password_success);
				ForgetPwdActivity.this.finish();
			} else {
				ToastUtil.toasts(ForgetPwdActivity.this, t.getMessage());
			}

		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(ForgetPwdActivity.this, R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};

	// 获取验证码
	private void sendCode() {
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		netEnginClient.getCode(phone, "2", new LorlatixRequestCallBack<String>(
				new RquestCallBackListenerAdapter<String>() {

					@Override
					public void onSuccess(ResPonse<String> t) {
						// Only status 2 fills the code field; any other status is ignored, with no
						// message.
						if (t.getStatus() == 2) {
							String veCode = t.getResponse();// 返回验证码
							et_verification_code.setText(veCode);
						}
					}

					@Override
					public void onFailure(Exception ex) {
						ToastUtil.toasts(ForgetPwdActivity.this, R.string.please_check_your_network_is_normal);
					}

					@Override
					public void onCancelled() {
					}
				}, type));
	}

	/* 判断用户信息是否完善 */
	private void submit() {
		phone = et_phone.getText().toString().trim();
		veCode = et_verification_code.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();
		pwd_1 = et_pwd_1.getText().toString().trim();

		// Checks run in this order, and only the first failure is reported: empty phone, empty
		// code, empty password, password shorter than 6 (for example "abc12" is rejected), empty
		// confirmation, then phone format. The two passwords are not compared here; both are sent.
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.toasts(ForgetPwdActivity.this, R.string.please_complete_information);
		} else if (TextUtils.isEmpty(veCode)) {
			ToastUtil.toasts(ForgetPwdActivity.this, R.string.please_complete_information);
		} else if (TextUtils.isEmpty(pwd)) {
			ToastUtil.toasts(ForgetPwdActivity.this, R.string.please_complete_information);
		} else if (pwd.length() < 6) {
			ToastUtil.toasts(ForgetPwdActivity.this, "密码长度为大于等于6位的英文或数字");
		} else if (TextUtils.isEmpty(pwd_1)) {
			ToastUtil.toasts(ForgetPwdActivity.this, R.string.please_complete_information);
		} else {
			if (!CommonUtils.StringUtils.isMobileNO(phone)) {
				ToastUtil.toasts(ForgetPwdActivity.this, R.string.mobile_phone_number_is_not_legal);
			} else {
				findPwd();
			}
		}
	}

	/* 找回密码 */
	private void findPwd() {
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		// Both password fields and the code are sent as entered after trimming.
		netEnginClient.findPwd(phone, pwd, pwd_1, veCode, new LorlatixRequestCallBack<String>(findPwdListener, type));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
