/*
 * Loads a shop's profile into an edit form, lets the user change it, and submits it back as one
 * set-shop-detail request. Typed values stay in the widgets until getData copies them into the
 * fields that validate and postSetShopDetail read. AreaCode, Lat/Lng, ShopTypeId and HeadPicture
 * are set instead by the loaded details and by the area, map, shop-type and upload callbacks. For
 * the background image, a camera or gallery result goes to ClipImageActivity, and its cropped
 * bytes are written to a file and uploaded; the returned name becomes HeadPicture. One approval
 * status from the server turns the whole form read-only.
 */
package com.talvelio.bproject.shop.fragment.setting;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.TimePicker;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.AreaActivity;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.activity.common.ClipImageActivity;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.bean.apiParamBean.setting.GetShopDetailParam;
import com.talvelio.bproject.shop.bean.apiParamBean.setting.SetShopDetailParam;
import com.talvelio.bproject.shop.bean.apiResultBean.BaseData4List;
import com.talvelio.bproject.shop.bean.apiResultBean.BaseResultData;
import com.talvelio.bproject.shop.bean.apiResultBean.setting.GetShopDetailResult;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.ShopTypeResult;
import com.talvelio.bproject.shop.customview.popupwindow.ShopTypePopupWindow;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.interfacee.DialogInterface;
import com.talvelio.bproject.shop.map.LocationBaiduMapActivity;
import com.talvelio.bproject.shop.pref.AppPreferences;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.util.FileUtil;
import com.talvelio.bproject.shop.util.GsonUtil;
import com.talvelio.bproject.shop.util.StringUtil;
import com.talvelio.bproject.shop.util.UpLoadFile;
import com.talvelio.bproject.shop.util.ValidateUtil;
import com.talvelio.bproject.shop.view.DialogManager;
import com.talvelio.bproject.shop.view.PhoneOptionItemLayout;
import com.talvelio.bproject.shop.view.onDeletePhoneListener;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺信息编辑
 */
public class ShopEditFragment extends BaseFragment implements View.OnClickListener, onDeletePhoneListener, ShopTypePopupWindow.onBackCallListener {
	/**
	 * Set by casting getActivity() in init, so the host must be a BaseActivity or init throws
	 * ClassCastException.
	 */
	private BaseActivity mActivity;

	/**
	 * The field has the same name as its interface type, and Java resolves the bare name to the
	 * variable, so calls like IUserApi.getShopDetail go through this instance.
	 */
	private IUserApi IUserApi;

	private View _view;
	private TextView tvMiddle;
	private ImageView imLeftBt;

	private EditText etShopName;
	private EditText etScope;
	// 最低起送价
	private EditText etMinAmount;
	// 送货时限
	private EditText etTimeLimit;
	private EditText etShopIntroduce;
	private EditText etHandPhone;
	private Button btApplyModifying;
	private Button btApplyModifying_no_setting;

	private TextView etStart;
	private TextView etEnd;

	private EditText tvAreaDetail;
	private TextView tvArea;
	private ImageView ivAddress;

	/**
	 * ShopName through Address are refilled from the widgets by getData just before validation, so
	 * values set earlier are overwritten on submit; the province, city and area codes come from
	 * the loaded details or areaChosened.
	 */
	private String ShopName;
	private String Phone;
	private String HeadPicture;// 店铺背景图片
	private String BeginTime;
	private String EndTime;
	private String AreaCode;
	private String CityCode;
	private String ProvinceCode;
	private String Remark;
	private String CommitTime;
	private String Address;
	/**
	 * City and Area start empty so the map screen gets non-null strings even before details arrive
	 * or an area is chosen.
	 */
	private String City = "";

	private String Area = "";
	private ImageView pub_shop_bg_iv;
	private RelativeLayout pub_shop_bg_layout;
	// 店铺标注位置信息
	private TextView tvAreaDetail_biaozhu;

	/**
	 * -1 means no position is marked; refreshBiaoZhu and validate treat any value at or below zero
	 * as unmarked.
	 */
	private double Lat = -1;
	private double Lng = -1;

	private ImageView etHandPhone_add;
	private LinearLayout phone_ly_op;

	private TextView tvShopType;

	// 店铺类型
	private int ShopTypeId;
	/**
	 * getData sets this to -1 when the amount text does not parse, and validate rejects that
	 * value.
	 */
	private double MinDeliverPrice;
	private double Distance;
	private boolean NeedApprove;

