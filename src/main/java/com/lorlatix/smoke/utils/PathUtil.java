/*
 * Turns a picked or captured image Uri into a file path: file Uris give their own path, and any
 * other Uri is copied into the app cache under a millisecond-timestamp name, whose path is
 * returned.
 */
package com.lorlatix.smoke.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选图或拍照返回的Uri转成本地文件路径
 */
public class PathUtil {

	/** file:直接取路径；content:把内容拷到缓存目录再给出路径；读不到为null */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			// Each call creates a new cache file; nothing here deletes it.
			File file = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read returns -1.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
