package com.lorlatix.buildworker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.lorlatix.smoke.dto.LoginDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import server.ApiServer;

/**
 * Runs each test against a fresh stand-in server, which the app reaches through the JVM's proxy
 * setting, and resets the app's static state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected ApiServer server;
	private HttpServer portal;

	@Before
	public void startServer() {
		server = ApiServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		LorlatixApplication.token = null;
		LorlatixApplication.userId = 0;
		Config.isLogout = false;
		Config.refreshWebPage = false;
		Config.DeviceOrRewardFlag = false;
		Config.city = null;
		Config.distrct = "";
		Config.longitude = null;
		Config.latitude = null;
	}

	@After
	public void stopServer() {
		server.stop();
		if (portal != null) {
			portal.stop(0);
		}
	}

	/** Points the app at a gateway that answers every request with a web page instead of JSON, as a Wi-Fi login page does. */
	protected void portal() throws IOException {
		portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		portal.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write("<html><body>Wi-Fi</body></html>".getBytes());
			ex.close();
		});
		portal.start();
		System.setProperty("http.proxyPort", String.valueOf(portal.getAddress().getPort()));
	}

	/** Runs the main looper until the condition holds: replies arrive from a background thread. */
	protected void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Logs in through the app's network client and keeps the login as the login screen does. */
	protected LoginDTO login(String mobile, String password) throws Exception {
		final LoginDTO[] result = new LoginDTO[1];
		new LorlaTixNetEnginClient().longin(mobile, password, "test", new LorlatixRequestCallBack<LoginDTO>(
				new RquestCallBackListenerAdapter<LoginDTO>() {
					@Override
					public void onSuccess(ResPonse<LoginDTO> response) {
						result[0] = response.getResponse();
					}
				}, new TypeToken<ResPonse<LoginDTO>>() {
				}.getType()));
		await(() -> result[0] != null);
		LoginDTO login = result[0];
		LorlatixApplication.token = login.getToken();
		LorlatixApplication.userId = login.getUserId();
		LorlatixApplication.getInstance().setCurrentRole(login.getCurrentRole());
		PreferenceHelper.cacheLoginDTO(RuntimeEnvironment.getApplication(), login);
		return login;
	}

	/** A content provider that only answers queries, standing in for the device's contacts. */
	public abstract static class QueryOnlyProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
