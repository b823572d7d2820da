/*
 * Covers logging in against the test server: password login for a user with a role, the errors the
 * login screen shows, a user without a role, automatic login on later launches, login through a
 * third-party account, and guest entry. Each test drives the real screens with AccountTest's
 * helpers and checks the screen started next, the toast shown, the login cached by
 * PreferenceHelper and the static fields of LorlatixApplication and Config.
 */
package com.lorlatix.buildworker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.BuildWorkerLoginActivity;
import com.lorlatix.buildworker.activity.BuildWorkerRegisterActivity;
import com.lorlatix.buildworker.activity.PersonalInformationActivity;
import com.lorlatix.buildworker.activity.SmokeMainActivity;
import com.lorlatix.buildworker.activity.SwitchRolesActivity;
import com.lorlatix.buildworker.fragment.CopyOfHomePageFragment2;
import com.lorlatix.smoke.dto.ChengbaoDto;
import com.lorlatix.smoke.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/** 登录：账号密码、自动登录、第三方、游客 (issues 5, 6) */
public class LoginTest extends AccountTest {
	/**
	 * The application context, where PreferenceHelper keeps the cached login, user name and
	 * settings.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Reads badge_count from the most recent broadcast the application sent, -1 when that
	 * broadcast has no such extra; fails if nothing was broadcast.
	 */
	private int lastBadge() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1).getIntExtra("badge_count", -1);
	}

	@Test
	public void passwordLoginOpensTheHomeOfTheUsersRoleAndListensToTheIm() throws Exception {
		// The server's account for this mobile has user id 1 and current role 2, which the checks
		// below expect.
		SmokeMainActivity main = loginScreen("13800000001", "123456", SmokeMainActivity.class);
		assertEquals(string(R.string.login_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(1, PreferenceHelper.getLoginDTO(app).getUserId());
		assertEquals("13800000001", PreferenceHelper.getUserName(app));
		assertEquals(Integer.valueOf(2), LorlatixApplication.getInstance().getCurrentRole());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_recruitment).getVisibility());
		// The home fragment's type follows the role: role 2 gives "2", which AccountTest restores
		// to "1" afterwards.
		assertEquals("2", CopyOfHomePageFragment2.getType());
		// The row is read by list position, which counts the header entries in front of the rows.
		assertEquals("越秀旧楼给排水", ((ChengbaoDto) homeList(main, 4).getItemAtPosition(2)).getName());
		assertEquals(0, lastBadge());// cleared as the main screen starts

		// Two messages from the same sender raise the stored unread count to 2, and the badge
		// broadcast follows it.
		RongIM.reportReceivedMessage(new Message(Conversation.ConversationType.PRIVATE, "1002", "1002"), 0);
		RongIM.reportReceivedMessage(new Message(Conversation.ConversationType.PRIVATE, "1002", "1002"), 0);
		ShadowLooper.idleMainLooper();
		assertEquals(2, PreferenceHelper.getUnreadMessage(app));
		assertEquals(2, lastBadge());
		// true means the app's listener handled the tap; handling it starts the profile of the
		// tapped user.
		assertTrue(RongIM.reportUserPortraitClick(main, Conversation.ConversationType.PRIVATE,
				new UserInfo("1002", "李师傅", null)));
		assertEquals("1002", started(main, PersonalInformationActivity.class).getStringExtra("userId"));
	}

	/** 空输入、密码错误、服务器不通、网关答以网页而非 JSON */
	@Test
	public void loginRefusesEmptyFieldsAndShowsServerAndNetworkErrors() throws Exception {
		BuildWorkerLoginActivity login = start(BuildWorkerLoginActivity.class, null);
		// Both fields empty, and then only the password empty, give the same toast.
		refused(login, R.id.tv_login, string(R.string.login_erro_is_null));
		type(login, R.id.et_username, "13800000001");
		refused(login, R.id.tv_login, string(R.string.login_erro_is_null));
		type(login, R.id.et_password, "654321");
		click(login, R.id.tv_login);
		// The server's status code and message appear in the toast with nothing between them.
		awaitToast("201用户名或密码错误");
		assertNull(LorlatixApplication.token);
		// With the server stopped the proxy points at a closed port, so the request fails
		// outright.
		server.stop();
		click(login, R.id.tv_login);
		awaitToast(string(R.string.please_check_your_network_is_normal));
		// portal() moves the proxy to a server answering with HTML, which cannot be parsed as a
		// reply; the same network toast is expected as for a dead server.
		portal();
		click(login, R.id.tv_login);
		awaitToast(string(R.string.please_check_your_network_is_normal));
		// After all three failures the login screen is still open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void userWithoutARoleIsSentToRegisterOne() throws Exception {
		// This account has no role, so login sends it to role registration with isRegister set.
		SwitchRolesActivity roles = loginScreen("13800000004", "123456", SwitchRolesActivity.class);
		assertTrue(roles.getIntent().getBooleanExtra("isRegister", false));
		assertEquals("请先注册角色", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/** 再次启动时自动登录，退出登录后或不勾选自动登录时不自动登录 */
	@Test
	public void laterLaunchLogsInByItselfUnlessLoggedOutOrUnticked() throws Exception {
		// Saved credentials alone make the next launch log in and finish the login screen without
		// a click.
		PreferenceHelper.setUserNameAndPassWord(app, "13800000003", "123456");
		Activity login = start(BuildWorkerLoginActivity.class, null);
		await(() -> login.isFinishing());
		started(login, SmokeMainActivity.class);
		assertEquals(Integer.valueOf(1), LorlatixApplication.getInstance().getCurrentRole());

		// Set as logging out would: the screen must fill the user name, keep the box ticked, clear
		// the flag and wait for a click.
		Config.isLogout = true;
		Activity again = start(BuildWorkerLoginActivity.class, null);
		assertEquals("13800000003", text(again, R.id.et_username));
		assertTrue(((CheckBox) again.findViewById(R.id.cb_automatic_login)).isChecked());
		assertFalse(Config.isLogout);
		((CheckBox) again.findViewById(R.id.cb_automatic_login)).setChecked(false);
		// Unticking before a manual login stores auto login as off, so the third launch neither
		// ticks the box nor starts another screen.
		click(again, R.id.tv_login);
		await(() -> again.isFinishing());
		started(again, SmokeMainActivity.class);
		assertFalse(PreferenceHelper.getIsAutoLogin(app));
		Activity third = start(BuildWorkerLoginActivity.class, null);
		ShadowLooper.idleMainLooper();
		assertFalse(((CheckBox) third.findViewById(R.id.cb_automatic_login)).isChecked());
		assertNull(shadowOf(third).getNextStartedActivity());
	}

	@Test
	public void thirdPartyLoginUsesTheSignedInIdentity() throws Exception {
		BuildWorkerLoginActivity login = start(BuildWorkerLoginActivity.class, null);
		// With no signed-in identity the platform refuses authorisation; the sharesdk.userId
		// property supplies one for the next click.
		click(login, R.id.im_we_chat);
		awaitToast("授权失败");
		System.setProperty("sharesdk.userId", "wx-open-1");
		click(login, R.id.im_qq);
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		// The new third-party account has no role yet and goes to role registration, but its token
		// and user id are already set and match the cached login.
		assertTrue(started(login, SwitchRolesActivity.class).getBooleanExtra("isRegister", false));
		assertTrue(LorlatixApplication.token != null);
		assertEquals(PreferenceHelper.getLoginDTO(app).getUserId(), LorlatixApplication.userId);
	}

	/** 游客：选角色进入首页，需要登录的标签显示登录引导 */
	@Test
	public void guestPicksARoleAndTabsNeedingLoginShowTheGuide() throws Exception {
		BuildWorkerLoginActivity login = start(BuildWorkerLoginActivity.class, null);
		// Guest sign-in goes through role choice with isGuestLogin set; picking employer closes
		// the role screen and opens the main screen.
		click(login, R.id.tv_guest_sign);
		SwitchRolesActivity roles = next(login, SwitchRolesActivity.class);
		assertTrue(roles.getIntent().getBooleanExtra("isGuestLogin", false));
		click(roles, R.id.employer);
		assertTrue(roles.isFinishing());
		SmokeMainActivity main = next(roles, SmokeMainActivity.class);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_employ).getVisibility());
		homeList(main, 3);
		// For a guest the employ tab selects the my tab and shows login and register buttons; the
		// login button also finishes the main screen.
		click(main, R.id.ll_employ);
		assertTrue(main.findViewById(R.id.ll_my).isSelected());
		assertTrue(main.findViewById(R.id.btn_login).isShown());
		click(main, R.id.btn_register);
		started(main, BuildWorkerRegisterActivity.class);
		click(main, R.id.btn_login);
		started(main, BuildWorkerLoginActivity.class);
		assertTrue(main.isFinishing());
	}
}
