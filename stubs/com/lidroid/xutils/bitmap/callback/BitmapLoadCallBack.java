// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: receives the outcome of
// BitmapUtils.display; the callback shows the bitmap itself.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from);

	/** drawable is the config's load-failed drawable (may be null). */
	public abstract void onLoadFailed(T container, String uri, Drawable drawable);

	/** Download progress, in bytes. */
	public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
	}
}
