/*
 * Lets the user search for a person by keyword and, on a hit, opens AddFriendActivity with the
 * matching users; a second row opens SearchGroupActivity for group search. Clicks are routed
 * through onClick, findUser sends the keyword with the saved login token, and findUserListener
 * maps the reply to a loading dialog, a toast or the next screen. The listener calls dialogUtil,
 * created in initData, so no search may start before initData has run.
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
import com.lorlatix.smoke.dto.FriendsDTO;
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

public class SearchNewActivity extends BaseActivityAdapter implements View.OnClickListener {
	private LorlaTixNetEnginClient netEnginClient;
	@ViewInject(R.id.et_number)
	private ClearEditText et_number;
	@ViewInject(R.id.ib_ss)
	private ImageButton ib_ss;
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.ll_sq)
	private LinearLayout ll_sq;
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	private DialogUtil dialogUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout comes before super.onCreate and start(), so any injection they trigger finds
		// these views.
		setContentView(R.layout.activity_search_new);
		super.onCreate(savedInstanceState);
		start();

	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		// Uses tv_back_title, which only ViewUtils.inject assigns, so findViewById() must have run
		// first.
		tv_back_title.setText("新朋友");
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(this, netEnginClient);
	}

	@Override
	public void setListener() {
		ll_back.setOnClickListener(this);
		ll_sq.setOnClickListener(this);
		ib_ss.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.ll_sq:
			// Opens group search without finishing this screen, so going back returns here.
			addNewGroup();
			break;
			
		case R.id.ib_ss:
			String findStr =et_number.getText().toString();
			// Empty input only shows a toast; a keyword of spaces is not empty and goes to the
			// server unchanged.
			if (TextUtils.isEmpty(findStr)) {
				ToastUtil.toasts(this, "输入不能为空");
			}else{
				findUser(findStr);
			}
			break;
		default:
			break;
		}
	}
	private void addNewGroup() {
		Intent intent= new Intent(this, SearchGroupActivity.class);
		startActivity(intent);
	}
	
	private void findUser(String keyword){
		// Subclassing TypeToken keeps ResPonse<List<FriendsDTO>> at runtime so Gson can build the
		// nested list despite generic erasure.
		Type type = new TypeToken<ResPonse<List<FriendsDTO>>>() {
		}.getType();
		netEnginClient.findUser(PreferenceHelper.getLoginDTO(this).getToken(), keyword,new LorlatixRequestCallBack<List<FriendsDTO>>(findUserListener, type));
	}
	
	
	/**
	 * Built with the activity instance, before initData, so it depends on dialogUtil being set
	 * before any request starts.
	 */
	RquestCallBackListenerAdapter<List<FriendsDTO>> findUserListener = new RquestCallBackListenerAdapter<List<FriendsDTO>>() {
		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading), true);
		}
		@Override
		public void onSuccess(ResPonse<List<FriendsDTO>> t) {
			dialogUtil.dismissDialog();
			// Status 200 with a null list reports that the user does not exist; any non-null list,
			// even an empty one, opens AddFriendActivity. Other statuses show the server's
			// message.
			if (t.getStatus()==200) {
				List<FriendsDTO> response = t.getResponse();
				if(response==null){
					ToastUtil.toasts(SearchNewActivity.this, "用户不存在");
				}else{
					openAddFriend(response);
				}
			} else {
				ToastUtil.toasts(SearchNewActivity.this, t.getMessage());
			}
		}
		@Override
		public void onFailure(Exception ex) {
			// Closes the dialog from onStart before asking the user to check the network.
			dialogUtil.dismissDialog();
			ToastUtil.toasts(SearchNewActivity.this, R.string.please_check_your_network_is_normal);
		}
		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};

	private void openAddFriend(List<FriendsDTO> response) {
		Intent intent= new Intent(SearchNewActivity.this, AddFriendActivity.class);
		Bundle bundle = new Bundle();
		// The cast depends on the list's runtime class being Serializable; AddFriendActivity
		// receives it under the key "friends".
		bundle.putSerializable("friends", (Serializable) response);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	

}
