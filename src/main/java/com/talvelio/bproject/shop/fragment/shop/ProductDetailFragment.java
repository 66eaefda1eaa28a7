/*
 * Shows one shop product's details and lets the user shelve it, withdraw it, change its sale price
 * or open barcode correction. The arguments choose where data comes from. A public-library list
 * result is shown directly, and a library detail request follows when an Id is given. Without one,
 * a shop goods id triggers a shop detail request, or a library Id alone triggers the library
 * request. Each path fills the labels and the image pager with its dot indicators, and builds the
 * SingleShelveParam used later for shelving. After a shelve or withdraw succeeds, the code either
 * posts a list-refresh event and pops back, or pops back and reopens the scanner, whose barcode is
 * looked up and routed to a list, detail or no-result fragment.
 */
package com.talvelio.bproject.shop.fragment.shop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.activity.common.ViewPagerActivity;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsBarcodeParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsDetailParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsWithDrawParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.SingleShelveParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.UpdateGoodsPriceParam;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.GoodsDetailResult;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.GoodsInfoResult;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.PublicGoodsListResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.customview.viewpager.WrapContentHeightViewPager;
import com.talvelio.bproject.shop.event.Event;
import com.talvelio.bproject.shop.event.EventBus;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.interfacee.ScanBarcodeCallBack;
import com.talvelio.bproject.shop.interfacee.onDealDialogListener;
import com.talvelio.bproject.shop.util.DialogUtil;
import com.talvelio.bproject.shop.util.StringUtil;
import com.talvelio.bproject.shop.util.scanbar.CaptureActivity;
import com.talvelio.bproject.shop.view.ProductSkuItemLayout;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交货品信息界面
 */
