/*
 * Shows the shop list saved in preferences and opens a shop's management screen when the list
 * adapter reports a tap. init hides the activity's bottom bar, loads the JSON stored under
 * "SHOPLIST", parses it and hands the shop entries to ShopEditorListAdapter. The adapter is given
 * _mHandle so it can send messages back, and handleMessage forwards each one to
 * gotoShopManagemntFragment. That method hides this fragment and adds ShopManagementFragment2 on
 * the back stack. Pressing back pops the stack and shows the bottom bar again, undoing the hide
 * from init.
 */
package com.talvelio.bproject.shop.fragment.shop;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.adapter.ShopEditorListAdapter;
import com.talvelio.bproject.shop.bean.apiResultBean.home.GetMainDataResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.fragment.setting.SettingFragment2;
import com.talvelio.bproject.shop.pref.SettingMgr;
import com.talvelio.bproject.shop.util.GsonUtil;

import java.util.List;

public class ShopEditListFragment extends BaseFragment {
	private View _view;
	private BaseActivity mActivity;
	private FragmentManager fragmentManager;
	private ShopEditorListAdapter seListAdapter;
	private ListView shopList;
	private ShopManagementFragment2 mShopManagementFragment;
	private SettingFragment2 settingFragment2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_view = inflater.inflate(R.layout.fm_shopedit_list_settting, container, false);
		init();
		initListener();
		injectOnHeaderLayoutListener();
		return _view;
	}

	private void init() {
		mActivity = (BaseActivity) getActivity();
		fragmentManager = this.getFragmentManager();
		mActivity.hideBottomBar();
		mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
		header(R.string.setting_topber_title_my_shop);
		shopList = (ListView) _view.findViewById(R.id.lvShopList_setting);
		// _mHandle is a field initializer, so it already exists when the adapter is built here and
		// can receive its messages.
		seListAdapter = new ShopEditorListAdapter(mActivity, _mHandle);
		shopList.setAdapter(seListAdapter);
		// With nothing saved the default "{}" is parsed; the adapter only gets data when the
		// parsed result reports success and its data object is not null.
		String shopListJson = SettingMgr.getInstance(mActivity).getStrByKey("SHOPLIST", "{}");
		GetMainDataResult data = GsonUtil.fromGson(shopListJson, GetMainDataResult.class);
		if (data.isSuccess()) {
			GetMainDataResult.MainData mainData = data.getData();
			if (mainData != null) {
				List<GetMainDataResult.MainData.ShopList> shoplist = mainData.getShopInfos();
				seListAdapter.setData(shoplist);
			}
		}

	}

	private void initListener() {

	}

	// arg1 carries the shop id, arg2 the list position
	private Handler _mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			gotoShopManagemntFragment(msg.arg1, msg.arg2);
		};
	};

	/**
	 * One ShopManagementFragment2 instance is created lazily and reused; each call replaces its
	 * arguments, with the shop id as a decimal string (12 becomes "12") that the target parses
	 * back with Integer.valueOf.
	 */
	private void gotoShopManagemntFragment(int shopId, int position) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mShopManagementFragment == null) {
			mShopManagementFragment = new ShopManagementFragment2();
		}
		ft.hide(this);
		ft.add(R.id.flContent_main, mShopManagementFragment, "mShopManagementFragment");
		ft.addToBackStack(null);
		Bundle nBundle = new Bundle();
		nBundle.putString("ShopId", "" + shopId);
		nBundle.putInt("position", position);
		mShopManagementFragment.setArguments(nBundle);
		ft.show(mShopManagementFragment).commit();
	}

	@Override
	public void onPressBack() {
		super.onPressBack();
		// Pops the most recent back stack entry and restores the bottom bar that init hid.
		fragmentManager.popBackStack();
		mActivity.showBottomBar();
	}

}
