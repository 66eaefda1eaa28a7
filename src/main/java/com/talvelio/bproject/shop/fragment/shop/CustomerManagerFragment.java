/*
 * Lets the user browse a shop's customers by category (all, VIP, black, concern), search them and
 * open one customer's details. The selected category type is kept in paramMap under "State". The
 * buttons, header search, pull-to-refresh, lazyLoad and onEventUI each reset the paging fields and
 * call loadDatas, which sends a CustomerParam built from them and merges the reply into mResults
 * with deleteRepet. A reply whose type no longer matches the current category is dropped. Tapping
 * a row hides this fragment and pushes CustomerDetailFragment onto the back stack with the
 * customer and shop id.
 */
package com.talvelio.bproject.shop.fragment.shop;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.adapter.BaseAdapterHelper;
import com.talvelio.bproject.shop.adapter.QuickAdapter;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.CustomerParam;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.CustomerResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.customview.NestRadioGroup;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshBase;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshListView;
import com.talvelio.bproject.shop.event.Event;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.fragment.LazyFragment;
import com.talvelio.bproject.shop.util.LogUtil;
import com.talvelio.bproject.shop.util.StringUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomerManagerFragment extends LazyFragment implements PullToRefreshBase.OnRefreshListener, View.OnClickListener {
	
	private static final String SHOPID = "ShopId";
	
	private PullToRefreshListView customerListView;

	/**
	 * The private nested adapter declared below, which renders the shared mResults list.
	 */
	private CustomerListAdapter mAdapter;
	
	private int mType = TYPE_POPALL;
	
	private List<CustomerResult> mResults = new ArrayList<CustomerResult>();

	private int mIndex = 0;

	private int mLimit = 10;

	/**
	 * True only during a pull-down refresh; it decides whether deleteNoExist prunes cached
	 * customers that are missing from the new page.
	 */
	private boolean downSlip=true;

	private FrameLayout mNoDatasLayout;

	private static final int LIMIT_COUNT = 10;

	private String mSearchText;
	
	private FragmentManager fragmentManager;
	
	private CustomerDetailFragment detailFragment;
	
	private Button mCustomerAll, mCustomerVip, mCustomerBlack, mCustomerConcern;
	
	/**
	 * Numeric shop id parsed from the string argument mShopId; it is sent with each request and
	 * passed on to the detail fragment.
	 */
	private int shopId;
	
	private String mShopId;
	
	private NestRadioGroup customerRadioGroup;
	
	private static final int TYPE_POPALL = 100000501;
	
	private static final int TYPE_VIP = 100000502;
	
	private static final int TYPE_CONCERN = 100000503;
	
	private static final int TYPE_BLACK = 100000504;
	
	private int mState;
	
	private View mAllLine, mVipLine, mBlackLine, mConcernLine;
	/**
	 * The underlines of the four tabs, kept together so clearList can hide them all before one is
	 * shown.
	 */
	private List<View> lineViews = new ArrayList<View>();
	
	/**
	 * Holds the current category type under "State"; initParams reads it, and onComplete compares
	 * it with the type a request was sent with.
	 */
	private Map<String, Integer> paramMap = new HashMap<String, Integer>();

	@Override
	protected void configContext() {


	}

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fm_customer_manager, container, false);
	}

	@Override
	protected void initView() {

		fragmentManager = this.getFragmentManager();

		mHeaderLayout=(HeaderLayout)_view.findViewById(R.id.head_layout);
		mHeaderLayout.showPressBack();
		mHeaderLayout.setHeaderTitle(R.string.shop_customer_manager);
		mHeaderLayout.setRightImage(R.drawable.query);
		mHeaderLayout.showRightImage();

		customerRadioGroup = (NestRadioGroup)_view.findViewById(R.id.customer_radioGroup);
		customerListView=(PullToRefreshListView)_view.findViewById(R.id.lv_customer);
		mCustomerAll = (Button) _view.findViewById(R.id.all_customer);
		mCustomerBlack = (Button) _view.findViewById(R.id.black_customer);
		mCustomerConcern = (Button) _view.findViewById(R.id.concern_customer);
		mCustomerVip = (Button) _view.findViewById(R.id.vip_customer);

		mNoDatasLayout=(FrameLayout)_view.findViewById(R.id.no_message_frameLayout);

		mAllLine = _view.findViewById(R.id.all_customer_line);
		mVipLine = _view.findViewById(R.id.vip_customer_line);
		mBlackLine = _view.findViewById(R.id.black_customer_line);
		mConcernLine = _view.findViewById(R.id.concern_customer_line);
		
		lineViews.add(mAllLine);
		lineViews.add(mVipLine);
		lineViews.add(mBlackLine);
		lineViews.add(mConcernLine);
		
		// Sets the default category, so initParams has a type to read.
		setState(TYPE_POPALL);
		
		// This listener only moves the tab underline; onClick does the list reset and reload.
		customerRadioGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(NestRadioGroup group, int checkedId) {
				clearList();
				switch (checkedId) {
				case R.id.all_customer:
					
					mAllLine.setVisibility(View.VISIBLE);
					break;
				case R.id.vip_customer:
					
					mVipLine.setVisibility(View.VISIBLE);
					break;
				case R.id.black_customer:
					
					mBlackLine.setVisibility(View.VISIBLE);
					break;
				case R.id.concern_customer:
					
					mConcernLine.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				
			}
		});
		
		// The shop id arrives as a string; an empty or non-numeric value is only logged, and
		// shopId keeps its previous value, 0 on a new instance.
		Bundle bundle = getArguments();
        if (bundle != null) {
        	mShopId = bundle.getString(SHOPID,"");
        	try {
				shopId = Integer.parseInt(mShopId);
			} catch (NumberFormatException e) {
				LogUtil.d("NumberFormatException e", rString(R.string.product_number_change_error));
			}
        }
		
		// The adapter is created once and bound to mResults, so later merges and replaceAll calls
		// act on the same list.
		if(null==mAdapter){
			mAdapter=new CustomerListAdapter(getActivity(), R.layout.customer_list_item, mResults);
		}
		customerListView.getRefreshableView().setAdapter(mAdapter);

	}
	
	private void clearList(){
		for(View view : lineViews){
			view.setVisibility(View.GONE);
		}
	}

	@Override
	protected void registerListener() {
		customerListView.setOnRefreshListener(this);
		mCustomerAll.setOnClickListener(this);
		mCustomerVip.setOnClickListener(this);
		mCustomerBlack.setOnClickListener(this);
		mCustomerConcern.setOnClickListener(this);

	}
	
	/**
	 * Unboxes the Integer stored under "State" as the request type.
	 */
	private CustomerParam initParams(){

		CustomerParam customerParam=new CustomerParam();
		customerParam.setShopId(shopId);
		customerParam.setIndex(mIndex);
		customerParam.setSize(mLimit);
		customerParam.setType(paramMap.get("State"));
		customerParam.setSearchText(mSearchText);
		return customerParam;
	}

	private void loadDatas() {
		// Made final so the callback can compare the type this request was sent with against the
		// type selected when the reply arrives.
		final CustomerParam customerParam=initParams();
		IUserApi.getCustomerListForApp(customerParam, CustomerResult.class, new BaseCallBack() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading();
			}

			@Override
			public void onFinal() {
				super.onFinal();
				closeLoading();
				customerListView.onRefreshComplete();
			}

				@Override
				public void onError(HttpException error, String msg) {
					alertToast(msg);
				}

				@Override
				public void onComplete(Object data) {
						// ignore results that arrive after the customer type has changed
						if(paramMap.get("State").equals(customerParam.getType())){
							List<CustomerResult> customerResults= (List<CustomerResult>) data;
							deleteRepet(customerResults);
							setNoDatasLayoutVisible();
							mAdapter.replaceAll(mResults);
						}
					}
         });
	}
	
	private void setNoDatasLayoutVisible(){
		if(mResults.size()<=0){
			mNoDatasLayout.setVisibility(View.VISIBLE);
		}else{
			mNoDatasLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 去重
	 */
	private void deleteRepet(List<CustomerResult> results){
		// A null or empty page changes nothing, and an empty cache takes the page as is. E.g.
		// cache ids [1,2,3] with pull-down page [2,4] gives [new 2, 4]: 1 and 3 are pruned, 2 is
		// replaced in place and 4 is appended.
		if(null!= results&&results.size()>0){
			if(mResults.size()>0){
				//1.删除不存在请况
				deleteNoExist(results);
				
				Map<Integer, CustomerResult> map = new HashMap<Integer, CustomerResult>();
				for(CustomerResult newOne:results){
					boolean flag=true;
					for(CustomerResult oldOne:mResults){
						if(oldOne.getCustomerId()==newOne.getCustomerId()){
							flag=false;
							// The index stays valid because new ids are only appended at the end,
							// after every existing position.
							map.put(mResults.indexOf(oldOne), newOne);
						}
						
					}
					if(flag){
						mResults.add(newOne);
					}
				}
				
				Iterator<Map.Entry<Integer, CustomerResult>> it = map.entrySet().iterator();
				while(it.hasNext()){
					Map.Entry<Integer, CustomerResult> entry = it.next();
					int key = entry.getKey();
					// key is an int, so the index overload of remove runs; remove and then add at
					// the same index replaces that row without shifting others.
					mResults.remove(key);
					mResults.add(key, entry.getValue());
				}

				
			}else{
				mResults.addAll(results);
			}
			
		}
	}
	
	/**
	 * 2.注意: 只有在下拉刷新时才对结果进行 删除不存在的
	 */
	private void  deleteNoExist(List<CustomerResult> results){
		if(downSlip == true){
			// Ids are compared with ==, and each cached item is checked against the whole new
			// page.
			List<CustomerResult> lists = new ArrayList<CustomerResult>();
			for(CustomerResult oldOne:mResults){
				boolean flag=true;
				for(CustomerResult newOne:results){
					if(oldOne.getCustomerId()==newOne.getCustomerId()){
						flag=false;
					}
					
				}
				if(flag){
					lists.add(oldOne);
				}
			}
			mResults.removeAll(lists);
		}else{
			return ;
		}
	}

	@Override
	protected void lazyLoad() {
		// Starts over with an empty list, the first page and no search text; downSlip is false
		// because there is nothing cached to prune.
		mIndex = 0;
		mSearchText = "";
		mResults.clear();
		downSlip = false;
		mAdapter.replaceAll(mResults);

		loadDatas();

	}

	@Override
	protected void unVisiable() {


	}

	@Override
	protected void setFragmentArguments(BaseFragment baseFragment, String... strs) {

	}

	@Override
	public void onPressBack() {
		fragmentManager.popBackStack();
	}

	@Override
	public void onRightAction() {
		// Non-empty text searches the current category from the first row; empty text clears the
		// search, reloads and returns the header to its title state. Neither branch changes mLimit
		// or downSlip.
		if(mHeaderLayout.getSearchEditText().length()>0){
			
			mResults.clear();
			mIndex = 0;
			mSearchText = mHeaderLayout.getSearchEditText();
			loadDatas();
		}else{
			
			mResults.clear();
			mIndex = 0;
			mSearchText = "";
			loadDatas();
			mHeaderLayout.showHeaderTitle();
			mHeaderLayout.setHeaderTitle(R.string.shop_customer_manager);
			mHeaderLayout.showRightImage();
			mHeaderLayout.hideSearchLayout();
			mHeaderLayout.hideRightAction();
			
		}
	}
	
	/**
	 * Keeps mState and the "State" entry equal, so requests and the stale-reply check see the same
	 * type.
	 */
	public void setState(int state){
		this.mState = state;
		paramMap.put("State", mState);
	}
	
	@Override
	public void onSearchImage() {
		// Switches the header into search mode, with the right action showing the cancel string.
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
	public void  onTextChanged(){
		alertToast(rString(R.string.enter_no_more));
	}
	
	@Override
	public void onRefresh() {
		// 1: pull down, 2: pull up
		if(customerListView.getRefreshType()==PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH){
			// Pull-down reloads from the first row with the normal page size and enables pruning.
			mIndex=0;
			downSlip=true;
			mLimit=LIMIT_COUNT;
			loadDatas();
		}
		
		if(customerListView.getRefreshType()==PullToRefreshBase.MODE_PULL_UP_TO_REFRESH){
			downSlip=false;
			// Pull-up uses the number of rows already shown as the offset; e.g. 30 rows gives
			// index 30, size 10.
			mIndex=mAdapter.getCount();
			mLimit=LIMIT_COUNT;
			loadDatas();
		}
	}

	@Override
	public void onClick(View v) {

		// Each known button empties the list and adapter before switching type; the first page is
		// then loaded for whatever type is current, so an unknown id reloads the current type.
		switch (v.getId()) {
		case R.id.all_customer:
			mResults.clear();
			mAdapter.replaceAll(mResults);
			setState(TYPE_POPALL);
			break;
		case R.id.vip_customer:
			mResults.clear();
			mAdapter.replaceAll(mResults);
			setState(TYPE_VIP);
			break;
		case R.id.black_customer:
			mResults.clear();
			mAdapter.replaceAll(mResults);
			setState(TYPE_BLACK);
			break;
		case R.id.concern_customer:
			mResults.clear();
			mAdapter.replaceAll(mResults);
			setState(TYPE_CONCERN);
			break;
		default:
			break;
		}
		mIndex = 0;
		loadDatas();
	}

	public void onEventUI(Event.CustomerEvent item) {
		// Only an event whose flag is set triggers a full reload from the first page with no
		// search text.
		if(item.isFlag()){
			mIndex = 0;
			mSearchText = "";
			mResults.clear();
			downSlip = false;
			mAdapter.replaceAll(mResults);
			loadDatas();
		}
	}

	private class CustomerListAdapter extends QuickAdapter<CustomerResult>{

		public CustomerListAdapter(Context context, int layoutResId, List<CustomerResult> data) {
			super(context, layoutResId, data);
		}

		@Override
		protected void convert(BaseAdapterHelper helper,final CustomerResult result) {
			helper.setText(R.id.cusName, result.getCustomerName());
			// Each badge is visible only when the matching flag on the customer is set.
			helper.setVisible(R.id.cusVip, result.isIsVIP());
			helper.setVisible(R.id.cusBlack, result.isIsBlack());
			helper.setVisible(R.id.cusFocus, result.isIsConcern());
			// Amounts are shown with a currency sign in front of the text produced by
			// StringUtil.formatDoubleMinDigit.
			helper.setText(R.id.cusOrderNum, "¥"+StringUtil.formatDoubleMinDigit(result.getTotalAmount()));
			helper.setText(R.id.cusBonusNum, "¥"+StringUtil.formatDoubleMinDigit(result.getBonusTotal()));
			helper.setText(R.id.cusConsumeTime, result.getLastConsumeDate());

			// A new click listener is set on every bind, so a recycled row opens the customer it
			// currently shows.
			helper.getView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoDetailFragment(result);
				}
			});

		}
	}

	private void gotoDetailFragment(CustomerResult result){
		
		// One detail fragment is reused across taps, and its arguments are replaced on each open.
		// This fragment is hidden rather than removed, and the back stack entry lets onPressBack
		// return to it.
		FragmentTransaction ft = fragmentManager.beginTransaction();
        if (detailFragment == null) {
            detailFragment = new CustomerDetailFragment();
        }
        ft.hide(CustomerManagerFragment.this);
        ft.add(R.id.flContent_main, detailFragment, "detailFragment");
        ft.addToBackStack(null);
        Bundle nBundle = new Bundle();
        nBundle.putSerializable("customer", result);
        nBundle.putInt("ShopId", shopId);
        detailFragment.setArguments(nBundle);
        ft.show(detailFragment).commitAllowingStateLoss();
	}
}
