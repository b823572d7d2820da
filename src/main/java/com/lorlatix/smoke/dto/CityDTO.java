package com.lorlatix.smoke.dto;

import java.util.List;

/**
 * A city, kept in the local database with the id the server gave it. districts is no column.
 */
public class CityDTO extends IDto {
	private long id;
	private String name;
	private String pinyi;// 拼音首字母
	private List<District> districts;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPinyi() {
		return pinyi;
	}

	public void setPinyi(String pinyi) {
		this.pinyi = pinyi;
	}

	public List<District> getDistricts() {
		return districts;
	}

}
