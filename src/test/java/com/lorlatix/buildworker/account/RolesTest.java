/*
 * Drives the role chooser in its register and switch modes. It checks which registration web page
 * each role opens, what happens when the chosen role is already current, and how a switch
 * rearranges the main screen's tabs. The helpers roles, page and dialog each open or click through
 * the chooser and return the url extra of the next web-view launch. Each assertion therefore
 * compares a full address built from the H5 prefix, the page name, a type and the session token,
 * which is why every test logs in before opening the chooser.
 */
package com.lorlatix.buildworker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.SmokeMainActivity;
import com.lorlatix.buildworker.activity.SwitchRolesActivity;
import com.lorlatix.buildworker.activity.WebViewActivity;
import com.lorlatix.buildworker.fragment.CopyOfHomePageFragment2;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 选择、注册与切换角色 (issue 6) */
public class RolesTest extends AccountTest {
	/**
	 * Prefix shared by every expected registration url; each test appends the page name, an
	 * optional type and the session token.
	 */
	private static final String H5 = "http://app.example/h5/html/";

	/**
	 * With a non-null extra, sets that one boolean flag to true, which is how register mode is
	 * chosen; null opens the chooser in switch mode with no extras.
	 */
	private Activity roles(String extra) {
		Intent intent = new Intent();
		if (extra != null) {
			intent.putExtra(extra, true);
		}
		return start(SwitchRolesActivity.class, intent);
	}

	/** The registration page the click opens. */
	private String page(Activity roles, int id) throws Exception {
		click(roles, id);
		// Only peeks, so the launch stays queued for started to read afterwards.
		await(() -> shadowOf(roles).peekNextStartedActivity() != null);
		return started(roles, WebViewActivity.class).getStringExtra("url");
	}

	/** Picks company or personal in the employer's dialog. */
	private String dialog(Activity roles, int employer, int choice) throws Exception {
		click(roles, employer);
		// The employer dialog appears asynchronously, so the wait requires it to be showing and
		// already holding the company view; clicking choice earlier could hit an older or unfilled
		// dialog.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.company) != null);
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		return started(roles, WebViewActivity.class).getStringExtra("url");
	}

	@Test
	public void registeringARoleOpensItsRegistrationPage() throws Exception {
		String t = login("13800000004", "123456").getToken();
		Activity roles = roles("isRegister");
		assertEquals(string(R.string.choice), text(roles, R.id.tv_back_title));
		// In register mode the employer's company choice leads to registerSend1 and the personal
		// choice to registerSend2, both with type 1.
		assertEquals(H5 + "registerSend1.html?type=1&token=" + t, dialog(roles, R.id.employer, R.id.company));
		assertEquals(H5 + "registerSend2.html?type=1&token=" + t, dialog(roles, R.id.employer, R.id.personal));
		assertEquals(H5 + "registerContractor.html?token=" + t, page(roles, R.id.contractor));
		assertEquals(H5 + "workerInfo.html?type=1&token=" + t, page(roles, R.id.workers_manager));
		// Register mode keeps the chooser open after each launch, unlike switch mode.
		assertFalse(roles.isFinishing());
	}

	/** 从"我的"切换：同一角色直接关闭，已注册的角色切换并重排主界面的标签 */
	@Test
	public void switchingFromTheMyTabRearrangesTheMainScreen() throws Exception {
		SmokeMainActivity main = loginScreen("13800000001", "123456", SmokeMainActivity.class);
		click(main, R.id.ll_my);
		click(main, R.id.switch_roles);
		// Picking the role the account already holds closes the chooser and starts nothing.
		Activity same = next(main, SwitchRolesActivity.class);
		click(same, R.id.contractor);
		assertTrue(same.isFinishing());
		assertNull(shadowOf(same).getNextStartedActivity());

		// A separate chooser switches the role while the main screen is still running, and that
		// main screen must then show the employ tab, hide the recruitment tab and select the home
		// tab.
		Activity roles = roles(null);
		click(roles, R.id.employer);
		await(() -> roles.isFinishing());
		assertEquals(Integer.valueOf(1), LorlatixApplication.getInstance().getCurrentRole());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_employ).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_recruitment).getVisibility());
		assertTrue(main.findViewById(R.id.ll_home_page).isSelected());
		assertEquals("1", CopyOfHomePageFragment2.getType());
		// The home fragment sets its issue flag asynchronously after the switch, so the value is
		// awaited rather than asserted.
		await(() -> CopyOfHomePageFragment2.canIssue_fabao == 1);
	}

	@Test
	public void switchingToAnUnregisteredRoleOpensItsRegistration() throws Exception {
		String t = login("13800000003", "123456").getToken();
		Activity roles = roles(null);
		// In switch mode an unregistered role shows a toast, opens its registration page and
		// finishes the chooser.
		assertEquals(H5 + "registerContractor.html?token=" + t, page(roles, R.id.contractor));
		assertEquals("您还没有注册该角色，请先注册", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(roles.isFinishing());
		// The workers page carries type 2 in switch mode, against type 1 in register mode.
		assertEquals(H5 + "workerInfo.html?type=2&token=" + t, page(roles(null), R.id.workers_manager));
		t = login("13800000002", "123456").getToken();
		assertEquals(H5 + "registerSend1.html?type=2&token=" + t, dialog(roles(null), R.id.employer, R.id.company));
		// Role 3 rather than the employer value 1, so opening employer registration does not make
		// that role current.
		assertEquals(Integer.valueOf(3), LorlatixApplication.getInstance().getCurrentRole());
	}
}
