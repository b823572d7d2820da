package com.lorlatix.smoke.dto;

/**
 * Another user's profile as seen by me, with my remark name for that user.
 */
public class AppUserDTO extends IDto {
	private static final long serialVersionUID = 1L;
	private String headImg;// 头像
	private String nickname;
	private String description;// 简介
	private String remarkname;// 备注名
	private String qcodeUrl;// 二维码内容

	public String getHeadImg() {
		return headImg;
	}

	public String getNickname() {
		return nickname;
	}

	public String getDescription() {
		return description;
	}

	public String getRemarkname() {
		return remarkname;
	}

	public String getQcodeUrl() {
		return qcodeUrl;
	}

}
