/*
 * Drives the shop screen for creating, editing and shelving or withdrawing one product: the form
 * gathers category, brand, user-defined brand, name, price, description, sale-attribute rows and
 * up to ten uploaded pictures. Category lists are fetched once, cached as JSON in AppPreferences,
 * and read back from that cache on each click. Each pick is shown through ProductTypePopupWindow
 * and comes back through onSet, where a type code (0 to 3) selects which field changes. Pictures
 * go camera or gallery, then crop, then PNG file, then upload, then handler, and each one's URL is
 * stored in picUrl under a running position. getParams turns the form into a NewGoodsParam for the
 * save and list-for-sale buttons.
 */
package com.talvelio.bproject.shop.fragment.shop;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.activity.common.ClipImageActivity;
import com.talvelio.bproject.shop.activity.common.ViewPagerActivity;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsDetailParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsWithDrawParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.NewGoodsParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.SingleProductShelveParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.UpdateProductParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.UserDefinedBrandParam;
import com.talvelio.bproject.shop.bean.apiParamBean.product.EndCategotyInfoParam;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.GoodsDetailResult;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.GoodsInfoResult;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.UserDefinedBrandResult;
import com.talvelio.bproject.shop.bean.apiResultBean.product.CategoryTreeResult;
import com.talvelio.bproject.shop.bean.apiResultBean.product.EndCategotyInfoResult;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.ShopTypeResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.customview.auto.AutoWrapLayout;
import com.talvelio.bproject.shop.customview.popupwindow.ProductTypePopupWindow;
import com.talvelio.bproject.shop.event.Event;
import com.talvelio.bproject.shop.event.EventBus;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.interfacee.DialogInterface;
import com.talvelio.bproject.shop.pref.AppPreferences;
import com.talvelio.bproject.shop.util.FileUtil;
import com.talvelio.bproject.shop.util.GsonUtil;
import com.talvelio.bproject.shop.util.LogUtil;
import com.talvelio.bproject.shop.util.StringUtil;
import com.talvelio.bproject.shop.util.UpLoadFile;
import com.talvelio.bproject.shop.view.DialogManager;
import com.talvelio.bproject.shop.view.OnDeleteImageListener;
import com.talvelio.bproject.shop.view.OnShowPopwindowListener;
import com.talvelio.bproject.shop.view.ProductImageItemLayout;
import com.talvelio.bproject.shop.view.ProductOptionItemLayout;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One fragment serves as click handler, popup callback sink, sale-attribute row callback, picture
 * delete callback and picture preview callback, so all of these routes land on the members below.
 */
