/*
 * Stand-in for the Alipay SDK (com.alipay.android.app.util): debug logging to android.util.Log.
 */
package com.alipay.android.app.util;

import android.util.Log;

public class LogUtils {

	private LogUtils() {
	}

	public static void d(String msg) {
		Log.d("AliPay", msg);
	}
}
