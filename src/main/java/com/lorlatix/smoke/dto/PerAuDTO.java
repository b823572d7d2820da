package com.lorlatix.smoke.dto;

/**
 * Personal certification data. status: 0 none, 1 certified, any other value in review.
 */
public class PerAuDTO extends IDto {
	private static final long serialVersionUID = 1L;
	private String realName;// 真实姓名
	private String code;// 身份证号
	private String postiveImg;// 正面照
	private String backImg;// 反面照
	private int status;

	public String getRealName() {
		return realName;
	}

	public String getCode() {
		return code;
	}

	public String getPostiveImg() {
		return postiveImg;
	}

	public String getBackImg() {
		return backImg;
	}

	public int getStatus() {
		return status;
	}

}
