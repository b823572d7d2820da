/*
 * Checks the main screen's tabs. For each role, the web tab must load its page with the login
 * token and the callNative bridge. The My tab must show the server profile of users in roles 1 to
 * 3 and open a page or screen from each row. Tests log in, open SmokeMainActivity for a role,
 * click a tab and wait until the profile text appears before checking views. reloadsOnReturn and
 * qr read state back out of the UI: a newly shown dialog after a restart, and the text decoded
 * from the QR bitmap.
 */
package com.lorlatix.buildworker.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.CompanyAutActivity;
import com.lorlatix.buildworker.activity.GroupQrCodeActivity;
import com.lorlatix.buildworker.activity.InviteContactsActivity;
import com.lorlatix.buildworker.activity.PersonalAutActivity;
import com.lorlatix.buildworker.activity.SmokeMainActivity;
import com.lorlatix.buildworker.activity.SwitchRolesActivity;
import com.lorlatix.buildworker.activity.WebViewActivity;
import com.lorlatix.smoke.dto.LoginDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.JavaScriptInterface;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.widget.URLWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The employ, recruitment and collect tabs, and the My tab. */
public class TabsTest extends WebTest {
	private static final String H5 = "http://h5.example/h5/html/";

	/**
	 * Kept so a test can send the main screen through restart after it has opened.
	 */
	private ActivityController<SmokeMainActivity> controller;
	private Activity main;
	private String token;

