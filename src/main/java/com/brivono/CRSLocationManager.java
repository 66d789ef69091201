/*
 * Starts a location lookup: start() builds cell and Wi-Fi info managers, passes them to an
 * anonymous CellLocationManager, and starts it; that manager stops itself when a location change
 * is reported.
 */
package com.brivono;

import android.content.Context;

public class CRSLocationManager {
	// attribute
	private Context mContext;

	// constructor
	public CRSLocationManager(Context ctx) {
		mContext = ctx;
	}
	
	public void start() {
		
		CellInfoManager cellInfoManager = new CellInfoManager(mContext);
		WifiInfoManager wifiInfoManager = new WifiInfoManager(mContext);
		
		CellLocationManager locationManager = new CellLocationManager(mContext, cellInfoManager, wifiInfoManager){

			@Override
			public void onLocationChanged() {
				stop();
			}
			
		};

		locationManager.start();
	}
}
