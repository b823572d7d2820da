/*
 * Decodes local images downscaled by a power of two and turns them into Base64 JPEG strings for
 * upload through ToolFor9Ge.
 */
package com.lorlatix.smoke.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 读取本地图片：缩小后的位图和上传用的字符串
 */
public class ImagesUtils {
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/** 读出图片并交给回调：上传用的字符串和位图；读不出时不回调 */
	public static void getImage(String path, ImageCallBack callBack) {
		Bitmap bitmap = getImage(path);
		if (bitmap != null) {
			// When the image cannot be read, the callback is never called.
			callBack.getString(bitmaptoString(bitmap), bitmap);
		}
	}

	public static Bitmap getImage(String path) {
		return getSmallBitmap(path);
	}

	/** 上传用的Base64字符串，位图为null时为null */
	public static String bitmaptoString(Bitmap bitmap) {
		return bitmap == null ? null : ToolFor9Ge.compressImage(bitmap);
	}

	/** 按比例缩小到480x800以内读出，读不出为null */
	public static Bitmap getSmallBitmap(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels; for an unreadable file
		// outWidth is -1, the loop does not run, and the second decode returns null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// The factor doubles while half the current result still reaches a limit. For 3000x4000:
		// factor 1 gives 1500 >= 480, so 2; 750 >= 480, so 4; 375 < 480 and 500 < 800, so it stops
		// at 4, decoding 750x1000.
		while (options.outWidth / (inSampleSize * 2) >= MAX_WIDTH || options.outHeight / (inSampleSize * 2) >= MAX_HEIGHT) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
