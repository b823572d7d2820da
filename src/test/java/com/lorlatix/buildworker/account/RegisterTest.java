/*
 * Covers registering an account and resetting a password against the test server, where
 * server.codeFor gives the verification code sent to a mobile. The tests follow each screen's
 * checks field by field, the 60-second countdown on the code button, the result that closes the
 * login screen, a refused chat token, and a reset password that works for a later login.
 */
package com.lorlatix.buildworker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.BuildWorkerLoginActivity;
import com.lorlatix.buildworker.activity.BuildWorkerRegisterActivity;
import com.lorlatix.buildworker.activity.ForgetPwdActivity;
import com.lorlatix.buildworker.activity.SwitchRolesActivity;
import com.lorlatix.buildworker.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** 注册与找回密码 (issue 6) */
public class RegisterTest extends AccountTest {
	/**
	 * A mobile the server has not registered yet, so registration with it can succeed.
	 */
	private static final String MOBILE = "13912345678";

	@Test
	public void registrationOpensTheRoleChoiceAndClosesLogin() throws Exception {
		BuildWorkerLoginActivity login = start(BuildWorkerLoginActivity.class, null);
		click(login, R.id.tv_register);
		// The register screen is opened for a result, so its intent comes from the for-result
		// queue and the result is handed back to the login screen later.
		ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
		BuildWorkerRegisterActivity register = start(BuildWorkerRegisterActivity.class, request.intent);
		assertEquals(string(R.string.user_registration), text(register, R.id.tv_back_title));
		type(register, R.id.et_phone, MOBILE);
		click(register, R.id.btn_gain_verification_code);
		// The countdown starts at the click, before the server replies, and disables the button.
		assertEquals("剩余60秒", text(register, R.id.btn_gain_verification_code));
		assertFalse(register.findViewById(R.id.btn_gain_verification_code).isEnabled());
		awaitToast("获取验证码成功");
		// Advancing the looper clock by 60 seconds runs the whole countdown at once, after which
		// the button shows its default text and is enabled again.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals("获取验证码", text(register, R.id.btn_gain_verification_code));
		assertTrue(register.findViewById(R.id.btn_gain_verification_code).isEnabled());

		type(register, R.id.et_verification_code, server.codeFor(MOBILE));
		type(register, R.id.et_pwd, "abc123");
		click(register, R.id.btn_submit);
		awaitToast(string(R.string.register_success));
		assertTrue(LorlatixApplication.token != null);
		assertTrue(register.isFinishing());
		// Result code 1 is the value the login screen reacts to by finishing.
		assertEquals(1, shadowOf(register).getResultCode());
		assertTrue(started(register, SwitchRolesActivity.class).getBooleanExtra("isRegister", false));
		shadowOf(login).receiveResult(request.intent, 1, null);
		assertTrue(login.isFinishing());

		// The finishing register screen still answers clicks here, so the agreement link is
		// checked afterwards.
		click(register, R.id.registration_agreement);
		assertEquals("http://portal.example/h5/html/protocol.html",
				started(register, WebViewActivity.class).getStringExtra("url"));
	}

	/** 聊天服务器不认注册得到的令牌：关掉加载框，提示，留在本页 */
	@Test
	public void refusedImTokenClosesTheDialogAndStays() throws Exception {
		BuildWorkerRegisterActivity register = start(BuildWorkerRegisterActivity.class, null);
		type(register, R.id.et_phone, MOBILE);
		click(register, R.id.btn_gain_verification_code);
		awaitToast("获取验证码成功");
		type(register, R.id.et_verification_code, server.codeFor(MOBILE));
		type(register, R.id.et_pwd, "abc123");
		// The property makes the chat client reject the token; it is cleared in finally so later
		// tests connect normally.
		System.setProperty("rong.refuseToken", "true");
		try {
			click(register, R.id.btn_submit);
			awaitToast("onTokenIncorrect");
		} finally {
			System.clearProperty("rong.refuseToken");
		}
		// The loading dialog must be closed and the screen must stay open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(register.isFinishing());
	}

