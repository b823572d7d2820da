/*
 * Company certification screen: it first fetches the stored certification for the saved token and
 * fills the form from it. While the fetched status is 0, the fields stay editable and tapping an
 * image slot opens a camera/gallery chooser; any other status fills the fields and images from the
 * server and opens a single-photo viewer on tap. A chosen picture flows from onActivityResult
 * through loadPicture into the upload field picked by photoSlot, and submit checks all five values
 * before goSubmit sends them. Both a successful fetch and a successful submit post an AutEvent.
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
import com.lorlatix.smoke.dto.ComAuDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.photo.util.Bimp;
import com.lorlatix.smoke.photo.util.Res;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.ImageCallBack;
import com.lorlatix.smoke.utils.ImagesUtils;
import com.lorlatix.smoke.utils.MyDialog;
import com.lorlatix.smoke.utils.PathUtil;
import com.lorlatix.smoke.utils.PicturSelectUtils;
import com.lorlatix.smoke.utils.ToastUtil;
import com.lorlatix.smoke.utils.ToolFor9Ge;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 类描述："企业认证"界面
 */
public class CompanyAutActivity extends BaseActivityAdapter {
	@ViewInject(R.id.organization)
	private ImageView organization;
	@ViewInject(R.id.reg_certif)
	private ImageView reg_certif;
	@ViewInject(R.id.license)
	private ImageView license;
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	@ViewInject(R.id.goApprove)
	private TextView goApprove;
	@ViewInject(R.id.wc)
	private TextView wc;
	@ViewInject(R.id.idCard)
	private EditText companyCard;
	@ViewInject(R.id.userName)
	private EditText companyName;

