/*
 * Connects JavaScript running in a WebView to native Android actions. Each @JavascriptInterface
 * method takes one string from the page and then starts an activity, shows a dialog, saves a
 * preference, opens sharing, places a dial intent, or answers the page by loading a javascript:
 * URL that calls a function on the page. Bridge calls arrive on a WebView background thread, so
 * the methods that touch the WebView or show UI post a Runnable to the WebView first. The Context
 * is cast to Activity or WebViewActivity, so the host must be such an activity. The static
 * LorlatixApplication.token gates sharing, chat and phone logging; when it is null those methods
 * go through needLogin instead.
 */
package com.lorlatix.smoke.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OneKeyShareCallback;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.reflect.TypeToken;
import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.BTGCActivity;
import com.lorlatix.buildworker.activity.BuildWorkerLoginActivity;
import com.lorlatix.buildworker.activity.CompanyAutActivity;
import com.lorlatix.buildworker.activity.GetContactActivity;
import com.lorlatix.buildworker.activity.MultyLocationActivity;
import com.lorlatix.buildworker.activity.PersonalAutActivity;
import com.lorlatix.buildworker.activity.PostActivity;
import com.lorlatix.buildworker.activity.ProjectDeviceActivity;
import com.lorlatix.buildworker.activity.SmokeMainActivity;
import com.lorlatix.buildworker.activity.WebViewActivity;
import com.lorlatix.buildworker.activity.WorkersLogsActivity;
import com.lorlatix.smoke.dto.AutEvent;
import com.lorlatix.smoke.dto.FirstEvent;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;

public class JavaScriptInterface {
	// 广播动作值
	public static final String action = "broadcast.action";
	/**
	 * Host screen. getPhoto, photo, gps and needLogin cast it to WebViewActivity; the other
	 * methods cast it only to Activity or use it as a plain Context.
	 */
	private Context mContext;
	/**
	 * Static, so each new instance overwrites it in the constructor, and every javascript: reply
	 * goes to the WebView bridged most recently.
	 */
	public static WebView mWebView;
	/**
	 * Request codes for startActivityForResult, so the host can tell the results apart; getPhoto
	 * and photo pass GALLERY and TAKE_PICTURE.
	 */
	public final static int CAMERA = 1;
	public final static int GALLERY = 2;
	public final static int SCAN = 3;
	public final static int TAKE_PICTURE = 4;

	public JavaScriptInterface(Context context, WebView mWebView) {
		this.mWebView = mWebView;
		this.mContext = context;
	}

	@JavascriptInterface
	public void goback(String back) {
		// "4" or "5" first posts FirstEvent(4) and AutEvent so subscribers hear of it before the
		// activity closes; any other value only finishes.
		if (back.equals("4") || back.equals("5")) {
			EventBus.getDefault().post(new FirstEvent(4));
			EventBus.getDefault().post(new AutEvent());
			((Activity) mContext).finish();
		} else {
			((Activity) mContext).finish();
		}

	}

	@JavascriptInterface
	public void goMain(String main) {
		((Activity) mContext).finish();
	}

	@JavascriptInterface
	public void showIsAuthDialog(String a) {
		// One confirm button opens CompanyAutActivity; the cancel button does nothing.
		MyDialog.showAlertView(mContext, 0, "", "需认证后才能进行发包！", "先不认证",
				new String[] { "去认证" }, new MyDialog.OnAlertViewClickListener() {
					@SuppressLint("ShowToast")
					@Override
					public void confirm(String index) {
						Intent intent = new Intent(mContext,
								CompanyAutActivity.class);
						mContext.startActivity(intent);
					}

					@SuppressLint("ShowToast")
					@Override
					public void cancel() {
					}
				});
	}

