/*
 * Keeps a value under a key of the private "obj_pref" preferences as the Base64 text of its Java
 * serialization, and turns that text back into an object. The object is first serialized to bytes,
 * then encoded and committed. Reading reverses those steps. saveObjByKey and readObjByKey must be
 * given the same key, and the class read back must still be on the classpath.
 */
package cn.com.rensanex.ssl.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps a Serializable object (e.g. the login form's HashMap) in preferences, Java-serialized
 * and Base64 encoded.
 */
public class SharedPreferencesUtil {

	private static final String PREF_NAME = "obj_pref";

	public static void saveObjByKey(Context context, Object obj, String key) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			// Closing flushes ObjectOutputStream's own block buffer, so it must come before
			// toByteArray or the bytes may be cut short.
			oos.close();
			String value = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
			SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			// commit writes at once and its boolean result is ignored.
			sp.edit().putString(key, value).commit();
		} catch (IOException e) {
			// An object that is not Serializable throws NotSerializableException, an IOException,
			// so nothing is written and any earlier value under key stays.
			e.printStackTrace();
		}
	}

	/**
	 * The object saved under key, or null when there is none.
	 */
	public static Object readObjByKey(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String value = sp.getString(key, null);
		if (value == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
					Base64.decode(value, Base64.NO_WRAP)));
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Stream and class errors also end here, so callers cannot tell them from a missing key.
		return null;
	}
}
