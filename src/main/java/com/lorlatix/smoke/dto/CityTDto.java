package com.lorlatix.smoke.dto;

import java.util.ArrayList;

/**
 * First level of the place picker, with the places under it.
 */
public class CityTDto {
	private String name;
	private ArrayList<DistrictDto> districts;

	public String getName() {
		return name;
	}

	public ArrayList<DistrictDto> getDistricts() {
		return districts;
	}

}
