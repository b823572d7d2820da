/*
 * Lets the user edit the remark and the image set of one equipment or reward entry, chosen by the
 * "type" extra. initData fills the grid from the intent's "imgs" list. The grid's callbacks handle
 * adding, deleting and viewing images. Pictures from the camera or from ImageFile collect in
 * Bimp.tempSelectBitmap. After the user confirms, MyThead compresses them off the main thread, and
 * the handler brings control back so addProjectDev can upload them. Each successful add or delete
 * refetches the list through getProjectDevice, which rebuilds the grid adapter, and the title-bar
 * button submits the remark and closes the screen on success.
 */
package com.lorlatix.buildworker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.adapter.EditDevGridAdapter;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.EquDTO;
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
import java.util.ArrayList;
import java.util.List;

public class EditProjDevActivity extends BaseActivityAdapter {
	private List<PhotoDTO> photos;
	private EditDevGridAdapter gridAdapter;
	@ViewInject(R.id.noScrollgridview)
	private GridView noScrollgridview;

	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	@ViewInject(R.id.tv_descrip2)
	private TextView tv_descrip2;

	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.goApprove)
	private TextView goApprove;

	private String contractorId;// 工头ID
	private String id;// 工程ID

	@ViewInject(R.id.et_dev_info)
	private ClearEditText et_dev_info;
	private String type;// type 1 设备 其他 奖励
	private String token;
	private LorlaTixNetEnginClient netEnginClient;
	private String[] mItems;
	private DialogUtil dialogUtil;

	/**
	 * Set to true only when the gallery is chosen, so onRestart can tell a return from ImageFile
	 * apart from any other restart and ask to upload; onRestart resets it afterwards.
	 */
	private boolean takePhotoByGalley = false;

	 /**
	  * Static and shared with the viewer intent; it is replaced wholesale by the intent extras in
	  * initData and by each server response in contractorListener.
	  */
	 public static List<String>  imgList;
	public static int num = 6;

	/** 备注 */
	private String beforeRemark = "";

	// 点击添加
	private EditDevGridAdapter.AddOnClickListener addOnClickListener = new EditDevGridAdapter.AddOnClickListener() {

		@Override
		public void onaddClick(int id) {
			// Item 0 of mItems opens the camera and item 1 opens ImageFile; other positions do
			// nothing. Each branch clears the selection first, so only pictures picked in this
			// round are offered for upload.
			MyDialog.ShowDialog(EditProjDevActivity.this, "", mItems, new MyDialog.DialogItemClickListener() {

				@Override
				public void confirm(int position, String text) {
					if (position == 0) {
						Bimp.tempSelectBitmap.clear();
						takePhotoByGalley = false;
						photo();
					} else if (position == 1) {
						Bimp.tempSelectBitmap.clear();
						takePhotoByGalley = true;
						PreferenceHelper.write(EditProjDevActivity.this, "build_prefrence", "photo", "2");

						Intent intent = new Intent(EditProjDevActivity.this, ImageFile.class);
						startActivity(intent);

					}
				}
			});
		}
	};

	// 删除照片事件
	private EditDevGridAdapter.ScOnClickListener scOnClickListener = new EditDevGridAdapter.ScOnClickListener() {

		@Override
		public void onscClick(final String id) {

			// Button 0 is confirm; the string handed over by the adapter is passed on as the image
			// url to delete.
			MyDialog.showAlertView(EditProjDevActivity.this, 0, "是否要删除？", null, "取消", new String[] {
					"确认" }, new MyDialog.OnAlertViewClickListener() {

						@SuppressLint("ShowToast") @Override
				public void confirm(String text) {
					delProjectDev(id);					
					
				}

						@SuppressLint("ShowToast") @Override
						public void cancel() {

						}
					});

		}
	};
	
	// 点击查看大图
	private EditDevGridAdapter.ViewOnClickListener viewOnClickListener = new EditDevGridAdapter.ViewOnClickListener() {

		@Override
		public void onViewClick(int position) {
			Intent intent = new Intent(EditProjDevActivity.this, ViewPhotoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("current", position);
			// When imgList is null the viewer receives only the position, without a url list.
			if (imgList != null) {
				bundle.putStringArrayList("url", (ArrayList<String>) (imgList));
			}
			intent.putExtras(bundle);
			startActivity(intent);

		}
	};

	/** 提交备注 */
	RquestCallBackListenerAdapter<String> uploadRemarkListener = new RquestCallBackListenerAdapter<String>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(ResPonse<String> t) {
			// Only status 200 counts as success and closes the screen; any other status shows the
			// server message and keeps the screen open.
			if (t.getStatus() == 200) {
				ToastUtil.toasts(EditProjDevActivity.this, R.string.submit_success);
				EditProjDevActivity.this.finish();
			} else {
				ToastUtil.toasts(EditProjDevActivity.this, t.getMessage());
			}

		}

		@Override
		public void onFailure(Exception ex) {

		}

		@Override
		public void onCancelled() {

		}
	};
	/**
	 * Created on the main thread, so handleMessage runs there; MyThead sends a message only after
	 * it has filled photos, which orders the upload after compression.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			addProjectDev();
		}
	};

	/** 添加设备图片 */
	RquestCallBackListenerAdapter<String> uploadImgListener = new RquestCallBackListenerAdapter<String>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(ResPonse<String> t) {
			// Cleared whatever the status, so the same pictures are not offered again on the next
			// gallery return.
			Bimp.tempSelectBitmap.clear();
			if (t.getStatus() == 200) {
				// Set after every successful add, delete or changed remark.
				Config.DeviceOrRewardFlag = true;
				ToastUtil.toasts(EditProjDevActivity.this, R.string.submit_success);
				// Refetches rather than appending locally, so the grid shows the server's list,
				// new images included.
				getProjectDevice();
			} else {
				ToastUtil.toasts(EditProjDevActivity.this, t.getMessage());
			}

		}

		@Override
		public void onFailure(Exception ex) {

		}

		@Override
		public void onCancelled() {

		}
	};
	/** 删除设备图片 */
	RquestCallBackListenerAdapter<String> delImgListener = new RquestCallBackListenerAdapter<String>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(ResPonse<String> t) {
			if (t.getStatus() == 200) {
				Config.DeviceOrRewardFlag = true;
				ToastUtil.toasts(EditProjDevActivity.this, "删除成功");
				getProjectDevice();

			} else {
				ToastUtil.toasts(EditProjDevActivity.this, t.getMessage());
			}

		}

		@Override
		public void onFailure(Exception ex) {

		}

		@Override
		public void onCancelled() {

		}
	};
	/** 获取设备或奖励 */
	RquestCallBackListenerAdapter<EquDTO> contractorListener = new RquestCallBackListenerAdapter<EquDTO>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(ResPonse<EquDTO> t) {
			if (t.getStatus() == 200) {
				EquDTO equDTO = t.getResponse();
				if (equDTO != null) {
					imgList = equDTO.getImgs();
					// Builds a new adapter instead of notifying the old one, because imgList now
					// points to a new list.
					gridAdapter = new EditDevGridAdapter(EditProjDevActivity.this, imgList, addOnClickListener,
							scOnClickListener,viewOnClickListener);
 
					noScrollgridview.setAdapter(gridAdapter);
				}
			} else {
				ToastUtil.toasts(EditProjDevActivity.this, t.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {

		}

		@Override
		public void onCancelled() {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_prodev);
		start();
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		super.initData();
		goApprove.setVisibility(View.VISIBLE);
		goApprove.setText("完成");
		token = LorlatixApplication.token;
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(EditProjDevActivity.this, netEnginClient);
		mItems = getResources().getStringArray(R.array.selpicname);
		Res.init(EditProjDevActivity.this);
		Bundle bundle = getIntent().getExtras();
		beforeRemark = bundle.getString("remark");
		// Normalised to an empty string so the equals check in editFinish works when no remark was
		// passed.
		if (beforeRemark == null) {
			beforeRemark = "";
		}
		id = bundle.getString("id");
		contractorId = bundle.getString("contractorId");
		type = bundle.getString("type");
		et_dev_info.setText(beforeRemark);
		imgList = bundle.getStringArrayList("imgs");
		// Only "1" selects the equipment titles; any other value, including null, shows the reward
		// titles.
		if ("1".equals(type)) {
			tv_back_title.setText(getResources().getString(R.string.self_pro_dev));
			tv_descrip2.setText(getResources().getString(R.string.dev_info));
		} else {
			tv_back_title.setText(getResources().getString(R.string.reward));
			tv_descrip2.setText(getResources().getString(R.string.reward_info));
		}

		gridAdapter = new EditDevGridAdapter(EditProjDevActivity.this, imgList, addOnClickListener,
				scOnClickListener,viewOnClickListener);
 
		noScrollgridview.setAdapter(gridAdapter);

	}
	@OnClick(R.id.iv_back)
	private void goBack(View view) {
		finish();
	}

	@OnClick(R.id.goApprove)
	private void editFinish(View view) {
		Type netType = new TypeToken<ResPonse<String>>() {
		}.getType();
		String remark = et_dev_info.getText().toString();
		
		// The flag is raised only when the text differs from the remark the screen opened with,
		// but the request is sent either way.
		if(!beforeRemark.equals(remark)){
			Config.DeviceOrRewardFlag=true;
		}
		netEnginClient.modifyContractorEquipmentRemark(token, remark, type,
				new LorlatixRequestCallBack<String>(uploadRemarkListener, netType));
	}


	// 拍照获取图片
	private static final int TAKE_PICTURE = 1;

	private void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				// The millisecond timestamp serves as the saved file name and the image path.
				// Without an output URI, the camera returns a reduced bitmap in the "data" extra.
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				FileUtils.saveBitmap(bm, fileName);

				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				takePhoto.setImagePath(fileName);
				takePhoto.setPaizhao(true);
				Bimp.tempSelectBitmap.add(takePhoto);
				askUpload();

			}
			break;
		}
	}

	@Override
	protected void onRestart() {
		// The selection can be empty if the user left ImageFile without choosing anything; no
		// prompt is shown then.
		if (takePhotoByGalley) {
			if (Bimp.tempSelectBitmap.size() > 0) {
				askUpload();
			}

			takePhotoByGalley = false;
		}
		super.onRestart();
	}

	private void askUpload() {
		MyDialog.showAlertView(EditProjDevActivity.this, 0, "是否要上传？", null, "取消", new String[] {
				"确认" }, new MyDialog.OnAlertViewClickListener() {
					
					@SuppressLint("ShowToast")
					@Override
					public void confirm(String text) {
						// Cancel leaves the selection as it is until the next add clears it.
						new MyThead().start();
					}
					
					@SuppressLint("ShowToast")
					@Override
					public void cancel() {
					
					}
				});
	}

	private class MyThead extends Thread {
		// 在主线程复制所选图片，压缩时主线程可能清空所选
		private final ArrayList<ImageItem> ims = new ArrayList<ImageItem>(Bimp.tempSelectBitmap);

		@Override
		public void run() {
			// Assigned from the worker thread and read by addProjectDev on the main thread once
			// the handler message arrives.
			photos = new ArrayList<PhotoDTO>();
			for (int i = 0; i < ims.size(); i++) {
				String fileName = ToolFor9Ge.getFileName(ims.get(i).getImagePath());
				String fileContent = ToolFor9Ge.compressImage(ims.get(i).getBitmap());
				PhotoDTO photo = new PhotoDTO(fileName, fileContent);
				photos.add(photo);
			}
			Message msg = handler.obtainMessage();
			handler.sendMessage(msg);

			// No Runnable was given to this thread, so this call does nothing further.
			super.run();
		}
	}

	/** 添加设备图片 */
	private void addProjectDev() {
		// Builds one JSON object from file name to compressed content. For example, photos a.jpg
		// and b.jpg give {"a.jpg":"c1","b.jpg":"c2"}, and an empty list sends an empty string.
		// Names and contents are inserted verbatim between quotes, and duplicate names produce
		// duplicate keys.
		StringBuffer imgsJson = new StringBuffer();
		// 遍历获取照片
		if (photos.size() != 0) {
			imgsJson.append("{");
			for (int i = 0; i < photos.size(); i++) {
				if (i == (photos.size() - 1)) {
					imgsJson.append("\"" + photos.get(i).getFileName() + "\"" + ":" + "\"" + photos.get(i).getFileContent() + "\"");
				} else {
					imgsJson.append("\"" + photos.get(i).getFileName() + "\"" + ":" + "\"" + photos.get(i).getFileContent() + "\"" + ",");
				}
			}
			imgsJson.append("}");
		}



		Type netType = new TypeToken<ResPonse<String>>() {
		}.getType();

		netEnginClient.addEquipOrRewardImg(token, type, imgsJson.toString(),
				new LorlatixRequestCallBack<String>(uploadImgListener, netType));

	}

	/** 删除设备图片 */
	private void delProjectDev(String url) {

		Type netType = new TypeToken<ResPonse<String>>() {
		}.getType();
		// Sends the image url together with the entry id from the intent.
		netEnginClient.deleteEquipOrRewardImg(token, type,url, id,
				new LorlatixRequestCallBack<String>(delImgListener, netType));

	}

	/** 获取设备或奖励 */
	private void getProjectDevice() {

		Type netType = new TypeToken<ResPonse<EquDTO>>() {
		}.getType();
		// Looks the list up by contractor and type, not by entry id.
		netEnginClient.contractorEquipmentOrReward(token, contractorId, type,
				new LorlatixRequestCallBack<EquDTO>(contractorListener, netType));

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
}
