package com.lorlatix.smoke.dto;

/**
 * A friend, a found user or a group member. userId is the user's id.
 */
public class FriendsDTO extends IDto {
	private static final long serialVersionUID = 1L;
	private long id;
	private long userId;
	private String remarkName;// 备注名
	private String nickname;
	private String headImg;// 头像

	public long getId() {
		return id;
	}

	public long getUserId() {
		return userId;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadImg() {
		return headImg;
	}

}
