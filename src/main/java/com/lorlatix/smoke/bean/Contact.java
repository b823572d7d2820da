/*
 * Holds a phone contact's name and number as plain text, both null until set.
 */
package com.lorlatix.smoke.bean;

/**
 * 手机通讯录中的联系人
 */
public class Contact {
	private String name;
	private String number;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
