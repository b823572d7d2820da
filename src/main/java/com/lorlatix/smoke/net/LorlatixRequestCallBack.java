/*
 * Bridges an xUtils string request to a typed listener. Start, loading progress, cancel and HTTP
 * failure are forwarded unchanged. On success, Gson parses the body into the Type given at
 * construction and hands the ResPonse on, or reports a parse error through onFailure instead.
 * Every event is ignored while the listener is null, and the setter can replace the listener at
 * any time.
 */
package com.lorlatix.smoke.net;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorlatix.smoke.response.ResPonse;

import java.lang.reflect.Type;

public class LorlatixRequestCallBack<T> extends RequestCallBack<String> {
	private RquestCallBackListener<?> requestCallBackListener;
	/**
	 * Passed to Gson in onSuccess. It must describe ResPonse or a subclass, or the implicit cast
	 * of the parsed object throws ClassCastException, which is not caught here.
	 */
	private Type type = null;

	/**
	 * 构造方法
	 * 
	 * @param requestCallBackListener
	 *            回调函数接口
	 * @param type
	 *            响应解析类型
	 */
	public LorlatixRequestCallBack(RquestCallBackListener<?> requestCallBackListener, Type type) {
		this.requestCallBackListener = requestCallBackListener;
		this.type = type;
	}

	/**
	 * 回调错误函数
	 */
	@Override
	public void onFailure(HttpException ex, String msg) {
		// The xUtils message string is dropped, so only the exception reaches the listener.
		if (null != requestCallBackListener) {
			requestCallBackListener.onFailure(ex);
		}
	}

	/**
	 * 回调成功函数
	 */
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (null != requestCallBackListener) {
			Gson gson = new Gson();
			String result = responseInfo.result.toString();
			Log.e("yyb", "result===" + result);
			ResPonse rp;
			try {
				// JsonSyntaxException extends JsonParseException, so malformed JSON is caught
				// here. An empty body makes Gson return null, which then reaches onSuccess.
				rp = gson.fromJson(result, type);
			} catch (JsonParseException e) {
				requestCallBackListener.onFailure(e);
				// Returning here keeps onSuccess from also running after a parse failure.
				return;
			}
			requestCallBackListener.onSuccess(rp);
		}
	}

	@Override
	public Object getUserTag() {
		return super.getUserTag();
	}

	public interface RquestCallBackListener<T> {
		public void onStart();

		public void onSuccess(ResPonse<T> t);

		public void onFailure(Exception ex);

		public void onCancelled();

		public void onLoading(long total, long current, boolean isUploading);
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if (null != requestCallBackListener) {
			requestCallBackListener.onCancelled();
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
		if (null != requestCallBackListener) {
			requestCallBackListener.onLoading(total, current, isUploading);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (null != requestCallBackListener) {
			requestCallBackListener.onStart();
		}
	}

	@Override
	public void setUserTag(Object userTag) {
		super.setUserTag(userTag);
	}

	public void setRequestCallBackListener(RquestCallBackListener requestCallBackListener) {
		this.requestCallBackListener = requestCallBackListener;
	}
}
