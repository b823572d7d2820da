// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: receives the outcome of
// HttpUtils.send; every method is called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	private Object userTag;

	/** Before the request is sent. */
	public void onStart() {
	}

	/** After the reply has been read, with its size in bytes. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** On a connection failure (after the retries) or a reply status outside 2xx. */
	public abstract void onFailure(HttpException error, String msg);

	/** After HttpHandler.cancel(), instead of onSuccess/onFailure. */
	public void onCancelled() {
	}

	public Object getUserTag() {
		return userTag;
	}

	public void setUserTag(Object userTag) {
		this.userTag = userTag;
	}
}