public class ProductDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated layout; every view lookup in init and showImage goes through it.
     */
    private View rootView;
    private BaseActivity mActivity;

    private WrapContentHeightViewPager mGoodsPic;   // 产品图片
    private LinearLayout mIndicater;                // 分页
    private BitmapUtils utils;
    private TextView mGoodName;                     // 产品名称
    private TextView mClassification;               // 产品种类
    private TextView mSalePrice;                    // 销售价
    private TextView mState;                        // 状态
    private TextView mBarcode;                      // 产品条码
    private Button btnPutaway;                      // 上下架按钮
    private Button btnCorrect;                      // 纠错
    private IUserApi mIUserApi;                     // API
    /**
     * Set only from the "Barcode" argument and null when the screen was opened by goods id; many
     * branches test it to choose which id and which labels to use.
     */
    private PublicGoodsListResult result;           // 数据Bean
    /**
     * Holds the last library detail response, stored before setGoodInfo renders it.
     */
    private GoodsInfoResult mGoodsInfoResult;       // 依图数据Bean
    /**
     * Created on first use and reused when a rescanned barcode matches exactly one goods entry.
     */
    private ProductDetailFragment mDetailFragment;  // 公共库产品详情
    /**
     * Price-edit dialog, assigned in showDialog before it is shown; both dialog buttons dismiss it
     * through this field.
     */
    Dialog dialog;
    private LinearLayout mSkuLay;
    private TextView mBrand;
    /**
     * Starts as the loaded price, then is overwritten by parsing the price label when the shelve
     * button is pressed.
     */
    private double price;               //上架价格
    /**
     * Last value entered in the price dialog; the update callback uses it to relabel the price
     * after success.
     */
    private double prices;              //销售价格
    /**
     * Must hold an integer string wherever it is passed to Integer.parseInt (init, setGoodInfo,
     * setData).
     */
    private String ShopId;              //门店id
    private String scanResult;          //条形码扫描结果
    /**
     * Null until setData, setGoodInfo or setDatas builds it; the shelve branch of onClick sets the
     * price on it and sends it.
     */
    private SingleShelveParam param;      //公共库上架协议
    /**
     * Library goods id; 0 means none. A non-zero value starts the library request and stops
     * setData from showing the list picture.
     */
    private int id;                      //依图的商品id
    /**
     * Shop goods id; non-zero selects the shop detail path and is the preferred id for withdrawal
     * and price updates.
     */
    private int GoodsId;                //拉取门店商品信息的商品id
    private boolean IsOnSale;            //是否处于上架状态
    /**
     * Type tag passed to the full-screen image viewer.
     */
    private static final String TYPE = "TYPE_PRODUCT";
    private ShopManagementFragment2 fragment2;
    private FragmentManager fragmentManager;
    private ScanProductListFragment mListFragment;
    private ProductBarcodeCorrectFragment barcodeCorrectFragment;
    private ScanNoResultFragment mScanNoResultFragment;
    /**
     * Value stored under the fragmentType key. When it is non-empty, the correction button is
     * hidden, and a successful shelve or withdraw refreshes the list and pops back instead of
     * reopening the scanner.
     */
    private String type;
    private String fragmentType = "CommodityFragment";

    /**
     * The order matters: the layout must be inflated before init looks up views, and init must run
     * before initListener attaches to the buttons it finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fm_product_detail, container, false);
        mActivity = (BaseActivity) getActivity();
        fragmentManager = getFragmentManager();
        init();
        initListener();
        injectOnHeaderLayoutListener();
        return rootView;
    }

    private void init() {
        mIUserApi = ApiFactory.getUserInstance(mActivity);
        // Paired with the unregister in onDestroy, so the fragment stops receiving events once
        // destroyed.
        EventBus.getInstatnce().register(this);
        mHeaderLayout = (HeaderLayout) rootView.findViewById(R.id.head_layout);
        header(R.string.product_detail_title);
        mActivity.hideBottomBar();
        mGoodsPic = (WrapContentHeightViewPager) rootView.findViewById(R.id.goods_detail_viewpager);
        mIndicater = (LinearLayout)rootView.findViewById(R.id.indicater_layout);
        utils = new BitmapUtils(mActivity);

        mGoodName = (TextView) rootView.findViewById(R.id.goods_description);
        mClassification = (TextView) rootView.findViewById(R.id.classification_description);
        mSalePrice = (TextView) rootView.findViewById(R.id.sale_price);
        mState = (TextView) rootView.findViewById(R.id.product_state);
        // Colors the status red when its text equals the on-sale literal; nothing resets the color
        // for other text.
        mState.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(mState.getText().toString().equals("已上架")){
                    mState.setTextColor(Color.RED);
                }
            }
        });
        mBarcode = (TextView) rootView.findViewById(R.id.product_level);
        btnPutaway = (Button) rootView.findViewById(R.id.btn_product_putaway);
        btnCorrect = (Button) rootView.findViewById(R.id.btn_product_error_correct);
        mSkuLay = (LinearLayout) rootView.findViewById(R.id.sku_lay);
        mBrand = (TextView) rootView.findViewById(R.id.product_brand);
        Bundle nBundle = getArguments();

        // With no arguments nothing is loaded, and param stays null.
        if (nBundle != null) {
            result = (PublicGoodsListResult) nBundle.getSerializable("Barcode");
            ShopId = nBundle.getString("ShopId","");
            id = nBundle.getInt("Id",0);
            GoodsId = nBundle.getInt("GoodId",0);
            scanResult = nBundle.getString("ScanResult","");
            IsOnSale = nBundle.getBoolean("IsOnSale",false);
            type = nBundle.getString(fragmentType,"");
            // Any non-empty type hides the correction button.
            if(!type.equals("")){
                btnCorrect.setVisibility(View.GONE);
            }
            // Example: a Barcode result with Id 5 renders via setData and then requests library
            // detail 5. No result with GoodId 12 requests shop detail 12. No result, GoodId 0 and
            // Id 5 requests library detail 5. All zeros load nothing.
            if (result != null) {
                setData(result, ShopId,scanResult);
                if (id != 0){
                    showLoading();
                    getGoodLibraryInfo();
                }
            } else{
                if (GoodsId != 0){
                    showLoading();
                    // ShopId is parsed here, so a shop goods id requires a numeric ShopId
                    // argument.
                    getGoodInfo(GoodsId,id,Integer.parseInt(ShopId),IsOnSale);
                } else {
                    if (id != 0){
                        showLoading();
                        getGoodLibraryInfo();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstatnce().unregister(this);
    }

    /**
     * Requests library detail for the id field; success closes loading and hands the response to
     * setGoodInfo, while failure closes loading and shows the message.
     */
    public void getGoodLibraryInfo(){
        GoodsDetailParam param = new GoodsDetailParam();
        param.setId(id);
        mIUserApi.GetDetail(param,GoodsInfoResult.class,new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {
                closeLoading();
                alertToast(msg);
            }

            @Override
            public void onComplete(Object obj) {
                closeLoading();
                mGoodsInfoResult = (GoodsInfoResult) obj;
                setGoodInfo(mGoodsInfoResult);
            }
        });
    }

    /**
     * Name, category and a zero price are written only when there is no list result, so values set
     * earlier by setData are kept. Brand, first barcode, attribute rows and pictures always come
     * from the library response.
     */
    public void setGoodInfo(GoodsInfoResult results){
        if (result == null) {
            mGoodName.setText(results.getGoodsName());
            mClassification.setText(results.getEndCategoryName());
            mSalePrice.setText("¥ 0.0 ");
        }
        if (results!=null) {
            mBrand.setText(results.getBrandName());
        }
        if (results!=null && results.getBarcodes().size()>0) {
            mBarcode.setText(results.getBarcodes().get(0));
        }
        if (results!=null && results.getAttributes()!=null && results.getAttributes().size()>0) {
            // Rows are appended to mSkuLay without clearing it, one "name:" and value pair per
            // attribute.
            for (int i=0; i<results.getAttributes().size(); i++){
                ProductSkuItemLayout layout = new ProductSkuItemLayout(mActivity);
                layout.setSku(results.getAttributes().get(i).getAttributeName() + ":");
                layout.setSkuName(results.getAttributes().get(i).getAttributeValue());
                mSkuLay.addView(layout);
            }
        }
        ArrayList<String> pic = new ArrayList<String>();
        if (results != null && results.getAttachments()!=null && results.getAttachments().size() > 0) {
            for (int i = 0; i < results.getAttachments().size(); i++) {
                pic.add(results.getAttachments().get(i).getURL());
            }
        }
        // An empty list yields an adapter with no pages and no indicator dots.
        showImage(pic);
        //上架协议赋值
        param = new SingleShelveParam();
        param.setId(id);
        param.setShopId(Integer.parseInt(ShopId));
    }

    /**
     * The final parameters are captured by the callback and passed on to setDatas once the shop
     * detail arrives.
     */
    public void getGoodInfo(int goodId,final int id,final int shopId,final boolean isOnSale){
        GoodsDetailParam param = new GoodsDetailParam();
        param.setId(goodId);
        mIUserApi.getBusinessGoodsDetail(param, GoodsDetailResult.class, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {
                closeLoading();
                alertToast(msg);
            }

            @Override
            public void onComplete(Object obj) {
                closeLoading();
                // This local shadows the result field, which therefore stays null on this path.
                GoodsDetailResult result = (GoodsDetailResult) obj;
                setDatas(result,id,shopId,isOnSale);
            }
        });
    }

    /**
     * Fills the labels from the shop detail, shows all its picture paths, and builds the shelving
     * param from the library id and shop id passed in.
     */
    public void setDatas(GoodsDetailResult result,int id,int shopId,boolean isOnSale){
        price = result.getPrice();
        mGoodName.setText(result.getName());
        mClassification.setText(result.getEndCategoryName());
        mSalePrice.setText("¥  " + StringUtil.formatDouble(result.getPrice(), 2));
        mState.setText(result.getStatusText());
        // Tests the IsOnSale field; init passes the same value as isOnSale. When it is true, the
        // button switches to its grey withdraw look, which onClick detects by text.
        if (IsOnSale){
            btnPutaway.setText(rString(R.string.shop_commodity_sold_out));
            btnPutaway.setBackgroundResource(R.drawable.order_bt_gray);
            btnPutaway.setTextColor(Color.GRAY);
        }
        mBrand.setText(result.getBrandName());

        ArrayList<String> pic = new ArrayList<String>();
        for (int i = 0; i < result.getPicUrls().length; i++) {
            pic.add(result.getPicUrls()[i]);
        }

        showImage(pic);
        //上架协议赋值
        param = new SingleShelveParam();
        param.setId(id);
        param.setShopId(shopId);
    }

    //公共库传过来的东西装入
    public void setData(PublicGoodsListResult result, String shopId,String scanResult) {
        price = result.getPrice();
        mGoodName.setText(result.getGoodsName());
        mClassification.setText(result.getEndCategoryName());
        mSalePrice.setText("¥  " + StringUtil.formatDouble(result.getPrice(), 2));
        mState.setText(result.getSaleStatusText());

        // Relabeling the button here is what later routes its click to withdrawal rather than
        // shelving.
        if (result.isIsOnSale()){
            btnPutaway.setText(rString(R.string.shop_commodity_sold_out));
            btnPutaway.setBackgroundResource(R.drawable.order_bt_gray);
            btnPutaway.setTextColor(Color.GRAY);
        }

        mBarcode.setText(scanResult);
        // When id is non-zero, init starts the library request and setGoodInfo shows its pictures,
        // so the single list picture is shown only when no such request follows.
        if (id == 0 ) {
            ArrayList<String> pic = new ArrayList<String>();
            pic.add(result.getPicUrl());
            showImage(pic);
        }
        //上架协议赋值
        param = new SingleShelveParam();
        // Uses the list entry's id; setGoodInfo may replace this param later.
        param.setId(result.getId());
        param.setShopId(Integer.parseInt(ShopId));
    }

    private void initListener() {
        btnPutaway.setOnClickListener(this);
        // The price label itself is clickable and opens the price dialog.
        mSalePrice.setOnClickListener(this);
        btnCorrect.setOnClickListener(this);
    }

    /**
     * 大图展示
     */
    public void showImage(ArrayList<String> tempList) {
        mGoodsPic.setAdapter(new GoodsDetailViewPager(tempList));

        int count = mGoodsPic.getAdapter().getCount();
        if (count>0) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            for (int i = 0 ; i < count ; i++) {
                mIndicater.addView(inflater.inflate(R.layout.ad_bottom_item, null));
            }
            // The pager starts on page 0, so the first dot is highlighted.
            mIndicater.getChildAt(0).findViewById(R.id.ad_item_v)
                    .setBackgroundResource(R.drawable.dot_selected_hot);
            /*翻页时更新底下小点*/
            mGoodsPic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // Example: moving from page 0 to page 2 resets dot 0, highlights dot 2, then
                // records 2 as the old index for the next change.
                public void onPageSelected(int i) {
                    mGoodsPic.setCurIndex(i);
                    mIndicater.getChildAt(mGoodsPic.getOldIndex()).findViewById(R.id.ad_item_v)
                            .setBackgroundResource(R.drawable.dot_selected);
                    mIndicater.getChildAt(mGoodsPic.getCurIndex()).findViewById(R.id.ad_item_v)
                            .setBackgroundResource(R.drawable.dot_selected_hot);
                    mGoodsPic.setOldIndex(mGoodsPic.getCurIndex());
                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * 下架接口
     */
    private void Withdraw(GoodsWithDrawParam param){
        mIUserApi.withDraw(param,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                alertToast(rString(R.string.product_detail_success));
                // A non-empty type means the screen was opened from a list, which is told to
                // reload before this screen is popped.
                if (!type.equals("")){
                    EventBus.getInstatnce().post(new Event.updateProductListEvent(true));
                    fragmentManager.popBackStack();
                } else {
                    fragmentManager.popBackStack();
                    // A successful scan looks the barcode up for the same shop; a failed scan
                    // shows a toast and closes the scanner.
                    CaptureActivity.actionStartActivity(getActivity(),new ScanBarcodeCallBack(){
                        @Override
                        public void onScanBarcodeCallBack(int resultCode, String result) {
                            super.onScanBarcodeCallBack(resultCode, result);
                            if (resultCode != CaptureActivity.SCAN_FAIL){
                                GoodsBarcodeParam param = new GoodsBarcodeParam();
                                param.setShopId(ShopId);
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
            public void onFailure(HttpException error, String msg) {
                alertToast(msg);
            }
        });
    }

    /**
     * 更新商品的销售价格
     */
    public void updateGoodsPrice(UpdateGoodsPriceParam param){
        mIUserApi.updateGoodsPrice(param,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                alertToast(rString(R.string.product_detail_success));
                mSalePrice.setText("¥ " + StringUtil.formatDouble(prices, 2));
                EventBus.getInstatnce().post(new Event.updateProductListEvent(true));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                alertToast(msg);
            }
        });
    }

    /**
     * 单个上架接口
     */
    public void ShelveForApp(SingleShelveParam param){
        mIUserApi.shelveForApp(param,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                alertToast(rString(R.string.product_detail_putaway_success));
                if (!type.equals("")){
                    EventBus.getInstatnce().post(new Event.updateProductListEvent(true));
                    fragmentManager.popBackStack();
                } else {
                    fragmentManager.popBackStack();
                    CaptureActivity.actionStartActivity(getActivity(),new ScanBarcodeCallBack(){
                        @Override
                        public void onScanBarcodeCallBack(int resultCode, String result) {
                            super.onScanBarcodeCallBack(resultCode, result);
                            if (resultCode != CaptureActivity.SCAN_FAIL){
                                GoodsBarcodeParam param = new GoodsBarcodeParam();
                                param.setShopId(ShopId);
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
            public void onFailure(HttpException error, String msg) {
                alertToast(msg);
            }
        });
    }

    /**
     * Pager adapter creating one ImageView per picture path, each loaded asynchronously through
     * the shared BitmapUtils.
     */
    class GoodsDetailViewPager extends PagerAdapter {

        private ArrayList<String> list = new ArrayList<String>();

        public GoodsDetailViewPager(ArrayList<String> list) {

            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return list == null ? 0 : list.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            ImageView photoView = new ImageView(container.getContext());
            // The URL is the fixed host prefix, the path and a width query of 640. The tap handler
            // is attached only after a successful load, so an image that failed to load cannot
            // open the viewer.
            utils.display(photoView, "http://img.example/" + list.get(position) + "?w=640", new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    container.setImageBitmap(bitmap);

                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the full-screen viewer with all paths, positioned at this
                            // page's path.
                            ViewPagerActivity.actionActivityForPosition(mActivity, list, ProductDetailFragment.TYPE, list.get(position));
                        }
                    });
                }

                @Override
                public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                    container.setImageResource(R.drawable.goods_detail_default);
                }
            });



            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Fills the pager page; FIT_CENTER keeps the whole image visible.
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view added in instantiateItem, which returns the view itself as its
            // key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onPressBack() {
        super.onPressBack();
        fragmentManager.popBackStack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.sale_price:
                showDialog();
                break;
            case R.id.btn_product_error_correct:
                gotoProductBarcodeCorrectFragment();
                break;
            case R.id.btn_product_putaway:
                // The button text tells the state: the withdraw text was set by setData or
                // setDatas for goods already on sale.
                if (btnPutaway.getText().toString().equals(rString(R.string.shop_commodity_sold_out))){
                    // Withdrawal runs from doNegative; doPositive does nothing.
                    DialogUtil.showDialogManager(mActivity, 9, rString(R.string.product_detail_putaway), R.string.confirm, R.string.cancel, new onDealDialogListener() {
                        @Override
                        public void doPositive() {

                        }

                        @Override
                        public void doNegative() {
                            GoodsWithDrawParam drawParam = new GoodsWithDrawParam();
                            // Only index 0 is filled, and the other nine slots stay 0. The id
                            // comes from GoodsId, else the list goods id, else the list id.
                            // Example: GoodsId 0, goods id 0, id 7 gives 7.
                            int[] ids =new int[10];
                            if(GoodsId != 0){
                                ids[0] = GoodsId;
                            }else {
                                if (result.getGoodsId() == 0){
                                    ids[0] = result.getId();
                                }else {
                                    ids[0] = result.getGoodsId();
                                }
                            }
                            drawParam.setIds(ids);
                            Withdraw(drawParam);
                        }
                    });
                } else {
                    if (mSalePrice != null && mSalePrice.getText().toString().length()>0){
                        try {
                            // Removing the currency sign leaves surrounding spaces, which
                            // parseDouble trims: "¥  12.50" gives 12.5. If parsing fails, a toast
                            // is shown and price keeps its earlier value.
                            price = Double.parseDouble(mSalePrice.getText().toString().replace("¥",""));
                        }catch (NumberFormatException e){
                            alertToast(rString(R.string.product_enter_price_error));
                        }
                    } else {
                        alertToast(rString(R.string.product_name_is_not_null));
                        // An empty label leaves the switch without shelving.
                        break;
                    }
                    // The price must be positive. A "¥ 0.0 " label written by setGoodInfo parses
                    // to 0.0 and is rejected here until a price is entered.
                    if (price > 0.0) {
                        param.setPrice(price);
                        ShelveForApp(param);
                    } else {
                        alertToast(rString(R.string.product_detail_price_not_zero));
                    }
                }
                break;
        }
    }

    /**
     * Hides this screen and adds the reused correction fragment on the back stack. The current
     * barcode label is passed as ScanResult, replacing the fragment's earlier arguments.
     */
    public void gotoProductBarcodeCorrectFragment(){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (barcodeCorrectFragment == null) {
            barcodeCorrectFragment = new ProductBarcodeCorrectFragment();
        }
        ft.hide(this);
        ft.add(R.id.flContent_main, barcodeCorrectFragment,"barcodeCorrectFragment");
        ft.addToBackStack(null);
        Bundle nBundle = new Bundle();
        nBundle.putString("ScanResult",mBarcode.getText().toString());
        barcodeCorrectFragment.setArguments(nBundle);
        ft.show(barcodeCorrectFragment).commit();
    }

    /**
     * 修改售价的dialog
     */
    public void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View v = LayoutInflater.from(mActivity).inflate(R.layout.update_product_price_view, null);

        final EditText editText = (EditText) v.findViewById(R.id.answer);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. Example: "12.345" has its dot at 2, and 6-1-2=3
                // exceeds 2, so it becomes "12.34". The setText call re-runs this watcher, and the
                // shortened text passes unchanged.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero may only be followed by a dot. "05" becomes "0" and returns,
                // while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Button btnLeftBtn = (Button) v.findViewById(R.id.bonus_dialog_btn_left);
        Button btnRightBtn = (Button) v.findViewById(R.id.bonus_dialog_btn_right);

        builder.setView(v);

        btnLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty or lone-dot entry throws NumberFormatException and is reported
                    // below.
                    prices = Double.parseDouble(editText.getText().toString().trim());
                    String[] s  = editText.getText().toString().split("\\.");
                    // Counts digits before the dot. "1000000" has 7 and is rejected, while
                    // "999999.99" has 6 and passes. Returning keeps the dialog open.
                    if (s[0].length()>=7){
                        alertToast("销售价不能超过一百万");
                        return;
                    }
                }catch (NumberFormatException e){
                    alertToast(rString(R.string.product_enter_price_error));
                    return;
                }

                UpdateGoodsPriceParam param = new UpdateGoodsPriceParam();
                param.setPrice(prices);
                // The server price is updated only for goods already on sale (by the list result,
                // or by the IsOnSale argument when there is none) that have a shop goods id.
                // Otherwise only the label changes, and the new value is read back from it when
                // shelving.
                if (result != null ? result.isIsOnSale() : IsOnSale) {
                    if (GoodsId != 0) {
                        param.setId(GoodsId);
                        updateGoodsPrice(param);
                    } else {
                        if (result != null && result.getGoodsId() !=0) {
                            param.setId(result.getGoodsId());
                            updateGoodsPrice(param);
                        } else {
                            mSalePrice.setText("¥ " + StringUtil.formatDouble(prices, 2));
                        }
                    }
                } else {
                    mSalePrice.setText("¥ " + StringUtil.formatDouble(prices, 2));
                }
                // Reached on every path that passes validation, including label-only changes.
                dialog.dismiss();
            }
        });
        btnRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Assigned before show so the button listeners can dismiss it through the field.
        dialog = builder.create();
        dialog.show();
    }

    /**
     * The scanner is closed on both outcomes. More than one match opens the list, exactly one
     * opens a new detail screen, and none or null opens the no-result screen. The string parameter
     * is the scanned code.
     */
    public void GetPublicGoodsListForBarcode(GoodsBarcodeParam param, final String result){
        ApiFactory.getUserInstance(mActivity).getPublicGoodsListForBarcode(param, PublicGoodsListResult.class, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {
                alertToast(msg);
                CaptureActivity.actionFinishActivity();
            }

            @Override
            public void onComplete(Object obj) {
                CaptureActivity.actionFinishActivity();
                List<PublicGoodsListResult> results = (List<PublicGoodsListResult>) obj;
                if (results != null && results.size() > 0) {
                    if (results.size() > 1) {
                        gotoProductListFragment(results,result);
                    } else {
                        gotoProductDetailFragment(results.get(0),result);
                    }
                } else {
                    gotoScanFragment(result);
                }
            }
        });
    }

    /**
     * The whole results list is wrapped as the single element of the parcelable list under
     * "Barcode", along with type 0, the scan code and ShopId. commitAllowingStateLoss lets the
     * commit go through even if the activity state was already saved while the request was
     * running.
     */
    private void gotoProductListFragment(List<PublicGoodsListResult> results,String scanCode){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (mListFragment == null) {
            mListFragment = new ScanProductListFragment();
        }
        ft.hide(this);
        ft.add(R.id.flContent_main, mListFragment,"mListFragment");
        ft.addToBackStack(null);
        Bundle nBundle = new Bundle();
        ArrayList list = new ArrayList();
        list.add(results);
        nBundle.putParcelableArrayList("Barcode",list);
        nBundle.putInt("type",0);
        nBundle.putString("ScanResult",scanCode);
        nBundle.putString("ShopId",ShopId);
        mListFragment.setArguments(nBundle);
        ft.show(mListFragment).commitAllowingStateLoss();
    }

    /**
     * Reuses one nested detail fragment. Passing the entry's Id makes it both render the entry and
     * request library detail when that Id is non-zero. No GoodId is passed, so it takes the
     * list-result path.
     */
    private void gotoProductDetailFragment(PublicGoodsListResult result,String scanCode){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (mDetailFragment == null) {
            mDetailFragment = new ProductDetailFragment();
        }
        ft.hide(this);
        ft.add(R.id.flContent_main, mDetailFragment,"mDetailFragment");
        ft.addToBackStack(null);
        Bundle nBundle = new Bundle();
        nBundle.putSerializable("Barcode", result);
        nBundle.putInt("Id",result.getId());
        nBundle.putString("ScanResult",scanCode);
        nBundle.putString("ShopId",ShopId);
        mDetailFragment.setArguments(nBundle);
        ft.show(mDetailFragment).commitAllowingStateLoss();
    }

    /**
     * Shows the no-result screen for a barcode that matched nothing, passing the code and ShopId.
     */
    private void gotoScanFragment(String result){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (mScanNoResultFragment == null) {
            mScanNoResultFragment = new ScanNoResultFragment();
        }
        ft.hide(this);
        ft.add(R.id.flContent_main, mScanNoResultFragment,"mScanNoResultFragment");
        ft.addToBackStack(null);
        Bundle nBundle = new Bundle();
        nBundle.putString("ScanResult",result);
        nBundle.putString("ShopId",ShopId);
        mScanNoResultFragment.setArguments(nBundle);
        ft.show(mScanNoResultFragment).commitAllowingStateLoss();
    }
}
