/*
 * Stand-in for the JPush SDK (cn.jpush.android.api): no push service here.
 * Answer to JPushInterface.setAliasAndTags; code 0 means done.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
