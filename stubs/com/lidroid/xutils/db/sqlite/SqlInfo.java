/*
 * Replacement for xUtils 2 (com.lidroid.xutils): own code written from its callers.
 * An SQL statement with its "?" arguments, run by DbUtils.execQuery(SqlInfo).
 */
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {

	private String sql;
	private Object[] bindArgs;

	public SqlInfo(String sql, Object... bindArgs) {
		this.sql = sql;
		this.bindArgs = bindArgs;
	}

	public String getSql() {
		return sql;
	}

	/** The arguments as strings (null stays null), or null when there are none. */
	public String[] getBindArgsAsStrArray() {
		if (bindArgs == null || bindArgs.length == 0) {
			return null;
		}
		String[] args = new String[bindArgs.length];
		for (int i = 0; i < bindArgs.length; i++) {
			args[i] = bindArgs[i] == null ? null : bindArgs[i].toString();
		}
		return args;
	}
}
