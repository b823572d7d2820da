package com.lorlatix.smoke.dto;

/**
 * A district of a city, kept in the local database under its city_id.
 */
public class District extends IDto {
	private long id;
	private String name;
	private long city_id;

	public String getName() {
		return name;
	}

	public void setCity_id(long city_id) {
		this.city_id = city_id;
	}

}
