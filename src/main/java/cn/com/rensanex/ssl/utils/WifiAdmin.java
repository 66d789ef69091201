/*
 * Wraps the system WifiManager for the Wi-Fi screens: turning the radio on or off, taking a
 * snapshot of scan results and saved networks, and building and joining a network configuration.
 * getWifiList and getConfiguration return null until startScan has run, and after that they keep
 * the lists taken at that call. Joining a network means building its configuration with
 * CreateWifiInfo and passing it to addNetwork.
 */
package cn.com.rensanex.ssl.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

import cn.com.rensanex.ssl.model.AccessPoint;

/**
 * Wi-Fi switching, scanning and joining for the Wi-Fi screens.
 */
public class WifiAdmin {

	private WifiManager mWifiManager;
	private List<ScanResult> mWifiList;
	private List<WifiConfiguration> mWifiConfiguration;

	public WifiAdmin(Context context) {
		// Taken from the application context, so the manager is tied to the app rather than to the
		// caller's context.
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
	}

	/**
	 * WifiManager.WIFI_STATE_*.
	 */
	public int checkState() {
		return mWifiManager.getWifiState();
	}

	public void openWifi() {
		// Only switches when the state differs, so repeated calls change nothing.
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void closeWifi() {
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}

	/**
	 * Starts a scan and takes the current scan results and saved networks, which getWifiList and
	 * getConfiguration then return.
	 */
	public void startScan() {
		mWifiManager.startScan();
		// startScan only requests a scan and returns at once, so these are the results of the last
		// finished scan, not of the one just started.
		mWifiList = mWifiManager.getScanResults();
		mWifiConfiguration = mWifiManager.getConfiguredNetworks();
	}

	public List<ScanResult> getWifiList() {
		return mWifiList;
	}

	public List<WifiConfiguration> getConfiguration() {
		return mWifiConfiguration;
	}

	/**
	 * A configuration for joining SSID with password. type is the AccessPoint security code:
	 * 0 open, 1 WEP, 2 WPA/WPA2 PSK.
	 */
	public WifiConfiguration CreateWifiInfo(String SSID, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		// WifiManager expects a quoted SSID, e.g. Office becomes "Office".
		config.SSID = "\"" + SSID + "\"";
		// A type other than the three codes leaves every set cleared and only the SSID filled in.
		if (type == AccessPoint.SECURITY_NONE) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == AccessPoint.SECURITY_WEP) {
			// Quoted, the WEP key is taken as text, and slot 0 is made the transmit key.
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == AccessPoint.SECURITY_PSK) {
			// Quoted passphrase, allowed over WPA and RSN (WPA2) with TKIP or CCMP ciphers.
			config.preSharedKey = "\"" + password + "\"";
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.status = WifiConfiguration.Status.ENABLED;
		}
		return config;
	}

	/**
	 * Saves the configuration and joins it; true when the network could be enabled.
	 */
	public boolean addNetwork(WifiConfiguration wcg) {
		int netId = mWifiManager.addNetwork(wcg);
		// Passing true asks the system to connect to netId, disabling the other saved networks for
		// this connection.
		return mWifiManager.enableNetwork(netId, true);
	}
}
