/*
 * Shows one customer's totals and pages through their orders, and lets the shop toggle the
 * customer's blacklist and VIP status over the network. actionActivity puts the customer and shop
 * id into the intent and keeps the launching list screen in a static field. init reads the extras,
 * fills the labels and buttons, and loads the first page of orders. Pulling the list sets mIndex,
 * and loadDatas merges each returned page into mResults through deleteRepet. Each status button
 * sends returnParam and flips the buttons only on success. Either back path reloads the launching
 * screen before finishing.
 */
package com.talvelio.bproject.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.adapter.CustomerDetailAdapter;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.CustomerOrderParam;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.VipBlackParam;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.CustomerOrderResult;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.CustomerResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshBase;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshListView;
import com.talvelio.bproject.shop.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.customer_name)
	private TextView mCustomerName;
	@ViewInject(R.id.all_count)
	private TextView mAllCount;
	@ViewInject(R.id.average_price)
	private TextView mAveragePrice;
	@ViewInject(R.id.frequency)
	private TextView mFrequency;
	@ViewInject(R.id.btSetBlack)
	private Button mBtSetBlack;
	@ViewInject(R.id.btSetVip)
	private Button mBtSetVip;
	@ViewInject(R.id.btUnSetBlack)
	private Button mBtUnSetBlack;
	@ViewInject(R.id.btUnSetVip)
	private Button mBtUnSetVip;
	private PullToRefreshListView mListView;
	private CustomerDetailAdapter mAdapter;
	/**
	 * Set by actionActivity; both back paths call reload() on it so the list screen shows the
	 * current status.
	 */
	private static CustomerManagerActivity mCustomerManagerActivity;
	/**
	 * The adapter is built on this list and is handed it again after each merge.
	 */
	private List<CustomerOrderResult> mResults = new ArrayList<CustomerOrderResult>();
	private CustomerResult mCustomerResult;
	/**
	 * Item offset of the next request, sent with mLimit as the page size: 0 for the first page,
	 * the number of held orders for the next.
	 */
	private int mIndex = 0;
	private int mLimit = 10;
	private int mShopID;

	private static final String TAG_SHOPID = "shipid";
	private static final String TAG_CUSTOMER = "customer";

	public static void actionActivity(Activity fromActivity,
			CustomerResult customerInfo, int shopID) {
		Intent i = new Intent(fromActivity, CustomerDetailActivity.class);
		i.putExtra(TAG_CUSTOMER, customerInfo);
		i.putExtra(TAG_SHOPID, shopID);
		fromActivity.startActivity(i);
		// The cast requires the caller to be a CustomerManagerActivity; the static field lets the
		// new instance reach it.
		mCustomerManagerActivity = (CustomerManagerActivity) fromActivity;
	}

	@Override
	public void setContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_customer_detail);
	}

	@Override
	public void init() {
		ViewUtils.inject(this);
		Intent intent = getIntent();
		if (intent != null) {
			mCustomerResult = (CustomerResult) intent
					.getSerializableExtra(TAG_CUSTOMER);
			// The shop id falls back to 0 when the extra is absent.
			mShopID = intent.getIntExtra(TAG_SHOPID, 0);
		}

		mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);
		header(R.string.customer_detail);
		// With no customer in the intent, the labels and buttons keep their layout defaults.
		if (mCustomerResult != null) {
			mCustomerName.setText(mCustomerResult.getCustomerName());
			mAllCount.setText("¥"
					+ StringUtil.formatDoubleMinDigit(mCustomerResult
							.getTotalAmount()));
			mAveragePrice.setText("¥"
					+ StringUtil.formatDoubleMinDigit(mCustomerResult
							.getAverageAmount()));
			mFrequency.setText(StringUtil.formatDoubleMinDigit(mCustomerResult
					.getConsumeRate()));
			// Each pair shows exactly one button: the set button when the flag is off, the unset
			// button when it is on.
			if (mCustomerResult.isIsBlack()) {
				mBtSetBlack.setVisibility(View.GONE);
				mBtUnSetBlack.setVisibility(View.VISIBLE);
			} else {
				mBtSetBlack.setVisibility(View.VISIBLE);
				mBtUnSetBlack.setVisibility(View.GONE);
			}

			if (mCustomerResult.isIsVIP()) {
				mBtSetVip.setVisibility(View.GONE);
				mBtUnSetVip.setVisibility(View.VISIBLE);
			} else {
				mBtSetVip.setVisibility(View.VISIBLE);
				mBtUnSetVip.setVisibility(View.GONE);
			}
		}

		mListView = (PullToRefreshListView) findViewById(R.id.customer_detail_list);
		mListView.setOnRefreshListener(mOnRefreshListener);
		mAdapter = new CustomerDetailAdapter(mActivity, mResults);
		mListView.getRefreshableView().setAdapter(mAdapter);
		mListView.getRefreshableView().setOnItemClickListener(mAdapter);
		// The first page loads at once, with mIndex still 0.
		loadDatas();
	}

	/**
	 * Shows the blacklist pair for the new state, and in every case puts the VIP pair back to its
	 * not-VIP look.
	 */
	private void changeBlack(boolean isBlack) {
		if (isBlack) {
			mBtSetBlack.setVisibility(View.GONE);
			mBtUnSetBlack.setVisibility(View.VISIBLE);
		} else {
			mBtSetBlack.setVisibility(View.VISIBLE);
			mBtUnSetBlack.setVisibility(View.GONE);
		}

		mBtSetVip.setVisibility(View.VISIBLE);
		mBtUnSetVip.setVisibility(View.GONE);
	}

	/**
	 * Mirrors changeBlack: it sets the VIP pair from the flag, and the blacklist pair always
	 * returns to its not-blacklisted look.
	 */
	private void changeVip(boolean isVip) {
		if (isVip) {
			mBtSetVip.setVisibility(View.GONE);
			mBtUnSetVip.setVisibility(View.VISIBLE);
		} else {
			mBtSetVip.setVisibility(View.VISIBLE);
			mBtUnSetVip.setVisibility(View.GONE);
		}

		mBtSetBlack.setVisibility(View.VISIBLE);
		mBtUnSetBlack.setVisibility(View.GONE);
	}

	/**
	 * Reads mIndex and mLimit when it is built, so callers must set mIndex before calling
	 * loadDatas.
	 */
	private CustomerOrderParam initCustomerOrderParam() {
		CustomerOrderParam param = new CustomerOrderParam();
		param.setCustomerId(mCustomerResult.getCustomerId());
		param.setShopId(mShopID);
		param.setIndex(mIndex);
		param.setSize(mLimit);
		return param;
	}

	/**
	 * Appends each order whose order number is not already held, and keeps the held orders first.
	 * For example, held A, B and page B, C give A, B, C. When nothing is held, the page is added
	 * whole, with no check inside it. Each new order is compared with every held one.
	 */
	private void deleteRepet(List<CustomerOrderResult> results) {
		if (mResults.size() <= 0) {
			mResults.addAll(results);
		} else {
			boolean isNew;
			for (CustomerOrderResult newOne : results) {
				isNew = true;
				for (CustomerOrderResult oldOne : mResults) {
					if (oldOne.getOrderNo().equals(newOne.getOrderNo())) {
						isNew = false;
					}
				}
				if (isNew) {
					mResults.add(newOne);
				}
			}
		}
	}

	private void loadDatas() {
		mIUserApi.getAppOrderList(initCustomerOrderParam(),
				CustomerOrderResult.class, new BaseCallBack() {

					@Override
					public void onStart() {
						super.onStart();
						showLoading(false);
					}

					@Override
					public void onFinal() {
						// The loading view and the pull indicator are closed here rather than in
						// onComplete or onError.
						super.onFinal();
						closeLoading();
						mListView.onRefreshComplete();
					}

					@Override
					public void onError(HttpException error, String msg) {
						alertToast(msg);
					}

					@Override
					public void onComplete(Object obj) {
						List<CustomerOrderResult> results = (List<CustomerOrderResult>) obj;
						// The first page replaces what is shown: new orders come first, gone ones go.
						if (mIndex == 0)
							mResults.clear();
						// On later pages, an order that comes back again is matched by order
						// number and not added twice.
						deleteRepet(results);
						mAdapter.update(mResults);
					}
				});
	}

	PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// 1: reload from the first page
			if (mListView.getRefreshType() == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {
				mIndex = 0;
				loadDatas();
			}

			// 2: load the next page
			if (mListView.getRefreshType() == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
				// mIndex is an item offset: the orders shown, so a page that failed is asked again.
				mIndex = mResults.size();
				loadDatas();
			}
		}
	};

	class PullUpToRefreshTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
		}

	}

	@Override
	public void initListeners() {
		mBtSetBlack.setOnClickListener(this);
		mBtSetVip.setOnClickListener(this);
		mBtUnSetBlack.setOnClickListener(this);
		mBtUnSetVip.setOnClickListener(this);
	}

	@Override
	public void start() {

	}

	/**
	 * All four status calls send this same body: the shop, the customer and an empty reason.
	 */
	private VipBlackParam returnParam() {
		VipBlackParam param = new VipBlackParam();
		param.setShopId(mShopID);
		param.setCustomerId(mCustomerResult.getCustomerId());
		param.setReason("");
		return param;
	}

	/**
	 * Reloads the launching list before closing, so a changed status shows there.
	 */
	@Override
	public void onPressBack() {
		super.onPressBack();
		mCustomerManagerActivity.reload();
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btSetBlack:
			showLoading();
			// The buttons change only in onSuccess; on failure they stay as they were and the
			// message is shown.
			mIUserApi
					.blackList(returnParam(), new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							Log.i("black list success", result);
							changeBlack(true);
							closeLoading();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							alertToast(msg);
							Log.i("black list failure", msg);
							closeLoading();
						}

					});
			break;

		case R.id.btUnSetBlack:
			showLoading();
			mIUserApi.unBlackList(returnParam(),
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							Log.i("unblack list success", result);
							changeBlack(false);
							closeLoading();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							alertToast(msg);
							Log.i("unblack list failure", msg);
							closeLoading();
						}

					});
			break;
		// The VIP calls follow the same pattern as the blacklist calls, with changeVip updating
		// the buttons.
		case R.id.btSetVip:
			showLoading();
			mIUserApi.giveVip(returnParam(), new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					Log.i("giveVip success", result);
					changeVip(true);
					closeLoading();
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					alertToast(msg);
					Log.i("giveVip failure", msg);
					closeLoading();
				}
				
			});
			break;
		case R.id.btUnSetVip:
			showLoading();
			mIUserApi.unGiveVip(returnParam(), new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					Log.i("unGiveVip success", result);
					changeVip(false);
					closeLoading();
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					alertToast(msg);
					Log.i("unGiveVip failure", msg);
					closeLoading();
				}
				
			});
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key takes the same path as onPressBack and consumes the event; other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mCustomerManagerActivity.reload();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
