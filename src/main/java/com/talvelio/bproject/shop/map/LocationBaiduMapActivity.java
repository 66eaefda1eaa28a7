/*
 * Shows a Baidu map for picking an address and returns the choice to the caller through setResult.
 * init reads an optional city, area, address and coordinates from the intent and starts a
 * LocationClient whose listener keeps the my-location dot updated. On the first fix the listener
 * centres on the device, then marks the given coordinates or geocodes the given address. A tap or
 * long press marks a point, stores it in clickPoint and reverse-geocodes it; the address that
 * comes back is shown in a dialog whose confirm button returns the address, lat and lng. Typing an
 * address and pressing search geocodes it within initCity.
 */
package com.talvelio.bproject.shop.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.interfacee.onDealDialogListener;
import com.talvelio.bproject.shop.util.DialogUtil;
import com.talvelio.bproject.shop.util.ResIdUtil;
import com.talvelio.bproject.shop.util.StringUtil;

/**
 * 定位地图
 */
public class LocationBaiduMapActivity extends BaseActivity implements OnGetGeoCoderResultListener, View.OnClickListener {
    BitmapDescriptor mCurrentMarker;
    private Button btSearch;
    private BitmapDescriptor mBD;
    private FrameLayout map_back;
    private GeoCoder mSearch;
    private EditText address_text;
    /**
     * Set back to true by the reposition button, so the next fix runs the first-fix branch again;
     * a successful geocode clears it.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private ImageView poslocation_bt;
    /**
     * Set by posLocation's callback and used by the reposition button.
     */
    private LatLng mCurrenPoint;
    /**
     * Start of the reposition button's 20 s window.
     */
    private long currentTime;
    /**
     * Last address from reverse geocoding or posLocation; returned as the "address" extra.
     */
    private String address;
    /**
     * The marked point; its latitude and longitude are the returned "lat" and "lng", so it must be
     * set before finishActivity.
     */
    private LatLng clickPoint;
    private Handler mHandler = new Handler(Looper.getMainLooper()); /* UI线程的handler */
    private BaiduLocationUtil blUtil;
    public static final String INIT_ADDRESS_STRING = "INIT_ADDRESS_STRING";
    public static final String INIT_CITY_STRING = "INIT_CITY_STRING";
    public static final String INIT_AREA_STRING = "INIT_AREA_STRING";
    public static final String INIT_LNG = "INIT_LNG"; // 经度
    public static final String INIT_LAT = "INIT_LAT"; // 纬度
    private String initAddress = ""; // 初始化地址
    private String initCity = ""; // 传入的默认的城市
    private String initArea = ""; // 点选的地区
    /**
     * Both stay 0.0 when not passed; only positive values are used as a starting point.
     */
    private double initLng = 0.0;
    private double initLat = 0.0;
    /**
     * 启动百度地图
     * 
     * @param fromActivity
     * @param requestCode
     *            传回值
     */
    public static void actionActivity(Activity fromActivity, int requestCode) {
        // Passes no extras, so init uses the default city and the first fix only centres on the
        // device.
        Intent i = new Intent(fromActivity, LocationBaiduMapActivity.class);
        // CLEAR_TOP clears any activities above an existing instance of this one in the task.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The picked address comes back to the caller in onActivityResult under requestCode.
        fromActivity.startActivityForResult(i, requestCode);
    }

    /**
     * 启动百度地图
     * 
     * @param fromActivity
     * @param city
     *            传入的城市
     * @param area
     *            传入的地区
     * @param address
     *            初始地址
     * @param lng
     *            经度
     * @param lat
     *            纬度
     * @param requestCode
     *            传回值
     */
    public static void actionActivity(Activity fromActivity, String city, String area, String address, double lng,
            double lat, int requestCode) {
        Intent i = new Intent(fromActivity, LocationBaiduMapActivity.class);
        i.putExtra(INIT_CITY_STRING, city);
        i.putExtra(INIT_ADDRESS_STRING, address);
        i.putExtra(INIT_AREA_STRING, area);
        i.putExtra(INIT_LNG, lng);
        i.putExtra(INIT_LAT, lat);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fromActivity.startActivityForResult(i, requestCode);
    }

    @Override
    public void setContentView() {
        // The Baidu SDK must be initialised before a layout containing a MapView is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.map_home);

    }

