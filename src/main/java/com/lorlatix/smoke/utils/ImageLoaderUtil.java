/*
 * Shows remote images in views and decodes bitmaps directly. The three display methods each build
 * a fresh xUtils BitmapUtils with a default config. They differ only in how a loaded bitmap is
 * applied: showImageViewRound rounds its corners with ImageUtils.toRoundCorner for ImageViews,
 * showImageView sets it as is, and showImageViewHead fades it in. All three handle failure the
 * same way. loadImageBitmapone and setPictrue download over URLConnection on the calling thread,
 * and lessenUriImage decodes a file with a sample size based on its height.
 */
package com.lorlatix.smoke.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 图片处理类
 * 
 */
public class ImageLoaderUtil {

	/**
	 * Crossfades from a transparent layer to the bitmap over 500 ms; only showImageViewHead uses
	 * it.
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

	public static void showImageViewRound(final Context context, View view,
			final String url) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		// The target can be any View: ImageViews get the result as their image, and other views
		// get it as their background, through setBackgroundDrawable below API 16 (JELLY_BEAN),
		// where setBackground does not exist.
		bitmapUtils.display(view, url, config,
				new BitmapLoadCallBack<View>() {

					@SuppressLint("NewApi")
					@Override
					public void onLoadCompleted(View view, String uri,Bitmap bitmap,
												BitmapDisplayConfig bitDisCon,BitmapLoadFrom bitLoaFro) {
						int version = Build.VERSION.SDK_INT;
						if (view instanceof ImageView) {
							ImageView imageVeiw = (ImageView) view;
							// Rounds with radius 45 before wrapping the bitmap in a drawable.
							imageVeiw.setImageDrawable(new BitmapDrawable(ImageUtils.toRoundCorner(context, bitmap, 45)));
						} else {
							if (version < Build.VERSION_CODES.JELLY_BEAN) {
								view.setBackgroundDrawable(new BitmapDrawable(ImageUtils.toRoundCorner(context, bitmap, 45)));
							} else {
								view.setBackground(new BitmapDrawable(bitmap));
							}
						}
						// The view becomes visible only after a successful load, so callers can
						// keep it hidden until the image arrives.
						view.setVisibility(View.VISIBLE);
					}
					@SuppressLint("NewApi")
					@Override
					public void onLoadFailed(View view,String uri,Drawable failedDrawable) {
						int version = Build.VERSION.SDK_INT;
						// Unlike success, failure leaves visibility unchanged, so a view hidden
						// before the call stays hidden.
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
					public void onLoading(View container,String uri,BitmapDisplayConfig config,long total,long current) {
						super.onLoading(container, uri, config, total, current);
					}

				});
	}

	/**
	 * 加载图片
	 * 
	 * @param context
	 * @param view
	 * @param url
	 */
	public static void showImageView(final Context context, View view,
			final String url) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);

		BitmapDisplayConfig config = new BitmapDisplayConfig();
		// Same flow as showImageViewRound but without rounding: the bitmap is wrapped in a
		// BitmapDrawable unchanged.
		bitmapUtils.display(view, url, config,
				new BitmapLoadCallBack<View>() {

					@SuppressLint("NewApi")
					@Override
					public void onLoadCompleted(View view, String uri,Bitmap bitmap,
												BitmapDisplayConfig bitDisCon,BitmapLoadFrom bitLoaFro) {
						int version = Build.VERSION.SDK_INT;
						if (view instanceof ImageView) {
							ImageView imageVeiw = (ImageView) view;
							imageVeiw.setImageDrawable(new BitmapDrawable(bitmap));
						} else {
							if (version < Build.VERSION_CODES.JELLY_BEAN) {
								view.setBackgroundDrawable(new BitmapDrawable(bitmap));
							} else {
								view.setBackground(new BitmapDrawable(bitmap));
							}
						}
						view.setVisibility(View.VISIBLE);
					}

					@SuppressLint("NewApi")
					@Override
					public void onLoadFailed(View view,String uri,Drawable failedDrawable) {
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
					public void onLoading(View container,String uri,BitmapDisplayConfig config,long total,long current) {
						super.onLoading(container, uri, config, total, current);
					}

				});
	}

	public static void showImageViewHead(final Context context, final ImageView view,
			final String url) {

		BitmapUtils bitmapUtils = new BitmapUtils(context);
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		bitmapUtils.display(view, url, config,
				new BitmapLoadCallBack<View>() {

					@SuppressLint("NewApi")
					@Override
					public void onLoadCompleted(View view, String uri,Bitmap bitmap,
												BitmapDisplayConfig bitDisCon,BitmapLoadFrom bitLoaFro) {
						int version = Build.VERSION.SDK_INT;
						ImageView imageVeiw = (ImageView) view;
						if (view instanceof ImageView) {
							// ImageViews fade in through fadeInDisplay instead of having the
							// drawable set at once.
							fadeInDisplay(imageVeiw, bitmap);
						} else {
							if (version < Build.VERSION_CODES.JELLY_BEAN) {
								view.setBackgroundDrawable(new BitmapDrawable(bitmap));
							} else {
								view.setBackground(new BitmapDrawable(bitmap));
							}
						}
						imageVeiw.setVisibility(View.VISIBLE);
					}

					@SuppressLint("NewApi")
					@Override
					public void onLoadFailed(View view,String uri,Drawable failedDrawable) {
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
					public void onLoading(View container,String uri,BitmapDisplayConfig config,long total,long current) {
						super.onLoading(container, uri, config, total, current);
					}

				});
	}

	/**
	 * 加载图片，用Bitmap返回 url : 图片的路径
	 */
	public static Bitmap loadImageBitmapone(String url) {

		// Returns null if the url is malformed or the connection or read fails
		// (MalformedURLException is an IOException), and also if the stream does not decode as an
		// image.
		Bitmap bitmap = null;
		try {
			URL aryUrl = new URL(url);
			URLConnection conn = aryUrl.openConnection();
			// Blocks the calling thread; on Android, a network call on the main thread raises
			// NetworkOnMainThreadException.
			conn.connect(); // 连接资源。
			InputStream is = conn.getInputStream(); // 获取输入流
			bitmap = BitmapFactory.decodeStream(is); // 从输入流中取得图片资源
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * If the download fails, the BitmapDrawable wraps a null bitmap, so the view gets a background
	 * that draws nothing.
	 */
	public static void setPictrue(final View view, final String url) {
		// Downloads synchronously, so call it from a worker: the calling thread waits until the
		// image arrives or the read fails, and the background is then set on the main thread.
		final Drawable drawable = new BitmapDrawable(loadImageBitmapone(url));
		// 以Bitmap格式赋给Drawable
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				view.setBackgroundDrawable(drawable);
			}
		});
	}

	//按高度 等比例缩小 图片
	public static Bitmap lessenUriImage(String path) {
		Bitmap bitmap = null;
	    int be = 1;
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    // The first pass only reads the size into options.outHeight and outWidth, without
	    // allocating pixels.
	    options.inJustDecodeBounds = true;
	    bitmap = BitmapFactory.decodeFile(path, options);
	 
	    options.inJustDecodeBounds = false;
	    // The sample size is the height divided by 320, truncated: a 1280-tall image gives 4 and
	    // decodes at 320, and a 600-tall image gives 1 and stays full size; the decoder rounds a
	    // value like 3 down to 2.
	    be = (int)(options.outHeight / (float)320);
	    // A zero or negative result, including when the file cannot be read, falls back to 1,
	    // which means no downscaling.
	    if (be <= 0)
	        be = 1;
	    
	    options.inSampleSize = be;
	    bitmap = BitmapFactory.decodeFile(path, options);
	    // Returns null when the file cannot be decoded.
	    if (bitmap == null)
	        return null;
	    
	    int w = bitmap.getWidth();
	    int h = bitmap.getHeight();
	    System.out.println(w + " " + h);
	    return bitmap;
	}
}
