/*
 * Hosts four tab fragments in one container and passes events and results to them. init takes over
 * fragments the FragmentManager kept under their TAB_FLAGS tags. start registers with EventBus and
 * selects the starting tab through the BottomBar. switchTab builds a missing tab with newTab,
 * hides the others, records mFlag and clears a stored unread count. onDestroy unregisters what
 * start registered.
 */
package com.talvelio.bproject.shop;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;

import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.app.AppApplication;
import com.talvelio.bproject.shop.event.Event;
import com.talvelio.bproject.shop.event.EventBus;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.fragment.LazyFragment;
import com.talvelio.bproject.shop.fragment.home.HomeFragment;
import com.talvelio.bproject.shop.fragment.message.MessageFragment2;
import com.talvelio.bproject.shop.fragment.order.OrderFragment;
import com.talvelio.bproject.shop.fragment.setting.SettingFragment2;
import com.talvelio.bproject.shop.fragment.shop.ShopEditFragment;
import com.talvelio.bproject.shop.pref.AppPreferences;
import com.talvelio.bproject.shop.view.BottomBar;

/**
 * The main screen: the four tabs of the BottomBar (0 home, 1 orders, 2 messages, 3 settings),
 * each a fragment in flContent_main. A tab's fragment is made on its first selection, then only
 * shown and hidden. The extra CHECK_ID (as the notifications send it) selects the first tab.
 */
public class MainActivity extends BaseActivity {

	/**
	 * The value is a tab index; start uses 0 when it is absent or outside 0..3.
	 */
	public static final String CHECK_ID = "CHECK_ID";

	/** Request codes of fragment.shop.ShopEditFragment, started on this activity. */
	private static final int REQUEST_AREA = 101;
	private static final int REQUEST_ADDRESS = 102;

	/**
	 * Indexed like mFragments and used as fragment tags, so reordering would make a restored
	 * fragment land in the wrong slot.
	 */
	private static final String[] TAB_FLAGS = { "HOME_TAB_FLAG", "ORDER_TAB_FLAG",
			"MESSAGE_TAB_FLAG", "SETTING_TAB_FLAG" };

	/** Flag of the tab shown last; read by GetAllService. */
	private static String mFlag = "";

	private BottomBar mBottomBar;
	private FragmentManager mFragmentManager;
	/**
	 * One slot per tab, null until that tab is recovered in init or first selected.
	 */
	private LazyFragment[] mFragments = new LazyFragment[4];
	private AppPreferences pref;

