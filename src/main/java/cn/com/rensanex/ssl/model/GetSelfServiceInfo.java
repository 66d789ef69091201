/*
 * Serializable bean with an int ID and four string fields, three of which share names and
 * accessors with GetDepInfo; it is a separate type, so values must be copied field by field
 * between the two.
 */
package cn.com.rensanex.ssl.model;

import java.io.Serializable;

public class GetSelfServiceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Primitive int, reading 0 until set.
	 */
	private int ID;
	private String DepLinkman;
	private String DepPhone;
	private String WorkLocation;
	private String DepartmentName;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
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
	public String getDepartmentName() {
		return DepartmentName;
	}
	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}
	
}