	private LorlaTixNetEnginClient netEnginClient;
	/** 图库标识 **/
	private static final int TAKE_PICTURE = 1;
	private String[] mItems;
	private String picturePath;
	/**
	 * Selects the image slot that the next picture fills: 1 is license, 2 is reg_certif, 3 is
	 * organization. The click handler sets it before opening the chooser.
	 */
	private int photoSlot = 0;
	private long userId;
	private String token;
	private String compName;
	private String compCard;
	/**
	 * Upload values for the three images, filled by loadPicture or onRestart; submit refuses to
	 * send while any of them is empty.
	 */
	private String regPhotoStr;
	private String licPhotoStr;
	private String orgPhotoStr;
	/**
	 * Image locations from the fetched record, used both to display the images and as the "path"
	 * extra for the viewer when status is not 0.
	 */
	private String cerPath;
	private String licensePath;
	private String orgPath;
	private DialogUtil dialogUtil;
	/**
	 * Stays 0 until a fetched record sets it, so before the fetch finishes, image taps open the
	 * chooser.
	 */
	private int status;
	/**
	 * onRestart only reads the temporary bitmap list while this is true, and clears it once a
	 * bitmap has been applied.
	 */
	private boolean takePhotoByGalley = false;
	File mFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise);
		start();
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		super.initData();
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(this, netEnginClient);
		mItems = getResources().getStringArray(R.array.selpicname);
		Res.init(this);
		// Token and user id are copied once here and reused for both the fetch and the submit.
		userId = LorlatixApplication.userId;
		token = LorlatixApplication.token;
		tv_back_title.setText(R.string.company_aut);
		goApprove.setVisibility(View.VISIBLE);
		goApprove.setText(R.string.go_personaut);
		getCompanyAuth();
	}


	@OnClick({ R.id.iv_back, R.id.wc, R.id.reg_certif, R.id.license,R.id.organization, R.id.goApprove, })
	private void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.reg_certif:
			// Only status 0 allows picking a new image; any other status opens the stored image
			// for viewing.
			if(status ==0){
				photoSlot = 2;
				openGallery();
			}else{
				 intent = new Intent(this, ViewSinglePhotoActivity.class);
				intent.putExtra("path", cerPath);
				startActivity(intent);
			}
			break;
		case R.id.license:
			if(status ==0){
				photoSlot = 1;
				openGallery();
			}else{
				 intent = new Intent(this, ViewSinglePhotoActivity.class);
				intent.putExtra("path", licensePath);
				startActivity(intent);
			}
			break;
		case R.id.organization:
			if(status ==0){
				photoSlot = 3;
				openGallery();
			}else{
				 intent = new Intent(this, ViewSinglePhotoActivity.class);
				intent.putExtra("path", orgPath);
				startActivity(intent);
			}
			break;
       case R.id.wc:
    	   submit();
			break;
			// 进入个人认证界面
		case R.id.goApprove:
			// The personal screen is started and this one finished, so Back does not return here.
			intent = new Intent(this, PersonalAutActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 回调
	 */
	RquestCallBackListenerAdapter<ComAuDTO> getComAuListener = new RquestCallBackListenerAdapter<ComAuDTO>() {

		@Override
		public void onStart() {
			// Every other callback of this listener dismisses this dialog, so it never stays open.
			dialogUtil.showDialog(getResources().getString(R.string.loading), true);
		}

		@Override
		public void onSuccess(ResPonse<ComAuDTO> t) {
			dialogUtil.dismissDialog();
			if (t.getStatus() == 200) {
				// A 200 reply with no body leaves the form untouched and editable.
				if (t.getResponse() != null) {
					showComAuInfo(t.getResponse());
				}
			} else {
				ToastUtil.toasts(CompanyAutActivity.this, t.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(CompanyAutActivity.this, R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};
	/**
	 * 回调
	 */
	RquestCallBackListenerAdapter<String> compAutListener = new RquestCallBackListenerAdapter<String>() {

		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading), true);
		}

		@Override
		public void onSuccess(ResPonse<String> t) {
			dialogUtil.dismissDialog();
			// The temporary bitmap list is cleared whether or not the server accepted the submit.
			Bimp.tempSelectBitmap.clear();
			if (t.getStatus() == 200) {
				// The event goes out before finish so subscribers can refresh while this screen
				// closes.
				EventBus.getDefault().post(new AutEvent());
				ToastUtil.toasts(CompanyAutActivity.this, R.string.submit_success);
				finish();
			} else {
				ToastUtil.toasts(CompanyAutActivity.this, t.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(CompanyAutActivity.this, R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};

	/*** 获取企业认证信息 */
	private void getCompanyAuth() {
		Type type = new TypeToken<ResPonse<ComAuDTO>>() {
		}.getType();
		netEnginClient.getCompanyAuth(token, new LorlatixRequestCallBack<>(
				getComAuListener, type));
	}

	/** 展示认证信息 */
	private void showComAuInfo(ComAuDTO dto) {
		String name = dto.getFullName();
		String code = dto.getLicenseCode();
		licensePath = dto.getBusinessLicense();
		cerPath = dto.getTaxCert();
		orgPath = dto.getOrgCert();
		status = dto.getStatus();
		// Fields are disabled first and re-enabled only for status 0, so every nonzero status
		// leaves them read-only.
		companyName.setEnabled(false);
		companyCard.setEnabled(false);
		// Posted on every successful load, before the status is checked.
		EventBus.getDefault().post(new AutEvent());
		if (status == 0) {
			companyName.setEnabled(true);
			companyCard.setEnabled(true);
		} else {
			// Status 1 shows the wc_4 style with "已认证"; any other nonzero value shows wc_3 with
			// "认证中".
			if(status ==1){
				wc.setBackgroundResource(R.drawable.wc_4);
				wc.setText("已认证");
			}else{
				wc.setBackgroundResource(R.drawable.wc_3);
				wc.setText("认证中");
			}
			companyName.setText(name);
			companyCard.setText(code);
			ImageLoader.getInstance().displayImage(licensePath, license);
			ImageLoader.getInstance().displayImage(cerPath, reg_certif);
			ImageLoader.getInstance().displayImage(orgPath, organization);
		}

	}
	
	/**提交认证信息 */
	private void	submit(){
		 // The trimmed values are kept in fields because goSubmit reads them, so goSubmit relies
		 // on submit running first.
		 compName = companyName.getText().toString().trim();
		 compCard= companyCard.getText().toString().trim();
		// Checks run in order and only the first failure is shown; for example, a filled name with
		// an empty license code shows only the enter_business_license toast.
		if (TextUtils.isEmpty(compName)) {
			ToastUtil.toasts(CompanyAutActivity.this, R.string.enter_companyName);
		} else if (TextUtils.isEmpty(compCard)) {
			ToastUtil.toasts(CompanyAutActivity.this, R.string.enter_business_license);
		}else if(TextUtils.isEmpty(regPhotoStr)){
			ToastUtil.toasts(CompanyAutActivity.this, R.string.enter_reg);
		}else if(TextUtils.isEmpty(licPhotoStr)){
			ToastUtil.toasts(CompanyAutActivity.this, R.string.enter_license);
		}else if(TextUtils.isEmpty(orgPhotoStr)){
			ToastUtil.toasts(CompanyAutActivity.this, R.string.enter_organization);
		}else{
			goSubmit();
		}
	}
	
	private void goSubmit(){
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		// The license image comes before the registration image in this call, unlike the order in
		// which submit checks them.
		netEnginClient.goCompAuth(token, userId, compName, compCard, licPhotoStr, regPhotoStr,
				orgPhotoStr,new LorlatixRequestCallBack<>(compAutListener, type));
	}

	/*** 弹出窗口 */
	private void openGallery() {
		MyDialog.ShowDialog(CompanyAutActivity.this, "", mItems, new MyDialog.DialogItemClickListener() {
			@Override
			public void confirm(int which, String fileName) {
				// Item 0 opens the camera and item 1 the gallery; any other index does nothing.
				if (which == 0) {
					photo();
				} else if (which == 1) {// 本地图片
					Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
					innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
					innerIntent.setType("image/*");
					// The gallery uses the same request code as the camera, so onActivityResult
					// tells them apart only by whether a data Uri is returned.
					startActivityForResult(innerIntent, TAKE_PICTURE);
				}
			}
		});
	}

	private void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The output Uri is kept in a static field so onActivityResult can fall back to it when
		// the result carries no data Uri.
		PicturSelectUtils.cropImageUri = PicturSelectUtils.createImagePathUri(this);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, PicturSelectUtils.cropImageUri);// 这样就将文件的存储方式和uri指定到了Camera应用中
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Camera and gallery share one request code. A canceled pick leaves the slot as it was. A
		// result with a data Uri comes from the gallery; otherwise the path comes from the Uri
		// created in photo().
		switch (requestCode) {

		case TAKE_PICTURE:
			if (resultCode != RESULT_OK) {
				break;
			}
			String picturePath;
			if (data != null && data.getData() != null) {
				picturePath = PathUtil.getPath(this, data.getData());
			} else {
				picturePath = PathUtil.getPath(this, PicturSelectUtils.cropImageUri);
			}
			// An unresolved or empty path is dropped, so the slot keeps its previous image.
			if (!TextUtils.isEmpty(picturePath)) {
				loadPicture(picturePath);
			}
			break;
		}
	}

	public void loadPicture(String picturePath) {
		if (!TextUtils.isEmpty(picturePath)) {
			// photoSlot is read when the callback runs, so the slot is whichever one was tapped
			// last. The returned path becomes the upload value for that slot.
			ImagesUtils.getImage(picturePath, new ImageCallBack() {
				@Override
				public void getString(String path, Bitmap bitmap) {
					// A photoSlot of 0 or any value above 3 stores nothing, and the picked image
					// is lost.
					if (photoSlot == 1) {
						license.setImageBitmap(bitmap);
						licPhotoStr = path;
					} else if (photoSlot == 2) {
						reg_certif.setImageBitmap(bitmap);
						regPhotoStr = path;
					}else if(photoSlot ==3){
						organization.setImageBitmap(bitmap);
						orgPhotoStr = path;
					}
				}
			});
		}
	}
	@Override
	protected void onRestart() {
		if (takePhotoByGalley) {
			Bitmap bitmap = null;
			// Only the first bitmap in the temporary selection list is used.
			if (Bimp.tempSelectBitmap.size() > 0) {
				bitmap = Bimp.tempSelectBitmap.get(0).getBitmap();
			}
		// The flag is cleared only when a bitmap was found. Any photoSlot other than 1 or 2 fills
		// the organization slot.
		if(bitmap!=null){
			if (photoSlot == 1) {
				license.setImageBitmap(bitmap);
				// Here the upload value is the compressed-image string from ToolFor9Ge, whereas
				// loadPicture stores a file path.
				licPhotoStr =  ToolFor9Ge.compressImage(bitmap);
			} else if (photoSlot == 2) {
				reg_certif.setImageBitmap(bitmap);
				regPhotoStr =  ToolFor9Ge.compressImage(bitmap);
			} else {
				organization.setImageBitmap(bitmap);
				orgPhotoStr =  ToolFor9Ge.compressImage(bitmap);
			}
			takePhotoByGalley = false;
		}
		}
		super.onRestart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
