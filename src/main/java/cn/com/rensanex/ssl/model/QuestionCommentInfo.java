/*
 * Holds one reply to a question as get/set pairs with no checks: the reply's ID, the question it
 * answers, the replier's ID, name and picture, its text and its time.
 */
package cn.com.rensanex.ssl.model;

/**
 * A reply to a question (S_SelectQuestionComment); UPic is relative to HOST_URL.
 */
public class QuestionCommentInfo {

	private int ID;
	/**
	 * Links the reply to its question; nothing here verifies it.
	 */
	private int QuestionID;
	private int UserID;
	private String UName;
	private String UPic;
	private String CommentContent;
	/**
	 * Kept as the text received; nothing here parses it.
	 */
	private String AddTime;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getQuestionID() {
		return QuestionID;
	}

	public void setQuestionID(int questionID) {
		QuestionID = questionID;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public String getUName() {
		return UName;
	}

	public void setUName(String uName) {
		UName = uName;
	}

	public String getUPic() {
		return UPic;
	}

	public void setUPic(String uPic) {
		UPic = uPic;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
}
