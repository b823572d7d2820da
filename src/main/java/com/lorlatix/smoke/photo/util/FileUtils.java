/*
 * Writes a bitmap as a JPEG at quality 90 into a buildworker folder on external storage and
 * returns the target File.
 */
package com.lorlatix.smoke.photo.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照图片的保存
 */
public class FileUtils {
	/** 存到外部存储的buildworker目录，文件名为picName.jpg */
	public static File saveBitmap(Bitmap bm, String picName) {
		File dir = new File(Environment.getExternalStorageDirectory(), "buildworker");
		// mkdirs returns false when the folder already exists; that result is ignored and the
		// write goes ahead.
		dir.mkdirs();
		File f = new File(dir, picName + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			// The same File is returned whether or not the write succeeded.
			e.printStackTrace();
		}
		return f;
	}
}
