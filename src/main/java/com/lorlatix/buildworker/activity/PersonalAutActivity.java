/*
 * Runs a personal identity-verification form that takes a real name, an ID number and front and
 * back ID photos. initData loads the user's current verification record. Its status decides
 * whether the fields can be edited and whether tapping a photo picks a new image or opens the
 * stored one in a viewer. A picked image reaches the form through onActivityResult or onRestart,
 * and photoType, set just before picking, decides which slot it fills. submit checks the form
 * before goSubmit posts it, and on success an AutEvent is posted and the screen closes.
 */
package com.lorlatix.buildworker.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.AutEvent;
import com.lorlatix.smoke.dto.PerAuDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.photo.util.Bimp;
import com.lorlatix.smoke.photo.util.Res;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.CommonUtils;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.ImagesUtils;
import com.lorlatix.smoke.utils.MyDialog;
import com.lorlatix.smoke.utils.PathUtil;
import com.lorlatix.smoke.utils.PicturSelectUtils;
import com.lorlatix.smoke.utils.ToastUtil;
import com.lorlatix.smoke.utils.ToolFor9Ge;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class PersonalAutActivity extends BaseActivityAdapter {
	/**
	 * The view fields are bound by ViewUtils.inject in findViewById and stay null until that runs.
	 */
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.wc)
	private TextView wc;
	@ViewInject(R.id.posPhoto)
	private ImageView posPhoto;
	@ViewInject(R.id.negPhoto)
	private ImageView negPhoto;
	@ViewInject(R.id.userName)
	private EditText userName;
	@ViewInject(R.id.idCard)
	private EditText idCard;
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	@ViewInject(R.id.goApprove)
	private TextView goApprove;
	
	/**
	 * token and userId are copied from the application in initData and sent with both network
	 * requests.
	 */
	private String token;
	private long userId;
	private LorlaTixNetEnginClient netEnginClient;
	private String[] mItems;
	private DialogUtil dialogUtil;
	private String posOrneg="pos";
	private String realName;
	private String IDCard;//身份证
	private String posPhotoStr;//正面照片
	private String negPhotoStr;//反面照片
	private String picturePath;
	/**
	 * The camera and the document picker share this request code, so onActivityResult tells them
	 * apart only by whether the result intent carries a URI.
	 */
	private static final int TAKE_PICTURE = 1;//拍照或选图的请求码
	/**
	 * "pos" sends the result to the front slot; any other value, null included, sends it to the
	 * back slot.
	 */
	private String photoType;
	/**
	 * These are the image addresses from the server record, shown through ImageLoader and handed
	 * to the viewer once status is not 0.
	 */
	private String postiveImg,backImg;
	/**
	 * This stays 0 until the record arrives, so taps open the picker before the first response.
	 */
	private int status;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_personal);
		start();
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		super.initData();
		// The client must exist before DialogUtil is built with it, and getPersonAuth runs last
		// because it needs both the client and the token.
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(this, netEnginClient);
		// These are the picker dialog's choices; openGallery treats index 0 as the camera and
		// index 1 as the gallery.
		mItems = getResources().getStringArray(R.array.selpicname);
		Res.init(this);
		userId = LorlatixApplication.userId;
		token = LorlatixApplication.token;
		tv_back_title.setText(R.string.personaut);
		goApprove.setVisibility(View.VISIBLE);
		goApprove.setText(R.string.go_companyaut);
		getPersonAuth();
	}
	@OnClick({ R.id.iv_back, R.id.wc, R.id.posPhoto, R.id.negPhoto,
			R.id.goApprove })
	private void OnClick(View v) {
		Intent licenseIntent;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.wc:
			submit();
			break;
		case R.id.posPhoto:
			// Status 0 means unverified, so a tap chooses a new photo; any other status shows the
			// stored server image instead.
			if(status==0) {
				posOrneg="pos";
				photoType="pos";
				openGallery();
			}else{
				licenseIntent = new Intent(PersonalAutActivity.this, ViewSinglePhotoActivity.class);
				licenseIntent.putExtra("path", postiveImg);
				startActivity(licenseIntent);
			}
			break;
		case R.id.negPhoto:
			if(status==0) {
				posOrneg="neg";
				photoType="neg";
				openGallery();
			}else{
				licenseIntent = new Intent(PersonalAutActivity.this,ViewSinglePhotoActivity.class);
				licenseIntent.putExtra("path", backImg);
				startActivity(licenseIntent);
			}
			break;
		case R.id.goApprove:
			Intent intent=new Intent(PersonalAutActivity.this, CompanyAutActivity.class);
			startActivity(intent);
			// Closing after starting the company screen keeps the back button from returning here.
			finish();
			break;
		default:
			break;
		}
	}
	/**个人审核信息*/
	private void getPersonAuth() {
		// The anonymous TypeToken subclass keeps the full generic type at runtime so the reply can
		// be parsed as ResPonse<PerAuDTO>.
		Type type = new TypeToken<ResPonse<PerAuDTO>>() {
		}.getType();
		netEnginClient.getPersonAuth(token, new LorlatixRequestCallBack<PerAuDTO>(
				getPerAuListener, type));
	}
	RquestCallBackListenerAdapter<PerAuDTO> getPerAuListener = new RquestCallBackListenerAdapter<PerAuDTO>() {

		@Override
		public void onSuccess(ResPonse<PerAuDTO> response) {
			dialogUtil.dismissDialog();
			// The shared selection list is emptied each time the record loads, whatever its
			// status.
			Bimp.tempSelectBitmap.clear();
			// Only status 200 with a body updates the form; status 200 with no body leaves the
			// form as it was.
			if (response.getStatus() == 200) {
				if (response.getResponse() != null) {
					showPerAuInfo(response.getResponse());
				} 
				
			} else {
				ToastUtil.toasts(PersonalAutActivity.this,
						response.getMessage());
			}
		}

		@Override
		public void onStart() {
			dialogUtil.showDialog(PersonalAutActivity.this.getResources()
					.getString(R.string.loading), true);
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(PersonalAutActivity.this,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}

	};

	/**
	 * Both fields are disabled first and re-enabled only for status 0, so every other status
	 * leaves them locked and filled from the record. For example, status 2 shows "认证中" on the wc_3
	 * background.
	 */
	private void showPerAuInfo(PerAuDTO perAuDTO) {
		String name=perAuDTO.getRealName();
		String code=perAuDTO.getCode();
		postiveImg=perAuDTO.getPostiveImg();
		backImg=perAuDTO.getBackImg();
		status=perAuDTO.getStatus();//状态：0未认证，1已认证，其他为认证中
		userName.setEnabled(false);
		idCard.setEnabled(false);
		if(status==0) {
			userName.setEnabled(true);
			idCard.setEnabled(true);
		}else{
			//状态：1已认证，其他为认证中
			if(status==1) {
				// A verified record also posts AutEvent, as a successful submission does, so
				// subscribers hear about it.
				EventBus.getDefault().post(new AutEvent());
				wc.setBackgroundResource(R.drawable.wc_4);
				wc.setText("已认证");
			}else{
				wc.setBackgroundResource(R.drawable.wc_3);
				wc.setText("认证中");
			}
			userName.setText(name);
			idCard.setText(code);
			ImageLoader.getInstance().displayImage(postiveImg, posPhoto);
			ImageLoader.getInstance().displayImage(backImg, negPhoto);
		}
	
	}

	/**提交*/
	private void submit() {
		// Checks run in order, and the first one that fails shows its toast and stops. The photo
		// strings are set only by picking on this screen, so images loaded from the server do not
		// satisfy the last two checks.
		realName=userName.getText().toString().trim();
		IDCard=idCard.getText().toString().trim();
		if(TextUtils.isEmpty(realName)) {
			ToastUtil.toasts(this,R.string.enter_name);
		}else if(TextUtils.isEmpty(IDCard)) {
			ToastUtil.toasts(this,R.string.enter_card);
		}else if (!CommonUtils.StringUtils.isIDCard(IDCard)) {
			ToastUtil.toasts(this,R.string.idcard_is_not_legal);
		}else if(TextUtils.isEmpty(posPhotoStr)) {
			ToastUtil.toasts(this,R.string.upload_pos);
		}else if(TextUtils.isEmpty(negPhotoStr)) {
			ToastUtil.toasts(this,R.string.upload_neg);
		}else {
			goSubmit();
		}
	}
	/**提交个人审核*/
	private void goSubmit() {
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		// The response body is typed as a plain String, and only its status and message are read.
		netEnginClient.goPerAuth(token,userId,realName,IDCard,posPhotoStr,negPhotoStr, new LorlatixRequestCallBack<String>(
				perAutListener, type));
	}
	RquestCallBackListenerAdapter<String> perAutListener = new RquestCallBackListenerAdapter<String>() {

		@Override
		public void onSuccess(ResPonse<String> response) {
			dialogUtil.dismissDialog();
			if (response.getStatus() == 200) {
				ToastUtil.toasts(PersonalAutActivity.this,R.string.submit_success);
				// Success posts AutEvent for other screens, then closes this one.
				EventBus.getDefault().post(new AutEvent());
				finish();
			} else {
				ToastUtil.toasts(PersonalAutActivity.this,
						response.getMessage());
			}
		}

		@Override
		public void onStart() {
			dialogUtil.showDialog(PersonalAutActivity.this.getResources()
					.getString(R.string.loading), true);
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(PersonalAutActivity.this,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}

	};

	/*******      选择证件照片           *******/
	private void openGallery() {
		// The dialog title is empty and the items come from mItems.
		MyDialog.ShowDialog(PersonalAutActivity.this, "",
				mItems, new MyDialog.DialogItemClickListener() {
					@Override
					public void confirm(int which, String arg) {
						if (which == 0) {
							photo();
							// The flag is cleared for the camera so onRestart does not apply the
							// shared list after a capture.
							takePhotoByGalley =  false;
						} else if (which == 1) {
							// Clearing the list before the gallery opens means onRestart sees only
							// entries added after this choice.
							Bimp.tempSelectBitmap.clear();
							takePhotoByGalley = true;
							// The picker returns the chosen image as a URI in the result intent's
							// data.
							Intent i = new Intent(Intent.ACTION_GET_CONTENT);
							   i.addCategory(Intent.CATEGORY_OPENABLE);
							   i.setType("image/*");
							   startActivityForResult(i, TAKE_PICTURE);
						}
					}
				});
	}

	/**
	 * 拍照
	 */
	private void photo() {
		// 启动系统拍照Activity
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定拍照结果的输出文件位置
		PicturSelectUtils.cropImageUri = PicturSelectUtils.createImagePathUri(this);
		// With EXTRA_OUTPUT the camera writes to cropImageUri and may return no data, which is why
		// onActivityResult falls back to this URI.
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				PicturSelectUtils.cropImageUri);
		// 启动Activity, 这里采用startActivityForResult方法, 关于结果的处理见下方
		startActivityForResult(imageCaptureIntent, TAKE_PICTURE);
	}
	/**
	 * 返回的数据
	 * @param requestCode 请求码
	 * @param resultCode  结果码
	 * @param data 数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:	//拍照或相册返回的数据
			// A cancelled pick leaves the previous photo and its string unchanged.
			if (resultCode != RESULT_OK) {
				break;
			}
			String picturePath;
			// A picker result carries a URI; otherwise the path comes from the file the camera was
			// told to write.
			if (data != null && data.getData() != null) {
				picturePath = PathUtil.getPath(PersonalAutActivity.this, data.getData());
			} else {
				picturePath = PathUtil.getPath(PersonalAutActivity.this, PicturSelectUtils.cropImageUri);
			}
			if (!TextUtils.isEmpty(picturePath)) {
				
				if (!TextUtils.isEmpty(picturePath)) {
					// If the image cannot be decoded, the slot and its string stay as they were.
					Bitmap takenPhotoBmp = ImagesUtils.getImage(picturePath);
					ImagesUtils.bitmaptoString(takenPhotoBmp);
					if (takenPhotoBmp != null) {
						// The compressed string stored here is what goSubmit sends, and the bitmap
						// shown is the same one.
						if("pos".equals(photoType)) { 
							posPhoto.setImageBitmap(takenPhotoBmp);
							posPhotoStr = ToolFor9Ge.compressImage(takenPhotoBmp); 
						}else { 
							negPhoto.setImageBitmap(takenPhotoBmp); 
							negPhotoStr = ToolFor9Ge.compressImage(takenPhotoBmp); 
							} 
						}
					
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Set only by the gallery choice in openGallery and read once in onRestart.
	 */
	private boolean takePhotoByGalley = false;
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is true only after the gallery option was chosen. The shared selection list was
		// cleared just before that, so any first entry here was added after the choice. The flag
		// is reset first, so a later restart does not apply the same bitmap again.
		if (takePhotoByGalley ) {
			takePhotoByGalley = false;
			if (Bimp.tempSelectBitmap.size() > 0) {
				// Only the first entry is used, even if the list holds more.
				Bitmap bitmap = Bimp.tempSelectBitmap.get(0).getBitmap();
				if (bitmap == null) {
					return;
				}
				if("pos".equals(photoType)) { 
					posPhoto.setImageBitmap(bitmap);
					posPhotoStr = ToolFor9Ge.compressImage(bitmap); 
				}else { 
					negPhoto.setImageBitmap(bitmap); 
					negPhotoStr = ToolFor9Ge.compressImage(bitmap); 
				} 
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// This only delegates to the superclass; no views or state are rebuilt here.
		super.onConfigurationChanged(newConfig);
	}
}
