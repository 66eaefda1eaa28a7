/*
 * Polls the server every ten seconds for new orders and messages of the stored user, saves them
 * through the DAOs, and turns them into in-app events or into stored unread counts. onCreate
 * installs the runnable that BaseService runs on each start command. That runnable reloads the
 * account and preferences, starts both fetches when a network is present, and then reposts itself
 * on mHandler. Each fetch starts at index 0 with pages of 50, sending the user's stored
 * last-update time, and keeps requesting the next page while pages come back full. When a short
 * page arrives, it stores the server's hostDate as the new last-update time. Bound clients get the
 * instance through LocalBinder.
 */
package com.talvelio.bproject.shop.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.app.AppApplication;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.bean.apiParamBean.message.MessageListParam;
import com.talvelio.bproject.shop.bean.apiParamBean.order.GetOrderListParam;
import com.talvelio.bproject.shop.bean.apiResultBean.message.MessageListResult;
import com.talvelio.bproject.shop.bean.apiResultBean.order.GetOrderListResult;
import com.talvelio.bproject.shop.db.DaoFactory;
import com.talvelio.bproject.shop.db.query.message.MessageDao;
import com.talvelio.bproject.shop.db.query.order.OrderDao;
import com.talvelio.bproject.shop.event.Event;
import com.talvelio.bproject.shop.event.EventBus;
import com.talvelio.bproject.shop.pref.AppPreferences;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.util.AppUtil;
import com.talvelio.bproject.shop.util.LogUtil;
import com.talvelio.bproject.shop.util.NetworkUtil;
import com.talvelio.bproject.shop.util.SoundUtil;
import com.talvelio.bproject.shop.util.StringUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class GetAllService extends BaseService {

    private final static String TAG = LogUtil.makeLogTag("BProject.shop", GetAllService.class);

    /**
     * Delay in milliseconds between the end of one poll and the next: 10 * 1000 = 10 seconds.
     */
    private long TIMER_DELAY = 10 * 1000;
    /**
     * Every poll restarts paging at offset 0. GET_SIZE is both the page size and the threshold
     * that decides whether another page is requested.
     */
    private int GET_INDEX = 0;
    private int GET_SIZE = 50;

    private final IBinder mBinder = new LocalBinder();

    /**
     * gv and pref are replaced on every poll, so callbacks that arrive later use whichever
     * snapshot is current when they run.
     */
    private GlobalVal gv;
    private String userId;
    private AppPreferences pref;
    private Context mContext;

    public class LocalBinder extends Binder {
        public GetAllService getService() {
            LogUtil.d(TAG, "getService");

            return GetAllService.this;
        }
    }

    public static void actionService(Activity activity) {
        Intent i = new Intent(activity, GetAllService.class);
        activity.startService(i);
    }

    public static void stopService(Activity activity) {
        Intent i = new Intent(activity, GetAllService.class);
        activity.stopService(i);
    }

    public static void actionService(Context context, Service service) {
        Intent i = new Intent(context, GetAllService.class);
        service.startService(i);
    }

    public static void stopService(Context context, Service service) {
        Intent i = new Intent(context, GetAllService.class);
        service.stopService(i);
    }

    public static void actionServiceByContext(Context context) {
        Intent i = new Intent(context, GetAllService.class);
        context.startService(i);
    }

    public static void stopServiceByContext(Context context) {
        Intent i = new Intent(context, GetAllService.class);
        context.stopService(i);
    }

    public static void reStartService(Activity activity) {
        stopService(activity);
        actionService(activity);
    }

    public static void reStartServiceByContext(Context context) {
        stopServiceByContext(context);
        actionServiceByContext(context);
    }

    /*
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.e(TAG, "onBind");
        return mBinder;
    }

    /*
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Matches the register call in onCreate, so the bus keeps no reference to a destroyed
        // service before the base class stops the loop.
        EventBus.getInstatnce().unregister(this);
        super.onDestroy();
    }

    /*
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        LogUtil.e(TAG, "onCreate");

        super.onCreate();

        EventBus.getInstatnce().register(this);

        mContext = this;

        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    return;
                }

                // When offline nothing is fetched, but the run is still rescheduled below, so
                // polling resumes once a network is back.
                int state = NetworkUtil.getNetworkState(mContext);
                if (state != NetworkUtil.NETWORN_NONE) {
                    gv = GlobalVal.getGlobalVal(mContext);
                    pref = new AppPreferences(mContext);

                    // Both requests start back to back; their callbacks may arrive in either
                    // order, and each touches only its own timestamp and counter.
                    getOrder(GET_INDEX, GET_SIZE);
                    getMessage(GET_INDEX, GET_SIZE);
                }

                // Reposting on mHandler moves later polls to mHandler's thread. startRepeatingTask
                // removes this pending post before it runs the runnable again.
                mHandler.postDelayed(mRunnable, TIMER_DELAY);
            }
        };
    }

    private void getOrder(final int index, final int size) {
        // Read under the user id from this poll's snapshot; nothing in this service writes a first
        // value, so fetching only starts once one is stored.
        String lastTimeString = pref.getOrderLastTime(gv.getUserId());

        if (StringUtil.isEmpty(lastTimeString)) {
            // 如果为空，则不进行读取操作
            return;
        }

        IUserApi userApi = ApiFactory.getUserInstance(mContext);

        GetOrderListParam golp = new GetOrderListParam();
        golp.setIndex(index);
        golp.setSize(size);
        golp.setLastUpdateTime(lastTimeString);

        userApi.getOrderList(golp, GetOrderListResult.OrderListResultData.class, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {
            }

            @Override
            public void onComplete(Object obj) {

            }

            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(Object obj, String hostDate) {
                super.onComplete(obj, hostDate);

                GetOrderListResult.OrderListResultData data = (GetOrderListResult.OrderListResultData) obj;
                List<GetOrderListResult.OrderListResultData.OrdersData> orderList = data.getOrders();

                if (mContext == null) {
                    return;
                }

                if (orderList != null) {
                    OrderDao orderDao = DaoFactory.getOrderInstance(mContext);
                    orderDao.insert(gv.getUserId(), orderList);

                    // With size 50, a full page of 50 requests index 50, then 100, and so on. A
                    // page of, say, 12 is the last, and only then is hostDate saved, so the next
                    // poll asks only for changes after it. A failed page is ignored by onError and
                    // the old timestamp stays, so the next poll starts again from index 0.
                    if (orderList.size() < size)
                        pref.setOrderLastTime(gv.getUserId(), hostDate);
                    else
                        getOrder(index + size, size);
                }

                {
                    // Runs for every non-empty page, including full intermediate ones, so a
                    // backlog of 120 orders produces three separate events or count updates of 50,
                    // 50 and 20.
                    if (orderList != null && orderList.size() > 0) {
                        boolean isHomePage = AppApplication.isHomePage(GetAllService.this);
                        // When the home page is showing the order tab, new orders are announced as
                        // an event carrying this page's size, and the stored unread count is left
                        // unchanged.
                        if (isHomePage && MainActivity.getFlag().equals("ORDER_TAB_FLAG")) {

                            EventBus.getInstatnce().post(new Event.OrderNewEvent(orderList.size()));

                        }
                        else {
                            // Otherwise the count accumulates: 3 stored unread plus a page of 5
                            // stores 8, and that total also goes into the notification text.
                            int unReadCount = orderList.size()
                                    + pref.getTempOrderUnReadCount(gv.getUserId()).intValue();

                            pref.setTempOrderUnReadCount(gv.getUserId(), unReadCount);
                            SoundUtil.sendNotification(mContext, getString(R.string.order_notification_ticker), getString(R.string.public_app_name),
                                    getString(R.string.order_notification_text, unReadCount), true, "voice.caf", 0, hostDate);

                            // The count event is posted only while the app is in the foreground;
                            // the stored count and the notification happen either way.
                            if (AppUtil.isForeApp(mContext)) {
                                EventBus.getInstatnce().post(new Event.OrderCountEvent(unReadCount));
                            }

                        }
                    }
                }
            }
        });
    }

    private void getMessage(final int index, final int size) {
        String lastTimeString = pref.getMessageLastTime(gv.getUserId());

        if (StringUtil.isEmpty(lastTimeString)) {
            // 如果为空，则不进行读取操作
            return;
        }

        IUserApi userApi = ApiFactory.getUserInstance(mContext);

        MessageListParam mlp = new MessageListParam();
        mlp.setIndex(index);
        mlp.setSize(size);
        mlp.setLastUpdateTime(lastTimeString);

        userApi.getMessageList(mlp, MessageListResult.class, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {
            }

            @Override
            public void onComplete(Object obj) {

            }

            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(Object obj, String hostDate) {
                super.onComplete(obj, hostDate);

                // Unlike the order result, the message result is cast directly to a list rather
                // than unwrapped from a data object.
                List<MessageListResult> msgList = (List<MessageListResult>) obj;
                if (mContext == null) {
                    return;
                }

                if (msgList != null) {
                    MessageDao messageDao = DaoFactory.getMessageInstance(mContext);
                    messageDao.insert(gv.getUserId(), msgList);

                    // Same paging and timestamp rule as getOrder, applied to the message
                    // timestamp.
                    if (msgList.size() < size)
                        pref.setMessageLastTime(gv.getUserId(), hostDate);
                    else
                        getMessage(index + size, size);
                }

                {
                    if (msgList != null && msgList.size() > 0) {
                        boolean isHomePage = AppApplication.isHomePage(GetAllService.this);
                        // On the home page with the message tab showing, only the page's size is
                        // announced, and the stored count stays as it is.
                        if (isHomePage && MainActivity.getFlag().equals("MESSAGE_TAB_FLAG")) {

                            EventBus.getInstatnce().post(new Event.MessageNewEvent(msgList.size()));

                        }
                        else {
                            // Same accumulation as for orders, but messages trigger no system
                            // notification.
                            int unReadCount = msgList.size()
                                    + pref.getTempMessageUnReadCount(gv.getUserId()).intValue();

                            pref.setTempMessageUnReadCount(gv.getUserId(), unReadCount);

                            if (AppUtil.isForeApp(mContext)) {
                                EventBus.getInstatnce().post(new Event.MessageCountEvent(unReadCount));
                            }
                        }
                    }

                }
            }
        });
    }
}
