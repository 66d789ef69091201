/*
 * Represents one red-packet activity built from a JSONObject. It keeps the packet's code, name,
 * merchant, face value, the issued, joined and remaining counts, its type, an invalid flag and the
 * activity's start and end times. The constructor reads every field at once, and the setters let
 * callers change any of them afterwards.
 */
package com.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包活动data
 */
public class RedBagActivityEntity implements Serializable {
	
	/**
	 * 红包唯一编号
	 */
	private String ocode;

	/**
	 * 红包名称
	 */
	private String oname;

	/**
	 * 商家名称
	 */
	private String businessname;
	/**
	 * 红包面值
	 */
	private double money;
	/**
	 * 发送个数
	 */
	private int nums;

	/**
	 * 参与个数
	 */
	private int attendnums;
	/**
	 * 活动开始时间
	 */
	private Long actstartdate;

	/**
	 * 活动结束时间
	 */
	private Long actenddate;

	
	/**
	 * 剩余红包数量
	 */
	private int resattendnums;
	
	/**
	 * 红包类型
	 */
	private int oclass;
	
	/**
	 * 是否失效
	 */
	private int deleteflag;
	
	
	
	public int getDeleteflag() {
		return deleteflag;
	}

	public void setDeleteflag(int deleteflag) {
		this.deleteflag = deleteflag;
	}

	/**
	 * Each of the eleven keys is read with a strict org.json getter, so a missing key or a value
	 * that cannot be read as the needed type throws JSONException and no object is built.
	 */
	public RedBagActivityEntity(JSONObject obj)  throws JSONException{
		this.ocode = obj.getString("ocode");
		this.oname = obj.getString("oname");
		this.businessname = obj.getString("businessname");
		this.money = obj.getDouble("money");
		this.nums = obj.getInt("nums");
		this.attendnums = obj.getInt("attendnums");
		// The activity times arrive as numbers through getLong and are stored in boxed Long
		// fields, so they are non-null after construction, even though setActstartdate and
		// setActenddate accept null.
		this.actstartdate = obj.getLong("actstartdate");
		this.actenddate = obj.getLong("actenddate");
		this.resattendnums = obj.getInt("resattendnums");
		this.oclass = obj.getInt("oclass");
		this.deleteflag = obj.getInt("deleteflag");
	}
	
	
	public String getOcode() {
		return ocode;
	}

	public void setOcode(String ocode) {
		this.ocode = ocode;
	}

	public String getOname() {
		return oname;
	}

	public void setOname(String oname) {
		this.oname = oname;
	}

	public String getBusinessname() {
		return businessname;
	}

	public void setBusinessname(String businessname) {
		this.businessname = businessname;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public int getAttendnums() {
		return attendnums;
	}

	public void setAttendnums(int attendnums) {
		this.attendnums = attendnums;
	}

	public Long getActstartdate() {
		return actstartdate;
	}

	public void setActstartdate(Long actstartdate) {
		this.actstartdate = actstartdate;
	}

	public Long getActenddate() {
		return actenddate;
	}

	public void setActenddate(Long actenddate) {
		this.actenddate = actenddate;
	}

	public int getResattendnums() {
		return resattendnums;
	}

	public void setResattendnums(int resattendnums) {
		this.resattendnums = resattendnums;
	}

	public int getOclass() {
		return oclass;
	}

	public void setOclass(int oclass) {
		this.oclass = oclass;
	}
}
