/*
 * Holds a contractor's permission and certification flags together with the project list in lsitp.
 * It does not extend IDto, so it is not Serializable.
 */
package com.lorlatix.smoke.dto;

import java.util.ArrayList;

public class ContractorDto {
	private Integer canIssue;
	private Integer authForward;
	/**
	 * Primitive int fields default to 0 when never set, while the boxed Integer fields such as
	 * canIssue stay null.
	 */
	private int perAuthorType;// 个人认证是正面还是反面
	private int entAuthorType;// 企业认证状态
	private Long userId;
	private Integer authStatus;// 个人认证状态（0：未认证；1：已认证）

	public Long getUserId() {
		return userId;
	}

	public Integer getCanIssue() {
		return canIssue;
	}

	public void setCanIssue(Integer canIssue) {
		this.canIssue = canIssue;
	}

	public Integer getAuthForward() {
		return authForward;
	}

	public void setAuthForward(Integer authForward) {
		this.authForward = authForward;
	}

	public int getPerAuthorType() {
		return perAuthorType;
	}

	public void setPerAuthorType(int perAuthorType) {
		this.perAuthorType = perAuthorType;
	}

	public int getEntAuthorType() {
		return entAuthorType;
	}

	public void setEntAuthorType(int entAuthorType) {
		this.entAuthorType = entAuthorType;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Integer getAuthStatus() {
		return authStatus;
	}

	public void setAuthStatus(Integer authStatus) {
		this.authStatus = authStatus;
	}

	/**
	 * Null until setLsitp is called; the list reference is stored as given.
	 */
	private ArrayList<ContractDto> lsitp;// 我参与的项目

	public ArrayList<ContractDto> getLsitp() {
		return lsitp;
	}
	public void setLsitp(ArrayList<ContractDto> lsitp) {
		this.lsitp = lsitp;
	}

}
