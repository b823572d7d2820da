/*
 * Process-wide static state: the latest location fix, which the location picker and home page
 * write, plus flags pages use to skip auto-login or refresh web content.
 */
package com.lorlatix.buildworker;

/**
 * 全局配置：定位结果与页面间的标志
 */
public class Config {
	/** 定位得到的省、市、区及经纬度 */
	public static String province;
	public static String city;
	/** 选中的区，与城市拼成查询店铺的区域，未选时为空 */
	public static String distrct = "";
	public static String longitude;
	public static String latitude;
	/** 用户注销后回到登录页时不再自动登录 */
	public static boolean isLogout = false;
	/** 从原生页面返回网页时需要刷新 */
	public static boolean refreshWebPage = false;
	/** 设备或奖励图片有修改，返回网页时需要刷新 */
	public static boolean DeviceOrRewardFlag = false;
}
