/*
 * Holds one user record from the friend operations as plain string fields apart from the int ID,
 * and is Serializable so it can be passed between screens in an Intent or Bundle. Field
 * capitalisation follows the server's keys.
 */
package cn.com.rensanex.ssl.model;

import java.io.Serializable;

/**
 * A user as the friend operations (S_FriendList, S_SeekFriend, S_SeekFriend2, S_SelecgtFriend2)
 * return him. Login_name is his XMPP name (the mobile); T "1" means already a friend.
 */
public class FriendsInfo implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable after fields are added to the class.
	 */
	private static final long serialVersionUID = 1L;
	private int ID;
	/**
	 * user_id is a string, while ID is an int; they are separate fields.
	 */
	private String user_id;
	private String Login_name;
	private String Number;
	private String user_name;
	private String user_picture;
	private String user_sex;
	private String user_province;
	private String user_city;
	private String user_remark;
	/**
	 * T is kept as text, so checks compare it with the string "1", not a number.
	 */
	private String T;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLogin_name() {
		return Login_name;
	}

	public void setLogin_name(String login_name) {
		Login_name = login_name;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_picture() {
		return user_picture;
	}

	public void setUser_picture(String user_picture) {
		this.user_picture = user_picture;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getUser_province() {
		return user_province;
	}

	public void setUser_province(String user_province) {
		this.user_province = user_province;
	}

	public String getUser_city() {
		return user_city;
	}

	public void setUser_city(String user_city) {
		this.user_city = user_city;
	}

	public String getUser_remark() {
		return user_remark;
	}

	public void setUser_remark(String user_remark) {
		this.user_remark = user_remark;
	}

	public String getT() {
		return T;
	}

	public void setT(String t) {
		T = t;
	}
}