	/**
	 * Extra phone rows shown in phone_ly_op, in the order they were added; the list and the layout
	 * are always cleared or trimmed together.
	 */
	private List<View> views = new ArrayList<View>();

	private int shopId;
	/**
	 * Holds the cropped bitmap while the upload runs, so the preview is swapped in only when the
	 * handler reports success.
	 */
	private Bitmap _photo;
	// 拍照类型
	private int photoType;
	private ScrollView mScroll;

	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Caps the extra phone rows, so at most three numbers (main field plus two rows) are
	 * submitted.
	 */
	private static final int MAX = 2;
	// 拍照
	private static final int TAKE_PHOTO = 1;
	/**
	 * Request codes 0, 1 and 2 are distinct so onActivityResult can tell a gallery pick, a camera
	 * shot and a crop result apart.
	 */
	private static final int PHOTO_ZOOM = 0; // 缩放
	private static final int PHOTO_RESULT = 2;// 结果
	// 拍照保存的文件名
	private String imageDir;
	private FragmentManager fragmentManager;

	private ImageView mSpShopTypeSpinner;
	/**
	 * Read from preferences in init and replaced by the network result; a non-empty list lets the
	 * popup open without a request.
	 */
	private List<ShopTypeResult> mShopTypeResults;

	// 开始结束时间
	private int startTimeOrEnd = -1;
	/**
	 * Last times chosen in the picker, reused as its starting value; they start at 0, so the first
	 * opening shows 00:00 even when a time was loaded from the server.
	 */
	private int startTimeHour;
	private int startTimeMinute;
	private int endTimeHour;
	private int endTimeMinute;

	private ShopTypePopupWindow stpWindow;

	/**
	 * ShopId arrives as a string argument and is parsed, so non-numeric text throws; without
	 * arguments shopId stays 0. init must run before initListener because the listeners attach to
	 * the views it finds, and start then sends the detail request.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_view = inflater.inflate(R.layout.fm_shopedit_setting, container, false);

		if (getArguments() != null) {
			shopId = Integer.valueOf(getArguments().getString("ShopId"));
		}
		init();
		initListener();
		start();
		return _view;
	}

	/**
	 * Finds every widget once and reads the cached shop-type list, which must be in the form
	 * getShopTypeResult saves.
	 */
	private void init() {
		mActivity = (BaseActivity) getActivity();

		IUserApi = ApiFactory.getUserInstance(mActivity);
		fragmentManager = getFragmentManager();

		imLeftBt = (ImageView) _view.findViewById(R.id.imLeftBt_main);
		imLeftBt.setVisibility(View.VISIBLE);
		tvMiddle = (TextView) _view.findViewById(R.id.tvMiddleTx_main);
		tvMiddle.setText(R.string.setting_topber_title_change_shopinfo);

		tvArea = (TextView) _view.findViewById(R.id.tvArea_setting); // 区域
		ivAddress = (ImageView) _view.findViewById(R.id.ivAddress_setting); // 地址
		etShopName = (EditText) _view.findViewById(R.id.etShopName_setting); // 店铺名称
		etHandPhone = (EditText) _view.findViewById(R.id.etHandPhone_setting); // 联系电话
		etScope = (EditText) _view.findViewById(R.id.etScope_setting); // 配送范围
		etMinAmount = (EditText) _view.findViewById(R.id.etMinAmount_setting); // 最低金额
		etTimeLimit = (EditText) _view.findViewById(R.id.etTimeLimit_setting);//  送货时限
		etShopIntroduce = (EditText) _view.findViewById(R.id.etShopIntroduce_setting);//  店铺介绍
		tvAreaDetail = (EditText) _view.findViewById(R.id.tvAreaDetail_setting);
		btApplyModifying = (Button) _view.findViewById(R.id.btApplyModifying_setting);//   申请修改
		btApplyModifying_no_setting = (Button) _view.findViewById(R.id.btApplyModifying_no_setting);//   禁止设置
		etStart = (TextView) _view.findViewById(R.id.etStart_setting);//   开始时间
		etEnd = (TextView) _view.findViewById(R.id.etEnd_setting);//  结束时间 
		pub_shop_bg_iv = (ImageView) _view.findViewById(R.id.pub_shop_bg_iv);
		pub_shop_bg_layout = (RelativeLayout) _view.findViewById(R.id.pub_shop_bg_layout);
		tvAreaDetail_biaozhu = (TextView) _view.findViewById(R.id.tvAreaDetail_biaozhu);
		pub_shop_bg_layout.setOnClickListener(this);

		etHandPhone_add = (ImageView) _view.findViewById(R.id.etHandPhone_add);//   增加电话 
		phone_ly_op = (LinearLayout) _view.findViewById(R.id.phone_ly_op);
		tvShopType = (TextView) _view.findViewById(R.id.tvShopType_class_setting);
		mScroll = (ScrollView) _view.findViewById(R.id.scroll);
		mSpShopTypeSpinner = (ImageView) _view.findViewById(R.id.spShopType_spinner);// 类别
		
		//取本地数据
		String shopTypeString = new AppPreferences(mActivity).getShopType();
		// The unchecked cast relies on the Data element having been parsed as ShopTypeResult
		// items.
		BaseData4List<?> datas = BaseData4List.fromJson(shopTypeString, ShopTypeResult.class);
		mShopTypeResults = (List<ShopTypeResult>) datas.getData();
	}

