package com.lorlatix.smoke.dto;

/**
 * A project a contractor takes part in. authStatus: null none, "1" personal, "2" company.
 */
public class ContractDto {
	private long id;
	private String authStatus;// 发包方认证
	private String name;
	private String typeName;// 项目类型
	private int isRecommended;// 1：已推荐
	private int remainChance;// 剩余机会

	public long getId() {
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

	public int getIsRecommended() {
		return isRecommended;
	}

	public int getRemainChance() {
		return remainChance;
	}

}