    @Override
    public void init() {
        initAddress = getIntent().getStringExtra(INIT_ADDRESS_STRING);
        initCity = getIntent().getStringExtra(INIT_CITY_STRING);
        initArea = getIntent().getStringExtra(INIT_AREA_STRING);
        initLng = getIntent().getDoubleExtra(INIT_LNG, 0);
        initLat = getIntent().getDoubleExtra(INIT_LAT, 0);
        // With no city given, the default city from resources scopes all geocoding searches.
        if(StringUtil.isEmpty(initCity)){
            initCity = ResIdUtil.parseResId2Str(this, R.string.map_default_city_gz);
        }

        // 地图初始化
        mMapView = (MapView)findViewById(R.id.bmapView);
        mSearch = GeoCoder.newInstance();
        poslocation_bt = (ImageView)findViewById(R.id.poslocation_bt);
        if (mMapView != null) {
            mMapView.showZoomControls(false);
            mMapView.showScaleControl(false);
            mBaiduMap = mMapView.getMap();
            if (mBaiduMap != null) {
                // Opens at zoom 17; the geocode handler uses the same zoom.
                MapStatus mMapStatus = new MapStatus.Builder().zoom(17).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);
            }
        }

        // Posted to the main looper, so currentTime is set after init returns, when the looper
        // runs it.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                currentTime = System.currentTimeMillis();
            }
        });

        // 地图搜索
        address_text = (EditText)findViewById(R.id.address_text);
        btSearch = (Button)findViewById(R.id.btBack_setting);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
        // Enables the my-location layer that setMyLocationData in the listener draws on.
        mBaiduMap.setMyLocationEnabled(true);
        map_back = (FrameLayout)findViewById(R.id.map_back);// 返回按钮

        // 启动百度定位
        mLocClient = new LocationClient(this);
        // myListener is a field initialised when the activity is constructed, so it exists before
        // this registration.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 1000 ms scan span keeps fixes arriving, so the listener runs repeatedly; isFirstLoc
        // limits re-centring to the first one.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void initListeners() {
        // Uses views and objects created in init, so init must run first.
        btSearch.setOnClickListener(this);// 搜索
        mSearch.setOnGetGeoCodeResultListener(this); // 获得搜索结果
        poslocation_bt.setOnClickListener(this);
        map_back.setOnClickListener(this);
        // 地图单击事件
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             * 
             * @param point
             */
            @Override
            public void onMapClick(LatLng point) {
                // Clearing first leaves only one marker on the map.
                clearOverlay();
                drawOverlay(point, R.drawable.map_address);
                clickPoint = point;
                // The address arrives in onGetReverseGeoCodeResult, which opens the confirm
                // dialog.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
            }

            /**
             * 地图内 Poi 单击事件回调函数
             * 
             * @param poi
             * @return false
             */
            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
        });

        // 地图长按事件
        mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            /**
             * 地图长按事件监听回调函数
             * 
             * @param point
             */
            @Override
            public void onMapLongClick(LatLng point) {
                // A long press is handled exactly like a tap.
                clearOverlay();
                drawOverlay(point, R.drawable.map_address);
                clickPoint = point;
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
            }
        });
    }

    @Override
    public void start() {
    }

    /**
     * 地图上弹传回选择显示地址的对话框
     */
    private void showDialog(String address) {

        // Only confirm is overridden; it returns the current address and clickPoint.
        DialogUtil.showDialogManager(LocationBaiduMapActivity.this, address, R.string.dialog_btn_cancel,
                R.string.dialog_btn_yes, new onDealDialogListener() {

                    /** 点确认时做的事件 */
                    @Override
                    public void doPositive() {
                        finishActivity();
                    }

                });
    }

    // 地理编码结果回调
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

        // On a null or failed result only a toast appears; the marker and clickPoint keep their
        // old values.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // 没有检索到结果提示
            Toast.makeText(this, R.string.map_not_find_your_location, Toast.LENGTH_LONG).show();
        } else if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Clearing the flag stops a later first fix from moving the map away from the found
            // point.
            isFirstLoc = false;

            clearOverlay();
            drawOverlay(result.getLocation(), R.drawable.map_address);
            // address is not changed here and no dialog opens; the user still confirms by tapping
            // the map, which reverse-geocodes.
            clickPoint = result.getLocation();
            // 以检索到的坐标点为中心
            MapStatus mMapStatus = new MapStatus.Builder().target(result.getLocation()).zoom(17).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.animateMapStatus(mMapStatusUpdate);
        }

    }

    // 地理反编码结果回调
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            address = result.getAddress();
            showDialog(address);

        } else {
            Toast.makeText(LocationBaiduMapActivity.this, R.string.map_not_find_your_location, Toast.LENGTH_LONG).show();
        }
    }

    // 在地图上绘制一个覆盖物
    private void drawOverlay(LatLng latlng, int id) {
        // Each call loads a new descriptor into mBD; markers sit at zIndex 9 and cannot be
        // dragged.
        mBD = BitmapDescriptorFactory.fromResource(id);
        OverlayOptions oOption = new MarkerOptions().position(latlng).icon(mBD).zIndex(9).draggable(false);
        mBaiduMap.addOverlay(oOption);
    }

    /* 触发定位 */
    private void posLocation() {
        // The application context is passed because the shared instance keeps the context it was
        // first given.
        blUtil = BaiduLocationUtil.getInstance(getApplicationContext());
        blUtil.startBaiduListener(new BaiduLocationUtil.BaiduCallBack() {
            @Override
            public void updateBaidu(int type, int lat, int lng, String addressTemp, String simpleAddress) {
                address = addressTemp;
                // Converts millionths back to degrees, e.g. 23129163 becomes 23.129163.
                mCurrenPoint = new LatLng(lat * 1.0 / 1E6, lng * 1.0 / 1E6);
                setPosLocation(mCurrenPoint);
            }
        }, 2);
    }

    // 移动地图到指定坐标
    public void setPosLocation(LatLng latlng) {
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
        mBaiduMap.animateMapStatus(u);
    }

    // 清除所有覆盖物
    public void clearOverlay() {
        // mBaiduMap is null until init finds the MapView.
        if (mBaiduMap != null)
            mBaiduMap.clear();
    }

    // 地图上显示选择的地址
    public void changeSelectAddress() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                showDialog(address);
            }
        });
    }

    private void runOnUIThread(Runnable runnable) {
        if (null == runnable || null == mHandler)
            return;
        mHandler.post(runnable);
    }

    /**
     * 地图监听 pos
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // The direction is fixed at 100 degrees; accuracy comes from the fix's radius.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;

                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                // 创建更新地图状态的 MapStatusUpdate
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                // The map centres on the device first; the branches below may move it again.
                mBaiduMap.animateMapStatus(u);

                // 根据传入的经纬度或地址信息定位
                if (initLng > 0 && initLat > 0) {
                    LatLng latlng = new LatLng(initLat, initLng);
                    // 清除所有覆盖物
                    clearOverlay();
                    // 在地图上绘制一个覆盖物
                    drawOverlay(latlng, R.drawable.map_address);
                    clickPoint = latlng;
                    // 移动地图到该坐标
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latlng);
                    mBaiduMap.animateMapStatus(update);
                } else if(!StringUtil.isEmpty(initAddress)){
                    // The result arrives in onGetGeoCodeResult, which marks and centres the found
                    // point.
                    mSearch.geocode(new GeoCodeOption().city(initCity).address(initAddress));
                }else if(!StringUtil.isEmpty(initCity)&&!StringUtil.isEmpty(initArea)){
                    // The area string is searched as an address within the city.
                    mSearch.geocode(new GeoCodeOption().city(initCity).address(initArea));
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    LocationClient mLocClient;

    public MyLocationListenner myListener = new MyLocationListenner();

    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BaiduMap mBaiduMap = null;
    private MapView mMapView = null;

    /**
     * 点击事件的监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.map_back:
            finish();
            break;
        case R.id.btBack_setting:
            // 按输入的地址搜索
            mSearch.geocode(new GeoCodeOption().city(initCity).address(address_text.getText().toString()));
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard, which usually closes it after typing.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            break;
        case R.id.poslocation_bt: /* 重定位按钮 */
            isFirstLoc = true;
            // Within 20 s of currentTime the map only moves back to mCurrenPoint, once a location
            // has set it; after that, currentTime is reset.
            if (System.currentTimeMillis() - currentTime > 1000 * 20) {
                currentTime = System.currentTimeMillis();
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else if (mCurrenPoint != null) {
                setPosLocation(mCurrenPoint);
            }

            break;
        }
    }

    @Override
    protected void onPause() {
        // The MapView needs the activity's pause and resume forwarded to it.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The client is stopped before the map is torn down, and nulling mMapView makes any late
        // fix return early in the listener.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * 结束并回传值
     */
    protected void finishActivity() {
        // clickPoint must be non-null here; the dialog from a map tap guarantees this because
        // clickPoint is set before reverse geocoding.
        Intent intent = new Intent();
        intent.putExtra("address", address);
        intent.putExtra("lat", clickPoint.latitude);
        intent.putExtra("lng", clickPoint.longitude);
        // The caller reads "address", "lat" and "lng" from this intent, in bd09ll degrees.
        setResult(RESULT_OK, intent);
        finish();
    }

}
