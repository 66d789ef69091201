package com.brivono;

import android.content.Context;

/**
 * Stand-in: the Wi-Fi access points around the phone, for CellLocationManager (see there).
 */
public class WifiInfoManager {

	public WifiInfoManager(Context context) {
	}
}
