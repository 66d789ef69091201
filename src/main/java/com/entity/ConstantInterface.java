package com.entity;

/**
 * 钱包服务器的地址。getUrl() is computed at each call from Constant.IP, with no trailing "/".
 */
public class ConstantInterface {

	public static String getUrl() {
		return "http://" + Constant.IP;
	}

	/** 同一主机的 7091 端口（版本更新） */
	public static String getUrl_PORT7091() {
		return "http://" + Constant.IP.split(":")[0] + ":7091";
	}
}
