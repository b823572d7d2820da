/*
 * Shows a web page in a URLWebView with JavaScript enabled and a native bridge object, passing the
 * app's token in the page address; the page is reloaded each time the fragment starts.
 */
package com.lorlatix.buildworker.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.base.BaseFragment;
import com.lorlatix.smoke.utils.JavaScriptInterface;
import com.lorlatix.smoke.widget.URLWebView;

public class CollectFragment extends BaseFragment {

	@ViewInject(R.id.webview)
	private URLWebView webView;

	private JavaScriptInterface mJavaScriptInterface;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_h5, null);
		ViewUtils.inject(this, view);
		// initData runs here, right after injection, because it uses the injected webView.
		initData();
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		mJavaScriptInterface = new JavaScriptInterface(getActivity(), webView);
		// Registered before loadUrl so the first loaded page already sees the object as
		// callNative.
		webView.addJavascriptInterface(mJavaScriptInterface, "callNative");
		webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl("http://appv2.example/h5/html/myCount2.html?token=" + LorlatixApplication.token);
	}

	@Override
	public void findViewById(View view) {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads on every start, so returning to the fragment shows fresh page content.
		webView.reload();
	}

}
