/*
 * Stand-in for JPush's TagAliasCallback: the answer of JPushInterface.setAlias (responseCode 0 =
 * success), written from the app's calls.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
