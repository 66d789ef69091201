/*
 * Bean of string fields, an int flag and a nested list of CommentInfo objects, exposed through
 * plain accessors. Unlike CommentInfo it does not implement Serializable and has only the default
 * constructor.
 */
package cn.com.rensanex.ssl.model;

import java.util.List;

public class CommunityInfo {

	private String Real_Name;
	private String UserID;
	private String FilePath;
	private String Title;
	private String Add_Time;
	private String CircleOfFriendsID;
	private String ImgURL;
	private String VideoURL;
	/**
	 * Primitive int, so it reads 0 until set rather than null.
	 */
	private int IsSomePraise;
	/**
	 * Named List like its type; in declarations the name still means the type, but in an
	 * expression such as List.size() it means this field.
	 */
	private List<CommentInfo> List;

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

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getAdd_Time() {
		return Add_Time;
	}

	public void setAdd_Time(String add_Time) {
		Add_Time = add_Time;
	}

	public String getCircleOfFriendsID() {
		return CircleOfFriendsID;
	}

	public void setCircleOfFriendsID(String circleOfFriendsID) {
		CircleOfFriendsID = circleOfFriendsID;
	}

	public String getImgURL() {
		return ImgURL;
	}

	public void setImgURL(String imgURL) {
		ImgURL = imgURL;
	}

	public String getVideoURL() {
		return VideoURL;
	}

	public void setVideoURL(String videoURL) {
		VideoURL = videoURL;
	}

	public int getIsSomePraise() {
		return IsSomePraise;
	}

	public void setIsSomePraise(int isSomePraise) {
		IsSomePraise = isSomePraise;
	}

	public List<CommentInfo> getList() {
		return List;
	}

	public void setList(List<CommentInfo> list) {
		List = list;
	}

	@Override
	public String toString() {
		// String concatenation calls the list's toString, which for standard lists prints each
		// CommentInfo through its own toString; a null list prints as null.
		return "CommunityInfo [Real_Name=" + Real_Name + ", UserID=" + UserID
				+ ", FilePath=" + FilePath + ", Title=" + Title + ", Add_Time="
				+ Add_Time + ", CircleOfFriendsID=" + CircleOfFriendsID
				+ ", ImgURL=" + ImgURL + ", VideoURL=" + VideoURL
				+ ", IsSomePraise=" + IsSomePraise + ", List=" + List + "]";
	}
}
