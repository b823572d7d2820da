/*
 * Stand-in for ShareSDK, written for this project: the name of the SinaWeibo platform, given to
 * ShareSDK.getPlatform and OnekeyShare.setPlatform.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
