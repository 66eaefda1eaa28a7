/*
 * Builds a grouped settings menu for one shop and routes each tap to a fragment, an activity or
 * the barcode scanner, then routes scan results to a product screen. init reads "ShopId",
 * "position" and "type" from the arguments, and initList feeds a SettingAdapter. Row taps come
 * back from the adapter through the OnAdapterListener callbacks gotoFragment and gotoActivity. A
 * scan sends the barcode and shop id to getPublicGoodsListForBarcode, and the number of matches
 * decides which of four fragments is added over this one. Every forward move hides this fragment
 * and pushes a back stack entry, which onPressBack pops.
 */
package com.talvelio.bproject.shop.fragment.shop;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.activity.CustomerManagerActivity;
import com.talvelio.bproject.shop.activity.EmployeeManagerActivity;
import com.talvelio.bproject.shop.adapter.OnAdapterListener;
import com.talvelio.bproject.shop.adapter.SettingAdapter;
import com.talvelio.bproject.shop.adapter.SettingAdapterItemData;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsBarcodeParam;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.PublicGoodsListResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.interfacee.ScanBarcodeCallBack;
import com.talvelio.bproject.shop.util.scanbar.CaptureActivity;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class ShopManagementFragment2 extends BaseFragment implements OnAdapterListener{
	private View _view;
	private BaseActivity mActivity;
	private int mShopId;
	private int type;
	private FragmentManager fragmentManager;
	private ShopEditListFragment editListFragment;
	private ProductDetailFragment mDetailFragment;
	private ReleaseNewProductFragment releaseNewProductFragment;
	private ScanProductListFragment mListFragment;
	private ScanNoResultFragment mScanNoResultFragment;
	private final static String POSITION="position";
	private final static String TYPE="type";
	private int mPosition;
	private BaseFragment mFragment;
	private ListView mListView = null;
	private SettingAdapter mAdapter = null;
	private List<SettingAdapterItemData> mDatas = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_view = inflater.inflate(R.layout.fm_shop_management_list_setting2, container, false);
		init();
		initListener();
		injectOnHeaderLayoutListener();
		return _view;
	}
	@SuppressLint("NewApi")
	private void init() {
		mActivity = (BaseActivity) getActivity();
		fragmentManager = this.getFragmentManager();
		Bundle bundle = this.getArguments();
		mShopId = Integer.valueOf(bundle.getString("ShopId", "0"));
		mPosition = bundle.getInt("position",0);
		// "type" defaults to -1 when absent; arguments built by ShopEditListFragment carry no
		// "type", so on that path onPressBack leaves the bottom bar hidden.
		type=bundle.getInt(TYPE, -1);
		mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
		header(R.string.setting_topber_title_shop_manage);
		mListView = (ListView) _view.findViewById(R.id.listview);
		initList();
	}

	private void initListener() {
	}
	private void initList(){
		mDatas = initListDatas();
		// empty items at these positions act as separators
		TreeSet mSeparatorsSet = new TreeSet<Integer>();  
		// Each insert shifts the rows after it, so these indices refer to the list as it grows.
		// Starting from seven items, the final order is separator, shop info, separator, staff,
		// customer, separator, scan, shelves, new release, on-sale list: ten rows with separators
		// at 0, 2 and 5.
		mSeparatorsSet.add(0);  
		mDatas.add(0, new SettingAdapterItemData());
		mSeparatorsSet.add(2);  
		mDatas.add(2, new SettingAdapterItemData());
		mSeparatorsSet.add(5);  
		mDatas.add(5, new SettingAdapterItemData());
		// The same separator indices go to the adapter and have to match the rows inserted above;
		// changing one without the other misaligns the groups.
		mAdapter = new SettingAdapter(getActivity(),mDatas,mSeparatorsSet);
		mListView.setAdapter(mAdapter);
		mAdapter.setOnAdapterListener(this);
		// The adapter is both the list's click listener and the caller of this fragment's
		// OnAdapterListener methods, so taps reach gotoFragment or gotoActivity through it.
		mListView.setOnItemClickListener(mAdapter);
	}
	/**
	 * Each entry pairs an icon, a label and the fully qualified class name of its target; that
	 * name is the string gotoFragment or gotoActivity later receives.
	 */
	private List<SettingAdapterItemData> initListDatas(){
		List<SettingAdapterItemData> list = new ArrayList<SettingAdapterItemData>();
		//店铺基本信息
		SettingAdapterItemData ss0 = new SettingAdapterItemData(R.drawable.modify_shop,getResources().getString(R.string.shop_change_shopinfo),"","com.talvelio.bproject.shop.fragment.shop.ShopEditFragment",4);
		list.add(ss0);
		//员工管理
		SettingAdapterItemData ss1 = new SettingAdapterItemData(R.drawable.staff_management,getResources().getString(R.string.shop_staff_management),"","com.talvelio.bproject.shop.fragment.shop.EmployeeManagerFragment",4);
		list.add(ss1);
		//客户管理
		SettingAdapterItemData ss2 = new SettingAdapterItemData(R.drawable.customer_management,getResources().getString(R.string.shop_customer_manager),"","com.talvelio.bproject.shop.fragment.shop.CustomerManagerFragment",4);
		list.add(ss2);
		//扫一扫
		SettingAdapterItemData ss3 = new SettingAdapterItemData(R.drawable.commodity_scan_code,getResources().getString(R.string.shop_scan_code),"","com.talvelio.bproject.shop.util.scanbar.CaptureActivity",2);
		list.add(ss3);
		//代上架商品
		SettingAdapterItemData ss4 = new SettingAdapterItemData(R.drawable.commodity_shelves,getResources().getString(R.string.shop_commodity_shelves),"","com.talvelio.bproject.shop.fragment.shop.CommodityShelvesFragment",4);
		list.add(ss4);
		//新品发布
		SettingAdapterItemData ss5 = new SettingAdapterItemData(R.drawable.new_product,getResources().getString(R.string.shop_new_release),"","com.talvelio.bproject.shop.fragment.shop.ReleaseNewProductFragment",4);
		list.add(ss5);
		//我已在售列表
		SettingAdapterItemData ss6 = new SettingAdapterItemData(R.drawable.goods_shelves,getResources().getString(R.string.shop_grounded_goods),"","com.talvelio.bproject.shop.fragment.shop.MyProductsFragment",4);
		list.add(ss6);
		return list;
	}

	@Override
	public void onPressBack() {
		super.onPressBack();
		// Pops the entry that added this fragment; the bottom bar is shown only when the caller
		// passed type 1.
		if(type==1){
			mActivity.showBottomBar();
		}
		fragmentManager.popBackStack();
	}

	@SuppressLint("CommitTransaction")
	@Override
	public void gotoFragment(String fragment) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		try {
			// The name has to denote a BaseFragment subclass with a public no-argument
			// constructor; a new instance is built on every tap, and the class name also becomes
			// its tag.
			mFragment = (BaseFragment) Class.forName(fragment).newInstance();
			ft.hide(this);
			ft.add(R.id.flContent_main, mFragment, fragment);
			ft.addToBackStack(null);
			Bundle mBundle = new Bundle();
			mBundle.putString("ShopId", "" + mShopId);
			mBundle.putInt(POSITION, mPosition);
			mFragment.setArguments(mBundle);
			ft.show(mFragment).commit();  
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void gotoActivity(String activity) {
		// Only these three exact class names are handled; any other string is ignored.
		if(activity.equals("com.talvelio.bproject.shop.activity.CustomerManagerActivity")){
			CustomerManagerActivity.actionActivity(mActivity, mShopId, "");
		}else if(activity.equals("com.talvelio.bproject.shop.activity.EmployeeManagerActivity")){
			EmployeeManagerActivity.actionActivity(mActivity, mShopId,mPosition);
		}else if(activity.equals("com.talvelio.bproject.shop.util.scanbar.CaptureActivity")){
			// The scan result arrives through the callback passed here, which sends the barcode
			// with the shop id for lookup or, on failure, shows a toast and closes the scanner.
			CaptureActivity.actionStartActivity(getActivity(), new ScanBarcodeCallBack() {
				@Override
				public void onScanBarcodeCallBack(int resultCode, String result) {
					super.onScanBarcodeCallBack(resultCode, result);
					// -1 means the scan failed
					if (resultCode != CaptureActivity.SCAN_FAIL) {
						GoodsBarcodeParam param = new GoodsBarcodeParam();
						param.setShopId(mShopId+"");
						param.setBarcode(result);
						GetPublicGoodsListForBarcode(param,result);
					} else {
						alertToast(rString(R.string.product_detail_scan_fail));
						CaptureActivity.actionFinishActivity();
					}
				}
			});
		}
	}
	@Override
	public void gotoActivity2(String activity) {
	}
	@Override
	public void gotoActivityForResult(String activity) {
	}
	@Override
	public void gotoHtml(String uri) {
	}
	@Override
	public void gotoDialog(String dialog) {
	}
	public void GetPublicGoodsListForBarcode(GoodsBarcodeParam param,final String result){

		// The lookup is asynchronous; both callbacks close the scanner, and the error path first
		// shows the message it was given.
		ApiFactory.getUserInstance(mActivity).getPublicGoodsListForBarcode(param, PublicGoodsListResult.class, new BaseCallBack() {

			@Override
			public void onError(HttpException error, String msg) {
				alertToast(msg);
				CaptureActivity.actionFinishActivity();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(Object obj) {
				CaptureActivity.actionFinishActivity();
				// Branches on the match count: null or empty opens ScanNoResultFragment, more than
				// one opens ScanProductListFragment, and a single match opens
				// ProductDetailFragment if it reports complete, or ReleaseNewProductFragment with
				// its id otherwise.
				List<PublicGoodsListResult> results =(List<PublicGoodsListResult>) obj;
				if(results!=null&&results.size()>0){
					if(results.size()>1){	
						gotoProductListFragment(results,result);
					}else{
						if(results.get(0).isIsComplete()){
							gotoProductDetailFragment(results.get(0),result);
						}else {
							gotoNewProductFragment(result, results.get(0).getId());
						}
					}
				}else{
					gotoScanFragment(result);
				}
			}
		});

}
	/**
	 * Like the other result screens, the target fragment is created once and reused for later
	 * scans. Its bundle carries "type" 0, the scanned code and the shop id, with the results list
	 * wrapped as the single element stored under "Barcode".
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void gotoProductListFragment(List<PublicGoodsListResult> results,String scanCode){
		FragmentTransaction ft=fragmentManager.beginTransaction();
		if(mListFragment==null){
			mListFragment = new ScanProductListFragment();
		}
		ft.hide(this);
		ft.add(R.id.flContent_main, mListFragment, "mListFragment");
		ft.addToBackStack(null);
		Bundle nBundle=new Bundle();
		ArrayList list = new ArrayList();
		list.add(results);
		nBundle.putParcelableArrayList("Barcode",list);
		nBundle.putInt("type", 0);
		nBundle.putString("ScanResult",scanCode );
		nBundle.putString("ShopId", ""+mShopId);
		mListFragment.setArguments(nBundle);
		// commitAllowingStateLoss lets the transaction run from the network callback even if the
		// activity has already saved its state, where commit would throw; the change may then be
		// lost if the activity is restored.
		ft.show(mListFragment).commitAllowingStateLoss();
	}
	private void gotoProductDetailFragment(PublicGoodsListResult result,String scanCode){
		FragmentTransaction ft=fragmentManager.beginTransaction();
		if(mDetailFragment==null){
			mDetailFragment = new ProductDetailFragment();
		}
		ft.hide(this);
		ft.add(R.id.flContent_main, mDetailFragment, "mDetailFragment");
		ft.addToBackStack(null);
		Bundle nBundle=new Bundle();
		nBundle.putSerializable("Barcode",result);
		nBundle.putInt("Id", result.getId());
		nBundle.putString("ScanResult",scanCode );
		nBundle.putString("ShopId", ""+mShopId);
		mDetailFragment.setArguments(nBundle);
		ft.show(mDetailFragment).commitAllowingStateLoss();
	}
	/**
	 * Shown when the barcode has no match; the bundle holds only the scanned code and the shop id,
	 * and the fragment is added under the tag "mNewProductFragment".
	 */
	private void gotoScanFragment(String result){
		FragmentTransaction ft=fragmentManager.beginTransaction();
		if(mScanNoResultFragment==null){
			mScanNoResultFragment = new ScanNoResultFragment();
		}
		ft.hide(this);
		ft.add(R.id.flContent_main, mScanNoResultFragment, "mNewProductFragment");
		ft.addToBackStack(null);
		Bundle nBundle=new Bundle();
		nBundle.putString("ScanResult",result );
		nBundle.putString("ShopId", ""+mShopId);
		mScanNoResultFragment.setArguments(nBundle);
		ft.show(mScanNoResultFragment).commitAllowingStateLoss();
	}

	/**
	 * Passes the id of the single incomplete match under "Id" together with the scanned code and
	 * the shop id.
	 */
	private void gotoNewProductFragment(String result,int goodId){
		FragmentTransaction ft=fragmentManager.beginTransaction();
		if(releaseNewProductFragment==null){
			releaseNewProductFragment = new ReleaseNewProductFragment();
		}
		ft.hide(this);
		ft.add(R.id.flContent_main, releaseNewProductFragment, "releaseNewProductFragment");
		ft.addToBackStack(null);
		Bundle nBundle=new Bundle();
		nBundle.putInt("Id", goodId);
		nBundle.putString("ScanResult",result );
		nBundle.putString("ShopId", ""+mShopId);
		releaseNewProductFragment.setArguments(nBundle);
		ft.show(releaseNewProductFragment).commitAllowingStateLoss();
	}

}
