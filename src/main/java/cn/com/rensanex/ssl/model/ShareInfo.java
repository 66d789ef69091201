/*
 * Holds one shared post as get/set pairs that fastjson can fill, implements Serializable so it can
 * be written whole, and prints itself as JSON.
 */
package cn.com.rensanex.ssl.model;

import java.io.Serializable;

import com.alibaba.fastjson.JSON;

/**
 * A life-sharing post (GetLifeSharing). UID is the poster's user ID; Width and Height are the
 * picture's size as AddLifeSharing sent them; paths are relative to HOST_URL.
 */
public class ShareInfo implements Serializable {

	/**
	 * Fixed at 1; changing it makes serialized copies written with the old value fail to read
	 * back.
	 */
	private static final long serialVersionUID = 1L;
	private int ID;
	private int UID;
	private String ImageUrl;
	private String QuestionContent;
	private String User_name;
	private String User_picture;
	private int Width;
	private int Height;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getUID() {
		return UID;
	}

	public void setUID(int uID) {
		UID = uID;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getQuestionContent() {
		return QuestionContent;
	}

	public void setQuestionContent(String questionContent) {
		QuestionContent = questionContent;
	}

	public String getUser_name() {
		return User_name;
	}

	public void setUser_name(String user_name) {
		User_name = user_name;
	}

	public String getUser_picture() {
		return User_picture;
	}

	public void setUser_picture(String user_picture) {
		User_picture = user_picture;
	}

	public int getWidth() {
		return Width;
	}

	public void setWidth(int width) {
		Width = width;
	}

	public int getHeight() {
		return Height;
	}

	public void setHeight(int height) {
		Height = height;
	}

	@Override
	public String toString() {
		// fastjson builds the text from the getters, so any getter added here also shows up in
		// toString output.
		return JSON.toJSONString(this);
	}
}
