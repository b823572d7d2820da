/*
 * Shows a QR code with a name and optional avatar, for either a person or a group, chosen by the
 * intent extras. "flag" true selects a person, and "ifUserInfo" then picks which serializable user
 * type to read. Otherwise a group is read from "groupInfo". Whichever text is chosen goes through
 * convert, which draws the code into iv_ewm.
 */
package com.lorlatix.buildworker.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.AppUserDTO;
import com.lorlatix.smoke.dto.GroupInfoDTO;
import com.lorlatix.smoke.dto.UserInfoDTO;
import com.lorlatix.smoke.utils.DownLoadImageView;
import com.lorlatix.smoke.utils.EncodingHandler;

/**
 *群二维码界面
 */
public class GroupQrCodeActivity extends BaseActivityAdapter implements
		View.OnClickListener {
	@ViewInject(R.id.iv_ewm)
	private ImageView iv_ewm;
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.tv_qm)
	private TextView tv_qm;
	@ViewInject(R.id.iv_head_img)
	private ImageView iv_head_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_group_qr_code);
		super.onCreate(savedInstanceState);
		start();
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		// With no extras, the title, name and code keep their layout defaults.
		if (bundle != null) {
			boolean flag = bundle.getBoolean("flag", false);
			if (flag) {
				tv_back_title.setText("二维码");
				//个人二维码
				 boolean isUserInfo = bundle.getBoolean("ifUserInfo", false);
				 if(isUserInfo){
					UserInfoDTO userInfo = (UserInfoDTO) getIntent().getExtras().getSerializable("userInfo");
					String headImg = userInfo.getHeadImg();
					// The avatar loads only for a non-null URL. Otherwise the layout image stays.
					if(headImg!=null){
						DownLoadImageView.showImageView(this, iv_head_img, headImg);
					}
					String name = userInfo.getNickname();
					tv_qm.setText(name);
					convert(userInfo.getQrCode());
				 }else{
					AppUserDTO userInfo = (AppUserDTO) getIntent().getExtras().getSerializable("userInfo");
					String headImg = userInfo.getHeadImg();
					if(headImg!=null){
						DownLoadImageView.showImageView(this, iv_head_img, headImg);
					}
					String name = userInfo.getRemarkname();
					// The remark name wins, and only a null one falls back to the nickname. An
					// empty remark name is still shown.
					if(name==null){
						name = userInfo.getNickname();
					}
					tv_qm.setText(name);
					convert(userInfo.getQcodeUrl());
				 }
			} else {
				tv_back_title.setText("群二维码");
				GroupInfoDTO groupInfo = (GroupInfoDTO) getIntent().getExtras()
						.getSerializable("groupInfo");
				String name = groupInfo.getName();
				// An empty group name leaves the layout's text unchanged.
				if (!TextUtils.isEmpty(name)) {
					tv_qm.setText(name);
				}
				convert(groupInfo.getQcodeUrl());
			}
		}
	}

	@Override
	public void setListener() {
		ll_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Null or whitespace-only text (for example " ", which trims to length 0) shows a toast and
	 * leaves the image as it was. Otherwise the text is encoded with size argument 350. A
	 * WriterException leaves the bitmap null, so setImageBitmap clears the image.
	 */
	private void convert(String qcodUrl) {
		if (qcodUrl == null || qcodUrl.trim().length() <= 0) {
			Toast.makeText(GroupQrCodeActivity.this,
					"Text can not be empty", Toast.LENGTH_SHORT).show();
			return;
		}
		Bitmap qrCodeBitmap = null;
		try {
			qrCodeBitmap = EncodingHandler.createQRCode(qcodUrl, 350);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		iv_ewm.setImageBitmap(qrCodeBitmap);
	}
}
