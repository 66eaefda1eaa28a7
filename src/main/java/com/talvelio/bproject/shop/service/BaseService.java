/*
 * Base for background services that run a repeating task. onCreate starts a background
 * HandlerThread. Each onStartCommand posts a message to that thread, and its handler cancels any
 * pending run of mRunnable and then runs it immediately. Subclasses assign mRunnable in onCreate,
 * before any start command arrives, and can reschedule it through mHandler; onDestroy removes
 * those pending posts and quits the looper. Results reach callers through two optional listener
 * types, notified by notificationRefresh and notifyRefresh respectively, and each notification is
 * skipped when its listener is unset.
 */
package com.talvelio.bproject.shop.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.widget.Toast;

import com.talvelio.bproject.shop.util.LogUtil;

public class BaseService extends Service {

    private final static String TAG = LogUtil.makeLogTag("BProject.shop", BaseService.class);

    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;

    /**
     * Created on the thread that constructs the service, the main thread for services the system
     * creates, so runnables posted here run there and not on the background looper.
     */
    protected Handler mHandler = new Handler();
    protected Runnable mRunnable;
    
    protected RefreshListener mRefreshListener;
    protected NewRefreshListener mNewRefreshListener;
    public interface RefreshListener {
        public void onComplete(Object obj);

        public void onComplete(Object obj, String hostDate);
    }
    
    public interface NewRefreshListener {

        public void onComplete(Object obj);

        public void onComplete(Object obj, String hostDate);
    }

    /*
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d(TAG, "onBind");
        return null;
    }

    /*
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        LogUtil.d(TAG, "onCreate");

        // Gives start commands their own background thread, so the first run of mRunnable happens
        // off the main thread.
        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    /*
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "onStartCommand");

        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        mServiceHandler.sendMessage(msg);

        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    /*
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");

        // Pending posts are removed first, because a delayed mRunnable queued on mHandler belongs
        // to the main looper and would still fire after the service is gone.
        stopRepeatingTask();
        mServiceLooper.quit();
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtil.d(TAG, "handleMessage");

            startRepeatingTask();
        }
    }

    /**
     * Removing any queued post before running keeps a restart from leaving an older delayed run
     * alongside the new chain, which would double the polling rate.
     */
    private void startRepeatingTask() {
        stopRepeatingTask();
        // Runs synchronously on the ServiceHandler thread; any later repeats the runnable posts to
        // mHandler run on that handler's thread.
        mRunnable.run();
    }

    private void stopRepeatingTask() {
        mHandler.removeCallbacks(mRunnable);
    }

    protected void alertToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }
    
    public void setNewRefreshListener(NewRefreshListener refreshListener) {
        this.mNewRefreshListener = refreshListener;
    }

    /**
     * The RefreshListener pair only notifies the listener set through setRefreshListener;
     * notifyRefresh below uses the separate NewRefreshListener.
     */
    protected void notificationRefresh(Object obj) {
        if (this.mRefreshListener != null) {
            this.mRefreshListener.onComplete(obj);
        }
    }

    protected void notificationRefresh(Object obj, String hostDate) {
        if (this.mRefreshListener != null) {
            this.mRefreshListener.onComplete(obj, hostDate);
        }
    }
    
    protected void notifyRefresh(Object obj) {
    	if (this.mNewRefreshListener != null) {
    		 this.mNewRefreshListener.onComplete(obj);
        }
    }
    
    protected void notifyRefresh(Object obj, String hostDate) {
    	if (this.mNewRefreshListener != null) {
           this.mNewRefreshListener.onComplete(obj, hostDate);
        }
    }
}
