/*
 * Stand-in for ShareSDK, written for this project: the name of the QQ platform, given to
 * ShareSDK.getPlatform and OnekeyShare.setPlatform.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
