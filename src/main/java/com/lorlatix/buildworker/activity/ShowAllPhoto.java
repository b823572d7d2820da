/*
 * Shows one album folder's images in a grid, lets the user pick up to PublicWay.num of them, and
 * hands the pick to a screen chosen by a stored preference. imageItems is this screen's working
 * selection; onCreate seeds it from the shared Bimp.tempSelectBitmap, and OK or preview write it
 * back. The grid adapter reads the static dataList and the shared selection, and item clicks index
 * dataList by position. A receiver registered in init and removed in onDestroy prunes imageItems
 * after preview deletes images, and isShowOkBt keeps the buttons in step with the count.
 */
package com.lorlatix.buildworker.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lorlatix.smoke.adapter.AlbumGridViewAdapter;
import com.lorlatix.smoke.photo.util.Bimp;
import com.lorlatix.smoke.photo.util.ImageItem;
import com.lorlatix.smoke.photo.util.PublicWay;
import com.lorlatix.smoke.photo.util.Res;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.utils.ToastUtil;

import java.util.ArrayList;

public class ShowAllPhoto extends Activity {
	/**
	 * Static, so it outlives this activity and is shared across instances; grid positions index
	 * straight into it.
	 */
	public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();
	private TextView headTitle;
	private ProgressBar progressBar;
	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter;
	private Button okButton, preview;
	private Context mContext;
	/**
	 * Working selection; changes here reach Bimp.tempSelectBitmap only when OK or preview is
	 * pressed.
	 */
	private ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
	private Button back;
	private Intent intent;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        // Refreshes the grid when the data broadcast arrives
        @Override
        public void onReceive(Context context, Intent intent) {
        	imageItems.retainAll(Bimp.tempSelectBitmap);// 预览里删掉的图片不再算选中
        	// Redraws after pruning so the grid matches the reduced selection.
        	gridImageAdapter.notifyDataSetChanged();
        }

    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.getLayoutID("plugin_camera_show_all_photo"));
		PublicWay.activityList.add(this);
		mContext = this;
		back = (Button) findViewById(Res.getWidgetID("showallphoto_back"));
		preview = (Button) findViewById(Res
				.getWidgetID("showallphoto_preview"));
		okButton = (Button) findViewById(Res
				.getWidgetID("showallphoto_ok_button"));
		headTitle = (TextView) findViewById(Res
				.getWidgetID("showallphoto_headtitle"));
		intent = getIntent();
		String folderName = intent.getStringExtra("folderName");
		// Titles over 8 characters are cut: a 12-character name keeps its first 9 characters plus
		// "...".
		if (folderName.length() > 8) {
			folderName = folderName.substring(0, 9) + "...";
		}
		headTitle.setText(folderName);

		back.setOnClickListener(new BackListener(intent));
		preview.setOnClickListener(new PreviewListener());
		init();
		initListener();

		// Seeds the working selection from the shared one; this must come before isShowOkBt, which
		// reads its size.
		imageItems.addAll(Bimp.tempSelectBitmap);
		isShowOkBt();
	}

	private void init() {
        IntentFilter intentFilter = new IntentFilter("data.broadcast.action");
        // Paired with unregisterReceiver in onDestroy; from here on a "data.broadcast.action"
        // broadcast can arrive at any time while this activity lives.
        registerReceiver(broadcastReceiver, intentFilter);
		progressBar = (ProgressBar) findViewById(Res.getWidgetID("showallphoto_progressbar"));
		progressBar.setVisibility(View.GONE);
		gridView = (GridView) findViewById(Res.getWidgetID("showallphoto_myGrid"));
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList,Bimp.tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);

		okButton = (Button) findViewById(Res
				.getWidgetID("showallphoto_ok_button"));
	}

	private void initListener() {

		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(final ToggleButton toggleButton,
							int position, boolean isChecked, Button chooseBt) {
						// Limit check: with PublicWay.num at 9 and 9 images picked, checking a
						// tenth undoes the toggle, hides its marker and toasts; unchecking is
						// never blocked.
						if (imageItems.size() >= PublicWay.num && isChecked) {
							chooseBt.setVisibility(View.GONE);
							toggleButton.setChecked(false);
							Toast.makeText(ShowAllPhoto.this,
									Res.getString("only_choose_num"),
									200).show();
							return;
						}
						if (isChecked) {
							chooseBt.setVisibility(View.VISIBLE);
							// Adds the dataList entry itself; remove below matches by equals
							// against the entry at the same position.
							imageItems.add(dataList.get(position));
							okButton.setText(Res
									.getString("finish")
									+ "(" + imageItems.size() + ")");
						} else {
							chooseBt.setVisibility(View.GONE);
							imageItems.remove(dataList.get(position));
							okButton.setText(Res
									.getString("finish")
									+ "(" + imageItems.size() + ")");
						}
						isShowOkBt();
					}
				});

		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The shared selection is overwritten before the type checks, so even a rejected
				// pick below leaves Bimp.tempSelectBitmap equal to imageItems.
				Bimp.tempSelectBitmap.clear();
				Bimp.tempSelectBitmap.addAll(imageItems);
				// Codes "0" and "1" allow one image, "2" allows the remaining slots, "3" and "5"
				// set no limit here, and any other value goes to BTGCActivity.
				String photoType = PreferenceHelper.readString(mContext, "build_prefrence", "photo");
				if("0".equals(photoType)){
					if(Bimp.tempSelectBitmap.size()>1){
						ToastUtil.toasts(mContext, "只能选择一张图片");
						return;
					}else{
						intent.setClass(mContext, PersonalAutActivity.class);
					}
				}else if("1".equals(photoType)){
					if(Bimp.tempSelectBitmap.size()>1){
						ToastUtil.toasts(mContext, "只能选择一张图片");
						return;
					}else{
						intent.setClass(mContext, CompanyAutActivity.class);
					}
				}else if("2".equals(photoType)){
					int num;
					// Remaining slots: with num 9 and 4 images already in imgList, at most 5 may
					// be chosen; a null imgList leaves all num slots free.
					if(EditProjDevActivity.imgList == null){
						num = EditProjDevActivity.num;
					}else{
						num = EditProjDevActivity.num - EditProjDevActivity.imgList.size();
					}
					if(Bimp.tempSelectBitmap.size()>num){
						ToastUtil.toasts(mContext, "最多可选择"+num+"张图片");
						return;
					}else{
						intent.setClass(mContext, EditProjDevActivity.class);
					}
				}else if("3".equals(photoType)){
					intent.setClass(mContext, WorkersLogsActivity.class);
				}else if("5".equals(photoType)){
					intent.setClass(mContext, PostActivity.class);
				}else{
					intent.setClass(mContext, BTGCActivity.class);
				}
				// Reuses the intent this activity was started with, so its existing extras such as
				// folderName travel to the target.
				startActivity(intent);
			}
		});

	}

	/**
	 * Both branches write the same count label; they differ only in whether OK and preview look
	 * pressed, accept clicks and use white or grey text.
	 */
	public void isShowOkBt() {
		if (imageItems.size() > 0) {
			okButton.setText(Res.getString("finish") + "("
					+ imageItems.size() + ")");
			preview.setPressed(true);
			okButton.setPressed(true);
			preview.setClickable(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			preview.setTextColor(Color.WHITE);
		} else {
			okButton.setText(Res.getString("finish") + "("
					+ imageItems.size() + ")");
			preview.setPressed(false);
			preview.setClickable(false);
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
			preview.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	private class PreviewListener implements View.OnClickListener {
		public void onClick(View v) {
			// Does nothing with an empty selection, matching isShowOkBt making the button
			// unclickable then.
			if (imageItems.size() > 0) {
				Bimp.tempSelectBitmap.clear();// 预览页显示和删除的是Bimp里的图片
				Bimp.tempSelectBitmap.addAll(imageItems);
				intent.putExtra("position", "2");
				intent.setClass(ShowAllPhoto.this, GalleryActivity.class);
				// Sends the same reused intent, so it carries folderName as well as the position
				// extra.
				startActivity(intent);
			}

		}

	}

	private class BackListener implements View.OnClickListener {// 返回按钮监听
		Intent intent;
		public BackListener(Intent intent) {
			this.intent = intent;
		}
		public void onClick(View v) {
			ArrayList<ImageItem> pathList = new ArrayList<ImageItem>();
			// Keeps only items whose isPaizhao() is true and drops the rest from the working
			// selection; Bimp.tempSelectBitmap is left unchanged.
			for (int i = 0; i < imageItems.size(); i++) {
				if (imageItems.get(i).isPaizhao()) {
					pathList.add(imageItems.get(i));
				}
			}
			imageItems.clear();
			imageItems.addAll(pathList);
			finish();
		}

	}

	@Override
	protected void onRestart() {
		// Recomputes the buttons on return, since the broadcast may have shrunk imageItems while
		// another screen was in front.
		isShowOkBt();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in init so it is not left registered after this activity
		// is destroyed.
		unregisterReceiver(broadcastReceiver);
	}

}
