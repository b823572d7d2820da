/*
 * Loads a url into an ImageView with xUtils BitmapUtils. Both caches are off, a placeholder shows
 * while loading, and an error image appears on failure. A successful load fades in over 500 ms.
 * The view's tag holds the last requested url so a repeat call returns early, and onLoadFailed
 * clears the tag so the next call retries. getSmall halves a bitmap's width and height.
 */
package com.lorlatix.smoke.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lorlatix.buildworker.R;

/**
 * 下载图片
 * 
 */
public class DownLoadImageView {

	/**
	 * Crossfades from a transparent layer to the bitmap over 500 ms, so the image appears
	 * gradually.
	 */
	private static void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] { TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	private final static ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			Color.TRANSPARENT);

	/**
	 * A url equal to the view's tag returns at once, so binding the same url again does nothing
	 * unless its load failed; a null url is neither checked nor stored.
	 */
	public static void showImageView(final Context context, final ImageView imageVeiw,
			final String url) {
		if (url != null) {
			if (url.equals(imageVeiw.getTag())) {
				return;
			} else {
				imageVeiw.setTag(url);
			}
		}

		// A new BitmapUtils is built on every call with disk and memory caches turned off, so
		// nothing is kept between calls.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDiskCacheEnabled(false);
		bitmapUtils.configMemoryCacheEnabled(false);
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setLoadingDrawable(context.getResources().getDrawable(
				R.drawable.default_image));
		config.setLoadFailedDrawable(context.getResources().getDrawable(
				R.drawable.error_image));
		// RGB_565 stores 2 bytes per pixel and no alpha: a 1000x1000 image takes about 2 MB
		// instead of the 4 MB of ARGB_8888.
		config.setBitmapConfig(Bitmap.Config.RGB_565);
		try {
			bitmapUtils.display(imageVeiw, url, config,
					new BitmapLoadCallBack<ImageView>() {

						@SuppressLint("NewApi")
						@Override
						public void onLoadCompleted(ImageView view, String uri,
								Bitmap bitmap,
								BitmapDisplayConfig bitDisCon,
								BitmapLoadFrom bitLoaFro) {
							fadeInDisplay(view, bitmap);
						}

						@SuppressLint("NewApi")
						@Override
						public void onLoadFailed(ImageView view,
								String uri, Drawable failedDrawable) {
							// Clearing the tag lets a later call with the same url try again
							// instead of returning at the tag check.
							view.setTag(null);
							int version = Build.VERSION.SDK_INT;
							if (view instanceof ImageView) {
								ImageView imageVeiw = (ImageView) view;
								imageVeiw.setImageDrawable(failedDrawable);
							} else {
								if (version < Build.VERSION_CODES.JELLY_BEAN) {
									view.setBackgroundDrawable(failedDrawable);
								} else {
									view.setBackground(failedDrawable);
								}
							}
						}

						@Override
						public void onLoading(ImageView container,
								String uri, BitmapDisplayConfig config,
								long total, long current) {
							super.onLoading(container, uri, config, total,
									current);
						}

					});
		} catch (Exception e) {
			// If display throws, the error image is set as the view's background, not as its image
			// drawable.
			imageVeiw.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.error_image));
		}
	}

	/**
	 * 将图片缩小为原来的一半
	 */
	private static Bitmap getSmall(Bitmap bitmap){
		Matrix m = new Matrix();
		// Scales both axes by 0.5, so an 800x600 bitmap becomes 400x300; the filter flag passed to
		// createBitmap smooths the result.
		m.postScale(0.5f,0.5f);
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(),
												bitmap.getHeight(), m, true);
		return resizeBmp;
	}
}
