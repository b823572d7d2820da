/*
 * Concrete activity base that gives the three setup hooks empty bodies. It registers each instance
 * with ActicityCollector from onCreate until onDestroy, and hides the soft keyboard when the
 * window opens.
 */
package com.lorlatix.smoke.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.lorlatix.smoke.utils.ActicityCollector;

public class BaseActivityAdapter extends BaseActivity {
	/**
	 * Runs the hooks in the order views, data, listeners. onCreate does not call it, so a subclass
	 * must call start itself.
	 */
	public void start() {
		findViewById();
		initData();
		setListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActicityCollector.addActivity(this);
		Log.e("wcl:", getClass().getSimpleName());
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActicityCollector.removeActivity(this);
	}

	/**
	 * 无参数的启动方法
	 * 
	 * @param context
	 * @param cs
	 */
	protected void startActivity(Context context, Class cs) {

		Intent intent = new Intent(context, cs);
		startActivity(intent);
	}

	/* 初始化控件 */
	@Override
	public void findViewById() {

	}

	/* 初始化操作 */
	@Override
	public void initData() {

	}

	/* 设置监听 */
	@Override
	public void setListener() {

	}

}
