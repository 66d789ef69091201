package cn.com.rensanex.ssl.model;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;

import cn.com.rensanex.ssl.R;

/**
 * One Wi-Fi hotspot of the Wi-Fi screen: a saved network (built from its WifiConfiguration,
 * networkId set) or one only seen in a scan (networkId -1). security: 0 open, 1 WEP, 2 PSK,
 * 3 EAP.
 */
public class AccessPoint {

	public static final int SECURITY_NONE = 0;
	public static final int SECURITY_WEP = 1;
	public static final int SECURITY_PSK = 2;
	public static final int SECURITY_EAP = 3;

	private static final int[] SIGNAL_OPEN = { R.drawable.ic_wifi_signal_1,
			R.drawable.ic_wifi_signal_2, R.drawable.ic_wifi_signal_3 };
	private static final int[] SIGNAL_LOCK = { R.drawable.ic_wifi_lock_signal_1,
			R.drawable.ic_wifi_lock_signal_2, R.drawable.ic_wifi_lock_signal_3 };

	/**
	 * The SSID without the quotes a WifiConfiguration keeps around it.
	 */
	public String ssid;
	public int networkId = WifiConfiguration.INVALID_NETWORK_ID;
	public int security;

	private ScanResult mResult;
	private int mRssi = Integer.MAX_VALUE;
	private boolean conn;

	public AccessPoint(Context context, WifiConfiguration config) {
		ssid = removeDoubleQuotes(config.SSID);
		networkId = config.networkId;
		security = getSecurity(config);
	}

	public AccessPoint(Context context, ScanResult result) {
		ssid = result.SSID;
		security = getSecurity(result);
		setScanResult(result);
	}

	private static String removeDoubleQuotes(String string) {
		int length = string.length();
		if (length > 1 && string.charAt(0) == '"' && string.charAt(length - 1) == '"') {
			return string.substring(1, length - 1);
		}
		return string;
	}

	private static int getSecurity(WifiConfiguration config) {
		if (config.allowedKeyManagement.get(KeyMgmt.WPA_PSK)) {
			return SECURITY_PSK;
		}
		if (config.allowedKeyManagement.get(KeyMgmt.WPA_EAP)
				|| config.allowedKeyManagement.get(KeyMgmt.IEEE8021X)) {
			return SECURITY_EAP;
		}
		return (config.wepKeys != null && config.wepKeys[0] != null) ? SECURITY_WEP
				: SECURITY_NONE;
	}

	private static int getSecurity(ScanResult result) {
		String caps = result.capabilities;
		if (caps.contains("WEP")) {
			return SECURITY_WEP;
		} else if (caps.contains("PSK")) {
			return SECURITY_PSK;
		} else if (caps.contains("EAP")) {
			return SECURITY_EAP;
		}
		return SECURITY_NONE;
	}

	/**
	 * Links the hotspot to what the last scan saw of it (its signal).
	 */
	public void setScanResult(ScanResult result) {
		mResult = result;
		mRssi = result.level;
	}

	public ScanResult getResult() {
		return mResult;
	}

	public int getSecurity() {
		return security;
	}

	/**
	 * True when the network is configured on the device.
	 */
	public boolean isSave() {
		return networkId != WifiConfiguration.INVALID_NETWORK_ID;
	}

	public void isConn(boolean conn) {
		this.conn = conn;
	}

	public boolean isConn() {
		return conn;
	}

	/**
	 * The line under the SSID: connected, or saved and/or how it is secured, e.g.
	 * "已保存，通过WPA/WPA2 PSK进行保护".
	 */
	public String getStatus() {
		if (conn) {
			return "已连接";
		}
		StringBuilder status = new StringBuilder();
		if (mResult == null) {
			status.append("不在范围内");
		} else if (isSave()) {
			status.append("已保存");
		}
		String secured = getSecurityString();
		if (secured.length() > 0) {
			if (status.length() > 0) {
				status.append("，");
			}
			status.append(secured);
		} else if (status.length() == 0) {
			status.append("开放网络");
		}
		return status.toString();
	}

	private String getSecurityString() {
		switch (security) {
		case SECURITY_WEP:
			return "通过WEP进行保护";
		case SECURITY_PSK:
			return "通过WPA/WPA2 PSK进行保护";
		case SECURITY_EAP:
			return "通过802.1x EAP进行保护";
		default:
			return "";
		}
	}

	/**
	 * Shows the signal strength (a lock for secured networks) in iv_signal and the check mark in
	 * iv_select when this is the connected network. tv_ssid and tv_status are set by the adapter.
	 */
	public void onBindView(View view, Context context) {
		ImageView signal = (ImageView) view.findViewById(R.id.iv_signal);
		if (mRssi == Integer.MAX_VALUE) {
			signal.setImageDrawable(null);
		} else {
			int level = WifiManager.calculateSignalLevel(mRssi, SIGNAL_OPEN.length);
			signal.setImageResource(security == SECURITY_NONE ? SIGNAL_OPEN[level]
					: SIGNAL_LOCK[level]);
		}
		ImageView select = (ImageView) view.findViewById(R.id.iv_select);
		if (conn) {
			select.setImageResource(R.drawable.icon_select);
			select.setVisibility(View.VISIBLE);
		} else {
			select.setVisibility(View.INVISIBLE);
		}
	}
}