	@JavascriptInterface
	public void autologin(String auto) {
		// Only the exact string "1" turns auto-login on; any other value, including null, saves
		// false.
		if ("1".equals(auto)) {
			// 代表自动登录
			PreferenceHelper.saveIsAutoLogin(mContext, true);
		} else {
			// 代表不自动登录
			PreferenceHelper.saveIsAutoLogin(mContext, false);
		}
	}

	@JavascriptInterface
	public void goAddProjectLog(String projectId) {
		// Expects "projectId&contractorId": "12&7" starts WorkersLogsActivity with projectId 12
		// and contractorId 7. Input without "&" splits into one element, so nothing starts. Parts
		// after the second are ignored.
		String[] split = projectId.split("&");
		if (split.length > 1) {
			String ProjectId = split[0];
			String contractorId = split[1];
			Config.refreshWebPage = true;
			Intent intent = new Intent(mContext, WorkersLogsActivity.class);
			intent.putExtra("projectId", ProjectId);
			intent.putExtra("contractorId", contractorId);
			mContext.startActivity(intent);
		}
	}

	@JavascriptInterface
	public void goAddHistoryProject(String addhistoryproject) {
		Config.refreshWebPage = true;
		Intent intent = new Intent(mContext, BTGCActivity.class);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void goChangePage(String roleid) {
		// roleid is parsed with Integer.valueOf, so a non-numeric value throws before any event is
		// posted. "2" posts FirstEvent(2), sets role 2 and opens SmokeMainActivity.
		EventBus.getDefault().post(
				new FirstEvent(Integer.valueOf(roleid).intValue()));
		LorlatixApplication.getInstance().setCurrentRole(Integer.valueOf(roleid));
		Intent intent = new Intent(mContext, SmokeMainActivity.class);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void goMainAcitivity(String register) {

		Intent intent = new Intent(mContext, SmokeMainActivity.class);
		// The raw string is kept in LorlatixApplication.register, and its parsed int becomes the
		// current role. A non-numeric value throws after the static is already set.
		LorlatixApplication.register = register;
		LorlatixApplication.getInstance().setCurrentRole(
				Integer.valueOf(register));
		mContext.startActivity(intent);

	}

	@JavascriptInterface
	public void toAddBbs(String toAddBbs) {// 去发帖
		// Posted so that the flag and the activity start run on the WebView's thread, not on the
		// bridge thread.
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				Config.refreshWebPage = true;
				mContext.startActivity(new Intent(mContext, PostActivity.class));
			}
		});
	}

	@JavascriptInterface
	public void getUserInfo(String InuserInfo) {
		// Shows the page-supplied string unchanged as a toast.
		ToastUtil.toasts(mContext, InuserInfo);
	}

	// 退出登录
	@JavascriptInterface
	public void logout(String logout) {// 退出当前账号

		mWebView.post(new Runnable() {
			@Override
			public void run() {
				MyDialog.showAlertView(mContext, 0, "", "确定要注销账号？", "取消",
						new String[] { "确认" }, new MyDialog.OnAlertViewClickListener() {
							@SuppressLint("ShowToast")
							@Override
							public void confirm(String index) {
								// Sets the logout flag and finishes the activities tracked by
								// ActicityCollector before starting the login screen.
								Config.isLogout = true;
								ActicityCollector.finishAll();
								mContext.startActivity(new Intent(mContext,
										BuildWorkerLoginActivity.class));
							}

							@SuppressLint("ShowToast")
							@Override
							public void cancel() {
							}
						});
			}
		});
	}

	// 个人认证
	@JavascriptInterface
	public void goPerSonAuth(String goPerSonAuth) {
		Intent intent = new Intent(mContext, PersonalAutActivity.class);
		mContext.startActivity(intent);
	}

	// 拍照部分
	@JavascriptInterface
	public void getPhoto(String getPhoto) {
		// Menu items come from R.array.selpicname. Index 0 takes a photo and index 1 opens an
		// image picker; other indexes do nothing.
		Config.refreshWebPage = true;
		String[] mItems = mContext.getResources().getStringArray(
				R.array.selpicname);
		MyDialog.ShowDialog(mContext, "", mItems, new MyDialog.DialogItemClickListener() {

			@Override
			public void confirm(int index, String value) {
				if (index == 0) {
					photo();
				} else if (index == 1) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					((WebViewActivity) mContext).startActivityForResult(
							intent, GALLERY);
				}
			}
		});
	}

	// 拍照
	private void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The output URI goes into a static field rather than a local, so it stays reachable after
		// this method returns. The camera writes the full image to it via EXTRA_OUTPUT.
		PicturSelectUtils.cropImageUri = PicturSelectUtils
				.createImagePathUri(mContext);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				PicturSelectUtils.cropImageUri);
		((WebViewActivity) mContext).startActivityForResult(openCameraIntent,
				TAKE_PICTURE);
	}

	// webView经纬度
	@JavascriptInterface
	public void stokenAndLocation(String stokenAndLocation) {
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				String token2 = PreferenceHelper.getLoginDTO(mContext).getToken();
				// Sends "longitude&latitude&token" as one quoted argument to the page's
				// getsTokenAndLocation. The token comes from the saved login DTO, not from
				// LorlatixApplication.token.
				String value = "javascript:getsTokenAndLocation('"
						+ Config.longitude + "&" + Config.latitude + "&"
						+ token2 + "');";
				mWebView.loadUrl(value);
			}
		});
	}

	// 本地省份和城市
	@JavascriptInterface
	public void provinceNameAndcity(String provinceNameAndcity) {
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				// Sends "province&city" from Config to the page's getCurrentAddress, which splits
				// it on "&".
				String value = "javascript:getCurrentAddress('"
						+ Config.province + "&" + Config.city + "');";
				mWebView.loadUrl(value);
			}
		});
	}

	@JavascriptInterface
	public void token(String token) {
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				String token2 = PreferenceHelper.getLoginDTO(mContext).getToken();
				// The token is read from the saved login DTO when the Runnable runs, not when the
				// page calls.
				String value = "javascript:getToken ('" + token2 + "');";
				mWebView.loadUrl(value);
			}
		});
	}

	// 是否已登录
	@JavascriptInterface
	public void hasNativeToken(String hasNativeToken) {
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				String value;
				// Replies '0' when the token is null or empty and '1' otherwise. share, goChart
				// and the phone methods test only for null.
				if (TextUtils.isEmpty(LorlatixApplication.token)) {
					value = "javascript:getIsLoginData ('0');";
				} else {
					value = "javascript:getIsLoginData ('1');";
				}
				mWebView.loadUrl(value);
			}
		});
	}

	@JavascriptInterface
	public void goTelList(String goTelList) {
		// 跳通讯录
		Intent intent = new Intent(mContext, GetContactActivity.class);
		// The page's raw argument is forwarded as extra "str", and request code 3 marks the
		// contact result.
		intent.putExtra("str", goTelList);
		((Activity) mContext).startActivityForResult(intent, 3);

	}

	@JavascriptInterface
	public void goMyProject(String goMyProject) {
		// 项目（list）
		String url = "http://h5.app.example/h5/html/myProject.html?goback=1&token="
				+ LorlatixApplication.token;
		// The list page address carries the current token as a query parameter. String
		// concatenation turns a null token into the text null.
		Intent intent = new Intent(mContext, WebViewActivity.class);
		intent.putExtra("url", url);
		mContext.startActivity(intent);

	}

	@JavascriptInterface
	public void goMyRecruit(String goMyRecruit) {// 招聘(list)
		String url = "http://h5.app.example/h5/html/myRecruit.html?token="
				+ LorlatixApplication.token;
		Intent intent = new Intent(mContext, WebViewActivity.class);
		intent.putExtra("url", url);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void gonearby(String gonearby) {// 附近的人
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				// Broadcasts the action "broadcast.action" to any registered receiver, then closes
				// this screen.
				Intent intent = new Intent(action);
				((Activity) mContext).sendBroadcast(intent);
				((Activity) mContext).finish();
			}
		});
	}

	@JavascriptInterface
	public void id(String id) {
		mWebView.post(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	@JavascriptInterface
	public void location(String location) {
		// 获取经纬度
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				// Replies "longitude&latitude" to the page's getLocation, using whatever Config
				// holds at that moment.
				String value = "javascript:getLocation('" + Config.longitude
						+ "&" + Config.latitude + "');";
				mWebView.loadUrl(value);
			}
		});

	}

	@JavascriptInterface
	public void gps(String gps) {
		// 选择经纬度
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				// Starts the location picker with flag=true and request code 0; the picked result
				// returns to the host's onActivityResult.
				Intent intent = new Intent(mContext,
						MultyLocationActivity.class);
				((WebViewActivity) mContext).startActivityForResult(intent
						.putExtra("flag", true), 0);// 启动地理位置
			}
		});
	}

	@JavascriptInterface
	public void cleancache(String cleancache) {
		// 清除缓存
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				MyDialog.showAlertView(mContext, 0, "", "是否要清除缓存？", "取消",
						new String[] { "确认" }, new MyDialog.OnAlertViewClickListener() {
							@SuppressLint("ShowToast")
							@Override
							public void confirm(String index) {
								// Confirming wipes every value PreferenceHelper manages, then
								// shows a toast.
								PreferenceHelper.clearAll(mContext);
								ToastUtil.toasts(mContext, "清除缓存成功");
							}

							@SuppressLint("ShowToast")
							@Override
							public void cancel() {
							}
						});
			}
		});

	}

	@JavascriptInterface
	public void shareApp(final String shareParam) {
		Log.e("yyb", "param===" + shareParam);
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				String decodedParam = null;
				try {
					// Decodes the argument and expects it to be wrapped in one character at each
					// end, like "\"wx&Hi&&u\"". Tracing that input: type is the text from index 1
					// up to the first "&" ("wx"), and title lies between the first "&" and the
					// first "&&" ("Hi"). The url runs from after the last "&" up to the last
					// character ("u").
					decodedParam = URLDecoder.decode(shareParam, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				int startIndex = decodedParam.indexOf("&");
				int lastIndex = decodedParam.indexOf("&&");

				String title = decodedParam.substring(startIndex + 1,
						lastIndex);
				String type = decodedParam.substring(1,
						decodedParam.indexOf("&"));
				// qq, wx, wb and dx map to QQ, Wechat, SinaWeibo and WechatMoments. Any other type
				// leaves an empty name, which is not null, so showShare still calls setPlatform
				// with it.
				String platform = "";
				if ("qq".equals(type)) {
					platform = QQ.NAME;
				} else if ("wx".equals(type)) {
					platform = Wechat.NAME;
				} else if ("wb".equals(type)) {
					platform = SinaWeibo.NAME;
				} else if ("dx".equals(type)) {
					platform = WechatMoments.NAME;
				}
				String url = decodedParam.substring(decodedParam.lastIndexOf("&") + 1,
						decodedParam.length() - 1);
				showShare(false, platform, false, title, url);
			}
		});
	}

	@JavascriptInterface
	public void share(final String shareParam) { // 分享功能
		// A null token sends the page to needLogin instead of sharing; needLogin then runs on the
		// bridge thread.
		if (LorlatixApplication.token == null) {
			needLogin("");
		} else {
			mWebView.post(new Runnable() {

				@Override
				public void run() {
					String decodedParam = null;
					try {
						decodedParam = URLDecoder.decode(shareParam, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Expects "\"url$title\"". For "\"u$Hi\"", the url runs from index 1 to the
					// first "$" ("u"). The title runs from after the last "$" up to the final
					// character ("Hi").
					int lastIndexOf = decodedParam.indexOf("$");

					String url = decodedParam.substring(1, lastIndexOf);
					String title = decodedParam.substring(decodedParam.lastIndexOf("$") + 1,
							decodedParam.length() - 1);

					// A null platform means showShare fixes no platform and uses the fixed app
					// title.
					showShare(false, null, false, title, url);
				}
			});
		}
	}

	public void showShare(boolean silent, String platform,
			boolean captureView, String title, String shareUrl) {
		OnekeyShare oks = new OnekeyShare();
		// The caller's title goes into setTitle only for WechatMoments; every other platform, and
		// null, gets the fixed app title.
		if (platform != null) {
			if (platform.equals(WechatMoments.NAME)) {
				oks.setTitle(title);
			} else {
				oks.setTitle("建造工");
			}
		} else {
			oks.setTitle("建造工");
		}
		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitleUrl(shareUrl);
		// titleUrl QQ和QQ空间跳转链接
		if (title != null) {
			// The text is title plus URL joined with no separator, and it is set only when title
			// is non-null.
			oks.setText(title + shareUrl);
		}
		// text是分享文本，所有平台都需要这个字段

		oks.setImageUrl("http://203.0.113.10:8083/buildworkerapi/ws/photo?path=/default/logo.png");
		// imageUrl网络图片rul
		oks.setUrl(shareUrl);
		// url在微信、微博，Facebook等平台中使用
		oks.setComment(title);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setSite("ShareSDK");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSiteUrl("http://mob.com");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setVenueName("ShareSDK");
		// venueName地点机期名称，仅在Foursquare使用
		oks.setVenueDescription("This is a beautiful place!");
		// venueDescription地点描述，仅在Foursquare使用
		oks.setLatitude(23.056082f);
		// latitude纬度，仅在微信、QQ和Foursquare使用
		oks.setLongitude(113.38571f);
		// 是否直接分享（true则直接分享）
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// setPlatform runs only for a non-null name; share passes null, so no target is
		// preselected there.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setCallback(new OneKeyShareCallback());
		oks.show(mContext);
	}

	@JavascriptInterface
	public void shareAp(String shareParam) { // 分享功能
		// Expects "type&title&url". "wb&Hi&u" calls shareWB("Hi", "u"). Fewer than three parts
		// does nothing, and a title containing "&" shifts the url out of split[2].
		String[] split = shareParam.split("&");
		if (split != null && split.length > 2) {
			String type = split[0];
			String title = split[1];
			String url = split[2];
			if ("qq".equals(type)) {
				shareQQ(title, url);
			} else if ("wx".equals(type)) {
				shareWX(title, url);
			} else if ("wb".equals(type)) {
				shareWB(title, url);
			} else if ("dx".equals(type)) {
				shareDX(title, url);
			}
		}
	}

	private void shareDX(String title, String url) {

	}

	private void shareQQ(String title, String url) {
		// Only the title is put into the QQ share parameters; the url argument is not used here.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.share(sp);
	}

	private void shareWX(String title, String url) {
		// WeChat gets the title and the url as separate fields.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setUrl(url);
		Platform wx = ShareSDK.getPlatform(Wechat.NAME);
		wx.share(sp);
	}

	private void shareWB(String title, String url) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// Weibo gets the title and url joined into the title field.
		sp.setTitle(title + url);
		Platform wb = ShareSDK.getPlatform(SinaWeibo.NAME);
		wb.share(sp);
	}

	@JavascriptInterface
	public void goMyEquip(String str) {// 进入设备租赁列表

		Intent intent = new Intent(mContext, ProjectDeviceActivity.class);
		Bundle build = new Bundle();
		// goMyEquip and goMyReward open the same ProjectDeviceActivity with the page's
		// contractorId. Only the type extra differs: "1" here, "2" in goMyReward.
		build.putString("contractorId", str);
		build.putString("type", "1");
		intent.putExtras(build);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void goMyReward(String str) {// 进入招工列表

		Intent intent = new Intent(mContext, ProjectDeviceActivity.class);
		Bundle build = new Bundle();
		build.putString("contractorId", str);
		build.putString("type", "2");
		intent.putExtras(build);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void goChart(String str) {// 聊天
		// With a token, opens a private RongIM chat whose target id is the page's string.
		if (LorlatixApplication.token == null) {
			needLogin("");
		} else {
			RongIM.getInstance().startPrivateChat(mContext, str, "聊天");
		}
	}

	@JavascriptInterface
	public void defaultCallPhone(String paramStr) {
		// Double quotes the page wraps around the number are stripped. ACTION_DIAL only fills in
		// the dialer and does not place the call.
		paramStr = paramStr.replace("\"", "");
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ paramStr));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	// 参数格式: 电话号码$...$id
	@JavascriptInterface
	public void callPhone(String paramStr) {
		if (LorlatixApplication.token == null) {
			needLogin("");
		} else {
			// Format "phone$...$id": "138$x$42" gives phone "138" from before the first "$" and id
			// "42" from after the last "$". Without any "$", indexOf returns -1 and substring
			// throws.
			paramStr = paramStr.replace("\"", "");
			int indexOf = paramStr.indexOf("$");// 拿到$的位置
			int lastIndexOf = paramStr.lastIndexOf("$");// 拿到$的位置
			String phone = paramStr.substring(0, indexOf);// 电话号码
			String id = paramStr.substring(lastIndexOf + 1,
					paramStr.length());// id
			// 添加咨询招聘电话接口
			Type type = new TypeToken<ResPonse<String>>() {
			}.getType();
			LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
			// The call is logged through addRecruitCall asynchronously; the dialer opens at once
			// without waiting for the server reply.
			netEnginClient.addRecruitCall(LorlatixApplication.token, id, new LorlatixRequestCallBack<String>(
					addReCallListener, type));
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	// 接通项目电话
	@JavascriptInterface
	public void projectPhone(String paramStr) {
		if (LorlatixApplication.token == null) {
			needLogin("");
		} else {
			paramStr = paramStr.replace("\"", "");
			// Parses "phone$...$id" in the same way as callPhone, but logs through addProjectCall
			// instead.
			int indexOf = paramStr.indexOf("$");// 拿到$的位置
			int lastIndexOf = paramStr.lastIndexOf("$");// 拿到$的位置
			String phone = paramStr.substring(0, indexOf);// 电话号码
			String id = paramStr.substring(lastIndexOf + 1,
					paramStr.length());// id
			Type type = new TypeToken<ResPonse<String>>() {
			}.getType();
			LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
			netEnginClient.addProjectCall(LorlatixApplication.token, id, new LorlatixRequestCallBack<String>(
					addReCallListener, type));
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	// 添加项目与招聘信息电话接口回调
	RquestCallBackListenerAdapter<String> addReCallListener = new RquestCallBackListenerAdapter<String>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(ResPonse<String> t) {
			// Both outcomes toast the server's message, so success and error replies look the same
			// to the user.
			if (t.getStatus() == 200) {
				ToastUtil.toasts(mContext, t.getMessage());
			} else {
				ToastUtil.toasts(mContext, t.getMessage());
			}

		}

		// Network failures and cancellations are ignored, and the dialer has already been opened
		// by then.
		@Override
		public void onFailure(Exception ex) {

		}

		@Override
		public void onCancelled() {

		}
	};

	@JavascriptInterface
	public void needLogin(String needLogin) { // 需要登录

		// Records the host page's current address in the event and in SmokeMainActivity.backUrl
		// before finishing. Both casts require mContext to be a WebViewActivity.
		EventBus.getDefault().post(new FirstEvent(1001, ((WebViewActivity) mContext).currentUrl));
		SmokeMainActivity.backUrl=((WebViewActivity) mContext).currentUrl;
		if (mContext != null) {
			((Activity) mContext).finish();
		}
	}
}
