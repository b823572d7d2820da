/*
 * Lets the user write a text topic, attach photos from the camera or a picker, and publish it with
 * the city and district from a network location fix. Selected photos live in the static list
 * Bimp.tempSelectBitmap, which the grid adapter and the picker screens also read and change.
 * Publishing runs in a fixed order. onClick checks the text and asks for confirmation. MyThead
 * then compresses a copy of the selection into photos off the main thread. It messages handler,
 * which calls addBbs on the main thread to send the request. addBbsListener then reports the
 * result and, on success, may open a share dialog, clears the selection and closes the screen.
 */
package com.lorlatix.buildworker.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OneKeyShareCallback;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.adapter.SelectPicAdapter;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.LoginDTO;
import com.lorlatix.smoke.dto.PhotoDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.photo.util.Bimp;
import com.lorlatix.smoke.photo.util.FileUtils;
import com.lorlatix.smoke.photo.util.ImageItem;
import com.lorlatix.smoke.photo.util.Res;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.MyDialog;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.utils.ToastUtil;
import com.lorlatix.smoke.utils.ToolFor9Ge;
import com.lorlatix.smoke.widget.ClearEditText;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @des 发布贴子
 * 
 */
public class PostActivity extends BaseActivityAdapter implements View.OnClickListener,
		AMapLocationListener {

	/** 确认发布 */
	@ViewInject(R.id.tv_confirm)
	private Button tv_confirm;

	/** 返回 */
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;

	/** 内容 */
	@ViewInject(R.id.et_content)
	private ClearEditText et_content;

	/**
	 * Grid of selected photos, with one extra cell at the end that adds a photo.
	 */
	@ViewInject(R.id.noScrollgridview)
	private GridView noScrollgridview;

	@ViewInject(R.id.tv_location)
	private TextView tv_location;

	@ViewInject(R.id.btn_syn)
	private CheckBox btn_syn;
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	
	@ViewInject(R.id.ll_main)
	private LinearLayout ll_main;

	private SelectPicAdapter adapter;
	private DialogUtil dialogUtil;
	private LorlaTixNetEnginClient netEnginClient;

	private List<PhotoDTO> photos = new ArrayList<PhotoDTO>();

	/**
	 * Placeholder image for the add cell, decoded in initData; being static, it outlives this
	 * activity instance.
	 */
	public static Bitmap bimap;

	private String[] mItems = null;

	private String content;

	/**
	 * Filled on each successful location fix.
	 */
	private String latitude;

	private String longitude;

	/**
	 * City and district text sent with the post; it stays null until onLocationChanged gets a fix
	 * without error.
	 */
	private String address;
	/**
	 * Thumbnail path of the first selected photo, set when a share is opened.
	 */
	private String path;
	
	private static final int TAKE_PICTURE = 1;

	private LocationManagerProxy mLocationManagerProxy;

	/**
	 * Created during construction on the main thread, so handleMessage runs there; any message,
	 * whatever it holds, triggers addBbs, which lets MyThead hand its finished work back to the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			addBbs();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_post);
		super.onCreate(savedInstanceState);
		start();
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		tv_back_title.setText("发话题");
		tv_confirm.setText("发布");
		tv_confirm.setVisibility(View.VISIBLE);

		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(this, netEnginClient);

		mItems = getResources().getStringArray(R.array.selpicname);
		Res.init(this);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);

		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new SelectPicAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		// Tapping a photo cell opens it in the gallery; tapping the add cell opens the choice
		// between camera and picker.
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Cells below the selection size are photos; with two selected, positions 0 and 1
				// are photos and position 2 is the add cell that shows the dialog.
				if (position == Bimp.tempSelectBitmap.size()) {
					MyDialog.ShowDialog(PostActivity.this, "", mItems,
							new MyDialog.DialogItemClickListener() {

								@Override
								public void confirm(int which, String result) {
									// Item 0 of the selpicname array opens the camera and item 1
									// opens the picker screen; other items do nothing.
									if (which == 0) {
										photo();
									} else if (which == 1) {
										PreferenceHelper.write(PostActivity.this, "build_prefrence", "photo", "5");
										Intent it = new Intent(PostActivity.this,
												ImageFile.class);
										startActivity(it);
									}

								}
							});
				} else {
					Intent intent = new Intent(PostActivity.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					// The tapped index tells the gallery which selected photo to show first.
					intent.putExtra("ID", position);
					startActivity(intent);
				}

			}
		});
		
		// Location is requested only after the views and grid are set up, because
		// onLocationChanged writes into tv_location.
		init();
	}

	private void init() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);

		// With GPS off, the fix comes from the network-based provider named "lbs" below.
		mLocationManagerProxy.setGpsEnable(false);

		mLocationManagerProxy.requestLocationData(
				"lbs", -1, 15, this);
	}

	private void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// No output file is given, so the camera returns a small bitmap in the result extras under
		// "data", which onActivityResult reads.
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A shot is kept only while fewer than 6 photos are selected and the camera returned
			// RESULT_OK; a cancelled shot or a full selection is dropped.
			if (Bimp.tempSelectBitmap.size() < 6 && resultCode == RESULT_OK) {

				// The current time in milliseconds names the saved file and becomes the item's
				// image path.
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				FileUtils.saveBitmap(bm, fileName);

				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				takePhoto.setImagePath(fileName);
				takePhoto.setPaizhao(true);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		}
	}

	@Override
	protected void onRestart() {
		// The selection may have changed in the picker or gallery screens, so the grid reloads
		// from the shared list whenever this screen comes back.
		adapter.update();
		super.onRestart();
	}

	@Override
	public void setListener() {
		ll_back.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			// Kept in a field because addBbs and showShare read it later.
			content = et_content.getText().toString();
			if (TextUtils.isEmpty(content)) {
				ToastUtil.toasts(PostActivity.this, "话题不能为空");
				return;
			}

			MyDialog.showAlertView(PostActivity.this, 0, "", "是否发布该话题？", "取消",
					new String[] { "确定" }, new MyDialog.OnAlertViewClickListener() {

						@Override
						@SuppressLint("ShowToast")
						public void confirm(String result) {
							// The thread copies the selection when it is built here on the main
							// thread, before it starts.
							new MyThead().start();
						}

						@Override
						@SuppressLint("ShowToast")
						public void cancel() {

						}
					});

			break;

		case R.id.ll_back:
			finish();
			break;
		}

	}

	/**
	 * Must run on the main thread after MyThead has filled photos.
	 */
	private void addBbs() {

		StringBuffer imgsJson = new StringBuffer();

		// Two photos named a and b become {"a":"<content of a>","b":"<content of b>"}; with no
		// photos the string stays empty and an empty string is sent.
		if (photos.size() != 0) {
			imgsJson.append("{");
			for (int i = 0; i < photos.size(); i++) {
				if (i == photos.size() - 1) {
					imgsJson.append("\"" + photos.get(i).getFileName() + "\":" + "\""
							+ photos.get(i).getFileContent() + "\"");
				} else {
					imgsJson.append("\"" + photos.get(i).getFileName() + "\":" + "\""
							+ photos.get(i).getFileContent() + "\",");
				}
			}
			imgsJson.append("}");
		}

		// Tells the callback how to parse the reply into ResPonse<LoginDTO>.
		Type type = new TypeToken<ResPonse<LoginDTO>>() {
		}.getType();
		netEnginClient.addBbs(LorlatixApplication.token, null, content, imgsJson.toString(), address, null,
				new LorlatixRequestCallBack<LoginDTO>(addBbsListener, type));

	}

	RquestCallBackListenerAdapter<LoginDTO> addBbsListener = new RquestCallBackListenerAdapter<LoginDTO>() {

		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading),
					true);
		}

		@Override
		public void onSuccess(ResPonse<LoginDTO> response) {
			dialogUtil.dismissDialog();
			// Only status 200 counts as success; any other status shows the server message and
			// keeps the screen and selection.
			if (response.getStatus() == 200) {
				ToastUtil.toasts(PostActivity.this, "发布成功");
				if (btn_syn.isChecked()) {
					// The share is opened before the selection is cleared, because showShare reads
					// the first selected photo's thumbnail path.
					showShare(false, WechatMoments.NAME, true);
				}
				// Clearing the shared list keeps this post's photos out of the next post.
				Bimp.tempSelectBitmap.clear();
				PostActivity.this.finish();
			} else {
				ToastUtil.toasts(PostActivity.this, response.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(PostActivity.this,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}

	};

	private class MyThead extends Thread {
		// The selection is copied on the main thread, which may clear it while this thread runs.
		private final ArrayList<ImageItem> ims = new ArrayList<ImageItem>(Bimp.tempSelectBitmap);

		@Override
		public void run() {
			// Emptied first so that publishing again does not add the same photos twice.
			photos.clear();
			for (int i = 0; i < ims.size(); i++) {

				String fileName = ToolFor9Ge.getFileName(ims.get(i)
						.getImagePath());
				// Each bitmap is compressed to a string, which addBbs uses as the value for that
				// file's name.
				String fileContent = ToolFor9Ge.compressImage(ims.get(i)
						.getBitmap());
				PhotoDTO photo = new PhotoDTO(fileName, fileContent);
				photos.add(photo);
			}

			Message msg = handler.obtainMessage();
			handler.sendMessage(msg);
			super.run();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location updates stop and the proxy is destroyed when the screen closes.
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Error code 0 marks a usable fix; any other fix leaves the earlier address as it was.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Date date = new Date(amapLocation.getTime());

			latitude = amapLocation.getLatitude() + "";
			longitude = amapLocation.getLongitude() + "";

			// City and district are joined with no separator.
			address = amapLocation.getCity() + ""
					+ amapLocation.getDistrict() + "";
			tv_location.setText(address);
		}
	}
	/**
	 * 分享
	 * 
	 */
	private void showShare(boolean silent, String platform,
			boolean captureView) {

		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("ShareSDK是一个神奇的SDK");
		oks.setTitleUrl("http://mob.com");

		if (content != null) {
			oks.setText(content);
		}

		if (Bimp.tempSelectBitmap.size() != 0) {
			path = Bimp.tempSelectBitmap.get(0).getThumbnailPath();
			oks.setFilePath(path);
			oks.setImagePath(path);
		}

		oks.setUrl("http://www.mob.com");

		oks.setComment("分享");
		oks.setSite("ShareSDK");
		oks.setSiteUrl("http://mob.com");
		oks.setVenueName("ShareSDK");
		oks.setVenueDescription("This is a beautiful place!");
		oks.setLatitude(23.056082f);
		oks.setLongitude(113.385711f);
		oks.setSilent(silent);
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setDialogMode();

		oks.disableSSOWhenAuthorize();

		oks.setCallback(new OneKeyShareCallback());
		oks.setEditPageBackground(ll_main);
		oks.show(this);
	}

}
