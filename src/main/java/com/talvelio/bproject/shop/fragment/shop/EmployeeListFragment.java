/*
 * Shows a shop's clerks (type 0) or its join applications (any other type) in a pull-to-refresh
 * list, loaded a page at a time from the user API. initView, update and the refresh listener set
 * the paging fields mIndex, mLimit, isFirst and downSlip and then start a request. Each response
 * callback then replaces or merges clerkResults, shows or hides the empty layout and passes the
 * list to the adapter for the current type. setType must be called before the view is created,
 * because initView uses the type to choose both the first request and the adapter.
 */
package com.talvelio.bproject.shop.fragment.shop;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.adapter.EmployeeApprovalSAdapter;
import com.talvelio.bproject.shop.adapter.EmployeeListAdapter;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.ClerkParam;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.JoinApplyParam;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.ClerkResult;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshBase;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshListView;
import com.talvelio.bproject.shop.event.Event;
import com.talvelio.bproject.shop.event.EventBus;
import com.talvelio.bproject.shop.fragment.V4BaseFragment;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 店员列表
 */

public class EmployeeListFragment extends V4BaseFragment {
	private static final String SEARCHTEXT = "searchText";
	private static final String SHOPID = "shopId";
	private static final String POSITION = "position";

	/**
	 * Page size for normal loads; a non-empty search in update lifts the limit instead.
	 */
	private static final int LIMIT_COUNT = 10;

	private View rootView;
	private PullToRefreshListView mEmployeeList;
	private FrameLayout mNoDatasLayout;
	private EmployeeListAdapter mAdapter;
	private EmployeeApprovalSAdapter adapter;
	private List<ClerkResult> clerkResults = new ArrayList<ClerkResult>();
	/**
	 * True only after a pull-down refresh, which lets deleteNoExist drop clerks missing from a
	 * merged response.
	 */
	private boolean downSlip = true;
	private FragmentActivity mActivity;

	private int shopId;
	private int position;

	/**
	 * Row offset sent with each request; reset to 0 on refresh or search, set to the adapter's row
	 * count when loading more.
	 */
	private int mIndex = 0;
	private int mLimit = LIMIT_COUNT;
	private String mSearchText = "";

	/**
	 * 0 selects the clerk list and EmployeeListAdapter; any other value selects join applications
	 * and EmployeeApprovalSAdapter.
	 */
	private int mType = 0;

	public void setType(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}

