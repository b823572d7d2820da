/*
 * Implements every listener callback by only logging the event name at error level through xUtils
 * LogUtils, with onFailure also logging the exception, so a subclass can override just the events
 * it needs.
 */
package com.lorlatix.smoke.net;

import com.lidroid.xutils.util.LogUtils;
import com.lorlatix.smoke.response.ResPonse;

public class RquestCallBackListenerAdapter<T> implements
		LorlatixRequestCallBack.RquestCallBackListener<T> {

	@Override
	public void onStart() {
		LogUtils.e("onStart");
	}

	@Override
	public void onSuccess(ResPonse<T> t) {
		LogUtils.e("onSuccess");
	}

	@Override
	public void onFailure(Exception ex) {
		LogUtils.e("onFailure" + ex);
	}

	@Override
	public void onCancelled() {
		LogUtils.e("onCancelled");
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		LogUtils.e("onLoading");
	}

}
