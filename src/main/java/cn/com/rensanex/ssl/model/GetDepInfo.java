/*
 * Serializable bean of four int fields and nine string fields with plain accessors; it holds
 * values as given and does no ordering, lookup or validation itself.
 */
package cn.com.rensanex.ssl.model;

import java.io.Serializable;

public class GetDepInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int ID;
	/**
	 * Parentid is an int that reads 0 until set, so a missing value and an explicit 0 look the
	 * same.
	 */
	private int Parentid;
	private String Name;
	/**
	 * Sort is only stored; records with Sort 2 and 1 stay in list order until a caller sorts them.
	 */
	private int Sort;
	/**
	 * The four image fields are separate strings with no relation enforced between them.
	 */
	private String SmallImg;
	private String BigImg;
	private String SmallImgHigh;
	private String BackgroundImg;
	private String DepLinkman;
	private String DepPhone;
	private String WorkLocation;
	private String Describe;
	private String AddTime;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getParentid() {
		return Parentid;
	}
	public void setParentid(int parentid) {
		Parentid = parentid;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getSort() {
		return Sort;
	}
	public void setSort(int sort) {
		Sort = sort;
	}
	public String getSmallImg() {
		return SmallImg;
	}
	public void setSmallImg(String smallImg) {
		SmallImg = smallImg;
	}
	public String getBigImg() {
		return BigImg;
	}
	public void setBigImg(String bigImg) {
		BigImg = bigImg;
	}
	public String getSmallImgHigh() {
		return SmallImgHigh;
	}
	public void setSmallImgHigh(String smallImgHigh) {
		SmallImgHigh = smallImgHigh;
	}
	public String getBackgroundImg() {
		return BackgroundImg;
	}
	public void setBackgroundImg(String backgroundImg) {
		BackgroundImg = backgroundImg;
	}
	public String getDepLinkman() {
		return DepLinkman;
	}
	public void setDepLinkman(String depLinkman) {
		DepLinkman = depLinkman;
	}
	public String getDepPhone() {
		return DepPhone;
	}
	public void setDepPhone(String depPhone) {
		DepPhone = depPhone;
	}
	public String getWorkLocation() {
		return WorkLocation;
	}
	public void setWorkLocation(String workLocation) {
		WorkLocation = workLocation;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		Describe = describe;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	
}
