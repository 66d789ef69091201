/*
 * Serializable bean mixing int fields (ID, ReplyCount, isCheck) with string fields, all exposed by
 * plain getters and setters that store values as given and return null or 0 until set.
 */
package cn.com.rensanex.ssl.model;

import java.io.Serializable;

public class Fragment3Info implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int ID;
	private String Title;
	private String QuestionContent;
	private String AddTime;
	private String DepartmentName;
	private String QuestionTypeName;
	/**
	 * ReplyCount is stored as given; nothing ties it to the reply fields below, so it does not
	 * change when ReplyContent changes.
	 */
	private int ReplyCount;
	private String UName;
	private String UPic;
	private String ImageUrl;
	/**
	 * Lower-case field name, unlike the others, but its accessors still follow the
	 * getIsCheck/setIsCheck pattern; an unset value reads 0.
	 */
	private int isCheck;
	private String ReplyTime;
	private String ReplyContent;
	
	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getQuestionContent() {
		return QuestionContent;
	}

	public void setQuestionContent(String questionContent) {
		QuestionContent = questionContent;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

	public String getQuestionTypeName() {
		return QuestionTypeName;
	}

	public void setQuestionTypeName(String questionTypeName) {
		QuestionTypeName = questionTypeName;
	}

	public int getReplyCount() {
		return ReplyCount;
	}

	public void setReplyCount(int replyCount) {
		ReplyCount = replyCount;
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

	/**
	 * Concatenates the first nine fields in declaration order, with ints printed as digits, so an
	 * unset ID shows as ID=0; ImageUrl, isCheck, ReplyTime and ReplyContent do not appear in this
	 * text.
	 */
	@Override
	public String toString() {
		return "Fragment3Info [ID=" + ID + ", Title=" + Title
				+ ", QuestionContent=" + QuestionContent + ", AddTime="
				+ AddTime + ", DepartmentName=" + DepartmentName
				+ ", QuestionTypeName=" + QuestionTypeName + ", ReplyCount="
				+ ReplyCount + ", UName=" + UName + ", UPic=" + UPic + "]";
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public String getReplyTime() {
		return ReplyTime;
	}

	public void setReplyTime(String replyTime) {
		ReplyTime = replyTime;
	}

	public String getReplyContent() {
		return ReplyContent;
	}

	public void setReplyContent(String replyContent) {
		ReplyContent = replyContent;
	}
}
