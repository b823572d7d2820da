package com.lorlatix.smoke.dto;

/**
 * One row of the home list of projects open to contractors. authStatus: null none, "1" personal,
 * "2" company. remainChoide and projectStatus hold whole numbers as text.
 */
public class ChengbaoDto {
	private String id;
	private String authStatus;// 发包方认证
	private String name;
	private String typeName;// 项目类型
	private String address;
	private String amount;// 金额
	private String issueTime;// 发布时间
	private String remainChoide;// 剩余名额
	private String projectStatus;// 项目状态

	public String getId() {
		return id;
	}

	public String getAuthStatus() {
		return authStatus;
	}

	public String getName() {
		return name;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getAddress() {
		return address;
	}

	public String getAmount() {
		return amount;
	}

	public String getIssueTime() {
		return issueTime;
	}

	public String getRemainChoide() {
		return remainChoide;
	}

	public String getProjectStatus() {
		return projectStatus;
	}

}
