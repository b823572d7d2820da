/*
 * Builds on the prebuilt-page adapter and, when a page is shown, loads the URL at the same index
 * into that page's iv_photo, so views and urls must line up index for index.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlatix.buildworker.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：每页一张网络图片
 */
public class ViewPhotoAdapter extends GuidePageAdapter {
	private List<String> urls;

	public ViewPhotoAdapter(ArrayList<View> views, Context context, List<String> urls) {
		super(views);
		this.urls = urls;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = (View) super.instantiateItem(container, position);
		ImageLoader.getInstance().displayImage(urls.get(position), (ImageView) view.findViewById(R.id.iv_photo));
		return view;
	}
}
