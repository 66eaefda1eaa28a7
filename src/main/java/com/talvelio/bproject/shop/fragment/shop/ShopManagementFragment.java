/*
 * Shows the management menu for one shop. A modify row opens ShopEditFragment in the same
 * container and a customer row starts CustomerManagerActivity. The shop id arrives as the "ShopId"
 * string argument, is parsed once in init, and is passed to both targets. Back finishes the whole
 * activity instead of popping the fragment back stack.
 */
package com.talvelio.bproject.shop.fragment.shop;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.activity.CustomerManagerActivity;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.BaseFragment;

public class ShopManagementFragment extends BaseFragment implements View.OnClickListener {
	private View _view;
	private BaseActivity mActivity;
	private RelativeLayout rlModify, rlStaff;
	private RelativeLayout rlCustomer;
	private int mShopId;
	private FragmentManager fragmentManager;
	private ShopEditFragment mShopEditFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_view = inflater.inflate(R.layout.fm_shop_management_list_setting, container, false);
		init();
		initListener();
		injectOnHeaderLayoutListener();
		return _view;
	}

	private void init() {
		mActivity = (BaseActivity) getActivity();
		fragmentManager = this.getFragmentManager();
		// Arguments must be set before the view is created; a missing "ShopId" key falls back to
		// "0", so the id becomes 0.
		mShopId = Integer.valueOf(getArguments().getString("ShopId", "0"));
		mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
		header(R.string.setting_topber_title_shop_manage);
		rlModify = (RelativeLayout) _view.findViewById(R.id.rlMofify_setting);
		rlStaff = (RelativeLayout) _view.findViewById(R.id.rlStaff_setting);
		rlCustomer = (RelativeLayout) _view.findViewById(R.id.rlCustomer_settting);
	}

	private void initListener() {
		rlModify.setOnClickListener(this);
		rlStaff.setOnClickListener(this);
		rlCustomer.setOnClickListener(this);
	}

	@Override
	public void onPressBack() {
		super.onPressBack();
		getActivity().finish();
	}

	@Override
	public void onClick(View view) {
		// Rows without a matching case fall to default and do nothing.
		switch (view.getId()) {
		case R.id.rlMofify_setting:
			gotoShopEditFragment(mShopId);
			break;

		case R.id.rlCustomer_settting:
			CustomerManagerActivity.actionActivity(mActivity, mShopId, "");
			break;

		default:
			break;
		}
	}

	/**
	 * The edit fragment is created once and reused; its arguments are replaced on each call with
	 * the id re-encoded as a string, matching how init reads it.
	 */
	private void gotoShopEditFragment(int shopId) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mShopEditFragment == null) {
			mShopEditFragment = new ShopEditFragment();
		}
		// Hiding rather than replacing keeps this fragment and its view alive beneath
		// ShopEditFragment, so popping the back stack entry shows it again unchanged.
		ft.hide(this);
		ft.add(R.id.flContent_main, mShopEditFragment, "mShopEditFragment");
		ft.addToBackStack(null);
		Bundle nBundle = new Bundle();
		nBundle.putString("ShopId", "" + shopId);
		mShopEditFragment.setArguments(nBundle);
		ft.show(mShopEditFragment).commit();
	}
}
