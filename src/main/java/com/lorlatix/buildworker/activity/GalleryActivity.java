/*
 * Pages through the shared Bimp.tempSelectBitmap selection, starting at the index in the "ID"
 * extra. Delete removes the current picture from that shared list, broadcasts
 * "data.broadcast.action" and rebuilds every page from the list. The activity closes once the list
 * is empty.
 */
package com.lorlatix.buildworker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.adapter.GuidePageAdapter;
import com.lorlatix.smoke.photo.util.Bimp;
import com.lorlatix.smoke.photo.util.ImageItem;

import java.util.ArrayList;

/**
 * 预览已选的图片（extra ID为先显示的一张），可删除；删除后广播"data.broadcast.action"让相册刷新
 */
public class GalleryActivity extends Activity {
	private ViewPager pager;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		pager = (ViewPager) findViewById(R.id.gallery_pager);
		title = (TextView) findViewById(R.id.gallery_title);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.gallery_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int current = pager.getCurrentItem();
				// Removal is by index, so page position and list index must match; showPictures
				// keeps them aligned by building views in list order.
				Bimp.tempSelectBitmap.remove(current);
				sendBroadcast(new Intent("data.broadcast.action"));
				// Clamps to the new last index. With 3 pictures and page 2 deleted, the size
				// becomes 2 and min(2, 1) shows page 1. Deleting the only picture gives -1, but
				// showPictures finishes before using it.
				showPictures(Math.min(current, Bimp.tempSelectBitmap.size() - 1));
			}
		});
		showPictures(getIntent().getIntExtra("ID", 0));
	}

	/** 显示已选的图片，一张都没有时关闭 */
	private void showPictures(int current) {
		if (Bimp.tempSelectBitmap.isEmpty()) {
			finish();
			return;
		}
		ArrayList<View> views = new ArrayList<View>();
		for (ImageItem item : Bimp.tempSelectBitmap) {
			ImageView imageView = new ImageView(this);
			imageView.setImageBitmap(item.getBitmap());
			views.add(imageView);
		}
		// A new adapter is built on every call, so pages always mirror the current list.
		pager.setAdapter(new GuidePageAdapter(views));
		pager.setCurrentItem(current);
		showTitle();
	}

	/** 标题：第几张/共几张 */
	private void showTitle() {
		// The page index is zero-based, so the first of 3 pictures shows "1/3".
		title.setText((pager.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
	}
}
