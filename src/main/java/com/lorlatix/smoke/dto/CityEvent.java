package com.lorlatix.smoke.dto;

/**
 * Event carrying the place chosen in the picker.
 */
public class CityEvent {
	private String cityName;

	public CityEvent(String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}

}
