package com.brivono;

import android.content.Context;

/**
 * Stand-in for locating the phone from its cell towers and Wi-Fi access points. That needs a
 * network-location service the app names nowhere, and its only user, CRSLocationManager, is
 * started by nothing: start() and stop() do nothing and onLocationChanged() is never called.
 */
public abstract class CellLocationManager {

	public CellLocationManager(Context context, CellInfoManager cellInfoManager,
			WifiInfoManager wifiInfoManager) {
	}

	public void start() {
	}

	public void stop() {
	}

	/** Called when a new location is known. */
	public abstract void onLocationChanged();
}
