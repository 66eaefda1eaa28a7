/*
 * Base for the app's activities: onCreate sets up shared state, then calls the subclass hooks in a
 * fixed order: setContentView, init, initListeners, then start. Before start, it attaches itself
 * as listener to mHeaderLayout if init set one; its header callbacks do nothing unless overridden.
 * Each instance also sits in a static list until onDestroy, which lets quit finish them all at
 * once. The remaining members are helpers for subclasses: toasts, one reusable loading dialog, a
 * wake lock, string and number conversion, focus, bottom bar and device info.
 */
package com.talvelio.bproject.shop.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.app.AppApplication;
import com.talvelio.bproject.shop.app.AppApplicationApi;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.interfacee.OnHeaderLayoutListener;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.util.LogUtil;
import com.talvelio.bproject.shop.util.NetworkUtil;
import com.talvelio.bproject.shop.view.BottomBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;

public abstract class BaseActivity extends InstrumentedActivity implements
		OnHeaderLayoutListener {
	private static final String TAG = LogUtil.makeLogTag("BProject.shop",
			BaseActivity.class);
	/**
	 * Set to this in onCreate before any hook runs, so subclasses can use it as a Context from
	 * init on.
	 */
	protected BaseActivity mActivity;
	/**
	 * Shared by every activity created through this class: filled in onCreate, emptied in
	 * onDestroy. finishAllActivitys finishes every entry.
	 */
	private static List<Activity> mActivitys = new ArrayList<Activity>();
	/**
	 * Subclasses assign it in init; header() needs it set, and onCreate attaches the listener only
	 * when it is non-null.
	 */
	protected HeaderLayout mHeaderLayout;
	protected GlobalVal mGlobalVal;
	/**
	 * Built on the first showLoading and reused after that; closeLoading only dismisses it.
	 */
	private ProgressDialog dialog;
	private BottomBar bottomBar;
	protected int mScreenHeight;
	protected int mScreenWidth;
	/**
	 * Held at most once, and null whenever no lock is held.
	 */
	private PowerManager.WakeLock wakeLock = null;
	protected IUserApi mIUserApi;

	public abstract void start();

	public abstract void init();

	public abstract void initListeners();

	public abstract void setContentView();

	protected void stopAllService() {
	}

	/** 退出所有Activity */
	protected void quit() {
		finishAllActivitys();
	}

	/** 关闭所有Activity */
	protected void finishAllActivitys() {
		for (Activity activity : mActivitys)
			activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A window feature must be requested before any content is set, so this comes before the
		// setContentView hook.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mActivity = this;
		// Added before the hooks run, and removed again in onDestroy.
		mActivitys.add(this);
		mIUserApi = ApiFactory.getUserInstance(mActivity);

		mGlobalVal = GlobalVal.getGlobalVal(mActivity);
		DisplayMetrics metric = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;

		// The hooks run in this order, so init can rely on the layout being set, and start can
		// rely on all that init and initListeners prepared.
		setContentView();
		init();
		initListeners();
		if (mHeaderLayout != null) {
			mHeaderLayout.setOnHeaderLayoutListener(this);
		}
		start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivitys.remove(this);
	}

	public void alertToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void alertToast(String msg, int longtimes) {
		Toast.makeText(this, msg, longtimes).show();
	}

	public void alertToast(int id) {
		alertToast(rString(id));
	}

	protected String rString(int id) {
		return getResources().getString(id);
	}

	protected String mString(Object s) {
		return s == null ? "" : s.toString();
	}

	/**
	 * Parses str as an int, giving 0 for null, empty or unparseable input; ObjectUtils.toString
	 * turns null into "". Example: "42" gives 42, while "4x" or a value beyond int range throws
	 * inside the try and returns 0.
	 */
	protected int mInt(String str) {
		int value = 0;
		String tempStr = ObjectUtils.toString(str);
		try {
			if (!tempStr.equals("")) {
				value = Integer.parseInt(tempStr);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;
	}

	public void initJpush() {
		// Debug mode is switched on only in test mode, and before init.
		if (AppApplicationApi.isTestMode())
			JPushInterface.setDebugMode(true);
		JPushInterface.init(getApplicationContext());
	}

	public void setJpushAlias(String alias) {
		JPushInterface.setAlias(mActivity, alias, new TagAliasCallback() {

			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {

				// Only a zero response code is logged; any other result is dropped.
				if (responseCode == 0) {
					LogUtil.i(TAG, "setJpushAlias success");
				}
			}
		});
	}

	protected boolean handleNetworkConnection() {

		boolean isConnection = false;
		// 0 表示无网络
		if (NetworkUtil.getNetworkState(this) != NetworkUtil.NETWORN_NONE) {
			isConnection = true;
		}

		return isConnection;
	}

	protected static boolean isServiceRunning(Context context, String className) {

		boolean isRunning = false;
		// Integer.MAX_VALUE asks for every running service. A match needs the exact fully
		// qualified class name, and an empty list returns false early.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		if (serviceList.size() > 0) {
			for (int i = 0; i < serviceList.size(); i++) {
				if (serviceList.get(i).service.getClassName().equals(className)) {
					isRunning = true;
					break;
				}
			}
		} else {

			return false;
		}
		return isRunning;
	}

	protected void showServerError() {

	}

	protected void showMessageOnUiThread(final String msg) {

		runOnUiThread(new Runnable() {
			public void run() {
				alertToast(msg);
			}
		});
	}

	public void showLoading() {
		showLoading(true);
	}

	public void showLoading(boolean cancelable) {

		System.out.println("showLoading");
		// The dialog is built only once. Later calls only update cancelable and show it again, so
		// the layout and animation set here stay in place.
		if (dialog == null) {
			dialog = new ProgressDialog(this, R.style.loading);

			dialog.setCancelable(cancelable);
			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

			// The custom layout is set after show(), because ProgressDialog installs its own
			// content when first shown and this call replaces it.
			dialog.show();
			dialog.setContentView(R.layout.loadinglayout);
			ImageView iv = (ImageView) dialog.findViewById(R.id.loadingImageView);

			AnimationDrawable animationDrawable = (AnimationDrawable) iv.getBackground();

			animationDrawable.start();
		} else {
			dialog.setCancelable(cancelable);
			dialog.show();
		}
	}

	public void showLoading(boolean cancelable, String strTxt) {

		// The text is applied only when the dialog is first built here. If showLoading built it
		// earlier, strTxt is ignored and the text view stays hidden, and a later
		// showLoading(boolean) keeps whatever text this set.
		if (dialog == null) {
			dialog = new ProgressDialog(this, R.style.loading);

			dialog.setCancelable(cancelable);
			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

			dialog.show();
			dialog.setContentView(R.layout.loadinglayout);
			TextView tv = (TextView) dialog.findViewById(R.id.loading_text);
			tv.setText(strTxt);
			ImageView iv = (ImageView) dialog.findViewById(R.id.loadingImageView);
			tv.setVisibility(View.VISIBLE);

			AnimationDrawable animationDrawable = (AnimationDrawable) iv.getBackground();

			animationDrawable.start();
		} else {
			dialog.setCancelable(cancelable);
			dialog.show();
		}
	}

	protected void closeLoading() {

		// Does nothing when no dialog was built or it is already hidden; the dialog is kept for
		// the next showLoading.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 获取唤醒锁
	 */
	protected void acquireWakeLock(String svcName) {
		// Only the first call creates and acquires the lock; while it is held, later calls only
		// log.
		if (wakeLock == null) {
			wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
					.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE, svcName);
			if (wakeLock != null) {
				// Not reference counted, so one release frees it however many times acquire ran.
				wakeLock.setReferenceCounted(false);
				wakeLock.acquire();
			}
		}
		LogUtil.d(TAG, "acquireWakeLock");
	}

	protected void releaseWakeLock() {
		if (wakeLock != null) {
			try {
				wakeLock.release();
				// Clearing the field lets the next acquireWakeLock create a new lock; if release
				// throws, the field keeps the old one.
				wakeLock = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LogUtil.d(TAG, "releaseWakeLock");
	}

	protected String getIMEI() {

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String tempString = "";
		// Any exception, such as a missing permission, yields "", and so does a null id.
		try {
			tempString = mString(tm.getDeviceId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tempString;
	}

	/**
	 * Same fallback as getIMEI: "" on a null serial or any exception.
	 */
	protected String getSimNumber() {

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String tempString = "";
		try {
			tempString = mString(tm.getSimSerialNumber());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tempString;
	}

	/***
	 * 让控件获取焦点
	 * 
	 * @param v
	 */
	protected void viewSetFocus(View v) {
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
	}

	/**
	 * 让控件失去焦点
	 * 
	 * @param v
	 */
	protected void viewClearFocus(View v) {
		v.setFocusable(false);
		v.setFocusableInTouchMode(false);
		v.clearFocus();
	}

	public void setBottomBar(View view) {

		this.bottomBar = (BottomBar) view;
	}

	public void hideBottomBar() {
		if (bottomBar != null) {
			bottomBar.setVisibility(View.GONE);
		}
	}

	public void showBottomBar() {

		if (bottomBar != null) {
			bottomBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the size kept by AppApplication, not the mScreenHeight measured in onCreate.
	 */
	public int getScreenHeight() {
		return AppApplication.getInstance(this).getScreenHeight();
	}

	public int getScreenWidth() {
		return AppApplication.getInstance(this).getScreenWidth();
	}

	protected void header(String title) {
		// Needs mHeaderLayout already assigned, which subclasses do in init before calling this.
		mHeaderLayout.showPressBack();
		mHeaderLayout.setHeaderTitle(title);
	}

	protected void header(int resId) {
		mHeaderLayout.showPressBack();
		mHeaderLayout.setHeaderTitle(resId);
	}

	/**
	 * Empty defaults for the header callbacks; subclasses override the ones their header uses.
	 */
	@Override
	public void onPressBack() {
	}

	@Override
	public void onRightAction() {
	}

	@Override
	public void onSearchImage() {
	}

	@Override
	public void onTextChanged() {
	}

	@Override
	public void onSearchTextDelete() {
	}

}
