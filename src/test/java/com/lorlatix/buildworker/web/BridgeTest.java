/*
 * Drives the web container and its "callNative" bridge the way a loaded page would. Each test
 * opens a WebViewActivity on a page, takes the bridge registered on its WebView and calls a bridge
 * method with the string a page would pass. It then checks what follows: the activity or chooser
 * started, the javascript: URL loaded back into the WebView, the dialog or toast shown, the
 * EventBus events posted, or the static fields of Config and LorlatixApplication. The private
 * helpers confirm dialogs, read the last log line of a tag and fetch the user's avatar URL from
 * the server.
 */
package com.lorlatix.buildworker.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebSettings;

import com.google.gson.reflect.TypeToken;
import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.BTGCActivity;
import com.lorlatix.buildworker.activity.BuildWorkerLoginActivity;
import com.lorlatix.buildworker.activity.CompanyAutActivity;
import com.lorlatix.buildworker.activity.MultyLocationActivity;
import com.lorlatix.buildworker.activity.PersonalAutActivity;
import com.lorlatix.buildworker.activity.PostActivity;
import com.lorlatix.buildworker.activity.ProjectDeviceActivity;
import com.lorlatix.buildworker.activity.SmokeMainActivity;
import com.lorlatix.buildworker.activity.WebViewActivity;
import com.lorlatix.buildworker.activity.WorkersLogsActivity;
import com.lorlatix.buildworker.fragment.LoginGuideFragment;
import com.lorlatix.smoke.dto.AutEvent;
import com.lorlatix.smoke.dto.FirstEvent;
import com.lorlatix.smoke.dto.UserInfoDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.JavaScriptInterface;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.utils.PicturSelectUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import de.greenrobot.event.EventBus;

/** The web container and every method of its "callNative" bridge, called as a page calls them. */
public class BridgeTest extends WebTest {
	/**
	 * Most tests open this page; the guest test appends "&" and a method name to it, so its
	 * backUrl shows which page was closed.
	 */
	private static final String PAGE = "http://h5.example/h5/html/projectDetail.html?id=1";
	/**
	 * This image file is used as the gallery pick, the file-chooser result and the bytes the
	 * camera returns; the path is relative to the directory the tests run from.
	 */
	private static final File PICTURE = new File("stubs/server/data/seed.png");

	/**
	 * Application context used to read preferences and to register content for the camera's output
	 * Uri.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Records the events a page's bridge posts. */
	public static class Events {
		/**
		 * Holds entries in arrival order: the type of each FirstEvent and the string aut for each
		 * AutEvent, so toString gives a list such as [4, aut].
		 */
		final List<Object> got = new ArrayList<>();

		public void onEvent(FirstEvent event) {
			got.add(event.getType());
		}

		public void onEvent(AutEvent event) {
			got.add("aut");
		}
	}

