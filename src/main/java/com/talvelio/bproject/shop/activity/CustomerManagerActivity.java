/*
 * Shows a shop's customers in four swipeable tabs: all, VIP, blacklisted and followed. Each tab is
 * a CustomerListFragment that gets the same shop id and search text plus its own type code. init
 * builds the fragments, initListeners creates the pager adapter and the page listener, and start
 * attaches the adapter. Swiping slides an underline and recolours the tab labels, and a tab click
 * selects its page. The header search filters the current page, and reload() lets
 * CustomerDetailActivity refresh that page when it closes.
 */
package com.talvelio.bproject.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.shop.CustomerListFragment;
import com.talvelio.bproject.shop.interfacee.OnHeaderLayoutListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CustomerManagerActivity extends BaseFragmentActivity implements
		View.OnClickListener, OnHeaderLayoutListener {

	protected HeaderLayout mHeaderLayout;
	private static final String SHOPID = "shopId";
	private static final String SEARCHTEXT = "searchText";
	@ViewInject(R.id.customerAll_lay)
	private LinearLayout mCustomerAllLay;
	private TextView mCustomerAll;
	@ViewInject(R.id.customer_vip_lay)
	private LinearLayout mCustomerVipLay;
	private TextView mCustomerVip;
	@ViewInject(R.id.customer_black_lay)
	private LinearLayout mCustomerBlackLay;
	private TextView mCustomerBlack;
	@ViewInject(R.id.customer_concern_lay)
	private LinearLayout mCustomerConcernLay;
	private TextView mCustomerConcern;
	private ViewPager mCustomerPage;
	/**
	 * 全部客户
	 */
	private CustomerListFragment mPopAll;
	/**
	 * VIP客户
	 */
	private CustomerListFragment mVIP;
	/**
	 * 收藏客户
	 */
	private CustomerListFragment mConcern;
	/**
	 * 黑名单客户
	 */
	private CustomerListFragment mBlack;

	/**
	 * 全部
	 */
	private static final int TYPE_POPALL = 100000501;
	/**
	 * VIP
	 */
	private static final int TYPE_VIP = 100000502;
	/**
	 * 关注客户
	 */
	private static final int TYPE_CONCERN = 100000503;
	/**
	 * 黑名单
	 */
	private static final int TYPE_BLACK = 100000504;
	/**
	 * The pager order is all, VIP, blacklist, followed. Indices 0 to 3 match the tab clicks in
	 * onClick and the colours in resetTextView.
	 */
	private List<CustomerListFragment> mFragments = new ArrayList<CustomerListFragment>();

	private FragmentPagerAdapter mAdapter;

	private ImageView mTabLine;

	/**
	 * 当前的滑动位置
	 */
	private int currentIndex;
	private int mShopId;
	private String mSearchText;
	
	public static void actionActivity(Activity fromActivity, int shopId,
			String searchText) {
		Intent intent = new Intent(fromActivity, CustomerManagerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(SHOPID, shopId);
		bundle.putString(SEARCHTEXT, searchText);
		intent.putExtras(bundle);
		fromActivity.startActivity(intent);
	}

	private void initTabLine() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTabLine
				.getLayoutParams();
		// The underline is one tab wide, a quarter of the screen, and onPageScrolled moves it in
		// quarter steps.
		lp.width = mScreenWidth / 4;
		mTabLine.setLayoutParams(lp);
	}

	@Override
	public void initListeners() {
		mCustomerAllLay.setOnClickListener(this);
		mCustomerVipLay.setOnClickListener(this);
		mCustomerBlackLay.setOnClickListener(this);
		mCustomerConcernLay.setOnClickListener(this);
		mHeaderLayout.setOnHeaderLayoutListener(this);
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};

		mCustomerPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				resetTextView(position);
				currentIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// position equals currentIndex while dragging toward the next page. It is one less
				// while dragging back, and then positionOffset falls from 1 toward 0. Example with
				// a 1080-pixel screen (tab 270) and currentIndex 1: forward at offset 0.5 gives
				// 0.5*270+270 = 405; back with position 0 and offset 0.7 gives -0.3*270+270 = 189.
				if (currentIndex - position == 0) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTabLine
							.getLayoutParams();
					lp.leftMargin = (int) ((positionOffset * (mScreenWidth * 1.0 / 4)) + currentIndex
							* (mScreenWidth / 4));
					mTabLine.setLayoutParams(lp);
				} else {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTabLine
							.getLayoutParams();
					lp.leftMargin = (int) (-(1 - positionOffset)
							* (mScreenWidth * 1.0 / 4) + currentIndex
							* (mScreenWidth / 4));
					mTabLine.setLayoutParams(lp);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mCustomerPage.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.customerAll_lay:
			// onPageSelected also calls resetTextView when the page changes; the direct call also
			// colours the tab when the page is already shown.
			mCustomerPage.setCurrentItem(0);
			resetTextView(0);
			break;
		case R.id.customer_vip_lay:
			mCustomerPage.setCurrentItem(1);
			resetTextView(1);
			break;
		case R.id.customer_black_lay:
			mCustomerPage.setCurrentItem(2);
			resetTextView(2);
			break;
		case R.id.customer_concern_lay:
			mCustomerPage.setCurrentItem(3);
			resetTextView(3);
			break;

		default:
			break;
		}

	}

	/**
	 * Only the fragment of the page now shown is updated.
	 */
	public void reload() {
		mFragments.get(mCustomerPage.getCurrentItem()).update();
	}

	/**
	 * Greys all four labels, then marks the one at position in the accent colour; a position
	 * outside 0 to 3 leaves them all grey.
	 */
	protected void resetTextView(int position) {
		mCustomerAll.setTextColor(rColor(R.color.m_666666));
		mCustomerVip.setTextColor(rColor(R.color.m_666666));
		mCustomerConcern.setTextColor(rColor(R.color.m_666666));
		mCustomerBlack.setTextColor(rColor(R.color.m_666666));

		switch (position) {
		case 0:
			mCustomerAll.setTextColor(rColor(R.color.m_f15353));
			break;
		case 1:
			mCustomerVip.setTextColor(rColor(R.color.m_f15353));
			break;
		case 2:
			mCustomerBlack.setTextColor(rColor(R.color.m_f15353));
			break;
		case 3:
			mCustomerConcern.setTextColor(rColor(R.color.m_f15353));
			break;

		default:
			break;
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_customer_manager);
	}

	@Override
	public void init() {
		ViewUtils.inject(this);
		// Expects the extras set by actionActivity.
		Bundle bundle = getIntent().getExtras();
		mShopId = bundle.getInt(SHOPID);
		mSearchText = bundle.getString(SEARCHTEXT);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);
		mHeaderLayout.showPressBack();
		mHeaderLayout.setHeaderTitle(R.string.shop_customer_manager);
		mHeaderLayout.setRightImage(R.drawable.query);
		mHeaderLayout.showRightImage();

		mCustomerAll = (TextView) findViewById(R.id.customerAll);
		mCustomerVip = (TextView) findViewById(R.id.customer_vip);
		mCustomerBlack = (TextView) findViewById(R.id.customer_black);
		mCustomerConcern = (TextView) findViewById(R.id.customer_concern);

		mCustomerPage = (ViewPager) findViewById(R.id.customer_viewpager);
		mTabLine = (ImageView) findViewById(R.id.id_tab_line);
		initTabLine();
		Bundle bdle;
		// One Bundle instance is given to all four fragments as their arguments.
		bdle = new Bundle();
		bdle.putInt(SHOPID, mShopId);
		bdle.putString(SEARCHTEXT, mSearchText);
		mPopAll = new CustomerListFragment();
		mPopAll.setArguments(bdle);
		mVIP = new CustomerListFragment();
		mVIP.setArguments(bdle);
		mBlack = new CustomerListFragment();
		mBlack.setArguments(bdle);
		mConcern = new CustomerListFragment();
		mConcern.setArguments(bdle);

		mFragments.add(mPopAll);
		mFragments.add(mVIP);
		mFragments.add(mBlack);
		mFragments.add(mConcern);
		// After a re-creation (a turn of the screen) the pager shows the fragments that the
		// manager restored under its tags, not the new ones: those are the ones to update.
		for (int i = 0; i < mFragments.size(); i++) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag(
					"android:switcher:" + R.id.customer_viewpager + ":" + i);
			if (restored != null)
				mFragments.set(i, (CustomerListFragment) restored);
		}

		// Types are set after the restore swap, so restored fragments get their type too.
		mFragments.get(0).setType(TYPE_POPALL);
		mFragments.get(1).setType(TYPE_VIP);
		mFragments.get(2).setType(TYPE_BLACK);
		mFragments.get(3).setType(TYPE_CONCERN);
	}

	@Override
	public void start() {
		// mAdapter is created in initListeners, so this must run after it.
		mCustomerPage.setAdapter(mAdapter);
	}

	@Override
	public void onPressBack() {
		finish();
	}

	@Override
	public void onRightAction() {
		// While searching, the right action reads Cancel. With text, it filters the current page
		// by that text; with no text, it clears the filter and puts the header back to its title
		// and search icon.
		if (mHeaderLayout.getSearchEditText().length() > 0) {
			mFragments.get(mCustomerPage.getCurrentItem()).update(
					mHeaderLayout.getSearchEditText());
		} else {
			mFragments.get(mCustomerPage.getCurrentItem()).update("");
			mHeaderLayout.showHeaderTitle();
			mHeaderLayout.setHeaderTitle(R.string.shop_customer_manager);
			mHeaderLayout.showRightImage();
			mHeaderLayout.hideSearchLayout();
			mHeaderLayout.hideRightAction();
		}
	}

	@Override
	public void onSearchImage() {
		// Switches the header into search mode; onRightAction with empty text switches it back.
		mHeaderLayout.hideHeaderTitle();
		mHeaderLayout.hideRightImage();
		mHeaderLayout.setRightAction(R.string.cancel);
		mHeaderLayout.showRightAction();
		mHeaderLayout.showSearchLayout();
	}

	@Override
	public void onSearchTextDelete() {
		mHeaderLayout.clearSearchText();
	}

	@Override
	public void onTextChanged() {
		Toast.makeText(this, rString(R.string.enter_no_more), Toast.LENGTH_LONG)
				.show();
	}

}
