// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: holds the request methods
// HttpUtils.send accepts.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

	private HttpRequest() {
	}

	public enum HttpMethod {
		GET, POST
	}
}
