/*
 * Carries one posted topic as strings stored unchanged by their setters: its ID, publisher ID,
 * question text, add time, state, image URL, reply count and comment flag.
 */
package cn.com.rensanex.ssl.model;

import java.io.Serializable;

public class TopicInfo implements Serializable {
	/**
	 * Fixed serial version; changing it makes instances serialized earlier fail to deserialize
	 * with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String ID; // 主题ID
	private String PulishUserID; // 发布人ID
	private String QuestionContent; // 问题描述
	private String AddTime; // 添加时间
	private String QuestionState; //状态
	private String ImageUrl; //图片

	/**
	 * Reply count held as text, so any arithmetic on it needs parsing first, and it is null until
	 * set.
	 */
	private String num; // 回复数量

	public String getQuestionContent() {
		return QuestionContent;
	}

	public void setQuestionContent(String questionContent) {
		QuestionContent = questionContent;
	}

	public String getPulishUserID() {
		return PulishUserID;
	}

	public void setPulishUserID(String pulishUserID) {
		PulishUserID = pulishUserID;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getQuestionState() {
		return QuestionState;
	}

	public void setQuestionState(String questionState) {
		QuestionState = questionState;
	}


	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	private String IsComment; //是否评论
	public String getIsComment() {
		return IsComment;
	}

	public void setIsComment(String isComment) {
		IsComment = isComment;
	}
}
