package cn.com.rensanex.ssl.utils;

import java.util.regex.Pattern;

/**
 * String checks of the account forms.
 */
public class AbStrUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * True for a mainland mobile number: 11 digits starting with 13..19.
	 */
	public static boolean isMobileNo(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}
}
