// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: one request started by
// HttpUtils.send, run off the main thread with HttpURLConnection (which follows the JVM's proxy
// settings); its callbacks are posted to the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpHandler<T> implements Runnable {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final int connTimeout;
	private final int retryCount;

	private volatile HttpURLConnection connection;
	/** Content-Type of the last reply read (worker thread only). */
	private String contentType;
	private boolean cancelled;
	private boolean finished;

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack, int connTimeout, int retryCount) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.callBack = callBack;
		this.connTimeout = connTimeout;
		this.retryCount = retryCount;
	}

	/** Calls onStart on the main thread, then runs the request on a worker thread. */
	public void start() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			callBack.onStart();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onStart();
				}
			});
		}
		EXECUTOR.execute(this);
	}

	/**
	 * Stops the request: onCancelled is posted to the main thread and onSuccess/onFailure are no
	 * longer called. Does nothing once the outcome has been delivered or after an earlier cancel.
	 */
	public void cancel() {
		synchronized (this) {
			if (finished || cancelled) {
				return;
			}
			cancelled = true;
		}
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onCancelled();
			}
		});
	}

	private synchronized boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void run() {
		IOException lastError = null;
		int attempts = Math.max(retryCount, 0) + 1;
		for (int i = 0; i < attempts && !isCancelled(); i++) {
			try {
				byte[] body = exchange();
				deliverSuccess(body.length, new String(body, charset()));
				return;
			} catch (HttpException e) {
				deliverFailure(e, e.getMessage());
				return;
			} catch (IOException e) {
				lastError = e;
			}
		}
		if (lastError != null) {
			String msg = lastError.getMessage() != null ? lastError.getMessage() : lastError.toString();
			deliverFailure(new HttpException(msg, lastError), msg);
		}
	}

	/** One attempt: returns the reply's bytes, or throws HttpException for a status outside 2xx. */
	private byte[] exchange() throws IOException, HttpException {
		String query = params == null ? "" : params.encode();
		String target = url;
		if (method == HttpRequest.HttpMethod.GET && query.length() > 0) {
			target += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		connection = conn;
		try {
			conn.setConnectTimeout(connTimeout);
			conn.setReadTimeout(connTimeout);
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				byte[] body = query.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			contentType = conn.getContentType();
			return bytes.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	/** The charset the reply's Content-Type names, else UTF-8. */
	private Charset charset() {
		if (contentType != null) {
			int index = contentType.toLowerCase().indexOf("charset=");
			if (index >= 0) {
				String name = contentType.substring(index + 8).split(";")[0].trim().replace("\"", "");
				try {
					return Charset.forName(name);
				} catch (RuntimeException ignored) {
					// unknown charset: fall back to UTF-8
				}
			}
		}
		return Charset.forName("UTF-8");
	}

	/** Marks the request finished unless it was cancelled first; true when the outcome may be delivered. */
	private synchronized boolean finish() {
		if (cancelled) {
			return false;
		}
		finished = true;
		return true;
	}

	private void deliverSuccess(final long size, final String text) {
		mainHandler.post(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				if (finish()) {
					callBack.onLoading(size, size, false);
					callBack.onSuccess(new ResponseInfo<T>((T) text));
				}
			}
		});
	}

	private void deliverFailure(final HttpException error, final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (finish()) {
					callBack.onFailure(error, msg);
				}
			}
		});
	}
}
