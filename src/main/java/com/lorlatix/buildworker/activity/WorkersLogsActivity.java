/*
 * Lets a worker post a log entry for a project, made of text, up to nine photos, an optional
 * address and a progress status. The selected images live in the shared static list
 * Bimp.tempSelectBitmap. The camera result and the gallery screens add to it, the grid adapter
 * displays it, and going back or posting successfully clears it. Confirming starts MyThead, which
 * turns each image into a PhotoDTO off the main thread. It then signals the handler, whose addBbs
 * builds the image payload and calls netEnginClient.addBbs, with addBbsListener handling the
 * response. The AMap location proxy started in init() fills the address until onDestroy releases
 * it.
 */
package com.lorlatix.buildworker.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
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
import com.lorlatix.smoke.widget.GridViewForScrollView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements AMapLocationListener so the proxy started in init() delivers fixes to
 * onLocationChanged(AMapLocation); the four android.location callbacks are left empty.
 */
public class WorkersLogsActivity extends BaseActivityAdapter implements AMapLocationListener{
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.ll_main)
	private LinearLayout ll_main;
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	@ViewInject(R.id.noScrollgridview)
	private GridViewForScrollView noScrollgridview;
	@ViewInject(R.id.tv_confirm)
	private TextView tv_confirm;
	/**
	 * Read once from the application in initData and sent with every post.
	 */
	private String token;
	@ViewInject(R.id.logs)
	private EditText logs;
	private SelectPicAdapter adapter;
	private LorlaTixNetEnginClient netEnginClient;
	private String projectId;
	private String contractorId;
	@ViewInject(R.id.tv_location)
	private TextView tv_location;
	@ViewInject(R.id.address)
	private ImageView img_address;
	private DialogUtil dialogUtil;
	@ViewInject(R.id.proStatusId)
	private TextView progressStatusId;
	/**
	 * Captured when confirm is tapped and read later by addBbs, so text edited while the alert or
	 * upload is pending is not what gets sent.
	 */
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_logs);
		start();
	};
	
	/**
	 * Request code matched in onActivityResult to recognise the camera's reply.
	 */
	private static final int TAKE_PICTURE = 1;
	private String path;
	/**
	 * Picker labels from resources; index 0 opens the camera and index 1 opens ImageFile.
	 */
	private String[] mItems;
	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}
	/**
	 * Filled by MyThead on a background thread and read by addBbs on the main thread only after
	 * the handler message arrives.
	 */
	private List<PhotoDTO> photos = new ArrayList<PhotoDTO>();
	@Override
	public void initData() {
		super.initData();
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil=new DialogUtil(this, netEnginClient);
		token = LorlatixApplication.token;
		tv_back_title.setText(R.string.worker_log);
		Intent intent = getIntent();
		projectId = intent.getStringExtra("projectId");
		// Both extras are required because replace is called on them directly; embedded quotes are
		// stripped, so "\"42\"" becomes "42".
		projectId = projectId.replace("\"","");
		contractorId = intent.getStringExtra("contractorId");
		contractorId = contractorId.replace("\"","");
		mItems = getResources().getStringArray(R.array.selpicname);
		Res.init(this);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new SelectPicAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to the selection size is treated as the add cell. For example,
				// with 3 images, positions 0 to 2 open GalleryActivity at that index and position
				// 3 opens the picker dialog.
				if (position == Bimp.tempSelectBitmap.size()) {
					MyDialog.ShowDialog(WorkersLogsActivity.this, "", mItems, new MyDialog.DialogItemClickListener() {
						@Override
						public void confirm(int i, String result) {
							if (i == 0) {
								photo();
							} else if (i == 1) {
								PreferenceHelper.write(WorkersLogsActivity.this, "build_prefrence", "photo", "3");
								Intent intent = new Intent(WorkersLogsActivity.this,
										ImageFile.class);
								startActivity(intent);
							}
						}
					});
					
				} else {
					Intent intent = new Intent(WorkersLogsActivity.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				} 
			}
		});
		init();
	}
	@Override
	protected void onRestart() {
		// Camera, gallery and ImageFile screens change the shared selection while this activity is
		// stopped, so the grid is refreshed on return.
		adapter.update();
		super.onRestart();
	}
	private void init() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.setGpsEnable(false);
		// Network-based positioning with GPS switched off; results arrive in
		// onLocationChanged(AMapLocation).
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops updates and releases the proxy so it no longer calls back into the finished
		// activity.
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
	}
	private void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// No EXTRA_OUTPUT is given, so the camera returns only a small thumbnail bitmap in the
		// "data" extra, which onActivityResult reads.
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// keep the camera thumbnail while fewer than 9 images are selected
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				// The current time in milliseconds serves both as the saved file name and as the
				// item's image path.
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
	
	@OnClick({ R.id.iv_back,R.id.tv_confirm,R.id.proStatusId,R.id.address})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address:
			// Toggles address visibility; addBbs sends the address only while tv_location is
			// visible, otherwise null.
			if (tv_location.getVisibility()==View.GONE) {
				tv_location.setVisibility(View.VISIBLE);
				img_address.setBackgroundResource(R.drawable.img_adress);
			} else {
				tv_location.setVisibility(View.GONE);
				img_address.setBackgroundResource(R.drawable.img_dz);
			}
			break;
		case R.id.tv_confirm:
			content = logs.getText().toString();
			// An empty text blocks sending with a toast, even when photos are selected.
			if (TextUtils.isEmpty(content)) {
				ToastUtil.toasts(this, "话题不能为空");
				return;
			}
			MyDialog.showAlertView(this, 0, "", "是否发送该日志？", "取消", new String[]{"确定"},new MyDialog.OnAlertViewClickListener() {
						@Override
						@SuppressLint("ShowToast")
						public void confirm(String s) {
							 // The thread's field initializer copies the selection here on the
							 // main thread, before compression starts.
							 new MyThead().start();
						}

						@Override
						@SuppressLint("ShowToast")
						public void cancel() {

						}
					});
			
			break;
		case R.id.iv_back:
			// Clears the shared selection so the next log screen starts empty; onBackPressed does
			// the same for the system back key.
			Bimp.tempSelectBitmap.clear();
			finish();
			break;
		case R.id.proStatusId:
			onCreateDialog();
			break;
		default:
			break;
		}
	}

	   private void onCreateDialog() {
	        AlertDialog.Builder builder = new AlertDialog.Builder(this)
	                   .setSingleChoiceItems(
	                           R.array.progressStatus,
	                           0,
	                           new DialogInterface.OnClickListener() {
	                               

	                                @Override
	                                public void onClick(DialogInterface dialog, int which) {
	                                    // Looks the label up again by the chosen index. Whatever
	                                    // text progressStatusId holds, including its initial
	                                    // layout text, is sent as the status.
	                                    String statusText = getResources().getStringArray(
	                                            R.array.progressStatus)[which];
	                                    progressStatusId.setText(statusText);
	                                    dialog.dismiss();
	                                }
	                            });
	           builder.create().show();
	    }
	
	/**
	 * Created during construction on the main thread, so handleMessage and addBbs run there; the
	 * empty message only signals that photos is ready.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			addBbs();
		};
	};

	private class MyThead extends Thread {
		// The selection is copied on the main thread, which may clear it while this thread runs.
		private final ArrayList<ImageItem> ims = new ArrayList<ImageItem>(Bimp.tempSelectBitmap);
		@Override
		public void run() {
			// Cleared first so a repeated send does not accumulate entries from an earlier run.
			photos.clear();
			if (ims.size() != 0) {
				for (int i = 0; i < ims.size(); i++) {
					String fileName = ToolFor9Ge.getFileName(ims.get(i).getImagePath());
					// Each bitmap becomes the string returned by ToolFor9Ge.compressImage, which
					// is the value placed in the payload.
					String fileContent = ToolFor9Ge.compressImage(ims.get(i).getBitmap());
					PhotoDTO photo = new PhotoDTO(fileName,fileContent);
					photos.add(photo);
				}
			} 
			Message msg = handler.obtainMessage();
			handler.sendMessage(msg);
			super.run();
		}
	}
	/*项目ID，话题内容，评论的图片，地址*/
	private void addBbs() {
		// Builds a JSON object by hand from file name to content, with no comma after the last
		// entry. Two photos named "a.jpg" and null give {"a.jpg":"X","1.jpg":"Y"}, the null name
		// falling back to its index. With no photos an empty string is sent, not "{}".
		StringBuffer imgsJson= new StringBuffer();
		if (photos.size() != 0) {
			imgsJson.append("{");
			for (int i = 0; i < photos.size(); i++) {
				if (i == photos.size()-1) {
					if (photos.get(i).getFileName() == null) {
						imgsJson.append("\""+i+".jpg\":\""+ photos.get(i).getFileContent()+"\"");
					} else {
						imgsJson.append("\""+photos.get(i).getFileName()+"\":\""+ photos.get(i).getFileContent()+"\"");
					}
				} else {
					if (photos.get(i).getFileName() == null) {
						imgsJson.append("\""+i+".jpg\":\""+ photos.get(i).getFileContent() +"\",");
					} else {
						imgsJson.append("\""+photos.get(i).getFileName()+"\":\""+ photos.get(i).getFileContent() +"\",");
					}
				}
			}
			imgsJson.append("}");
		}
		// The type token tells LorlatixRequestCallBack how to parse the server response before
		// handing it to addBbsListener.
		Type type = new TypeToken<ResPonse<String>>() {}.getType();
		if (tv_location.getVisibility()==View.GONE) {
			netEnginClient.addBbs(token,projectId,content,imgsJson.toString(),null,progressStatusId.getText().toString(),new LorlatixRequestCallBack<>(addBbsListener, type));
		} else {
			netEnginClient.addBbs(token,projectId,content,imgsJson.toString(),address,progressStatusId.getText().toString(),new LorlatixRequestCallBack<>(addBbsListener, type));
		}
	}
	
	RquestCallBackListenerAdapter<LoginDTO> addBbsListener = new RquestCallBackListenerAdapter<LoginDTO>() {

		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading), true);
		}
		
		@Override
		public void onSuccess(ResPonse<LoginDTO> t) {
			dialogUtil.dismissDialog();
			// Only status 200 clears the selection and closes the screen; any other status shows
			// the server's message and keeps the draft for another try.
			if (t.getStatus()==200) {
				Bimp.tempSelectBitmap.clear();
				ToastUtil.toasts(WorkersLogsActivity.this, "发布成功");
				finish();
			} else {
				ToastUtil.toasts(WorkersLogsActivity.this, t.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			// On network failure the dialog closes and the draft and selection stay intact, so the
			// user can resend.
			ToastUtil.toasts(WorkersLogsActivity.this,R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}

	};
	
	
	
	private void startH5(String url) {
		Intent intent = new Intent(this,WebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
	    // Only fixes with error code 0 update the address. The text is set even while hidden, so
	    // toggling it visible later shows the latest fix.
	    if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
	    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        Date date = new Date(amapLocation.getTime());
	        latitude = String.valueOf(amapLocation.getLatitude());
	        longitude = String.valueOf(amapLocation.getLongitude());
	        address = amapLocation.getAddress();
	        tv_location.setText(address);
	    }
	}

	@Override
	public void onLocationChanged(Location location) {	}
	@Override
	public void onProviderDisabled(String provider) {	}
	@Override
	public void onProviderEnabled(String provider) {	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {	}
	private LocationManagerProxy mLocationManagerProxy; 
	private String latitude;
	private String longitude;
	private String address;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The selection is cleared after super.onBackPressed(), which finishes the activity,
		// mirroring the back-arrow path.
		Bimp.tempSelectBitmap.clear();
	}

}
