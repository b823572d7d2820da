/*
 * Stand-in for ShareSDK, written for this project: a sign-in/share platform that reaches no
 * service. authorize() signs in as the user named by the system properties sharesdk.userId,
 * sharesdk.userName and sharesdk.userIcon (onError when sharesdk.userId is not set); share()
 * reports success. Results reach the listener on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 2;

	private static final String TAG = "ShareSDK";

	private final String name;
	private PlatformActionListener listener;
	private PlatformDb db = new PlatformDb(null, null, null);

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** There is no client app to sign in through, so the choice makes no difference. */
	public void SSOSetting(boolean disable) {
	}

	public void authorize() {
		final PlatformActionListener target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String userId = System.getProperty("sharesdk.userId");
				if (userId == null || userId.length() == 0) {
					if (target != null) {
						target.onError(Platform.this, ACTION_AUTHORIZING,
								new Throwable(name + ": no user, sharesdk.userId is not set"));
					}
					return;
				}
				db = new PlatformDb(userId, System.getProperty("sharesdk.userName"),
						System.getProperty("sharesdk.userIcon"));
				if (target != null) {
					target.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
				}
			}
		});
	}

	public PlatformDb getDb() {
		return db;
	}

	public void share(ShareParams params) {
		Log.i(TAG, name + " share: title=" + params.title + ", url=" + params.url);
		final PlatformActionListener target = listener;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}

	public static class ShareParams {
		String title;
		String url;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
