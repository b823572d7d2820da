/*
 * Shows one image, whose address comes in the "path" extra, through the shared ImageLoader, and
 * closes on the first touch event the activity receives.
 */
package com.lorlatix.buildworker.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.base.BaseActivityAdapter;

public class ViewSinglePhotoActivity extends BaseActivityAdapter {
	
	@ViewInject(R.id.iv_singlephoto)
	private ImageView iv_singlephoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_photo);
		start();
	}
	
	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}
	
	@Override
	public void initData() {
		super.initData();
		String path = getIntent().getStringExtra("path");
		// A missing extra passes a null address to the loader.
		ImageLoader.getInstance().displayImage(path, iv_singlephoto);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event, including the first press, ends the screen; the super call only
		// supplies the return value.
		finish();
	    return super.onTouchEvent(event);
	}
	
	
	

}
