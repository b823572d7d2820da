package com.lorlatix.smoke.dto;

/**
 * Second level of the place picker.
 */
public class DistrictDto {
	private String name;

	public String getName() {
		return name;
	}

}
