package com.lorlatix.smoke.dto;

/**
 * My own profile for the "my" tab. perAuthorType and entAuthorType are 1 when certified.
 * contractorId is null for a user who is no contractor.
 */
public class UserInfoDTO extends IDto {
	private static final long serialVersionUID = 1L;
	private long id;
	private String nickname;
	private String headImg;// 头像
	private int goodCount;// 好评
	private int normalCount;// 中评
	private int badCount;// 差评
	private String invitedCode;// 邀请码
	private int type;// 0：企业 1：个人
	private Integer contractorId;
	private int perAuthorType;// 个人认证状态
	private int entAuthorType;// 企业认证状态
	private int gender;// 1：女
	private String qrCode;// 个人二维码
	private String mobile;

	public long getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadImg() {
		return headImg;
	}

	public int getGoodCount() {
		return goodCount;
	}

	public int getNormalCount() {
		return normalCount;
	}

	public int getBadCount() {
		return badCount;
	}

	public String getInvitedCode() {
		return invitedCode;
	}

	public int getType() {
		return type;
	}

	public Integer getContractorId() {
		return contractorId;
	}

	public int getPerAuthorType() {
		return perAuthorType;
	}

	public int getEntAuthorType() {
		return entAuthorType;
	}

	public int getGender() {
		return gender;
	}

	public String getQrCode() {
		return qrCode;
	}

	public String getMobile() {
		return mobile;
	}

}
