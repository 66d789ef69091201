/*
 * Holds one conversation row as plain get/set pairs: the peer's identity and profile, a summary of
 * the latest message and an unread count. Setters store values unchanged; unlike MessageInfo, text
 * fields start as null, not "".
 */
package cn.com.rensanex.ssl.model;

/**
 * One conversation of the sessioninfo table. fromUser is the peer's XMPP name (his mobile),
 * toUser the own mobile.
 */
public class SessionInfo {

	/**
	 * The peer's ID as text, kept apart from fromUser, which holds his XMPP name.
	 */
	private String friendID;
	private String fromUser;
	private String toUser;
	private String nickName;
	private String avatar;
	private String birthday;
	private String job;
	/**
	 * An int code, 0 until set.
	 */
	private int sex;
	/**
	 * Kept as text exactly as supplied; nothing here parses or orders it.
	 */
	private String lastMsgTime;
	private String lastMsg;
	private String merchantname;
	private int lastMsgType;
	private int lastMsgStatus;
	/**
	 * Primitive long, so an unset value reads 0, where MessageInfo's msgId would be null.
	 */
	private long lastMsgId;
	/**
	 * Count of unread messages as supplied; no method here changes it or keeps it in step with
	 * lastMsgStatus.
	 */
	private int unread;

	public String getFriendID() {
		return friendID;
	}

	public void setFriendID(String friendID) {
		this.friendID = friendID;
	}

	public String getFromUser() {
		return fromUser;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public String getToUser() {
		return toUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getLastMsgTime() {
		return lastMsgTime;
	}

	public void setLastMsgTime(String lastMsgTime) {
		this.lastMsgTime = lastMsgTime;
	}

	public String getLastMsg() {
		return lastMsg;
	}

	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public int getLastMsgType() {
		return lastMsgType;
	}

	public void setLastMsgType(int lastMsgType) {
		this.lastMsgType = lastMsgType;
	}

	public int getLastMsgStatus() {
		return lastMsgStatus;
	}

	public void setLastMsgStatus(int lastMsgStatus) {
		this.lastMsgStatus = lastMsgStatus;
	}

	public long getLastMsgId() {
		return lastMsgId;
	}

	public void setLastMsgId(long lastMsgId) {
		this.lastMsgId = lastMsgId;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}
}
