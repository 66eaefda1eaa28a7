/*
 * Hosts two EmployeeListFragment pages in a ViewPager, page 0 of type 0 and page 1 of type 1, with
 * tab labels, a sliding underline and a header that can switch into search mode for page 0. init
 * reads the shop id and position from the intent and builds or recovers the fragments.
 * initListeners wires the tabs and builds the adapter and page listener, and start attaches that
 * adapter, so start must run after initListeners. Header search text reaches page 0 through
 * update(String), and isSearching lets the search header be rebuilt when the user pages back. A
 * JoinEvent from the EventBus toggles the mPoint marker.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.event.Event;
import com.talvelio.bproject.shop.event.EventBus;
import com.talvelio.bproject.shop.fragment.shop.EmployeeListFragment;
import com.talvelio.bproject.shop.interfacee.OnHeaderLayoutListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：员工管理
 * 
 */
public class EmployeeManagerActivity extends BaseFragmentActivity implements
		View.OnClickListener,OnHeaderLayoutListener {


	protected HeaderLayout mHeaderLayout;

	/**
	 * Bundle keys used both in the launch intent and in the fragments' arguments.
	 */
	private static final String SEARCHTEXT = "searchText";
	private static final String SHOPID = "shopId";
	private static final String POSITION = "position";
	private TextView mShopEmployee;
	private TextView mJoinApproval;
	@ViewInject(R.id.shop_employee_lay)
	private LinearLayout mShopEmployeeLay;
	@ViewInject(R.id.employee_join_approval_lay)
	private RelativeLayout mJoinApprovaLay;
	@ViewInject(R.id.employee_tab_tv)
	private TextView mPoint;

	private ImageView mTabLine;
	private ViewPager mEmployeePage;
	private FragmentPagerAdapter mAdapter;
	private EmployeeListFragment mEmployee;
	private EmployeeListFragment mJoin;
	private List<EmployeeListFragment> mFragments = new ArrayList<EmployeeListFragment>();
	/**
	 * Page index last reported by onPageSelected; onPageScrolled uses it to tell which way the
	 * pager is being dragged.
	 */
	private int currentIndex;
	private int mShopId;
	private int mPosition;
	private String mSearchText = "";
	/**
	 * True from onSearchImage until onRightAction runs with an empty search field.
	 */
	private boolean isSearching = false;

	/**
	 * 打开员工界面
	 * 
	 * @param fromActivity
	 */
	public static void actionActivity(Activity fromActivity, int shopId,
			int position) {
		Intent intent = new Intent(fromActivity,
				EmployeeManagerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(SHOPID, shopId);
		bundle.putInt(POSITION, position);
		intent.putExtras(bundle);
		fromActivity.startActivity(intent);
	}

	// 初始化滚动条
	private void initTabLine() {
		// The underline spans half the screen width, one tab's width, because there are two pages.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTabLine
				.getLayoutParams();
		lp.width = mScreenWidth / 2;
		mTabLine.setLayoutParams(lp);
	}

	@Override
	public void initListeners() {
		EventBus.getInstatnce().register(this);
		mJoinApprovaLay.setOnClickListener(this);
		mShopEmployeeLay.setOnClickListener(this);
		mHeaderLayout.setOnHeaderLayoutListener(this);
		// 适配器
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

		// ViewPager 页面切换监听
		mEmployeePage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				resetTextView(position);
				currentIndex = position;
				// Page 1 never shows the search bar. Page 0 restores search mode if it was active
				// (isSearching).
				if (position == 1) {
					// Each page refreshes its list when it becomes selected.
					mFragments.get(1).update();
					mHeaderLayout.showHeaderTitle();
					mHeaderLayout
							.setHeaderTitle(R.string.employee_manager_title);
					mHeaderLayout.hideRightImage();
					mHeaderLayout.hideSearchLayout();
					mHeaderLayout.hideRightAction();
				} else {
					mFragments.get(0).update();
					// In search mode the right action reads search when text is already typed and
					// cancel when the field is empty, matching the two branches of onRightAction.
					if (isSearching) {
						if (mHeaderLayout.getSearchEditText().length() > 0) {
							mHeaderLayout.setRightAction(R.string.map_search);
						} else {
							mHeaderLayout.setRightAction(R.string.cancel);
						}
						mHeaderLayout.hideHeaderTitle();
						mHeaderLayout.hideRightImage();
						mHeaderLayout
								.setHint(rString(R.string.employee_manager_search_hint));
						mHeaderLayout.showRightAction();
						mHeaderLayout.showSearchLayout();
					} else {
						mHeaderLayout.showHeaderTitle();
						mHeaderLayout
								.setHeaderTitle(R.string.employee_manager_title);
						mHeaderLayout.showRightImage();
						mHeaderLayout.hideSearchLayout();
						mHeaderLayout.hideRightAction();
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Equal indexes mean the drag is toward the next page, and the line moves right
				// from the current tab; e.g. with a 1080 wide screen, currentIndex 0 and offset
				// 0.5 give 0.5 * 540 + 0 = 270.
				if (currentIndex - position == 0) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTabLine
							.getLayoutParams();
					lp.leftMargin = (int) (positionOffset * (mScreenWidth * 1.0 / 2) + currentIndex
							* (mScreenWidth / 2));
					mTabLine.setLayoutParams(lp);
				} else {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTabLine
							.getLayoutParams();
					lp.leftMargin = (int) (-(1 - positionOffset) * (mScreenWidth * 1.0 / 2) + currentIndex
							* (mScreenWidth / 2));
					mTabLine.setLayoutParams(lp);
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mEmployeePage.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tab taps move the pager and recolor at once; onPageSelected recolors again when the page
		// changes.
		case R.id.shop_employee_lay:
			mEmployeePage.setCurrentItem(0);
			resetTextView(0);
			break;
		case R.id.employee_join_approval_lay:
			mEmployeePage.setCurrentItem(1);
			resetTextView(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Public way to refresh page 0 without passing search text.
	 */
	public void reload() {
		mFragments.get(0).update();
	}

	/**
	 * Resets both labels to the default color, then highlights the one for position; an index
	 * other than 0 or 1 leaves both unhighlighted.
	 */
	protected void resetTextView(int position) {
		mShopEmployee.setTextColor(rColor(R.color.m_666666));
		mJoinApproval.setTextColor(rColor(R.color.m_666666));
		switch (position) {
		case 0:
			mShopEmployee.setTextColor(rColor(R.color.m_f15353));
			break;
		case 1:
			mJoinApproval.setTextColor(rColor(R.color.m_f15353));
			break;
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_employee_manager);
	}

	@Override
	public void init() {
		ViewUtils.inject(this);
		// Expects the bundle that actionActivity puts in the intent; missing keys read as 0.
		Bundle bundle = getIntent().getExtras();
		mShopId = bundle.getInt(SHOPID);
		mPosition = bundle.getInt(POSITION);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);
		mHeaderLayout.showPressBack();
		mHeaderLayout.setHeaderTitle(R.string.employee_manager_title);
		mHeaderLayout.setRightImage(R.drawable.query);
		mHeaderLayout.showRightImage();
		mShopEmployee = (TextView) findViewById(R.id.shop_employee);
		mJoinApproval = (TextView) findViewById(R.id.employee_join_approval);
		mEmployeePage = (ViewPager) findViewById(R.id.employee_viewpager);
		mTabLine = (ImageView) findViewById(R.id.id_tab_line);
		initTabLine();
		// Both fragments get the same arguments, including the search text, which is still empty
		// at this point.
		Bundle bdle = new Bundle();
		bdle.putInt(SHOPID, mShopId);
		bdle.putInt(POSITION, mPosition);
		bdle.putString(SEARCHTEXT, mSearchText);
		mEmployee = new EmployeeListFragment();
		mEmployee.setArguments(bdle);
		mJoin = new EmployeeListFragment();
		mJoin.setArguments(bdle);
		mFragments.add(mEmployee);
		mFragments.add(mJoin);
		// After a re-creation the pager shows the fragments that the manager restored under its
		// tags, not the new ones: those are the ones to update.
		for (int i = 0; i < mFragments.size(); i++) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag(
					"android:switcher:" + R.id.employee_viewpager + ":" + i);
			if (restored != null)
				mFragments.set(i, (EmployeeListFragment) restored);
		}
		// Types are set after the restore loop so recovered fragments also get their page type.
		mFragments.get(0).setType(0);
		mFragments.get(1).setType(1);
	}

	@Override
	public void start() {
		// mAdapter is created in initListeners, so that call must come first.
		mEmployeePage.setAdapter(mAdapter);
	}

	
	@Override
	public void onPressBack() {
		finish();
	}

	@Override
	public void onRightAction() {
		// The right action doubles as search and cancel. With text, it filters page 0 and keeps
		// search mode. With an empty field, it clears the filter and restores the normal header.
		if (mHeaderLayout.getSearchEditText().length() > 0) {
			mSearchText = mHeaderLayout.getSearchEditText();
			mFragments.get(0).update(mSearchText);
		} else {
			isSearching = false;
			mFragments.get(0).update("");
			mSearchText = "";
			mHeaderLayout.showHeaderTitle();
			mHeaderLayout.setHeaderTitle(R.string.employee_manager_title);
			mHeaderLayout.showRightImage();
			mHeaderLayout.hideSearchLayout();
			mHeaderLayout.hideRightAction();
		}
	}

	@Override
	public void onSearchImage() {
		// Recorded so that returning to page 0 rebuilds the search header.
		isSearching = true;
		mHeaderLayout.hideHeaderTitle();
		mHeaderLayout.hideRightImage();
		mHeaderLayout.setRightAction(R.string.cancel);
		mHeaderLayout.setHint(rString(R.string.employee_manager_search_hint));
		mHeaderLayout.showRightAction();
		mHeaderLayout.showSearchLayout();
	}

	@Override
	public void onSearchTextDelete() {
		// Clears the field and the stored text but does not reload page 0, which keeps its last
		// filtered list until the next right action.
		mHeaderLayout.clearSearchText();
		mSearchText = "";
	}

	@Override
	public void onTextChanged() {
		Toast.makeText(this,rString(R.string.enter_no_more), Toast.LENGTH_LONG).show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getInstatnce().unregister(this);
	}

	/**
	 * Reached through the EventBus registration in initListeners; a positive count shows mPoint,
	 * and zero or less hides it.
	 */
	public void onEventUI(Event.JoinEvent item) {
		if (item.getmCount() > 0) {
			mPoint.setVisibility(View.VISIBLE);
		} else {
			mPoint.setVisibility(View.GONE);
		}
	}
	
}
