package com.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One borrowing in the monthly bike record list, parsed from the server's JSON.
 */
public class BikeRecordChildrenEntity {

	/**
	 * 扣费金额
	 */
	private double money;
	/**
	 * 借车时间（毫秒数）
	 */
	private String starttime;
	/**
	 * 还车时间（毫秒数），未还车时为空
	 */
	private String endtime;
	/**
	 * 1 未还车，2 已还车
	 */
	private int status;

	public BikeRecordChildrenEntity(JSONObject obj) throws JSONException {
		this.money = obj.getDouble("money");
		this.starttime = obj.getString("starttime");
		this.endtime = obj.getString("endtime");
		this.status = obj.getInt("status");
	}

	public double getMoney() {
		return money;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public int getStatus() {
		return status;
	}
}
