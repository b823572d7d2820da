/*
 * One selected image, identified by its path. A camera shot can carry its bitmap directly, while a
 * gallery image is decoded lazily through ImagesUtils.getSmallBitmap on the first getBitmap call.
 */
package com.lorlatix.smoke.photo.util;

import android.graphics.Bitmap;

import com.lorlatix.smoke.utils.ImagesUtils;

/**
 * 一张图片：相册里的图片按路径读取，拍照的图片带着拍到的位图
 */
public class ImageItem {
	private String imagePath;
	private String thumbnailPath;
	private Bitmap bitmap;
	private boolean paizhao;// 是否拍照所得

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	/** 没有位图时按路径读取一张缩小的图 */
	public Bitmap getBitmap() {
		// The decoded bitmap is cached in the field, so later calls reuse it; a null path or
		// unreadable file leaves it null, and the decode is tried again on the next call.
		if (bitmap == null) {
			bitmap = ImagesUtils.getSmallBitmap(imagePath);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isPaizhao() {
		return paizhao;
	}

	public void setPaizhao(boolean paizhao) {
		this.paizhao = paizhao;
	}

	/** 同一路径即同一张图，再次打开相册时已选的图仍算选中 */
	@Override
	public boolean equals(Object o) {
		// Two items whose paths are both null are never equal, not even an item compared with
		// itself.
		return o instanceof ImageItem && imagePath != null && imagePath.equals(((ImageItem) o).imagePath);
	}

	@Override
	public int hashCode() {
		// Matches equals: equal paths give equal hashes.
		return imagePath == null ? 0 : imagePath.hashCode();
	}
}
