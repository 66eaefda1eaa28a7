/*
 * Runs one-shot Baidu location requests from a shared instance and passes each result to every
 * callback queued for it. startBaiduListener queues the callback and, unless a request is already
 * running, registers a new listener, starts the client and starts a LightTimer. Whichever comes
 * first, a location fix or the timer, goes through update. update stops the timer, unregisters the
 * listener, stops the client and drains the queue. isListener, locationListener, mTimer and
 * callBacks are the shared state, and removeListener clears the flag so the next call can start a
 * new request.
 */
package com.talvelio.bproject.shop.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talvelio.bproject.shop.util.CommonFunction;
import com.talvelio.bproject.shop.util.LightTimer;
import com.talvelio.bproject.shop.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图工具
 */
public class BaiduLocationUtil {
    private final String TAG = BaiduLocationUtil.class.getName();
    /**
     * getInstance builds this on its first call with that context; later calls return the same
     * object whatever context they pass.
     */
    private static volatile BaiduLocationUtil mBaiduLocationUtil;
    private LocationClient client;
    private LocationClientOption option;
    private MyLocationListenner locationListener;
    /**
     * True from registration until removeListener runs; it decides whether a start call opens a
     * new request or only joins the running one.
     */
    private boolean isListener = false;
    private boolean mIsFirst = false;
    /**
     * Callbacks waiting for the current request; update copies them out and clears the list.
     */
    private List<BaiduCallBack> callBacks;
    private Context mContext;
    private LightTimer mTimer;

    private BaiduLocationUtil(Context context) {
        mContext = context;
        client = new LocationClient(context);
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setOpenGps(true);// 打开gps
        // bd09ll is Baidu's coordinate system, so the coordinates given to callbacks are in it.
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        callBacks = new ArrayList<BaiduCallBack>();
    }

    /**
     * 获得单例对象
     * 
     * @param context
     */
    public static BaiduLocationUtil getInstance(Context context) {
        if (mBaiduLocationUtil == null) {
            mBaiduLocationUtil = new BaiduLocationUtil(context);
        }
        return mBaiduLocationUtil;
    }

    /**
     * 结束
     * */
    public void delInstance() {
        // Only clears the static reference, so the next getInstance builds a new client and
        // option.
        setmBaiduLocationUtil(null);
    }

    public static void setmBaiduLocationUtil(BaiduLocationUtil mBaiduLocationUtil) {
        BaiduLocationUtil.mBaiduLocationUtil = mBaiduLocationUtil;
    }

    /**
     * 开始定位
     * */
    public void startBaiduListener(final BaiduCallBack baiduCallBack, int type) {
        // Address type "all" is set on each request so fixes carry the province, city, district
        // and street used by the listener.
        option.setAddrType("all");
        client.setLocOption(option);
        // The callback is queued before the check below, so a call made while a request runs
        // starts nothing and receives that request's result.
        setCallBack(baiduCallBack);
        try {

            /** debug */
            LogUtil.d(TAG + "startBaiduListener", "isListener:" + isListener);
            synchronized (this) {
                // At most one listener and one timer per active request; removeListener resets the
                // flag.
                if (!isListener) {
                    removeListener();
                    isListener = true;
                    locationListener = new MyLocationListenner();
                    client.registerLocationListener(locationListener);
                    client.start();

                    // 启动定时消息
                    mTimer = new LightTimer() {
                        @Override
                        public void run(LightTimer t) {
                            // Runs when no fix came first and reports a failure: type 0, zero
                            // coordinates and empty address strings.
                            update(0, 0, 0, "", "");
                        }
                    };
                    mTimer.startTimerDelay(20 * 1000, 9 * 1000);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the timeout and removes the listener before notifying, and takes the queued
     * callbacks off the list first, so each is called at most once per update and one queued from
     * inside updateBaidu waits for the request it starts.
     */
    private void update(int type, int lat, int lng, String address, String simpleAddress) {
        if (mTimer != null) {
            mTimer.stop();
        }
        // 移除监听器
        removeListener();
        // 移除完成之后再作其它事情，防止同步问题
        if (callBacks != null && callBacks.size() > 0) {
            List<BaiduCallBack> items = new ArrayList<BaiduCallBack>(callBacks);
            callBacks.clear();
            for (BaiduCallBack item : items) {
                if (item != null) {
                    item.updateBaidu(type, lat, lng, address, simpleAddress);
                }
            }
        }
    }

    /**
     * 移除监听器
     * */
    public void removeListener() {
        try {
            if (locationListener != null) {
                client.unRegisterLocationListener(locationListener);
                locationListener = null;
            }
            client.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset outside the try so a failing unregister or stop still lets the next
        // startBaiduListener begin a new request.
        isListener = false;
    }

    /**
     * 定位结束后的回调
     * */
    public void setCallBack(BaiduCallBack baiduCallBack) {
        // Duplicates are kept; a callback added twice is called twice by update.
        callBacks.add(baiduCallBack);
    }

    /**
     * 回调接口
     */
    public interface BaiduCallBack {
        /**
         * type is 1 for a usable fix and 0 otherwise; lat and lng are degrees times 1E6 truncated
         * to int.
         */
        public void updateBaidu(int type, int lat, int lng, String address, String simpleAddress);
    }

    private class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            LogUtil.d("dlocation", "onReceiveLocation:" + location.getAddrStr());

            String address = ",,,";
            String simpleAddress = "";
            int lat = 0;
            int lng = 0;
            // A fix that arrives after removeListener cleared the listener still drains the queue,
            // with type 0 and the ",,," placeholder address.
            if (locationListener == null) {
                update(0, 0, 0, address, simpleAddress);
                return;
            }

            LogUtil.d("dlocation", "type:" + location.getProvince());
            // Degrees are scaled to millionths and truncated, e.g. 23.1291637 becomes 23129163.
            lat = (int) (location.getLatitude() * 1E6);
            lng = (int) (location.getLongitude() * 1E6);

            LogUtil.d("addrStr", "type:" + location.getLatitude() + " " + location.getLongitude());
            if (!CommonFunction.isEmptyOrNullStr(location.getAddrStr())) {
                mIsFirst = true;
                // Builds ",Province,City,DistrictStreetNumber", with district, street and number
                // joined without separators; simpleAddress is the city alone.
                address = "," + location.getProvince() + "," + location.getCity() + "," + location.getDistrict()
                        + location.getStreet() + location.getStreetNumber();
                simpleAddress = location.getCity();
            }
            LogUtil.d("type", "type:" + location.getLocType()); // 61 gps定位结果 161
                                                                // 网络定位结果
                                                                // 66
                                                                // 表示网络连接失败
            int type = 1;
            // A fix at exactly 0,0 is reported as a failure.
            if (lat == 0 && lng == 0) {
                type = 0;
            }
            update(type, lat, lng, address, simpleAddress);
        }
    }

}
