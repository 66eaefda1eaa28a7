/*
 * Stand-in for JPush's JPushInterface (a push service, so a plain stand-in: no push connection),
 * written from the app's calls. setAlias keeps the alias and answers success (0) to the callback on
 * the main thread.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

	private static String sAlias;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debugMode) {
	}

	public static void init(Context context) {
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		sAlias = alias;
		if (callback == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, null);
			}
		});
	}
}
