/*
 * Replacement for xUtils 2 (com.lidroid.xutils): own code written from its callers.
 * Holds the request methods passed to HttpUtils.send.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	private HttpRequest() {
	}

	public enum HttpMethod {
		GET, POST
	}
}
