/*
 * Creates and versions the local SQLite database holding chat sessions, message records and
 * friend-add entries, named and versioned by Method.DB_NAME and Method.DB_VERSION. onCreate builds
 * the three tables. onUpgrade drops them through onDrop and then calls onCreate, so raising the
 * version discards stored rows instead of migrating them.
 */
package cn.com.rensanex.ssl.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.rensanex.ssl.constants.Method;

public class SslSQLiteOpenHelper extends SQLiteOpenHelper {

	/**
	 * Columns written without a type, such as friendID, get no declared type, so SQLite keeps
	 * whatever value type is inserted. LONG contains no INT, so it gets NUMERIC affinity.
	 */
	final String CREATE_SESSION = "CREATE TABLE IF NOT EXISTS "+TABLE_SESSION+" ("
			+ "sessionId INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "friendID,"
			+ "fromUser,"
			+ "toUser,"
			+ "nickName,"
			+ "avatar,"
			+ "birthday,"
			+ "job,"
			+ "sex INTEGER,"
			+ "lastMsgTime,"
			+ "lastMsg,"
			+ "merchantname,"
			+ "lastMsgType INTEGER,"
			+ "lastMsgStatus INTEGER,"
			+ "currentUser,"
			+ "lastMsgId LONG)";
	
	final String CREATE_MESSAGEINFO = "CREATE TABLE IF NOT EXISTS "+TABLE_MESSAGEINFO+" ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "msgId LONG,"		//消息的特定id
			+ "body,"			//消息内容
			+ "msgType INTEGER,"	//消息类型
			+ "msgStatus INTEGER,"	//消息为发送或接收
			+ "msgState INTEGER," 	//失败或读取
			+ "msgTime,"
			+ "audioName,"
			+ "fromUser,"
			+ "toUser,"
			+ "nickName,"
			+ "avatar,"
			+ "location,"			//地点坐标
			+ "merchantname,"
			+ "merchantid INTEGER,"
			+ "merchanturl,"
			+ "merchanttype,"
			+ "merchantdetail,"
			+ "currentUser,"
			+ "userid)";
	
	final String CREATE_ADD_FRIENDS = "CREATE TABLE IF NOT EXISTS "+TABLE_ADD_FRIENDS+" ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "UID,"
			+ "UserID INTEGER,"
			+ "FilePath,"
			+ "RealName,"
			+ "isFriend"
			+ ")";

	/**
	 * These are used in the CREATE strings above before their declaration; this works because they
	 * are compile-time constants inlined into the concatenation.
	 */
	public final static String TABLE_SESSION = "sessioninfo";//聊天会话表
	public final static String TABLE_MESSAGEINFO = "messageinfo";//消息体记录表
	/**群组添加好友index*/
	public final static String TABLE_ADD_FRIENDS = "addfriendinfo";
	
	
	public SslSQLiteOpenHelper(Context context) {
		super(context, Method.DB_NAME, null, Method.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL(CREATE_SESSION);
		db.execSQL(CREATE_MESSAGEINFO);
		db.execSQL(CREATE_ADD_FRIENDS);
	}
	
	/**
	 * Not a SQLiteOpenHelper callback; in this file it runs only from onUpgrade.
	 */
	public void onDrop(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_MESSAGEINFO);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_SESSION);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_ADD_FRIENDS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			// The drop must come first: every CREATE uses IF NOT EXISTS, so without it the old
			// tables and their columns would be kept unchanged.
			onDrop(db);
			onCreate(db);
		}

	}

}
