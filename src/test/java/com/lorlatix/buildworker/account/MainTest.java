package com.lorlatix.buildworker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.BuildWorkerLoginActivity;
import com.lorlatix.buildworker.activity.CompanyAutActivity;
import com.lorlatix.buildworker.activity.SmokeMainActivity;
import com.lorlatix.buildworker.fragment.CopyOfHomePageFragment2;
import com.lorlatix.buildworker.fragment.DiscoverFragment;
import com.lorlatix.buildworker.fragment.EmployFragment;
import com.lorlatix.buildworker.fragment.MyFragment;
import com.lorlatix.buildworker.fragment.RecruitmentFragment;
import com.lorlatix.smoke.utils.JavaScriptInterface;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

/** 主界面：标签、认证门槛、返回键、被挤下线、广播 (issue 6) */
public class MainTest extends AccountTest {

	@After
	public void forgetWebView() {
		JavaScriptInterface.mWebView = null;
	}

	private Class<?> shown(SmokeMainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f.getClass();
			}
		}
		return null;
	}

	private void tab(SmokeMainActivity main, int id, Class<?> fragment) {
		click(main, id);
		assertEquals(fragment, shown(main));
		assertTrue(main.findViewById(id).isSelected());
		assertFalse(main.findViewById(id == R.id.ll_home_page ? R.id.ll_my : R.id.ll_home_page).isSelected());
	}

	@Test
	public void tabsAreHighlightedAndIssuingNeedsCertification() throws Exception {
		login("13800000003", "123456");
		SmokeMainActivity main = start(SmokeMainActivity.class, null);
		homeList(main, 3);
		assertEquals(0, CopyOfHomePageFragment2.canIssue_fabao);
		click(main, R.id.ll_employ);
		AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("需认证后才能进行发包！", shadowOf(gate).getMessage().toString());
		gate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		started(main, CompanyAutActivity.class);
		tab(main, R.id.ll_message, DiscoverFragment.class);
		tab(main, R.id.ll_my, MyFragment.class);
		tab(main, R.id.ll_home_page, CopyOfHomePageFragment2.class);

		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void certifiedContractorRecruitsAndTheEmployPageComesByBroadcast() throws Exception {
		login("13800000001", "123456");
		SmokeMainActivity main = start(SmokeMainActivity.class, null);
		await(() -> CopyOfHomePageFragment2.canIssue_zhaogong == 1);
		tab(main, R.id.ll_recruitment, RecruitmentFragment.class);
		main.sendBroadcast(new Intent("broadcast.action"));
		ShadowLooper.idleMainLooper();
		assertEquals(EmployFragment.class, shown(main));
		assertTrue(main.findViewById(R.id.ll_recruitment).isSelected());
	}

	@Test
	public void kickedOfflineLogsOutToTheLoginScreen() throws Exception {
		login("13800000002", "123456");
		SmokeMainActivity main = start(SmokeMainActivity.class, null);
		RongIMClientWrapper.reportConnectionStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
		ShadowLooper.idleMainLooper();
		AlertDialog kicked = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前用户已在其它机器上登录，你已被迫下线", shadowOf(kicked).getTitle().toString());
		kicked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(Config.isLogout);
		assertTrue(main.isFinishing());
		started(main, BuildWorkerLoginActivity.class);
	}
}
