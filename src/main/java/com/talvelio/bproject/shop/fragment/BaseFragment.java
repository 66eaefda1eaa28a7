/*
 * Gives the app's fragment screens shared plumbing: on attach it caches the host activity, the
 * user API, GlobalVal and the screen height, and it offers helpers for the header title, toasts,
 * strings, a loading dialog and pushing another fragment. The header listener methods are empty,
 * so subclasses override only the ones they need. The loading dialog is built on the first
 * showLoading and reused afterwards.
 */
package com.talvelio.bproject.shop.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.interfacee.OnHeaderLayoutListener;
import com.talvelio.bproject.shop.pref.GlobalVal;

/**
 * Base of the screens shown as fragments in a BaseActivity. The host, the API, the login values
 * and the screen height are set when the fragment is attached. Subclasses find mHeaderLayout and
 * then call injectOnHeaderLayoutListener() so the header's buttons reach the callbacks below.
 */
public abstract class BaseFragment extends Fragment implements OnHeaderLayoutListener {

	protected BaseActivity mActivity;
	protected HeaderLayout mHeaderLayout;
	/** The root view that onCreateView returns. */
	protected View _view;
	protected IUserApi IUserApi;
	protected GlobalVal gv;
	protected int mScreenHeight;
	private ProgressDialog dialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is not a BaseActivity.
		mActivity = (BaseActivity) activity;
		IUserApi = ApiFactory.getUserInstance(activity);
		gv = GlobalVal.getGlobalVal(activity);
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Full display height in pixels, read once at attach time.
		mScreenHeight = metric.heightPixels;
	}

	/**
	 * mHeaderLayout must already be found.
	 */
	protected void injectOnHeaderLayoutListener() {
		// Does nothing if the subclass has not found its header yet.
		if (mHeaderLayout != null) {
			mHeaderLayout.setOnHeaderLayoutListener(this);
		}
	}

	protected void header(String title) {
		// Needs mHeaderLayout set, or this throws NullPointerException; it also shows the back
		// button.
		mHeaderLayout.showPressBack();
		mHeaderLayout.setHeaderTitle(title);
	}

	protected void header(int resId) {
		mHeaderLayout.showPressBack();
		mHeaderLayout.setHeaderTitle(resId);
	}

	public void alertToast(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}

	protected String rString(int id) {
		return mActivity.getResources().getString(id);
	}

	public void showLoading() {
		showLoading(true);
	}

	/**
	 * Same dialog as BaseActivity.showLoading: created once, later calls only show it again.
	 */
	public void showLoading(boolean cancelable) {
		if (dialog == null) {
			dialog = new ProgressDialog(mActivity, R.style.loading);
			// Applied on every call, so the latest call decides whether Back cancels the dialog.
			dialog.setCancelable(cancelable);
			// Gravity is set on the window attributes before show so that the dialog opens
			// centred.
			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			dialog.show();
			// After show(), or ProgressDialog replaces this content with its own.
			dialog.setContentView(R.layout.loadinglayout);
			// The loadinglayout resource must hold an ImageView loadingImageView whose background
			// is an AnimationDrawable, or these casts fail.
			ImageView iv = (ImageView) dialog.findViewById(R.id.loadingImageView);
			AnimationDrawable animationDrawable = (AnimationDrawable) iv.getBackground();
			animationDrawable.start();
		} else {
			dialog.setCancelable(cancelable);
			dialog.show();
		}
	}

	protected void closeLoading() {
		// Does nothing before the first showLoading or when the dialog is already hidden.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Opens fragment over this one in the container: this one is hidden and comes back on Back.
	 * With fragment null, the class named by tag is created. params reach
	 * setFragmentArguments(fragment, params) before it is shown.
	 */
	protected void tranFragment(BaseFragment fragment, int containerId, String tag,
			String... params) {
		if (fragment == null) {
			try {
				// tag must then be a fully qualified class name with a public no-argument
				// constructor; any failure prints the trace and opens nothing.
				fragment = (BaseFragment) Class.forName(tag).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		// Runs before the transaction, so the arguments are in place before the fragment is
		// attached.
		setFragmentArguments(fragment, params);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// Hiding instead of replacing keeps this fragment's views and state; addToBackStack lets
		// Back undo the hide and the add together.
		ft.hide(this);
		ft.add(containerId, fragment, tag);
		ft.addToBackStack(null);
		// commit only schedules the transaction; the new fragment appears after the current
		// main-thread work finishes.
		ft.show(fragment).commit();
	}

	/**
	 * Puts params into the arguments of a fragment opened by tranFragment; nothing by default.
	 */
	protected void setFragmentArguments(BaseFragment fragment, String... params) {
	}

	/**
	 * Empty defaults for the header callbacks; subclasses override the ones they need.
	 */
	@Override
	public void onPressBack() {
	}

	@Override
	public void onRightAction() {
	}

	@Override
	public void onSearchTextDelete() {
	}

	@Override
	public void onSearchImage() {
	}

	@Override
	public void onTextChanged() {
	}
}
