/*
 * Shows a contractor's own equipment when the type extra is "1", or its rewards for any other
 * value, as remark text and an image grid fetched from the server. The intent must carry extras
 * with contractorId and type, since initData reads them without a null check. When the reply marks
 * the entry editable, an edit button appears. On the first load only, an editable entry with no
 * images opens the edit screen at once. onRestart clears isFirst and fetches again, so changes
 * made in the edit screen show on return without reopening it automatically.
 */
package com.lorlatix.buildworker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.adapter.DevGridAdapter;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.EquDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @des 项目自有设备、项目奖励
 * 
 */
public class ProjectDeviceActivity extends BaseActivityAdapter {

	@ViewInject(R.id.iv_back)
	private ImageView iv_back;

	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	
	@ViewInject(R.id.tv_descrip)
	private TextView tv_descrip;
	
	@ViewInject(R.id.tv_dev_info)
	private TextView tv_dev_info;
	
	@ViewInject(R.id.noScrollgridview)
	private GridView noScrollgridview;
	
	@ViewInject(R.id.goApprove)
	private TextView goApprove;
	
	private LorlaTixNetEnginClient netEnginClient;
	private DialogUtil dialogUtil;
	private String contractorId;
	private String type;
	/**
	 * True only for the load started by initData; onRestart sets it false so the automatic jump to
	 * editing happens once.
	 */
	private boolean isFirst = true;
	private String remark;
	private String token;
	/**
	 * Server id of the entry, kept as text so it can be passed to the edit screen.
	 */
	private String id;
	private List<String> imgList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_dev);
		start();
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		super.initData();
		contractorId = getIntent().getExtras().getString("contractorId");
		type = getIntent().getExtras().getString("type");
		
		// Any value other than "1", including a missing extra, shows the reward titles.
		if ("1".equals(type)) {
			tv_back_title.setText(getResources().getString(R.string.self_pro_dev));
			tv_descrip.setText(getResources().getString(R.string.dev_info));
		} else {
			tv_back_title.setText(getResources().getString(R.string.reward));
			tv_descrip.setText(getResources().getString(R.string.reward_info));
		}
		token = LorlatixApplication.token;
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(this, netEnginClient);
		
		isFirst = true;
		getProjectDevice();
	}
	/**
	 * 获取数据
	 */
	private void getProjectDevice() {
		Type replyType = new TypeToken<ResPonse<EquDTO>>(){}.getType();
		netEnginClient.contractorEquipmentOrReward(token, contractorId, type, new LorlatixRequestCallBack<EquDTO>(contractorListener, replyType));
	}
	
	RquestCallBackListenerAdapter<EquDTO> contractorListener = new RquestCallBackListenerAdapter<EquDTO>() {
		
		@Override
		public void onStart() {
			
		}

		@Override
		public void onSuccess(ResPonse<EquDTO> response) {
			if (response.getStatus() == 200) {
				EquDTO dto = response.getResponse();
				if (dto!=null) {
					remark = dto.getRemark();
					tv_dev_info.setText(remark);
					imgList = dto.getImgs();
					
					String canEdit = dto.getCanEdit();
					 id = dto.getId() + "";
					 if ("1".equals(canEdit)) {
						goApprove.setVisibility(View.VISIBLE);
						 goApprove.setText("编辑");
						 
						 // On the first load, an editable entry with a null or empty image list
						 // goes straight to editing with an empty image list. The return skips
						 // building the grid.
						 if (isFirst && (imgList == null || imgList.size() == 0)) {
							 Intent intent = new Intent(ProjectDeviceActivity.this, EditProjDevActivity.class);
							 Bundle bundle = new Bundle();
							 bundle.putString("remark", remark);
							 ArrayList<String> imgs = new ArrayList<String>();
							 bundle.putStringArrayList("imgs", imgs);
							 bundle.putString("type", type);
							 bundle.putString("id", id);
							 bundle.putString("contractorId", contractorId);
							 intent.putExtras(bundle);
							 startActivity(intent);
							return;
						}
					}
					// A new adapter is set on every successful load, so a refetch from onRestart
					// replaces the old grid contents.
					DevGridAdapter adapter = new DevGridAdapter(ProjectDeviceActivity.this, imgList);
					noScrollgridview.setAdapter(adapter);
				}
			} else {
				ToastUtil.toasts(ProjectDeviceActivity.this, response.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			ToastUtil.toasts(ProjectDeviceActivity.this, R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onCancelled() {
			
		}
	};

	@OnClick(R.id.goApprove)
	private void goEdit(View v) {
		Intent intent = new Intent(this, EditProjDevActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("remark", remark);
		// The images are copied into an ArrayList because the Bundle only takes that type; a null
		// list becomes an empty one.
		ArrayList<String> imgs = new ArrayList<String>();
		if (imgList!=null) {
			for (int i = 0; i < imgList.size(); i++) {
				imgs.add(imgList.get(i));
			}
		}
		bundle.putStringArrayList("imgs", imgs);
		bundle.putString("type", type);
		bundle.putString("id", id);
		bundle.putString("contractorId", contractorId);
		intent.putExtras(bundle);
		ProjectDeviceActivity.this.startActivity(intent);
	}
	
	@Override
	protected void onRestart() {
		// Set before the refetch so that returning from the edit screen with still no images does
		// not open it again.
		isFirst = false;
		getProjectDevice();
		super.onRestart();
	}
	
	@OnClick(R.id.iv_back)
	private void goBack(View v) {
		finish();
	}
}
