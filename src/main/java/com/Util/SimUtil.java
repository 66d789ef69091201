/*
 * Reads device and SIM details from system settings, Build, and a TelephonyManager fetched once in
 * the constructor.
 */
package com.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 本机与 SIM 卡的信息。Every getter answers "" when the value cannot be read.
 */
public class SimUtil {

	private Context mContext;
	private TelephonyManager tm;

	public SimUtil(Context context) {
		mContext = context;
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** 设备唯一码（ANDROID_ID） */
	public String getDeviceid() {
		return str(Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID));
	}

	/** 手机型号 */
	public String getMactype() {
		return Build.MODEL;
	}

	/** 本机号码 */
	public String getTel() {
		try {
			// Without the phone-state permission this call throws SecurityException, which is
			// answered with "".
			return str(tm.getLine1Number());
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getImsi() {
		try {
			return str(tm.getSubscriberId());
		} catch (SecurityException e) {
			return "";
		}
	}

	/** 运营商名称 */
	public String getSimOperator() {
		return str(tm.getSimOperatorName());
	}

	/** 当前时间 */
	public String getDate() {
		// Formatted in the device's default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Maps null to the empty string for every getter that goes through it.
	 */
	private static String str(String s) {
		return s == null ? "" : s;
	}
}
