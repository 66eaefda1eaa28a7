/*
 * Base for fragment activities, with the same hook order as BaseActivity (setContentView, init,
 * initListeners, start) and the same API, global and screen-size setup. It keeps no activity list,
 * header listener or loading dialog, and its helpers cover only toasts and resource lookup.
 */
package com.talvelio.bproject.shop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Toast;

import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.pref.GlobalVal;

public abstract class BaseFragmentActivity extends FragmentActivity {

	protected IUserApi mIUserApi;
	protected GlobalVal mGlobalVal;
	protected int mScreenHeight;
	protected int mScreenWidth;
	private Activity mActivity;

	public abstract void start();

	public abstract void init();

	public abstract void initListeners();

	public abstract void setContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Requested before the setContentView hook, since the window needs the feature before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mActivity = this;
		DisplayMetrics metric = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;
		
		// Set before the hooks run, so init can already make calls through it.
		mIUserApi = ApiFactory.getUserInstance(mActivity);
		mGlobalVal = GlobalVal.getGlobalVal(mActivity);
		setContentView();
		init();
		initListeners();
		start();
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

	protected int rColor(int id) {
		return getResources().getColor(id);
	}

	protected String mString(Object s) {
		return s == null ? "" : s.toString();
	}

	protected void showMessageOnUiThread(final String msg) {

		runOnUiThread(new Runnable() {

			public void run() {
				alertToast(msg);
			}
		});
	}

}