	/**
	 * Each watched field gets its own watcher that reruns updateApplyButton. The introduction,
	 * times and address are not watched, so they never change whether the button is enabled.
	 */
	private void initListener() {
		imLeftBt.setOnClickListener(this);
		tvArea.setOnClickListener(this);
		ivAddress.setOnClickListener(this);
		btApplyModifying.setOnClickListener(this);
		etShopName.addTextChangedListener(new inEditTextWatcher());
		etHandPhone.addTextChangedListener(new inEditTextWatcher());
		etScope.addTextChangedListener(new inEditTextWatcher());
		etMinAmount.addTextChangedListener(new inEditTextWatcher());
		etTimeLimit.addTextChangedListener(new inEditTextWatcher());
		etStart.setOnClickListener(this);
		etEnd.setOnClickListener(this);
		etHandPhone_add.setOnClickListener(this);
		tvShopType.setOnClickListener(this);
		mSpShopTypeSpinner.setOnClickListener(this);
	}

	private void start() {
		postGetShopDetail();
	}

	/**
	 * Enables submit only when all six values are non-empty; for example, clearing the delivery
	 * range disables it again. While the details load, each setText on a watched field triggers
	 * this check, so the button is enabled once the last required field is filled.
	 */
	private void updateApplyButton() {
		String handphone = etHandPhone.getText().toString().trim();
		String shopname = etShopName.getText().toString().trim();
		String shopType = tvShopType.getText().toString().trim();
		String scope = etScope.getText().toString().trim();
		String minamount = etMinAmount.getText().toString().trim();
		String timelimit = etTimeLimit.getText().toString().trim();

		if (handphone.length() != 0 && shopname.length() != 0 && scope.length() != 0 && minamount.length() != 0 && timelimit.length() != 0 && shopType.length() != 0) {
			btApplyModifying.setEnabled(true);
			btApplyModifying.setText("申请修改");
		} else {
			btApplyModifying.setEnabled(false);
		}

	}

