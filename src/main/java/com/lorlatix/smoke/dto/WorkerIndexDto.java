/*
 * One recruitment posting as listed for workers: title, needed count, employer name and id, pay,
 * pay type, status, publish time and certification status. WorkerIndexAdapter reads most of these
 * to fill each row.
 */
package com.lorlatix.smoke.dto;

public class WorkerIndexDto {

	public int getAuthStatus() {
		return authStatus;
	}

	public void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
	}

	private Long recruitId;
	private String title;
	private int needCount;
	private String contractorName;
	private String pay;
	private String payType;
	private long contractorId;// 雇主userId
	private int recruitStatus;
	/**
	 * The adapter passes this to new Date(long), so it is read as milliseconds since the epoch.
	 */
	private long publishTime;
	/**
	 * WorkerIndexAdapter shows a badge for 1 or 2 and hides it for every other value, including
	 * the default 0.
	 */
	private int authStatus;// 1：个人认证，2：企业认证

	/**
	 * The id accessors read and write recruitId, which the adapter returns as each row's id.
	 */
	public Long getId() {
		return recruitId;
	}

	public void setId(Long id) {
		this.recruitId = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNeedCount() {
		return needCount;
	}

	public void setNeedCount(int needCount) {
		this.needCount = needCount;
	}

	public String getContractorName() {
		return contractorName;
	}

	public void setContractorName(String contractorName) {
		this.contractorName = contractorName;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public long getContractorId() {
		return contractorId;
	}

	public void setContractorId(long contractorId) {
		this.contractorId = contractorId;
	}

	public int getRecruitStatus() {
		return recruitStatus;
	}

	public void setRecruitStatus(int recruitStatus) {
		this.recruitStatus = recruitStatus;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

}
