/*
 * Represents one red packet held by a user, parsed from a JSONObject. It joins the packet's own
 * data (owner, amount, validity dates, use status and use time) with activity data (name, counts,
 * activity dates, type, invalid flag and merchant) and a second code in redbagocode. The class is
 * Serializable with a fixed serialVersionUID. After the constructor fills every field, the setters
 * allow later edits.
 */
package com.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包data
 */
public class VRedBagEntity implements Serializable {
	
	/**
	 * Keeping this number fixed lets serialized instances be read back after compatible class
	 * changes. Changing it makes earlier serialized data fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 523781709541265387L;

	/**
	 * 红包唯一编号
	 */
	private String ocode;
	/**
	 * 用户名
	 */
	private String appuser;

	/**
	 * 额度
	 */
	private Double money;
	/**
	 * 红包开始时间
	 */
	private String startdate;

	/**
	 * 红包结束时间
	 */
	private String enddate;

	/**
	 * 是否使用
	 */
	private int status;
	/**
	 * 使用时间
	 */
	private String usedate;

	/**
	 * 红包名称
	 */
	private String oname;

	/**
	 * 发送个数
	 */
	private int nums;

	/**
	 * 参与个数
	 */
	private int attendnums;

	/**
	 * 红包活动开始时间
	 */
	private String actstartdate;

	/**
	 * 红包活动结束时间
	 */
	private String actenddate;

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
	 * 商家名称
	 */
	private String businessname;
	
	/**
	 * redbag的ocode
	 */
	private String redbagocode;
	
	/**
	 * All seventeen keys are required, including usedate whatever the status is. A missing key or
	 * a value that cannot be converted throws JSONException, and no object is built.
	 */
	public VRedBagEntity(JSONObject obj)  throws JSONException{
		this.ocode = obj.getString("ocode");
		this.appuser = obj.getString("appuser");
		// getDouble yields a primitive that is boxed into the Double field, so money is non-null
		// after construction. If setMoney(null) is called, any later unboxing of getMoney throws
		// NullPointerException.
		this.money = obj.getDouble("money");
		this.startdate = obj.getString("startdate");
		this.enddate = obj.getString("enddate");
		this.status = obj.getInt("status");
		this.usedate = obj.getString("usedate");
		this.oname = obj.getString("oname");
		this.nums = obj.getInt("nums");
		this.attendnums = obj.getInt("attendnums");
		// resattendnums is read as its own key rather than worked out from nums and attendnums, so
		// the three counts are only as consistent as the response makes them.
		this.resattendnums = obj.getInt("resattendnums");
		// RedBagActivityEntity reads the activity times as Long, but this class keeps them as
		// strings exactly as the response sends them.
		this.actstartdate = obj.getString("actstartdate");
		this.actenddate = obj.getString("actenddate");
		this.oclass =obj.getInt("oclass");
		this.deleteflag = obj.getInt("deleteflag");	
		this.businessname = obj.getString("businessname");
		this.redbagocode = obj.getString("redbagocode");
	}
	
	public String getOcode() {
		return ocode;
	}

	public void setOcode(String ocode) {
		this.ocode = ocode;
	}

	public String getAppuser() {
		return appuser;
	}

	public void setAppuser(String appuser) {
		this.appuser = appuser;
	}

	public Double getMoney() {
		return money;
	}

	public void setMoney(Double money) {
		this.money = money;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUsedate() {
		return usedate;
	}

	public void setUsedate(String usedate) {
		this.usedate = usedate;
	}

	public String getOname() {
		return oname;
	}

	public void setOname(String oname) {
		this.oname = oname;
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

	public String getActstartdate() {
		return actstartdate;
	}

	public void setActstartdate(String actstartdate) {
		this.actstartdate = actstartdate;
	}

	public String getActenddate() {
		return actenddate;
	}

	public void setActenddate(String actenddate) {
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
	
	/**
	 * Static accessor for the serialization constant; it returns the same value no matter which
	 * instance it is asked about.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getBusinessname() {
		return businessname;
	}

	public void setBusinessname(String businessname) {
		this.businessname = businessname;
	}

	public String getRedbagocode() {
		return redbagocode;
	}

	public void setRedbagocode(String redbagocode) {
		this.redbagocode = redbagocode;
	}
}
