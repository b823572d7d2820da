/*
 * Stand-in for the AMap location SDK, written for this project: a location with the address
 * parts and the error that LocationManagerProxy fills in.
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	String province;
	String city;
	String district;
	String address;
	AMapLocException exception;

	AMapLocation(String provider) {
		super(provider);
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
