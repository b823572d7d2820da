/*
 * Callback interface with one method that delivers an image both as a String and as a Bitmap.
 */
package com.lorlatix.smoke.utils;

import android.graphics.Bitmap;

public interface ImageCallBack{
	     public void getString(String imageBase64,Bitmap bitmap);
	}
