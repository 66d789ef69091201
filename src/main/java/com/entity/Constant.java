package com.entity;

/**
 * 钱包模块的常量：偏好文件名、服务器地址。
 * IP is the host:port that ConstantInterface.getUrl() reads at every call; runs and tests point it
 * at their own server.
 */
public class Constant {

	/* SharedPreferences 文件名 */
	public static final String SP_USER = "sp_user";
	public static final String SP_PAY = "sp_pay";
	public static final String SP_LOCATION = "sp_location";

	/* 内网识别：本机 IP 的前缀与 Wi-Fi 的 SSID */
	public static final String matchIP = "192.168.1.";
	public static final String SSID = "\"rensanex\"";

	/* 内网与外网服务器 */
	public static final String IP_IN = "192.168.1.14:8081";
	public static final String IP_EX = "203.0.113.14:8081";

	/** 当前使用的服务器 */
	public static String IP = IP_EX;
}