	/** Presses the positive button of the latest dialog, after checking its message. */
	private void confirm(String message) {
		// Idling first lets a dialog posted to the main looper appear; idling after the click lets
		// the work the button posts run before the caller checks its effects.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is checked before pressing, so a test never confirms a dialog other than the
		// one it expects.
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Returns the newest message logged under the tag, or null when nothing was logged with it;
	 * the share tests compare it with the expected share description.
	 */
	private String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	/**
	 * Asks the server for the current user's profile with LorlatixApplication.token and returns
	 * its avatar URL; the callback writes into a one-element array because the anonymous class can
	 * only capture final locals.
	 */
	private String headImg() throws Exception {
		final UserInfoDTO[] info = new UserInfoDTO[1];
		new LorlaTixNetEnginClient().userInfo(LorlatixApplication.token, "2", new LorlatixRequestCallBack<UserInfoDTO>(
				new RquestCallBackListenerAdapter<UserInfoDTO>() {
					@Override
					public void onSuccess(ResPonse<UserInfoDTO> t) {
						info[0] = t.getResponse();
					}
				}, new TypeToken<ResPonse<UserInfoDTO>>() {
				}.getType()));
		// Blocks until the success callback has stored the profile; only then is the avatar URL
		// read.
		await(() -> info[0] != null);
		return info[0].getHeadImg();
	}

	@Test
	public void containerOpensItsPageWithTheBridge() throws Exception {
		ActivityController<WebViewActivity> controller = open(WebViewActivity.class, new Intent().putExtra("url", PAGE));
		WebViewActivity web = controller.get();
		// The url extra is loaded unchanged.
		assertEquals(PAGE, loaded(web));
		WebSettings settings = web.getWebView().getSettings();
		assertTrue(settings.getJavaScriptEnabled());
		assertTrue(settings.getDomStorageEnabled());
		assertTrue(bridge(web) instanceof JavaScriptInterface);
		// The client claims both navigations by returning true, but only this one is loaded into
		// the same WebView and recorded in currentUrl.
		assertTrue(shadowOf(web.getWebView()).getWebViewClient().shouldOverrideUrlLoading(web.getWebView(), PAGE + "#more"));
		assertEquals(PAGE + "#more", loaded(web));
		assertEquals(PAGE + "#more", web.currentUrl);
		// The other-host URL leaves the loaded page as it was and leaves the app as an ACTION_VIEW
		// intent.
		assertTrue(shadowOf(web.getWebView()).getWebViewClient().shouldOverrideUrlLoading(web.getWebView(), "http://other.example/a"));
		assertEquals(PAGE + "#more", loaded(web));
		Intent outside = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://other.example/a", outside.getAction() + " " + outside.getData());
		Object[] chosen = new Object[1];
		// The chrome client wraps the file request in ACTION_CHOOSER with request code 1;
		// delivering RESULT_OK with a Uri must pass that Uri to the callback given here.
		shadowOf(web.getWebView()).getWebChromeClient().openFileChooser(value -> chosen[0] = value, "image/*", "");
		ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER + " 1", chooser.intent.getAction() + " " + chooser.requestCode);
		shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PICTURE)));
		assertEquals(Uri.fromFile(PICTURE), chosen[0]);
		// With refreshWebPage set, coming back through restart reloads the WebView exactly once
		// and clears the flag, so a later return does not reload again.
		Config.refreshWebPage = true;
		controller.pause().stop().restart().start().resume();
		assertEquals(1, shadowOf(web.getWebView()).getReloadInvocations());
		assertFalse(Config.refreshWebPage);
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}

	@Test
	public void navigationClosesThePageOrOpensAnother() throws Exception {
		// The login token is needed to build the URLs goMyProject and goMyRecruit are expected to
		// open.
		String token = login("13800000001", "123456").getToken();
		Events events = new Events();
		// Registering before the pages open records what the closing calls post; the finally block
		// unregisters so the recorder does not receive events in other tests.
		EventBus.getDefault().register(events);
		try {
			WebViewActivity web = page(PAGE);
			// Each of the three closing calls finishes its page, and together they leave exactly
			// two events: a FirstEvent of type 4 and then an AutEvent.
			bridge(web).goback("1");
			assertTrue(web.isFinishing());
			web = page(PAGE);
			bridge(web).goback("4");
			assertTrue(web.isFinishing());
			web = page(PAGE);
			bridge(web).goMain("");
			assertTrue(web.isFinishing());
			assertEquals("[4, aut]", events.got.toString());

			web = page(PAGE);
			JavaScriptInterface js = bridge(web);
			// goChangePage opens the main screen, posts a FirstEvent with the argument as its type
			// and makes the argument the current role.
			js.goChangePage("2");
			started(web, SmokeMainActivity.class);
			assertEquals("[4, aut, 2]", events.got.toString());
			assertEquals(2, (int) LorlatixApplication.getInstance().getCurrentRole());
			// goMainAcitivity stores the argument both as LorlatixApplication.register and as the
			// current role.
			js.goMainAcitivity("3");
			started(web, SmokeMainActivity.class);
			assertEquals("3", LorlatixApplication.register);
			assertEquals(3, (int) LorlatixApplication.getInstance().getCurrentRole());
			// Both open a new container whose url carries the token from the login above.
			js.goMyProject("");
			assertEquals("http://h5.app.example/h5/html/myProject.html?goback=1&token=" + token,
					started(web, WebViewActivity.class).getStringExtra("url"));
			js.goMyRecruit("");
			assertEquals("http://h5.app.example/h5/html/myRecruit.html?token=" + token,
					started(web, WebViewActivity.class).getStringExtra("url"));
			// gonearby sends a broadcast with JavaScriptInterface.action and finishes the page;
			// idling delivers the broadcast before the last one is read.
			js.gonearby("");
			ShadowLooper.idleMainLooper();
			List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			assertEquals(JavaScriptInterface.action, broadcasts.get(broadcasts.size() - 1).getAction());
			assertTrue(web.isFinishing());
		} finally {
			EventBus.getDefault().unregister(events);
		}
	}

	@Test
	public void needLoginLeadsBackFromTheLoginGuide() throws Exception {
		// Role 3 is set before the main screen opens, so it builds the screen that hosts the login
		// guide.
		LorlatixApplication.getInstance().setCurrentRole(3);
		SmokeMainActivity main = open(SmokeMainActivity.class, null).get();
		WebViewActivity web = page(PAGE);
		// needLogin closes the page and stores its URL in SmokeMainActivity.backUrl, which the
		// login guide uses to return to it.
		bridge(web).needLogin("");
		assertTrue(web.isFinishing());
		assertEquals(PAGE, SmokeMainActivity.backUrl);
		// After idling, the main screen shows a LoginGuideFragment; the loop keeps the last one
		// found among its fragments.
		ShadowLooper.idleMainLooper();
		LoginGuideFragment guide = null;
		for (Object fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof LoginGuideFragment) {
				guide = (LoginGuideFragment) fragment;
			}
		}
		assertTrue(guide.isVisible());
		// The guide's back button reopens the stored page, clears backUrl and selects the home
		// tab.
		guide.getView().findViewById(R.id.iv_back).performClick();
		assertEquals(PAGE, started(main, WebViewActivity.class).getStringExtra("url"));
		assertNull(SmokeMainActivity.backUrl);
		assertTrue(main.findViewById(R.id.ll_home_page).isSelected());
	}

	@Test
	public void nativeScreensOpenWithWhatThePageGives() throws Exception {
		login("13800000001", "123456");
		WebViewActivity web = page(PAGE);
		JavaScriptInterface js = bridge(web);
		// goAddProjectLog needs projectId&contractorId: "12" alone starts nothing and leaves the
		// flag false, while "12&34" is split on "&" into the two extras and sets refreshWebPage.
		js.goAddProjectLog("12");
		assertNull(shadowOf(web).getNextStartedActivity());
		assertFalse(Config.refreshWebPage);
		js.goAddProjectLog("12&34");
		Intent log = started(web, WorkersLogsActivity.class);
		assertEquals("12", log.getStringExtra("projectId"));
		assertEquals("34", log.getStringExtra("contractorId"));
		assertTrue(Config.refreshWebPage);
		// The flag is reset before each next call, so each assertion sees only that call's effect.
		Config.refreshWebPage = false;
		js.goAddHistoryProject("");
		started(web, BTGCActivity.class);
		assertTrue(Config.refreshWebPage);
		Config.refreshWebPage = false;
		js.toAddBbs("");
		started(web, PostActivity.class);
		assertTrue(Config.refreshWebPage);
		js.goPerSonAuth("");
		started(web, PersonalAutActivity.class);
		// showIsAuthDialog asks for confirmation, and the positive button opens company
		// certification.
		js.showIsAuthDialog("");
		confirm("需认证后才能进行发包！");
		started(web, CompanyAutActivity.class);
		// goMyEquip and goMyReward open the same screen with the argument as contractorId; only
		// the type extra differs, "1" against "2".
		js.goMyEquip("7");
		Intent equip = started(web, ProjectDeviceActivity.class);
		assertEquals("7 1", equip.getStringExtra("contractorId") + " " + equip.getStringExtra("type"));
		js.goMyReward("7");
		Intent reward = started(web, ProjectDeviceActivity.class);
		assertEquals("7 2", reward.getStringExtra("contractorId") + " " + reward.getStringExtra("type"));
		// goChart starts an intent whose data is a private-conversation URI, with the argument as
		// targetId and a fixed title.
		js.goChart("2");
		Uri chat = shadowOf(web).getNextStartedActivity().getData();
		assertEquals("/conversation/private 2 聊天", chat.getPath() + " " + chat.getQueryParameter("targetId") + " "
				+ chat.getQueryParameter("title"));

		// gps starts the location screen for a result with request code 0 and the flag extra set
		// to true.
		js.gps("");
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult request = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(0, request.requestCode);
		assertTrue(request.intent.getBooleanExtra("flag", false));
		// These properties give the location screen the position its confirm button returns; the
		// finally block clears them so later tests see no fixed position.
		System.setProperty("amap.latitude", "23.1");
		System.setProperty("amap.longitude", "113.3");
		System.setProperty("amap.address", "广州市天河区");
		try {
			Activity place = open(MultyLocationActivity.class, request.intent).get();
			ShadowLooper.idleMainLooper();
			place.findViewById(R.id.tv_confirm).performClick();
			// The location screen answers with result code 2, not RESULT_OK, and the same code is
			// handed back to the container.
			assertEquals(2, shadowOf(place).getResultCode());
			shadowOf(web).receiveResult(request.intent, 2, shadowOf(place).getResultIntent());
		} finally {
			System.clearProperty("amap.latitude");
			System.clearProperty("amap.longitude");
			System.clearProperty("amap.address");
		}
		// The result reaches the page as address&longitude&latitude: longitude 113.3 comes before
		// latitude 23.1.
		assertEquals("javascript:insertLocation('广州市天河区&113.3&23.1');", loaded(web));
	}

	@Test
	public void valuesArePushedBackIntoThePage() throws Exception {
		String token = login("13800000001", "123456").getToken();
		// These Config values are what the getters below send back into the page.
		Config.longitude = "113.3";
		Config.latitude = "23.1";
		Config.province = "广东省";
		Config.city = "广州市";
		WebViewActivity web = page(PAGE);
		JavaScriptInterface js = bridge(web);
		// Each getter answers by loading a javascript: URL that calls a page function with
		// "&"-joined values: longitude 113.3, latitude 23.1 and the token give
		// getsTokenAndLocation('113.3&23.1&token').
		js.stokenAndLocation("");
		assertEquals("javascript:getsTokenAndLocation('113.3&23.1&" + token + "');", loaded(web));
		js.provinceNameAndcity("");
		assertEquals("javascript:getCurrentAddress('广东省&广州市');", loaded(web));
		js.token("");
		// getToken and getIsLoginData are expected with a space before the parenthesis, exactly as
		// written.
		assertEquals("javascript:getToken ('" + token + "');", loaded(web));
		js.location("");
		assertEquals("javascript:getLocation('113.3&23.1');", loaded(web));
		js.id("1");
		// After id("1") the last loaded URL is still the one location() loaded.
		assertEquals("javascript:getLocation('113.3&23.1');", loaded(web));
		// hasNativeToken answers '1' while a token is held and '0' once LorlatixApplication.token
		// is null.
		js.hasNativeToken("");
		assertEquals("javascript:getIsLoginData ('1');", loaded(web));
		LorlatixApplication.token = null;
		js.hasNativeToken("");
		assertEquals("javascript:getIsLoginData ('0');", loaded(web));
		// getUserInfo shows its argument as a toast.
		js.getUserInfo("张工");
		awaitToast("张工");
	}

	@Test
	public void settingsChangeAutoLoginCacheAndAccount() throws Exception {
		login("13800000001", "123456");
		WebViewActivity web = page(PAGE);
		JavaScriptInterface js = bridge(web);
		// autologin stores "0" as false and "1" as true in the preferences.
		js.autologin("0");
		assertFalse(PreferenceHelper.getIsAutoLogin(app));
		js.autologin("1");
		assertTrue(PreferenceHelper.getIsAutoLogin(app));
		// cleancache acts only after confirmation, then toasts success and leaves an empty token
		// in the stored login.
		js.cleancache("");
		confirm("是否要清除缓存？");
		awaitToast("清除缓存成功");
		assertEquals("", PreferenceHelper.getLoginDTO(app).getToken());
		// logout acts only after confirmation: it sets Config.isLogout, finishes the page and
		// opens the login screen.
		js.logout("");
		confirm("确定要注销账号？");
		assertTrue(Config.isLogout);
		assertTrue(web.isFinishing());
		started(web, BuildWorkerLoginActivity.class);
	}

	@Test
	public void photoFromGalleryOrCameraBecomesTheAvatar() throws Exception {
		login("13800000001", "123456");
		// The avatar before any upload, to prove each upload changes it.
		String before = headImg();
		WebViewActivity web = page(PAGE);
		// getPhoto sets refreshWebPage and shows a list dialog in which item 0 is the camera and
		// item 1 the gallery.
		bridge(web).getPhoto("");
		assertTrue(Config.refreshWebPage);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(web).getNextStartedActivityForResult();
		// The gallery is asked with ACTION_GET_CONTENT and request code 2.
		assertEquals(Intent.ACTION_GET_CONTENT + " 2", gallery.intent.getAction() + " " + gallery.requestCode);
		shadowOf(web).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PICTURE)));
		// The upload shows a dialog; once the latest dialog is hidden, the upload has finished and
		// the profile can be read again.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		String fromGallery = headImg();
		assertNotEquals(before, fromGallery);
		// The new avatar URL must be served with status 200 and a non-empty body.
		HttpURLConnection image = (HttpURLConnection) new URL(fromGallery).openConnection();
		assertEquals(200, image.getResponseCode());
		assertTrue(image.getContentLength() > 0);

		bridge(web).getPhoto("");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
		// The camera is asked with ACTION_IMAGE_CAPTURE and request code 4, and writes to
		// PicturSelectUtils.cropImageUri.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + " 4", camera.intent.getAction() + " " + camera.requestCode);
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(PicturSelectUtils.cropImageUri, output);
		byte[] taken = Files.readAllBytes(PICTURE.toPath());// 相机存下的照片，可再读
		// Each read of the output Uri through the content resolver gets a fresh stream over these
		// bytes; the result intent is null because the capture goes to EXTRA_OUTPUT.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(taken));
		shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, null);
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNotEquals(fromGallery, headImg());
		bridge(web).getPhoto("");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());// 取消选图不上传

		LorlatixApplication.token = null;
		// Without a token, loadPicture only prompts the user to log in.
		web.loadPicture(PICTURE.getPath());
		awaitToast("请先登录");
	}

	@Test
	public void sharingAddsPoints() throws Exception {
		login("13800000001", "123456");
		for (String platform : new String[] { "QQ", "Wechat", "WechatMoments", "SinaWeibo" }) {
			ShareSDK.getPlatform(platform).setPlatformActionListener(null);
		}
		WebViewActivity web = page(PAGE);
		JavaScriptInterface js = bridge(web);
		// shareApp takes a URL-encoded, quoted "platform&title&&url"; "qq" shares to QQ with a
		// fixed title and the given title plus URL as text, which the OnekeyShare log line shows.
		js.shareApp(URLEncoder.encode("\"qq&天河招工&&http://h5.example/s.html\"", "UTF-8"));
		awaitToast("获取积分成功");
		String shared = lastLog("OnekeyShare");
		assertTrue(shared, shared.startsWith("share to QQ: ") && shared.contains("title=建造工,")
				&& shared.contains("text=天河招工http://h5.example/s.html,") && shared.contains("url=http://h5.example/s.html,"));
		// "dx" shares to WechatMoments and uses the given title itself.
		js.shareApp(URLEncoder.encode("\"dx&天河招工&&http://h5.example/s.html\"", "UTF-8"));
		awaitToast("获取积分成功");
		shared = lastLog("OnekeyShare");
		assertTrue(shared, shared.startsWith("share to WechatMoments: ") && shared.contains("title=天河招工,"));
		// share takes "url$kind$text" and shares to any platform with a fixed title and the text
		// followed by the URL.
		js.share(URLEncoder.encode("\"http://h5.example/p.html$项目$天河装修\"", "UTF-8"));
		awaitToast("获取积分成功");
		shared = lastLog("OnekeyShare");
		assertTrue(shared, shared.startsWith("share to any platform: ") && shared.contains("title=建造工,")
				&& shared.contains("text=天河装修http://h5.example/p.html,"));

		// shareAp takes plain "platform&title&url": QQ gets no URL, Wechat gets it separately, and
		// SinaWeibo appends it to the title.
		String[][] direct = { { "qq", "QQ share: title=招工, url=null" },
				{ "wx", "Wechat share: title=招工, url=http://u" },
				{ "wb", "SinaWeibo share: title=招工http://u, url=null" } };
		for (String[] d : direct) {
			js.shareAp(d[0] + "&招工&http://u");
			assertEquals(d[1], lastLog("ShareSDK"));
		}
		// "dx", and a value without its URL part, log nothing under ShareSDK, so the count does
		// not change.
		int logs = ShadowLog.getLogsForTag("ShareSDK").size();
		js.shareAp("dx&招工&http://u");
		js.shareAp("qq&招工");
		assertEquals(logs, ShadowLog.getLogsForTag("ShareSDK").size());

		LorlatixApplication.token = null;
		// Without a token, shareApp prompts the user to log in instead of sharing.
		js.shareApp(URLEncoder.encode("\"wb&天河招工&&http://h5.example/s.html\"", "UTF-8"));
		awaitToast("请先登录");
	}

	@Test
	public void callsAreRecordedAndDialled() throws Exception {
		login("13800000002", "123456");
		WebViewActivity web = page(PAGE);
		JavaScriptInterface js = bridge(web);
		// callPhone takes a quoted "phone$title$id": it dials in a new task and records the call
		// on the server, which the toast confirms.
		js.callPhone("\"13800000001$招木工5名$1\"");
		Intent dial = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:13800000001", dial.getAction() + " " + dial.getData());
		assertTrue((dial.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		awaitToast("已记录本次通话");
		// projectPhone takes the same form for a project and dials the same way.
		js.projectPhone("\"13800000003$天河住宅楼室内装修$1\"");
		assertEquals("tel:13800000003", shadowOf(web).getNextStartedActivity().getData().toString());
		awaitToast("已记录本次通话");
		// With an empty title and id 99, the record fails and a different toast is shown.
		js.callPhone("\"13800000001$$99\"");
		awaitToast("招工信息不存在");
		// defaultCallPhone takes only a quoted number and dials it.
		js.defaultCallPhone("\"13800000009\"");
		dial = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:13800000009", dial.getAction() + " " + dial.getData());
	}

	@Test
	public void guestIsSentToLoginInsteadOfSharingChattingOrCalling() throws Exception {
		// With no login, each of these methods must close the page toward login instead of acting.
		String[] methods = { "share", "goChart", "callPhone", "projectPhone" };
		for (String method : methods) {
			WebViewActivity web = page(PAGE + "&" + method);
			// Each method is called by name through reflection with the same "phone$title$id"
			// form.
			JavaScriptInterface.class.getMethod(method, String.class).invoke(bridge(web), "\"13800000001$x$1\"");
			ShadowLooper.idleMainLooper();
			assertTrue(method, web.isFinishing());
			assertEquals(PAGE + "&" + method, SmokeMainActivity.backUrl);
			assertNull(method, shadowOf(web).getNextStartedActivity());
		}
		// Nothing logged under OnekeyShare or RongIM means no share or chat was started.
		assertNull(lastLog("OnekeyShare"));
		assertNull(lastLog("RongIM"));
	}
}
