/*
 * Holds the three string fields of a friend-request push extra, with field names matching its JSON
 * keys exactly, including userid and user_picture.
 */
package cn.com.rensanex.ssl.model;

/**
 * The extra of a friend-request push: {"userid":..,"user_picture":"..","description":".."}.
 */
public class AddFriendsInfo {

	/**
	 * userid is a string here, even where other models use an int for a user id.
	 */
	private String userid;
	private String user_picture;
	private String description;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUser_picture() {
		return user_picture;
	}

	public void setUser_picture(String user_picture) {
		this.user_picture = user_picture;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
