/*
 * Receives the outcome of a share action and forwards it to UIHandler as a message with this
 * object as the callback, so the reaction runs in handleMessage rather than inside the listener
 * call. Each message carries an outcome code in arg1 (1 complete, 2 error, 3 cancel), the action
 * in arg2, and the platform or throwable in obj. On completion it creates a network client and
 * asks for a score increase with the application token. The adapter listener at the end turns the
 * server's reply into a toast.
 */
package cn.sharesdk.onekeyshare;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.smssdk.framework.FakeActivity;
import cn.smssdk.framework.utils.UIHandler;

import com.google.gson.reflect.TypeToken;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 自定义处理分享回调
 */
public class OneKeyShareCallback extends FakeActivity implements
		PlatformActionListener, Handler.Callback {
	private DialogUtil dialogUtil;
	/**
	 * Set as what on every message, but handleMessage switches on arg1 only, so this value is
	 * never checked there.
	 */
	private static final int MSG_ACTION_CCALLBACK = 1;
	private LorlaTixNetEnginClient netEnginClient;
	/**
	 * 执行分享目作成功
	 */
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// 分享成功的操作 
		Message msg = new Message();
		// arg1 value 1 selects the success branch in handleMessage, the only branch that makes a
		// network call.
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);

	}

	/**
	 * 执行分享目作出错
	 */
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();

		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		// The throwable goes in obj, but the error branch of handleMessage does not read it.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * 执行分享目作取消
	 */
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Dispatches on the outcome code in arg1. Codes other than 1 to 3 match no case and do
	 * nothing. Returns false in every case.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1: {
			// 成功 
			netEnginClient = new LorlaTixNetEnginClient();
			// netEnginClient must be assigned just above, because getAddScore reads that field
			// rather than taking a parameter.
			getAddScore();
			Toast.makeText(LorlatixApplication.application, "", 10000).show();
			System.out.println("分享回调成功------------");
		}
			break;
		case 2: {
			// 失败 
			Toast.makeText(LorlatixApplication.application, "", 10000).show();
			System.out.println("分享回调成功------------");
		}
			break;
		case 3: {
			// 取消 
			Toast.makeText(LorlatixApplication.application, "", 10000).show();
		}
		break;
		}
		return false;

	}

	private void getAddScore() {
		// The anonymous TypeToken subclass keeps the generic argument of ResPonse<String> at
		// runtime. The Type is passed with addScroeListener so the reply can be parsed into that
		// type.
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		netEnginClient.addScore(LorlatixApplication.token,
				new LorlatixRequestCallBack<String>(addScroeListener, type));
	}

	/** 网络请求响应 */
	RquestCallBackListenerAdapter<String> addScroeListener = new RquestCallBackListenerAdapter<String>() {
		@Override
		public void onCancelled() {

		}

		@Override
		public void onFailure(Exception ex) {
			// Every request failure shows the same network-check string resource, whatever the
			// exception.
			ToastUtil.toasts(LorlatixApplication.application,
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(ResPonse<String> result) {
			// Only status 200 counts as success. Any other status shows the message text from the
			// server.
			if (result.getStatus() == 200) {
				ToastUtil.toasts(LorlatixApplication.application, "获取积分成功");
			} else {
				ToastUtil.toasts(LorlatixApplication.application,
						result.getMessage());
			}
		}
	};
}
