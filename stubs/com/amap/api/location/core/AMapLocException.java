/*
 * Stand-in for the AMap location SDK, written for this project: the outcome of a location,
 * error code 0 for success.
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {
	private final int errorCode;

	public AMapLocException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
