/*
 * Stand-in for the JPush SDK (cn.jpush.android.api): there is no push server. Calls are only
 * recorded in the static fields below, which a test can read, and every callback answers 0
 * (done) on the main looper. A push message reaches the app as a broadcast with action
 * ACTION_MESSAGE_RECEIVED (or ACTION_NOTIFICATION_OPENED) carrying the EXTRA_* extras, which a
 * test sends itself.
 */
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** Alias passed to the last setAliasAndTags call. */
	public static volatile String lastAlias;
	/** Tags passed to the last setAliasAndTags call (may be null). */
	public static volatile Set<String> lastTags;
	/** Number of setAliasAndTags calls so far. */
	public static volatile int setAliasAndTagsCalls;

	private JPushInterface() {
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		lastAlias = alias;
		lastTags = tags;
		setAliasAndTagsCalls++;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}
}
