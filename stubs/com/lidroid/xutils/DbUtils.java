/*
 * Replacement for xUtils 2 (com.lidroid.xutils): own code written from its callers.
 * Raw queries on an SQLite file. The callers pass the ABSOLUTE path of the database file as the
 * name, so it is opened with SQLiteDatabase.openOrCreateDatabase(path) rather than through the
 * Context's database folder. One instance per path is kept and reused while its database is open.
 */
package com.lidroid.xutils;

import java.util.HashMap;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

public class DbUtils {

	private static final HashMap<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static synchronized DbUtils create(Context context, String dbName) {
		DbUtils dbUtils = INSTANCES.get(dbName);
		if (dbUtils == null || !dbUtils.database.isOpen()) {
			dbUtils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(dbName, null));
			INSTANCES.put(dbName, dbUtils);
		}
		return dbUtils;
	}

	public Cursor execQuery(String sql) throws DbException {
		try {
			return database.rawQuery(sql, null);
		} catch (Throwable e) {
			throw new DbException(e);
		}
	}

	public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
		try {
			return database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
		} catch (Throwable e) {
			throw new DbException(e);
		}
	}
}
