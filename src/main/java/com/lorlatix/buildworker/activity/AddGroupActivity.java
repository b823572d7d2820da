/*
 * Shows a list of groups handed over in the launching Intent and lets the user ask to join one of
 * them. Tapping a row's join control opens a confirm dialog, and confirming sends a join request
 * that carries the cached login token. joinGroupListener then drives a loading dialog and a result
 * toast. The network client and dialog helper are created in initData, so the listeners rely on
 * initData having run before any click.
 */
package com.lorlatix.buildworker.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.adapter.AddGroupListAdapter;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.GroupDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.MyDialog;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

public class AddGroupActivity extends BaseActivityAdapter implements View.OnClickListener {
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
    
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    
    @ViewInject(R.id.lv)
    private ListView lv;

    private AddGroupListAdapter groupListAdapter;
    
	private LorlaTixNetEnginClient netEnginClient;
	
	private DialogUtil dialogUtil;
	
	  /**
	   *  加入群监听类
       */
      RquestCallBackListenerAdapter<String> joinGroupListener = new RquestCallBackListenerAdapter<String>() {
    	  
  		@Override
  		public void onStart() {
  			dialogUtil.showDialog(AddGroupActivity.this.getResources().getString(R.string.loading), true);
  		}

  		@Override
  		public void onSuccess(ResPonse<String> response) {
  			dialogUtil.dismissDialog();
  			if (response.getStatus() == 200) {

  				ToastUtil.toasts(AddGroupActivity.this, "已经发送请求");

  			} else {

  				ToastUtil.toasts(AddGroupActivity.this, response.getMessage());

  			}
  		}

  		@Override
  		public void onFailure(Exception ex) {
  			dialogUtil.dismissDialog();
  			ToastUtil.toasts(AddGroupActivity.this, R.string.please_check_your_network_is_normal);
  		}

  		@Override
  		public void onCancelled() {
  			dialogUtil.dismissDialog();
  		}
  	};
  	
  	/**
  	 * Handed to the adapter so that each row's join action arrives here with that row's GroupDTO.
  	 * Only the confirm button calls joinGroup, and the numeric id is turned into a string by
  	 * appending "".
  	 */
  	private AddGroupListAdapter.JoinOnClickListener joinOnClickListener=new AddGroupListAdapter.JoinOnClickListener() {
		
		@Override
		public void onJoinClick(final GroupDTO data) {
			MyDialog.showAlertView(AddGroupActivity.this,0,"", "确定要加入此群？", "取消",
					new String[] { "确认"}, new MyDialog.OnAlertViewClickListener() {
				@Override
				@SuppressLint("ShowToast")
				public void confirm(String result) {
					joinGroup(data.getId()+"");
				}

				@Override
				@SuppressLint("ShowToast")
				public void cancel() {

				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_new);

		super.onCreate(savedInstanceState);
		start();
	}

	@Override
	public void findViewById() {

		ViewUtils.inject(this);
	}
	
	@Override
	public void initData() {
		tv_back_title.setText("新朋友");
		
		netEnginClient = new LorlaTixNetEnginClient();
		
		dialogUtil = new DialogUtil(this, netEnginClient);	
 
		groupListAdapter=new AddGroupListAdapter(this,joinOnClickListener);
		lv.setAdapter(groupListAdapter);
         // The list is filled only when the launcher supplied extras. The "groups" extra must hold
         // a serializable List of GroupDTO. With no extras, refreshData is never called.
         Bundle bundle=this.getIntent().getExtras(); 
        if(bundle!=null){
        	List<GroupDTO> groups= (List<GroupDTO>) bundle.getSerializable("groups");
        	 groupListAdapter.refreshData(groups);
        }
	}

	@Override
	public void setListener() {
		ll_back.setOnClickListener(this);
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			
			}
		});
	}

	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		default:
			break;
		}
	}

    /**
     *加入群
     *@param : groupId
     *@return void
     */
	private void joinGroup(String groupId){
		// The anonymous TypeToken subclass keeps the generic type ResPonse<String> despite
		// erasure, so the callback can parse the reply into it. The token sent is the one from the
		// LoginDTO cached by PreferenceHelper.
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		netEnginClient.joinGroup(PreferenceHelper.getLoginDTO(this).getToken(), groupId, new LorlatixRequestCallBack<String>(joinGroupListener, type));
	}

	
}
