/*
 * Stand-in for ShareSDK's one-key share, written for this project: the look of the share
 * dialog (no dialog is drawn by the stand-in).
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
