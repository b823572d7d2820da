// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: loads images through
// Universal Image Loader and reports them to a BitmapLoadCallBack.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class BitmapUtils {

	private boolean diskCacheEnabled = true;
	private boolean memoryCacheEnabled = true;

	/** Sets up Universal Image Loader with its default configuration if nothing has yet. */
	public BitmapUtils(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			imageLoader.init(ImageLoaderConfiguration.createDefault(appContext));
		}
	}

	public void configDiskCacheEnabled(boolean enabled) {
		this.diskCacheEnabled = enabled;
	}

	public void configMemoryCacheEnabled(boolean enabled) {
		this.memoryCacheEnabled = enabled;
	}

	/**
	 * Shows the config's loading drawable in container (ImageView: as its image, else as its
	 * background), loads uri and reports the bitmap or the failure to callBack on the main thread.
	 */
	public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
			final BitmapLoadCallBack<T> callBack) {
		final BitmapDisplayConfig config = displayConfig != null ? displayConfig : new BitmapDisplayConfig();
		if (TextUtils.isEmpty(uri)) {
			callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
			return;
		}
		Drawable loading = config.getLoadingDrawable();
		if (loading != null) {
			if (container instanceof ImageView) {
				((ImageView) container).setImageDrawable(loading);
			} else {
				container.setBackground(loading);
			}
		}
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
				.cacheInMemory(memoryCacheEnabled).cacheOnDisk(diskCacheEnabled);
		if (config.getBitmapConfig() != null) {
			options.bitmapConfig(config.getBitmapConfig());
		}
		// A bitmap found in the memory cache is reported before loadImage returns.
		final boolean[] calling = { true };
		ImageLoader.getInstance().loadImage(uri, null, options.build(), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				callBack.onLoadCompleted(container, uri, bitmap, config,
						calling[0] ? BitmapLoadFrom.MEMORY_CACHE : BitmapLoadFrom.URI);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
				callBack.onLoading(container, uri, config, total, current);
			}
		});
		calling[0] = false;
	}
}
