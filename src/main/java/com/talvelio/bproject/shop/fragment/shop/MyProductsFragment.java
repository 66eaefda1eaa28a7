/*
 * Shows a shop's goods as a pull-to-refresh list filtered by category, end category, brand and
 * status, and sends batch shelve, withdraw or remove requests for the checked goods. Filter tabs
 * open popups, and their choices come back through onSelected. onSelected records the id in
 * mMapIDs, adds a removable chip to mMapViews and reruns searchBySelected. searchBySelected builds
 * a GoodsParam from those ids, the search text and the paging offset mIndex, and getGoodsForApp
 * then either replaces mResults or merges into it, depending on isReset. Each successful batch
 * request triggers a fresh search, and the batch button's text, set from the chosen status,
 * decides which request is sent.
 */
package com.talvelio.bproject.shop.fragment.shop;

import android.graphics.Color;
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
import com.talvelio.bproject.shop.adapter.ProductCommodityAdapter;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsRemoveParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsWithDrawParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.ShelveBatchParam;
import com.talvelio.bproject.shop.bean.apiParamBean.product.EndCategotyInfoParam;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.GoodsResult;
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

public class MyProductsFragment extends BaseFragment implements View.OnClickListener, onSelectedListener {

    /**
     * Tags that key both mMapIDs and mMapViews and are passed to the popups, so onSelected knows
     * which filter changed. The KINDS2 id is the end category that getBrandList queries and the
     * brand cache is keyed by.
     */
    private static final String KINDS = "Kinds";
    private static final String KINDS2 = "Kinds2";
    private static final String BRAND = "Brand";
    private static final String LEVEL = "level";

    private Button mBtnAllSelect;
    private Button mBtnBatchShelves;
    private TextImageView mKinds;
    private TextImageView mBrand;
    private TextImageView mStatus;
    private FrameLayout mNoDatasLayout;
    private PullToRefreshListView mListView;
    private LinearLayout mSelectedLayout;
    private AutoWrapLayout mSelectedAddLayout;

    private View mView;
    /**
     * Index into mImageViews of the tab whose underline is shown; changeState hides this one
     * before showing the next.
     */
    private int mState;
    /**
     * Label prefix for the next chip. Each tab click sets it before its popup opens, so
     * addSelectedCondition labels the chip with the tab that produced it.
     */
    private String mCurrentValues;
    private List<TextImageView> mImageViews;
    private List<CategoryTreeResult> mCategoryTreeBeans;
    private EndCategotyInfoResult mEndCategotyInfoResults;
    private List<EndCategotyInfoResult.Brand> mBrands;
    /**
     * Chip views by tag, in insertion order; a non-empty map makes the chip row visible.
     */
    private Map<String, View> mMapViews;
    /**
     * Selected ids by tag, read by searchBySelected; a missing tag means that filter falls back to
     * its default.
     */
    private Map<String, String> mMapIDs;
    private boolean isAllSelected;
    /**
     * Offset of the first row to request: 0 for a fresh list, or the adapter's row count when
     * loading more.
     */
    private int mIndex = 0;
    /**
     * When true, a merge also drops kept rows that are absent from the new page (see
     * deleteNoExist).
     */
    private boolean downSlip = true;
    private String mShopID;
    private String mSearchText = "";
    private ProductCommodityAdapter mAdapter;
    private List<GoodsResult> mResults;
    /**
     * When true, the next response replaces mResults instead of merging into it; getGoodsForApp
     * clears it after applying a response.
     */
    private boolean isReset = false;
    private IUserApi mIUserApi;
    private AppPreferences pref;
    /**
     * Preference key under which onClick reads the cached category tree JSON.
     */
    private String categoryTreeKey = "Category";
    private boolean isClick = false;

    /**
     * Creates the lists up front so initView can hand mResults to the adapter before any response
     * arrives.
     */
    public MyProductsFragment() {
        super();
        mCategoryTreeBeans = new ArrayList<CategoryTreeResult>();
        mEndCategotyInfoResults = new EndCategotyInfoResult();
        mBrands = new ArrayList<EndCategotyInfoResult.Brand>();
        mResults = new ArrayList<GoodsResult>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first: it finds the views, reads ShopId from the arguments and seeds
        // the default status filter that the first search uses.
        mView = inflater.inflate(R.layout.fm_my_product_fragment, container, false);
        initView();
        initListener();
        injectOnHeaderLayoutListener();
        searchBySelected();
        return mView;
    }

