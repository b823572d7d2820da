/*
 * Immutable event carrying a numeric type and, optionally, a URL; the one-argument constructor
 * leaves url null.
 */
package com.lorlatix.smoke.dto;

/**
 * 切换角色、页面时EventBus使用：1、2、3角色，4首页，1001需要登录
 */
public class FirstEvent {
	private int type;
	private String url;

	public FirstEvent(int type) {
		this.type = type;
	}

	public FirstEvent(int type, String url) {
		this.type = type;
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
