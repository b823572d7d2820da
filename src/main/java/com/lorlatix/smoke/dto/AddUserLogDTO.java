package com.lorlatix.smoke.dto;

/**
 * A friend request to me. status 0 is pending.
 */
public class AddUserLogDTO extends IDto {
	private static final long serialVersionUID = 1L;
	private String headImg;// 头像
	private String nickname;
	private int status;
	private long userId;// 请求人

	public String getHeadImg() {
		return headImg;
	}

	public String getNickname() {
		return nickname;
	}

	public int getStatus() {
		return status;
	}

	public long getUserId() {
		return userId;
	}

}
