/*
 * Lazily creates a single shared instance that reports whether a mobile or Wi-Fi network is
 * connected, and shows a toast when neither is. Every getInstance call replaces the static
 * context, so checks use the context from the latest call.
 */
package com.welleNia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetStatusUtil {
	// ----------------------------------------------------------------------//
	// attribute
	private static NetStatusUtil instance = null;
	private static Context mContext = null;

	// ----------------------------------------------------------------------//
	// get instance
	public static NetStatusUtil getInstance(Context ctx) {

		if (instance == null) {
			instance = new NetStatusUtil();
		}

		// Set even when the instance already exists, so the most recent caller's context wins.
		mContext = ctx;

		return instance;
	}
	
	// ----------------------------------------------------------------------//
	// check network 
	
	public boolean checkNetworkInfo() {
		boolean mark = false;  
	
		ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobNetInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo =  conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		// Either network being connected is enough. A missing NetworkInfo for a type counts as not
		// connected.
		if((mobNetInfo != null && mobNetInfo.isConnected())||(wifiNetInfo != null && wifiNetInfo.isConnected())){
			mark = true;
		}
		else{
			Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		
		return mark;
	}
}
