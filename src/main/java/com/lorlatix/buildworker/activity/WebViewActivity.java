/*
 * Hosts the app's H5 pages in a WebView with JavaScript enabled and a JavaScriptInterface exposed
 * as callNative, loading the address from the "url" extra. Link taps are filtered by host: listed
 * hosts load in place and update currentUrl, and any other address is handed to the system.
 * onActivityResult routes results by request code. It can feed a picked file to the page's upload
 * callback, inject a location string, load a returned address, or upload a chosen picture through
 * loadPicture. onRestart reloads the page when either of two Config flags has been raised, then
 * clears that flag.
 */
package com.lorlatix.buildworker.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.ImagesUtils;
import com.lorlatix.smoke.utils.JavaScriptInterface;
import com.lorlatix.smoke.utils.PathUtil;
import com.lorlatix.smoke.utils.PicturSelectUtils;
import com.lorlatix.smoke.utils.ToastUtil;
import com.lorlatix.smoke.utils.ToolFor9Ge;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * H5页面
 */
public class WebViewActivity extends BaseActivityAdapter implements View.OnClickListener{
	/**
	 * Built in initData around this activity and webView; pages reach it as the global object
	 * callNative.
	 */
	private JavaScriptInterface mJavaScriptInterface;
	@ViewInject(R.id.webView) 
	private WebView  webView;
	private LorlaTixNetEnginClient netEnginClient;
	private DialogUtil dialogUtil;
	/**
	 * Request code shared by all three file-chooser overloads and checked in onActivityResult.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Pending upload callback from the page. It is set when a chooser opens and cleared once a
	 * result is delivered, so each chooser is answered at most once.
	 */
	private	ValueCallback mUploadMessage;
	/**
	 * Last address loaded in place, starting with the launch extra and updated on every accepted
	 * link.
	 */
	public String currentUrl;
	/** 本应用H5页面的主机：只有它们在带callNative的本页里打开，别的网站交给系统 */
	private static final List<String> H5_HOSTS = Arrays.asList("h5.example", "h5.app.example", "app.example",
			"portal.example", "api.sample-host.example", "appv2.example", "203.0.113.25");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web_view);
		super.onCreate(savedInstanceState);
		start();
	}
	@Override
	public void findViewById() {
		ViewUtils.inject(this);
		
	}
	

	@SuppressLint({ "JavascriptInterface", "NewApi" })
	@Override
	public void initData() {
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(this, netEnginClient); 
		mJavaScriptInterface= new JavaScriptInterface(this,webView);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		// File-scheme pages may not reach other file or universal origins, while
		// setAllowFileAccess below still lets the WebView open file URLs.
		ws.setAllowFileAccessFromFileURLs(false);
		ws.setAllowUniversalAccessFromFileURLs(false);

		ws.setUseWideViewPort(true);  
		ws.setLoadWithOverviewMode(true);  
		ws.setDatabaseEnabled(true);
		ws.setDomStorageEnabled(true);
		String appCachePath = getCacheDir().getAbsolutePath(); 
		// App cache files go under the app's private cache directory.
		ws.setAppCachePath(appCachePath);
		ws.setAllowFileAccess(true);
		ws.setAppCacheEnabled(true);
		
		// The interface is registered before the first loadUrl, so the initial page can already
		// see callNative.
		webView.addJavascriptInterface(mJavaScriptInterface, "callNative");
		currentUrl = getIntent().getStringExtra("url");
		// Without a url extra the view stays blank until a later load.
		if(currentUrl != null){
			webView.loadUrl(currentUrl);
		}
		webView.setWebChromeClient(new WebChromeClient() {

			// WebChromeClient called these openFileChooser overloads before onShowFileChooser
			// existed. Each stores the callback and opens a system picker under
			// FILECHOOSER_RESULTCODE. The one- and three-argument forms ask for images; the
			// two-argument form accepts any type.
			public void openFileChooser(ValueCallback uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				WebViewActivity.this.startActivityForResult(Intent.createChooser(i,
						"File Chooser"), FILECHOOSER_RESULTCODE);

			}

			public void openFileChooser(ValueCallback uploadMsg,
					String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				WebViewActivity.this.startActivityForResult(Intent.createChooser(i,
						"File Browser"), FILECHOOSER_RESULTCODE);
			}

			@Override
			public void openFileChooser(ValueCallback uploadMsg,
					String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				WebViewActivity.this.startActivityForResult(Intent.createChooser(i,
						"File Chooser"), FILECHOOSER_RESULTCODE);
			}
		});
		webView.setWebViewClient(new WebViewClient(){
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	// The host comparison is exact, so a subdomain missing from H5_HOSTS, or an
		    	// address with no host (getHost returns null), goes to the system.
		    	if (!H5_HOSTS.contains(Uri.parse(url).getHost())) {
		    		try {
		    			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		    		} catch (ActivityNotFoundException e) {
		    		}
		    		return true;
		    	}
		    	// Loading the address here and returning true keeps navigation inside this view
		    	// and records the address in currentUrl.
		    	view.loadUrl(url);
		    	currentUrl = url;
		        return true;
		    }
		});

	}
	

	@Override
	public void setListener() {
		
	}
	
	
	@Override
	public void onClick(View v) {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Location result: the address name comes from the returned extras, but the coordinates
		// come from Config. They are joined by '&' into one argument for the page's
		// insertLocation, so name A with 120.1 and 30.2 becomes 'A&120.1&30.2'.
		if (requestCode == 0 && resultCode ==2) {
			Bundle bundle = intent.getExtras();
			bundle.getString("longitude");
			bundle.getString("latitude");
			String addressName =bundle.getString("addressName");
			String  url = "javascript:insertLocation('"+addressName+"&"+Config.longitude + "&"+Config.latitude+"');";
			webView.loadUrl(url);
		}
		
		if (requestCode==FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			// A cancelled or failed pick passes null, which tells the page that no file was
			// chosen.
			Uri result = intent == null
					|| resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			// Cleared so that a later result with this code stops at the null check above.
			mUploadMessage = null;

		}
		// A returned address is shown briefly as a toast and then loaded.
		if (requestCode==3 && resultCode ==2) {
			if (intent.hasExtra("url")) {
				String url = intent.getStringExtra("url");
				Toast.makeText(getApplicationContext(), url, Toast.LENGTH_SHORT).show();
				webView.loadUrl(url);
			}
			
		}
		
		// picture picked from camera or gallery
		if ((requestCode == 2 || requestCode == 4) && resultCode == RESULT_OK) {
			// If the result carries a data address it is used; otherwise the picture path comes
			// from PicturSelectUtils.cropImageUri.
			if (intent != null && intent.getData() != null) {
				String picturePath = PathUtil.getPath(this, intent.getData());
				loadPicture(picturePath);	
			}else {
				String picturePath = PathUtil.getPath(this, PicturSelectUtils.cropImageUri);
				loadPicture(picturePath);
			}
		}
	}
