/*
 * Turns a path into a file name, or a bitmap into a Base64 JPEG string for upload.
 */
package com.lorlatix.smoke.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 九宫格图片上传用的工具
 */
public class ToolFor9Ge {

	/** 路径最后一段，如/sdcard/DCIM/a.jpg得a.jpg；没有路径为null */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		// A path with no slash is returned whole, since lastIndexOf gives -1 and substring(0)
		// follows.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** 压成JPEG后转成Base64（不换行，可直接放进JSON字符串） */
	public static String compressImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// NO_WRAP leaves out line breaks; the JPEG is compressed at quality 80 in memory.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