public class ReleaseNewProductFragment extends BaseFragment implements
		View.OnClickListener, ProductTypePopupWindow.onBackCallListener, OnShowPopwindowListener,
		OnDeleteImageListener, ProductImageItemLayout.OnCheckBigPicListener {
	private String shopId;
	private View rootView;
	private Button mBtnPutaway, mBtnSave, btnProductPutaway;
	private ImageView mTypeSpinner, mLoadPic, mTypeSpinner2, mSelfSpinner,
			mBrandSpinner;
	private EditText mEdtSelf, mEdtDesribtion, mEdtProductName,
			mEdtProductPrice;
	private LinearLayout mLayout;
	private TextView mType1, mTvType2, mTvDefine, mTvBrand;
	private ScrollView mScrollView;
	private IUserApi mIUserApi;
	private AutoWrapLayout mLoadImageLayout;
	private RelativeLayout mSelfLayout, mPutawayLay, mReleaseLay;
	/**
	 * Preferences key for the cached category tree JSON; each second-level category's brand and
	 * SKU info is cached under its own id string instead.
	 */
	private String categoryTreeKey = "Category";
	/**
	 * Top-level categories with their children, filled from the server in getCategoryTree or from
	 * the cached JSON.
	 */
	private List<CategoryTreeResult> categoryTreeBeans = new ArrayList<CategoryTreeResult>();
	private EndCategotyInfoResult endCategotyInfoResults = new EndCategotyInfoResult();
	private ProductTypePopupWindow shopTypePopupWindow;
	private List<ShopTypeResult> shopResult = new ArrayList<ShopTypeResult>();
	private ProductOptionItemLayout mProductOptionItemLayout;
	private List<View> views = new ArrayList<View>();
	/**
	 * categoryId is a list index into categoryTreeBeans (it is set from a popup position or a
	 * search), while endCategoryId, brandId and selfId are server ids.
	 */
	private int categoryId, endCategoryId, brandId, selfId, skuvalueid;
	private List<EndCategotyInfoResult.Brand> brands = new ArrayList<EndCategotyInfoResult.Brand>();
	private List<EndCategotyInfoResult.Sku> skus = new ArrayList<EndCategotyInfoResult.Sku>();
	private AppPreferences pref;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the three returns apart by
	 * these values.
	 */
	private static final int TAKE_PHOTO = 1; // 拍照
	private static final int PHOTO_ZOOM = 0; // 相册
	private static final int PHOTO_RESULT = 2;// 结果
	private static final String IMAGE_UNSPECIFIED = "image/*";
	private Bitmap _photo;
	private String HeadPicture;
	/**
	 * Uploaded picture URLs keyed by the position handed to each thumbnail's delete listener, so
	 * closeImage can remove exactly that entry.
	 */
	private Map<Integer, String> picUrl = new HashMap<Integer, String>();
	private String imageDir;
	/**
	 * picNum counts the pictures shown, and the ten-picture cap is checked against it; mPosition
	 * is the next key for picUrl and keeps growing after deletions, so keys are never reused.
	 */
	private int goodId, picNum = 0, mPosition = 0;
	private ProductImageItemLayout layout;
	private FragmentManager fragmentManager;
	private int photoType;
	/**
	 * isPressed blocks a second save or list-for-sale submission while a request is in flight;
	 * every failure path resets it to true.
	 */
	private boolean isPressed = true, IsOnSale;
	private BitmapUtils bitmapUtils;
	private static final String TYPE = "TYPE_NEW_PRODUCT";
	private int Id = 0;//自定义库商品Id
	private BaseActivity mActivity;
	private String scanResult; // 扫描结果
	/**
	 * Built only when an existing product is loaded; the withdraw and single-shelve calls take
	 * these as their request bodies.
	 */
	private GoodsWithDrawParam param;
	private SingleProductShelveParam singleShelveParam;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init must run before initListeners, because the listeners are attached to views that
		// init looks up.
		rootView = inflater.inflate(R.layout.activity_release_new_product,
				container, false);
		mActivity = (BaseActivity) getActivity();
		init();
		initListeners();
		injectOnHeaderLayoutListener();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refreshes the cached category tree each time the fragment starts; passing false stores
		// the result without opening a popup.
		getCategoryTree(false);
	}

	/**
	 * Looks up the views, installs the input watchers and then reads the launch arguments, which
	 * may start an asynchronous load of an existing product.
	 */
	public void init() {
		ViewUtils.inject(getActivity());
		Bundle bundle = getArguments();
		bitmapUtils = new BitmapUtils(mActivity);
		mIUserApi = ApiFactory.getUserInstance(mActivity);
		pref = new AppPreferences(mActivity);
		mHeaderLayout = (HeaderLayout) rootView.findViewById(R.id.head_layout);
		header(R.string.new_product_show);

		mTypeSpinner = (ImageView) rootView
				.findViewById(R.id.product_type_spinner);
		mTypeSpinner2 = (ImageView) rootView
				.findViewById(R.id.tv_product_type_spinner);
		mSelfSpinner = (ImageView) rootView
				.findViewById(R.id.tv_self_setting_spinner);
		mBrandSpinner = (ImageView) rootView
				.findViewById(R.id.tv_product_brand_spinner);
		mLoadPic = (ImageView) rootView
				.findViewById(R.id.please_select_product_pic);

		mEdtProductName = (EditText) rootView.findViewById(R.id.product_name);
		mEdtProductPrice = (EditText) rootView.findViewById(R.id.product_price);
		mType1 = (TextView) rootView.findViewById(R.id.product_type_class_setting);
		mTvType2 = (TextView) rootView.findViewById(R.id.tv_product_type2);
		mTvBrand = (TextView) rootView.findViewById(R.id.tv_product_brand);
		mTvDefine = (TextView) rootView.findViewById(R.id.self_setting_text);

		mEdtSelf = (EditText) rootView.findViewById(R.id.self_setting);
		mEdtDesribtion = (EditText) rootView.findViewById(R.id.edt_describtion);
		mBtnPutaway = (Button) rootView.findViewById(R.id.btn_putaway);
		mBtnSave = (Button) rootView.findViewById(R.id.btn_save);
		mScrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
		mLayout = (LinearLayout) rootView.findViewById(R.id.lay_automatic);
		mLoadImageLayout = (AutoWrapLayout) rootView.findViewById(R.id.load_image_layout);
		mSelfLayout = (RelativeLayout) rootView.findViewById(R.id.self_lay);
		mPutawayLay = (RelativeLayout) rootView.findViewById(R.id.putaway_lay);
		mReleaseLay = (RelativeLayout) rootView.findViewById(R.id.release_lay);
		btnProductPutaway = (Button) rootView.findViewById(R.id.btn_products_putaway);
		fragmentManager = this.getFragmentManager();
		mActivity.hideBottomBar();
		// 限制输入价格小数点后只能有两位，且不能以多余的0开头
		mEdtProductPrice.addTextChangedListener(new TextWatcher() {

			// Cuts the price to two decimals. For "12.345", the dot is at index 2 and 6 - 1 - 2 =
			// 3 > 2, so the text becomes "12.34" with the cursor at the end. Calling setText
			// inside the watcher fires it again on the new text.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1
							- s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						mEdtProductPrice.setText(s);
						mEdtProductPrice.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." and the cursor goes after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					mEdtProductPrice.setText(s);
					mEdtProductPrice.setSelection(2);
				}
				// A leading zero not followed by a dot is cut back to "0": typing "05" leaves "0",
				// while "0.5" is kept.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						mEdtProductPrice.setText(s.subSequence(0, 1));
						mEdtProductPrice.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 输入达到150个字时提示
		mEdtDesribtion.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Warns from the 150th character onward and repeats on every later change; the
				// text itself is not cut.
				if (s.length() > 149) {
					alertToast(rString(R.string.enter_no_more_than_size));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Arguments pick the mode: a nonzero GoodId edits an existing shop product, otherwise a
		// nonzero Id pre-fills from the goods library, and with neither the form starts empty for
		// a new product.
		if (bundle != null) {
			scanResult = bundle.getString("ScanResult", "");
			shopId = bundle.getString("ShopId", "");
			goodId = bundle.getInt("GoodId", 0);
			Id = bundle.getInt("Id", 0);
			IsOnSale = bundle.getBoolean("IsOnSale", false);
			if (goodId != 0) {
				header(rString(R.string.product_detail_title));
				getGoodInfo(goodId);
			}else if(Id != 0){
				getGoodLibraryInfo();
			}
		}
	}

	/**
	 * Fills the form from an existing product and switches to the listed-or-not button area; it
	 * runs on the detail request's callback.
	 */
	public void setData(GoodsDetailResult result) {
		mPutawayLay.setVisibility(View.VISIBLE);
		mReleaseLay.setVisibility(View.GONE);
		mSelfLayout.setVisibility(View.VISIBLE);
		mType1.setText(result.getCategoryName());
		mTvType2.setText(result.getEndCategoryName());
		mTvBrand.setText(result.getBrandName());
		mEdtSelf.setText(result.getUserDefinedBrandName());
		mEdtProductName.setText(result.getName());
		mEdtProductPrice.setText(StringUtil.formatDouble(result.getPrice(), 2));
		mEdtDesribtion.setText(result.getRemark());
		// Counted before the picture loop so the ten-picture cap already includes the loaded
		// pictures.
		picNum = result.getPicUrls().length;
		String obj = pref.getCategory(categoryTreeKey);
		// The "{}" value is treated as no cached tree; in that case categoryId keeps its previous
		// index.
		if (!obj.equals("{}")) {
			categoryTreeBeans = GsonUtil.fromGson(obj,
					new TypeToken<List<CategoryTreeResult>>() {
					}.getType());
			// Turns the product's server category id into a list index. The loop does not stop at
			// the first match, so with duplicate ids the last one wins.
			for (int i = 0; i < categoryTreeBeans.size(); i++) {
				if (categoryTreeBeans.get(i).getCategoryId()
						.equals(result.getCategoryId() + "")) {
					categoryId = i;
				}
			}
		}
		endCategoryId = result.getEndCategoryId();
		// With false the brand and SKU lists are loaded in the background, but no sale-attribute
		// rows are built.
		getCategoryTreeInfo(endCategoryId + "", false);
		brandId = result.getBrandId();
		selfId = result.getUserDefinedBrandId();
		// A product already on sale keeps the put-away area with a greyed, sold-out labelled
		// button, which onClick later reads to choose withdraw; otherwise the release area with
		// save and list buttons is shown.
		if (IsOnSale) {
			btnProductPutaway.setBackgroundResource(R.drawable.order_bt_gray);
			btnProductPutaway
					.setText(rString(R.string.shop_commodity_sold_out));
			btnProductPutaway.setTextColor(Color.GRAY);
		} else {
			mReleaseLay.setVisibility(View.VISIBLE);
			mPutawayLay.setVisibility(View.GONE);
		}
		singleShelveParam = new SingleProductShelveParam();
		singleShelveParam.setId(result.getId());
		param = new GoodsWithDrawParam();
		int[] ids = {result.getId()};
		param.setIds(ids);
		// mPosition continues from its current value, so with three URLs and mPosition 0 the keys
		// are 0, 1 and 2, and the next upload in setPhoto gets key 3.
		while (mPosition < result.getPicUrls().length) {
			picUrl.put(mPosition, result.getPicUrls()[mPosition]);
			layout = new ProductImageItemLayout(mActivity);
			layout.setOnDeleteImageListener(this, mPosition);
			layout.setOnCheckBigPicListener(this, result.getPicUrls()[mPosition]);
			if(!StringUtil.isEmpty(result.getPicUrls()[mPosition])){
             // The stored relative path is appended to the image host prefix before display; an
             // empty path shows a placeholder drawable instead.
             bitmapUtils.display(layout.getImageView(), "http://images.shop-host.example/"+result.getPicUrls()[mPosition]+"?w=640");
			}else{
				layout.setImageResource(R.drawable.shop_phone_open_off);
			} 

			// Inserting at childCount - 1 keeps the current last child (the add-picture view, as
			// onEventUI arranges it) at the end.
			mLoadImageLayout.addView(layout, mLoadImageLayout.getChildCount() - 1);

			mPosition++;
		}
	}
	private GoodsInfoResult mGoodsInfoResult;
	/**
	 * Loads a goods-library entry by Id and fills the form with it on success.
	 */
	public void getGoodLibraryInfo() {
		showLoading();
		GoodsDetailParam param = new GoodsDetailParam();
		param.setId(Id);
		mIUserApi.GetDetail(param, GoodsInfoResult.class,
				new BaseCallBack() {
					@Override
					public void onError(HttpException error, String msg) {
				              closeLoading();
						      alertToast(msg);
					}

					@Override
					public void onComplete(Object obj) {
						closeLoading();
						mGoodsInfoResult =(GoodsInfoResult)obj;
						setGoodInfo(mGoodsInfoResult);
					}
				});
	}
	// 加载商品资料库信息
	public void setGoodInfo(GoodsInfoResult result) {
		mPutawayLay.setVisibility(View.VISIBLE);
		mReleaseLay.setVisibility(View.GONE);
		mSelfLayout.setVisibility(View.VISIBLE);
		mType1.setText(result.getCategoryName());
		mTvType2.setText(result.getEndCategoryName());
		mTvBrand.setText(result.getBrandName());
		mEdtProductName.setText(result.getGoodsName());
	    mEdtProductPrice.setText(StringUtil.formatDouble(0, 2));
		picNum = result.getAttachments().size();
		String obj = pref.getCategory(categoryTreeKey);
		if (!obj.equals("{}")) {
			categoryTreeBeans = GsonUtil.fromGson(obj,
					new TypeToken<List<CategoryTreeResult>>() {
					}.getType());
			for (int i = 0; i < categoryTreeBeans.size(); i++) {
				if (categoryTreeBeans.get(i).getCategoryId()
						.equals(result.getCategoryId() + "")) {
					categoryId = i;
				}
			}
		}
		endCategoryId = result.getEndCategoryId();
		getCategoryTreeInfo(endCategoryId + "", false);
		brandId = result.getBrandId();
		// Fixed value, the same one getParams sends when the user-defined brand is typed rather
		// than picked.
		selfId = 6;
		if (IsOnSale) {
			btnProductPutaway.setBackgroundResource(R.drawable.order_bt_gray);
			btnProductPutaway
					.setText(rString(R.string.shop_commodity_sold_out));
			btnProductPutaway.setTextColor(Color.GRAY);
		} else {
			mReleaseLay.setVisibility(View.VISIBLE);
			mPutawayLay.setVisibility(View.GONE);
		}
		singleShelveParam = new SingleProductShelveParam();
		singleShelveParam.setId(result.getId());
		while (mPosition < result.getAttachments().size()) {
			picUrl.put(mPosition, result.getAttachments().get(mPosition).getURL());
			layout = new ProductImageItemLayout(mActivity);
			layout.setOnDeleteImageListener(this, mPosition);
			layout.setOnCheckBigPicListener(this, result.getAttachments().get(mPosition).getURL());
			if(!StringUtil.isEmpty(result.getAttachments().get(mPosition).getURL())){
             bitmapUtils.display(layout.getImageView(), "http://images.shop-host.example/"+result.getAttachments().get(mPosition).getURL()+"?w=640");
			}else{
				layout.setImageResource(R.drawable.shop_phone_open_off);
			}

			mLoadImageLayout.addView(layout, mLoadImageLayout.getChildCount() - 1);

			mPosition++;
		}

	}


	// 查看商品详情
	public void getGoodInfo(int goodId) {
		// Fetches an existing shop product and hands the result to setData on the UI callback.
		showLoading();
		GoodsDetailParam param=new GoodsDetailParam();
		param.setId(goodId);
		mIUserApi.getBusinessGoodsDetail(param, GoodsDetailResult.class,
				new BaseCallBack() {
					@Override
					public void onError(HttpException error, String msg) {
						closeLoading();
						alertToast(msg);
					}

					@Override
					public void onComplete(Object obj) {
						closeLoading();
						GoodsDetailResult result=(GoodsDetailResult)obj;
						setData(result);
					}
				});
	}

	@SuppressWarnings("deprecation")
	public void initListeners() {
		// Registration lets onEventUI receive picture list events; onDestroy unregisters.
		EventBus.getInstatnce().register(this);
		mTypeSpinner.setOnClickListener(this);
		mTypeSpinner2.setOnClickListener(this);
		mBrandSpinner.setOnClickListener(this);
		mSelfSpinner.setOnClickListener(this);
		mType1.setOnClickListener(this);
		mTvType2.setOnClickListener(this);
		mTvDefine.setOnClickListener(this);
		mTvBrand.setOnClickListener(this);
		mEdtSelf.setOnClickListener(this);
		mLoadPic.setOnClickListener(this);
		mBtnPutaway.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
		btnProductPutaway.setOnClickListener(this);
	}

	/**
	 * Scrolls the anchor TextView to the top of the scroll view, then shows the selection popup
	 * just below it. The type code given here comes back in onSet.
	 */
	private void showShopTypeWindow(List<ShopTypeResult> shopResult,
			TextView tv, int type, TextView id) {
		shopTypePopupWindow = new ProductTypePopupWindow(shopResult,
				mActivity, tv, type, id, mScreenHeight);
		int[] location = new int[2];
		mScrollView.getLocationOnScreen(location);
		int[] location2 = new int[2];
		tv.getLocationOnScreen(location2);
		// If the scroll view starts at y=200 and tv at y=900, this scrolls by 700 so tv sits at
		// y=200; the location is then read again for the popup position.
		mScrollView.scrollBy(0, location2[1] - location[1]);
		tv.getLocationOnScreen(location2);
		shopTypePopupWindow.setOnBackCallListener(this);
		// Shows the popup at the anchor's bottom edge, moved up by one 28th of the screen height
		// (68 px on a 1920 px screen).
		shopTypePopupWindow.showAtLocation(tv, Gravity.TOP, 0,
				location2[1] + tv.getHeight() - mScreenHeight / 28);
	}

	// 用品二级分类
	public void getType2() {
		// Lists the second-level categories of the chosen first-level category, found through the
		// categoryId index. With no first-level category chosen it shows an empty popup.
		List<ShopTypeResult> shopResult = new ArrayList<ShopTypeResult>();
		if (mType1.getText().toString().equals("")
				|| mType1.getText().length() == 0) {
			showShopTypeWindow(shopResult, mTvType2, 1, null);
			return;
		} else {
			for (int i = 0; i < categoryTreeBeans.get(categoryId).getChildren()
					.size(); i++) {
				ShopTypeResult result = new ShopTypeResult();
				result.setShopTypeId(Integer.parseInt(categoryTreeBeans
						.get(categoryId).getChildren().get(i)
						.getEndCategoryId()));
				result.setText(categoryTreeBeans.get(categoryId).getChildren()
						.get(i).getEndCategoryName());
				shopResult.add(result);
			}
			showShopTypeWindow(shopResult, mTvType2, 1, null);
		}
	}

	// 品牌选择
	public void getBrand() {
		// Builds the brand popup from brands, which was filled by the last end-category info load;
		// the type code is 2.
		List<ShopTypeResult> shop = new ArrayList<ShopTypeResult>();
		for (int i = 0; i < brands.size(); i++) {
			ShopTypeResult res = new ShopTypeResult();
			res.setShopTypeId(Integer.parseInt(brands.get(i).getBrandId()));
			res.setText(brands.get(i).getBrandName());
			shop.add(res);
		}
		showShopTypeWindow(shop, mTvBrand, 2, null);
	}

	@Override
	public void onPressBack() {
		// Pops this fragment and clears the form, picture keys and sale-attribute rows, so a
		// reused instance starts empty.
		super.onPressBack();
		fragmentManager.popBackStack();
		isPressed = true;
		mEdtProductName.setText("");
		mEdtProductPrice.setText("");
		mEdtDesribtion.setText("");
		views.clear();
		mLayout.removeAllViews();
		mLoadImageLayout.removeAllViews();
		mPosition = 0;
		picUrl.clear();
	}

	@Override
	public void onClick(View v) {
		// Reads the cached tree JSON on every click; only the two first-level category cases use
		// it.
		String obj = pref.getCategory(categoryTreeKey);
		switch (v.getId()) {
		case R.id.product_type_class_setting:
			// With a cached tree the popup opens at once; otherwise the tree is fetched and
			// getCategoryTree(true) opens the popup when the data arrives.
			if (!obj.equals("{}")) {
				categoryTreeBeans = GsonUtil.fromGson(obj,
						new TypeToken<List<CategoryTreeResult>>() {
						}.getType());
				List<ShopTypeResult> shopResult = new ArrayList<ShopTypeResult>();
				LogUtil.d("categoryTreeBeans  is: ", categoryTreeBeans.size()
						+ "");
				for (int i = 0; i < categoryTreeBeans.size(); i++) {
					ShopTypeResult result = new ShopTypeResult();
					result.setShopTypeId(Integer.parseInt(categoryTreeBeans
							.get(i).getCategoryId()));
					result.setText(categoryTreeBeans.get(i).getCategoryName());
					shopResult.add(result);
				}
				showShopTypeWindow(shopResult, mType1, 0, null);
			} else {
				getCategoryTree(true);
			}
			break;

		case R.id.product_type_spinner:
			if (!obj.equals("{}")) {
				categoryTreeBeans = GsonUtil.fromGson(obj,
						new TypeToken<List<CategoryTreeResult>>() {
						}.getType());
				List<ShopTypeResult> shopResult = new ArrayList<ShopTypeResult>();
				LogUtil.d("categoryTreeBeans  is: ", categoryTreeBeans.size()
						+ "");
				for (int i = 0; i < categoryTreeBeans.size(); i++) {
					ShopTypeResult result = new ShopTypeResult();
					result.setShopTypeId(Integer.parseInt(categoryTreeBeans
							.get(i).getCategoryId()));
					result.setText(categoryTreeBeans.get(i).getCategoryName());
					shopResult.add(result);
				}
				showShopTypeWindow(shopResult, mType1, 0, null);
			} else {
				getCategoryTree(true);
			}
			break;

		case R.id.tv_product_type2:
			getType2();
			break;
		case R.id.tv_product_type_spinner:
			getType2();
			break;
		case R.id.tv_product_brand:
			getBrand();
			break;
		case R.id.tv_product_brand_spinner:
			getBrand();
			break;
		// Switches to typed user-defined brand mode; getParams detects this mode by mEdtSelf being
		// visible.
		case R.id.self_setting:
			mTvDefine.setVisibility(View.GONE);
			mEdtSelf.setVisibility(View.VISIBLE);
			break;
		case R.id.self_setting_text:
			mTvDefine.setVisibility(View.GONE);
			mEdtSelf.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_self_setting_spinner:
			// Switches to picked mode and loads the shop's user-defined brands for a popup; shopId
			// must be a numeric string or parseInt throws.
			getSelfSetting(Integer.parseInt(shopId));
			mEdtSelf.setVisibility(View.GONE);
			mTvDefine.setVisibility(View.VISIBLE);
			break;
		case R.id.please_select_product_pic:
			// Ten pictures is the cap, checked before the picture source dialog opens.
			if (picNum >= 10) {
				alertToast(rString(R.string.select_no_more_ten_pic));
				return;
			}
			gotoChooseWay();
			break;
		case R.id.btn_save:
			// isPressed is cleared before validation, so every early exit below has to set it
			// back.
			if (isPressed) {
				isPressed = false;
				if (picNum < 1) {
					isPressed = true;
					alertToast(rString(R.string.select_more_one_pic));
					return;
				}
				NewGoodsParam param = getParams(false);
				if (param != null) {
					showLoading();
					// An existing product is sent as an update carrying only the model; a new one
					// goes to the create call. The chosen isOnSale flag is inside the model in
					// both cases.
					if (goodId != 0) {
						UpdateProductParam productParam = new UpdateProductParam();
						productParam.setModel(param.getModel());
						updateProduct(productParam);
					} else {
						newGoodsForApp(param);
					}
				}else{
					isPressed=true;
				}
			}
			break;
		case R.id.btn_putaway:
			if (isPressed) {
				isPressed = false;
				if (picNum < 1) {
					alertToast(rString(R.string.select_more_one_pic));
					isPressed = true;
					return;
				}
				NewGoodsParam param = getParams(true);
				if (param != null) {
					showLoading();
					if (goodId != 0) {
						UpdateProductParam productParam = new UpdateProductParam();
						productParam.setModel(param.getModel());
						updateProduct(productParam);
					} else {
						newGoodsForApp(param);
					}
				}else{
					isPressed=true;
				}
			}
			break;
		// Toggles an already-loaded product between listed and withdrawn; isPressed does not guard
		// this button.
		case R.id.btn_products_putaway:
			if(picNum<1){
				alertToast(rString(R.string.select_more_one_pic));
				return;
			}
			// The button label tells the state: the product_to_show text means not yet listed, so
			// list it; any other label withdraws.
			if (btnProductPutaway.getText().toString()
					.equals(rString(R.string.product_to_show))) {
				try {
					// The price is parsed before the length check. "1234567" parses, but its
					// integer part has 7 digits, so the request is not sent.
					singleShelveParam.setPrice(Double
							.parseDouble(mEdtProductPrice.getText().toString()));
					if(mEdtProductPrice.getText().toString().split("\\.")[0].length()>=7){
						alertToast("销售价不能超过一百万");
						isPressed=true;
						return;
					}
					showLoading();
					ShelveForApp(singleShelveParam);

				} catch (NumberFormatException e) {
					alertToast(rString(R.string.product_enter_price_error));
					isPressed=true;
				}
			} else {
				showLoading();
				Withdraw(param);
			}
			break;
		}

	}

	/**
	 * Takes the product off sale, then shows the release area again and posts an update event so
	 * other screens can refresh their product lists.
	 */
	private void Withdraw(GoodsWithDrawParam param) {
		mIUserApi.withDraw(param, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				alertToast(rString(R.string.product_detail_success));
				mReleaseLay.setVisibility(View.VISIBLE);
				mPutawayLay.setVisibility(View.GONE);
				closeLoading();
				EventBus.getInstatnce().post(new Event.updateProductEvent(true));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				alertToast(msg);
				closeLoading();
			}
		});
	}

	/**
	 * Lists the product at the edited price, greys the button, posts an update event and leaves
	 * the screen.
	 */
	public void ShelveForApp(SingleProductShelveParam param) {
		mIUserApi.shelve(param, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				alertToast(rString(R.string.product_detail_putaway_success));
				btnProductPutaway
						.setBackgroundResource(R.drawable.order_bt_gray);
				btnProductPutaway
						.setText(rString(R.string.shop_commodity_sold_out));
				btnProductPutaway.setTextColor(Color.GRAY);
				closeLoading();
				EventBus.getInstatnce().post(new Event.updateProductEvent(true));
				
				fragmentManager.popBackStack();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				alertToast(msg);
				closeLoading();
			}
		});
	}

	/**
	 * Validates the form and builds the create or update request; it returns null after showing a
	 * toast when anything is missing or invalid. Checks run in order: first-level category,
	 * second-level category, brand, name, price text.
	 */
	public NewGoodsParam getParams(boolean isOnSale) {
		if (mType1.getText().toString().equals("")
				|| mType1.getText().length() == 0) {
			alertToast(rString(R.string.product_classification_invalid));
			return null;
		} else {
			if (mTvType2.getText().toString().equals("")
					|| mTvType2.getText().length() == 0) {
				alertToast(rString(R.string.product_classification_invalid));
				return null;
			} else {
				if (mTvBrand.getText().toString().equals("")
						|| mTvBrand.getText().length() == 0) {
					alertToast(rString(R.string.product_brand_invalid));
					return null;
				} else {
					if (mEdtProductName.getText().toString().equals("")
							|| mEdtProductName.getText().length() == 0) {
						alertToast(rString(R.string.product_name_is_not_null));
						return null;
					} else {

						if (mEdtProductPrice.getText().toString().equals("")
								|| mEdtProductPrice.getText().length() == 0) {
							alertToast(rString(R.string.product_price_is_not_null));
							return null;
						}
					}
				}
			}
		}
		// GoodsInfo is an inner class, so it is created through this param instance.
		NewGoodsParam param = new NewGoodsParam();
		NewGoodsParam.GoodsInfo info = param.new GoodsInfo();
		info.setBarcode(scanResult);
		// The id is set only when editing, which makes the same model fit both create and update.
		if (goodId != 0) {
			info.setId(goodId);
		}
		// If shopId is not numeric the failure is only logged, and the shop id is left unset on
		// the request.
		try {
			param.setShopId(Integer.parseInt(shopId));
		} catch (NumberFormatException e) {
			LogUtil.d("NumberFormatException e",
					rString(R.string.product_number_change_error));
		}
		// The server id of the category that holds the chosen second-level category. categoryId
		// is only a list index, and is not mapped when an edit loads before the category tree.
		for (CategoryTreeResult tree : categoryTreeBeans)
			for (CategoryTreeResult.CategoryChildren child : tree.getChildren())
				if (child.getEndCategoryId().equals(endCategoryId + ""))
					info.setCategoryId(Integer.parseInt(tree.getCategoryId()));
		// These are server ids kept by onSet or by setData and setGoodInfo, not list indexes.
		info.setEndCategoryId(endCategoryId);
		info.setBrandId(brandId);
		try {
			// The integer part before the dot may have at most 6 digits: "999999.99" passes and
			// "1000000" is rejected.
			if(mEdtProductPrice.getText().toString().split("\\.")[0].length()>=7){
				alertToast("销售价不能超过一百万");
				isPressed=true;
				return null;
			}
			info.setPrice(Double.parseDouble(mEdtProductPrice.getText()
					.toString()));
			// Zero or a negative price is rejected; a price made only of the dot, such as "0.",
			// parses to zero and fails here.
			if(info.getPrice()<=0){
				alertToast("销售价必须大于零");
				return null;
			}
		} catch (NumberFormatException e) {
			alertToast(rString(R.string.product_enter_price_error));
			return null;
		}
		info.setName(mEdtProductName.getText().toString());
		info.setIsOnSale(isOnSale);
		info.setRemark(mEdtDesribtion.getText().toString());
		// A hidden text box means a picked user-defined brand, so selfId and the picked label are
		// sent; otherwise the fixed id 6 is sent with the typed name.
		if (mEdtSelf.getVisibility() == View.GONE) {
			info.setUserDefinedBrandId(selfId);
			info.setUserDefinedBrandName(mTvDefine.getText().toString());
		} else {
			info.setUserDefinedBrandId(6);
			info.setUserDefinedBrandName(mEdtSelf.getText().toString());
		}

		List<NewGoodsParam.GoodsSKU> goodsSKUs = new ArrayList<NewGoodsParam.GoodsSKU>();
		// Relies on views[i] being the row that addShowLayout built for skus[i], so both lists
		// have to come from the same load.
		if (views.size() > 0) {
			for (int i = 0; i < skus.size(); i++) {
				NewGoodsParam.GoodsSKU sku = param.new GoodsSKU();
				try {
					// A non-numeric chosen value id is only logged, and that SKU goes out without
					// a value id.
					skuvalueid = Integer.parseInt(((ProductOptionItemLayout) views
							.get(i)).getKindId());
					sku.setSKUValueId(skuvalueid);
				} catch (NumberFormatException e) {
					LogUtil.d("NumberFormatException e",
							rString(R.string.product_number_change_error));
				}
				sku.setAttributeValue(((ProductOptionItemLayout) views.get(i))
						.getKindName());
				sku.setSKUId(Integer.parseInt(skus.get(i).getSkuId()));
				sku.setSKUName(((ProductOptionItemLayout) views.get(i))
						.getKind());
				goodsSKUs.add(sku);
			}
		}

		// Sends the picture URLs that remain after deletions; the keys themselves are not sent.
		List<String> mapValuesList = new ArrayList<String>(picUrl.values());
		info.setPicUrls(mapValuesList);
		info.setAttributes(goodsSKUs);
		param.setModel(info);
		return param;
	}

	// 获取结束分类信息 品牌，销售属性
	public void getCategoryTreeInfo(final String endCategoryId,
			final boolean flag) {
		// Loads brands and sale attributes for one second-level category. With flag true it also
		// builds the attribute rows.
		EndCategotyInfoParam param = new EndCategotyInfoParam();
		param.setEndCategoryId(endCategoryId);
		mIUserApi.getEndCategotyInfo(param, EndCategotyInfoResult.class,
				new BaseCallBack() {

					@Override
					public void onError(HttpException error, String msg) {
						alertToast(msg);
					}

					@Override
					public void onComplete(Object obj) {
						endCategotyInfoResults = (EndCategotyInfoResult) obj;
						// The preferences are rewritten only when the new JSON differs from the
						// cached copy.
						if (!pref.getCategory(endCategoryId).equals(
								GsonUtil.toGson(endCategotyInfoResults))) {
							pref.setCategory(
									GsonUtil.toGson(endCategotyInfoResults),
									endCategoryId);
						}
						skus = endCategotyInfoResults.getSkuList();
						brands = endCategotyInfoResults.getBrandList();
						// False when the rows are already built from cache or when an existing
						// product is loaded; there only brands and skus are refreshed.
						if (flag) {
							LogUtil.d("sku", skus.size() + "");
							addShowLayout(skus);
						}
					}
				});
	}

	/**
	 * 获取商品分类树接口
	 */
	public void getCategoryTree(final boolean flag) {
		// The request takes no params; the callback casts the result to a list of
		// CategoryTreeResult.
		mIUserApi.getCategoryTree(null, CategoryTreeResult.class,
				new BaseCallBack() {

					@Override
					public void onError(HttpException error, String msg) {
						alertToast(msg);
					}

					@Override
					public void onComplete(Object obj) {
						// Cached under categoryTreeKey so the click handlers and the load methods
						// can read the tree without another request.
						categoryTreeBeans = (List<CategoryTreeResult>) obj;
						if (!pref.getCategory(categoryTreeKey).equals(
								GsonUtil.toGson(categoryTreeBeans))) {
							pref.setCategory(GsonUtil.toGson(categoryTreeBeans),
									categoryTreeKey);
						}
						List<ShopTypeResult> shopResult = new ArrayList<ShopTypeResult>();
						LogUtil.d("categoryTreeBeans  is: ",
								categoryTreeBeans.size() + "");
						for (int i = 0; i < categoryTreeBeans.size(); i++) {
							ShopTypeResult result = new ShopTypeResult();
							result.setShopTypeId(Integer
									.parseInt(categoryTreeBeans.get(i)
											.getCategoryId()));
							result.setText(categoryTreeBeans.get(i)
									.getCategoryName());
							shopResult.add(result);
						}
						// The popup list is built on every success, but it is shown only when a
						// click asked for it.
						if (flag) {
							showShopTypeWindow(shopResult, mType1, 0, null);
						}
					}
				});
	}

	// 获取自定义品牌
	public void getSelfSetting(int shopId) {
		// Fetches the shop's user-defined brands and shows them in a popup with type code 3, which
		// sets selfId.
		UserDefinedBrandParam param=new UserDefinedBrandParam();
		param.setShopId(shopId);
		mIUserApi.getUserDefinedBrandsForApp(param, UserDefinedBrandResult.class,
				new BaseCallBack() {

					@Override
					public void onError(HttpException error, String msg) {
						alertToast(msg);
					}

					@Override
					public void onComplete(Object obj) {
						List<UserDefinedBrandResult> userDefinedResults = (List<UserDefinedBrandResult>) obj;
						// Reuses the shared shopResult field, which showPop also clears and fills.
						if (shopResult != null) {
							shopResult.clear();
						}

						for (UserDefinedBrandResult result : userDefinedResults) {
							ShopTypeResult res = new ShopTypeResult();
							res.setShopTypeId(result.getId());
							res.setText(result.getText());
							shopResult.add(res);
						}
						showShopTypeWindow(shopResult, mTvDefine, 3, null);
					}
				});
	}

	/**
	 * Sends the edited product; on success it clears the picture and attribute state, re-enables
	 * submission and pops the fragment.
	 */
	public void updateProduct(UpdateProductParam param) {
		mIUserApi.updateGoods(param, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				alertToast(rString(R.string.post_success));
				closeLoading();
				views.clear();
				mLayout.removeAllViews();
				mLoadImageLayout.removeAllViews();
				mPosition = 0;
				picUrl.clear();
				isPressed = true;
				EventBus.getInstatnce().post(new Event.updateProductEvent(true));
				fragmentManager.popBackStack();

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				alertToast(msg);
				closeLoading();
				isPressed = true;
			}
		});
	}

	/**
	 * Rebuilds one option row per SKU, in the same order as skus. Each row gets its index and
	 * value list, so a tap calls showPop with that data.
	 */
	public void addShowLayout(List<EndCategotyInfoResult.Sku> skus) {
		mLayout.removeAllViews();
		views.clear();
		mProductOptionItemLayout = null;
		if (skus.size() > 0) {
			for (int i = 0; i < skus.size(); i++) {
				mProductOptionItemLayout = new ProductOptionItemLayout(
						mActivity);
				mProductOptionItemLayout.setKind(skus.get(i).getSkuName());
				mProductOptionItemLayout
						.setOnShowPopwindowListener(this, i, skus.get(i)
								.getSkuValues());
				mLayout.addView(mProductOptionItemLayout, i);
				views.add(mProductOptionItemLayout);
			}
		}

	}

	/**
	 * Popup callback for attribute rows: the label gets the value's text and the hidden id view
	 * gets its numeric id, which getParams later reads through getKindId.
	 */
	@Override
	public void onSet(ShopTypeResult text, TextView tv, int position, int type,
			TextView id) {
		tv.setText(text.getText());
		id.setText(text.getShopTypeId() + "");
	}

	/**
	 * The camera writes to a file in external storage whose name is kept in imageDir so
	 * onActivityResult can find the photo.
	 */
	private void gotoTakePhoto() {
		imageDir = StringUtil.getScanImageDefaultName();
		Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), imageDir)));
		startActivityForResult(it, TAKE_PHOTO);
	}

	/**
	 * Opens a chooser over the gallery picker; the result comes back under PHOTO_ZOOM.
	 */
	private void gotoPhotoZoom() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType(IMAGE_UNSPECIFIED);
		Intent wrapperIntent = Intent.createChooser(intent, null);
		startActivityForResult(wrapperIntent, PHOTO_ZOOM);
	}

	/**
	 * Receives upload results from UpLoadFile. This Handler is created with the fragment, so
	 * messages are handled on the thread that built the fragment.
	 */
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getBackDealWith(msg);
		}
	};

	/**
	 * A what of -1 means the upload failed; any other message carries the uploaded URL in obj.
	 */
	private void getBackDealWith(Message msg) {
		if (msg.what == -1) {
			showImage(null, "");
			alertToast(rString(R.string.product_upload_pic_fail));
			closeLoading();
		} else {
			String photo = String.valueOf(msg.obj);
			// showImage runs before setPhoto, so the thumbnail's delete key equals the picUrl key
			// that setPhoto stores before it increments mPosition.
			showImage(_photo, photo);
			setPhoto(photo);
			alertToast(rString(R.string.product_upload_pic_success));
			closeLoading();
		}
	}

	/**
	 * Records the uploaded URL under the current key and advances the count and the key; at ten
	 * pictures the URL is dropped and a toast is shown.
	 */
	private void setPhoto(String photo) {
		HeadPicture = photo;
		if (picNum < 10) {
			picUrl.put(mPosition, HeadPicture);
			picNum++;
			mPosition++;
		} else {
			alertToast(rString(R.string.select_no_more_ten_pic));
		}

	}

	/**
	 * Adds a thumbnail of the cropped bitmap. A null bitmap, such as on upload failure, or ten
	 * pictures already shown adds nothing.
	 */
	private void showImage(Bitmap bitmap, String pic) {
		if (bitmap != null && picNum < 10) {
			layout = new ProductImageItemLayout(mActivity);
			layout.setImageResource(bitmap);
			layout.setOnDeleteImageListener(this, mPosition);
			layout.setOnCheckBigPicListener(this, pic);
			mLoadImageLayout.addView(layout,
					mLoadImageLayout.getChildCount() - 1);
		}
	}

	/**
	 * Left button opens the camera, right button opens the gallery; each button closes the dialog
	 * after starting its activity.
	 */
	private void gotoChooseWay() {
		DialogManager d = new DialogManager(mActivity);
		d.initDialog(2, 2, new DialogInterface() {

			@Override
			public void clickLeftBtn() {
				gotoTakePhoto();
				d.cancelDialog();
			}

			@Override
			public void clickRightBtn() {
				gotoPhotoZoom();
				d.cancelDialog();
			}

			@Override
			public void back() {
				d.cancelDialog();
			}
		});
		d.showDialog();
	}

	/**
	 * Chains three results: a camera or gallery pick is sent to the cropper, and the crop result
	 * is decoded and uploaded. A result other than OK is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == PHOTO_ZOOM) {
				Uri uri = data.getData();
				String path = FileUtil.getAbsoluteImagePath(mActivity, uri);
				// Both sources are cropped to 800 by 800, and the crop returns under PHOTO_RESULT.
				ClipImageActivity.actionFrament(this, path, 800, 800,
						PHOTO_RESULT);
			}
			if (requestCode == TAKE_PHOTO) {
				File picture = new File(Environment
						.getExternalStorageDirectory() + "/" + imageDir);
				ClipImageActivity.actionFrament(this,
						picture.getAbsolutePath(), 800, 800, PHOTO_RESULT);
			}
			if (requestCode == PHOTO_RESULT) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = null;
					try {
						// The crop activity returns the image as a serialized byte array. A decode
						// failure leaves photo null, and then nothing is uploaded.
						byte bytes[] = (byte[]) data
								.getSerializableExtra("data");
						photo = BitmapFactory.decodeByteArray(bytes, 0,
								bytes.length);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// Kept so the upload handler can show the same bitmap once the URL arrives.
					_photo = photo;
					try {
						if (photo != null) {
							showLoading();
							postUpImage(photo);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						closeLoading();
					} catch (Exception e) {
						closeLoading();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Writes the bitmap to a new PNG under shopapp/ in external storage, then starts the
	 * asynchronous upload; the handler gets the result later.
	 */
	private void postUpImage(Bitmap bitmap) throws FileNotFoundException {
		File myCaptureFile = new File(Environment.getExternalStorageDirectory(), "shopapp/"
				+ StringUtil.getScanImageDefaultName());
		myCaptureFile.getParentFile().mkdirs();
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// PNG is lossless, so the quality value has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		try {
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// photoType is sent with the file, and mHandle receives the outcome message.
		UpLoadFile.toUploadFile(myCaptureFile,
				"https://files.shop-host.example/File/FileServiceVirtualImp/UpImage",
				photoType, mHandle, mActivity);

	}

	/**
	 * Turns a row's SKU values into popup entries and passes the row's hidden id view through, so
	 * the five-argument onSet is called on selection.
	 */
	@Override
	public void showPop(TextView view, int type,
			List<EndCategotyInfoResult.Sku.SkuValue> result, TextView id) {
		shopResult.clear();
		for (EndCategotyInfoResult.Sku.SkuValue value : result) {
			ShopTypeResult re = new ShopTypeResult();
			re.setShopTypeId(Integer.parseInt(value.getSkuValueId()));
			re.setText(value.getSkuValueName());
			shopResult.add(re);
		}
		showShopTypeWindow(shopResult, view, type, id);
	}

	// 保存添加新商品
	public void newGoodsForApp(NewGoodsParam param) {
		// Creates the product; on success it clears the picture and attribute state, posts an
		// update event and pops the fragment.
		mIUserApi.newGoodsForApp(param, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				closeLoading();
				alertToast(rString(R.string.post_success));
				views.clear();
				mLayout.removeAllViews();
				mLoadImageLayout.removeAllViews();
				mPosition = 0;
				picUrl.clear();
				isPressed = true;
				EventBus.getInstatnce().post(new Event.updateProductEvent(true));
				fragmentManager.popBackStack();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				alertToast(msg);
				closeLoading();
				isPressed = true;
			}
		});
	}

	@Override
	public void closeImage(int position, View view) {
		// Removes the picture under the key it was created with; the other keys are not
		// renumbered.
		mLoadImageLayout.removeView(view);
		picUrl.remove(position);
		picNum--;
	}

	@Override
	public void lookPic(String key) {
		 // Opens the viewer over all current URLs; key is the URL of the tapped picture.
		 ArrayList<String> mapValuesList = new ArrayList<String>(picUrl.values());
		ViewPagerActivity.actionActivityForPosition(mActivity, mapValuesList,
				TYPE, key);
	}

	/**
	 * Popup callback for the category, brand and user-defined brand lists; position is the entry's
	 * index in the list shown, and type is the code given to showShopTypeWindow.
	 */
	@Override
	public void onSet(ShopTypeResult text, TextView tv, int position, int type) {
		tv.setText(text.getText());
		switch (type) {
		case 0:// 一级分类
			// A new first-level category drops everything chosen below it; the index is stored for
			// getType2.
			categoryId = position;
			mTvType2.setText("");
			mTvBrand.setText("");
			mTvDefine.setText("");
			brands.clear();
			mTvType2.setHint(rString(R.string.please_select));
			mTvBrand.setHint(rString(R.string.please_select));
			mSelfLayout.setVisibility(View.GONE);
			mLayout.removeAllViews();
			views.clear();
			break;
		case 1:// 二级分类
			// The second-level id is kept, and its cached brand and SKU info builds the rows at
			// once, then a background refresh runs with flag false. Without a cache the rows wait
			// for the request.
			endCategoryId = text.getShopTypeId();
			String objString = pref.getCategory(endCategoryId + "");
			if (!objString.equals("{}")) {
				endCategotyInfoResults = GsonUtil.fromGson(objString,
						EndCategotyInfoResult.class);
				skus = endCategotyInfoResults.getSkuList();
				brands = endCategotyInfoResults.getBrandList();
				LogUtil.d("sku", skus.size() + "");
				addShowLayout(skus);
				getCategoryTreeInfo(endCategoryId + "", false);
			} else {
				// 初始化数据
				getCategoryTreeInfo(endCategoryId + "", true);
			}

			mSelfLayout.setVisibility(View.GONE);
			mTvDefine.setText("");
			mTvBrand.setText("");
			mTvBrand.setHint(rString(R.string.please_select));
			break;
		// The user-defined brand area is shown only for the brand whose label equals the others
		// string.
		case 2:
			brandId = text.getShopTypeId();
			if (text.getText().equals(rString(R.string.others))) {
				mSelfLayout.setVisibility(View.VISIBLE);
			} else {
				mSelfLayout.setVisibility(View.GONE);
				mTvDefine.setText("");
			}
			break;
		// Only the id is stored here; the label was already set at the top.
		case 3:
			selfId = text.getShopTypeId();
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initListeners, so events stop reaching this fragment
		// once it is destroyed.
		EventBus.getInstatnce().unregister(this);
	}

	/**
	 * Replaces the whole picture list with the one from the event. The layout is rebuilt with only
	 * mLoadPic, and the keys restart at 0.
	 */
	public void onEventUI(Event.ImageUrlEvent item) {
		picNum = item.getPicList().size();
		mLoadImageLayout.removeAllViews();
		mLoadImageLayout.addView(mLoadPic);
		picUrl.clear();
		if (item.getPicList() != null && item.getPicList().size() > 0) {
			mPosition = 0;
			// Each entry is keyed by its index and inserted before mLoadPic; afterwards mPosition
			// equals the list size, so the next upload gets the next key.
			while (mPosition < item.getPicList().size()) {
				picUrl.put(mPosition, item.getPicList().get(mPosition));
				layout = new ProductImageItemLayout(mActivity);
				layout.setOnDeleteImageListener(this, mPosition);
				layout.setOnCheckBigPicListener(this, item.getPicList().get(mPosition));
				if(!StringUtil.isEmpty(item.getPicList().get(mPosition))){
	             bitmapUtils.display(layout.getImageView(), "http://images.shop-host.example/"+item.getPicList().get(mPosition)+"?w=640");
				}else{
					layout.setImageResource(R.drawable.shop_phone_open_off);
				}

				mLoadImageLayout.addView(layout, mLoadImageLayout.getChildCount() - 1);

				mPosition++;
			}

		}
	}




}
