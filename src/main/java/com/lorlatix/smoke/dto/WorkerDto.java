/*
 * Holds a worker's certification flags, invitation code and the team members listed in
 * workerRecruitDto. It does not extend IDto, so it is not Serializable.
 */
package com.lorlatix.smoke.dto;

import java.util.ArrayList;

public class WorkerDto {

	private Integer authForward;
	/**
	 * Primitive ints default to 0 when unset, while the boxed authForward and authStatus stay
	 * null.
	 */
	private int perAuthorType;// 个人认证是正面还是反面
	private int entAuthorType;// 企业认证状态
	private Integer authStatus;
	/**
	 * Null until set; setWorkerRecruitDto stores the list it is given by reference.
	 */
	private ArrayList<WorkerRecruitDto> workerRecruitDto;// 我的战队成员
	private String invitedCode;

	public String getInvitedCode() {
		return invitedCode;
	}

	public void setInvitedCode(String invitedCode) {
		this.invitedCode = invitedCode;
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

	public Integer getAuthStatus() {
		return authStatus;
	}

	public void setAuthStatus(Integer authStatus) {
		this.authStatus = authStatus;
	}

	public ArrayList<WorkerRecruitDto> getWorkerRecruitDto() {
		return workerRecruitDto;
	}

	public void setWorkerRecruitDto(
			ArrayList<WorkerRecruitDto> workerRecruitDto) {
		this.workerRecruitDto = workerRecruitDto;
	}

}
