/*
 * Shows a shop info page. Once its view is created it requests the shop's details, and the choose
 * button sends a shop-detail update. Both requests use ShopId 1 and UserId 2, which init() assigns
 * and must assign before start() reads them. Each request shows a loading indicator and closes it
 * in both callbacks. The fetch's success callback only closes the indicator, and the update's
 * success only logs the result.
 */
package com.talvelio.bproject.shop.fragment.setting;

import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.bean.apiParamBean.setting.GetShopDetailParam;
import com.talvelio.bproject.shop.bean.apiParamBean.setting.SetShopDetailParam;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 商铺信息
 */
public class ChangeShopFragment extends BaseFragment implements View.OnClickListener {
    private View _view;

    private IUserApi IUserApi;
    /**
     * The cast requires the host to be a BaseActivity.
     */
    private BaseActivity mActivity;
    private FragmentManager fragmentManager;
    private Button btChoose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.fm_shopinfo_home, container, false);
        init();
        initListener();
        injectOnHeaderLayoutListener();
        start();
        return _view;
    }

    private void init() {
    	// These fields are declared further down. start() runs after init() and sends them in the
    	// detail request.
    	ShopId = 1;
    	UserId = 2;
    	fragmentManager = getFragmentManager();
        mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
        header(R.string.shop_change_shopinfo);
        btChoose = (Button) _view.findViewById(R.id.btChoose_shopOp);
        
    	
    	mActivity = (BaseActivity) getActivity();
    	IUserApi = ApiFactory.getUserInstance(mActivity);
    }

    private void initListener() {
    	btChoose.setOnClickListener(this);
    }
    
    private void start() {
    	postShopDetail();
    }
    private void postShopDetail() {
    	GetShopDetailParam getShopDetail = new GetShopDetailParam();
    	getShopDetail.setShopId(ShopId);
    	getShopDetail.setUserId(UserId);
        showLoading();
        IUserApi.getShopDetail(getShopDetail, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeLoading();
            }


            @Override
            public void onFailure(HttpException error, String msg) {
            	// msg is the failure text passed by the xUtils callback, shown as a toast before
            	// the indicator closes.
            	alertToast(msg);
            	closeLoading();
            }
        });
    }
    
    /**
     * 按返回键的处理
     */
    @Override
    public void onPressBack() {
        super.onPressBack();
        fragmentManager.popBackStack();
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btChoose_shopOp://需要抽取参数
			// Each tap sends a new update request.
			postSetShopDetail();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Values for the update request. postSetShopDetail() overwrites them with fixed literals on
	 * every call, then copies them into the request.
	 */
	private String ShopName;
	private String HeadPicture;
	private String Phone;
	private String AreaCode;
	private String Address;
	private double Lat;
	private double Lng;
	private double Distance;
	private String BeginTime;
	private String EndTime;
	private double MinDeliverPrice;
	private String CommitTime;
	private String Remark;
	private boolean NeedApprove;
	private int ShopId;
	private int UserId;
	private void postSetShopDetail(){
		ShopName = "黑作坊";
		HeadPicture = "Http://xxx";
		Phone = "01234567891";
		AreaCode = "135";
		Address = "东海钓鱼岛";
		Lat = 10.2;
		Lng = 3.4;
		Distance = 5.0;
		BeginTime = "10:00";
		EndTime = "10:10";
		MinDeliverPrice = 1.1;
		CommitTime = "1.0";
		Remark = "好吧";
		NeedApprove = false;
		
		SetShopDetailParam setShopParam = new SetShopDetailParam();
		// SetShopDetailRequestParam is an inner class of SetShopDetailParam, so it is created
		// through the setShopParam instance with outer.new syntax.
		SetShopDetailParam.SetShopDetailRequestParam ssdrp = setShopParam.new SetShopDetailRequestParam();
		
		ssdrp.setShopId(ShopId);
		ssdrp.setUserId(UserId);
		ssdrp.setShopName(ShopName);
		ssdrp.setHeadPicture(HeadPicture);
		ssdrp.setPhone(Phone);
		ssdrp.setAreaCode(AreaCode);
		ssdrp.setAddress(Address);
		ssdrp.setLat(Lat);
		ssdrp.setLng(Lng);
		ssdrp.setDistance(Distance);
		// BeginTime goes into the request's start time field.
		ssdrp.setStartTime(BeginTime);
		ssdrp.setEndTime(EndTime);
		ssdrp.setMinDeliverPrice(MinDeliverPrice);
		ssdrp.setCommitTime(CommitTime);
		ssdrp.setRemark(Remark);
		ssdrp.setNeedApprove(NeedApprove);
		
		
		// The filled inner object is attached through setRequest, and only setShopParam is passed
		// to setShopDetail.
		setShopParam.setRequest(ssdrp);
		
		
		
		showLoading();
        //最好是加交互动画，动态提示信息，显示 正在设置中:)
        IUserApi.setShopDetail(setShopParam, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	String result = responseInfo.result;
            	// The raw result string is logged under the tag getOrderDetail, the same tag the
            	// failure path uses.
            	Log.i("getOrderDetail", result);
                closeLoading();
            }
            @Override
            public void onFailure(HttpException error, String msg) {
            	alertToast(msg);
            	Log.i("getOrderDetail", msg);
            	closeLoading();
            }
        });
	}
}
