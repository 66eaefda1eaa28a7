/*
 * Shows an order's details by placing an OrderDetailFragment into the container view. Whatever
 * extras the launching intent carries are passed through unchanged as the fragment's arguments,
 * with OnlyRead set to true added to them. All of the setup, including the fragment commit,
 * happens in init; the listener and start hooks do nothing.
 */
package com.talvelio.bproject.shop.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.order.OrderDetailFragment;
import com.talvelio.bproject.shop.util.LogUtil;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity {
	private static final String TAG = LogUtil.makeLogTag(
			"BProject.shop",
			OrderDetailActivity.class);

	private OrderDetailFragment mFragment;
	private FragmentManager mManager;
	private FragmentTransaction mTransaction;

	public static void actionActivity(Activity activity) {
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_order_detail);
	}

	@Override
	public void init() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);

		mFragment = new OrderDetailFragment();
		mManager = getFragmentManager();
		mTransaction = mManager.beginTransaction();
		// 初始化参数，传递给Fragment
		Bundle bundle = getIntent().getExtras();
		// Without extras an empty bundle is used, so the fragment still receives the OnlyRead
		// flag.
		if (bundle == null) {
			bundle = new Bundle();
		}
		// This is set after the caller's extras are copied in, so it overrides any OnlyRead value
		// the caller supplied.
		bundle.putBoolean("OnlyRead", true);
		mFragment.setArguments(bundle);

		// The fragment is added without a tag, so it can be found later only by its container id.
		mTransaction.add(R.id.container, mFragment);
		mTransaction.commit();
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void start() {
	}

}
