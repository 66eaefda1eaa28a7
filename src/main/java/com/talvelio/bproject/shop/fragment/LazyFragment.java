/*
 * Builds a fragment's view through a fixed chain of subclass hooks and ties data loading to
 * visibility rather than to creation. onCreateView fills the shared _view, marks the fragment
 * prepared and takes its shown state from isHidden before the first lazyLoad. After that,
 * onHiddenChanged and onDestroyView drive lazyLoad and unVisiable through isVisible, so unVisiable
 * fires once for each change from shown to not shown. Because the hooks run in order on every new
 * view, subclasses must find their views in initView before registerListener uses them.
 */
package com.talvelio.bproject.shop.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvelio.bproject.shop.util.NetworkUtil;
import com.talvelio.bproject.shop.util.ResIdUtil;

/**
 * A fragment that builds its view in fixed steps and loads its data only while it is shown.
 * onCreateView runs inflateView, configContext, initView and registerListener, attaches the
 * header listener, sets isPrepared and calls lazyLoad(). Each time the fragment is shown again
 * (FragmentTransaction.show) lazyLoad() runs again; when it is hidden or its view goes,
 * unVisiable() runs. isVisible tells whether it is shown now.
 */
public abstract class LazyFragment extends BaseFragment {

	/** The view is built. */
	protected boolean isPrepared;
	/** The fragment is shown, not hidden. */
	protected boolean isVisible;
	/** The "no network" bar of the tab layouts; subclasses find it in initView. */
	protected View top_network_layout;
	protected FragmentManager mFragmentManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The manager is read before the hooks run, so initView and registerListener can already
		// use mFragmentManager.
		mFragmentManager = getFragmentManager();
		_view = inflateView(inflater, container);
		configContext();
		initView();
		registerListener();
		injectOnHeaderLayoutListener();
		isPrepared = true;
		// Set before lazyLoad so the subclass can read isVisible. A fragment created hidden starts
		// with false and gets no unVisiable until it has been shown once.
		isVisible = !isHidden();
		lazyLoad();
		return _view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			onInvisible();
		} else {
			isVisible = true;
			lazyLoad();
		}
	}

	@Override
	public void onDestroyView() {
		// Goes through onInvisible so a view torn down while shown still gets its unVisiable, and
		// one already hidden does not get it a second time.
		onInvisible();
		isPrepared = false;
		super.onDestroyView();
	}

	private void onInvisible() {
		// The guard limits unVisiable to one call per transition: a fragment that is hidden and
		// then destroyed gets it only on hide.
		if (isVisible) {
			isVisible = false;
			unVisiable();
		}
	}

	/**
	 * Shows the "no network" bar while there is no connection, hides it otherwise.
	 */
	protected void showNetwork() {
		// Subclasses that have no bar leave the field null, and the method then does nothing.
		if (top_network_layout == null) {
			return;
		}
		if (NetworkUtil.getNetworkState(mActivity) == NetworkUtil.NETWORN_NONE) {
			top_network_layout.setVisibility(View.VISIBLE);
		} else {
			top_network_layout.setVisibility(View.GONE);
		}
	}

	protected String parseFormat(Activity activity, int resId, String values) {
		return ResIdUtil.parseFormat(activity, resId, values);
	}

	protected String parseResId2Str(Activity activity, int resId) {
		return ResIdUtil.parseResId2Str(activity, resId);
	}

	protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);

	/** Objects that need the attached activity (DAOs, preferences). */
	protected abstract void configContext();

	/** Finds the views in _view. */
	protected abstract void initView();

	protected abstract void registerListener();

	/** Loads the data; runs when the view is built and each time the fragment is shown. */
	protected abstract void lazyLoad();

	/** Runs when the fragment stops being shown. */
	protected abstract void unVisiable();
}