	private void click(int id) {
		main.findViewById(id).performClick();
		// Idling lets the work the click posts run before the test reads its effects.
		ShadowLooper.idleMainLooper();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The page a row of the My tab opens. */
	private String row(int id) {
		// Clicks a row and returns the url extra of the container that it started.
		click(id);
		return started(main, WebViewActivity.class).getStringExtra("url");
	}

	/** The My tab of a user in a role, its profile loaded. */
	private void myTab(String mobile, int role) throws Exception {
		token = login(mobile, "123456").getToken();
		myTab(role);
	}

	private void myTab(int role) throws Exception {
		controller = main(role);
		main = controller.get();
		click(R.id.ll_my);
		// Waits until the profile request has filled in the user name.
		await(() -> text(R.id.username).length() > 0);
	}

	/** Whether the My tab reloads the profile when the main screen comes back. */
	private boolean reloadsOnReturn() throws Exception {
		// Sends the screen through a restart and reports whether one more dialog was shown than
		// before; waiting until the latest dialog is hidden lets any request it stood for finish
		// before the next step.
		int shown = ShadowDialog.getShownDialogs().size();
		controller.pause().stop().restart().start().resume();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getShownDialogs().size() > shown;
	}

	/**
	 * Returns the resource id the drawable was created from: the background when asked, otherwise
	 * the ImageView's image.
	 */
	private int resource(View view, boolean background) {
		return shadowOf(background ? view.getBackground() : ((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private String qr(ImageView view) throws Exception {
		// Copies the bitmap's pixels into ZXing's luminance source, binarizes them and decodes
		// them with QRCodeReader, which throws when it finds no code.
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
	}

	@Test
	public void eachRoleTabLoadsItsPageWithTheTokenAndTheBridge() throws Exception {
		token = login("13800000001", "123456").getToken();
		// Each row gives the role, the tab to click and the page URL the token is appended to.
		Object[][] tabs = { { 1, R.id.ll_employ, "http://api.sample-host.example/h5/html/projectInfo.html?token=" },
				{ 2, R.id.ll_recruitment, H5 + "addRecruitment.html?token=" },
				{ 3, R.id.ll_collect, "http://appv2.example/h5/html/myCount2.html?token=" } };
		for (Object[] tab : tabs) {
			ActivityController<SmokeMainActivity> controller = main((Integer) tab[0]);
			main = controller.get();
			click((Integer) tab[1]);
			URLWebView web = (URLWebView) main.findViewById(R.id.webview);
			assertEquals(tab[2] + token, shadowOf(web).getLastLoadedUrl());
			assertTrue(web.getSettings().getJavaScriptEnabled());
			assertTrue(shadowOf(web).getJavascriptInterface("callNative") instanceof JavaScriptInterface);
			assertTrue(main.findViewById((Integer) tab[1]).isSelected());
			int reloads = shadowOf(web).getReloadInvocations();
			controller.pause().stop().restart().start().resume();
			// On restart only the collect tab of role 3 reloads its WebView; the other tabs keep
			// their reload count.
			assertEquals(tab[0].equals(3) ? reloads + 1 : reloads, shadowOf(web).getReloadInvocations());
		}
	}

	@Test
	public void myTabShowsTheProfileAndOpensEachRow() throws Exception {
		myTab("13800000001", 2);
		assertEquals("张工(1)", text(R.id.username));
		assertEquals("12", text(R.id.highpoinion));
		assertEquals("2", text(R.id.generalopinion));
		assertEquals("0", text(R.id.badopinion));
		assertEquals(R.drawable.man, resource(main.findViewById(R.id.sex), true));
		assertEquals(R.drawable.index_qyrz, resource(main.findViewById(R.id.author), false));
		assertEquals("qr:user:1", qr((ImageView) main.findViewById(R.id.iv_ewm)));
		assertEquals(View.GONE, main.findViewById(R.id.bound_phone).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.line).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.appraise).getVisibility());

		// The first restart reloads nothing, and opening the photo row or the go row makes the
		// next return reload once; the second return after go reloads nothing again.
		assertFalse(reloadsOnReturn());
		assertEquals(H5 + "myInformation.html?token=" + token, row(R.id.userphoto));
		assertTrue(reloadsOnReturn());
		assertEquals(H5 + "myInformation.html?token=" + token, row(R.id.go));
		assertTrue(reloadsOnReturn());
		assertFalse(reloadsOnReturn());
		assertEquals(H5 + "publicPraise.html?contractorId=1&token=" + token, row(R.id.good));
		assertEquals(H5 + "contractorDetails.html?type=3&token=" + token, row(R.id.my_profile));
		assertEquals(H5 + "share.html?invitedCode=BW0001&token=" + token, row(R.id.rec_awards));
		assertEquals(H5 + "myCount.html?token=" + token, row(R.id.my_points));
		assertEquals(H5 + "feedBack.html?token=" + token, row(R.id.feedback));
		assertEquals(H5 + "help2.html", row(R.id.help));
		// The settings page carries autoLogin=1, cache=0.0 and version=1.0 along with the token.
		assertEquals(H5 + "set.html?autoLogin=1&cache=0.0&token=" + token + "&version=1.0", row(R.id.set_up));
		click(R.id.switch_roles);
		assertNull(started(main, SwitchRolesActivity.class).getExtras());
		click(R.id.my_certif);
		started(main, CompanyAutActivity.class);
		click(R.id.invite_friends);
		started(main, InviteContactsActivity.class);

		click(R.id.my_qr);
		// The QR card is opened with the very intent the row started, and it shows the same code
		// text as the My tab.
		Activity card = open(GroupQrCodeActivity.class, started(main, GroupQrCodeActivity.class)).get();
		assertEquals("二维码", ((TextView) card.findViewById(R.id.tv_back_title)).getText().toString());
		assertEquals("张工", ((TextView) card.findViewById(R.id.tv_qm)).getText().toString());
		assertEquals("qr:user:1", qr((ImageView) card.findViewById(R.id.iv_ewm)));
	}

	@Test
	public void workerRowsLeadToTheWorkerPages() throws Exception {
		myTab("13800000002", 3);
		// Role 3 shows the personal certification mark, and its three opinion rows differ only by
		// type 1, 2 and 3.
		assertEquals(R.drawable.index_grrz, resource(main.findViewById(R.id.author), false));
		String[] opinions = { H5 + "kouBeiPingJia2.html?type=1&token=" + token,
				H5 + "kouBeiPingJia2.html?type=2&token=" + token, H5 + "kouBeiPingJia2.html?type=3&token=" + token };
		assertEquals(opinions[0], row(R.id.good));
		assertEquals(opinions[1], row(R.id.normol));
		assertEquals(opinions[2], row(R.id.bad));
		assertEquals(H5 + "workerInfo.html?type=3&token=" + token, row(R.id.my_profile));
		assertEquals(H5 + "help3.html", row(R.id.help));
		click(R.id.my_certif);
		started(main, PersonalAutActivity.class);
		// Turning auto-login off is reflected as autoLogin=0 in the settings URL.
		PreferenceHelper.saveIsAutoLogin(RuntimeEnvironment.getApplication(), false);
		assertTrue(row(R.id.set_up).startsWith(H5 + "set.html?autoLogin=0&"));
	}

	@Test
	public void employerWithoutCertificationHasNoOpinionsNorMark() throws Exception {
		// This role 1 user has no certification, so the opinions and the mark are hidden and the
		// certification row starts nothing.
		myTab("13800000003", 1);
		assertEquals(View.GONE, main.findViewById(R.id.appraise).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.author).getVisibility());
		assertEquals(R.drawable.women, resource(main.findViewById(R.id.sex), true));
		assertEquals(H5 + "personalInfo.html?type=3&token=" + token, row(R.id.my_profile));
		assertEquals(H5 + "help1.html", row(R.id.help));
		click(R.id.my_certif);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void userWithoutMobileIsOfferedToBindOne() throws Exception {
		final LoginDTO[] login = new LoginDTO[1];
		// A user created through loginByOther is expected to have no mobile number, so the My tab
		// offers to bind one.
		new LorlaTixNetEnginClient().loginByOther("qq-7", "1", "小王", "", new LorlatixRequestCallBack<LoginDTO>(
				new RquestCallBackListenerAdapter<LoginDTO>() {
					@Override
					public void onSuccess(ResPonse<LoginDTO> t) {
						login[0] = t.getResponse();
					}
				}, new TypeToken<ResPonse<LoginDTO>>() {
				}.getType()));
		await(() -> login[0] != null);
		// The new token goes both to the application and to the field used in the expected URL.
		LorlatixApplication.token = token = login[0].getToken();
		myTab(3);
		assertEquals(View.VISIBLE, main.findViewById(R.id.bound_phone).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.line).getVisibility());
		assertEquals(H5 + "bindMobilePhone.html?token=" + token, row(R.id.bound_phone));
	}

	@Test
	public void profileFailuresAreTold() throws Exception {
		// An expired token is reported when the screen opens and again when the My tab loads its
		// profile.
		LorlatixApplication.token = "expired";
		LorlatixApplication.getInstance().setCurrentRole(3);
		main = open(SmokeMainActivity.class, null).get();
		awaitToast("登录已失效，请重新登录");
		click(R.id.ll_my);
		awaitToast("登录已失效，请重新登录");
		// With the server stopped, the same click reports the network error string instead.
		server.stop();
		click(R.id.ll_my);
		awaitToast(main.getString(R.string.please_check_your_network_is_normal));
	}
}
