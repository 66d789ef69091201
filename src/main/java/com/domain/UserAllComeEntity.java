/*
 * Represents one bill entry, either income or spending, parsed from a JSONObject. It holds the
 * entry's status, amount, source, shop, receipt and flow numbers, time, address, device
 * identifiers, details and category. IphoneExpandableListData builds these entries month by month,
 * and IphoneExpandableListActivityHandle splits them by their inOrOut value.
 */
package com.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAllComeEntity {

	/**
	 * 消费状态 
	 */
	private int status;

	/**
	 * 账单收入或支出
	 */
	private String inOrOut;

	/**
	 * 消费金额
	 */
	private double money;

	/**
	 * 充值来源
	 */
	private String source;
	/**
	 * 用户名
	 */
	private String username;
	/**
	 * 消费到的商家
	 */
	private String toshop;
	/**
	 * 交易流水号
	 */
	private String receiptcode;
	/**
	 * 用户领取/消费日期
	 */
	private String otime;
	
	/**
	 * 交易详细地址
	 */
	private String oaddress;

	/**
	 * 用户设备的编号
	 */
	private String deviceid;
	/**
	 * 用户设备SIM卡唯一编号
	 */
	private String devicepin;
	/**
	 * 用户设备卡内唯一编号
	 */
	private String sim;
	
	/**
	 * 交易详情
	 */
	private String ocomment;
	/**
	 * 交易类别
	 */
	private String oclass;
	/**
	 * 交易流水号
	 */
	private String flowid;
	
	
	/**
	 * All fifteen keys must be present. Status and money are read as numbers and the rest as
	 * strings, and any missing or unreadable key throws JSONException.
	 */
	public UserAllComeEntity(JSONObject obj)  throws JSONException{
		// IphoneExpandableListData.getStatus turns codes 1 to 5 into labels, so any other code
		// shows there as an empty string.
		this.status = obj.getInt("status");
		// IphoneExpandableListActivityHandle compares this exactly with "in" and "out", so any
		// other value, including one that differs only in case, keeps the entry out of both
		// filtered lists.
		this.inOrOut = obj.getString("inOrOut");
		this.username = obj.getString("username");
		// Money is a double, so amounts carry binary floating-point rounding; for example, 0.1
		// plus 0.2 gives 0.30000000000000004.
		this.money = obj.getDouble("money");
		this.toshop = obj.getString("toshop");
		this.receiptcode = obj.getString("receiptcode");
		// otime is kept as the raw string from the response; it is not parsed into a date here.
		this.otime = obj.getString("otime");
		this.oaddress = obj.getString("oaddress");
		this.deviceid = obj.getString("deviceid");
		this.devicepin = obj.getString("devicepin");
		this.sim = obj.getString("sim");
		this.ocomment = obj.getString("ocomment");
		this.oclass = obj.getString("oclass");
		this.flowid = obj.getString("flowid");
		this.source = obj.getString("source");
	}
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getInOrOut() {
		return inOrOut;
	}

	public void setInOrOut(String inOrOut) {
		this.inOrOut = inOrOut;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}
	

	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}



	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	


	public String getToshop() {
		return toshop;
	}

	public void setToshop(String toshop) {
		this.toshop = toshop;
	}
	

	public String getReceiptcode() {
		return receiptcode;
	}

	public void setReceiptcode(String receiptcode) {
		this.receiptcode = receiptcode;
	}
	
	
	public String getOtime() {
		return otime;
	}

	public void setOtime(String otime) {
		this.otime = otime;
	}

	
	public String getOaddress() {
		return oaddress;
	}

	public void setOaddress(String oaddress) {
		this.oaddress = oaddress;
	}
	

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	

	public String getDevicepin() {
		return devicepin;
	}

	public void setDevicepin(String devicepin) {
		this.devicepin = devicepin;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}
	public String getOcomment() {
		return ocomment;
	}

	public void setOcomment(String ocomment) {
		this.ocomment = ocomment;
	}
	

	public String getOclass() {
		return oclass;
	}

	public void setOclass(String oclass) {
		this.oclass = oclass;
	}
	

	public String getFlowid() {
		return flowid;
	}

	public void setFlowid(String flowid) {
		this.flowid = flowid;
	}



}
