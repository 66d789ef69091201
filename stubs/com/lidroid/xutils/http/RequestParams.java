/*
 * Replacement for xUtils 2 (com.lidroid.xutils): own code written from its callers.
 * Headers, URL query parameters and body parameters of a request sent by HttpUtils.
 * Query parameters are appended to the URL whatever the method. Body parameters make a
 * UTF-8 form body (application/x-www-form-urlencoded), or a multipart/form-data body as soon
 * as one of them is a File.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestParams {

	/** A name and a String or File value, in the order added. */
	static class Param {
		final String name;
		final Object value;

		Param(String name, Object value) {
			this.name = name;
			this.value = value;
		}
	}

	final List<Param> headers = new ArrayList<Param>();
	final List<Param> queryParams = new ArrayList<Param>();
	final List<Param> bodyParams = new ArrayList<Param>();

	public RequestParams() {
	}

	/** Adds a header, keeping any earlier one of the same name. */
	public void addHeader(String name, String value) {
		headers.add(new Param(name, value));
	}

	/** Sets a header, replacing any earlier one of the same name. */
	public void setHeader(String name, String value) {
		Iterator<Param> iterator = headers.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().name.equalsIgnoreCase(name)) {
				iterator.remove();
			}
		}
		headers.add(new Param(name, value));
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new Param(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Param(name, value));
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new Param(name, file));
	}

	boolean isMultipart() {
		for (Param param : bodyParams) {
			if (param.value instanceof File) {
				return true;
			}
		}
		return false;
	}
}
