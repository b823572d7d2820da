/*
 * Adds a phone number and photo to a sortable list entry; setContactName and setRemarkName write
 * the same inherited field, so either call overwrites what the other stored.
 */
package com.lorlatix.smoke.model;

import android.graphics.Bitmap;

/**
 * 手机通讯录中的联系人，联系人名称即备注名
 */
public class ContactsModel extends SortModel {
	private String phoneNumber;
	private Bitmap contactPhoto;

	public String getContactName() {
		return getRemarkName();
	}

	public void setContactName(String contactName) {
		setRemarkName(contactName);
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public Bitmap getContactPhoto() {
		return contactPhoto;
	}

	public void setContactPhoto(Bitmap contactPhoto) {
		this.contactPhoto = contactPhoto;
	}
}
