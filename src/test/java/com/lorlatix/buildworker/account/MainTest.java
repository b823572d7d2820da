/*
 * Exercises the main screen after a login made straight through the network client: tab switching
 * and highlighting, the certification check before issuing work, the double back press, the
 * broadcast that swaps in the employ page, how recycled list and grid cells reset their marks and
 * stars, and being sent to login when the chat connection reports another device. shown() finds
 * the visible fragment and tab() clicks a tab and checks both the fragment and the highlight.
 */
package com.lorlatix.buildworker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.reflect.TypeToken;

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
import com.lorlatix.smoke.adapter.WorkerIndexAdapter;
import com.lorlatix.smoke.dto.FirstEvent;
import com.lorlatix.smoke.dto.WorkerIndexDto;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.JavaScriptInterface;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

/** 主界面：标签、认证门槛、返回键、被挤下线、广播 (issue 6) */
public class MainTest extends AccountTest {

	@After
	public void forgetWebView() {
		// The static WebView reference is cleared after each test so the next one does not start
		// with this test's view.
		JavaScriptInterface.mWebView = null;
	}

	private Class<?> shown(SmokeMainActivity main) {
		// Returns the first visible fragment in the manager's list order, or null when none is
		// visible.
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
		// Checks one other tab lost its highlight: the my tab when home was clicked, otherwise
		// home.
		assertFalse(main.findViewById(id == R.id.ll_home_page ? R.id.ll_my : R.id.ll_home_page).isSelected());
	}

	@Test
	public void tabsAreHighlightedAndIssuingNeedsCertification() throws Exception {
		// For this user canIssue_fabao stays 0 after the home list loads, so the employ tab shows
		// a dialog instead of a page.
		login("13800000003", "123456");
		SmokeMainActivity main = start(SmokeMainActivity.class, null);
		homeList(main, 3);
		assertEquals(0, CopyOfHomePageFragment2.canIssue_fabao);
		click(main, R.id.ll_employ);
		AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("需认证后才能进行发包！", shadowOf(gate).getMessage().toString());
		// The positive button leads to company certification.
		gate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		started(main, CompanyAutActivity.class);
		tab(main, R.id.ll_message, DiscoverFragment.class);
		tab(main, R.id.ll_my, MyFragment.class);
		tab(main, R.id.ll_home_page, CopyOfHomePageFragment2.class);

		// The first back press only toasts; the second one finishes the screen.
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
		// Waits for the home page's reply to mark this user able to recruit before the recruitment
		// tab is tried.
		await(() -> CopyOfHomePageFragment2.canIssue_zhaogong == 1);
		tab(main, R.id.ll_recruitment, RecruitmentFragment.class);
		// This broadcast action shows the employ page while leaving the recruitment tab
		// highlighted.
		main.sendBroadcast(new Intent("broadcast.action"));
		ShadowLooper.idleMainLooper();
		assertEquals(EmployFragment.class, shown(main));
		assertTrue(main.findViewById(R.id.ll_recruitment).isSelected());
	}

	/** 首页的行与格被回收后只显示自己的认证标记、星级和剩余次数 */
	@Test
	public void recycledHomeRowsShowTheirOwnMarksStarsAndChances() throws Exception {
		// A one-element array lets the anonymous callback set a flag that the lambda given to
		// await can read.
		boolean[] posted = { false };// 未认证的王女士发一条话题，排在发包方首页最前
		new LorlaTixNetEnginClient().addBbs(login("13800000003", "123456").getToken(), null, "求木工", "[]", null, null,
				new LorlatixRequestCallBack<Object>(new RquestCallBackListenerAdapter<Object>() {
					@Override
					public void onSuccess(ResPonse<Object> t) {
						posted[0] = true;
					}
				}, new TypeToken<ResPonse<Object>>() {
				}.getType()));
		await(() -> posted[0]);
		login("13800000001", "123456");
		SmokeMainActivity main = start(SmokeMainActivity.class, null);
		GridView mine = (GridView) main.findViewById(R.id.gv_index);
		await(() -> mine.getCount() == 2);// 已推荐的项目，没有剩余次数的项目
		// A cell built for item 0 and then rebound to item 1 must show no status image rather than
		// keep item 0's.
		View cell = mine.getAdapter().getView(0, null, mine);
		mine.getAdapter().getView(1, cell, mine);
		assertNull(((ImageView) cell.findViewById(R.id.iv_status)).getDrawable());

		// The list is awaited only after the event is posted, so the rows checked below are those
		// that follow it.
		EventBus.getDefault().post(new FirstEvent(1));
		ListView list = homeList(main, 4);
		// Adding the header count makes the index refer to rows rather than header entries; the
		// view built for the second row is then reused for the first.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);// 张工：企业认证，四星
		RatingBar stars = (RatingBar) row.findViewById(R.id.pingfeng);
		// Five stars in all, four filled, for this row's rating.
		assertEquals(5, stars.getNumStars());
		assertEquals(4f, stars.getRating(), 0);
		// Rebinding the same view to the first row must leave the certification mark hidden.
		list.getAdapter().getView(list.getHeaderViewsCount(), row, list);
		assertEquals(View.GONE, row.findViewById(R.id.iv_mark).getVisibility());

		// The recruit adapter gets hand-built items: a certified one first, then a default one
		// bound into the same view.
		WorkerIndexDto certified = new WorkerIndexDto();
		certified.setAuthStatus(1);
		WorkerIndexAdapter recruits = new WorkerIndexAdapter(main, Arrays.asList(certified, new WorkerIndexDto()));
		row = recruits.getView(0, null, list);
		recruits.getView(1, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.iv_mark).getVisibility());
	}

	@Test
	public void kickedOfflineLogsOutToTheLoginScreen() throws Exception {
		login("13800000002", "123456");
		SmokeMainActivity main = start(SmokeMainActivity.class, null);
		// Reported as the chat client does when the same account connects from another device.
		RongIMClientWrapper.reportConnectionStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
		ShadowLooper.idleMainLooper();
		AlertDialog kicked = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前用户已在其它机器上登录，你已被迫下线", shadowOf(kicked).getTitle().toString());
		// The negative button logs out: isLogout is set, the main screen finishes and the login
		// screen starts.
		kicked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(Config.isLogout);
		assertTrue(main.isFinishing());
		started(main, BuildWorkerLoginActivity.class);
	}
}
