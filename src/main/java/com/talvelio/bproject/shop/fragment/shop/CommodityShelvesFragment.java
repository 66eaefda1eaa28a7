/*
 * Shows a shop's goods in a pull-to-refresh list that can be filtered by category, end category,
 * brand, a "commonly used" flag, packaging level and search text, and lets the user check rows and
 * shelve them in one batch request. Tapping a filter tab opens a dropdown popup, and the popup
 * reports a pick back through onSelected. That call records the id in mMapIDs and a removable chip
 * in mMapViews under the same tag, then searchBySelected rebuilds the request from those maps. The
 * response arrives in GetPublicGoodsListForApp, which either replaces mResults or merges into it
 * before handing it to the adapter. Every entry point sets the shared mIndex, isReset and downSlip
 * fields before searching, and those fields decide the page offset and whether rows are replaced,
 * merged or pruned.
 */
package com.talvelio.bproject.shop.fragment.shop;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.adapter.CommodityAdapter;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.BatchShelveParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.BatchShelveParamModel;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.PublicGoodsListParam;
import com.talvelio.bproject.shop.bean.apiParamBean.product.EndCategotyInfoParam;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.PublicGoodsListResult;
import com.talvelio.bproject.shop.bean.apiResultBean.product.CategoryTreeResult;
import com.talvelio.bproject.shop.bean.apiResultBean.product.EndCategotyInfoResult;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.ShopTypeResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.customview.auto.AutoWrapLayout;
import com.talvelio.bproject.shop.customview.auto.SelectedLayout;
import com.talvelio.bproject.shop.customview.auto.TextImageView;
import com.talvelio.bproject.shop.customview.popupwindow.BrandPopupWindow;
import com.talvelio.bproject.shop.customview.popupwindow.CategoryTreePopupWindow;
import com.talvelio.bproject.shop.customview.popupwindow.ComPopupWindow;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshBase;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshListView;
import com.talvelio.bproject.shop.event.Event;
import com.talvelio.bproject.shop.event.EventBus;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.interfacee.onSelectedListener;
import com.talvelio.bproject.shop.pref.AppPreferences;
import com.talvelio.bproject.shop.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives filter-tab and button taps through onClick, and popup picks, chip removals and line
 * hiding through the onSelectedListener callbacks.
 */