/**
 * Shrinks the picture, encodes it as Base64 text and sends it with its file name through
 * updateHeadImg. A null or empty path sends nothing, and updateHeadImgListener reports progress
 * and errors.
 */
public void loadPicture(String picturePath){
		
		if (!TextUtils.isEmpty(picturePath)) {
			String fileName = ToolFor9Ge.getFileName(picturePath);
			String fileBase64 = ImagesUtils.bitmaptoString(ImagesUtils.getSmallBitmap(picturePath));
			Type type = new TypeToken<ResPonse<String>>(){}.getType();
			netEnginClient.updateHeadImg(LorlatixApplication.token, fileBase64, fileName,new LorlatixRequestCallBack<String>(updateHeadImgListener, type));
		}
	}
	public WebView getWebView(){
		return webView;
	}
	
	@Override
	public void onBackPressed() {
		// Back steps through the page history first and closes the activity only when no history
		// is left.
		if(webView != null && webView.canGoBack()){
			webView.goBack();
		}else{
			finish();
		}
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Each raised flag triggers one reload and is then reset; if both are set, the page
		// reloads twice.
		if(Config.refreshWebPage){
			webView.reload();
			Config.refreshWebPage = false;
		}
		
		if(Config.DeviceOrRewardFlag){
			webView.reload();
			Config.DeviceOrRewardFlag = false;
		}
	}
	
	/**
	 * Shared by every loadPicture call. On success it reports only a non-200 status, using the
	 * server's message.
	 */
	RquestCallBackListenerAdapter<String> updateHeadImgListener = new RquestCallBackListenerAdapter<String>() {		
		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading),true);
		}
		
		@Override
		public void onSuccess(ResPonse<String> t) {
				dialogUtil.dismissDialog();
			if (t.getStatus() != 200) {
				ToastUtil.toasts(WebViewActivity.this, t.getMessage());
			}
		}
		
		@Override
		public void onFailure(Exception ex) {
			dialogUtil.dismissDialog();
			ToastUtil.toasts(WebViewActivity.this, R.string.please_check_your_network_is_normal);
		}
		
		@Override
		public void onCancelled() {
			dialogUtil.dismissDialog();
		}
	};
}
