/*
 * Keeps one process-wide TimerUtil whose single Timer adds period milliseconds to a counter kept
 * per day and per account in the xo_online_time preferences. After each addition it passes the new
 * total to the callback. setTimer and clearTimer are synchronized. A setTimer call while a timer
 * is running is ignored, so clearTimer must run first before a new delay, period or callback can
 * take effect.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.RealName.RealNameCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 防沉迷计时：每个周期把本次在线时长累加到当天（按账号）的在线时间，并回调今日累计在线毫秒数
 */
public class TimerUtil {
	private static TimerUtil instance;
	private Context mContext;
	private Timer timer;

	public static TimerUtil getInstance(Activity activity) {
		if (instance == null) {
			instance = new TimerUtil();
		}
		// Only the application context is kept, so the singleton holds no Activity; each call
		// replaces the stored context.
		instance.mContext = activity.getApplicationContext();
		return instance;
	}

	/**
	 * 开始计时，已在计时则不重复开启
	 *
	 * @param delay  第一次回调的毫秒数
	 * @param period 回调间隔毫秒数
	 */
	public synchronized void setTimer(int delay, final int period, final RealNameCallback callback) {
		if (timer != null) {
			XLog.v("timer is running");
			return;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The key changes when PubUtils.getDate or the account id changes, so counting
				// restarts from 0 under the new key. With a period of 60000 the totals run 60000,
				// 120000 and so on.
				String key = PubUtils.getDate() + "_" + YSdk.getAccountid();
				SharedPreferences sp = mContext.getSharedPreferences("xo_online_time", Context.MODE_PRIVATE);
				int time = sp.getInt(key, 0) + period;
				sp.edit().putInt(key, time).commit();
				XLog.v("今日在线时长：" + key + "=" + time);
				// Runs on the Timer's own background thread, not the main thread.
				callback.onlineTime(time);
			}
		}, delay, period);
	}

	/**
	 * 停止计时
	 */
	public synchronized void clearTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
