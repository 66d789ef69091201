/*
 * Serializable bean holding one comment's author fields, text and timestamp, all as strings; it
 * can be filled in one step through the five-argument constructor or field by field through
 * setters.
 */
package cn.com.rensanex.ssl.model;

import java.io.Serializable;

public class CommentInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Real_Name;
	private String UserID;
	private String FilePath;
	private String Content;
	private String Add_Time;

	public CommentInfo() {
		super();
	}

	/**
	 * Assigns arguments in parameter order, so swapping two String arguments compiles but stores
	 * values in the wrong fields.
	 */
	public CommentInfo(String real_Name, String userID, String filePath,
			String content, String add_Time) {
		super();
		Real_Name = real_Name;
		UserID = userID;
		FilePath = filePath;
		Content = content;
		Add_Time = add_Time;
	}

	public String getReal_Name() {
		return Real_Name;
	}

	public void setReal_Name(String real_Name) {
		Real_Name = real_Name;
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

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getAdd_Time() {
		return Add_Time;
	}

	public void setAdd_Time(String add_Time) {
		Add_Time = add_Time;
	}

	/**
	 * The output is labelled Comment, not CommentInfo; null fields print as null.
	 */
	@Override
	public String toString() {
		return "Comment [Real_Name=" + Real_Name + ", UserID=" + UserID
				+ ", FilePath=" + FilePath + ", Content=" + Content
				+ ", Add_Time=" + Add_Time + "]";
	}
}
