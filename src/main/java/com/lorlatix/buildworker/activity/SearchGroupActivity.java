/*
 * Lets the user search for a group by name and, on a hit, opens AddGroupActivity with the matching
 * groups. A click on the search button checks the text field, findGroup sends the name with the
 * saved login token, and findGroupListener turns the reply into a loading dialog, a toast or the
 * next screen. The listener uses dialogUtil, which initData creates, so a search can only start
 * after initData has run.
 */
package com.lorlatix.buildworker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.GroupDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.utils.ToastUtil;
import com.lorlatix.smoke.widget.ClearEditText;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class SearchGroupActivity extends BaseActivityAdapter implements View.OnClickListener {
	private LorlaTixNetEnginClient netEnginClient;
	@ViewInject(R.id.et_group_name)
	private ClearEditText et_group_name;
	@ViewInject(R.id.ib_ss)
	private ImageButton ib_ss;
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	private DialogUtil dialogUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate and start(), so any view lookup they trigger can
		// find these views.
		setContentView(R.layout.activity_add_new_group);
		super.onCreate(savedInstanceState);
		start();

	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		// Reads tv_back_title, which only ViewUtils.inject assigns, so this must run after
		// findViewById().
		tv_back_title.setText("群搜索");
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(this, netEnginClient);
	}

	@Override
	public void setListener() {
		ll_back.setOnClickListener(this);
		ib_ss.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
			
		case R.id.ib_ss:
			String groupName = et_group_name.getText().toString();
			// Empty text shows a toast and sends nothing; text of only spaces is not empty here
			// and is sent as typed.
			if(TextUtils.isEmpty(groupName)){
				ToastUtil.toasts(this, "输入不能为空");
			}else{
				findGroup(groupName);
			}
			
			break;
			
		default:
			break;
		}
	}
	private void findGroup(String groupName) {
		// The anonymous TypeToken subclass keeps the full generic type ResPonse<List<GroupDTO>> at
		// runtime, which Gson needs to build the nested list despite erasure.
		Type type = new TypeToken<ResPonse<List<GroupDTO>>>() {
		}.getType();
		netEnginClient.findGroup(PreferenceHelper.getLoginDTO(this).getToken(), groupName,new LorlatixRequestCallBack<List<GroupDTO>>(findGroupListener, type));
	}
	/**
	 * Field initialized at construction, before initData, so its callbacks must not fire until
	 * dialogUtil exists.
	 */
	RquestCallBackListenerAdapter<List<GroupDTO>> findGroupListener = new RquestCallBackListenerAdapter<List<GroupDTO>>() {
		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading), true);
		}
		@Override
		public void onSuccess(ResPonse<List<GroupDTO>> t) {
			dialogUtil.dismissDialog();
			// Only status 200 counts as success; any other status shows the server's message. A
			// null list means no match, while an empty but non-null list still opens
			// AddGroupActivity.
			if (t.getStatus()==200) {
				List<GroupDTO> response = t.getResponse();
				if(response==null){
					ToastUtil.toasts(SearchGroupActivity.this, "搜索群不存在");
				}else{
					openAddGroup(response);
				}
			} else {
				ToastUtil.toasts(SearchGroupActivity.this, t.getMessage());
			}
		}
		@Override
		public void onFailure(Exception ex) {
			// Like onSuccess and onCancelled, closes the dialog opened in onStart before reporting
			// the failure.
			dialogUtil.dismissDialog();
			ToastUtil.toasts(SearchGroupActivity.this, R.string.please_check_your_network_is_normal);
		}
		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};
	private void openAddGroup(List<GroupDTO> response) {
		Intent intent= new Intent(this, AddGroupActivity.class);
		Bundle bundle = new Bundle();
		// The cast relies on the parsed list's runtime class being Serializable; the list travels
		// under the key "groups".
		bundle.putSerializable("groups", (Serializable) response);
		intent.putExtras(bundle);
		startActivity(intent);
		
	}

}
