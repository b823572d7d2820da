/*
 * Reads a QR code from the camera's current frame once the screen is created, asks the server what
 * the code refers to, and opens either a group screen or a person's profile. onCreate decodes
 * CameraManager.getFrame() and sends any text found to getInfoByQrcode with qrcodeListener. A
 * group reply opens GroupMessagingActivity; any other reply stores the scanned id in userId and
 * calls friends(), whose friendsListener compares that id with each friend to set the profile's
 * flag. A missing code, a non-200 status, a network failure or a cancellation each end with
 * finish(), and so do both screen-opening paths.
 */
package com.zxing.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.GroupMessagingActivity;
import com.lorlatix.buildworker.activity.PersonalInformationActivity;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.FriendsDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.utils.ToastUtil;
import com.zxing.android.camera.CameraManager;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫：识别相机画面中的二维码，打开对应的个人信息或群信息
 */
public class CaptureActivity extends BaseActivityAdapter {
	private LorlaTixNetEnginClient netEnginClient;
	private DialogUtil dialogUtil;
	/**
	 * Written by qrcodeListener just before friends() runs and read by friendsListener when the
	 * list arrives, so the two requests must run in that order.
	 */
	private String userId;// 扫到的用户

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(this, netEnginClient);
		// Decoding runs once, on whatever frame CameraManager holds at creation; a null frame and
		// a frame without a readable code both give null here.
		String qrCode = decode(CameraManager.getFrame());
		if (qrCode == null) {
			ToastUtil.toasts(this, "未发现二维码");
			finish();
		} else {
			// The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
			// reply into ResPonse<Map<String,String>> despite erasure.
			Type type = new TypeToken<ResPonse<Map<String, String>>>() {
			}.getType();
			netEnginClient.getInfoByQrcode(qrCode,
					new LorlatixRequestCallBack<Map<String, String>>(qrcodeListener, type));
		}
	}

	/**
	 * 画面中二维码的内容，没有画面或没有二维码为null
	 */
	private String decode(Bitmap frame) {
		if (frame == null) {
			return null;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		// A stride equal to the width packs the rows one after another, e.g. a 640x480 frame fills
		// 307200 ARGB ints, the layout RGBLuminanceSource reads.
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		// HybridBinarizer turns luminance into black and white by local thresholds, and
		// QRCodeReader then looks only for QR codes, not other barcode formats.
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, pixels)));
		try {
			return new QRCodeReader().decode(bitmap).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	RquestCallBackListenerAdapter<Map<String, String>> qrcodeListener = new RquestCallBackListenerAdapter<Map<String, String>>() {

		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading), true);
		}

		@Override
		public void onSuccess(ResPonse<Map<String, String>> response) {
			dialogUtil.dismissDialog();
			// Only status 200 is success; any other status shows the server's message and closes
			// the screen.
			if (response.getStatus() == 200) {
				Map<String, String> info = response.getResponse();
				// Calling equals on the literal keeps a missing type from throwing; any other
				// type, or none, is treated as a user id.
				if ("group".equals(info.get("type"))) {
					Intent intent = new Intent(CaptureActivity.this, GroupMessagingActivity.class);
					intent.putExtra("groupId", info.get("id"));
					intent.putExtra("tag", true);
					startActivity(intent);
					finish();
				} else {
					// Kept in a field because friendsListener is itself a field and has no other
					// way to get the scanned id.
					userId = info.get("id");
					friends();
				}
			} else {
				ToastUtil.toasts(CaptureActivity.this, response.getMessage());
				finish();
			}
		}

		@Override
		public void onFailure(Exception e) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(CaptureActivity.this, R.string.please_check_your_network_is_normal);
			finish();
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
			finish();
		}
	};

	/**
	 * 好友列表，用来判断扫到的用户是否已是好友
	 */
	private void friends() {
		Type type = new TypeToken<ResPonse<List<FriendsDTO>>>() {
		}.getType();
		netEnginClient.friends(PreferenceHelper.getLoginDTO(this).getToken(),
				new LorlatixRequestCallBack<List<FriendsDTO>>(friendsListener, type));
	}

	RquestCallBackListenerAdapter<List<FriendsDTO>> friendsListener = new RquestCallBackListenerAdapter<List<FriendsDTO>>() {

		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading), true);
		}

		@Override
		public void onSuccess(ResPonse<List<FriendsDTO>> response) {
			dialogUtil.dismissDialog();
			if (response.getStatus() == 200) {
				boolean isFriend = false;
				// Friend ids are turned into text to compare with the scanned string, e.g. id 1002
				// becomes "1002"; any match sets isFriend.
				for (FriendsDTO friend : response.getResponse()) {
					if ((friend.getUserId() + "").equals(userId)) {
						isFriend = true;
					}
				}
				Intent intent = new Intent(CaptureActivity.this, PersonalInformationActivity.class);
				intent.putExtra("userId", userId);
				// flag is the opposite of isFriend: a scanned user missing from the list gives
				// flag true.
				intent.putExtra("flag", !isFriend);
				startActivity(intent);
			} else {
				ToastUtil.toasts(CaptureActivity.this, response.getMessage());
			}
			// Runs after both branches, so an error status toasts and leaves, while success leaves
			// with the profile screen started.
			finish();
		}

		@Override
		public void onFailure(Exception e) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(CaptureActivity.this, R.string.please_check_your_network_is_normal);
			finish();
		}

		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
			finish();
		}
	};
}
