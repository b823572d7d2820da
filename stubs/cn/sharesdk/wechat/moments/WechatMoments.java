/*
 * Stand-in for ShareSDK, written for this project: the name of the WechatMoments platform, given to
 * ShareSDK.getPlatform and OnekeyShare.setPlatform.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
