package com.lorlatix.buildworker.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.ServerTest;
import com.lorlatix.buildworker.activity.SmokeMainActivity;
import com.lorlatix.buildworker.activity.WebViewActivity;
import com.lorlatix.buildworker.fragment.CopyOfHomePageFragment2;
import com.lorlatix.smoke.utils.JavaScriptInterface;
import com.lorlatix.smoke.utils.PicturSelectUtils;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Opens the main screen and web pages, reads what a page was given, closes all and resets what they change. */
abstract class WebTest extends ServerTest {
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@After
	public void closeAndReset() throws Exception {
		for (ActivityController<?> screen : opened) {
			screen.destroy();
		}
		Config.longitude = Config.latitude = Config.province = Config.city = null;
		JavaScriptInterface.mWebView = null;
		PicturSelectUtils.cropImageUri = null;
		SmokeMainActivity.backUrl = null;
		LorlatixApplication.register = null;
		CopyOfHomePageFragment2.canIssue_fabao = CopyOfHomePageFragment2.canIssue_zhaogong = 0;
		CopyOfHomePageFragment2.authForward = 0;
		homePageType("1");
	}

	/** The home page's type, which it keeps for the contact picker ("1" by default). */
	protected static void homePageType(String type) throws Exception {
		java.lang.reflect.Field field = CopyOfHomePageFragment2.class.getDeclaredField("type");
		field.setAccessible(true);
		field.set(null, type);
	}

	protected <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		return controller;
	}

	/** The main screen in a role, once its home page has told what the user may do. */
	protected ActivityController<SmokeMainActivity> main(int role) throws Exception {
		LorlatixApplication.getInstance().setCurrentRole(role);
		CopyOfHomePageFragment2.authForward = -1;
		ActivityController<SmokeMainActivity> main = open(SmokeMainActivity.class, null);
		await(() -> CopyOfHomePageFragment2.authForward != -1);
		return main;
	}

	protected WebViewActivity page(String url) {
		return open(WebViewActivity.class, new Intent().putExtra("url", url)).get();
	}

	/** The page's "callNative" object, as its script calls it. */
	protected JavaScriptInterface bridge(WebViewActivity page) {
		return (JavaScriptInterface) shadowOf(page.getWebView()).getJavascriptInterface("callNative");
	}

	/** What the page's WebView was last asked to load, once posted work has run. */
	protected String loaded(WebViewActivity page) {
		ShadowLooper.idleMainLooper();
		return shadowOf(page.getWebView()).getLastLoadedUrl();
	}

	/** The screen the activity started last, checked by class. */
	protected Intent started(Activity from, Class<?> screen) {
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	protected void awaitToast(String text) throws Exception {
		try {
			await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + " instead of " + text);
		}
		ShadowToast.reset();
	}
}
