/*
 * Stand-in for ShareSDK, written for this project: the name of the Wechat platform, given to
 * ShareSDK.getPlatform and OnekeyShare.setPlatform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
