/*
 * A WebView subclass with only the two-argument constructor that layout inflation calls.
 */
package com.lorlatix.smoke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 标签页中显示网页的WebView
 */
public class URLWebView extends WebView {

	public URLWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
