package cn.com.rensanex.ssl.model;

/**
 * A comment on a shared topic (GetTopicComment). UserID is the commenter's user ID as text;
 * CommentTime is epoch milliseconds. A local echo has only CommentContent set.
 */
public class TopicComment {

	private int ID;
	private String UserID;
	private String Uname;
	private String Picture;
	private Long CommentTime;
	private String CommentContent;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUname() {
		return Uname;
	}

	public void setUname(String uname) {
		Uname = uname;
	}

	public String getPicture() {
		return Picture;
	}

	public void setPicture(String picture) {
		Picture = picture;
	}

	public Long getCommentTime() {
		return CommentTime;
	}

	public void setCommentTime(Long commentTime) {
		CommentTime = commentTime;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}
}
