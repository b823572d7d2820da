/*
 * Covers the launch path and the employer home list. On first run the welcome screen's three-page
 * guide hands a guest to the role chooser; later runs jump straight to login. The employer home
 * loads by the located city, pages in tens, opens a row's detail page and reloads after a
 * certification event. Location reaches the screen through system properties read when it starts,
 * and the rows come from the stub server, so the logs posted through the network client at the
 * start show up as extra home rows.
 */
package com.lorlatix.buildworker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.BuildWorkerLoginActivity;
import com.lorlatix.buildworker.activity.SmokeMainActivity;
import com.lorlatix.buildworker.activity.SwitchRolesActivity;
import com.lorlatix.buildworker.activity.WebViewActivity;
import com.lorlatix.buildworker.activity.WelcomeActivity;
import com.lorlatix.buildworker.fragment.CopyOfHomePageFragment2;
import com.lorlatix.smoke.dto.AutEvent;
import com.lorlatix.smoke.dto.FaBaoDto;
import com.lorlatix.smoke.dto.WorkerIndexDto;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/** 欢迎页、引导页与首页 (issue 5) */
public class StartTest extends AccountTest {

	@Test
	public void firstLaunchGuideLeadsGuestToTheHomeOfTheChosenRole() throws Exception {
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumps to the last page, and the loop then clicks every page child whose start button is
		// visible instead of indexing by page, since ViewPager child order need not follow page
		// order.
		pager.setCurrentItem(2);
		// Runs the pending page change before the children are inspected.
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.btn_start);
			if (button.getVisibility() == View.VISIBLE) {
				button.performClick();
			}
		}
		assertTrue(welcome.isFinishing());
		// Finishing the guide clears the first-launch flag, which is what laterLaunchOpensLogin
		// relies on.
		assertFalse(PreferenceHelper.getIsFirst(welcome));
		Intent choice = started(welcome, SwitchRolesActivity.class);
		// The chooser is opened as a guest, so picking the workers role goes straight to the main
		// screen.
		assertTrue(choice.getBooleanExtra("isGuestLogin", false));
		SwitchRolesActivity roles = start(SwitchRolesActivity.class, choice);
		click(roles, R.id.workers_manager);
		SmokeMainActivity main = next(roles, SmokeMainActivity.class);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_collect).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_employ).getVisibility());
		// For the guest workers home the third row, position 2, is a worker listing.
		ListView list = homeList(main, 3);
		assertEquals("招水电工2名", ((WorkerIndexDto) list.getItemAtPosition(2)).getTitle());
	}

	@Test
	public void laterLaunchOpensLogin() {
		// Marks the guide as already seen before the welcome screen starts.
		PreferenceHelper.saveIsFirst(RuntimeEnvironment.getApplication(), false);
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		started(welcome, BuildWorkerLoginActivity.class);
		assertTrue(welcome.isFinishing());
	}

	/** 发包方首页：定位后带城市加载首页信息、分页加载、点击进入详情、认证后刷新首页信息 */
	@Test
	public void homeListPagesOpensDetailsAndReloadsOnAutEvent() throws Exception {
		String token = login("13800000001", "123456").getToken();
		// One-element array so the anonymous callback can count successes; each post is awaited
		// before the next starts, so rows are stored in order.
		int[] sent = new int[1];
		for (int i = 0; i < 8; i++) {// 3 logs + 8 = 11 rows: two pages of 10
			new LorlaTixNetEnginClient().addBbs(token, null, "日志" + i, null, null, null,
					new LorlatixRequestCallBack<Object>(new RquestCallBackListenerAdapter<Object>() {
						@Override
						public void onSuccess(ResPonse<Object> t) {
							sent[0]++;
						}
					}, new TypeToken<ResPonse<Object>>() {
					}.getType()));
			// Effectively final copy of i for the await lambda.
			int n = i;
			await(() -> sent[0] > n);
		}
		// Role 1 opens the employer home.
		LorlatixApplication.getInstance().setCurrentRole(1);
		// The location stub reads these properties, so they must be set before the activity is
		// started.
		System.setProperty("amap.latitude", "23.12");
		System.setProperty("amap.longitude", "113.32");
		System.setProperty("amap.city", "广州市");
		SmokeMainActivity main = start(SmokeMainActivity.class, null);
		System.clearProperty("amap.latitude");// the home tab has read its fix already
		System.clearProperty("amap.longitude");
		System.clearProperty("amap.city");
		await(() -> server.lastCall("sender/index") != null
				&& "广州市".equals(server.lastCall("sender/index").get("cityName")));
		// The fix is also kept in Config, read here as latitude and longitude joined by an
		// ampersand.
		assertEquals("23.12&113.32", Config.latitude + "&" + Config.longitude);
		ListView list = homeList(main, 10);
		// The list holds three rows besides the data, so with the first page of 10 loaded the
		// count is 13.
		assertEquals(10, list.getCount() - 3);
		list.setSelection(list.getCount() - 2);// scrolled to the last row, the list comes to rest
		// Advances the main looper by 100 ms so the selection settles before the idle state is
		// delivered.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).onScrollStateChanged(list,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		homeList(main, 11);
		// Data rows start at position 2, so with 11 items position 12 is the last one, the single
		// row on the second page.
		assertEquals("道路改造竣工验收", ((FaBaoDto) list.getItemAtPosition(12)).getContent());

		// Clicking the first data row opens its detail page, whose url carries that row's item id
		// and the token.
		list.performItemClick(null, 2, list.getItemIdAtPosition(2));
		assertEquals("http://app.example/h5/html/abuildingDetail.html?id=" + list.getItemIdAtPosition(2) + "&token="
				+ token, started(main, WebViewActivity.class).getStringExtra("url"));
		await(() -> CopyOfHomePageFragment2.canIssue_fabao == 1);
		// Sets a value other than 1 so that the reload after the AutEvent can be observed.
		CopyOfHomePageFragment2.canIssue_fabao = 9;
		EventBus.getDefault().post(new AutEvent());
		await(() -> CopyOfHomePageFragment2.canIssue_fabao == 1);
	}
}
