// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the reply handed to
// RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/** The reply's text. */
	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
