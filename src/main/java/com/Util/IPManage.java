/*
 * Formats the device's current Wi-Fi IPv4 address as dotted text.
 */
package com.Util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * 本机在 Wi-Fi 上的 IPv4 地址。
 */
public class IPManage {

	private Context mContext;

	public IPManage(Context context) {
		mContext = context;
	}

	public String getIp() {
		WifiManager wifiManager = (WifiManager) mContext.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		int ip = wifiManager.getConnectionInfo().getIpAddress();
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
				+ ((ip >> 24) & 0xFF);
	}
}