	/**
	 * When true, the next response replaces clerkResults outright instead of being merged by
	 * deleteRepet.
	 */
	private boolean isFirst = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fm_employee_list, container, false);
		mActivity = getActivity();
		initView();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getInstatnce().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstatnce().unregister(this);
	}

	private void initView() {
		mEmployeeList = (PullToRefreshListView) rootView
				.findViewById(R.id.employee_list);
		mEmployeeList.setOnRefreshListener(mOnRefreshListener);

		mNoDatasLayout = (FrameLayout) rootView
				.findViewById(R.id.no_employee_frameLayout);

		// Without arguments no request is started, but an adapter is still attached below.
		Bundle bundle = getArguments();
		if (bundle != null) {
			shopId = bundle.getInt(SHOPID);
			position = bundle.getInt(POSITION);
			mSearchText = bundle.getString(SEARCHTEXT);
			if (getType() == 0) {
				showLoading();
				gotoShopClerk();
			} else {
				showLoading();
				gotoGetJoinList();
			}
		}

		if (getType() == 0) {
			if (mAdapter == null) {
				mAdapter = new EmployeeListAdapter(getActivity(), clerkResults,
						position);
			}
			mEmployeeList.getRefreshableView().setAdapter(mAdapter);
		} else {
			if (adapter == null) {
				adapter = new EmployeeApprovalSAdapter(getActivity(),
						clerkResults);
			}
			mEmployeeList.getRefreshableView().setAdapter(adapter);
		}

	}

	public void update() {
		update("");
	}

	/**
	 * Starts a fresh load: paging resets and the list is cleared. searchText must be non-null
	 * because it is trimmed. Any non-blank search asks for Integer.MAX_VALUE rows, so all matches
	 * come back in one request.
	 */
	public void update(String searchText) {
		mSearchText = searchText;
		mIndex = 0;
		downSlip = false;
		isFirst = true;
		mLimit = LIMIT_COUNT;
		clerkResults.clear();
		if (searchText.trim().length() > 0)
			mLimit = Integer.MAX_VALUE;
		showLoading();
		if (getType() == 0) {
			gotoShopClerk();
		} else {
			gotoGetJoinList();
		}
	}

	/**
	 * Sends shopId, the current offset and size, and the name filter mSearchText.
	 */
	public void gotoShopClerk() {
		ClerkParam clerkParam = new ClerkParam();
		clerkParam.setShopId(shopId);
		clerkParam.setSize(mLimit);
		clerkParam.setIndex(mIndex);
		clerkParam.setName(mSearchText);

		ApiFactory.getUserInstance(mActivity).getClerkListForApp(clerkParam,
				ClerkResult.class, new BaseCallBack() {

					@Override
					public void onError(HttpException error, String msg) {
						alertToast(msg);
						closeLoading();
					}

					@Override
					public void onComplete(Object obj) {
						closeLoading();
						List<ClerkResult> results = (List<ClerkResult>) obj;
						// A first load takes the returned list as clerkResults, so the adapter is
						// handed that new list.
						if (isFirst) {
							clerkResults = results;
						} else {
							deleteRepet(results);
						}
						setNoDatasLayoutVisible();
						mAdapter.update(clerkResults);
						isFirst = false;
					}

					@Override
					public void onFinal() {
						super.onFinal();
						mEmployeeList.onRefreshComplete();
					}

				});

	}

	// 合并新数据：替换已有店员，追加新店员
	private void deleteRepet(List<ClerkResult> results) {
		if (results != null && results.size() > 0) {
			if (clerkResults.size() > 0) {
				deleteNoExist(results);
				Map<Integer, ClerkResult> map = new HashMap<Integer, ClerkResult>();
				for (ClerkResult newOne : results) {
					boolean flag = true;
					for (ClerkResult oldOne : clerkResults) {
						if (oldOne.getUserId() == newOne.getUserId()) {
							flag = false;
							map.put(clerkResults.indexOf(oldOne), newOne);
						}
					}
					if (flag) {
						clerkResults.add(newOne);
					}
				}
				Iterator<Map.Entry<Integer, ClerkResult>> it = map.entrySet()
						.iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, ClerkResult> entry = it.next();
					int key = entry.getKey();
					clerkResults.remove(key);
					clerkResults.add(key, entry.getValue());
				}
			} else {
				clerkResults.addAll(results);
			}
		}
	}

	// 下拉删除刷新不存在数据
	private void deleteNoExist(List<ClerkResult> results) {
		if (downSlip) {
			List<ClerkResult> lists = new ArrayList<ClerkResult>();
			for (ClerkResult oldOne : clerkResults) {
				boolean isDelete = true;
				for (ClerkResult newOne : results) {
					if (oldOne.getUserId() == newOne.getUserId()) {
						isDelete = false;
					}
				}
				if (isDelete) {
					lists.add(oldOne);
				}
			}
			clerkResults.removeAll(lists);
		}
	}

	private void setNoDatasLayoutVisible() {
		// The empty-data layout is shown exactly when the merged list has no entries.
		if (clerkResults.size() <= 0) {
			mNoDatasLayout.setVisibility(View.VISIBLE);
		} else {
			mNoDatasLayout.setVisibility(View.GONE);

		}
	}

	/**
	 * Unlike gotoShopClerk, no search text is sent, so searches reach this request only as the
	 * larger limit.
	 */
	public void gotoGetJoinList() {
		JoinApplyParam joinApplyParam = new JoinApplyParam();
		joinApplyParam.setShopId(shopId);
		joinApplyParam.setIndex(mIndex);
		joinApplyParam.setSize(mLimit);

		ApiFactory.getUserInstance(mActivity).getJoinListForApp(joinApplyParam,
				ClerkResult.class, new BaseCallBack() {

					@Override
					public void onError(HttpException error, String msg) {
						closeLoading();
						alertToast(rString(R.string.employee_manager_join_approval)
								+ msg);
					}

					@Override
					public void onComplete(Object obj) {
						List<ClerkResult> clerk = (List<ClerkResult>) obj;
						closeLoading();

						if (isFirst) {
							// A null first result becomes an empty list, so the size check and the
							// adapter get a list.
							clerkResults = clerk != null ? clerk : new ArrayList<ClerkResult>();
						} else {
							deleteRepet(clerk);
						}
						setNoDatasLayoutVisible();
						adapter.update(clerkResults);
						isFirst = false;
						// The event carries the size of this response's page, not the merged
						// total.
						EventBus.getInstatnce().post(
								new Event.JoinEvent(clerk != null ? clerk.size() : 0));
					}

					@Override
					public void onFinal() {
						super.onFinal();
						mEmployeeList.onRefreshComplete();
					}

				});
	}

	// 1: 下拉刷新，2: 上拉加载更多
	PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {

		@Override
		public void onRefresh() {

			// Pull-down reloads the first page; isFirst is set, so the response replaces the list.
			if (mEmployeeList.getRefreshType() == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {
				mIndex = 0;
				downSlip = true;
				mLimit = LIMIT_COUNT;
				isFirst = true;
				if (getType() == 0) {
					gotoShopClerk();
				} else {
					gotoGetJoinList();
				}
			}

			// Pull-up asks for the next page starting after the rows already shown. For example,
			// 10 rows shown gives index 10 and size 10, and the response is merged.
			if (mEmployeeList.getRefreshType() == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
				downSlip = false;
				isFirst = false;
				mLimit = LIMIT_COUNT;
				if (getType() == 0) {
					mIndex = mAdapter.getCount();
					gotoShopClerk();
				} else {
					mIndex = adapter.getCount();
					gotoGetJoinList();
				}
			}

		}
	};
}
