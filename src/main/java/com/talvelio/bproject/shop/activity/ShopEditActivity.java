/*
 * Hosts shop editing. start places a ShopEditListFragment in flContent_shopedit. Results from the
 * picker screens come back to this activity's onActivityResult, which forwards them to the
 * ShopEditFragment found by its fully qualified class-name tag. A result is delivered only when
 * that fragment is visible. Back always closes the activity.
 */
package com.talvelio.bproject.shop.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.shop.ShopEditFragment;
import com.talvelio.bproject.shop.fragment.shop.ShopEditListFragment;

/**
 * 门店编辑界面
 */
public class ShopEditActivity extends BaseActivity {
	private FragmentManager fragmentManager;
	private ShopEditListFragment mShopEditListFragment;

	public static void actionActivity(Activity activity){
		Intent intent = new Intent(activity,ShopEditActivity.class);
		// With CLEAR_TOP, an existing instance in the task is reused and the activities above it
		// are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_shopedit);
	}

	@Override
	public void init() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);
		fragmentManager = getFragmentManager();
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void start() {
		showFragment();
	}

	@Override
	public void onPressBack() {
		super.onPressBack();
		// finish runs after the base handling, so back always leaves this screen whichever
		// fragment is showing.
		finish();
	}

	/**
	 * Only RESULT_OK is handled. Request 101 brings province, city and area with ids, which are -1
	 * when absent. Request 102 brings an address with lat and lng, which are 0 when absent. Other
	 * codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			if (101 == requestCode) {
				// 选择地址
				String province = data.getStringExtra("province");
				String city = data.getStringExtra("city");
				String area = data.getStringExtra("area");
				int areaId = data.getIntExtra("areaId",-1);
				int cityId = data.getIntExtra("cityId",-1);
				int provinceId = data.getIntExtra("provinceId",-1);
				// The ids are passed area, city, province, which is the reverse of the order of
				// the names. Example: areaId -1 with cityId 5 means the picker returned no area
				// id.
				showArea(province, city, area,areaId,cityId,provinceId);
			}else if (102 == requestCode){
				String address = data.getStringExtra("address");
				double lat = data.getDoubleExtra("lat", 0);
				double lng = data.getDoubleExtra("lng", 0);
				showAddress(address, lat, lng);
			}
		}

	}

	/**
	 * The lookup tag is the fragment's full class name, so a ShopEditFragment has to be added
	 * under exactly that tag to be found. A hidden fragment does not receive the choice.
	 */
	private void showArea(String province, String city, String area,int areaId,int cityId,int provinceId) {
		ShopEditFragment sef = (ShopEditFragment) fragmentManager.findFragmentByTag("com.talvelio.bproject.shop.fragment.shop.ShopEditFragment");
		if (sef.isVisible()) {
			sef.areaChosened(province, city, area,areaId,cityId,provinceId);
		}
	}

	/**
	 * Uses the same tag lookup and visibility rule as showArea. The coordinates arrive as 0 when
	 * the picker left them out.
	 */
	private void showAddress(String address,double lat,double lng){
		ShopEditFragment sef = (ShopEditFragment) fragmentManager.findFragmentByTag("com.talvelio.bproject.shop.fragment.shop.ShopEditFragment");
		if (sef.isVisible()) {
			sef.addressChosened(address, lat, lng);
		}
	}

	/**
	 * The list fragment is created on the first call, then added under the tag
	 * "mShopEditListFragment" and shown in one committed transaction.
	 */
	public void showFragment() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mShopEditListFragment == null) {
			mShopEditListFragment = new ShopEditListFragment();
		}
		ft.add(R.id.flContent_shopedit, mShopEditListFragment,"mShopEditListFragment");
		ft.show(mShopEditListFragment).commit();
	}

}
