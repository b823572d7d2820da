// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: starts HTTP requests
// (see HttpHandler) with a connect timeout and a retry count.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

	private static final int DEFAULT_CONN_TIMEOUT = 15000;
	private static final int DEFAULT_RETRY_COUNT = 3;

	private final int connTimeout;
	private int retryCount = DEFAULT_RETRY_COUNT;

	public HttpUtils() {
		this(DEFAULT_CONN_TIMEOUT);
	}

	/** connTimeout in milliseconds, for connecting and for reading the reply. */
	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	/** How many times a request whose connection fails is tried again. */
	public void configRequestRetryCount(int count) {
		this.retryCount = count;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	/** Returns at once; the outcome arrives through callBack on the main thread. params may be null. */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack, connTimeout, retryCount);
		handler.start();
		return handler;
	}
}
