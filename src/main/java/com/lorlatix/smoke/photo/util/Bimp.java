/*
 * Static and unsynchronized; ImageItem.equals lets contains and remove match entries by image
 * path.
 */
package com.lorlatix.smoke.photo.util;

import java.util.ArrayList;

/**
 * 当前选中的图片，发布页、相册和预览共用
 */
public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
