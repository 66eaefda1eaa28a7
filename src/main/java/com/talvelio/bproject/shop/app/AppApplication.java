/*
 * Android application class for the shop app. At startup it installs a crash handler and crash
 * reporting and records the screen size. Through the initEnv hook it builds download and scan
 * folders on external storage and publishes their paths in static fields. It also holds a login
 * cookie, a home-page flag and a connection flag for the whole process. Activities and services
 * reach it by casting their application object back to this class through the static helpers.
 */
package com.talvelio.bproject.shop.app;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.talvelio.bproject.shop.util.LogUtil;
import com.talvelio.bproject.shop.util.NetworkUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import org.apache.http.cookie.Cookie;

public class AppApplication extends BaseApplication {
	public static final String PROJECT_NAME = "BProject.shop";

	private static final String TAG = LogUtil.makeLogTag(PROJECT_NAME,
			AppApplication.class);

	/**
	 * Held only in memory on the application object, so it is gone once the process ends and must
	 * be set again.
	 */
	private Cookie cookie;

	/**
	 * Set true only at the end of initEnv, so it records that initEnv ran, not that the folders
	 * were created.
	 */
	private boolean isAppApplicationSave = false;

	protected int mScreenWidth;
	protected int mScreenHeight;

	private boolean isHomePageActivity = false;

	/**
	 * Static so any class can read them without a context; the two data-dir fields stay null when
	 * external storage is not mounted or mkdirs fails, so readers must check before use.
	 */
	public static String mScanPath;
	public static String mScanDataDir;
	public static String mDownloadDataDir;

	/**
	 * Defaults to true, whereas the static isConnect(Activity) answers false when no application
	 * is found.
	 */
	private boolean isConnect = true;

	public AppApplication() {
		LogUtil.d(TAG, "openDebugMode ====================");
	}

	public Cookie getCookie() {
		return cookie;
	}

	public void setCookie(Cookie cookie) {
		this.cookie = cookie;
	}

	/**
	 * The cast throws ClassCastException if the manifest declares a different application class;
	 * the same holds for every static helper below.
	 */
	public static AppApplication getInstance(Activity activity) {
		return (AppApplication) activity.getApplication();
	}

	public static AppApplication getInstance(Context context) {
		return (AppApplication) context.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

		// Read once here and never refreshed, so the stored width and height keep the orientation
		// the app started in.
		DisplayMetrics metric = getApplicationContext().getResources().getDisplayMetrics();
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels; // 屏幕高度（像素）

		// The last argument turns off Bugly's debug mode.
		CrashReport.initCrashReport(getApplicationContext(),
				"YOUR_BUGLY_APP_ID", false);
	}

	@Override
	protected void initEnv() {
		LogUtil.d(TAG, "initEnv");

		mAppName = "guoyuzhangkong";
		mNetWorkState = NetworkUtil.getNetworkState(this);

		// Example: the folder becomes the external storage root plus /guoyuzhangkong/download/;
		// its absolute path is stored only if it already exists or mkdirs succeeds.
		mDownloadPath = "/" + mAppName + "/download/";
		File downloadDir = null;
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			downloadDir = new File(Environment.getExternalStorageDirectory()
					.getPath() + mDownloadPath);
			if (downloadDir.exists() == false) {
				if (downloadDir.mkdirs()) {
					mDownloadDataDir = downloadDir.getAbsolutePath();
					LogUtil.d(TAG, "download folder create success");
				}
			} else {
				mDownloadDataDir = downloadDir.getAbsolutePath();
				LogUtil.d(TAG, "download folder is exist");
			}
		}

		// Same steps as the download folder, repeated with its own mounted check, giving the root
		// plus /guoyuzhangkong/scan/.
		mScanPath = "/" + mAppName + "/scan/";
		File scanDir = null;
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			scanDir = new File(Environment.getExternalStorageDirectory()
					.getPath() + mScanPath);
			if (scanDir.exists() == false) {
				if (scanDir.mkdirs()) {
					mScanDataDir = scanDir.getAbsolutePath();
					LogUtil.d(TAG, "scan folder create success");
				}
			} else {
				mScanDataDir = scanDir.getAbsolutePath();
				LogUtil.d(TAG, "scan folder is exist");
			}
		}

		// Runs even when storage was unmounted and both data dirs stayed null.
		setAppApplicationSave(true);
	}

	@Override
	protected void fillTabs() {
		LogUtil.d(TAG, "fillTabs");
	}

	@Override
	protected void initDb() {
		LogUtil.d(TAG, "initDb");
	}

	@Override
	public void exitApp(Context context) {
		LogUtil.d(TAG, "exitApp");
	}

	public boolean isAppApplicationSave() {
		return isAppApplicationSave;
	}

	private void setAppApplicationSave(boolean isAppApplicationSave) {
		this.isAppApplicationSave = isAppApplicationSave;
	}

	/**
	 * @return the mScreenHeight
	 */
	public int getScreenHeight() {
		return mScreenHeight;
	}

	/**
	 * @return the mScreenWidth
	 */
	public int getScreenWidth() {
		return mScreenWidth;
	}

	public boolean isHomePageActivity() {
		return isHomePageActivity;
	}

	public void setHomePageActivity(boolean home) {
		this.isHomePageActivity = home;
	}

	/**
	 * Returns false when the application is null, but the cast still throws if the application is
	 * another class.
	 */
	public static boolean isHomePage(Activity activity) {
		boolean isHomePage = false;
		AppApplication appState = ((AppApplication) activity.getApplication());
		if (appState != null) {
			isHomePage = appState.isHomePageActivity();
		}
		return isHomePage;
	}

	public static boolean isHomePage(Service service) {
		boolean isHomePage = false;
		AppApplication appState = ((AppApplication) service.getApplication());
		if (appState != null) {
			isHomePage = appState.isHomePageActivity();
		}
		return isHomePage;
	}

	public static void setHomePage(Activity activity, boolean home) {
		AppApplication appState = ((AppApplication) activity.getApplication());
		if (appState != null) {
			appState.setHomePageActivity(home);
		}
	}

	public boolean isConnect() {
		return isConnect;
	}

	public void setConnect(boolean isConnect) {
		this.isConnect = isConnect;
	}

	public static boolean isConnect(Activity activity) {
		boolean isConnect = false;
		AppApplication appState = ((AppApplication) activity.getApplication());
		if (appState != null) {
			isConnect = appState.isConnect();
		}
		return isConnect;
	}

	public static void setConnect(Activity activity, boolean isConnect) {
		AppApplication appState = ((AppApplication) activity.getApplication());
		if (appState != null) {
			appState.setConnect(isConnect);
		}
	}
}
