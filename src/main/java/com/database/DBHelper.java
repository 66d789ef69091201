/*
 * Opens a SQLite database whose file name the caller chooses, and builds the release and draft
 * tables only when that name is message. Any other name yields a database with no tables created
 * here.
 */
package com.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	
	private static final int DATABASE_VERSION = 1;
	
	//发布表
	private String CREATE_TABLE_RELEASE = "CREATE table IF NOT EXISTS releaseinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"infoid text UNIQUE, " +
			"username text, " +
			"typeid integer, " +
			"typename text, " +
			"position text, " +
			"publishtime text, " +
			"content text, " +
			"imagepath text, " +
			"zippath text, " +
			"audio text, " +
			"video text, " +
			"progressid integer, " +
			"progressname text, " +
			"feedback text, " +
			"returntime integer" +
			")";
	//草稿表
	private String CREATE_TABLE_DRAFT = "CREATE table IF NOT EXISTS draftinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"username text, " +
			"content text, " +
			"position text, " +
			"typeid integer, " +
			"typename text, " +
			"picture text, " +
			"audio text, " +
			"video text, " +
			"time text" +
			")";
	private String CREATE_TABLE_SQUARE = "";
	private String CREATE_TABLE_USER = "";
	
	private String mCurrentDB;
	/**
	 * mCurrentDB records the name so the create and upgrade callbacks know which schema to build.
	 */
	public DBHelper(Context context, String db) {
		super(context, db, null, DATABASE_VERSION);
		mCurrentDB = db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if(mCurrentDB.equals("message")){
			db.execSQL(CREATE_TABLE_RELEASE);
			db.execSQL(CREATE_TABLE_DRAFT);
		}
	}

	/**
	 * Runs only when DATABASE_VERSION exceeds the version stored in the file. It adds a text
	 * column named other to both message tables instead of recreating them, so existing rows are
	 * kept.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(mCurrentDB.equals("message")){
			db.execSQL("ALTER TABLE releaseinfo ADD COLUMN other TEXT"); 
			db.execSQL("ALTER TABLE draftinfo ADD COLUMN other TEXT"); 
		}
	}

}
