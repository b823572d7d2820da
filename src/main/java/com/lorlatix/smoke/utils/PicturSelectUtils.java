/*
 * Creates a timestamp-named JPEG entry in MediaStore for the camera to write into;
 * createImagePathUri does not store its result in cropImageUri, so callers assign that themselves.
 */
package com.lorlatix.smoke.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 拍照时相机写入的图片位置
 */
public class PicturSelectUtils {
	/** 最近一次拍照的输出位置，拍照返回时按它找图片 */
	public static Uri cropImageUri;

	/** 在媒体库里新建一条图片记录，相机把照片写到它那里 */
	public static Uri createImagePathUri(Context context) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// insert can return null when the provider refuses the row.
		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
