/*
 * Runs the app's main screen: a bottom bar of six tabs that swaps fragments inside one container,
 * with tab visibility decided by the current role and most tabs gated on a login token. Bar taps,
 * EventBus FirstEvent posts and a "broadcast.action" broadcast all funnel into setChoiceItem,
 * which hides every known fragment and then adds or shows one; setState separately marks which bar
 * item looks selected. A RongIM connection listener hands a kicked-offline status to a Handler
 * that shows a forced-logout dialog. Back presses first go back in the shared WebView, then
 * require a second press within two seconds to finish.
 */
package com.lorlatix.buildworker.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.fragment.CollectFragment;
import com.lorlatix.buildworker.fragment.CopyOfHomePageFragment2;
import com.lorlatix.buildworker.fragment.DiscoverFragment;
import com.lorlatix.buildworker.fragment.EmployFragment;
import com.lorlatix.buildworker.fragment.LoginGuideFragment;
import com.lorlatix.buildworker.fragment.MyFragment;
import com.lorlatix.buildworker.fragment.RecruitmentFragment;
import com.lorlatix.buildworker.interfacer.HideAndShowBarLister;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.FirstEvent;
import com.lorlatix.smoke.utils.ActicityCollector;
import com.lorlatix.smoke.utils.AppShortCutUtil;
import com.lorlatix.smoke.utils.JavaScriptInterface;
import com.lorlatix.smoke.utils.MyDialog;
import com.lorlatix.smoke.utils.PreferenceHelper;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;

