/*
 * Shows one customer's totals for a shop, lets the shop set or clear that customer's VIP and
 * blacklist status, and pages the customer's orders into a pull-to-refresh list. onCreateView runs
 * init, which reads the customer and shop id from the arguments, fills the header and button
 * states, resets the order list and loads the first page; initListeners then wires the four
 * buttons. Paging shares mIndex and mResults: the refresh listener sets mIndex before loadDatas,
 * initCustomerOrderParam sends it, and onComplete reads it to decide whether to clear before
 * merging. Each successful status change swaps the buttons and posts a CustomerEvent on the
 * EventBus, which the fragment joins in init and leaves in onDestroy.
 */
package com.talvelio.bproject.shop.fragment.shop;

import android.app.FragmentManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.adapter.CustomerDetailAdapter;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.CustomerOrderParam;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.VipBlackParam;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.CustomerOrderResult;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.CustomerResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshBase;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshListView;
import com.talvelio.bproject.shop.event.Event;
import com.talvelio.bproject.shop.event.EventBus;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.util.StringUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Argument keys for the serialized customer and the shop id.
	 */
	private static final String TAG_CUSTOMER = "customer";
	private static final String TAG_SHOPID = "ShopId";
	private FragmentManager fragmentManager;
	private TextView mCustomerName;
	private TextView mAllCount;
	private TextView mAveragePrice;
	private TextView mFrequency;
	private Button mBtSetBlack;
	private Button mBtSetVip;
	private Button mBtUnSetBlack;
	private Button mBtUnSetVip;
	private IUserApi mIUserApi;
	private CustomerDetailAdapter mAdapter;
	private View rootView;
	
	/**
	 * Stays 0 when the arguments carry no shop id.
	 */
	private int mShopID;
	private PullToRefreshListView mListView;
	private CustomerResult mCustomerResult;
	/**
	 * Orders shown, in the order the pages arrived and without repeated order numbers; the adapter
	 * is built on this same list.
	 */
	private List<CustomerOrderResult> mResults = new ArrayList<CustomerOrderResult>();
	/**
	 * Offset sent as the page index: 0 for the first page, otherwise the number of orders already
	 * shown. mLimit is the page size.
	 */
	private int mIndex = 0;
	private int mLimit = 10;


	PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// 1: pull down, reload from the first page
			if(mListView.getRefreshType() == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {
				// The first page's answer replaces the orders shown.
				mIndex = 0;
				loadDatas();
			}
			// 2: pull up, load the next page
			if(mListView.getRefreshType() == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
				// The next page starts after the orders already shown, so a failed or short page
				// is asked for again.
				mIndex = mResults.size();
				loadDatas();
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_customer_detail, container, false);
		init();
		initListeners();
		return rootView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstatnce().unregister(this);
	}
	public void init(){
		EventBus.getInstatnce().register(this);
		fragmentManager = getFragmentManager();
		mIUserApi = ApiFactory.getUserInstance(mActivity);
		mCustomerName = (TextView) rootView.findViewById(R.id.customer_name);
		mAllCount = (TextView) rootView.findViewById(R.id.all_count);
		mAveragePrice = (TextView) rootView.findViewById(R.id.average_price);
		mFrequency = (TextView) rootView.findViewById(R.id.frequency);
		mBtSetBlack = (Button) rootView.findViewById(R.id.btSetBlack);
		mBtSetVip = (Button) rootView.findViewById(R.id.btSetVip);
		mBtUnSetBlack = (Button) rootView.findViewById(R.id.btUnSetBlack);
		mBtUnSetVip = (Button) rootView.findViewById(R.id.btUnSetVip);
		
		// Without arguments mCustomerResult stays null, and the header fields and buttons keep
		// their layout state. loadDatas below needs mCustomerResult to build its request.
		final Bundle bundle = getArguments();
		if(bundle != null){
			mCustomerResult = (CustomerResult) bundle.getSerializable(TAG_CUSTOMER);
			mShopID = bundle.getInt(TAG_SHOPID, 0);
		}
		mHeaderLayout = (HeaderLayout) rootView.findViewById(R.id.head_layout);
		header(R.string.customer_detail);
		mHeaderLayout.setOnHeaderLayoutListener(this);
		if(mCustomerResult!=null){
			mCustomerName.setText(mCustomerResult.getCustomerName());
			// Amounts get a ¥ prefix, while the consume rate is shown as a bare number.
			mAllCount.setText("¥"+StringUtil.formatDoubleMinDigit(mCustomerResult.getTotalAmount()));
			mAveragePrice.setText("¥"+StringUtil.formatDoubleMinDigit(mCustomerResult.getAverageAmount()));
			mFrequency.setText(StringUtil.formatDoubleMinDigit(mCustomerResult.getConsumeRate()));

			// Each status shows only one button of its pair: a blacklisted customer gets the
			// clear-blacklist button and others the set-blacklist one, and VIP works the same way.
			if(mCustomerResult.isIsBlack()){
				mBtSetBlack.setVisibility(View.GONE);
				mBtUnSetBlack.setVisibility(View.VISIBLE);
			}else{
				mBtSetBlack.setVisibility(View.VISIBLE);
				mBtUnSetBlack.setVisibility(View.GONE);
			}
			if(mCustomerResult.isIsVIP()){
				mBtSetVip.setVisibility(View.GONE);
				mBtUnSetVip.setVisibility(View.VISIBLE);
			}else{
				mBtSetVip.setVisibility(View.VISIBLE);
				mBtUnSetVip.setVisibility(View.GONE);
			}
		}

		mListView = (PullToRefreshListView) rootView.findViewById(R.id.customer_detail_list);
		mListView.setOnRefreshListener(mOnRefreshListener);

		// The fragment is reused for each customer: start from that customer's first page.
		mResults.clear();
		mIndex = 0;
		mAdapter = new CustomerDetailAdapter(mActivity,mResults);
		mListView.getRefreshableView().setAdapter(mAdapter);
		mListView.getRefreshableView().setOnItemClickListener(mAdapter);

		loadDatas();

	}
	/**
	 * A blacklist change also resets the VIP pair to its set button, and changeVip does the
	 * reverse, so after any change at most one clear button is visible.
	 */
	private void changeBlack(boolean isBlack){
		if(isBlack){
			mBtSetBlack.setVisibility(View.GONE);
			mBtUnSetBlack.setVisibility(View.VISIBLE);
		}else{
			mBtSetBlack.setVisibility(View.VISIBLE);
			mBtUnSetBlack.setVisibility(View.GONE);
		}
		mBtSetVip.setVisibility(View.VISIBLE);
		mBtUnSetVip.setVisibility(View.GONE);
	}
	private void changeVip(boolean isVip){
		if(isVip){
			mBtSetVip.setVisibility(View.GONE);
			mBtUnSetVip.setVisibility(View.VISIBLE);
		}else{
			mBtSetVip.setVisibility(View.VISIBLE);
			mBtUnSetVip.setVisibility(View.GONE);
		}
		mBtSetBlack.setVisibility(View.VISIBLE);
		mBtUnSetBlack.setVisibility(View.GONE);
	}

	private CustomerOrderParam initCustomerOrderParam() {
		CustomerOrderParam param = new CustomerOrderParam();
		// Requires mCustomerResult to be set. The index is an offset into the customer's orders,
		// not a page number, because the pull-up listener sets it to the count already shown.
		param.setCustomerId(mCustomerResult.getCustomerId());
		param.setShopId(mShopID);
		param.setIndex(mIndex);
		param.setSize(mLimit);
		return param;

	}
	/*
		去除重复数据
	*/
	private void deleteRepet(List<CustomerOrderResult> results){
		// When nothing is held, the whole page is taken as is, so repeats inside that page are
		// kept. Otherwise each new order is compared by order number with every order held,
		// including ones added earlier in this loop. For example, with A and B shown, a page of B,
		// C, C adds a single C.
		if(mResults.size()<=0){
			mResults.addAll(results);
		}else{
			for(CustomerOrderResult newOne : results){
				boolean flag = true;
				for(CustomerOrderResult oldOne : mResults){
					if(oldOne.getOrderNo().equals(newOne.getOrderNo())){
						flag = false;
					}
				}
				if(flag){
					mResults.add(newOne);
				}
			}
		}
	}

	private void loadDatas(){
		// The request takes mIndex at call time, while onComplete reads mIndex again when the
		// answer arrives.
		mIUserApi.getAppOrderList(initCustomerOrderParam(), CustomerOrderResult.class, new BaseCallBack() {
			@Override
			public void onStart() {
				super.onStart();
				// Each request shows the loading view; onFinal closes it and ends the pull
				// animation.
				showLoading(false);
			}

			@Override
			public void onFinal() {
				super.onFinal();
				closeLoading();
				mListView.onRefreshComplete();
			}

			@Override
			public void onError(HttpException error, String msg) {
				// On error the orders shown are left unchanged, and only the server's message is
				// shown.
				closeLoading();
				alertToast(msg);
			}

			@Override
			public void onComplete(Object obj) {
				List<CustomerOrderResult> results = (List<CustomerOrderResult>)obj;
				// The first page replaces what is shown: new orders come first, gone ones go.
				if(mIndex == 0)
					mResults.clear();
				deleteRepet(results);
				mAdapter.update(mResults);
			}
		});
	}
	public void initListeners(){
		mBtSetBlack.setOnClickListener(this);
		mBtSetVip.setOnClickListener(this);
		mBtUnSetBlack.setOnClickListener(this);
		mBtUnSetVip.setOnClickListener(this);
	}

	/**
	 * Shared by all four status calls: the shop, the customer and an empty reason.
	 */
	private VipBlackParam returnParam(){
		VipBlackParam param = new VipBlackParam();
		param.setShopId(mShopID);
		param.setCustomerId(mCustomerResult.getCustomerId());
		param.setReason("");
		return param;
	}
	@Override
	public void onPressBack() {
		super.onPressBack();
		// Pops this fragment off the back stack of the manager captured in init.
		fragmentManager.popBackStack();
	}
	@Override
	public void onClick(View view) {
		// Each case shows the loading view and sends its request. On success it swaps the buttons
		// and posts CustomerEvent(true); on failure it shows the message and leaves the buttons as
		// they were. Both paths close the loading view.
		switch (view.getId()) {
		case R.id.btSetVip:
			showLoading();
			mIUserApi.giveVip(returnParam(), new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					Log.i("giveVip success", result);
					changeVip(true);
					EventBus.getInstatnce().post(new Event.CustomerEvent(true));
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
		case R.id.btSetBlack:
			showLoading();
			mIUserApi.blackList(returnParam(), new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					Log.i("black list success", result);
					changeBlack(true);
					closeLoading();
					EventBus.getInstatnce().post(new Event.CustomerEvent(true));
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					alertToast(msg);
					Log.i("black list failure", msg);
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
					EventBus.getInstatnce().post(new Event.CustomerEvent(true));
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					alertToast(msg);
					Log.i("unGiveVip failure", msg);
					closeLoading();
				}
			});
			break;
		case R.id.btUnSetBlack:
			showLoading();
			mIUserApi.unBlackList(returnParam(), new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					Log.i("unblack list success", result);
					changeBlack(false);
					closeLoading();
					EventBus.getInstatnce().post(new Event.CustomerEvent(true));
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					alertToast(msg);
					Log.i("unblack list failure", msg);
					closeLoading();
				}
			});
			break;
		default:
			break;
		}

	}

	/**
	 * The background step returns an empty string and the post-execute step does nothing, so
	 * running it leaves the list untouched.
	 */
	class PullUpToRefreshTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return "";
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}
}
