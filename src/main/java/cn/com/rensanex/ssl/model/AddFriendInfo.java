/*
 * Serializable bean of plain getters and setters over five string fields, so instances can be
 * passed whole between components; no field is checked or defaulted, so each reads null until set.
 */
package cn.com.rensanex.ssl.model;

import java.io.Serializable;

public class AddFriendInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String UID;
	/**
	 * Stored as text rather than a boolean, so any string value is accepted.
	 */
	private String isFriend;
	private String UserID;
	private String FilePath;
	private String RealName;
	
	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public String getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getFilePath() {
		return FilePath;
	}

	public void setFilePath(String filePath) {
		FilePath = filePath;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}
}
