// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: where a bitmap handed to
// BitmapLoadCallBack.onLoadCompleted came from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	/** Already held in memory when display was called. */
	MEMORY_CACHE,
	/** Loaded (from the disk cache or the uri) after display was called. */
	URI
}
