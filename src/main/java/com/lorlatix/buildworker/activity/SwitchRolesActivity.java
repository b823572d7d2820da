/*
 * Lets the user pick one of three roles (1, 2 or 3) from three tappable rows, and two intent
 * extras read in initData decide what a tap does. In register mode a tap opens a registration page
 * in WebViewActivity, either directly or through a company-or-personal choice dialog. In guest
 * mode the role is stored on the application singleton and SmokeMainActivity opens. Otherwise
 * IsHaveCurrent asks the server whether the user holds the role; on status 200 the role is stored,
 * posted on EventBus as a FirstEvent, and the screen closes. A DialogUtil spinner is shown when
 * the request starts and dismissed by each of its callbacks.
 */
package com.lorlatix.buildworker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.FirstEvent;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

/**
 * 切换角色
 */
public class SwitchRolesActivity extends BaseActivityAdapter{
	/**
	 * These fields are filled by ViewUtils.inject in onCreate, so they stay null until that call.
	 */
	@ViewInject(R.id.iv_back) 
	private ImageView iv_back;
	@ViewInject(R.id.tv_back_title) 
	private TextView  title;
	@ViewInject(R.id.employer) 
	private LinearLayout  employer;
	@ViewInject(R.id.contractor) 
	private LinearLayout  contractor;
	@ViewInject(R.id.workers_manager) 
	private LinearLayout  workers_manager;
	
	private LorlaTixNetEnginClient netEnginClient;
	private Dialog dialog;
	/**
	 * Register mode, where taps lead to registration pages; it is tested before isGuestLogin, so
	 * it wins when both extras are true.
	 */
	private boolean isRegister;
	/**
	 * Guest mode, where taps set the role locally without any server call.
	 */
	private boolean isGuestLogin;
	private DialogUtil dialogUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choicerole);
		// Injection must follow setContentView so the annotated ids can be found in the inflated
		// layout.
		ViewUtils.inject(this);
		start();
	}

	@Override
	public void setListener() {
		super.setListener();
	}

	@Override
	public void initData() {
		title.setText(getResources().getString(R.string.choice));
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(this, netEnginClient); 
		
		Intent intent = getIntent();
		// Both extras default to false, so a launch without them ends in the server-check branch
		// of onClick.
		isRegister = intent.getBooleanExtra("isRegister", false);
		isGuestLogin = intent.getBooleanExtra("isGuestLogin", false);
	}
	
	
	@OnClick({R.id.iv_back,R.id.employer,R.id.contractor,R.id.workers_manager})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.employer:
			// Employer registration first asks company or personal through the dialog, passing
			// type "1".
			if (isRegister) {
				showChoiceDialog("1");
			}else if (isGuestLogin) {
				LorlatixApplication.getInstance().setCurrentRole(1);
				startActivity(this,SmokeMainActivity.class);
				finish();
			}else{
				// Tapping the role already held closes the screen without a request; the null
				// check keeps the boxed role from failing on unboxing.
				if (LorlatixApplication.getInstance().getCurrentRole() != null
						&&LorlatixApplication.getInstance().getCurrentRole() == 1) {
					finish();
					return;
				}
				// A null url means a rejected check falls back to the choice dialog instead of
				// opening a page.
				IsHaveCurrent(1,null);
			}
			break;
		case R.id.contractor:
			if (isRegister) {
				startH5("http://app.example/h5/html/registerContractor.html?token=" + LorlatixApplication.token);
			}else if (isGuestLogin) {
				LorlatixApplication.getInstance().setCurrentRole(2);
				startActivity(this,SmokeMainActivity.class);
				finish();
			}else{
				if(LorlatixApplication.getInstance().getCurrentRole() != null && LorlatixApplication.getInstance().getCurrentRole() == 2){
					finish();
					return;
				}
				IsHaveCurrent(2,"http://app.example/h5/html/registerContractor.html?token=" + LorlatixApplication.token);
			}
			
			break;
		case R.id.workers_manager:
			if (isRegister) {
				// The registration link passes type=1 here, while the role-check fallback below
				// passes type=2.
				startH5("http://app.example/h5/html/workerInfo.html?type=" + 1+ "&token=" + LorlatixApplication.token);
			}else if (isGuestLogin) {
				LorlatixApplication.getInstance().setCurrentRole(3);
				startActivity(this,SmokeMainActivity.class);
				finish();
			}else{
				if (LorlatixApplication.getInstance().getCurrentRole() != null
						&&LorlatixApplication.getInstance().getCurrentRole() == 3) {
					finish();
					return;
				}
				IsHaveCurrent(3,"http://app.example/h5/html/workerInfo.html?type=" +  2 + "&token=" + LorlatixApplication.token);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the role as its decimal string (3 becomes "3") with the token. On status 200 the role
	 * becomes active. Any other status starts registration: the choice dialog with type "2" when
	 * url is null, otherwise the given page followed by finish(). The server message is then
	 * toasted.
	 */
	private void IsHaveCurrent(final int current,final String url){
		Type type = new TypeToken<ResPonse<String>>(){}.getType();
		netEnginClient.getIsHaveCurrent(LorlatixApplication.token, current + "", new LorlatixRequestCallBack<String>(new RquestCallBackListenerAdapter<String>(){
			@Override
			public void onStart() {
				dialogUtil.showDialog(getResources().getString(R.string.loading),true);
			}
			@Override
			public void onSuccess(ResPonse<String> t) {
				if (t.getStatus() == 200) {
					dialogUtil.dismissDialog();
					LorlatixApplication.getInstance().setCurrentRole(current);
					// Other screens learn of the switch through this event, which is posted before
					// finish().
					EventBus.getDefault().post(new FirstEvent(current));
					LorlatixApplication.getInstance().setCurrentRole(current);
					finish();
				}else{
					dialogUtil.dismissDialog();
					if (url == null) {
						showChoiceDialog("2");
					}else{
						startH5(url);
						finish();
					}
					
					// The toast runs on both fallback paths, after the dialog or page has already
					// been started.
					ToastUtil.toasts(SwitchRolesActivity.this, t.getMessage());
				}
			}
			@Override
			public void onFailure(Exception ex) {
				dialogUtil.dismissDialog();
				// A transport error leaves the current role unchanged and keeps this screen open.
				ToastUtil.toasts(SwitchRolesActivity.this, R.string.please_check_your_network_is_normal);
			}
			
			@Override
			public void onCancelled() {
				dialogUtil.dismissDialog();
			}
		},type));
	}
	

	/**
	 * Builds a new title-less dialog on each call and overwrites the field. The type string
	 * becomes the type query parameter of both registration links.
	 */
	private void showChoiceDialog(final String type) {
		dialog = new Dialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.choice_dialog, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
		TextView company = (TextView) view.findViewById(R.id.company);
		company.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The company choice opens one registration page and the personal choice opens the
				// other; each cancels the dialog after starting its page.
				startH5("http://app.example/h5/html/registerSend1.html?type=" + type + "&token=" + LorlatixApplication.token);
				dialog.cancel();
			}
		});
		TextView personal = (TextView) view.findViewById(R.id.personal);
		personal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startH5("http://app.example/h5/html/registerSend2.html?type=" + type + "&token=" + LorlatixApplication.token);
				dialog.cancel();
			}
		});
	}
	
	/**
	 * Every H5 page here goes through WebViewActivity, which reads the address from the "url"
	 * extra.
	 */
	private void startH5(String url) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	
}
