/*
 * Wraps a SQLite database named setting that holds two tables: link (ip, port, status) and account
 * (username, password, status, sign). Callers construct the adapter, call open to get a writable
 * handle, use the insert, query, update and delete methods, and finally call close. Rows are
 * addressed by their autoincrement id or by a text column. Rows whose status is exactly 'on' count
 * as the selected ones for the Focus queries and getCurrentAccount. Query methods hand back live
 * cursors that the caller owns and must close.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {
	
	private static final String TAG = "DBAdapter";
	
	private static final String DATABASE_NAME = "setting";
	private static final String DATABASE_TABLE_LINK = "link";
	private static final String DATABASE_TABLE_ACCOUNT = "account";
	private static final int DATABASE_VERSION = 1;
	
	private static final String DATABASE_CREATE_LINK =
		"create table link (id integer primary key autoincrement, "
			+ "ip text not null, port text not null, status text not null);";
	private static final String DATABASE_CREATE_ACCOUNT =
		"create table account (id integer primary key autoincrement, "
			+ "username text not null, password text not null," +
					"status text not null, sign text not null);";
	
	private Context context;
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	
	public DBAdapter(Context ctx){
		context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	
	/**
	 * Creates both tables on first open. On a version change it drops and recreates them, so
	 * raising DATABASE_VERSION discards every stored row.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper{
		DatabaseHelper(Context context){
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		public void onCreate(SQLiteDatabase db){
			db.execSQL(DATABASE_CREATE_LINK);
			db.execSQL(DATABASE_CREATE_ACCOUNT);
		}
		
		public void  onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
					+ ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS link");
			db.execSQL("DROP TABLE IF EXISTS account");
			onCreate(db);
		}
	}
	
	/**
	 * Must run before any other data method, because they all use db; returns this so construction
	 * and opening can be chained.
	 */
	public DBAdapter open() throws SQLException{
		db = DBHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * Closing the helper closes the handle obtained in open, but db keeps that closed reference,
	 * so open must be called again before further use.
	 */
	public void close(){
		DBHelper.close();
	}
	
	/**
	 * Returns the new row id, or -1 if SQLite rejects the insert, for example when a not-null
	 * column receives null.
	 */
	public long insertLink(String ip, String port, String status){
		ContentValues initialValues = new ContentValues();
		initialValues.put("ip", ip);
		initialValues.put("port", port);
		initialValues.put("status", status);
		return db.insert(DATABASE_TABLE_LINK, null, initialValues);
	}
	public long insertAccount(String username, String password, String status, String sign){
		ContentValues initialValues = new ContentValues();
		initialValues.put("username", username);
		initialValues.put("password", password);
		initialValues.put("status", status);
		initialValues.put("sign", sign);
		return db.insert(DATABASE_TABLE_ACCOUNT, null, initialValues);
	}
	
	/**
	 * The condition is built by concatenating the numeric id, so rowId 5 gives id=5; returns false
	 * when no row matched.
	 */
	public boolean deleteLinkById(long rowId){
		return db.delete(DATABASE_TABLE_LINK, "id=" + rowId, null) > 0;
	}
	public boolean deleteAccountById(long rowId){
		return db.delete(DATABASE_TABLE_ACCOUNT, "id=" + rowId, null) > 0;
	}
	public boolean deleteAccountBySign(String sign){
		// String.valueOf turns a null sign into the text null, so a null argument only matches
		// rows whose sign is literally that text.
		return db.delete(DATABASE_TABLE_ACCOUNT, "sign=?", new String[] {String.valueOf(sign)}) > 0;
	}
	public boolean deleteAllLink(){
		// A null where clause deletes every row, so the result is false only when the table was
		// already empty.
		return db.delete(DATABASE_TABLE_LINK, null, null) > 0;
	}
	public boolean deleteAllAccount(){
		return db.delete(DATABASE_TABLE_ACCOUNT, null, null) > 0;
	}
	
	public Cursor getAllLink(){
		return db.query(DATABASE_TABLE_LINK, new String[] {"id",
				"ip", "port", "status"}, null, null, null, null, null);
	}
	public Cursor getAllAccount(){
		return db.query(DATABASE_TABLE_ACCOUNT, new String[] {"id",
				"username", "password", "status", "sign"}, null, null, null, null, null);
	}
	
	/**
	 * Runs a distinct query and moves to the first row. On no match moveToFirst returns false and
	 * the cursor has zero rows, so callers should check getCount before reading columns.
	 */
	public Cursor getLinkById(long rowId) throws SQLException{
		Cursor mCursor = 
			db.query(true, DATABASE_TABLE_LINK, new String[] {"id",
					"ip", "port", "status"}, "id=" + rowId, null,
					null, null, null, null);
		if(mCursor != null){
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	public Cursor getLinkByIp(String ip) throws SQLException{
		Cursor mCursor = 
			db.query(true, DATABASE_TABLE_LINK, new String[] {"id",
					"ip", "port", "status"}, "ip=?", new String[] {String.valueOf(ip)},
					null, null, null, null);
		if(mCursor != null){
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	/**
	 * Returns every link whose status is exactly the text on; nothing in this class limits that to
	 * a single row.
	 */
	public Cursor getLinkByFocus() throws SQLException{
		Cursor mCursor = 
			db.query(true, DATABASE_TABLE_LINK, new String[] {"id",
					"ip", "port", "status"}, "status='on'", null,
					null, null, null, null);
		if(mCursor != null){
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	public Cursor getAccountById(long rowId) throws SQLException{
		Cursor mCursor = 
			db.query(true, DATABASE_TABLE_ACCOUNT, new String[] {"id",
					"username", "password", "status", "sign"}, "id=" + rowId, null,
					null, null, null, null);
		if(mCursor != null){
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	public Cursor getAccountByUsername(String username) throws SQLException{
		Cursor mCursor = 
			db.query(true, DATABASE_TABLE_ACCOUNT, new String[] {"id",
					"username", "password", "status", "sign"}, "username=?", new String[] {String.valueOf(username)},
					null, null, null, null);
		if(mCursor != null){
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	public Cursor getAccountBySign(String sign) throws SQLException{
		Cursor mCursor = 
			db.query(true, DATABASE_TABLE_ACCOUNT, new String[] {"id",
					"username", "password", "status", "sign"}, "sign=?", new String[] {String.valueOf(sign)},
					null, null, null, null);
		if(mCursor != null){
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	public Cursor getAccountByFocus() throws SQLException{
		Cursor mCursor = 
			db.query(true, DATABASE_TABLE_ACCOUNT, new String[] {"id",
					"username", "password", "status", "sign"}, "status='on'", null,
					null, null, null, null);
		if(mCursor != null){
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	/**
	 * Narrows the account lookup to rows that are both marked on and carry the given sign.
	 */
	public Cursor getCurrentAccount(String sign) throws SQLException{
		Cursor mCursor = 
			db.query(true, DATABASE_TABLE_ACCOUNT, new String[] {"id",
					"username", "password", "status", "sign"}, "status='on' and sign=?", new String[] {String.valueOf(sign)},
					null, null, null, null);
		if(mCursor != null){
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Overwrites all three columns of the row with this id, so callers must pass current values
	 * for fields they do not mean to change; returns false if no row has the id.
	 */
	public boolean updateLink(long rowId, String ip, String port, String status){
		ContentValues args = new ContentValues();
		args.put("ip", ip);
		args.put("port", port);
		args.put("status", status);
		return db.update(DATABASE_TABLE_LINK, args, "id=" + rowId, null) > 0;
	}
	/**
	 * Same contract as updateLink, applied to all four account columns.
	 */
	public boolean updateAccount(long rowId, String username, String password, String status, String sign){
		ContentValues args = new ContentValues();
		args.put("username", username);
		args.put("password", password);
		args.put("status", status);
		args.put("sign", sign);
		return db.update(DATABASE_TABLE_ACCOUNT, args, "id=" + rowId, null) > 0;
	}

}
