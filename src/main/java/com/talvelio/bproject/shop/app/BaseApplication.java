/*
 * Fixes the application's startup order. onCreate runs super, then initEnv, initDb and fillTabs,
 * so a later step sees whatever the earlier ones set, including the environment fields.
 */
package com.talvelio.bproject.shop.app;

import android.app.Application;
import android.content.Context;

/**
 * The application's setup steps, run in onCreate: initEnv (names, network state, folders),
 * initDb, then fillTabs.
 */
public abstract class BaseApplication extends Application {

	/** Name of the app's folders on external storage. */
	protected String mAppName;
	/** NetworkUtil.getNetworkState at start: 0 none, 1 wifi, 2 mobile. */
	protected int mNetWorkState;
	/** Download folder, relative to external storage. */
	protected String mDownloadPath;

	@Override
	public void onCreate() {
		super.onCreate();
		initEnv();
		initDb();
		fillTabs();
	}

	protected abstract void initEnv();

	protected abstract void fillTabs();

	protected abstract void initDb();

	/**
	 * Left to the subclass; nothing here calls it.
	 */
	public abstract void exitApp(Context context);
}
