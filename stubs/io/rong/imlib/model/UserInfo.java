/*
 * Stand-in for the RongCloud IM library, written for this project: a user as the IM shows it.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
	private final String userId;
	private final String name;
	private final Uri portraitUri;

	public UserInfo(String userId, String name, Uri portraitUri) {
		this.userId = userId;
		this.name = name;
		this.portraitUri = portraitUri;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public Uri getPortraitUri() {
		return portraitUri;
	}

	@Override
	public String toString() {
		return "UserInfo{" + userId + ", " + name + ", " + portraitUri + "}";
	}
}
