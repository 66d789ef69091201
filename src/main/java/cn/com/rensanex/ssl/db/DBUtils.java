/*
 * Stores and reads the logged-in user's chat data in three SQLite tables: sessioninfo holds one
 * summary row per conversation, messageinfo holds each message, and addfriendinfo holds friend
 * entries. Nearly every session and message statement is limited by the currentUser column, filled
 * from the mobile number of the user held by ZFApplication. These statements also match a
 * conversation in either direction by swapping fromUser and toUser. Storing a message through
 * addMessageInfo first refreshes the session summary through updateSession, and later send-state
 * changes are copied onto the session through lastMsgId. Most methods catch exceptions, log them
 * and return false, 0 or null instead of throwing.
 */
package cn.com.rensanex.ssl.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.model.AddFriendInfo;
import cn.com.rensanex.ssl.model.MessageInfo;
import cn.com.rensanex.ssl.model.SessionInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBUtils {

	/**
	 * Handle supplied by the caller; this class never opens or closes it, so its lifetime belongs
	 * to whoever created the instance.
	 */
	private SQLiteDatabase sdb;
	private static final String subTAG = "xmpp";

	public DBUtils(SQLiteDatabase db) {
		sdb = db;
	}

	/**
	 * 添加会话列表
	 * 
	 * @param info
	 */
	public boolean addSession(SessionInfo info) {
		Cursor cursor = null;
		try {
			// Looks for a row in either direction, so a conversation started by either side is
			// stored only once per logged-in user; the five arguments pair up as from/to, then
			// to/from, then currentUser.
			cursor = sdb
					.rawQuery(
							"select 1 from sessioninfo where ((fromUser=? and toUser=?) or (fromUser=? and toUser=?)) and currentUser=?",
							new String[] { info.getFromUser(),
									info.getToUser(), info.getToUser(),info.getFromUser(),
									ZFApplication.getInstance().getUser_2()
											.getUser_mobile() });
			// An existing row counts as success and is left unchanged, so the new info's nickname,
			// avatar and last message are not written.
			if (cursor.getCount() > 0) {
				return true;
			}

			ContentValues values = new ContentValues();
			values.put("friendID",
					info.getFriendID()); // 好友ID
			values.put("fromUser", info.getFromUser());
			values.put("toUser", info.getToUser());
			values.put("nickName", info.getNickName()); // 会话用户昵称
			values.put("avatar", info.getAvatar()); // 会话用户头像
			values.put("birthday", info.getBirthday());
			values.put("job", info.getJob());
			values.put("sex", info.getSex());

			values.put("lastMsgTime",
					info.getLastMsgTime()); // 最后一条会话消息时间
			values.put("lastMsg", info.getLastMsg()); // 最后一条会话消息内容
			values.put("merchantname",
					info.getMerchantname());
			values.put("lastMsgType",
					info.getLastMsgType());
			values.put("lastMsgStatus",
					info.getLastMsgStatus());
			// currentUser comes from the logged-in user rather than from info, and it is the value
			// the duplicate check above and the other session queries filter on.
			values.put("currentUser", ZFApplication
					.getInstance().getUser_2().getUser_mobile()); // 当前登录用户
			long n = sdb.insert("sessioninfo", null, values);
			// insert returns the new row id, or -1 on failure, so any positive value means the row
			// was written.
			if (n > 0) {
				return true;
			}
		} catch (Exception e) {
			Log.e(subTAG, "添加会话列表失败:" + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}
	
	/**
	 * 检查是否存在会话
	 * @param userpin
	 */
	public boolean checkSession(String userpin) {
		Cursor cursor = null;
		try {
			// userpin is the other party; the arguments put the logged-in mobile number on the
			// opposite side in each branch, so the check finds the conversation whichever side
			// sent first.
			cursor = sdb
					.rawQuery(
							"select 1 from sessioninfo where ((fromUser=? and toUser=?) or (fromUser=? and toUser=?)) and currentUser=?",
							new String[] { userpin, 
									ZFApplication.getInstance().getUser_2().getUser_mobile(),
									ZFApplication.getInstance().getUser_2().getUser_mobile(),
								    userpin, 
									ZFApplication.getInstance().getUser_2().getUser_mobile()
								    });
			if (cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			Log.e(subTAG, "查询会话列表中是否包含当前会话失败:" + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}

	/**
	 * 修改会话列表
	 * 
	 * @param message
	 */
	public boolean updateSession(MessageInfo message) {
		try {
			ContentValues values = new ContentValues();
			// 大多数消息不带时间（5分钟内只有第一条带），这时用当前时间
			values.put("lastMsgTime", TextUtils.isEmpty(message.getMsgTime())
					? new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()) : message.getMsgTime());
			values.put("lastMsg", message.getBody());
			values.put("merchantname",
					message.getMerchantname());
			values.put("lastMsgType",
					message.getMsgType());
			values.put("lastMsgStatus",
					message.getMsgState());
			// lastMsgId is the link updateMsgState(Long, int) follows to copy later send-state
			// changes onto this session, and both querySession methods order by it.
			values.put("lastMsgId",
					message.getMsgId());

			// Matches the session in either direction; when no session row exists yet, nothing is
			// changed and false is returned without creating one, so addSession has to run first
			// for the summary to appear.
			int n = sdb.update(
					"sessioninfo",
					values,
					"((fromUser=? and toUser=?) or (fromUser=? and toUser=?)) and currentUser=?",
					new String[] {message.getFrom(), message.getTo(),message.getTo(),message.getFrom(),
							ZFApplication.getInstance().getUser_2().getUser_mobile() });
			if (n > 0) {
				return true;
			}
		} catch (Exception e) {
			Log.e(subTAG, "修改会话列表失败:" + e.getMessage());
		}
		return false;
	}

	/**
	 * 添加聊天记录
	 * 
	 * @param messageInfo
	 */
	public boolean addMessageInfo(MessageInfo messageInfo) {
		try {
			ContentValues values = new ContentValues();
			values.put("msgId",
					messageInfo.getMsgId()); // 消息ID
			values.put("body", messageInfo.getBody()); // 消息内容
			values.put("msgType",
					messageInfo.getMsgType()); // 消息类型
			values.put("msgStatus",
					messageInfo.getMsgStatus()); // 消息状态，2：已读
			values.put("msgState",
					messageInfo.getMsgState()); // 消息发送状态
			values.put("msgTime",
					messageInfo.getMsgTime()); // 消息发送时间
			values.put("audioName", messageInfo.getAudioName());
			values.put("fromUser", messageInfo.getFrom()); // 发送者
			values.put("toUser", messageInfo.getTo()); // 接收者
			values.put("nickName",
					messageInfo.getNickName()); // 昵称
			values.put("avatar",
					messageInfo.getAvatar()); // 头像
			values.put("location",
					messageInfo.getLocation());
			values.put("merchantname",
					messageInfo.getMerchantname()); // 名称
			values.put("merchantid",
					messageInfo.getMerchantid());
			values.put("merchanturl",
					messageInfo.getMerchanturl());
			values.put("merchanttype",
					messageInfo.getMerchanttype());
			values.put("merchantdetail",
					messageInfo.getMerchantdetail());
			// currentUser and userid both come from the logged-in user; queryMessage later returns
			// the userid column through setId.
			values.put("currentUser", ZFApplication
					.getInstance().getUser_2().getUser_mobile()); // 当前用户
			values.put("userid", ZFApplication
					.getInstance().getUser_2().getID());
			// The session summary is updated before the insert and its result is ignored, so a
			// failed insert can still leave the session showing this message as the last one, and
			// a missing session row does not stop the message from being stored.
			updateSession(messageInfo);
			long n = sdb.insert("messageinfo", null, values);
			if (n > 0) {
				return true;
			}
		} catch (Exception e) {
			Log.e(subTAG, "添加聊天记录失败:" + e.getMessage());
		}
		return false;
	}

	/**
	 * 修改消息发送状态
	 * 
	 * @param msgId
	 * @param state
	 *            发送状态
	 */
	public boolean updateMsgState(Long msgId, int state) {
		// A call with a Long and an int picks this overload over the varargs one, because Java
		// prefers a non-varargs match; other argument shapes go to the read-status overload below.
		try {
			ContentValues values = new ContentValues();
			values.put("msgState", state);

			ContentValues values2 = new ContentValues();
			values2.put("lastMsgStatus", state);

			// toString is called on msgId, so a null id throws inside the try, is logged and gives
			// false; the session is touched only when a message row was updated.
			int n = sdb.update("messageinfo", values,
					"msgId=?", new String[] { msgId.toString() });
			if (n > 0) {
				// Only a session whose last message is this msgId takes the new state, so a change
				// to an older message leaves the summary alone; the count of this second update
				// does not affect the result.
				sdb.update("sessioninfo", values2,
						"lastMsgId=?", new String[] { msgId.toString() });
				return true;
			}
		} catch (Exception e) {
			Log.e(subTAG, "修改消息发送状态失败:" + e.getMessage());
		}
		return false;
	}

	/**
	 * 修改消息为已读状态
	 * 
	 * @param ids
	 */
	public boolean updateMsgState(Object... ids) {
		try {
			// A null or empty array updates nothing and returns false; unlike the queries, this
			// update is not limited by currentUser.
			if (ids != null && ids.length > 0) {
				ContentValues values = new ContentValues();
				// 2 is the read value, the same value queryUnread and the unread subqueries
				// exclude.
				values.put("msgStatus", 2);
				StringBuilder whereClause = new StringBuilder(
						"msgId");
				whereClause.append(" in(");
				// sqlEscapeString wraps each id in single quotes and doubles any quote inside, so
				// ids are compared as text literals; a null element throws on toString and the
				// whole call returns false.
				for (Object obj : ids) {
					whereClause.append(DatabaseUtils.sqlEscapeString(obj.toString())).append(",");
				}
				// Drops the comma after the last id and closes the list; for ids 5 and 7 the
				// clause becomes msgId in('5','7').
				whereClause.deleteCharAt(whereClause.length() - 1).append(")");
				int n = sdb.update("messageinfo", values,
						whereClause.toString(), null);
				if (n > 0)
					return true;
			}
		} catch (Exception e) {
			Log.e(subTAG, "修改消息已读状态失败:" + e.getMessage());
		}
		return false;
	}
	
	/**
	 * 根据用户ID查询会话列表
	 * @param userpin
	 */
	public SessionInfo querySessionInfo(String userpin) {
		Cursor cursor = null;
		try {
			cursor = sdb
					.rawQuery(
							"select friendID,fromUser,toUser,nickName,avatar,birthday,job,sex,lastMsgId from sessioninfo where ((fromUser=? and toUser=?) or (fromUser=? and toUser=?)) and currentUser=?",
							new String[] { userpin,ZFApplication.getInstance().getUser_2().getUser_mobile(),
									ZFApplication.getInstance().getUser_2().getUser_mobile(),userpin,ZFApplication.getInstance().getUser_2().getUser_mobile() });
			// Only the first matching row is read, and both the no-session case and a failed query
			// return null.
			if (!cursor.moveToFirst()) {
				return null;
			}
			SessionInfo info = new SessionInfo();
			info.setFriendID(cursor.getString(0)); // 好友ID
			info.setFromUser(cursor.getString(1));
			info.setToUser(cursor.getString(2)); // to用户
			info.setNickName(cursor.getString(3)); // 昵称
			info.setAvatar(cursor.getString(4)); // 头像
			info.setBirthday(cursor.getString(5));
			info.setJob(cursor.getString(6));
			info.setSex(cursor.getInt(7));
			info.setLastMsgId(cursor.getLong(8));
			return info;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Counts every stored message of the logged-in user whose msgStatus is not 2, across all
	 * conversations; counting msgStatus skips NULL values, which the != test excludes anyway.
	 * Returns 0 when the query fails.
	 */
	public int queryUnread() {
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder(
					"select count(msgStatus) from messageinfo where msgStatus!=2 and currentUser=?");
			cursor = sdb.rawQuery(sql.toString(),
					new String[]{ ZFApplication.getInstance().getUser_2().getUser_mobile() });
			if (cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * 查找会话列表
	 */
	public List<SessionInfo> querySession() {
		Cursor cursor = null;
		try {
			// For each session row a, the correlated subquery counts messages between a.fromUser
			// and a.toUser in either direction whose msgStatus is not 2; the where clause keeps
			// only sessions whose count, aliased unread, is above zero, newest lastMsgId first.
			StringBuilder sql = new StringBuilder(
					"select friendID,fromUser,toUser,nickName,avatar,birthday,job,sex,lastMsgTime,lastMsg,merchantname,lastMsgType,lastMsgStatus,lastMsgId,(select count(1) from messageinfo as b where ((b.fromUser=a.fromUser and b.toUser=a.toUser) or (b.fromUser=a.toUser and b.toUser=a.fromUser)) and msgStatus!=2 and b.currentUser=?) as unread from sessioninfo as a where (fromUser=? or toUser=?) and unread>0 and a.currentUser=? order by lastMsgId desc");
			// All four bound values are the logged-in mobile number: one for the subquery's
			// currentUser, two for the fromUser/toUser test and one for the outer currentUser.
			cursor = sdb.rawQuery(sql.toString(),new String[] { 
					ZFApplication.getInstance().getUser_2().getUser_mobile(),
					ZFApplication.getInstance().getUser_2().getUser_mobile(),
					ZFApplication.getInstance().getUser_2().getUser_mobile(),
					ZFApplication.getInstance().getUser_2().getUser_mobile() });
			SessionInfo info;
			List<SessionInfo> list = new ArrayList<SessionInfo>();
			while (cursor.moveToNext()) {
				info = new SessionInfo();
				info.setFriendID(cursor.getString(0)); // 好友ID
				info.setFromUser(cursor.getString(1));
				info.setToUser(cursor.getString(2)); // to用户
				info.setNickName(cursor.getString(3)); // 昵称
				info.setAvatar(cursor.getString(4)); // 头像
				info.setBirthday(cursor.getString(5));
				info.setJob(cursor.getString(6));
				info.setSex(cursor.getInt(7));
				info.setLastMsgTime(cursor.getString(8)); // 最后会话时间
				info.setLastMsg(cursor.getString(9));
				info.setMerchantname(cursor.getString(10));
				info.setLastMsgType(cursor.getInt(11));
				info.setLastMsgStatus(cursor.getInt(12));
				// Index 14 is the unread count computed by the subquery.
				info.setUnread(cursor.getInt(14));
				Log.i("info",info.getUnread() + "--------------");
				list.add(info);
			}
			// An empty list means no session has unread messages; null comes only from a query
			// that threw.
			return list;
		} catch (Exception e) {
			Log.e(subTAG, "查询会话列表失败:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 删除整个会话列表和聊天记录
	 */
	public void deleteSession() {
		try {
			// No where clause: rows of every currentUser are removed from both tables, not only
			// the logged-in user's.
			sdb.delete("sessioninfo", null, null);
			sdb.delete("messageinfo", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除某条会话列表
	 * @param UserName
	 * @param tUserName
	 */
	public void deteleSessionById(String UserName,String tUserName) {
		try {
			// Both deletes use the same symmetric match, so the order of the two names does not
			// matter; they run as separate statements, so a failure in the second leaves the
			// session row already deleted.
			sdb.delete("sessioninfo",
                "((fromUser=? and toUser=?) or (fromUser=? and toUser=?)) and currentUser=?",
                new String[] {UserName,tUserName,tUserName,UserName,
                              ZFApplication.getInstance().getUser_2().getUser_mobile() 
                });
		    sdb.delete("messageinfo",
	                "((fromUser=? and toUser=?) or (fromUser=? and toUser=?)) and currentUser=?",
	                new String[] {UserName,tUserName,tUserName,UserName,
	                              ZFApplication.getInstance().getUser_2().getUser_mobile() 
	                });
		} catch (Exception e) {
			Log.e(subTAG, "删除某条会话列表失败:" + e.getMessage());
		}
	}
	
	/**
	 * 查询会话列表
	 * 
	 * @param pageSize
	 */
	public List<SessionInfo> querySession(Integer pageSize) {
		Cursor cursor = null;
		try {
			// Same query as querySession() without the unread>0 filter, so sessions with no unread
			// messages are listed too, each still carrying its unread count.
			StringBuilder sql = new StringBuilder(
					"select friendID,fromUser,toUser,nickName,avatar,birthday,job,sex,lastMsgTime,lastMsg,merchantname,lastMsgType,lastMsgStatus,lastMsgId,(select count(1) from messageinfo as b where ((b.fromUser=a.fromUser and b.toUser=a.toUser) or (b.fromUser=a.toUser and b.toUser=a.fromUser)) and msgStatus!=2 and b.currentUser=?) as unread from sessioninfo as a where (fromUser=? or toUser=?) and currentUser=? order by lastMsgId desc");
			cursor = sdb.rawQuery(sql.toString(),new String[] { 
					ZFApplication.getInstance().getUser_2().getUser_mobile(),
					ZFApplication.getInstance().getUser_2().getUser_mobile(),
					ZFApplication.getInstance().getUser_2().getUser_mobile(),
					ZFApplication.getInstance().getUser_2().getUser_mobile()
			});
			SessionInfo info;
			List<SessionInfo> list = new ArrayList<SessionInfo>();
			while (cursor.moveToNext()) {
				info = new SessionInfo();
				info.setFriendID(cursor.getString(0)); // 好友ID
				info.setFromUser(cursor.getString(1));
				info.setToUser(cursor.getString(2)); // to用户
				info.setNickName(cursor.getString(3)); // 昵称
				info.setAvatar(cursor.getString(4)); // 头像
				info.setBirthday(cursor.getString(5));
				info.setJob(cursor.getString(6));
				info.setSex(cursor.getInt(7));
				info.setLastMsgTime(cursor.getString(8)); // 最后会话时间
				info.setLastMsg(cursor.getString(9));
				info.setMerchantname(cursor.getString(10));
				info.setLastMsgType(cursor.getInt(11));
				info.setLastMsgStatus(cursor.getInt(12));
				info.setUnread(cursor.getInt(14));
				list.add(info);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(subTAG, "查询会话列表失败:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 分页查询聊天记录
	 * 
	 * @param tuserpin
	 *            会话对方
	 * @param pageSize
	 */
	public List<MessageInfo> queryMessage(String tuserpin,
			Integer pageSize) {
		Cursor cursor = null;
		try {
			// The inner select takes the newest pageSize messages by id and the outer select puts
			// them back in ascending order; with ids 1 to 10 and pageSize 3 the inner query yields
			// 10, 9, 8 and the method returns 8, 9, 10.
			StringBuilder sql = new StringBuilder("select * from (");
			sql.append("select ");
			// id has to be in the inner select list because the outer order by id can only see
			// columns the subquery returns.
			sql.append("id"); // 0
			sql.append(",").append("msgId"); // 1
			sql.append(",").append("body"); // 2
			sql.append(",").append("msgType"); // 3
			sql.append(",").append("msgStatus"); // 4
			sql.append(",").append("msgState"); // 5
			sql.append(",").append("msgTime"); // 6
			sql.append(",").append("audioName"); // 7
			sql.append(",").append("fromUser"); // 8
			sql.append(",").append("toUser"); // 9
			sql.append(",").append("nickName"); // 10
			sql.append(",").append("avatar"); // 11
			sql.append(",").append("location"); // 12
			sql.append(",").append("merchantname"); // 13
			sql.append(",").append("merchantid"); // 14
			sql.append(",").append("merchanturl"); // 15
			sql.append(",").append("merchanttype"); // 16
			sql.append(",").append("merchantdetail"); // 17
            sql.append(",").append("userid"); // 18
			sql.append(" from ");
			sql.append("messageinfo");
			sql.append(" where ");
			sql.append("((").append("fromUser")
					.append("=? and ").append("toUser")
					.append("=?) or (").append("fromUser")
					.append("=? and ").append("toUser")
					.append("=?)) and ")
					.append("currentUser").append("=?");
			sql.append(" order by id desc limit ?");
			sql.append(") order by id asc");

			// Binding order follows the placeholders: logged-in user to tuserpin, then tuserpin to
			// logged-in user, then currentUser, then the row limit.
			cursor = sdb.rawQuery(sql.toString(),
					new String[] { ZFApplication.getInstance().getUser_2().getUser_mobile(),tuserpin,
							tuserpin,
							ZFApplication.getInstance().getUser_2().getUser_mobile(),
							ZFApplication.getInstance().getUser_2().getUser_mobile(),
									String.valueOf(pageSize) });
			MessageInfo message;
			List<MessageInfo> list = new ArrayList<MessageInfo>();
			while (cursor.moveToNext()) {
				message = new MessageInfo();
				message.setMsgId(cursor.getLong(1)); // 消息ID
				message.setBody(cursor.getString(2)); // 消息内容
				message.setMsgType(cursor.getInt(3)); // 消息类型
				message.setMsgStatus(cursor.getInt(4)); // 消息状态
				message.setMsgState(cursor.getInt(5)); // 消息发送状态
				message.setMsgTime(cursor.getString(6)); // 消息发送时间
				message.setAudioName(cursor.getString(7)); // 音频名称
				message.setFrom(cursor.getString(8)); // 发送者
				message.setTo(cursor.getString(9)); // 接收者
				message.setNickName(cursor.getString(10)); // 昵称
				message.setAvatar(cursor.getString(11)); // 头像
				message.setLocation(cursor.getString(12));
				message.setMerchantname(cursor.getString(13)); // 名称
				message.setMerchantid(cursor.getInt(14));
				message.setMerchanturl(cursor.getString(15));
				message.setMerchanttype(cursor.getString(16));
				message.setMerchantdetail(cursor.getString(17));
                // Column 18 is the userid written by addMessageInfo; column 0 serves only the
                // ordering.
                message.setId(cursor.getString(18));				
				list.add(message);
			}
			// An empty list means no messages with that party; null comes only from a failure.
			return list;
		} catch (Exception e) {
			Log.e(subTAG, "查询聊天记录失败:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	
	/**
	 * 添加好友列表
	 * @param info
	 */
	public boolean addFriend(AddFriendInfo info) {
		Cursor cursor = null;
		try {
			// The check pairs info's UserID with the logged-in user's ID, converted to text, in
			// the UID column, while the row inserted below takes its UID from info.
			cursor = sdb
					.rawQuery(
							"select 1 from addfriendinfo where UserID=? and UID=?",
							new String[] { info.getUserID(),  
									new StringBuilder().append(ZFApplication.getInstance().getUser_2().getID()).toString() });
			// A match is deleted by UserID alone, removing that UserID under every UID, and the
			// fresh row is then inserted, so a repeated entry replaces the old one.
			if (cursor.getCount() > 0) {
				deteleFriend(info.getUserID());
			}

			ContentValues values = new ContentValues();
			values.put("UID",
					info.getUID());
			values.put("UserID", info.getUserID()); // 好友Userid
			values.put("FilePath", info.getFilePath());
			values.put("RealName", info.getRealName());
			values.put("isFriend", info.getIsFriend());

			long n = sdb.insert("addfriendinfo", null, values);
			if (n > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(subTAG, "添加朋友列表失败:" + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}
	
	/**
	 * Sets isFriend on every row with this UserID, whatever its UID; returns false when none match
	 * or the update throws.
	 */
	public boolean updateFriend(String UserID,int isFriend) {
		try {
			ContentValues values = new ContentValues();
			values.put("isFriend", isFriend);
			int n = sdb.update(
					"addfriendinfo",
					values,
					"UserID=?",
					new String[] { UserID });
			if (n > 0) {
				return true;
			}
		} catch (Exception e) {
			Log.e(subTAG, "修改朋友列表失败:" + e.getMessage());
			e.printStackTrace();
		}
		return false;
	}
	
	/** 根据UserId删除朋友列表 */
	public boolean deteleFriend(String UserID) {
		// There is no try block here, so a database error reaches the caller; inside addFriend it
		// ends in that method's catch.
		return sdb.delete("addfriendinfo",
				"UserID=?",
				new String[] { UserID }) > 0;
	}
	
	/** 删除全部朋友列表 */
	public boolean deteleFriend() {
		// Clears the table for every UID; returns false when it was already empty.
		return sdb.delete("addfriendinfo",null,null) > 0;
	}

	
	/**
	 * 根据UID查找好友列表
	 */
	public List<AddFriendInfo> queryFriend(String UserID) {
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder(
					"select UID,UserID,FilePath,RealName,isFriend from addfriendinfo where UID=?");
			cursor = sdb.rawQuery(sql.toString(),new String[] {UserID});
			AddFriendInfo info;
			List<AddFriendInfo> list = new ArrayList<AddFriendInfo>();
			while (cursor.moveToNext()) {
				info = new AddFriendInfo();
				info.setUID(cursor.getString(0));
				info.setUserID(cursor.getString(1));
				info.setFilePath(cursor.getString(2));
				info.setRealName(cursor.getString(3));
				// isFriend is read back as a string whatever type the column holds.
				info.setIsFriend(cursor.getString(4));
			    list.add(info);
			}
			return list;
		} catch (Exception e) {
			Log.e(subTAG, "查询新的朋友列表失败:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * 根据isFriend查找好友列表
	 */
	public List<AddFriendInfo> queryFriendUnerd(String isFriend) {
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder(
					"select UID,UserID,FilePath,RealName,isFriend from addfriendinfo where isFriend=?");
			// Appending through StringBuilder turns a null argument into the text null, so the
			// query still runs and matches only rows holding that text.
			cursor = sdb.rawQuery(sql.toString(),new String[] { new StringBuilder().append(isFriend).toString() });
			AddFriendInfo info;
			List<AddFriendInfo> list = new ArrayList<AddFriendInfo>();
			while (cursor.moveToNext()) {
				info = new AddFriendInfo();
				info.setUID(cursor.getString(0));
				info.setUserID(cursor.getString(1));
				info.setFilePath(cursor.getString(2));
				info.setRealName(cursor.getString(3));
				info.setIsFriend(cursor.getString(4));
			    list.add(info);
			}
			return list;
		} catch (Exception e) {
			Log.e(subTAG, "查询新的朋友列表失败:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
