/*
 * Shows a login guide screen with register and login buttons, plus a back icon that appears once a
 * return page address is known. The address comes from the static SmokeMainActivity.backUrl when
 * data is initialised, or from a FirstEvent of type 1001 with a non-null url received over
 * EventBus. Tapping the icon opens that address in WebViewActivity, posts FirstEvent(4), hides the
 * icon and clears the static field so the address is not offered again.
 */
package com.lorlatix.buildworker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.BuildWorkerLoginActivity;
import com.lorlatix.buildworker.activity.BuildWorkerRegisterActivity;
import com.lorlatix.buildworker.activity.SmokeMainActivity;
import com.lorlatix.buildworker.activity.WebViewActivity;
import com.lorlatix.smoke.base.BaseFragmentAdapter;
import com.lorlatix.smoke.dto.FirstEvent;

import de.greenrobot.event.EventBus;

public class LoginGuideFragment extends BaseFragmentAdapter{
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	private String backUrl;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return initView(inflater, R.layout.fragment_login_guide);
	}

	@Override
	public void findViewById(View view) {

	}

	@Override
	public void initData() {
		if(SmokeMainActivity.backUrl!=null){
			iv_back.setVisibility(View.VISIBLE);
			backUrl=SmokeMainActivity.backUrl;
		}
	}

	@Override
	public void setListener() {

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here and unregistering in onDestroy keeps onEventMainThread receiving events
		// for the fragment's whole life.
		EventBus.getDefault().register(this);
	}

	@OnClick(value={R.id.iv_back,R.id.btn_register,R.id.btn_login})
	public void OnClick(View view){
		switch(view.getId()){
		case R.id.iv_back:
			Intent i=new Intent(getActivity(),WebViewActivity.class);
			i.putExtra("url",backUrl);
			startActivity(i);
			EventBus.getDefault().post(new FirstEvent(4));
			iv_back.setVisibility(View.GONE);
			SmokeMainActivity.backUrl=null;
			break;
		case R.id.btn_register:
			Intent intent1 = new Intent(getActivity(),BuildWorkerRegisterActivity.class);
			startActivity(intent1);
			// Finishing the host activity here and for login means Back from the next screen does
			// not return to this guide.
			getActivity().finish();
			break;
		case R.id.btn_login:
			Intent intent = new Intent(getActivity(),BuildWorkerLoginActivity.class);
			startActivity(intent);
			getActivity().finish();
			break;
		}
	}

	public void onEventMainThread(FirstEvent event){
		int type=event.getType();
		String url=event.getUrl();
		if(type==1001&&url!=null){
			iv_back.setVisibility(View.VISIBLE);
			backUrl=url;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
