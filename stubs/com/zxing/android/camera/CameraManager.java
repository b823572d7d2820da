/*
 * Stand-in for the device camera, written for this project: the picture the QR scanner screen
 * reads is the image file named by the system property camera.picture.
 */
package com.zxing.android.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CameraManager {
	/** The picture in front of the camera, or null when camera.picture is not set or not readable. */
	public static Bitmap getFrame() {
		String path = System.getProperty("camera.picture");
		return path == null ? null : BitmapFactory.decodeFile(path);
	}
}
