/*
 * Replacement for ksoap2 (org.ksoap2): own code written from its callers.
 * Thrown by HttpTransportSE.call for a reply whose HTTP status is not 200 (and is no SOAP fault).
 */
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {
	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public HttpResponseException(String detailMessage, int statusCode) {
		super(detailMessage);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
