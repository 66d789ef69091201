/*
 * Replacement for xUtils 2 (com.lidroid.xutils): own code written from its callers.
 * Checked exception thrown by DbUtils when a query fails.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(Throwable throwable) {
		super(throwable);
	}
}
