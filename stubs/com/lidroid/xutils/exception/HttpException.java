/*
 * Replacement for xUtils 2 (com.lidroid.xutils): own code written from its callers.
 * Checked exception handed to RequestCallBack.onFailure. getExceptionCode() is the HTTP status
 * of a reply that was not 2xx (so a server's 901 or 902 comes through as is), and 0 when the
 * request failed with an I/O error (no connection, timeout, ...).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	private int exceptionCode;

	/** A reply with a status that is not 2xx; detailMessage is its reason phrase. */
	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	/** An I/O failure: the code is 0. */
	public HttpException(Throwable throwable) {
		super(throwable.getMessage(), throwable);
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
