/*
 * Full-screen gallery that pages through image addresses passed in the "url" extra, starting at
 * the index in "current". A row of dot indicators stays in step with the pager through
 * onPageSelected. initData reads the start index, inflates one page per image for
 * ViewPhotoAdapter, and then draws the dots. setListener moves the pager to that start index.
 */
package com.lorlatix.buildworker.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.adapter.ViewPhotoAdapter;
import com.lorlatix.smoke.base.BaseActivityAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPhotoActivity extends BaseActivityAdapter implements
		ViewPager.OnPageChangeListener {
	@ViewInject(R.id.viewpager)
	private ViewPager mViewPager;
	@ViewInject(R.id.ll_indicator)
	private LinearLayout linear_indicator;
	/**
	 * Index of the first page to show; it also picks which dot starts highlighted.
	 */
	private int current;
	/**
	 * Left margin in pixels placed before each dot.
	 */
	private int margin = 10;
	/**
	 * Number of images; it sizes both the page list and dotsView.
	 */
	private int pageCount;
	private ImageView[] dotsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_photo);
		start();
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void setListener() {
		super.setListener();
		mViewPager.setCurrentItem(current);
	}

	@Override
	public void initData() {
		super.initData();
		// The launch intent must carry extras; a missing "current" reads as 0, which opens the
		// first image.
		current = getIntent().getExtras().getInt("current");
		mViewPager.setOnPageChangeListener(this);
		initPhotoPage();
	}

	private void initPhotoPage() {
		List<String> imgList = getIntent().getExtras().getStringArrayList("url");
		// An empty list gives zero pages and no dots.
		pageCount = imgList.size();
		ArrayList<View> views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < imgList.size(); i++) {
			// views and imgList share indexes, and both end with pageCount entries.
			View view = inflater.inflate(R.layout.layout_view_photo, null);
			views.add(view);
		}
		ViewPhotoAdapter adapter = new ViewPhotoAdapter(views, this, imgList);
		mViewPager.setAdapter(adapter);
		initDotView(linear_indicator);
	}

	private void initDotView(View view) {
		dotsView = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			ImageView iv = new ImageView(this);
			// Each dot is a fixed 15 by 15 pixels.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.leftMargin = margin;
			iv.setLayoutParams(params);
			dotsView[i] = iv;
			if (i == current) {
				iv.setImageResource(R.drawable.temp_page_now);
			} else {
				iv.setImageResource(R.drawable.temp_page);
			}
			((ViewGroup) view).addView(iv);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Repaints every dot, so only the selected page's dot shows the active drawable; for
		// example, moving to page 2 of 4 lights dot 2 and clears dots 0, 1 and 3.
		for (int i = 0; i < pageCount; i++) {
			if (position == i) {
				dotsView[i].setImageResource(R.drawable.temp_page_now);
			} else {
				dotsView[i].setImageResource(R.drawable.temp_page);
			}
		}

	}

}