public class CommodityShelvesFragment extends BaseFragment implements
		View.OnClickListener, onSelectedListener {
	private View mView;
	private IUserApi mIUserApi;

	// 全选
	private Button mBtnAllSelect;
	private Button mBtnBatchShelves;
	// 条件
	private AutoWrapLayout mSelectedAddLayout;
	private LinearLayout mSelectedLayout;
	private TextImageView mKinds;
	private TextImageView mBrand;
	private TextImageView mCommonlyUsed;
	private TextImageView mLevel;
	private TextImageView mSort;

	// 品种
	private List<CategoryTreeResult> mCategoryTreeBeans = new ArrayList<>();

	/**
	 * Tag keys shared by mMapIDs, mMapViews and the popups; the same key ties a selected id to its
	 * chip view.
	 */
	private final static String KINDS = "Kinds";
	private final static String KINDS2 = "Kinds2";
	private final static String BRAND = "Brand";
	private final static String COMMONLYUSED = "commonlyused";
	private final static String LEVEL = "level";
	private EndCategotyInfoResult mEndCategotyInfoResults = new EndCategotyInfoResult();
	private List<EndCategotyInfoResult.Brand> mBrands = new ArrayList<>();
	private List<EndCategotyInfoResult.Sku> mSKUs = new ArrayList<>();
	// 分页
	private int mIndex = 0;
	/**
	 * True only after a pull-down refresh; deleteNoExist prunes vanished rows only while it is
	 * true, and onStart and pull-up set it false.
	 */
	private boolean downSlip = true;
	// 筛选参数
	private String mSortType = "GoodsName";
	private String mOrderType = "asc";
	private String mSearchText = "";
	/**
	 * Order matters: positions 0 to 4 are commonly used, kinds, brand, level and sort, matching
	 * the numbers onClick passes to changeState.
	 */
	private List<TextImageView> mImageViews;
	/**
	 * Index into mImageViews of the underlined tab; it starts at 0 and changes only for in-range
	 * states.
	 */
	private int mState;
	// 列表
	private PullToRefreshListView mListView;
	private CommodityAdapter mAdapter;
	// 筛选
	private String mCurrentValues;
	/**
	 * Maps a tag to the selected id string, which searchBySelected either parses to an int or
	 * passes through.
	 */
	private Map<String, String> mMapIDs;
	/**
	 * Maps a tag to its chip in mSelectedAddLayout; while this map is non-empty, showOrHideLayout
	 * keeps the chip bar visible.
	 */
	private Map<String, View> mMapViews;
	// 无数据时
	private FrameLayout mNoDatasLayout;
	// 全选按钮标记
	private boolean isAllSelected;

	private String mShopID;

	private AppPreferences pref;
	// 每页数量
	private int mLimit;
	/**
	 * Backing list given to the adapter; when isReset is true, a response swaps it for the
	 * response's own list object.
	 */
	private List<PublicGoodsListResult> mResults = new ArrayList<PublicGoodsListResult>();
	private boolean isReset = false;// 用于重置条件后的list刷新
	private String categoryTreeKey = "Category";
	/**
	 * Blocks repeat brand taps while brand data is loading; showBrandPopupWindow or the request's
	 * error path clears it.
	 */
	private boolean isClick = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before searchBySelected because the search reads mShopID and mMapIDs
		// set there; onStart later clears the list and searches again.
		mView = inflater.inflate(R.layout.fm_shop_commodity_shelves, container,
				false);
		initView();
		initListener();
		injectOnHeaderLayoutListener();
		searchBySelected();
		return mView;
	}

	/**
	 * Shows the chip bar only when at least one filter chip exists.
	 */
	private void showOrHideLayout() {
		if (mMapViews != null && mMapViews.size() > 0) {
			mSelectedLayout.setVisibility(View.VISIBLE);
		} else {
			mSelectedLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each filter field starts at 0 or empty and is overwritten only for tags present in mMapIDs.
	 * For example, {Kinds:"12", Brand:"7"} sends categoryId 12, endCategoryId 0 and brandId 7.
	 * Category, end-category and brand ids go through Integer.valueOf, so a non-numeric id throws
	 * NumberFormatException.
	 */
	private void searchBySelected() {
		PublicGoodsListParam param = new PublicGoodsListParam();

		param.setShopId(mShopID);
		param.setSize(getMaxLimit());
		param.setBrandId(0);
		param.setCategoryId(0);
		param.setEndCategoryId(0);
		// mIndex is a row offset, not a page number; a pull-up with 10 rows loaded sends 10.
		param.setIndex(mIndex);
		param.setIsKey("");
		param.setLevel("");
		param.setOrder(mOrderType);
		param.setSearchText(mSearchText);
		param.setSort(mSortType);

		if (mMapIDs != null && mMapIDs.size() > 0) {
			param.setCategoryId(mMapIDs.get(KINDS) == null ? 0 : Integer
					.valueOf(mMapIDs.get(KINDS)));
			param.setEndCategoryId(mMapIDs.get(KINDS2) == null ? 0 : Integer
					.valueOf(mMapIDs.get(KINDS2)));
			param.setBrandId(mMapIDs.get(BRAND) == null ? 0 : Integer
					.valueOf(mMapIDs.get(BRAND)));
			param.setIsKey(mMapIDs.get(COMMONLYUSED) == null ? "" : mMapIDs
					.get(COMMONLYUSED));
			param.setLevel(mMapIDs.get(LEVEL) == null ? "" : mMapIDs
					.get(LEVEL));
		}

		GetPublicGoodsListForApp(param);

		// Runs as soon as the request is sent, not when results arrive, so the chip bar reflects
		// the maps immediately.
		showOrHideLayout();
	}

	// 当有下拉刷新时，删除列表中原来存在现在不存在的
	private void deleteNoExist(List<PublicGoodsListResult> results) {
		// Example: with old ids [1,2,3] and new ids [2,3,4], only id 1 is collected and removed.
		if (downSlip) {
			List<PublicGoodsListResult> lists = new ArrayList<>();
			for (PublicGoodsListResult oldOne : mResults) {
				boolean flag = true;
				for (PublicGoodsListResult newOne : results) {
					if (oldOne.getId() == newOne.getId()) {
						flag = false;
					}
				}
				if (flag) {
					lists.add(oldOne);
				}
			}
			mResults.removeAll(lists);
		}
	}

	// 删除重复数据
	private void deleteRepet(List<PublicGoodsListResult> results) {
		// 首先判断是否为新数据
		if (results != null && results.size() > 0) { // 更新不为空
			// The merge prunes first and then loops. With mResults [A1,B2] and results [B2',C3] on
			// a pull-up, C3 is appended, the map holds {1:B2'}, and the result is [A1,B2',C3]. On
			// a pull-down, A1 is pruned first, so the map becomes {0:B2'} and the result is
			// [B2',C3].
			if (mResults.size() > 0) { // 旧数据不空
				// 判断是否上拉进来 若下拉刷新要把原来不存在的数据删除
				deleteNoExist(results);
				Map<Integer, PublicGoodsListResult> map = new HashMap<>();
				for (PublicGoodsListResult newOne : results) { // 新数据不同 直接添加
					boolean flag = true;
					for (PublicGoodsListResult oldOne : mResults) {
						if (oldOne.getId() == newOne.getId()) {
							flag = false;
							map.put(mResults.indexOf(oldOne), newOne);
						}
					}
					if (flag) {
						// New rows are appended only at the end, so the indices already recorded
						// in the map still point at the right rows.
						mResults.add(newOne);
					}
				}
				// 相同数据只更新不改变原顺序
				for (Iterator<Map.Entry<Integer, PublicGoodsListResult>> it = map
						.entrySet().iterator(); it.hasNext();) {
					Map.Entry<Integer, PublicGoodsListResult> entry = it.next();
					int key = entry.getKey();
					// key is an unboxed int, so List.remove(int index) is chosen rather than
					// remove(Object); the remove-then-add pair swaps the row in place.
					mResults.remove(key);
					mResults.add(key, entry.getValue());
				}
			} else
				mResults.addAll(results);// 直接添加
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initView so the bus stops delivering events to a
		// destroyed fragment.
		EventBus.getInstatnce().unregister(this);
	}

	private void initView() {
		mIUserApi = ApiFactory.getUserInstance(getActivity());
		EventBus.getInstatnce().register(this);
		pref = new AppPreferences(mActivity);

		// The fragment must be created with arguments holding "ShopId"; batch shelving later
		// parses it with Integer.valueOf.
		mShopID = getArguments().getString("ShopId");

		mMapIDs = new LinkedHashMap<>();
		mMapViews = new LinkedHashMap<>();
		mLimit = getMaxLimit();
		isAllSelected = false;
		mHeaderLayout = (HeaderLayout) mView.findViewById(R.id.head_layout);
		mHeaderLayout.showPressBack();
		mHeaderLayout.setHeaderTitle(R.string.shop_commodity_shelves);
		mHeaderLayout.setRightImage(R.drawable.query);
		mHeaderLayout.showRightImage();

		mBtnAllSelect = (Button) mView.findViewById(R.id.all_select);
		mBtnBatchShelves = (Button) mView.findViewById(R.id.batch_shelves);

		mSelectedAddLayout = (AutoWrapLayout) mView.findViewById(R.id.selected);
		mSelectedLayout = (LinearLayout) mView
				.findViewById(R.id.selected_layout);
		mKinds = (TextImageView) mView.findViewById(R.id.kinds);
		mBrand = (TextImageView) mView.findViewById(R.id.brand);
		mCommonlyUsed = (TextImageView) mView.findViewById(R.id.commonly_used);
		mLevel = (TextImageView) mView.findViewById(R.id.level);
		mSort = (TextImageView) mView.findViewById(R.id.sort);

		mKinds.setText(R.string.shop_commodity_kinds);
		mBrand.setText(R.string.shop_commodity_brand);
		mCommonlyUsed.setText(R.string.shop_commodity_commonly_used);
		mLevel.setText(R.string.shop_commodity_packaging);
		mSort.setText(R.string.shop_commodity_sort);

		mImageViews = new ArrayList<>();
		mImageViews.add(mCommonlyUsed);
		mImageViews.add(mKinds);
		mImageViews.add(mBrand);
		mImageViews.add(mLevel);
		mImageViews.add(mSort);

		mListView = (PullToRefreshListView) mView.findViewById(R.id.listView);
		mNoDatasLayout = (FrameLayout) mView
				.findViewById(R.id.no_message_frameLayout);

		// The adapter is built only once and is bound to mResults; later responses reach it
		// through update.
		if (mAdapter == null) {
			mAdapter = new CommodityAdapter(mActivity, mResults, this, 0);
		}
		mAdapter.setShopID(mShopID);
		mListView.setOnRefreshListener(mOnRefreshListener);
		mListView.getRefreshableView().setAdapter(mAdapter);
	}

	private void initListener() {
		mKinds.setOnClickListener(this);
		mBrand.setOnClickListener(this);
		mCommonlyUsed.setOnClickListener(this);
		mLevel.setOnClickListener(this);
		mSort.setOnClickListener(this);

		mBtnAllSelect.setOnClickListener(this);
		mBtnBatchShelves.setOnClickListener(this);
	}

	/**
	 * An out-of-range state, such as the -1 from onHideLine, clears every underline. Otherwise the
	 * previous tab's line is hidden and the new one shown: with mState 1, changeState(3)
	 * un-underlines kinds, underlines level and stores 3.
	 */
	private void changeState(int state) {
		if (state < 0 || state >= mImageViews.size()) {
			for (TextImageView view : mImageViews) {
				view.hideLine();
			}
		} else {
			mImageViews.get(mState).hideLine();
			mImageViews.get(state).showLine();
			mState = state;
		}
	}

	@Override
	public void onStart() {

		// Each start clears the list and takes the merge path with downSlip false, so deleteRepet
		// falls into its addAll branch and the first page fills an empty list.
		super.onStart();
		// 无论是否刷新都初始化条件
		mIndex = 0;
		mResults.clear();
		downSlip = false;
		mAdapter.update(mResults);
		isReset = false;
		searchBySelected();

	}

	/**
	 * Loads the category tree from the API when no cached copy exists, stores it in
	 * mCategoryTreeBeans and then opens the category popup; categoryId values go through
	 * Integer.parseInt.
	 */
	public void getCategoryTree(final String tag) {
		mIUserApi.getCategoryTree(null, CategoryTreeResult.class,
				new BaseCallBack() {

					@Override
					public void onError(HttpException error, String msg) {
						alertToast(msg);
					}

					@Override
					public void onComplete(Object obj) {
						mCategoryTreeBeans = (List<CategoryTreeResult>) obj;
						List<ShopTypeResult> shopResult = new ArrayList<>();

						for (int i = 0; i < mCategoryTreeBeans.size(); i++) {
							ShopTypeResult result = new ShopTypeResult();
							result.setShopTypeId(Integer
									.parseInt(mCategoryTreeBeans.get(i)
											.getCategoryId()));
							result.setText(mCategoryTreeBeans.get(i)
									.getCategoryName());
							shopResult.add(result);

						}
						// 进行数据加载,加载完成之后显示pop
						showPopupWindow(tag);
					}

				});
	}

	/**
	 * Requests brand and SKU data for the end category stored under KINDS2, and shows the brand
	 * popup on success.
	 */
	public void getBrandList(final String tag) {
		EndCategotyInfoParam param = new EndCategotyInfoParam();
		param.setEndCategoryId(mMapIDs.get(KINDS2));
		mIUserApi.getEndCategotyInfo(param, EndCategotyInfoResult.class,
				new BaseCallBack() {

					@Override
					public void onError(HttpException error, String msg) {
						// 请求失败后允许再次点击品牌
						isClick = false;
						alertToast(msg);
					}

					@Override
					public void onComplete(Object obj) {
						mEndCategotyInfoResults = (EndCategotyInfoResult) obj;
						// 进行数据加载,加载完成之后显示pop

						mSKUs = mEndCategotyInfoResults.getSkuList();
						mBrands = mEndCategotyInfoResults.getBrandList();

						showBrandPopupWindow(tag);
					}

				});
	}

	/**
	 * 品类或品种
	 */
	private void showPopupWindow(String tag) {
		CategoryTreePopupWindow ctpw = new CategoryTreePopupWindow(
				getActivity(), mCategoryTreeBeans);
		ctpw.setOnSelectedListener(this);
		ctpw.setTag(KINDS);
		ctpw.showAsDropDown(mKinds);
		ctpw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mKinds.setTextColor(Color.BLACK);
				mKinds.setImage(R.drawable.arrow_x);
			}
		});
	}

	/**
	 * 品牌
	 */
	private void showBrandPopupWindow(String tag) {
		// Re-enables the brand tab once data is ready, whether it came from the cache or the
		// network.
		isClick = false;
		BrandPopupWindow ctpw = new BrandPopupWindow(getActivity(), mBrands,
				tag);
		ctpw.setOnSelectedListener(this);
		ctpw.showAsDropDown(mBrand);
		ctpw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mBrand.setTextColor(Color.BLACK);
				mBrand.setImage(R.drawable.arrow_x);
			}
		});
	}

	/**
	 * 常用
	 */
	private void showCommonPopupWindow(String tag) {
		List<EndCategotyInfoResult.Brand> list = new ArrayList<>();
		mEndCategotyInfoResults = new EndCategotyInfoResult();
		EndCategotyInfoResult.Brand brand = mEndCategotyInfoResults.new Brand();
		brand.setBrandId("1");
		brand.setBrandName("常见商品");
		list.add(brand);
		EndCategotyInfoResult.Brand brand1 = mEndCategotyInfoResults.new Brand();
		brand1.setBrandId("0");
		brand1.setBrandName("其他商品");
		list.add(brand1);
		ComPopupWindow ctpw = new ComPopupWindow(getActivity(), list, tag);
		ctpw.setOnSelectedListener(this);
		ctpw.showAsDropDown(mCommonlyUsed);
		ctpw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mCommonlyUsed.setTextColor(Color.BLACK);
				mCommonlyUsed.setImage(R.drawable.arrow_x);
			}
		});
	}

	/**
	 * 等级 单品 整件 其他
	 */
	private void showLevelPopupWindow(String tag) {
		List<EndCategotyInfoResult.Brand> list = new ArrayList<>();
		mEndCategotyInfoResults = new EndCategotyInfoResult();
		EndCategotyInfoResult.Brand brand = mEndCategotyInfoResults.new Brand();
		brand.setBrandId("100002001");
		brand.setBrandName("单品");
		list.add(brand);
		EndCategotyInfoResult.Brand brand1 = mEndCategotyInfoResults.new Brand();
		brand1.setBrandId("100002002");
		brand1.setBrandName("整件");
		list.add(brand1);
		EndCategotyInfoResult.Brand brand2 = mEndCategotyInfoResults.new Brand();
		brand2.setBrandId("100002003");
		brand2.setBrandName("其他");
		list.add(brand2);
		ComPopupWindow ctpw = new ComPopupWindow(getActivity(), list, tag);
		ctpw.setOnSelectedListener(this);
		ctpw.showAsDropDown(mLevel);
		ctpw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mLevel.setTextColor(Color.BLACK);
				mLevel.setImage(R.drawable.arrow_x);
			}
		});
	}

	/**
	 * 获取商品上下架列表
	 */
	public void GetPublicGoodsListForApp(PublicGoodsListParam param) {
		mIUserApi.getPublicGoodsListForApp(param, PublicGoodsListResult.class,
				new BaseCallBack() {
					@Override
					public void onStart() {
						super.onStart();
						showLoading(false);
					}

					@Override
					public void onFinal() {
						super.onFinal();
						closeLoading();
						// 停止刷新
						if (mListView != null) {
							mListView.onRefreshComplete();

						}
						// 停止刷新要动态改变UI 选中状态及按钮
						isAllSelected = false;
						mBtnAllSelect.setText(R.string.shop_commodity_all_select);
						// 刷新后全不选
						if (mAdapter != null)
							mAdapter.UpdateCheck(isAllSelected);
					}

					@Override
					public void onError(HttpException error, String msg) {

					}

					@Override
					public void onComplete(Object obj) {
						List<PublicGoodsListResult> results = (List<PublicGoodsListResult>) obj;

						// A filter change, search or batch shelve sets isReset, so the first page
						// replaces the list; refreshes and onStart merge instead. The flag is
						// cleared afterwards so later pages merge.
						if (isReset) {
							mResults = results; // 重置条件
						} else {
							deleteRepet(results); // 添加结果
						}

						setNoDatasLayoutVisible();
						mAdapter.update(mResults);
						isReset = false;
					}

				});
	}

	/**
	 * Each filter tab highlights itself, moves the underline, and sets mCurrentValues as the label
	 * for the next chip. It also sets isReset so the search that follows a pick replaces the list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commonly_used:
			mCommonlyUsed.setTextColor(Color.RED);
			mCommonlyUsed.setImage(R.drawable.arrow_x_hot);
			changeState(0);
			mCurrentValues = "常用:";
			isReset = true;
			showCommonPopupWindow(COMMONLYUSED);
			break;
		case R.id.kinds:
			mKinds.setTextColor(Color.RED);
			mKinds.setImage(R.drawable.arrow_x_hot);
			changeState(1);
			mCurrentValues = "种类:";
			isReset = true;
			// 首先判断是否缓存中存在，若不存在请求接口
			String obj = pref.getCategory(categoryTreeKey);
			// A cached value of "{}" counts as no cache, and the category tree is requested from
			// the API instead.
			if (!obj.equals("{}")) {
				mCategoryTreeBeans = GsonUtil.fromGson(
						obj,
						new TypeToken<List<CategoryTreeResult>>() {
						}.getType());
				List<ShopTypeResult> shopResult = new ArrayList<>();

				for (int i = 0; i < mCategoryTreeBeans.size(); i++) {
					ShopTypeResult result = new ShopTypeResult();
					result.setShopTypeId(Integer.parseInt(mCategoryTreeBeans
							.get(i).getCategoryId()));
					result.setText(mCategoryTreeBeans.get(i).getCategoryName());
					shopResult.add(result);

				}

				showPopupWindow(KINDS);
			} else
				getCategoryTree(KINDS);

			break;
		case R.id.brand:
			// Ignored while isClick is true, so a slow brand request cannot open a second popup.
			if (!isClick) {
				mBrand.setTextColor(Color.RED);
				mBrand.setImage(R.drawable.arrow_x_hot);
				changeState(2);
				mCurrentValues = "品牌:";
				isReset = true;
				isClick = true;

				// Brand data is cached under the selected end-category id.
				String objs = pref.getCategory(mMapIDs.get(KINDS2));
				if (!objs.equals("{}")) {
					mEndCategotyInfoResults = GsonUtil.fromGson(objs,
							EndCategotyInfoResult.class);
					// 进行数据加载,加载完成之后显示pop

					mSKUs = mEndCategotyInfoResults.getSkuList();
					mBrands = mEndCategotyInfoResults.getBrandList();

					showBrandPopupWindow(BRAND);
				} else
					getBrandList(BRAND);
			}
			break;
		case R.id.level:
			mLevel.setTextColor(Color.RED);
			mLevel.setImage(R.drawable.arrow_x_hot);
			changeState(3);
			mCurrentValues = "包装:";
			isReset = true;
			showLevelPopupWindow(LEVEL);
			break;
		case R.id.sort:
			changeState(4);
			break;
		case R.id.all_select:
			// Toggles between all and none, updating the button text and the adapter's checks
			// together.
			if (mAdapter != null) {
				if (!isAllSelected) {
					isAllSelected = true;
					mBtnAllSelect
							.setText(R.string.shop_commodity_all_select_cancel);
				} else {
					isAllSelected = false;
					mBtnAllSelect.setText(R.string.shop_commodity_all_select);
				}
				mAdapter.UpdateCheck(isAllSelected);
			}
			break;

		case R.id.batch_shelves:
			BatchShelveParam param = new BatchShelveParam();
			BatchShelveParamModel bspm = new BatchShelveParamModel();

			// The adapter fills the shelve request from checked rows. When the returned model has
			// no request, a getIndex other than -1 is treated as the id of a row that blocked
			// shelving, and the list scrolls to that row; -1 means nothing was checked.
			param.setShopId(Integer.valueOf(mShopID));
			if (mAdapter != null)
				bspm = mAdapter.getBatchShelve(param);

			if (bspm != null)
				param = bspm.getBatchShelveParam();

			if (param != null) {
				// After a shelve request is sent, the reload starts at offset 0 and replaces the
				// list.
				mIndex = 0;
				isReset = true;
				BatchShelveForApp(param);
			} else {
				int index;
				if (bspm.getIndex() != -1) {
					alertToast("销售价必须大于零才能上架");
					index = getListViewIndexById(bspm.getIndex());
					if (index != -1)
						setListViewPos(index);
				} else
					alertToast("请选择上架商品");
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onSelected(String id, String text, String tag) {
		// Each pick records its chip and then reloads from the first row, replacing the current
		// list.
		addSelectedCondition(id, text, tag);
		mIndex = 0;
		isReset = true;
		searchBySelected();
	}

	@Override
	public void onClear() {
		mMapIDs.remove(KINDS);
		mMapIDs.remove(KINDS2);
		mMapIDs.remove(BRAND);
		if (mMapViews.containsKey(KINDS))
			mSelectedAddLayout.removeView(mMapViews.get(KINDS));
		if (mMapViews.containsKey(KINDS2))
			mSelectedAddLayout.removeView(mMapViews.get(KINDS2));
		if (mMapViews.containsKey(BRAND))
			mSelectedAddLayout.removeView(mMapViews.get(BRAND));
		mMapViews.remove(KINDS);
		mMapViews.remove(KINDS2);
		mMapViews.remove(BRAND);
	}

	@Override
	public void onRemove(String tag) {
		mIndex = 0;
		isReset = true;
		// Removing the category chip also removes any end-category id and chip; the reload then
		// starts from offset 0 with replacement.
		mMapIDs.remove(tag);
		if (KINDS.equals(tag) && mMapViews.containsKey(KINDS2)) {
			mSelectedAddLayout.removeView(mMapViews.get(KINDS2));
			mMapIDs.remove(KINDS2);
			mMapViews.remove(KINDS2);
		}
		mSelectedAddLayout.removeView(mMapViews.get(tag));
		mMapViews.remove(tag);

		searchBySelected();
	}

	@Override
	public void onHideLine() {
		changeState(-1);
	}

	private void addSelectedCondition(String id, String text, String tag) {
		// Keeps at most one chip per tag: an old chip is removed and a new one is added at the end
		// of the layout. Example: after tapping brand, a pick of id "7" stores Brand→"7" and adds
		// a chip labelled "品牌:".
		mMapIDs.put(tag, id);
		if (mMapViews.containsKey(tag)) {
			mSelectedAddLayout.removeView(mMapViews.get(tag));
		}
		SelectedLayout layout = new SelectedLayout(mActivity);
		layout.setText(text);
		layout.setLabel(mCurrentValues);
		layout.setListener(this);
		layout.setTag(tag);
		mSelectedAddLayout.addView(layout);
		mMapViews.put(tag, layout);
	}

	/**
	 * Same removal as onRemove, but with no category cascade and no reload.
	 */
	public void removeSelectedCondition(String tag) {
		mMapIDs.remove(tag);
		mSelectedAddLayout.removeView(mMapViews.get(tag));
		mMapViews.remove(tag);
	}

	/**
	 * 批量上下架
	 */
	public void BatchShelveForApp(BatchShelveParam param) {
		// On success this reloads with the current filters; the caller must set mIndex and isReset
		// first so the reload replaces the list.
		mIUserApi.batchShelveForApp(param, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				searchBySelected();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(mActivity, msg, 1000).show();

			}

		});
	}

	/**
	 * 查找是否有数据，没有要显示提示
	 */
	private void setNoDatasLayoutVisible() {
		if (mResults.size() <= 0) {
			mNoDatasLayout.setVisibility(View.VISIBLE);
		} else
			mNoDatasLayout.setVisibility(View.GONE);
	}

	/**
	 * 每页显示数量
	 */
	private int getMaxLimit() {

		return 10;
	}

	@Override
	public void onPressBack() {
		getFragmentManager().popBackStack();
	}

	/**
	 * Sends a search when the box has text; when the box is empty, it clears the search and closes
	 * the search header.
	 */
	@Override
	public void onRightAction() {
		mIndex = 0;
		isReset = true;
		// A non-empty box searches by its text. An empty one clears the search and restores the
		// title header. Both replace the list from its first row through isReset.
		if (mHeaderLayout.getSearchEditText().length() > 0) {
			mSearchText = mHeaderLayout.getSearchEditText();
			searchBySelected();
		} else {
			mSearchText = "";
			searchBySelected();
			// 关闭搜索
			mHeaderLayout.showHeaderTitle();
			mHeaderLayout.setHeaderTitle(R.string.shop_commodity_shelves);
			mHeaderLayout.showRightImage();
			mHeaderLayout.hideSearchLayout();
			mHeaderLayout.hideRightAction();
		}
	}

	/**
	 * Swaps the title and query icon for the search box, and turns the right action into a cancel
	 * button.
	 */
	@Override
	public void onSearchImage() {
		mHeaderLayout.hideHeaderTitle();
		mHeaderLayout.hideRightImage();
		mHeaderLayout.setRightAction(R.string.cancel);
		mHeaderLayout.setHint(rString(R.string.my_product_search_proudct));
		mHeaderLayout.showRightAction();
		mHeaderLayout.showSearchLayout();
	}

	@Override
	public void onSearchTextDelete() {
		mHeaderLayout.clearSearchText();
		mSearchText = "";
	}

	@Override
	public void onTextChanged() {
		Toast.makeText(mActivity, rString(R.string.enter_no_more),
				Toast.LENGTH_LONG).show();
	}

	// 刷新类型 1: 下拉刷新, 2: 上拉加载
	PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Both directions take the merge path. A pull-down restarts at offset 0 with pruning.
			// A pull-up asks for rows after the ones shown: with 20 rows, mIndex becomes 20 and
			// existing rows are kept.
			isReset = false;
			if (mListView.getRefreshType() == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {
				mIndex = 0;
				downSlip = true;
				mLimit = getMaxLimit();
				searchBySelected();
			}
			if (mListView.getRefreshType() == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
				downSlip = false;
				mIndex = mAdapter.getCount();
				mLimit = getMaxLimit();
				searchBySelected();
			}
		}
	};

	/**
	 * 控制列表合适的位置
	 */
	private void setListViewPos(int pos) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			mListView.getRefreshableView().smoothScrollToPosition(pos);
		} else {
			mListView.getRefreshableView().setSelection(pos);
		}
	}

	/**
	 * Returns the position of the first row whose id matches, or -1 when none match or the list is
	 * empty.
	 */
	private int getListViewIndexById(int id) {
		int index = -1;
		if (mResults != null && mResults.size() > 0) {
			for (int i = 0; i < mResults.size(); i++) {
				if (mResults.get(i).getId() == id) {
					index = i;
					return index;
				}
			}
		}
		return index;
	}

	/**
	 * A true flag re-runs the search with whatever mIndex and isReset currently hold.
	 */
	public void onEventUI(Event.updateProductListEvent item) {
		if (item.isFlag()) {
			searchBySelected();
		}

	}

}
