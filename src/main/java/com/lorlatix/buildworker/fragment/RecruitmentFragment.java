/*
 * Hosts a web view that loads the recruitment page with the session token appended, with
 * JavaScript enabled and a JavaScriptInterface exposed to the page under the name callNative.
 */
package com.lorlatix.buildworker.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.base.BaseFragmentAdapter;
import com.lorlatix.smoke.utils.JavaScriptInterface;
import com.lorlatix.smoke.widget.URLWebView;

public class RecruitmentFragment extends BaseFragmentAdapter{
@ViewInject(R.id.webview)
private URLWebView webView;
private JavaScriptInterface mJavaScriptInterface;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, R.layout.fragment_h5);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		super.initData();
		// The bridge is added before loadUrl, so the page's scripts can reach callNative from the
		// first load; it is built with both the activity and the web view.
		mJavaScriptInterface=new JavaScriptInterface(getActivity(),webView);
		webView.addJavascriptInterface(mJavaScriptInterface, "callNative");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://h5.example/h5/html/addRecruitment.html?token="+ LorlatixApplication.token);
	}

	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
