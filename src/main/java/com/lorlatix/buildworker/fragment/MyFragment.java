/*
 * Builds the user's profile page. On data initialisation it requests the user's info for the
 * current role and fills the nickname, rating counts, avatar, gender and authentication icons, a
 * QR code image and the phone-binding row. Most taps open a web page in WebViewActivity through
 * startH5 with the session token appended, the target often chosen by the current role held by the
 * application object; a few open native activities. The static isUpdate flag, set by the avatar
 * and go taps, makes onStart reload the info when the user comes back, and onDestroy cancels the
 * network client.
 */
package com.lorlatix.buildworker.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.CompanyAutActivity;
import com.lorlatix.buildworker.activity.GroupQrCodeActivity;
import com.lorlatix.buildworker.activity.InviteContactsActivity;
import com.lorlatix.buildworker.activity.PersonalAutActivity;
import com.lorlatix.buildworker.activity.SwitchRolesActivity;
import com.lorlatix.buildworker.activity.WebViewActivity;
import com.lorlatix.smoke.base.BaseFragmentAdapter;
import com.lorlatix.smoke.dto.UserInfoDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.EncodingHandler;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.utils.ToastUtil;
import com.lorlatix.smoke.widget.CircleImageView;

import java.io.File;
import java.lang.reflect.Type;

