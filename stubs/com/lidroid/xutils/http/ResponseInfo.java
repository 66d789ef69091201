/*
 * Replacement for xUtils 2 (com.lidroid.xutils): own code written from its callers.
 * A successful reply handed to RequestCallBack.onSuccess: the body in result and the headers.
 */
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public final class ResponseInfo<T> {

	public final T result;

	private final List<Header> headers;

	ResponseInfo(List<Header> headers, T result) {
		this.headers = headers;
		this.result = result;
	}

	/** The headers of that name (any case), in the order received; empty if there is none. */
	public Header[] getHeaders(String name) {
		List<Header> found = new ArrayList<Header>();
		for (Header header : headers) {
			if (header.getName().equalsIgnoreCase(name)) {
				found.add(header);
			}
		}
		return found.toArray(new Header[found.size()]);
	}
}