public class SmokeMainActivity extends BaseActivityAdapter implements RongIMClient.ConnectionStatusListener,
HideAndShowBarLister{

	public static final String ACTION_DMEO_RECEIVE_MESSAGE = "action_demo_receive_message";
	public static final String ACTION_DMEO_GROUP_MESSAGE = "action_demo_group_message";
	/**
	 * The only one of these three actions this activity registers for (in initData); receiving it
	 * refreshes the discover fragment's address book.
	 */
	public static final String ACTION_DMEO_AGREE_REQUEST = "action_demo_agree_request";

	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always exceeds the 2000 ms window and only shows the toast.
	 */
	private long mExitTime;

	public static String backUrl;

	@ViewInject(R.id.linear_bootom)
	private LinearLayout linear_bootom;
	@ViewInject(R.id.ll_home_page)
	private LinearLayout ll_home_page;
	@ViewInject(R.id.ll_employ)
	private LinearLayout ll_employ;
	@ViewInject(R.id.ll_recruitment)
	private LinearLayout ll_recruitment;
	@ViewInject(R.id.ll_collect)
	private LinearLayout ll_collect;
	@ViewInject(R.id.ll_message)
	private LinearLayout ll_message;
	@ViewInject(R.id.ll_my)
	private LinearLayout ll_my;
	@ViewInject(R.id.message)
	private TextView message;

	/**
	 * Home and discover fragments are created once and then reused; employ, recruitment, collect
	 * and my fragments get a new instance added on every selection, and each field keeps only the
	 * newest one.
	 */
	private CopyOfHomePageFragment2 homePageFragment;// 首页
	private EmployFragment empFragment;
	private RecruitmentFragment recFragment;
	private CollectFragment colFragment;
	private DiscoverFragment discoverFragment;// 发现
	private MyFragment myFragment;// 我
	private LoginGuideFragment loginGuideFragment;// 登录引导
	/**
	 * Copied once in initData; null means not logged in and routes gated tabs to the login guide.
	 */
	private String token;
	private FragmentManager fm = null;
	private ReceiveMessageBroadcastReciver mBroadcastReciver;

	/**
	 * Does not call super, so the fragment manager's state is not written to the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup made during the base class's
		// onCreate finds the views.
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		// Needed for onEventMainThread to receive FirstEvent posts; balanced by unregister in
		// onDestroy.
		EventBus.getDefault().register(this);

		start();
	}

	@Override
	public void findViewById() {
		// Fills the @ViewInject fields and binds @OnClick; the ll_ fields stay null until this
		// runs, and initData and the click handler use them.
		ViewUtils.inject(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, clearing the launcher badge and the stored unread count whenever
		// the screen becomes visible.
		AppShortCutUtil.addNumShortCut(SmokeMainActivity.this,
				SmokeMainActivity.class, true, "0", false); // 清空桌面图标上的数字
		PreferenceHelper.saveUnreadMessages(SmokeMainActivity.this, 0);// 清空未读消息数
	}

	@Override
	public void initData() {
		// fm must be set before setChoiceItem(0) below, which begins a transaction on it.
		fm = getSupportFragmentManager();
		token = LorlatixApplication.token;
		ll_home_page.setSelected(true);
		setChoiceItem(0);
		// Role 1 shows only the employ tab, role 2 only recruitment, and any other value only
		// collect; the other two are hidden.
		if(LorlatixApplication.getInstance().getCurrentRole() == 1){
			ll_employ.setVisibility(View.VISIBLE);
			ll_collect.setVisibility(View.GONE);
			ll_recruitment.setVisibility(View.GONE);
		}else if(LorlatixApplication.getInstance().getCurrentRole() == 2){
			ll_employ.setVisibility(View.GONE);
			ll_collect.setVisibility(View.GONE);
			ll_recruitment.setVisibility(View.VISIBLE);
		}else{
			ll_employ.setVisibility(View.GONE);
			ll_collect.setVisibility(View.VISIBLE);
			ll_recruitment.setVisibility(View.GONE);
		}

		// Any "broadcast.action" broadcast switches the content to the employ fragment without
		// changing the bar selection.
		IntentFilter filter = new IntentFilter("broadcast.action");
		registerReceiver(broadcastReceiver, filter);

		/***
		 * 监听好友请求广播，收到后刷新通讯录
		 */
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_DMEO_AGREE_REQUEST);

		// Reuses an existing receiver instance instead of creating a second one.
		if (mBroadcastReciver == null)
			mBroadcastReciver = new ReceiveMessageBroadcastReciver();
		registerReceiver(mBroadcastReciver, intentFilter);
	}

	/**
	 * Called on the main thread by EventBus. Types 1 and 2 and any type other than 4 and 1001
	 * switch the role tab: show the matching tab, and if another role tab was visible hide it,
	 * reset the message label and return to home; then tell the home fragment the page type.
	 * Example: type 2 while employ is visible hides employ and collect, sets the label, selects
	 * home, then calls changePageType("2").
	 */
	public void onEventMainThread(FirstEvent event) {
		int type = event.getType();
		if (type == 1) {
			ll_employ.setVisibility(View.VISIBLE);
			if(ll_recruitment.getVisibility() == View.VISIBLE || ll_collect.getVisibility() == View.VISIBLE){
				ll_recruitment.setVisibility(View.GONE);
				ll_collect.setVisibility(View.GONE);
				message.setText("消息");
				setChoiceItem(0);
				setState(0);
			}
			// homePageFragment was assigned by setChoiceItem(0) in initData, so it is non-null
			// here.
			homePageFragment.changePageType("1");
		} else if (type == 2) {
			ll_recruitment.setVisibility(View.VISIBLE);
			if(ll_employ.getVisibility() == View.VISIBLE || ll_collect.getVisibility() == View.VISIBLE){
				ll_employ.setVisibility(View.GONE);
				ll_collect.setVisibility(View.GONE);
				message.setText("消息");
				setChoiceItem(0);
				setState(0);
			}
			homePageFragment.changePageType("2");
		} else if (type == 4) {
			setChoiceItem(0);
			setState(0);
		} else if (type == 1001) {
			// Type 1001 shows the login guide as if an unauthenticated tab had been tapped.
			isHasToken();
		} else {
			ll_collect.setVisibility(View.VISIBLE);
			if(ll_employ.getVisibility() == View.VISIBLE || ll_recruitment.getVisibility() == View.VISIBLE){
				ll_employ.setVisibility(View.GONE);
				ll_recruitment.setVisibility(View.GONE);
				message.setText("聊天");
				setChoiceItem(0);
				setState(0);
			}
			homePageFragment.changePageType("3");
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Undoes each registration made in onCreate and initData, and drops this activity from the
		// collector so finishAll no longer reaches it.
		EventBus.getDefault().unregister(this);
		unregisterReceiver(mBroadcastReciver);
		unregisterReceiver(broadcastReceiver);
		ActicityCollector.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void setListener() {
		RongIM.getInstance().getRongIMClient();
		// After this, connection status changes arrive in onChanged.
		RongIMClientWrapper
				.setConnectionStatusListener(SmokeMainActivity.this);
	}

	@OnClick({ R.id.ll_home_page, R.id.ll_employ, R.id.ll_recruitment,
		R.id.ll_collect, R.id.ll_message, R.id.ll_my })
	public void onButtonClick(View v) {
		// Home is always open; every other tab needs a token, and without one shows the login
		// guide. Employ and recruitment also need their canIssue flag nonzero, otherwise a dialog
		// offers to open CompanyAutActivity and the current tab stays.
		switch (v.getId()) {
		case R.id.ll_home_page:
			setChoiceItem(0);
			setState(0);
			break;
		case R.id.ll_employ:
			if (token != null) {
				if(CopyOfHomePageFragment2.canIssue_fabao == 0){
					MyDialog.showAlertView(SmokeMainActivity.this, 0, "", "需认证后才能进行发包！", "先不认证", new String[] {"去认证" }, new MyDialog.OnAlertViewClickListener() {
						@SuppressLint("ShowToast")
						public void confirm(String result) {
							Intent intent = new Intent(SmokeMainActivity.this, CompanyAutActivity.class);
							startActivity(intent);
						}
						@SuppressLint("ShowToast")
						@Override
						public void cancel() {
						}
					});
				}else{
					setChoiceItem(1);
					setState(1);
				}
			} else {
				isHasToken();
			}
			break;
		case R.id.ll_recruitment:
			if (token != null) {
				if(CopyOfHomePageFragment2.canIssue_zhaogong == 0){
					MyDialog.showAlertView(SmokeMainActivity.this, 0, "", "需认证后才能进行招工！", "先不认证", new String[] {"去认证" }, new MyDialog.OnAlertViewClickListener() {
						@SuppressLint("ShowToast")
						public void confirm(String result) {
							Intent intent = new Intent(SmokeMainActivity.this, CompanyAutActivity.class);
							startActivity(intent);
						}
						@SuppressLint("ShowToast")
						@Override
						public void cancel() {
						}
					});
				}else{
					setChoiceItem(2);
					setState(2);
				}
			} else {
				isHasToken();
			}
			break;
		case R.id.ll_collect:
			if (token != null) {
				setChoiceItem(3);
				setState(3);
			} else {
				isHasToken();
			}
			break;
		case R.id.ll_message:
			if (token != null) {
				setChoiceItem(4);
				setState(4);
			} else {
				isHasToken();
			}
			break;
		case R.id.ll_my:
			if (token != null) {
				setChoiceItem(5);
				setState(5);
			} else {
				isHasToken();
			}
			break;
		}
	}

	/**
	 * 设置选中的item,其他置为未选中
	 * 
	 * @param index
	 */
	public void setChoiceItem(int index) {
		// 重置选项+隐藏所有的fragment,避免多个fragment叠加
		FragmentTransaction transaction = fm.beginTransaction();
		// Hiding every fragment first keeps only the chosen one visible; an index outside 0 to 5
		// leaves all of them hidden.
		hideFragments(transaction);
		switch (index) {
		case 0: // 首页
			if (homePageFragment == null) {
				homePageFragment = new CopyOfHomePageFragment2();
				transaction.add(R.id.fragment_content, homePageFragment);
			} else {
				transaction.show(homePageFragment);
			}
			break;

		case 1: // 企业端
			empFragment = new EmployFragment();
			transaction.add(R.id.fragment_content, empFragment);
			break;

		case 2: // 工人端
			recFragment = new RecruitmentFragment();
			transaction.add(R.id.fragment_content, recFragment);
			break;

		case 3: // 收藏
			colFragment = new CollectFragment();
			transaction.add(R.id.fragment_content, colFragment);
			break;

		case 4: // 消息
			if (discoverFragment == null) {
				discoverFragment = new DiscoverFragment();
				transaction.add(R.id.fragment_content, discoverFragment);
			} else {
				transaction.show(discoverFragment);
			}
			break;

		case 5: // 我的
			myFragment = new MyFragment();
			transaction.add(R.id.fragment_content, myFragment);
			break;
		}
		// Allowing state loss lets the switch run even after onSaveInstanceState, for example from
		// a broadcast or event arriving in the background.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 设置当前选中的底部菜单
	 * 
	 * @param position
	 */
	public void setState(int position) {
		// Exactly one bar item ends up selected; a position outside 0 to 5 changes nothing.
		switch (position) {
		// 首页
		case 0:
			ll_home_page.setSelected(true);
			ll_employ.setSelected(false);
			ll_recruitment.setSelected(false);
			ll_collect.setSelected(false);
			ll_message.setSelected(false);
			ll_my.setSelected(false);
			break;
		// 企业端
		case 1:
			ll_home_page.setSelected(false);
			ll_employ.setSelected(true);
			ll_recruitment.setSelected(false);
			ll_collect.setSelected(false);
			ll_message.setSelected(false);
			ll_my.setSelected(false);
			break;
		// 工人端
		case 2:
			ll_home_page.setSelected(false);
			ll_employ.setSelected(false);
			ll_recruitment.setSelected(true);
			ll_collect.setSelected(false);
			ll_message.setSelected(false);
			ll_my.setSelected(false);
			break;
		case 3:
			ll_home_page.setSelected(false);
			ll_employ.setSelected(false);
			ll_recruitment.setSelected(false);
			ll_collect.setSelected(true);
			ll_message.setSelected(false);
			ll_my.setSelected(false);
			break;
		case 4:
			ll_home_page.setSelected(false);
			ll_employ.setSelected(false);
			ll_recruitment.setSelected(false);
			ll_collect.setSelected(false);
			ll_message.setSelected(true);
			ll_my.setSelected(false);
			break;
		case 5:
			ll_home_page.setSelected(false);
			ll_employ.setSelected(false);
			ll_recruitment.setSelected(false);
			ll_collect.setSelected(false);
			ll_message.setSelected(false);
			ll_my.setSelected(true);
			break;
		}
	}

	/**
	 * 隐藏所有的fragment，避免fragment混乱
	 * 
	 * @param transaction
	 */
	public void hideFragments(FragmentTransaction transaction) {
		// Null checks are needed because fragments are created lazily; the login guide is included
		// so it disappears once a real tab is chosen.
		if (homePageFragment != null) {
			transaction.hide(homePageFragment);
		}
		if (empFragment != null) {
			transaction.hide(empFragment);
		}
		if (recFragment != null) {
			transaction.hide(recFragment);
		}
		if (colFragment != null) {
			transaction.hide(colFragment);
		}
		if (discoverFragment != null) {
			transaction.hide(discoverFragment);
		}
		if (myFragment != null) {
			transaction.hide(myFragment);
		}
		if (loginGuideFragment != null) {
			transaction.hide(loginGuideFragment);
		}
	}

	/**
	 * 连接状态改变监听回调
	 * 
	 */
	@Override
	public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
		switch (status) {
		case KICKED_OFFLINE_BY_OTHER_CLIENT:
			// The Handler is created with the activity on the main thread, so posting to it moves
			// the dialog onto that thread whatever thread delivered this status.
			mHandler.sendEmptyMessage(0);

			break;

		default:
			break;
		}
	}

	// 如果未登录 每个界面分别提示去登录
	public void isHasToken() {
		// Shows the shared login guide in place of whichever tab was tapped and always marks the
		// my tab selected.
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragments(transaction);
		if (loginGuideFragment == null) {
			loginGuideFragment = new LoginGuideFragment();
			transaction.add(R.id.fragment_content, loginGuideFragment);
		} else {
			transaction.show(loginGuideFragment);
		}
		transaction.commitAllowingStateLoss();
		// The selected item is set after the commit call, but both take effect on the main thread.
		setState(5);
	}

	@Override
	public void onBackPressed() {
		// 监听webview是否可以返回
		if (JavaScriptInterface.mWebView != null
				&& JavaScriptInterface.mWebView.canGoBack()) {
			JavaScriptInterface.mWebView.getUrl();
			JavaScriptInterface.mWebView.goBack();// 后退
		} else {
			doExit();
		}
	}

	private void doExit() {
		// Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 (1500 ms
		// later) finishes; a press at 12500 (2500 ms later) shows the toast again and resets the
		// time.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only message 0, sent on KICKED_OFFLINE_BY_OTHER_CLIENT, is handled; others are
			// ignored.
			if (msg.what == 0) {
				MyDialog.showAlertView(SmokeMainActivity.this, 0,
						"当前用户已在其它机器上登录，你已被迫下线", null, "确 定", null,
						new MyDialog.OnAlertViewClickListener() {
							public void confirm(String result) {

							}

							// The single button is passed as the cancel text, so this path runs:
							// finish every collected activity, flag the logout and open the login
							// screen.
							public void cancel() {
								ActicityCollector.finishAll();
								Config.isLogout = true;
								startActivity(new Intent(
										SmokeMainActivity.this,
										BuildWorkerLoginActivity.class));
							}
						});
			}
		}
	};

	/**
	 * 收到广播后切换至发包页面
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the content changes; setState is not called, so the bar keeps its previous
			// selection.
			setChoiceItem(1);
		}
	};

	/***
	 * 广播接收者
	 * 
	 */
	private class ReceiveMessageBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(ACTION_DMEO_AGREE_REQUEST)) {
				// 发现页尚未打开时无需刷新
				if (discoverFragment != null) {
					discoverFragment.refreshAddressBook();
				}
			}

		}
	}
	/**
	 * 显示隐藏底部按钮栏
	 */
	@Override
	public void hideBar() {
		// Hides the whole bottom tab bar, not a single tab; showBar restores it.
		linear_bootom.setVisibility(View.GONE);
	}

	@Override
	public void showBar() {
		linear_bootom.setVisibility(View.VISIBLE);
	}
}