    /**
     * The chip row is visible only while at least one chip exists.
     */
    private void showOrHideLayout() {
        if (mMapViews != null && mMapViews.size() > 0) {
            mSelectedLayout.setVisibility(View.VISIBLE);
        } else {
            mSelectedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every filter id starts at 0 and status at 100000601, the id that showLevelPopupWindow labels
     * 已上架. Ids found in mMapIDs then override these defaults.
     */
    private void searchBySelected() {
        GoodsParam param = new GoodsParam();
        GoodsParam.Goods goods = param.new Goods();
        goods.setShopId(Integer.parseInt(mShopID));
        // Page size; each request asks for at most this many rows starting at mIndex.
        goods.setSize(getMaxLimit());
        goods.setBrandId(0);
        goods.setCategoryId(0);
        goods.setEndCategoryId(0);
        goods.setPromotionType(0);
        goods.setIndex(mIndex);
        goods.setName(mSearchText);
        goods.setStatus(100000601);
        // Example: with only KINDS="12" and LEVEL="100000603" stored, the request carries
        // categoryId 12 and status 100000603, with 0 for end category and brand. Integer.valueOf
        // throws if a stored id is not numeric.
        if (mMapIDs != null && mMapIDs.size() > 0) {
            goods.setCategoryId(mMapIDs.get(KINDS) == null ? 0 : Integer.valueOf(mMapIDs.get(KINDS)));
            goods.setEndCategoryId(mMapIDs.get(KINDS2) == null ? 0 : Integer.valueOf(mMapIDs.get(KINDS2)));
            goods.setBrandId(mMapIDs.get(BRAND) == null ? 0 : Integer.valueOf(mMapIDs.get(BRAND)));
            goods.setStatus(mMapIDs.get(LEVEL) == null ? 100000601 : Integer.valueOf(mMapIDs.get(LEVEL)));
        }
        param.setSearchModel(goods);
        getGoodsForApp(param);
        // The chip row is updated as soon as the request is sent, not when the response arrives.
        showOrHideLayout();
    }

    /**
     * Only acts when downSlip is true: it removes from mResults every row whose id is missing from
     * the new results. Example: kept ids [1,2,3] and new ids [2,4] leave [2]. With downSlip false
     * it changes nothing.
     */
    private void deleteNoExist(List<GoodsResult> results) {
        if (downSlip) {
            List<GoodsResult> lists = new ArrayList<GoodsResult>();
            for (GoodsResult oldone : mResults) {
                boolean flag = true;
                for (GoodsResult newone : results) {
                    if (oldone.getId() == newone.getId())
                        flag = false;
                }
                if (flag) {
                    lists.add(oldone);
                }
            }
            mResults.removeAll(lists);
            return;
        }

    }

    /**
     * Merges a response into mResults: rows with a known id are replaced in place, new ids are
     * appended, and a null or empty response changes nothing. Positions are recorded before the
     * appends, and appends only add at the end, so the recorded positions stay valid for the
     * replace loop.
     */
    private void deleteRepet(List<GoodsResult> results) {
        if (results != null && results.size() > 0) {
            if (mResults.size() > 0) {
                deleteNoExist(results);
                Map<Integer, GoodsResult> map = new HashMap<Integer, GoodsResult>();
                for (GoodsResult newOne : results) {
                    boolean flag = true;
                    for (GoodsResult oldOne : mResults) {
                        if (oldOne.getId() == newOne.getId()) {
                            flag = false;
                            map.put(mResults.indexOf(oldOne), newOne);
                        }
                    }
                    if (flag)
                        mResults.add(newOne);
                }
                // Remove followed by add at the same index keeps each updated row in its old
                // position. Example: [1,2,3] merged with [2',4] and downSlip false becomes
                // [1,2,3,4], then [1,2',3,4].
                Iterator<Map.Entry<Integer, GoodsResult>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, GoodsResult> entry = it.next();
                    int key = entry.getKey();
                    mResults.remove(key);
                    mResults.add(key, entry.getValue());
                }
            } else {
                // With an empty list the page is taken as is, as happens right after onStart
                // clears it.
                mResults.addAll(results);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the fragment stops receiving update events
        // once destroyed.
        EventBus.getInstatnce().unregister(this);
    }

    // init
    private void initView() {
        mIUserApi = ApiFactory.getUserInstance(getActivity());
        EventBus.getInstatnce().register(this);
        pref = new AppPreferences(mActivity);
        // ShopId must be present and numeric: searchBySelected parses it as an int, and the batch
        // remove uses it too.
        mShopID = getArguments().getString("ShopId");
        mMapIDs = new LinkedHashMap<String, String>();
        mMapViews = new LinkedHashMap<String, View>();
        isAllSelected = false;
        mHeaderLayout = (HeaderLayout) mView.findViewById(R.id.head_layout);
        mHeaderLayout.showPressBack();
        mHeaderLayout.setHeaderTitle(R.string.shop_grounded_goods);
        mHeaderLayout.setRightImage(R.drawable.query);
        mHeaderLayout.showRightImage();
        mHeaderLayout.setHint(rString(R.string.my_product_search_proudct));
        mHeaderLayout.setOnHeaderLayoutListener(this);
        mBtnAllSelect = (Button) mView.findViewById(R.id.product_all_select);
        mBtnBatchShelves = (Button) mView.findViewById(R.id.product_batch_shelves);
        mSelectedAddLayout = (AutoWrapLayout) mView.findViewById(R.id.product_selected);
        mSelectedLayout = (LinearLayout) mView.findViewById(R.id.product_selected_layout);
        mKinds = (TextImageView) mView.findViewById(R.id.product_kinds);
        mBrand = (TextImageView) mView.findViewById(R.id.product_brand);
        mStatus = (TextImageView) mView.findViewById(R.id.product_level);
        mKinds.setText(R.string.shop_commodity_kinds);
        mBrand.setText(R.string.shop_commodity_brand);
        mStatus.setText(R.string.shop_commodity_state);
        mImageViews = new ArrayList<TextImageView>();
        mImageViews.add(mKinds);
        mImageViews.add(mBrand);
        mImageViews.add(mStatus);
        // The chip label must be set before addSelectedCondition. This seeds the status chip and
        // LEVEL id, so the first search filters on status 100000601.
        mCurrentValues = "状态:";
        addSelectedCondition("100000601", "已上架", LEVEL);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.product_listView);
        mNoDatasLayout = (FrameLayout) mView.findViewById(R.id.product_no_message_frameLayout);
        // The adapter is created only once and shares mResults; update is called wherever mResults
        // is replaced.
        if (mAdapter == null)
            mAdapter = new ProductCommodityAdapter(mActivity, mResults, this, 1);
        mAdapter.setShopID(mShopID);
        mListView.setOnRefreshListener(mOnRefreshListener);
        mListView.getRefreshableView().setAdapter(mAdapter);
    }

    // init_listener
    private void initListener() {
        mKinds.setOnClickListener(this);
        mBrand.setOnClickListener(this);
        mStatus.setOnClickListener(this);
        mBtnAllSelect.setOnClickListener(this);
        mBtnBatchShelves.setOnClickListener(this);
    }

    // ui
    private void changeState(int state) {
        // Any index outside the three tabs, such as -1 from onHideLine or 4 from the sort button,
        // hides every underline and leaves mState unchanged. Otherwise only the previous tab's
        // line is hidden before the new one is shown.
        if (state < 0 || state >= mImageViews.size()) {
            for (TextImageView view : mImageViews)
                view.hideLine();
            return;
        }
        mImageViews.get(mState).hideLine();
        mImageViews.get(state).showLine();
        mState = state;
    }

    @Override
    public void onStart() {
        // Each start clears the list and rebuilds it from row 0. With isReset and downSlip false
        // and mResults empty, the response reaches deleteRepet's addAll branch. onCreateView has
        // already started one search, so the first start sends a second.
        super.onStart();
        mIndex = 0;
        mResults.clear();
        downSlip = false;
        mAdapter.update(mResults);
        isReset = false;
        searchBySelected();
    }

    /**
     * Pull-down restarts at row 0 and replaces the list. Pull-up requests the next page starting
     * at the adapter's row count and merges it; for example, 20 rows shown gives index 20 with a
     * page size of 10.
     */
    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (mListView.getRefreshType() == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {
                mIndex = 0;
                isReset = true;
                downSlip = true;
                searchBySelected();
            }
            if (mListView.getRefreshType() == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
                downSlip = false;
                isReset = false;
                if (mAdapter != null)
                    mIndex = mAdapter.getCount();
                searchBySelected();
            }
        }
    };

    // getCategoryTree
    public void getCategoryTree(final String tag) {
        // Fetches the category tree when no cached copy exists, stores it in mCategoryTreeBeans
        // and opens the category popup. On failure only a toast is shown.
        mIUserApi.getCategoryTree(null, CategoryTreeResult.class, new BaseCallBack() {
            @Override
            public void onComplete(Object obj) {
                mCategoryTreeBeans = (List<CategoryTreeResult>) obj;
                List<ShopTypeResult> shopResult = new ArrayList<ShopTypeResult>();
                for (int i = 0; i < mCategoryTreeBeans.size(); i++) {
                    ShopTypeResult result = new ShopTypeResult();
                    result.setShopTypeId(Integer.parseInt(mCategoryTreeBeans.get(i).getCategoryId()));
                    result.setText(mCategoryTreeBeans.get(i).getCategoryName());
                    shopResult.add(result);
                }
                showPopupWindow(tag);
            }

            @Override
            public void onError(HttpException error, String msg) {
                alertToast(msg);
            }

        });

    }

    /**
     * Requests the brands of the end category stored under KINDS2. Failure clears isClick so the
     * brand tab can be tapped again; on success, showBrandPopupWindow clears it.
     */
    public void getBrandList(final String tag) {
        EndCategotyInfoParam param = new EndCategotyInfoParam();
        param.setEndCategoryId(mMapIDs.get(KINDS2));
        mIUserApi.getEndCategotyInfo(param, EndCategotyInfoResult.class, new BaseCallBack() {
            @Override
            public void onComplete(Object obj) {
                mEndCategotyInfoResults = (EndCategotyInfoResult) obj;
                mBrands = mEndCategotyInfoResults.getBrandList();
                showBrandPopupWindow(tag);
            }

            @Override
            public void onError(HttpException error, String msg) {
                alertToast(msg);
                isClick = false;
            }
        });
    }

    private void showPopupWindow(String tag) {
        // The chosen category comes back through onSelected. Dismissing the popup restores the
        // black text and arrow that onClick turned red.
        CategoryTreePopupWindow ctpw = new CategoryTreePopupWindow(getActivity(), mCategoryTreeBeans);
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

    private void showBrandPopupWindow(String tag) {
        // Clears isClick first, ending the guard set in onClick. Like the other popups, this one
        // is anchored below mKinds.
        isClick = false;
        BrandPopupWindow ctpw = new BrandPopupWindow(getActivity(), mBrands, tag);
        ctpw.setOnSelectedListener(this);
        ctpw.showAsDropDown(mKinds);
        ctpw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mBrand.setTextColor(Color.BLACK);
                mBrand.setImage(R.drawable.arrow_x);
            }
        });
    }

    /**
     * The status options are built locally as Brand items so ComPopupWindow can list them. The new
     * EndCategotyInfoResult supplies the outer instance the inner Brand class needs, and it
     * replaces the field's previous value. The three ids are the ones onSelected maps to batch
     * button texts.
     */
    private void showLevelPopupWindow(String tag) {
        List<EndCategotyInfoResult.Brand> list = new ArrayList<EndCategotyInfoResult.Brand>();
        mEndCategotyInfoResults = new EndCategotyInfoResult();
        EndCategotyInfoResult.Brand brand = mEndCategotyInfoResults.new Brand();
        brand.setBrandId("100000601");
        brand.setBrandName("已上架");
        list.add(brand);
        EndCategotyInfoResult.Brand brand1 = mEndCategotyInfoResults.new Brand();
        brand1.setBrandId("100000602");
        brand1.setBrandName("已下架");
        list.add(brand1);
        EndCategotyInfoResult.Brand brand2 = mEndCategotyInfoResults.new Brand();
        brand2.setBrandId("100000603");
        brand2.setBrandName("待上架");
        list.add(brand2);
        ComPopupWindow ctpw = new ComPopupWindow(getActivity(), list, tag);
        ctpw.setOnSelectedListener(this);
        ctpw.showAsDropDown(mKinds);
        ctpw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mStatus.setTextColor(Color.BLACK);
                mStatus.setImage(R.drawable.arrow_x);
            }
        });
    }

    // getGoodsForApp

    public void getGoodsForApp(GoodsParam param) {
        // isReset is read when the response arrives, not when the request is sent, so a filter
        // change in between decides how this page is applied.
        showLoading();
        mIUserApi.getGoodsForApp(param, GoodsResult.class, new BaseCallBack() {

            @Override
            public void onComplete(Object obj) {
                closeLoading();
                List<GoodsResult> results = (List<GoodsResult>) obj;
                if (isReset) {
                    // Replacing the reference means the adapter must be given the new list, which
                    // the update call below does.
                    mResults = results;
                } else {
                    deleteRepet(results);
                }
                setNoDatasLayoutVisible();
                mAdapter.update(mResults);
                isReset = false;
            }

            @Override
            public void onFinal() {
                closeLoading();
                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
                isAllSelected = false;
                mBtnAllSelect.setText(R.string.shop_commodity_all_select);
                if (mAdapter != null)
                    mAdapter.UpdateCheck(isAllSelected);
            }

            @Override
            public void onError(HttpException error, String msg) {
                closeLoading();
                // On error the current list stays as it was; only the loading and refresh
                // indicators are ended.
                mListView.onRefreshComplete();

            }
        });
    }

    /**
     * On success the current filters are searched again; the caller has already set mIndex to 0
     * and isReset to true, so the list is replaced. On failure no toast is shown, unlike the other
     * batch requests.
     */
    private void Withdraw(GoodsWithDrawParam param) {
        showLoading();
        mIUserApi.withDraw(param, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                searchBySelected();
                closeLoading();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_kinds:
                mKinds.setTextColor(Color.RED);
                mKinds.setImage(R.drawable.arrow_x_hot);
                changeState(0);
                mCurrentValues = "种类:";
                isReset = true;
                // The cached tree is used unless it is the literal "{}" string; in that case it is
                // fetched from the server.
                String obj = pref.getCategory(categoryTreeKey);
                if (!obj.equals("{}")) {
                    mCategoryTreeBeans = GsonUtil
                            .fromGson(obj, new TypeToken<List<CategoryTreeResult>>() {
                            }.getType());
                    List<ShopTypeResult> shopResult = new ArrayList<ShopTypeResult>();
                    for (int i = 0; i < mCategoryTreeBeans.size(); i++) {
                        ShopTypeResult result = new ShopTypeResult();
                        result.setShopTypeId(Integer.parseInt(mCategoryTreeBeans.get(i).getCategoryId()));
                        result.setText(mCategoryTreeBeans.get(i).getCategoryName());
                        shopResult.add(result);
                    }
                    showPopupWindow(KINDS);
                } else {
                    getCategoryTree(KINDS);
                }
                break;
            case R.id.product_brand:
                // isClick blocks reopening the brand popup while one is being prepared.
                // showBrandPopupWindow, or a failed brand request, clears it.
                if (!isClick) {
                    mBrand.setTextColor(Color.RED);
                    mBrand.setImage(R.drawable.arrow_x_hot);
                    changeState(1);
                    mCurrentValues = "品牌:";
                    isReset = true;
                    isClick = true;
                    // Brand lists are cached per end category, with the KINDS2 id as the
                    // preference key.
                    String objs = pref.getCategory(mMapIDs.get(KINDS2));
                    if (!objs.equals("{}")) {
                        mEndCategotyInfoResults = GsonUtil.fromGson(objs, EndCategotyInfoResult.class);
                        mBrands = mEndCategotyInfoResults.getBrandList();
                        showBrandPopupWindow(BRAND);
                    } else {
                        getBrandList(BRAND);
                    }
                }
                break;
            case R.id.product_level:
                mStatus.setTextColor(Color.RED);
                mStatus.setImage(R.drawable.arrow_x_hot);
                changeState(2);
                mCurrentValues = "状态:";
                isReset = true;
                showLevelPopupWindow(LEVEL);
                break;
            case R.id.product_sort:
                // Index 4 is outside the three tabs, so this only hides all underlines.
                changeState(4);
                break;
            case R.id.product_all_select:
                // Toggles select-all; the button text shows what the next tap will do.
                if (mAdapter != null) {
                    if (!isAllSelected) {
                        isAllSelected = true;
                        mBtnAllSelect.setText(R.string.shop_commodity_all_select_cancel);
                    } else {
                        isAllSelected = false;
                        mBtnAllSelect.setText(R.string.shop_commodity_all_select);
                    }
                    mAdapter.UpdateCheck(isAllSelected);
                }
                break;
            case R.id.product_batch_shelves:
                // The button text, set by onSelected from the chosen status, picks the request:
                // batch shelve, batch withdraw, or otherwise remove. Each path asks the adapter
                // for the checked ids and shows a toast instead of sending when none are checked.
                if (mBtnBatchShelves.getText().toString().equals(rString(R.string.my_product_batch_shelves))) {
                    ShelveBatchParam param = new ShelveBatchParam();
                    if (mAdapter != null) {
                        param = mAdapter.getBatchShelve(param);
                    }
                    isReset = false;
                    // Row 0 with isReset true makes the search that follows a successful request
                    // replace the list.
                    mIndex = 0;
                    isReset = true;
                    if (param.getIds() == null || param.getIds().length == 0) {
                        alertToast("请选择商品");
                    } else {
                        ShelveForApp(param);
                    }
                } else if (mBtnBatchShelves.getText().toString().equals(rString(R.string.my_product_batch_sold_out))) {
                    GoodsWithDrawParam param = new GoodsWithDrawParam();
                    if (mAdapter != null) {
                        param = mAdapter.getWithDrawParam(param);
                    }
                    isReset = false;
                    mIndex = 0;
                    isReset = true;
                    if (param.getIds() == null || param.getIds().length == 0) {
                        alertToast("请选择商品");
                    } else {
                        Withdraw(param);
                    }
                }

                else {
                    GoodsRemoveParam param = new GoodsRemoveParam();
                    param.setShopId(Integer.valueOf(mShopID));
                    if (mAdapter != null) {
                        param = mAdapter.getRemoveParam(param);
                    }
                    isReset = false;
                    mIndex = 0;
                    isReset = true;
                    if (param.getIds() == null || param.getIds().length == 0) {
                        alertToast("请选择商品");
                    } else {
                        RemoveGoodsForApp(param);
                    }
                }

                break;

            default:
                break;
        }

    }

    // ---------------接口回调-----------------//

    public void onSelected(String id, String text, String tag) {
        // Called by the popups with the chosen id, its text and the popup's tag. A status id
        // switches the batch button: 100000601 to sold-out, 100000602 to delete and 100000603 to
        // shelve, while other ids leave it unchanged. The list then restarts from row 0 and is
        // replaced.
        addSelectedCondition(id, text, tag);
        if (id.equals("100000601")) {
            mBtnBatchShelves.setText(rString(R.string.my_product_batch_sold_out));
        } else if (id.equals("100000602")) {
            mBtnBatchShelves.setText(rString(R.string.my_product_batch_delete));
        } else if (id.equals("100000603")) {
            mBtnBatchShelves.setText(rString(R.string.my_product_batch_shelves));
        }
        mIndex = 0;
        isReset = true;
        searchBySelected();
    }

    public void onClear() {
        // Drops the category, end category and brand filters and their chips, but keeps the status
        // filter. It starts no search itself.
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

    public void onRemove(String tag) {
        // Removing the top category also drops the end category and its chip. For LEVEL with a
        // chip present, the id is removed but the chip stays and no search runs; the next search
        // then falls back to status 100000601 in searchBySelected.
        mIndex = 0;
        isReset = true;
        mMapIDs.remove(tag);
        if (KINDS.equals(tag)) {
            if (mMapViews.containsKey(KINDS2)) {
                mSelectedAddLayout.removeView(mMapViews.get(KINDS2));
                mMapIDs.remove(KINDS2);
                mMapViews.remove(KINDS2);
            }
        }
        if (LEVEL.equals(tag) && mMapViews.containsKey(LEVEL))
            return;
        mSelectedAddLayout.removeView(mMapViews.get(tag));
        mMapViews.remove(tag);
        searchBySelected();
    }

    public void onHideLine() {
        // -1 is out of range, so changeState hides every underline.
        changeState(-1);
    }

    // ---------------接口回调-----------------//

    private void addSelectedCondition(String id, String text, String tag) {
        // Stores the id and replaces any chip for the same tag, so each tag has at most one chip.
        // The chip's label comes from mCurrentValues as set by the last tab tapped. Status chips
        // hide their image, and all others show it.
        mMapIDs.put(tag, id);
        if (mMapViews.containsKey(tag)) {
            mSelectedAddLayout.removeView(mMapViews.get(tag));
        }
        SelectedLayout layout = new SelectedLayout(mActivity);
        layout.setText(text);
        layout.setLabel(mCurrentValues);
        layout.setListener(this);
        layout.setTag(tag);
        if (LEVEL.equals(tag)) {
            layout.setImageVisible(false);
        } else {
            layout.setImageVisible(true);
        }
        mSelectedAddLayout.addView(layout);
        mMapViews.put(tag, layout);
    }

    public void removeSelectedCondition(String tag) {
        // Unlike onRemove, this neither resets paging nor searches again.
        mMapIDs.remove(tag);
        mSelectedAddLayout.removeView(mMapViews.get(tag));
        mMapViews.remove(tag);
    }

    public void ShelveForApp(ShelveBatchParam param) {
        // On success the current search is rerun, which replaces the list because onClick set
        // isReset. On failure the server message is shown.
        showLoading();
        mIUserApi.ShelveBatch(param, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                searchBySelected();
                closeLoading();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                alertToast(msg);
                closeLoading();
            }
        });
    }

    public void RemoveGoodsForApp(GoodsRemoveParam param) {
        // Same flow as ShelveForApp: success reruns the search, and failure shows the server
        // message.
        showLoading();
        mIUserApi.removeGoodsForApp(param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                searchBySelected();
                closeLoading();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                alertToast(msg);
                closeLoading();
            }
        });
    }

    private void setNoDatasLayoutVisible() {
        // The empty-state view follows mResults after each applied response.
        if (mResults.size() > 0) {
            mNoDatasLayout.setVisibility(View.GONE);
        } else {
            mNoDatasLayout.setVisibility(View.VISIBLE);
        }
    }

    private int getMaxLimit() {
        // Page size for every goods request; pull-up paging steps mIndex by the rows already
        // loaded, not by this value.
        return 10;
    }

    @Override
    public void onPressBack() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onRightAction() {
        // An empty search box cancels searching and restores the normal header. Either way, the
        // results from the first row replace the current list.
        mIndex = 0;
        isReset = true;
        if (mHeaderLayout.getSearchEditText().length() > 0) {
            mSearchText = mHeaderLayout.getSearchEditText();
            searchBySelected();
        } else {
            mSearchText = "";
            searchBySelected();
            mHeaderLayout.showHeaderTitle();
            mHeaderLayout.setHeaderTitle(R.string.shop_grounded_goods);
            mHeaderLayout.showRightImage();
            mHeaderLayout.hideSearchLayout();
            mHeaderLayout.hideRightAction();
        }
    }

    @Override
    public void onSearchImage() {
        // Switches the header into search mode; the empty-search branch of onRightAction switches
        // it back.
        mHeaderLayout.hideHeaderTitle();
        mHeaderLayout.hideRightImage();
        mHeaderLayout.setRightAction(R.string.cancel);
        mHeaderLayout.showRightAction();
        mHeaderLayout.showSearchLayout();
    }

    @Override
    public void onSearchTextDelete() {
        // Clears the text without searching; the empty search text takes effect on the next search
        // of any kind.
        mHeaderLayout.clearSearchText();
        mSearchText = "";
    }

    @Override
    public void onTextChanged() {
        // Shows a long toast on every call.
        Toast.makeText(mActivity, rString(R.string.enter_no_more), Toast.LENGTH_LONG).show();
    }

    // 通知我的商品刷新
    public void onEventUI(Event.updateProductEvent item) {
        // Reruns the current search only when the event's flag is set; whether the page replaces
        // or merges depends on isReset and downSlip at that moment.
        if (item.isFlag())
            searchBySelected();
    }
}
