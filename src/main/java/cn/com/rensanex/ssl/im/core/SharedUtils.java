package cn.com.rensanex.ssl.im.core;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.rensanex.ssl.constants.Constant;

/**
 * The message settings (NewMessage, Notification, Vibrator, Silence) in the "user_pref"
 * preferences; an unset setting reads false.
 */
public class SharedUtils {

	private SharedPreferences sp;

	public SharedUtils(Context context) {
		sp = context.getSharedPreferences(Constant.USER_PREF, Context.MODE_PRIVATE);
	}

	public void writeBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public boolean readBoolean(String key) {
		return sp.getBoolean(key, false);
	}
}