	/**
	 * Opens the main screen over the activities above it; a non-empty key is passed on as an
	 * extra with its value.
	 */
	public static void actionActivity(Activity activity, String key, String value) {
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP finishes the activities stacked above an existing MainActivity instead of
		// piling a second one on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (key != null && key.length() > 0) {
			intent.putExtra(key, value);
		}
		activity.startActivity(intent);
	}

	/**
	 * ORDER_TAB_FLAG, MESSAGE_TAB_FLAG, HOME_TAB_FLAG or SETTING_TAB_FLAG for the tab shown last;
	 * "" before any.
	 */
	public static String getFlag() {
		return mFlag;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_main);
	}

	@Override
	public void init() {
		mFragmentManager = getFragmentManager();
		pref = new AppPreferences(mActivity);
		mBottomBar = (BottomBar) findViewById(R.id.bottomBar_main);
		mBottomBar.setActivity(this);
		setBottomBar(mBottomBar);
		// Tabs kept by the system across a re-creation are taken over, not added twice.
		for (int i = 0; i < mFragments.length; i++) {
			// A null result just means the tab was never added; switchTab creates it later.
			mFragments[i] = (LazyFragment) mFragmentManager.findFragmentByTag(TAB_FLAGS[i]);
		}
		// A recovered message fragment gets the new BottomBar's message bottom view, the same
		// wiring newTab gives a fresh one.
		if (mFragments[2] != null) {
			((MessageFragment2) mFragments[2]).setBottomLayout(mBottomBar.getMessageBottom());
		}
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void start() {
		// Registered here and released in onDestroy, so the count events reach onEventUI for the
		// activity's whole life.
		EventBus.getInstatnce().register(this);
		int index = getIntent().getIntExtra(CHECK_ID, 0);
		// For example, CHECK_ID 2 selects the messages tab, while 7 or -1 falls back to tab 0.
		mBottomBar.selecteTab(index >= 0 && index < mFragments.length ? index : 0);
	}

	/**
	 * Shows tab index (called by the BottomBar) and hides the others.
	 */
	public void switchTab(int index) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// Only existing fragments other than the target are hidden, which leaves exactly one tab
		// visible.
		for (int i = 0; i < mFragments.length; i++) {
			if (i != index && mFragments[i] != null) {
				ft.hide(mFragments[i]);
			}
		}
		// Adding under the tag is what lets init find the fragment again after re-creation.
		if (mFragments[index] == null) {
			mFragments[index] = newTab(index);
			ft.add(R.id.flContent_main, mFragments[index], TAB_FLAGS[index]);
		} else {
			ft.show(mFragments[index]);
		}
		// Static, so getFlag still reports the last tab while no MainActivity instance is in
		// front.
		mFlag = TAB_FLAGS[index];
		// What GetAllService counted for a tab while it was not shown is seen now.
		if (index == 1) {
			pref.setTempOrderUnReadCount(mGlobalVal.getUserId(), 0);
		} else if (index == 2) {
			pref.setTempMessageUnReadCount(mGlobalVal.getUserId(), 0);
		}
		// commitAllowingStateLoss lets a switch after state saving go through instead of throwing.
		// executePendingTransactions then applies it at once, so the fragment is attached before
		// switchTab returns.
		ft.commitAllowingStateLoss();
		mFragmentManager.executePendingTransactions();
	}

	/**
	 * Maps 1 to orders, 2 to messages and 3 to settings; 0 and any other value give the home tab.
	 */
	private LazyFragment newTab(int index) {
		switch (index) {
		case 1:
			OrderFragment order = new OrderFragment();
			// Opens on the unaccepted orders, the first of its state tabs.
			order.setState("100000301");
			return order;
		case 2:
			MessageFragment2 message = new MessageFragment2();
			// The select/delete bar of the edit mode.
			message.setBottomLayout(mBottomBar.getMessageBottom());
			return message;
		case 3:
			return new SettingFragment2();
		default:
			return new HomeFragment();
		}
	}

	public void showOrderUnreadCount(int count) {
		// Slot 1 of the BottomBar is the orders tab, matching the switchTab indexes.
		mBottomBar.showCount(1, count);
	}

	public void showMessageUnreadCount(int count) {
		mBottomBar.showCount(2, count);
	}

	/**
	 * Delivered through EventBus while registered; the event's count replaces the badge.
	 */
	public void onEventUI(Event.OrderCountEvent event) {
		showOrderUnreadCount(event.getmCount());
	}

	public void onEventUI(Event.MessageCountEvent event) {
		showMessageUnreadCount(event.getmCount());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// True only between onResume and onPause, since onPause resets it before the activity
		// leaves the front.
		AppApplication.setHomePage(this, true);
	}

	@Override
	protected void onPause() {
		AppApplication.setHomePage(this, false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		EventBus.getInstatnce().unregister(this);
		super.onDestroy();
	}

	/**
	 * Back closes the screen opened over a tab the way its own back button does; on a tab it
	 * leaves the app.
	 */
	@Override
	public void onBackPressed() {
		// Entries on the back stack are screens pushed over the tabs. A BaseFragment closes itself
		// through onPressBack; anything else is popped and the bottom bar shown again.
		if (mFragmentManager.getBackStackEntryCount() > 0) {
			Fragment top = mFragmentManager.findFragmentById(R.id.flContent_main);
			if (top instanceof BaseFragment) {
				((BaseFragment) top).onPressBack();
			} else {
				mFragmentManager.popBackStack();
				showBottomBar();
			}
			return;
		}
		quit();
	}

	/**
	 * The area and map pickers of fragment.shop.ShopEditFragment are started on this activity;
	 * their answers are passed on to it while it is shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers and results without data are dropped.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// Found by its class name used as tag, so it is only reached if it was added under that
		// tag.
		ShopEditFragment sef = (ShopEditFragment) mFragmentManager
				.findFragmentByTag(ShopEditFragment.class.getName());
		if (sef == null || !sef.isVisible()) {
			return;
		}
		if (requestCode == REQUEST_AREA) {
			// An id missing from the result arrives as -1.
			sef.areaChosened(data.getStringExtra("province"), data.getStringExtra("city"),
					data.getStringExtra("area"), data.getIntExtra("areaId", -1),
					data.getIntExtra("cityId", -1), data.getIntExtra("provinceId", -1));
		} else if (requestCode == REQUEST_ADDRESS) {
			// A missing coordinate reads as 0.
			sef.addressChosened(data.getStringExtra("address"), data.getDoubleExtra("lat", 0),
					data.getDoubleExtra("lng", 0));
		}
	}
}
