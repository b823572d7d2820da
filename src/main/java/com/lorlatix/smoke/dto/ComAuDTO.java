/*
 * Serializable record of a company certification submission. It holds the full name and license
 * code, text fields for the business license, tax and organization certificates, and a status
 * code.
 */
package com.lorlatix.smoke.dto;

public class ComAuDTO extends IDto {
	private static final long serialVersionUID = 1L;
	private String fullName;//企业全称
	private String licenseCode;//执照编码
	private String businessLicense;//营业执照
	private String taxCert;
	private String orgCert;
	/**
	 * A boxed Integer, so an unset status is null rather than 0 and callers must check it before
	 * unboxing.
	 */
	private Integer status;
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public String getLicenseCode() {
		return licenseCode;
	}
	public void setLicenseCode(String licenseCode) {
		this.licenseCode = licenseCode;
	}
	public String getBusinessLicense() {
		return businessLicense;
	}
	public void setBusinessLicense(String businessLicense) {
		this.businessLicense = businessLicense;
	}
	public String getTaxCert() {
		return taxCert;
	}
	public void setTaxCert(String taxCert) {
		this.taxCert = taxCert;
	}
	public String getOrgCert() {
		return orgCert;
	}
	public void setOrgCert(String orgCert) {
		this.orgCert = orgCert;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}

}