	/** 获取验证码与提交的检查，按代码中的顺序 */
	@Test
	public void registrationChecksTheMobileAndEachFieldInOrder() throws Exception {
		Activity register = start(BuildWorkerRegisterActivity.class, null);
		// No mobile gives a toast; a mobile failing the format check gives no toast and the button
		// stays enabled, so the countdown never started.
		refused(register, R.id.btn_gain_verification_code, "请输入手机号码");
		type(register, R.id.et_phone, "12345");
		refused(register, R.id.btn_gain_verification_code, null);// not a mobile: nothing happens
		assertTrue(register.findViewById(R.id.btn_gain_verification_code).isEnabled());
		type(register, R.id.et_phone, "13800000001");
		click(register, R.id.btn_gain_verification_code);
		// A mobile that is already registered is refused by the server.
		awaitToast("手机号已经被注册");

		// Submit checks run in this order: agreement ticked, mobile present, code present,
		// password present, password at least 6 long, mobile format, then the code on the server;
		// each step fills just enough to reach the next check.
		type(register, R.id.et_phone, "");
		((CheckBox) register.findViewById(R.id.cb_automatic_login)).setChecked(false);
		refused(register, R.id.btn_submit, "请同意建筑工用户注册协议");
		((CheckBox) register.findViewById(R.id.cb_automatic_login)).setChecked(true);
		refused(register, R.id.btn_submit, string(R.string.hint_cell_phone_number));
		type(register, R.id.et_phone, "12345");
		refused(register, R.id.btn_submit, string(R.string.hint_verification_code));
		type(register, R.id.et_verification_code, "000000");
		refused(register, R.id.btn_submit, string(R.string.hint_password));
		// Five characters, one short of the minimum of six.
		type(register, R.id.et_pwd, "abc12");
		refused(register, R.id.btn_submit, "密码长度为大于等于6位的英文或数字");
		type(register, R.id.et_pwd, "abc123");
		refused(register, R.id.btn_submit, string(R.string.mobile_phone_number_is_not_legal));
		type(register, R.id.et_phone, MOBILE);
		click(register, R.id.btn_submit);
		// A code the server did not send is refused and no token is stored.
		awaitToast("验证码错误");
		assertNull(LorlatixApplication.token);
	}

	@Test
	public void forgottenPasswordIsResetWithTheCodeThatArrives() throws Exception {
		BuildWorkerLoginActivity login = start(BuildWorkerLoginActivity.class, null);
		click(login, R.id.tv_forget_pwd);
		ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
		assertEquals(string(R.string.find_password), text(forget, R.id.tv_back_title));
		type(forget, R.id.et_phone, "13800000003");
		click(forget, R.id.btn_gain_verification_code);
		// The screen fills the received code into the field itself, so the test waits on the field
		// rather than on a toast.
		await(() -> text(forget, R.id.et_verification_code).length() > 0);
		assertEquals(server.codeFor("13800000003"), text(forget, R.id.et_verification_code));
		type(forget, R.id.et_pwd, "abc123");
		type(forget, R.id.et_pwd_1, "abc123");
		click(forget, R.id.btn_submit);
		awaitToast(string(R.string.retrieve_password_success));
		assertTrue(forget.isFinishing());
		// Logging in with the new password shows the reset reached the server; login fails after
		// ten seconds if no login arrives.
		login("13800000003", "abc123");
	}

	@Test
	public void forgottenPasswordRefusesMissingFieldsAShortPasswordAndABadMobile() {
		// Any empty field gives the incomplete toast, but a short password is caught before the
		// empty confirmation field, and the mobile format is checked last.
		Activity forget = start(ForgetPwdActivity.class, null);
		String incomplete = string(R.string.please_complete_information);
		refused(forget, R.id.btn_submit, incomplete);
		type(forget, R.id.et_phone, "12345");
		type(forget, R.id.et_verification_code, "123456");
		refused(forget, R.id.btn_submit, incomplete);
		type(forget, R.id.et_pwd, "abc12");
		refused(forget, R.id.btn_submit, "密码长度为大于等于6位的英文或数字");
		type(forget, R.id.et_pwd, "abc123");
		refused(forget, R.id.btn_submit, incomplete);
		type(forget, R.id.et_pwd_1, "abc123");
		refused(forget, R.id.btn_submit, string(R.string.mobile_phone_number_is_not_legal));
	}
}
