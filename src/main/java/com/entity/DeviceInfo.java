/*
 * One bound device read from a JSON object, kept as three strings.
 */
package com.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已绑定的设备：/user/getbinddevices 的一行。
 */
public class DeviceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String deviceid;
	private String systype;
	private String mactype;

	/**
	 * JSONObject.getString throws JSONException when any of the three keys is missing, so an
	 * incomplete row fails construction instead of leaving a null field.
	 */
	public DeviceInfo(JSONObject obj) throws JSONException {
		deviceid = obj.getString("deviceid");
		systype = obj.getString("systype");
		mactype = obj.getString("mactype");
	}

	public String getDeviceid() {
		return deviceid;
	}

	public String getSystype() {
		return systype;
	}

	public String getMactype() {
		return mactype;
	}
}
