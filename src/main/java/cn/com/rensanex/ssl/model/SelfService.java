/*
 * Holds one self-service entry as a plain mutable record: an int ID plus string fields for the
 * unit, its contact, the work location, when it was added, a deletion marker and the problem text,
 * each with a getter and setter pair.
 */
package cn.com.rensanex.ssl.model;

public class SelfService {
	private int ID;// 唯一ID
	private String DepName;// 单位名称
	private String DepLinkman;// 单位联系人
	private String DepPhone;// 单位联系电话
	private String WorkLocation;// 工作地点
	private String AddTime;// 添加时间
	/**
	 * Kept as a String rather than a boolean, so callers compare its text; the setter stores
	 * whatever it is given, including null.
	 */
	private String IsDel;// 是否删除
	private String S_Content;// 问题描述
	
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getDepName() {
		return DepName;
	}
	public void setDepName(String depName) {
		DepName = depName;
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
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getIsDel() {
		return IsDel;
	}
	public void setIsDel(String isDel) {
		IsDel = isDel;
	}
	public String getS_Content() {
		return S_Content;
	}
	public void setS_Content(String s_Content) {
		S_Content = s_Content;
	}
	

}
