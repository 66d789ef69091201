package cn.com.rensanex.ssl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.regex.Pattern;

import cn.com.rensanex.ssl.constants.Constant;

public class Utils {

	/**
	 * setRequestUrl: connected to the park's Wi-Fi, the intranet host is used.
	 */
	public static final int URL_INTRANET = 1;
	/**
	 * setRequestUrl: connected through another Wi-Fi, the extranet host is used.
	 */
	public static final int URL_EXTRANET_WIFI = 2;
	/**
	 * setRequestUrl: connected through the mobile network, the extranet host is used.
	 */
	public static final int URL_EXTRANET_MOBILE = 3;
	/**
	 * setRequestUrl: no connection, the host is left as it was.
	 */
	public static final int URL_OFFLINE = 5;

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * Points the web-service URLs at the intranet host when the connected Wi-Fi's SSID contains
	 * Constant.WIFI_SSID, else at the extranet host. Returns URL_INTRANET (1),
	 * URL_EXTRANET_WIFI (2), URL_EXTRANET_MOBILE (3), or URL_OFFLINE (5) with no connection, when
	 * nothing is changed.
	 */
	public static int setRequestUrl(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return URL_OFFLINE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(
					Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wm.getConnectionInfo();
			String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
			if (ssid != null && ssid.contains(Constant.WIFI_SSID)) {
				Constant.setURL_INTRANET();
				return URL_INTRANET;
			}
			Constant.setURL_EXTRANET();
			return URL_EXTRANET_WIFI;
		}
		Constant.setURL_EXTRANET();
		return URL_EXTRANET_MOBILE;
	}
}
