/*
 * Base for screen-level tests: it starts activities through Robolectric and remembers each
 * controller, then after every test takes them through pause, stop and destroy and clears the
 * listeners and static fields those screens set, so the next test begins from the same values.
 * Helpers type into fields, click and idle the main looper, check which activity a screen started,
 * and wait on the looper for toasts or list rows that arrive from the server on a background
 * thread.
 */
package com.lorlatix.buildworker.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.ServerTest;
import com.lorlatix.buildworker.activity.SmokeMainActivity;
import com.lorlatix.buildworker.fragment.CopyOfHomePageFragment2;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;

/** Drives the start, account and main screens; destroys them and resets the statics they set. */
abstract class AccountTest extends ServerTest {
	/**
	 * Every controller start() builds, in creation order; closeScreens walks them in that order.
	 */
	private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

	@After
	public void closeScreens() {
		for (ActivityController<? extends Activity> c : started) {
			c.pause().stop().destroy();
		}
		// Cleared after the screens are destroyed, so a later test does not call into listeners
		// set by this test's screens.
		RongIM.setOnReceiveMessageListener(null);
		RongIM.setConversationBehaviorListener(null);
		RongIMClientWrapper.setConnectionStatusListener(null);
		CopyOfHomePageFragment2.canIssue_fabao = 0;
		CopyOfHomePageFragment2.canIssue_zhaogong = 0;
		CopyOfHomePageFragment2.authForward = 0;
		// Put back to "1" by reflection; a login with another role leaves another value, as
		// LoginTest checks for "2".
		ReflectionHelpers.setStaticField(CopyOfHomePageFragment2.class, "type", "1");
		SmokeMainActivity.backUrl = null;
		LorlatixApplication.register = null;
		LorlatixApplication.isAuth = 0;
		System.clearProperty("sharesdk.userId");
		ShareSDK.getPlatform(QQ.NAME).setPlatformActionListener(null);
		ShareSDK.getPlatform(Wechat.NAME).setPlatformActionListener(null);
		LorlatixApplication.token = null;
		LorlatixApplication.userId = 0;
		Config.isLogout = false;
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() runs create, start, post-create, resume and visible, so the returned activity is
		// already on screen.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		started.add(c);
		return c.get();
	}

	/** The screen the activity started last, checked and started in turn. */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		// Fails unless the screen last started by from is of class type, then starts it with that
		// same intent so its extras carry over.
		return start(type, started(from, type));
	}

	protected Intent started(Activity from, Class<?> type) {
		// getNextStartedActivity removes the intent it returns, so each launch can be checked only
		// once; a screen that started nothing makes this call fail.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	protected void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling runs what the click posted to the main looper, but not replies still coming from
		// the server; those need await.
		ShadowLooper.idleMainLooper();
	}

	/** Clicks and checks the toast shown at once. */
	protected void refused(Activity activity, int id, String toast) {
		// Reset first so an earlier toast cannot pass the check; with no toast at all the latest
		// text is null, which RegisterTest uses to check that nothing was shown.
		ShadowToast.reset();
		click(activity, id);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	protected void awaitToast(String text) throws Exception {
		try {
			// The timeout is rethrown with the last toast seen, e.g. a network error shown where a
			// server message was expected.
			await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + " instead of " + text);
		}
	}

	protected String string(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}

	/** The home tab's list, once the server's rows (at least min) have arrived. */
	protected ListView homeList(Activity main, int min) throws Exception {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// the list holds the head view and the pull-to-refresh header and footer besides the rows
		await(() -> list.getCount() - 3 >= min);
		return list;
	}

	/** Logs in through the login screen and returns the screen it opens. */
	protected <T extends Activity> T loginScreen(String mobile, String password, Class<T> next) throws Exception {
		// A null intent lets Robolectric build the default intent for the class.
		Activity login = start(com.lorlatix.buildworker.activity.BuildWorkerLoginActivity.class, null);
		type(login, R.id.et_username, mobile);
		type(login, R.id.et_password, password);
		click(login, R.id.tv_login);
		// peek leaves the intent queued so next can take it and check its class.
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, next);
	}
}
