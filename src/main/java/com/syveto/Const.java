/*
 * Formats the current local time as a 14-digit yyyyMMddHHmmss string.
 */
package com.syveto;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件名用的时间戳。
 */
public class Const {

	public static String getTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
