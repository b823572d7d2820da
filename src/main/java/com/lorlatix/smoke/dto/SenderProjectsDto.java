/*
 * Holds a sender's permission and certification flags, an id, and that sender's projects as
 * SProjectsDto entries. It shares the canIssue, authForward and author-type fields with
 * ContractorDto but is not related to it by type.
 */
package com.lorlatix.smoke.dto;

import java.util.ArrayList;

public class SenderProjectsDto {
	private Integer canIssue;
	private Integer authForward;
	private int perAuthorType;// 个人认证是正面还是反面
	private int entAuthorType;// 企业认证状态
	private Integer id;
	/**
	 * Boxed, so an unset flag is null, unlike the int author-type fields, which default to 0.
	 */
	private Integer isAuth;// 是否有发包权限（0:没有,1:有）
	private ArrayList<SProjectsDto> listproDto;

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

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(Integer isAuth) {
		this.isAuth = isAuth;
	}

	public ArrayList<SProjectsDto> getListproDto() {
		return listproDto;
	}

	public void setListproDto(ArrayList<SProjectsDto> listproDto) {
		this.listproDto = listproDto;
	}

}
