/*
 * Lets a shop owner view and edit the shop's profile. On creation it fetches the current details,
 * fills the form and copies the server values into instance fields. On submit, getData reads the
 * form back into those same fields, validate checks them, and postSetShopDetail sends them. The
 * area and address callbacks write into these fields between load and submit, and so does the
 * picture upload. The header picture passes through a chain of activity results: camera or
 * gallery, then ClipImageActivity cropping, a PNG written to external storage, and an upload whose
 * outcome arrives through _mHandle.
 */
package com.talvelio.bproject.shop.fragment.shop;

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
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.customview.popupwindow.ShopTypePopupWindow;
import com.talvelio.bproject.shop.customview.switchview.SwitchButton;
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
 * Acts as the click listener for its own views, the delete callback for extra phone rows, and the
 * selection callback for the shop type popup.
 */
public class ShopEditFragment extends BaseFragment implements View.OnClickListener, onDeletePhoneListener,
		ShopTypePopupWindow.onBackCallListener {


	/**
	 * Root view inflated in onCreateView; every findViewById lookup goes through it.
	 */
	private View _view;
	/**
	 * Parsed from the "ShopId" argument, which must be a decimal integer string or Integer.valueOf
	 * throws. It stays 0 without arguments and is sent in both the get and the set request.
	 */
	private int shopId;

	private BaseActivity mActivity;

	private IUserApi mIUserApi;

	private FragmentManager fragmentManager;
	
	private ScrollView mScroll;

	private TextView tvArea ,tvShopType;

	private TextView etStart, etEnd;

	private Button btApplyModifying,btApplyModifying_no_setting;
	
	private EditText etShopName, etHandPhone, etMinAmount, etTimeLimit, etScope,
			etShopIntroduce,  tvAreaDetail;

	private ImageView ivAddress,  pub_shop_bg_iv,etHandPhone_add,mSpShopTypeSpinner;
	
	private RelativeLayout pub_shop_bg_layout;

	private LinearLayout phone_ly_op;

	/**
	 * IMAGE_UNSPECIFIED is the MIME type for the crop intent. PHOTO_ZOOM, TAKE_PHOTO and
	 * PHOTO_RESULT are request codes told apart in onActivityResult. MAX is the crop's aspectX
	 * against an aspectY of 1, giving a 2:1 crop.
	 */
	private static final String IMAGE_UNSPECIFIED = "image/*";// 相片类型
	private static final int PHOTO_ZOOM = 0;
	private static final int TAKE_PHOTO = 1;
	private static final int PHOTO_RESULT = 2;
	private static final int MAX = 2;
	private int photoType;
	/**
	 * Set to 0 for the start field or 1 for the end field just before the time picker opens;
	 * onTimeSet reads it to choose which field receives the time. It is -1 until a field is
	 * tapped.
	 */
	private int startTimeOrEnd = -1;
	
	/**
	 * Last picked times; they start at 0, so the first picker opens at 00:00 whatever text the
	 * fields show.
	 */
	private int startTimeHour;
	private int startTimeMinute;
	private int endTimeHour;
	private int endTimeMinute;
	
	/**
	 * Cropped bitmap held until the upload handler reports success, then shown in pub_shop_bg_iv.
	 */
	private Bitmap _photo;
	/**
	 * Generated file name under the external storage root; it must survive from gotoTakePhoto to
	 * the TAKE_PHOTO result, where the same path is rebuilt.
	 */
	private String imageDir;

	/**
	 * Snapshot of the form used for the submit request. showShopDetail, areaChosened,
	 * addressChosened, getData and the upload handler write it.
	 */
	private String ShopName;
	private String PhoneArray;
	private int ShopTypeId;
	private String ShopTypeName;
	private String AreaCode;
	private String CityCode;
	private String ProvinceCode;
	/**
	 * -1 means no position is marked; validate and refreshBiaoZhu treat any value at or below 0 as
	 * unmarked.
	 */
	private double Lat = -1;
	private double Lng = -1;
	private String Address;
	private String BeginTime;
	private String EndTime;
	private double MinDeliverPrice;
	private String Remark;
	private String CommitTime;
	private String HeadPicture;
	private boolean NeedApprove;
	/**
	 * City and area names passed to the map screen so it can start from the chosen region.
	 */
	private String City = "" ;
	private String Area = "" ;
	/**
	 * Extra phone rows currently inside phone_ly_op. addPhoneOptionItems and onDeletePhone keep
	 * this list in step with the layout, and it is cleared when the screen is left.
	 */
	private List<View> views = new ArrayList<View>();
	/**
	 * Shop types loaded from preferences in init; getShopTypeResult fetches them from the network
	 * when this is null or empty.
	 */
	private List<ShopTypeResult> mShopTypeResults ;
	private ShopTypePopupWindow stpWindow;
	/**
	 * Receives upload results from UpLoadFile on the looper of the thread that built the fragment,
	 * so getBackDealWith can touch views.
	 */
	private Handler _mHandle = new Handler() {
		public void handleMessage(final Message msg) {
			getBackDealWith(msg);
		};
	};
	private double Distance;
	
	/**
	 * The checked state is the inverse of the server flag: showShopDetail sets checked to
	 * !isAllowBonus and !isHasInvoice, and submit sends !isChecked.
	 */
	private SwitchButton bonusSwitchButton;
	private SwitchButton invoiceSwitchButton;
	private TextView tvAreaDetail_biaozhu;

	/**
	 * The order matters. init binds views before initListener hooks them, and start sends the
	 * detail request last because its callback fills those bound views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_view = inflater.inflate(R.layout.fm_shopedit_setting, container, false);

		if (getArguments() != null) {
			shopId = Integer.valueOf(getArguments().getString("ShopId"));
		}
		
		init();
		initListener();
		injectOnHeaderLayoutListener();
		start();

		return _view;
	}

	/**
	 * Binds the views, creates the API client and reads the cached shop type list. mHeaderLayout
	 * is an inherited field that header() uses for the title.
	 */
	private void init() {

		mActivity = (BaseActivity) getActivity();
		mIUserApi = ApiFactory.getUserInstance(mActivity);
		fragmentManager = getFragmentManager();

		mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
		header(R.string.shop_change_shopinfo);

		tvArea = (TextView) _view.findViewById(R.id.tvArea_setting);

		ivAddress = (ImageView) _view.findViewById(R.id.ivAddress_setting);

		etShopName = (EditText) _view.findViewById(R.id.etShopName_setting);
		etHandPhone = (EditText) _view.findViewById(R.id.etHandPhone_setting);
		etScope = (EditText) _view.findViewById(R.id.etScope_setting);
		etMinAmount = (EditText) _view.findViewById(R.id.etMinAmount_setting);
		etTimeLimit = (EditText) _view.findViewById(R.id.etTimeLimit_setting);
		etShopIntroduce = (EditText) _view.findViewById(R.id.etShopIntroduce_setting);
		tvAreaDetail = (EditText) _view.findViewById(R.id.tvAreaDetail_setting);
		btApplyModifying = (Button) _view.findViewById(R.id.btApplyModifying_setting);
		btApplyModifying_no_setting = (Button) _view.findViewById(R.id.btApplyModifying_no_setting);

		etStart = (TextView) _view.findViewById(R.id.etStart_setting);
		etEnd = (TextView) _view.findViewById(R.id.etEnd_setting);

		pub_shop_bg_iv = (ImageView) _view.findViewById(R.id.pub_shop_bg_iv);
		pub_shop_bg_layout = (RelativeLayout) _view.findViewById(R.id.pub_shop_bg_layout);
		tvAreaDetail_biaozhu = (TextView) _view.findViewById(R.id.tvAreaDetail_biaozhu);
		
		pub_shop_bg_layout.setOnClickListener(this);
		etHandPhone_add = (ImageView) _view.findViewById(R.id.etHandPhone_add);

		phone_ly_op = (LinearLayout) _view.findViewById(R.id.phone_ly_op);
		tvShopType = (TextView) _view.findViewById(R.id.tvShopType_class_setting);
		mScroll = (ScrollView) _view.findViewById(R.id.scroll);
		mSpShopTypeSpinner = (ImageView) _view.findViewById(R.id.spShopType_spinner);

		// The cached JSON has the shape getShopTypeResult writes, with the list wrapped under a
		// "Data" key.
		String shopTypeString = new AppPreferences(mActivity).getShopType();
		BaseData4List<?> datas = BaseData4List.fromJson(shopTypeString, ShopTypeResult.class);
		mShopTypeResults = (List<ShopTypeResult>) datas.getData();
		
		bonusSwitchButton = (SwitchButton) _view.findViewById(R.id.tvAreaDetail_able_bonus);
		invoiceSwitchButton = (SwitchButton) _view.findViewById(R.id.tvAreaDetail_able_bill);
		
		bonusSwitchButton.setBottomId(R.drawable.button_shi_fou_1);
		invoiceSwitchButton.setBottomId(R.drawable.button_shi_fou_1);
	}

	/**
	 * The five typed fields that updateSubmitButton requires get a watcher; shop type changes come
	 * through onSet instead. pub_shop_bg_layout gets its click listener in init.
	 */
	private void initListener() {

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
	 * Only afterTextChanged acts, re-checking the submit button after every edit.
	 */
	class inEditTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable txt) {
			updateSubmitButton();
		}

	}

	/**
	 * Enables submit only when all six trimmed values are non-empty. Example: a phone of three
	 * spaces trims to "", so the button is disabled. Introduction, area and times are not checked
	 * here; validate covers area, coordinates and lengths.
	 */
	private void updateSubmitButton() {
		String handphone = etHandPhone.getText().toString().trim();
		String shopname = etShopName.getText().toString().trim();
		String shopType = tvShopType.getText().toString().trim();
		String scope = etScope.getText().toString().trim();
		String minamount = etMinAmount.getText().toString().trim();
		String timelimit = etTimeLimit.getText().toString().trim();

		if (handphone.length() == 0 || shopname.length() ==0
				|| scope.length() == 0 || minamount.length() == 0
				|| timelimit.length() == 0 || shopType.length() == 0) {
			btApplyModifying.setEnabled(false);
		} else {
			btApplyModifying.setEnabled(true);
			btApplyModifying.setText("申请修改");
		}
	}

	/**
	 * Sends the shop id and the stored user id, parsed as an integer. Loading is closed in both
	 * callbacks, but the form is filled only when the result reports success.
	 */
	private void postGetShopDetail() {
		GetShopDetailParam getShopDetail = new GetShopDetailParam();
		GlobalVal gv = GlobalVal.getGlobalVal(mActivity);
		getShopDetail.setShopId(shopId);
		getShopDetail.setUserId(Integer.valueOf(gv.getUserId()));

		showLoading();
		mIUserApi.getShopDetail(getShopDetail,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						GetShopDetailResult gsdr = GsonUtil.fromGson(result,
								GetShopDetailResult.class);

						if (gsdr.isSuccess()) {
							ShopEditFragment.this.showShopDetail(gsdr.getData());
						}
						Log.i("getShopDetail", result);
						ShopEditFragment.this.closeLoading();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ShopEditFragment.this.alertToast(msg);
						Log.i("getShopDetail", msg);
						ShopEditFragment.this.closeLoading();
					}
				});

	}
	/**
	 * Opens the popup straight from the cache when it holds types. Otherwise it fetches them,
	 * stores them in the field and preferences, then opens the popup. A fetch error does nothing,
	 * so the tap has no visible effect.
	 */
	private void getShopTypeResult(){
		if(mShopTypeResults!=null&& mShopTypeResults.size()>0){
			showShopTypeWindow() ;
		}else{
			ApiFactory.getUserInstance(mActivity).findShopTypesForApp(null, ShopTypeResult.class, new BaseCallBack() {
				
				@Override
				public void onError(HttpException error, String msg) {
					
				}
				
				@SuppressWarnings("unchecked")
				@Override
				public void onComplete(Object obj) {
					List<ShopTypeResult> shopTypeResults = (List<ShopTypeResult>) obj ;
					mShopTypeResults = shopTypeResults ;
					String shopTypesJson = GsonUtil.toGson(shopTypeResults);
					// Wraps the list under a "Data" key so init can read it back with
					// BaseData4List.fromJson.
					shopTypesJson = "{\"Data\"="+shopTypesJson+"}" ;
					new AppPreferences(mActivity).setShopType(shopTypesJson);
					showShopTypeWindow() ;
				}
			});
		}
	}
	/**
	 * Scrolls the field to the top of the scroll view, then reads its screen position again
	 * because the scroll may stop short at the end. The popup opens just below the field, raised
	 * by one 28th of the screen height. Example: scroll top at y=200 and field at y=650 scroll by
	 * 450, leaving the field at 200.
	 */
	private void showShopTypeWindow(){
		stpWindow = new ShopTypePopupWindow(mShopTypeResults, mActivity, mScreenHeight);
		int[] parent = new int[2];
		mScroll.getLocationOnScreen(parent);
		int[] view = new int[2];
		tvShopType.getLocationOnScreen(view);
		// 滚动使店铺类型位于可见区域顶部
		mScroll.scrollBy(0, view[1] - parent[1]);
		tvShopType.getLocationOnScreen(view);
		stpWindow.setOnBackCallListener(this);
		stpWindow.showAtLocation(tvShopType, Gravity.TOP, 0, view[1]+tvShopType.getHeight()-mScreenHeight/28);// 位置初始化
	}

	/**
	 * getData must run first so validate and the request see the current form. Approval is always
	 * sent as false, and both switch values are sent inverted.
	 */
	private void postSetShopDetail() {
		getData();
		if (validate()) {
			NeedApprove = false;

			SetShopDetailParam setShopParam = new SetShopDetailParam();
			SetShopDetailParam.SetShopDetailRequestParam ssdrp = setShopParam.new SetShopDetailRequestParam();
			GlobalVal gv = GlobalVal.getGlobalVal(mActivity);

			ssdrp.setShopId(shopId);
			ssdrp.setUserId(Integer.valueOf(gv.getUserId()));
			ssdrp.setShopName(ShopName);
			ssdrp.setHeadPicture(HeadPicture);
			ssdrp.setPhone(PhoneArray);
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
			ssdrp.setAllowBonus(!bonusSwitchButton.isChecked());
			ssdrp.setHasInvoice(!invoiceSwitchButton.isChecked());

			setShopParam.setRequest(ssdrp);
			showLoading();
			mIUserApi.setShopDetail(setShopParam,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							BaseResultData data = GsonUtil.fromGson(result, BaseResultData.class);
							if (data.isSuccess()) {
								alertToast("修改店铺信息成功，请等待审批");
								// Resets the extra phone rows before popping back so they do not
								// linger in this fragment's list or layout.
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
	 * Checks the fields in order; the first failure shows a toast and returns false. Money, time
	 * and phone rules come first, then area, position, address and introduction length.
	 */
	private boolean validate() {

		// 店铺名称
		if (StringUtil.isEmpty(ShopName)) {
			alertToast("商铺名称不能为空");
			return false;
		}

		if (ShopName.length() > 20) {
			alertToast("商铺名称不能超过20个字符");
			return false;
		}
		if (ShopTypeName.length() <= 0) {
			alertToast("商铺类型不能为空");
			return false;
		}
		// MinDeliverPrice 最小起送价格
		if (ValidateUtil.isNumber(String.valueOf(MinDeliverPrice))
				&& MinDeliverPrice != -1) {
			if (MinDeliverPrice < 0) {
				alertToast("起送金额大于等于零");
				return false;
			}
		} else {
			alertToast("请输入正确的最低起送价");
			return false;
		}

		// 送货时限
		if (Integer.parseInt(CommitTime) < 0) {
			alertToast("送货时限大于零");
			return false;
		}

		// 电话信息验证
		String[] phones = PhoneArray.split(",");

		for (int i = 0; i < phones.length; i++) {
			if (phones[i].length() > 30) {
				alertToast("电话信息少于30个字符");
				return false;
			}
			if (!ValidateUtil.isTelePhone(phones[i])) {
				alertToast("电话信息不能是字母或者电话信息格式不对");

				return false;
			}

		}

		// 区域
		if (StringUtil.isEmpty(AreaCode)) {
			alertToast("请选择区域");
			return false;
		}

		// Rejects both the -1 unmarked value and 0. Example: Lat 0 with Lng 116 fails.
		if (Lat <= 0 || Lng <= 0) {
			alertToast("请标注位置信息");
			return false;
		}

		// 地址
		if (Address.length() > 200) {
			alertToast("地址信息少于200个字符");
			return false;
		}

		if (Remark.length() > 200) {
			alertToast("店铺介绍信息少于200个字符");
			return false;
		}
		return true;
	}
	/**
	 * Builds the comma-joined phone string. It starts with the main number from PhoneArray, then
	 * adds each non-empty row number not already present. Example: main "111" with rows "222",
	 * "111" and "" gives "111,222". With no rows, or no new numbers, the main number is returned
	 * unchanged.
	 */
	private String appendMutPhone(){
		String result = PhoneArray ;
		if( views.size()>0){
			List<String> tempList = new ArrayList<String>() ;
			tempList.add(PhoneArray) ;
			for(View view : views){
				String number = ((PhoneOptionItemLayout)view).getHandPhoneNum() ;
				if(!number.equals("")&&!tempList.contains(number)){
					tempList.add(number) ;
				}
			}
			if(tempList.size()==1){
				return result ;
			}else{
				for (int i = 1 ; i < tempList.size(); i++) {
					result = result + ","+tempList.get(i) ;
				}
				return result ;
			}
		}
		return result ;
	}

	/**
	 * Copies the form into the instance fields. etScope must hold a number, because Double.valueOf
	 * throws on anything else, whereas the price parse below is caught.
	 */
	private void getData() {

		ShopName = etShopName.getText().toString().trim();
		PhoneArray = etHandPhone.getText().toString().trim();
		// Must follow the previous line, because appendMutPhone reads PhoneArray as the main
		// number.
		PhoneArray = appendMutPhone() ;
		ShopTypeName = tvShopType.getText().toString().trim(); // 行业类型名称
		Distance = Double.valueOf(etScope.getText().toString().trim()); // 配送距离
		BeginTime = etStart.getText().toString().trim();
		EndTime = etEnd.getText().toString().trim();
		Remark = etShopIntroduce.getText().toString().trim();
		CommitTime = etTimeLimit.getText().toString().trim();
		Address = tvAreaDetail.getText().toString().trim();

		try {
			MinDeliverPrice = Double.parseDouble(etMinAmount.getText().toString().trim());
		} catch (NumberFormatException e) {
			// Marker value that validate rejects with a price message.
			MinDeliverPrice = -1;
			e.printStackTrace();
		}

	}

	/**
	 * Adds a row only while fewer than two exist. Once two exist, the new row is never attached,
	 * so the number set on it is not shown or submitted.
	 */
	private void addPhoneOptionItems(String number) {

		PhoneOptionItemLayout view = new PhoneOptionItemLayout(mActivity);

		if (views.size() < 2) {

			views.add(view);
			view.setOnDeletePhoneListener( this);
			phone_ly_op.addView(view);
		}

		if (number != null && !number.trim().equals("")) {
			view.setHandPhoneNum(number);
		}

	}

	/**
	 * Fills the form from the server data and seeds the submit fields. The phone string is split
	 * on commas: the first number goes into etHandPhone and the rest into rows. Example:
	 * "111,222,333" gives main 111 and rows 222 and 333.
	 */
	private void showShopDetail(GetShopDetailResult.ShopDetailResultData sdrData) {
		etShopName.setText(sdrData.getShopName());
		tvShopType.setText(sdrData.getShopTypeName());
		ShopTypeId = sdrData.getShopTypeId();
		
		String[] phones = sdrData.getPhone().split(",");
		PhoneArray = phones[0];
		etHandPhone.setText(phones[0]);
		if (phones.length > 1) {
			for (int i = 1; i < phones.length; i++) {
				addPhoneOptionItems(phones[i]);
			}
		}
		

		if (sdrData.getDistance() == 0) {
			etScope.setText("0");
		} else {
			// Distance is shown as a truncated integer; for example, 2.7 is displayed as "2".
			etScope.setText(""+(int)sdrData.getDistance());
		}

		if (sdrData.getMinDeliverPrice() == 0) {
			etMinAmount.setText("0");
		} else {
			etMinAmount.setText(StringUtil.formatDoubleMinDigit(sdrData.getMinDeliverPrice()));
		}
		// Puts the cursor after the loaded text.
		etMinAmount.setSelection(etMinAmount.getText().length());

		// A stored commit time of "0" is shown as 30.
		etTimeLimit.setText(sdrData.getCommitTime().equals("0")?"30":sdrData.getCommitTime());
		etTimeLimit.setSelection(etTimeLimit.getText().length());
		etTimeLimit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On leaving the field, any value under 10 is replaced by "10" and a dialog
				// explains the minimum. Example: 5 becomes 10. An empty field is left to the
				// submit button, which stays disabled.
				if(!hasFocus && etTimeLimit.getText().length() > 0){
					if(Integer.valueOf(etTimeLimit.getText().toString())<10){
						etTimeLimit.setText("10");
						final DialogManager dManager = new DialogManager(mActivity);
						dManager.initDialog(8,new DialogInterface() {
							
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
		});

		etShopIntroduce.setText(sdrData.getRemark());

		tvArea.setText(sdrData.getProvinceName() + " " + sdrData.getCityName()
				+ " " + sdrData.getAreaName());
		tvAreaDetail.setText(sdrData.getAddress());
		etStart.setText(sdrData.getStartTime());
		etEnd.setText(sdrData.getEndTime());

		AreaCode = sdrData.getAreaCode();
		CityCode = sdrData.getCityCode();
		ProvinceCode = sdrData.getProvinceCode();
		City = sdrData.getCityName() ;
		Area = sdrData.getAreaName();
		Lat = sdrData.getLat();
		Lng = sdrData.getLng();

		// For this one approval status value the form becomes read-only. The submit button is
		// hidden, the other button is shown, fields lose focusability and the area, map, time and
		// picture click handlers are removed.
		if (sdrData.getApprovalStatus() == 100003) {
			btApplyModifying.setVisibility(View.GONE);
			btApplyModifying_no_setting.setVisibility(View.VISIBLE);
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
			tvArea.setOnClickListener(null);
			ivAddress.setOnClickListener(null);
			etStart.setOnClickListener(null);
			etEnd.setOnClickListener(null);
			pub_shop_bg_layout.setOnClickListener(null);
		}else{
			btApplyModifying_no_setting.setVisibility(View.GONE);
			btApplyModifying_no_setting.setText(sdrData.getApprovalStatusName());
			btApplyModifying.setVisibility(View.VISIBLE);
		}

		BitmapUtils utils = new BitmapUtils(mActivity);
		
		// The image view's current width is appended as the w query parameter of the picture
		// request.
		int wid = pub_shop_bg_iv.getWidth();
		// HeadPicture is copied only when the server has a picture, so a missing picture keeps the
		// previous value.
		if (!StringUtil.isEmpty(sdrData.getHeadPicture())) {
			HeadPicture = sdrData.getHeadPicture();
			utils.display(pub_shop_bg_iv, "http://image.shop.example/" + sdrData.getHeadPicture()+"?w="+wid, new BitmapLoadCallBack<ImageView>() {
				
				@Override
				public void onLoadCompleted(ImageView container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					container.setImageBitmap(bitmap);
					
				}
				
				@Override
				public void onLoadFailed(ImageView container, String uri,
						Drawable drawable) {
					pub_shop_bg_iv.setImageResource(R.drawable.shop_phone_open);
				}
			});
		} else {
			pub_shop_bg_iv.setImageResource(R.drawable.shop_phone_open);
		}
		
		// Inverted to match how the switches are read on submit.
		bonusSwitchButton.setChecked(!sdrData.isAllowBonus());
		invoiceSwitchButton.setChecked(!sdrData.isHasInvoice());
		
		refreshBiaoZhu();
		
	
	}
	
	/**
	 * Shows the marked label only when both coordinates are positive.
	 */
	private void refreshBiaoZhu(){
		if(Lat > 0 && Lng > 0) {
			tvAreaDetail_biaozhu.setText("已标注");
		}else{
			tvAreaDetail_biaozhu.setText("未标注");
		}
	}

	/**
	 * Takes a chosen region: the three names are joined with spaces for display, and the numeric
	 * ids are stored as strings for the request. City and area names are kept for the map screen.
	 */
	public void areaChosened(String province, String city, String area , int areaId , int cityId ,int provinceId ) {
		String chosened = province + " " + city + " " + area;
		tvArea.setText(chosened);
		AreaCode = areaId +"";
		CityCode = cityId+"";
		ProvinceCode =provinceId+"";
		City = city ;
		Area = area;
	}

	/**
	 * Fills the address text only when the field is empty, so a typed address is kept. The
	 * coordinates are always replaced and the marked label is refreshed.
	 */
	public void addressChosened(String address, double lat, double lng) {
		String tempString = tvAreaDetail.getText().toString().trim() ;
		if(StringUtil.isEmpty(tempString)){
			tvAreaDetail.setText(address) ;
			Address = address;
		}
		Lat = lat;
		Lng = lng;
		
		refreshBiaoZhu();
	}

	/**
	 * Starts the system crop at a MAX:1 aspect, sized to the picture layout, with the result
	 * returned as PHOTO_RESULT. The intent is not started when the layout width is 0 and the
	 * height is not, since the ratio is then 0.
	 */
	private void photoZoom(Uri uri) {
		double x = pub_shop_bg_layout.getWidth();
		double y = pub_shop_bg_layout.getHeight();
		if (x / y != 0) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", MAX);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", x);
			intent.putExtra("outputY", y);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, PHOTO_RESULT);

		}
	}

	/**
	 * Gallery and camera results are both passed to ClipImageActivity with the image view size and
	 * come back as PHOTO_RESULT. There the cropped bytes are decoded and uploaded.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled picks, photos or crops do nothing here.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == PHOTO_ZOOM) {
				Uri uri = data.getData();
				// Converts the content URI to a file path for the cropper.
				String path = FileUtil.getAbsoluteImagePath(mActivity, uri);
				ClipImageActivity.actionFrament(ShopEditFragment.this, path,
						pub_shop_bg_iv.getWidth(), pub_shop_bg_iv.getHeight(),
						PHOTO_RESULT);

			}

			// 直接拍照的图片
			if (requestCode == TAKE_PHOTO) {
				// Rebuilds the path the camera was told to write to, from the name saved in
				// imageDir.
				File picture = new File(Environment.getExternalStorageDirectory() + "/" + imageDir);
				ClipImageActivity.actionFrament(ShopEditFragment.this,picture.getAbsolutePath(),
								pub_shop_bg_iv.getWidth(),
								pub_shop_bg_iv.getHeight(), PHOTO_RESULT);
			}

			if (requestCode == PHOTO_RESULT) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = null;
					try {
						// The cropped image arrives as a serialized byte array under "data". A
						// missing or undecodable array leaves photo null, so nothing is uploaded.
						byte[] bytes = (byte[]) data.getSerializableExtra("data");
						photo = BitmapFactory.decodeByteArray(bytes , 0 , bytes.length);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					_photo = photo;
					try {
						if (photo != null) {
							// Loading stays open until the upload handler closes it, or until the
							// catch blocks below close it when writing the file fails.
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
	 * Writes the bitmap as a PNG under a generated name, creating parent folders first; PNG is
	 * lossless, so the quality value of 100 has no effect. It then starts the upload, whose result
	 * comes back through _mHandle. A FileNotFoundException from opening the file goes to the
	 * caller.
	 */
	private void postUpImage(Bitmap bitmap) throws FileNotFoundException {

		File myCaptureFile = new File(Environment.getExternalStorageDirectory(), "guoyu/"
				+ StringUtil.getScanImageDefaultName());
		myCaptureFile.getParentFile().mkdirs();

		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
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
		UpLoadFile.toUploadFile(myCaptureFile,
				"https://ss.shop.example/File/FileServiceVirtualImp/UpImage",
				photoType, _mHandle, mActivity);

	}

	/**
	 * A what of -1 means the upload failed and keeps the current image. Any other value shows the
	 * cropped bitmap and stores msg.obj as a string in HeadPicture, which the next submit sends.
	 */
	private void getBackDealWith(Message msg) {
		if (msg.what == -1) {
			showImage(null);
			alertToast(rString(R.string.product_upload_pic_fail));

			closeLoading();
		} else {
			showImage(_photo);
			String photo = String.valueOf(msg.obj);
			setPhoto(photo);
			alertToast(rString(R.string.product_upload_pic_success));
			closeLoading();
		}
	}

	// 直接拍照
	private void gotoTakePhoto() {
		// The name is saved before launching so onActivityResult can find the photo file.
		imageDir = StringUtil.getScanImageDefaultName();
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), imageDir)));
		startActivityForResult(captureIntent, TAKE_PHOTO);
	}

	// 图库选取
	private void gotoPhotoZoom() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		Intent wrapperIntent = Intent.createChooser(intent, null);
		startActivityForResult(wrapperIntent, PHOTO_ZOOM);
	}

	private void gotoChooseWay() {

		// The left button opens the camera and the right button opens the gallery; each closes the
		// dialog after launching.
		final DialogManager dialog = new DialogManager(mActivity);

		dialog.initDialog(2,2, new DialogInterface() {

			@Override
			public void clickLeftBtn() {
				gotoTakePhoto();
				dialog.cancelDialog();
			}

			@Override
			public void clickRightBtn() {
				gotoPhotoZoom();
				dialog.cancelDialog();
			}

			@Override
			public void back() {
				dialog.cancelDialog();
			}
		});
		dialog.showDialog();

	}

	/**
	 * A null photo leaves the current picture in place, which the upload failure path relies on.
	 */
	private void showImage(Bitmap photo) {
		if (photo != null)
			pub_shop_bg_iv.setImageBitmap(photo);
	}

	private void setPhoto(String picUrl) {
		HeadPicture = picUrl;
	}

	/**
	 * Pops the fragment and resets the extra phone rows, as a successful submit does.
	 */
	@Override
	public void onPressBack() {
		super.onPressBack();
		back();
		views.clear();
		phone_ly_op.removeAllViews();
	}

	@Override
	public void onClick(View v) {
		// Routes each tap. Both shop type views open the same popup, and the area and map screens
		// are launched through mActivity.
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
			startTimeOrEnd = 0 ;
			showTimePicker(startTimeHour,startTimeMinute);
			break;
		case R.id.etEnd_setting:
			startTimeOrEnd = 1 ;
			showTimePicker(endTimeHour,endTimeMinute);
			break;
		//点击区域
		case R.id.tvArea_setting:
			AreaActivity.actionActivity(mActivity, 101);
			break;
		case R.id.ivAddress_setting:
			// Passes the current city, area, typed address and coordinates so the map can start
			// from them.
			LocationBaiduMapActivity.actionActivity(mActivity,City,Area,tvAreaDetail.getText().toString(),Lng,Lat, 102);
			break;
		// 申请修改
		case R.id.btApplyModifying_setting:
			postSetShopDetail();
			break;
		}
	}

	/**
	 * Opens a 24-hour picker at the given time. The callback writes HH:mm into the field chosen by
	 * startTimeOrEnd and remembers the values. Example: 9 and 5 give "09:05".
	 */
	private void showTimePicker(int hour , int minute){
		new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				if (startTimeOrEnd == 0) {
					startTimeHour = hourOfDay ;
					startTimeMinute = minute ;
					etStart.setText(formatTime(hourOfDay) + ":"
							+ formatTime(minute));
				} else if (startTimeOrEnd == 1) {
					endTimeHour = hourOfDay ;
					endTimeMinute = minute ;
					etEnd.setText(formatTime(hourOfDay) + ":"
							+ formatTime(minute));
				}
			}
		}, hour,minute, true).show() ;
	}

	/**
	 * Pads values below 10 with a leading zero, so 7 gives "07" and 12 gives "12".
	 */
	private String formatTime(int time) {
		return time < 10 ? "0" + time : "" + time;
	}

	private void back() {
		fragmentManager.popBackStack();
	}

	/**
	 * Removes the row from both the layout and the list, so appendMutPhone ignores it and another
	 * row can be added.
	 */
	@Override
	public void onDeletePhone(View view) {
		phone_ly_op.removeView(view);
		views.remove(view);

	}

	/**
	 * Updates the displayed type name and id, then re-checks submit because the type is a required
	 * field.
	 */
	@Override
	public void onSet(ShopTypeResult shopType) {
		tvShopType.setText(shopType.getText());
		ShopTypeId = shopType.getShopTypeId() ;
		updateSubmitButton();
	}

}