	/*****************************************Post交互***********************************************/
	private void postGetShopDetail() {
		// The user id is kept as a string globally and parsed here. The form is filled only when
		// the server reports success, but the loading indicator is closed either way.
		GetShopDetailParam getShopDetail = new GetShopDetailParam();
		GlobalVal gv = GlobalVal.getGlobalVal(mActivity);
		getShopDetail.setShopId(shopId);
		getShopDetail.setUserId(Integer.valueOf(gv.getUserId()));
		showLoading();
		IUserApi.getShopDetail(getShopDetail, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				GetShopDetailResult gsdr = GsonUtil.fromGson(result, GetShopDetailResult.class);
				if (gsdr.isSuccess()) {
					showShopDetail(gsdr.getData());
				}
				Log.i("getShopDetail", result);
				closeLoading();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				alertToast(msg);
				Log.i("getShopDetail", msg);
				closeLoading();
			}
		});
	}

	/**
	 * A non-empty cached list opens the popup at once. Otherwise the types are fetched, kept in
	 * memory and saved to preferences for later screens.
	 */
	private void getShopTypeResult() {
		//如果本地有直接显示, 不进行网络请求
		if(mShopTypeResults != null && mShopTypeResults.size() > 0) {
			showShopTypeWindow();
			return;
		}
		ApiFactory.getUserInstance(mActivity).findShopTypesForApp(null, ShopTypeResult.class, new BaseCallBack() {

			@Override
			public void onError(HttpException error, String msg) {

			}

			@Override
			public void onComplete(Object obj) {
				@SuppressWarnings("unchecked")
				List<ShopTypeResult> shopTypeResults = (List<ShopTypeResult>) obj;
				mShopTypeResults = shopTypeResults;
				String json = GsonUtil.toGson(shopTypeResults);
				// Wraps the list under a Data key so init can read it back through
				// BaseData4List.fromJson.
				json = "{\"Data\"=" + json + "}";
				new AppPreferences(mActivity).setShopType(json);
				showShopTypeWindow();
			}

		});

	}

	/**
	 * Scrolls mScroll by the gap between its top and the shop-type field's top so the field sits
	 * at the top of the scroll view. Example: scroll top at y=200 and field at y=900 gives
	 * scrollBy(0, 700). The location is read again because the scroll can stop short at the
	 * bottom, and the popup is placed just below the field's real position.
	 */
	private void showShopTypeWindow() {

		stpWindow = new ShopTypePopupWindow(mShopTypeResults, mActivity);
		int[] location = new int[2];
		mScroll.getLocationOnScreen(location);
		int[] location2 = new int[2];
		tvShopType.getLocationOnScreen(location2);
		mScroll.scrollBy(0, (location2[1] - location[1]));
		tvShopType.getLocationOnScreen(location2);
		stpWindow.setOnBackCallListener(this);
		stpWindow.showAtLocation(tvShopType, Gravity.TOP, 0, location2[1] + tvShopType.getHeight());
	}

	/**
	 * Nothing is sent when validate fails; its toast has already told the user why. On success the
	 * extra phone rows are cleared and the fragment pops back; on failure the message is shown and
	 * the form stays.
	 */
	private void postSetShopDetail() {
		getData();
		if (validate()) {
			NeedApprove = false;
			SetShopDetailParam setShopParam = new SetShopDetailParam();
			// The request body is an inner class, so it needs the outer SetShopDetailParam
			// instance to be created.
			SetShopDetailParam.SetShopDetailRequestParam ssdrp = setShopParam.new SetShopDetailRequestParam();
			GlobalVal gv = GlobalVal.getGlobalVal(mActivity);
			ssdrp.setShopId(shopId);
			ssdrp.setUserId(Integer.valueOf(gv.getUserId()));
			ssdrp.setShopName(ShopName);
			ssdrp.setHeadPicture(HeadPicture);
			ssdrp.setPhone(Phone);
			ssdrp.setAreaCode(AreaCode);
			ssdrp.setCityCode(CityCode);
			ssdrp.setProvinceCode(ProvinceCode);
			ssdrp.setAddress(Address);
			ssdrp.setLat(Lat);
			ssdrp.setLng(Lng);
			ssdrp.setDistance(Distance);
			ssdrp.setStartTime(BeginTime);
			ssdrp.setEndTime(EndTime);
			ssdrp.setMinDeliverPrice(MinDeliverPrice);
			ssdrp.setCommitTime(CommitTime);
			ssdrp.setRemark(Remark);
			ssdrp.setNeedApprove(NeedApprove);
			ssdrp.setShopTypeId(ShopTypeId);
			setShopParam.setRequest(ssdrp);
			showLoading();
			IUserApi.setShopDetail(setShopParam, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					BaseResultData data = GsonUtil.fromGson(result, BaseResultData.class);
					if (data.isSuccess()) {
						alertToast("修改店铺信息成功，请等待审批");
						views.clear();
						phone_ly_op.removeAllViews();
						back();
					}
					closeLoading();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					alertToast(msg);
					closeLoading();
				}
			});
		}
	}

	/**
	 * Checks run in a fixed order, and the first failure shows a single toast and ends the checks.
	 * For example, a 21-character name fails the length check, and later fields are not looked at.
	 */
	private boolean validate() {
		// 验证
		boolean ret = true;
		// 商铺名称不能为空
		if (StringUtil.isEmpty(ShopName)) {
			ret = false;
			alertToast("商铺名称不能为空");
			// 商铺名称不能大于20个字符
		} else if (ShopName.length() > 20) {
			ret = false;
			alertToast("商铺名称不能超过20个字符");
			// 最低起送价
		} else if (!ValidateUtil.isNumber(MinDeliverPrice + "") || MinDeliverPrice == -1) {
			ret = false;
			alertToast("请输入正确的最低起送价");
			// 最低起送价不能小于0
		} else if (MinDeliverPrice < 0) {
			ret = false;
			alertToast("起送金额大于等于零");
			// 送货时限
		} else if (Integer.parseInt(CommitTime) < 0) {
			ret = false;
			alertToast("送货时限大于零");
		} else {
			// 电话号码
			String[] phones = Phone.split(",");

			// Each comma-separated number is checked for length and format, and the method returns
			// on the first bad one, so only one error toast appears.
			for (int i = 0; i < phones.length; i++) {
				if (phones[i].length() > 30) {
					ret = false;
					alertToast("电话信息少于30个字符");
				} else if (!ValidateUtil.isTelePhone(phones[i])) {
					ret = false;
					alertToast("电话信息不能是字母或者电话信息格式不对");
				}
				if (!ret)
					return ret;
			}
			if (StringUtil.isEmpty(AreaCode)) {
				ret = false;
				alertToast("请选择区域");
			} else if (Lat <= 0 || Lng <= 0) {
				ret = false;
				alertToast("请标注位置信息");
			} else if (Address.length() > 200) {
				ret = false;
				alertToast("地址信息少于200个字符");
			} else if (Remark.length() > 200) {
				ret = false;
				alertToast("店铺介绍信息少于200个字符");
			}

		}
		return ret;
	}

	/**
	 * @Description 追加多个电话号码（去重、去空）
	 * @return 以逗号分隔的电话号码
	 */
	private String appendMutPhone() {
		// The main field is always first. Extras follow in row order, skipping empty rows and any
		// number already listed. Example: main "111" with rows "222" and "111" gives "111,222".
		String result = Phone;
		if (views.size() > 0) {
			List<String> tempList = new ArrayList<String>();
			tempList.add(Phone);
			for (View view : views) {
				String number = ((PhoneOptionItemLayout) view).getHandPhoneNum();
				if (!number.equals("") && !tempList.contains(number)) {
					tempList.add(number);
				}
			}
			if (tempList.size() == 1)
				return result;

			for (int i = 1; i < tempList.size(); i++) {
				result += "," + tempList.get(i);
			}

			return result;
		}
		return result;
	}

	private void getData() {
		ShopName = etShopName.getText().toString().trim();
		Phone = etHandPhone.getText().toString().trim();
		// Phone must hold the trimmed main field before this call, because appendMutPhone starts
		// from it.
		Phone = appendMutPhone();
		// Double.valueOf needs numeric text. The submit button is only enabled by updateApplyButton
		// while this field is non-empty.
		Distance = Double.valueOf(etScope.getText().toString().trim());
		BeginTime = etStart.getText().toString().trim();
		EndTime = etEnd.getText().toString().trim();
		Remark = etShopIntroduce.getText().toString().trim();
		CommitTime = etTimeLimit.getText().toString().trim();
		Address = tvAreaDetail.getText().toString().trim();
		try {
			// Text that is not a number leaves -1 here instead of throwing, so validate can report
			// it with a toast.
			MinDeliverPrice = Double.parseDouble(etMinAmount.getText().toString().trim());
		} catch (NumberFormatException e) {
			MinDeliverPrice = -1;
			e.printStackTrace();
		}
	}

	/**
	 * A row is attached only while fewer than MAX exist. Each attached row reports deletion to
	 * onDeletePhone, which keeps views and phone_ly_op in step.
	 */
	private void addPhoneOptionItems(String number) {
		PhoneOptionItemLayout view = new PhoneOptionItemLayout(mActivity);

		if (views.size() < MAX) {
			views.add(view);
			view.setOnDeletePhoneListener(this);
			phone_ly_op.addView(view);
		}
		if (number != null && !number.trim().equals(""))
			view.setHandPhoneNum(number);

	}

	private void showShopDetail(GetShopDetailResult.ShopDetailResultData sdrData) {
		etShopName.setText(sdrData.getShopName());
		tvShopType.setText(sdrData.getShopTypeName());
		// Sent back unchanged unless another type is chosen.
		ShopTypeId = sdrData.getShopTypeId();
		// The first stored number goes to the main field and the rest become extra rows.
		String[] phones = sdrData.getPhone().split(",");
		etHandPhone.setText(phones[0]);
		if (phones.length > 1) {
			for (int i = 1; i < phones.length; i++) {
				addPhoneOptionItems(phones[i]);
			}
		}

		// 配送范围不能为小数
		if (sdrData.getDistance() == 0) {
			etScope.setText("0");
		} else {
			// The range is shown as a whole number; for example, 3.7 is shown as "3".
			etScope.setText("" + (int) sdrData.getDistance());
		}

		if (sdrData.getMinDeliverPrice() == 0) {
			etMinAmount.setText("0");
		} else {
			etMinAmount.setText(StringUtil.formatDoubleMinDigit(sdrData.getMinDeliverPrice()));
		}
		etMinAmount.setSelection(etMinAmount.getText().length());

		// A stored time limit of "0" is shown as 30 so the field starts with a usable value.
		etTimeLimit.setText(sdrData.getCommitTime().equals("0")?"30":sdrData.getCommitTime());
		etTimeLimit.setSelection(etTimeLimit.getText().length());
		
		// When focus leaves a non-empty field holding less than 10, the field is reset to "10" and
		// a notice dialog is shown; for example, "5" becomes "10".
		etTimeLimit.setOnFocusChangeListener((new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String timeLimitText = etTimeLimit.getText().toString();
				// 送货时限不能少于10分钟
				if (!hasFocus && timeLimitText.length() > 0) {
					int timeLimit = Integer.valueOf(timeLimitText);
					if(timeLimit<10){
						etTimeLimit.setText("10");
						final DialogManager dManager = new DialogManager(mActivity);
						dManager.initDialog(8, new DialogInterface() {
							
							@Override
							public void clickBtn() {
								dManager.cancelDialog();
							}
						});
						dManager.setContent(mActivity.getResources().getString(R.string.dialog_under_ten_minutes));
						dManager.showDialog();
						
					}
				}
			}
		}));
		
		etShopIntroduce.setText(sdrData.getRemark());
		tvArea.setText(sdrData.getProvinceName() + " " + sdrData.getCityName() + " " + sdrData.getAreaName());
		tvAreaDetail.setText(sdrData.getAddress());

		etStart.setText(sdrData.getStartTime());
		etEnd.setText(sdrData.getEndTime());

		AreaCode = sdrData.getAreaCode();
		CityCode = sdrData.getCityCode();
		ProvinceCode = sdrData.getProvinceCode();
		City = sdrData.getCityName();
		Area = sdrData.getAreaName();
		Lat = sdrData.getLat();
		Lng = sdrData.getLng();
		// 禁止修改
		if (sdrData.getApprovalStatus() == 100003) {
			// For this status the submit button is replaced by the no-setting button and every
			// input is locked.
			btApplyModifying.setVisibility(View.GONE);
			btApplyModifying_no_setting.setVisibility(View.VISIBLE);
			
			//不可编辑
			etShopName.setFocusable(false);
			etHandPhone.setFocusable(false);
			etScope.setFocusable(false);
			etMinAmount.setFocusable(false);
			etTimeLimit.setFocusable(false);
			etShopIntroduce.setFocusable(false);
			tvArea.setFocusable(false);
			tvAreaDetail.setFocusable(false); 
			etStart.setFocusable(false);
			etEnd.setFocusable(false);
			tvShopType.setEnabled(false);
			mSpShopTypeSpinner.setEnabled(false);
			
			// Making a view non-focusable does not stop clicks, so the listeners for area, map,
			// times and background are removed as well.
			tvArea.setOnClickListener(null);
			ivAddress.setOnClickListener(null);
			etStart.setOnClickListener(null);
			etEnd.setOnClickListener(null);
			pub_shop_bg_layout.setOnClickListener(null);
		} else {
			btApplyModifying_no_setting.setVisibility(View.GONE);
			btApplyModifying_no_setting.setText(sdrData.getApprovalStatusName());
			btApplyModifying.setVisibility(View.VISIBLE);
		}

		// HeadPicture keeps the loaded name, so a submit without a new upload sends the same
		// picture. The image view's current width is passed as the w query value.
		BitmapUtils utils = new BitmapUtils(mActivity);
		int wid = pub_shop_bg_iv.getWidth();
		if (!StringUtil.isEmpty(sdrData.getHeadPicture())) {
			HeadPicture = sdrData.getHeadPicture();
			utils.display(pub_shop_bg_iv, "http://image.shop-service.example/" + sdrData.getHeadPicture() + "?w=" + wid, new BitmapLoadCallBack<ImageView>() {

				@Override
				public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					container.setImageBitmap(bitmap);
				}

				@Override
				public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
					// If loading fails, or no picture is stored, the default drawable is shown.
					pub_shop_bg_iv.setImageResource(R.drawable.shop_phone_open);
				}
			});
		} else {
			pub_shop_bg_iv.setImageResource(R.drawable.shop_phone_open);
		}

		refreshBiaoZhu();
	}

	/**
	* @Description 标注位置信息的提示更新
	*/
	private void refreshBiaoZhu() {
		// Shows whether a map position is marked, using the same test as validate.
		if (Lat > 0 && Lng > 0) {
			tvAreaDetail_biaozhu.setText("已标注");
		}else{
			tvAreaDetail_biaozhu.setText("未标注");
		}
	}

	/**
	* @Description 在选择地区之后回调，改变页面显示内容
	*/
	public void areaChosened(String province, String city, String area, int areaId, int cityId, int privinceId) {
		// The numeric ids are stored as strings for the submit request. City and Area are kept so
		// the map screen can be started near the chosen area.
		String chosened = province + " " + city + " " + area;
		tvArea.setText(chosened);
		AreaCode = areaId + "";
		CityCode = cityId + "";
		ProvinceCode = privinceId + "";
		City = city;
		Area = area;
	}

	/**
	 * The address text is filled only when empty, so detail the user typed is kept. The
	 * coordinates are always replaced and the marked hint is refreshed.
	 */
	public void addressChosened(String address, double lat, double lng) {
		String tempString = tvAreaDetail.getText().toString().trim();
		if (StringUtil.isEmpty(tempString)) {
			tvAreaDetail.setText(address);
			Address = address;
		}
		Lat = lat;
		Lng = lng;
		refreshBiaoZhu();
	}

	private void photoZoom(Uri uri) {
		// Asks for a 2:1 crop whose output matches the layout's current size. A width of 0 with a
		// nonzero height makes the ratio 0, and then no crop is started.
		double x = pub_shop_bg_layout.getWidth();
		double y = pub_shop_bg_layout.getHeight();
		if (x / y != 0) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", x);
			intent.putExtra("outputY", y);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, PHOTO_RESULT);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == PHOTO_ZOOM) {
				Uri uri = data.getData();
				String path = FileUtil.getAbsoluteImagePath(mActivity, uri);
				ClipImageActivity.actionFrament(this, path, pub_shop_bg_iv.getWidth(), pub_shop_bg_iv.getHeight(), PHOTO_RESULT);
			}
			// 拍照
			if (requestCode == TAKE_PHOTO) {
				// The path is rebuilt from the imageDir that gotoTakePhoto chose, so both must
				// refer to the same external-storage file.
				File picture = new File(Environment.getExternalStorageDirectory() + "/" + imageDir);
				ClipImageActivity.actionFrament(this, picture.getAbsolutePath(), pub_shop_bg_iv.getWidth(), pub_shop_bg_iv.getHeight(), PHOTO_RESULT);
			}
			// 处理结果
			if (requestCode == PHOTO_RESULT) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = null;
					try {
						// The cropped image comes back as bytes in the data extra. If decoding
						// throws, photo stays null; the upload then fails on it and the generic
						// catch closes the loading indicator.
						byte[] b = (byte[]) data.getSerializableExtra("data");
						photo = BitmapFactory.decodeByteArray(b, 0, b.length);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					_photo = photo;
					try {
						showLoading();
						postUpImage(photo);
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
	 * Writes the bitmap as a full-quality PNG, closes the stream, and then uploads the file. The
	 * result comes back as a message to _mHandle, not as a return value.
	 */
	private void postUpImage(Bitmap bitmap) throws FileNotFoundException {
		File myCaptureFile = new File("/sdcard/guoyu/" + StringUtil.getScanImageDefaultName());
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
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
		UpLoadFile
				.toUploadFile(myCaptureFile, "https://files.shop-service.example/File/FileServiceVirtualImp/UpImage", photoType, _mHandle, mActivity);
	}

	/**
	 * Upload results arrive as messages and are passed on to getBackDealWith.
	 */
	private Handler _mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getBackDealWith(msg);
		}
	};

	private void getBackDealWith(Message msg) {
		// A what of -1 means the upload failed. showImage(null) does nothing, so the old picture
		// stays. Otherwise obj holds the stored name, which becomes HeadPicture for the next
		// submit.
		if (msg.what == -1) {
			showImage(null);
			alertToast("上传失败");
			closeLoading();
		} else {
			showImage(_photo);
			String photo = String.valueOf(msg.obj);
			setPhoto(photo);
			alertToast("上传成功");
			closeLoading();
		}
	}

	private void gotoTakePhoto() {
		// A new file name is chosen for each capture, and the camera is told to write there so
		// onActivityResult can find the picture.
		imageDir = StringUtil.getScanImageDefaultName();
		Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageDir)));
		startActivityForResult(it, TAKE_PHOTO);
	}

	private void gotoPhotoZoom() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType(IMAGE_UNSPECIFIED);
		Intent wrapperIntent = Intent.createChooser(intent, null);
		// Wrapped in a chooser so the user picks which gallery app handles the request.
		startActivityForResult(wrapperIntent, PHOTO_ZOOM);
	}

	private void gotoChooseWay() {
		final DialogManager d = new DialogManager(mActivity);
		// The left button opens the camera and the right one the gallery; each also closes the
		// dialog.
		d.initDialog(DialogManager.DIALOG_TYPE_2, DialogManager.DIALOG_TYPE_1_choose, new DialogInterface() {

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

	private void showImage(Bitmap bitmap) {
		if (bitmap != null) {
			pub_shop_bg_iv.setImageBitmap(bitmap);
		}
	}

	private void setPhoto(String photo) {
		HeadPicture = photo;
	}

	/*****************************************Post交互***********************************************/
	@Override
	public void onClick(View v) {
		// The shop-type text and its spinner icon share one path. startTimeOrEnd is set before the
		// picker opens so its callback knows which field to fill. The area and map screens are
		// started through the host activity with request codes 1 and 2.
		switch (v.getId()) {
		case R.id.pub_shop_bg_layout:
			gotoChooseWay();
			break;
		case R.id.tvShopType_class_setting:
			getShopTypeResult();
			break;
		case R.id.spShopType_spinner:
			getShopTypeResult();
			break;
		case R.id.etHandPhone_add:
			addPhoneOptionItems(null);
			break;
		case R.id.etStart_setting:
			startTimeOrEnd = 0;
			showTimePicker(startTimeHour, startTimeMinute);
			break;
		case R.id.etEnd_setting:
			startTimeOrEnd = 1;
			showTimePicker(endTimeHour, endTimeMinute);
			break;
		case R.id.tvArea_setting:
			AreaActivity.actionActivity(mActivity, 1);
			break;
		case R.id.ivAddress_setting:
			LocationBaiduMapActivity.actionActivity(mActivity, City, Area, tvAreaDetail.getText().toString(), Lng, Lat, 2);
			break;
		case R.id.btApplyModifying_setting:
			postSetShopDetail();
			break;
		case R.id.imLeftBt_main:
			// The extra phone rows are cleared when leaving, the same as after a successful
			// submit.
			fragmentManager.popBackStack();
			// 清空追加的电话视图
			views.clear();
			phone_ly_op.removeAllViews();
			break;
		default:
			break;
		}
	}

	private void showTimePicker(int hour, int minute) {
		// A 24-hour picker. The callback reads startTimeOrEnd when a time is set; for example, 9
		// and 5 give "09:05".
		new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				if (startTimeOrEnd == 0) {
					startTimeHour = hourOfDay;
					startTimeMinute = minute;
					etStart.setText(formatTime(hourOfDay) + ":" + formatTime(minute));
				} else if (startTimeOrEnd == 1) {
					endTimeHour = hourOfDay;
					endTimeMinute = minute;
					etEnd.setText(formatTime(hourOfDay) + ":" + formatTime(minute));
				}
			}
		}, hour, minute, true).show();
	}

	private String formatTime(int time) {
		// Pads single digits with a leading zero: 7 gives "07", and 12 stays "12".
		return time < 10 ? "0" + time : "" + time;
	}

	private void back() {
		fragmentManager.popBackStack();
	}

	@Override
	public void onDeletePhone(View view) {
		// Removes the row from both the layout and the list, so appendMutPhone no longer includes
		// its number.
		phone_ly_op.removeView(view);
		views.remove(view);
	}

	@Override
	public void onSet(ShopTypeResult shopType) {
		// The shop-type text has no watcher, so the button check is run here by hand after the new
		// type and its id are stored.
		tvShopType.setText(shopType.getText());
		ShopTypeId = shopType.getShopTypeId();
		updateApplyButton();
	}

	// 监听编辑框
	class inEditTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable txt) {
			// 编辑框再次编辑后更新确定发送按钮的可用性
			updateApplyButton();
		}

	}

}
