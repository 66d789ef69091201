/*
 * Replacement for xUtils 2 (com.lidroid.xutils): own code written from its callers.
 * Debug logging to android.util.Log, tagged with the calling class's simple name.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	private LogUtils() {
	}

	public static void d(String content) {
		Log.d(callerTag(), content);
	}

	private static String callerTag() {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		for (StackTraceElement element : stack) {
			String className = element.getClassName();
			if (!className.equals(LogUtils.class.getName()) && !className.equals(Thread.class.getName())) {
				return className.substring(className.lastIndexOf('.') + 1);
			}
		}
		return "LogUtils";
	}
}
