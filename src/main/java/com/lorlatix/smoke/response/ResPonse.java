/*
 * Generic wrapper filled from the server's reply; response holds the payload of type T, and
 * message holds the server's text.
 */
package com.lorlatix.smoke.response;

/**
 * 服务器返回的统一格式，status为200表示成功
 */
public class ResPonse<T> {
	private int status;
	private String message;
	private T response;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public T getResponse() {
		return response;
	}
}
