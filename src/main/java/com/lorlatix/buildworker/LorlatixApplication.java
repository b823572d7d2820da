/*
 * Application subclass that publishes itself through static fields at startup, reads the version
 * name for display and initializes the global image loader before any screen runs. It also holds
 * the login state and the current role that the home page reads to choose its layout.
 */
package com.lorlatix.buildworker;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class LorlatixApplication extends Application {
	private static LorlatixApplication instance;
	public static Context application;
	/** 登录后的令牌，游客为null */
	public static String token;
	public static String register;
	public static int isAuth;
	public static long userId;
	/** 版本名称，设置页面显示 */
	public static String editionName;
	/** 当前角色 1发包方 2承包方 3工人 */
	private Integer currentRole;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		application = this;
		try {
			editionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version becomes an empty string rather than staying
			// null.
			editionName = "";
		}
		// Universal Image Loader needs this init call before any screen displays images through
		// ImageLoader.getInstance().
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static LorlatixApplication getInstance() {
		return instance;
	}

	public Integer getCurrentRole() {
		return currentRole;
	}

	public void setCurrentRole(Integer currentRole) {
		this.currentRole = currentRole;
	}
}