public class MyFragment extends BaseFragmentAdapter implements
		View.OnClickListener {
	@ViewInject(R.id.userphoto)//头像
	private CircleImageView userphote;
	@ViewInject(R.id.set_up)//设置
	private RelativeLayout set_up;
	@ViewInject(R.id.tv_back_title)//标题我的主页
	private TextView tv_back_title;
	@ViewInject(R.id.iv_ewm)
	private ImageView iv_ewm;	
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.switch_roles)//切换角色
	private RelativeLayout switch_roles;
    /**
     * Re-read from the application before each request; a null role is sent as 0.
     */
    private Integer currentRole;//当前角色
	/**
	 * Created in initData before the first request and cancelled then set to null in onDestroy;
	 * the loading dialog is built around it.
	 */
	private LorlaTixNetEnginClient netEnginClient;
	private DialogUtil dialogUtil;
	/**
	 * Last successful response; personQrCode passes it on, so it is still null there if no request
	 * has succeeded yet.
	 */
	private UserInfoDTO userInfo;
    @ViewInject(R.id.username)
    private TextView username;
	@ViewInject(R.id.line)
	private View line;
	//我的积分
	@ViewInject(R.id.my_points)
	private RelativeLayout my_points;
	//我的二维码
	@ViewInject(R.id.my_qr)
	private RelativeLayout my_qr;
	//反馈
	@ViewInject(R.id.feedback)
	private RelativeLayout feedback;
	@ViewInject(R.id.help)
	private RelativeLayout help;
	@ViewInject(R.id.bound_phone)
	private RelativeLayout bound_phone;
	//go按钮
    @ViewInject(R.id.go)
	private ImageView go;
	//性别
	@ViewInject(R.id.sex)
	private ImageView sex;
	//认证图标
	@ViewInject(R.id.author)
	private ImageView author;
	/**
	 * Copied from the user info; for role 1 the profile tap opens the company page when it is 0
	 * and the personal page for any other value.
	 */
	private int type;
	/**
	 * Needed by the role 2 rating taps; while it is null those taps open nothing.
	 */
	private  Integer contractorId;
	//获奖记录
	@ViewInject(R.id.rec_awards)
	private RelativeLayout rec_awards;
	private  String invitedCode;//邀请码，获奖记录传参数用
	@ViewInject(R.id.appraise)
	private LinearLayout appraise;//评论
	@ViewInject(R.id.good)
	private LinearLayout good;
	@ViewInject(R.id.normol)
	private LinearLayout normol;
	@ViewInject(R.id.bad)
	private LinearLayout bad;
	@ViewInject(R.id.highpoinion)
	private TextView highpoinion;
	@ViewInject(R.id.generalopinion)
	private TextView generalopinion;
	@ViewInject(R.id.badopinion)
	private TextView badopinion;
	@ViewInject(R.id.my_profile)
	private RelativeLayout my_profile;//我的资料
	@ViewInject(R.id.my_certif)
	private RelativeLayout my_certif;//我的认证

	/**
	 * Static, so the flag is shared by every instance; set when the avatar or go button opens the
	 * info editor page so the next onStart fetches fresh info, then cleared.
	 */
	private static boolean isUpdate=false;//是否更新
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, R.layout.fragment_my);
	}
    
	/**
	 * Handles the user info request: shows the loading dialog when it starts and dismisses it on
	 * success, on an error status and on failure.
	 */
	RquestCallBackListenerAdapter<UserInfoDTO> userInfoListener = new RquestCallBackListenerAdapter<UserInfoDTO>(){

		@Override
		public void onStart() {
			dialogUtil.showDialog(getActivity().getResources().getString(R.string.loading), true);
		}

		@Override
		public void onSuccess(ResPonse<UserInfoDTO> result) {
			// Only status 200 fills the views; any other status shows the server's message as a
			// toast.
			if(result.getStatus() == 200){
				dialogUtil.dismissDialog();
				userInfo = result.getResponse();
				highpoinion.setText(userInfo.getGoodCount()+"");
				generalopinion.setText(userInfo.getNormalCount()+"");
				badopinion.setText(userInfo.getBadCount()+"");
				// Shows the nickname with the id in brackets, e.g. nickname Ann and id 42 give
				// Ann(42).
				username.setText(userInfo.getNickname()+"("+userInfo.getId()+")");
				//头像
				String headImage = userInfo.getHeadImg();
				//邀请码
				invitedCode = userInfo.getInvitedCode();
				type =userInfo.getType();
				contractorId=userInfo.getContractorId();
				ImageLoader.getInstance().displayImage(headImage, userphote);
				//获取认证与性别参数
				int per_author = userInfo.getPerAuthorType();
				int ent_author = userInfo.getEntAuthorType();
				int gender = userInfo.getGender();
				//性别
				if(gender == 1){
					sex.setBackgroundResource(R.drawable.women);
				}else{
					sex.setBackgroundResource(R.drawable.man);
				}
				//认证
				if(ent_author == 1){
					author.setImageDrawable(getResources().getDrawable(R.drawable.index_qyrz));
				}else if(per_author == 1){
					author.setImageDrawable(getResources().getDrawable(R.drawable.index_grrz));
				}else{
					author.setVisibility(View.GONE);
				}
				//个人二维码
				String qCod=userInfo.getQrCode();
				// Empty or null codes are skipped here so convert's empty-text toast is not shown
				// on each load.
				if(!TextUtils.isEmpty(qCod)){
					convert(qCod);
				}
				String mobile=userInfo.getMobile();
				// Any non-null mobile, even an empty string, counts as bound and hides the binding
				// row with its divider.
				if(mobile!=null){
					line.setVisibility(View.GONE);
					bound_phone.setVisibility(View.GONE);
				}else{
					line.setVisibility(View.VISIBLE);
					bound_phone.setVisibility(View.VISIBLE);
				}
			} else {
				dialogUtil.dismissDialog();
				ToastUtil.toasts(getActivity(), result.getMessage());
			}
		}

		@Override
		public void onCancelled() {

		}

		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(getActivity(), R.string.please_check_your_network_is_normal);
		}

	};

	@Override
	public void findViewById(View view) {
		ViewUtils.inject(this, view);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reload only after a tap that opened the info editor, so returning from other pages does
		// not refetch.
		if(isUpdate == true){
			userInfo();
			isUpdate = false;
		}
		// Role 1 hides the rating block and other roles show it; a null role leaves it as it was.
		if(LorlatixApplication.getInstance().getCurrentRole()!=null){
			if(LorlatixApplication.getInstance().getCurrentRole()==1){
				appraise.setVisibility(View.GONE);
			}else {
				appraise.setVisibility(View.VISIBLE);
			}
		}

	}

	@SuppressLint({ "NewApi", "JavascriptInterface" })
	@Override
	public void initData() {
		iv_back.setVisibility(View.GONE);
		tv_back_title.setText(R.string.my_profile);
		// The client must exist before userInfo() runs; this is the only unconditional fetch,
		// later ones come through isUpdate in onStart.
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(getActivity(), netEnginClient);
		currentRole = LorlatixApplication.getInstance().getCurrentRole();
		userInfo();
	}
	
	@Override
	public void setListener() {
	}

	@Override
	@OnClick(value = { R.id.userphoto, R.id.set_up, R.id.switch_roles,
			R.id.bound_phone, R.id.rec_awards, R.id.good, R.id.normol, R.id.bad,
			R.id.my_profile,R.id.my_points,R.id.feedback,R.id.my_qr,R.id.help,R.id.go,R.id.my_certif,R.id.invite_friends })
	public void onClick(View v) {
		switch (v.getId()) {
			//帮助
			case R.id.help://按当前角色跳转到对应的帮助页面
				// Comparing with Integer.valueOf(n).equals lets a null role match nothing, so no
				// page opens instead of failing on unboxing.
				if(Integer.valueOf(1).equals(LorlatixApplication.getInstance().getCurrentRole())){
					startH5("http://h5.example/h5/html/help1.html");
				}else if(Integer.valueOf(2).equals(LorlatixApplication.getInstance().getCurrentRole())){
					startH5("http://h5.example/h5/html/help2.html");
				}else if(Integer.valueOf(3).equals(LorlatixApplication.getInstance().getCurrentRole())){
					startH5("http://h5.example/h5/html/help3.html");
				}
				break;
			case R.id.userphoto://我的-点击头像-跳转到myInformation.html
				isUpdate = true;
				startH5("http://h5.example/h5/html/myInformation.html?token="
				+LorlatixApplication.token);
				break;
			case R.id.go://我的-点击go-跳转到myInformation.html
				isUpdate = true;
				startH5("http://h5.example/h5/html/myInformation.html?token="
						+LorlatixApplication.token);
				break;
			// Role 3 opens the worker rating list with type 1, as normal uses 2 and bad uses 3;
			// role 2 opens the same contractor praise page from all three rating buttons.
			case R.id.good:// 好评：三级角色跳转到kouBeiPingJia2.html，二级角色跳转到publicPraise.html
				if ((Integer.valueOf(3).equals(LorlatixApplication.getInstance().getCurrentRole()))) {
					startH5("http://h5.example/h5/html/kouBeiPingJia2.html?type=1&token="
							+LorlatixApplication.token);
				} else if ((Integer.valueOf(2).equals(LorlatixApplication.getInstance().getCurrentRole()))&&contractorId!=null) {
					startH5("http://h5.example/h5/html/publicPraise.html?contractorId="+contractorId+"&token="
							+ LorlatixApplication.token);

				}

				break;
			case R.id.normol:// 中评：三级角色跳转到kouBeiPingJia2.html，二级角色跳转到publicPraise.html
				if ((Integer.valueOf(3).equals(LorlatixApplication.getInstance().getCurrentRole()))) {
					startH5("http://h5.example/h5/html/kouBeiPingJia2.html?type=2&token="
							+ LorlatixApplication.token);
				} else if ((Integer.valueOf(2).equals(LorlatixApplication.getInstance().getCurrentRole()))&&contractorId!=null) {
					startH5("http://h5.example/h5/html/publicPraise.html?contractorId="+contractorId+"&token="
							+ LorlatixApplication.token);

				}

				break;
			case R.id.bad:// 差评：三级角色跳转到kouBeiPingJia2.html，二级角色跳转到publicPraise.html
				if ((Integer.valueOf(3).equals(LorlatixApplication.getInstance().getCurrentRole()))) {
					startH5("http://h5.example/h5/html/kouBeiPingJia2.html?type=3&token="
							+ LorlatixApplication.token);
				} else if ((Integer.valueOf(2).equals(LorlatixApplication.getInstance().getCurrentRole()))&&contractorId!=null) {
					startH5("http://h5.example/h5/html/publicPraise.html?contractorId="+contractorId+"&token="
							+ LorlatixApplication.token);

				}

				break;
			case R.id.my_certif://我的认证
				// authForward is a static field of CopyOfHomePageFragment2: 1 or 3 opens personal
				// authentication, 2 or 4 company authentication, and 0 or any other value opens
				// nothing.
				if(CopyOfHomePageFragment2.authForward!=0){
					if(CopyOfHomePageFragment2.authForward==1||CopyOfHomePageFragment2.authForward==3){
						Intent intent=new Intent(getActivity(),PersonalAutActivity.class);
						startActivity(intent);
					}
					if(CopyOfHomePageFragment2.authForward==2||CopyOfHomePageFragment2.authForward==4){
						Intent intent=new Intent(getActivity(),CompanyAutActivity.class);
						startActivity(intent);
					}
				}
				break;
			case R.id.my_profile://我的资料
				// 一级角色按type跳转到companyInfo.html或personalInfo.html，
				// 二级角色跳转到contractorDetails.html，三级角色跳转到workerInfo.html
                 if(LorlatixApplication.getInstance().getCurrentRole()!=null){
					 if( LorlatixApplication.getInstance().getCurrentRole()==1){
						 if(type==0){
							 startH5("http://h5.example/h5/html/companyInfo.html?type=3&token="
									 + LorlatixApplication.token);
						 }else{
							 startH5("http://h5.example/h5/html/personalInfo.html?type=3&token="
									 + LorlatixApplication.token);
						 }

					}else if( LorlatixApplication.getInstance().getCurrentRole()==2){
						 startH5("http://h5.example/h5/html/contractorDetails.html?type=3&token="
								 + LorlatixApplication.token);
					}else if( LorlatixApplication.getInstance().getCurrentRole()==3){
						 startH5("http://h5.example/h5/html/workerInfo.html?type=3&token="
							 + LorlatixApplication.token);
					}
				}

				break;
			// 获奖记录
			case R.id.rec_awards:
				startH5("http://h5.example/h5/html/share.html?invitedCode="+invitedCode+"&token="+LorlatixApplication.token);
				break;
			//我的积分
			case R.id.my_points://点击我的积分，跳转到myCount.html
				startH5("http://h5.example/h5/html/myCount.html?token="+LorlatixApplication.token);
				break;
			//意见反馈
			case R.id.feedback://点击意见反馈，跳转到feedBack.html
				startH5("http://h5.example/h5/html/feedBack.html?token="+LorlatixApplication.token);
				break;
			//切换角色
			case R.id.switch_roles:// 点击切换角色跳转到切换角色界面
				// Uses the local overload that takes a context and a class, not
				// Fragment.startActivity.
				startActivity(getActivity(), SwitchRolesActivity.class);
				break;
			case R.id.bound_phone://已绑定手机不可以再绑定，此按钮隐藏
				startH5("http://h5.example/h5/html/bindMobilePhone.html?token="+LorlatixApplication.token);
				break;
			case R.id.my_qr://我的二维码，跳转到GroupQrCodeActivity
				personQrCode();
				break;
			case R.id.invite_friends://邀请好友
				inviteFriends();
				break;
			case R.id.set_up://设置
				// Reports the size of the shared preferences file as the cache figure, in
				// megabytes: bytes divided by 1024 × 1024, one decimal up to 100 MB and none
				// above. E.g. 524,288 bytes gives 0.5; a missing file has length 0 and gives 0.0.
				File shareFiles = new File(getActivity().getApplicationInfo().dataDir,
						"shared_prefs/smoke_sharedpre.xml");
				long bytes = shareFiles.getAbsoluteFile().length();
				long kb = 1024;
				long mb = kb * kb;
				float megabytes = (float) bytes / mb;
				String length = String.format(megabytes > 100 ? "%.0f" : "%.1f", megabytes);
				// The stored auto-login setting becomes autoLogin=1 or 0; the rest of the query,
				// cache size, token and version, is the same in both branches.
				boolean isAutologin =PreferenceHelper.getIsAutoLogin(getActivity());
				if (isAutologin) {
					startH5("http://h5.example/h5/html/set.html?autoLogin=1&cache="+length+"&token="
							+ LorlatixApplication.token+"&version="+LorlatixApplication.editionName);
				} else {
					startH5("http://h5.example/h5/html/set.html?autoLogin=0&cache="+length+"&token="
							+ LorlatixApplication.token+"&version="+LorlatixApplication.editionName);
				}
		  default:
			break;
		}
	}

	/**
	 * Common route to every web destination: the address travels to WebViewActivity in the url
	 * extra.
	 */
	private void startH5(String url) {// 跳转到h5页面的统一接口
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * Common route to native screens by class; only the role-switch tap uses it.
	 */
	private void startActivity(Context context, Class clazz) {// 跳转到本地页面的统一接口
		Intent intent = new Intent(context, clazz);
		startActivity(intent);
	}

	private void personQrCode() {// 个人二维码
		Intent intent = new Intent(getActivity(),
				GroupQrCodeActivity.class);
		Bundle bundle = new Bundle();
		// Sends the whole user info as a Serializable together with the ifUserInfo and flag
		// booleans, both true.
		bundle.putSerializable("userInfo", userInfo);
		bundle.putBoolean("ifUserInfo", true);
		bundle.putBoolean("flag", true);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void inviteFriends() {
		Intent intent = new Intent(getActivity(),
				InviteContactsActivity.class);
		startActivity(intent);
	}

	// 个人信息接口
	private void userInfo() {
		// The TypeToken keeps the generic type so the callback can parse the reply as
		// ResPonse<UserInfoDTO>; the role goes as a string, 0 when none is set, and the result
		// arrives in userInfoListener.
		Type type = new TypeToken<ResPonse<UserInfoDTO>>() {
		}.getType();
		currentRole = LorlatixApplication.getInstance().getCurrentRole();
		if(currentRole == null){
			currentRole = 0;
		}
		netEnginClient.userInfo(LorlatixApplication.token, currentRole + "",
				new LorlatixRequestCallBack<UserInfoDTO>(userInfoListener, type));
	}

	private void init(UserInfoDTO userInfo) {
		String headImg = userInfo.getHeadImg();
		if (!TextUtils.isEmpty(headImg)) {
		}
		String nickName = userInfo.getNickname();
		if (!TextUtils.isEmpty(nickName)) {
		}
	}


	/*
	 * 输入内容不能为空 生成二维码 Bitmap mBitmap 生成的二维图片
	 */
	private void convert(String qcodUrl) {
		// Encodes the text into a bitmap through EncodingHandler, passing 350; on WriterException
		// the bitmap stays null and the image view is set to null.
		if (qcodUrl != null && qcodUrl.trim().length() > 0) {
			Bitmap mBitmap = null;
			try {
				mBitmap = EncodingHandler
						.createQRCode(qcodUrl, 350);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			iv_ewm.setImageBitmap(mBitmap);
		} else {
			Toast.makeText(getActivity(), "Text can not be empty",
					Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the client's pending work and drops the reference, so any userInfo() call after
		// this point would find no client.
		netEnginClient.canCel();
		netEnginClient = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
