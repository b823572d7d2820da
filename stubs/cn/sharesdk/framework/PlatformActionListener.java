/*
 * Stand-in for ShareSDK, written for this project: what a Platform reports after authorize()
 * or share(), and OnekeyShare after show().
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
