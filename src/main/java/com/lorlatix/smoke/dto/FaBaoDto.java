package com.lorlatix.smoke.dto;

/**
 * One contractor update in the home list for employers. authStatus: 1 personal, 2 company.
 * updateTime is in milliseconds since the epoch.
 */
public class FaBaoDto {
	private long id;
	private int authStatus;
	private String name;// 承包方名称
	private String contractAmount;// 承包范围
	private int star;// 星级
	private String content;// 动态
	private long updateTime;
	private String headImg;// 头像

	public long getId() {
		return id;
	}

	public int getAuthStatus() {
		return authStatus;
	}

	public String getName() {
		return name;
	}

	public String getContractAmount() {
		return contractAmount;
	}

	public int getStar() {
		return star;
	}

	public String getContent() {
		return content;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public String getHeadImg() {
		return headImg;
	}

}
