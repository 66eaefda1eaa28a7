/*
 * Runs a callback on the main thread after a delay, and optionally repeatedly, by reposting one
 * Runnable to a main-looper Handler. Each start cancels the pending post, clears the count and
 * bumps mStartId. When mTask finds that a stop or a newer start happened during the callback, it
 * does not reschedule itself.
 */
package com.talvelio.bproject.shop.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 轻量定时器：run(timer) 总在主线程执行，可以直接改界面。getRunCount() 是本次启动后已执行的
 * 次数，第一次执行时为1。重新启动会取消未执行的计时并把次数清零。
 * 
 */
public abstract class LightTimer {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mRunCount;
	private int mMaxCount;
	private long mPeriod;
	private boolean mRunning;
	/** 每次启动加1，用来判断 run() 里是否重新启动了 */
	private int mStartId;

	private final Runnable mTask = new Runnable() {
		@Override
		public void run() {
			if (!mRunning) {
				return;
			}
			// Saved before the callback, so that a restart made inside it is detected below and
			// not posted twice.
			int startId = mStartId;
			mRunCount++;
			LightTimer.this.run(LightTimer.this);
			// run() 可能已调用 stop() 或重新启动
			if (!mRunning || startId != mStartId) {
				return;
			}
			// Example: startTimerDelay(0, 1000, 3) runs at about 0, 1000 and 2000 ms with counts
			// 1, 2 and 3, then stops. A period of 0 or less stops after the first run whatever the
			// count.
			if (mPeriod <= 0 || (mMaxCount > 0 && mRunCount >= mMaxCount)) {
				mRunning = false;
			} else {
				mHandler.postDelayed(this, mPeriod);
			}
		}
	};

	public abstract void run(LightTimer timer);

	/**
	 * delay 毫秒后执行一次
	 */
	public void startTimerDelay(long delay) {
		// A period of 0 and a count of 1 give exactly one run.
		startTimerDelay(delay, 0, 1);
	}

	/**
	 * delay 毫秒后第一次执行，之后每 period 毫秒执行一次，直到 stop()
	 */
	public void startTimerDelay(long delay, long period) {
		startTimerDelay(delay, period, 0);
	}

	/**
	 * delay 毫秒后第一次执行，之后每 period 毫秒执行一次，共执行 count 次(count 不大于0时不限次数)
	 */
	public void startTimerDelay(long delay, long period, int count) {
		// Removes a pending run of the previous start so two schedules never overlap.
		mHandler.removeCallbacks(mTask);
		mRunCount = 0;
		mPeriod = period;
		mMaxCount = count;
		mRunning = true;
		mStartId++;
		mHandler.postDelayed(mTask, Math.max(0, delay));
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTask);
	}

	public int getRunCount() {
		return mRunCount;
	}
}
