/*
 * Wraps one private SharedPreferences file opened in the constructor from any Context. clear()
 * wipes every key in it and writes synchronously with commit, so the store is empty when the call
 * returns.
 */
package com.talvelio.bproject.shop.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvelio.bproject.shop.util.LogUtil;

public class AppPreferences {

	private static final String TAG = LogUtil.makeLogTag(
			AppApplication.PROJECT_NAME, AppPreferences.class);

	private static final String SHARED_PREFERENCE_NAME = "COM_TALVELIO_BPROJECT_CLIENT_PREFERENCES";
	private SharedPreferences mSharedPrefs;

	public AppPreferences(Context context) {
		mSharedPrefs = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}


	public void clear() {
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		editor.clear();
		editor.commit();
		LogUtil.d(TAG, "clear");
	}

}
