/*
 * Static entry point that stores the latest Activity and the account id, role id and age in static
 * fields. getInstance must be called first. It creates the singleton, the TimerUtil and the
 * telephone info once, and every later call only replaces the Activity. onResume starts a
 * repeating timer with the real-name callback only when an account id is set and the parsed age is
 * from 1 to 17. onPause clears that timer whenever an account id is set. showRealName posts a
 * non-cancelable RealNameDialog on the UI thread.
 */
package com.sdk.Client;

import android.app.Activity;
import android.content.Intent;

import com.sdk.RealName.RealNameCallback;
import com.sdk.RealName.RealNameDialog;
import com.sdk.presenter.CTelephoneInfo;
import com.sdk.utils.TimerUtil;
import com.sdk.utils.XLog;
import com.sdk.utils.PubUtils;
import com.tencent.mm.opensdk.utils.Log;

public class YSdk {
	public static YSdk instance;
	private static Activity mActivity;
	private RealNameCallback rnCallback;
	private static String accountid;
	private static String roleid;
	private static String age;

	public static YSdk getInstance(Activity activity) {
		// This assignment runs on every call, even after the singleton exists, so later dialogs
		// and UI posts use the most recently passed Activity.
		mActivity = activity;
		if (instance == null) {
			instance = new YSdk();
			timerUtil = TimerUtil.getInstance(mActivity);
			try {
				// Failures here are caught, so the singleton and timer are still returned.
				CTelephoneInfo.getInstance(mActivity).setCTelephoneInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	public void showRealName(final String isOpenRealName,
			final String payrealname, final String loginTypeRealname) {
		Log.i("qx", "YSDKisOpenRealName==" + isOpenRealName + "payrealname"
				+ payrealname);
		try {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The callback is read from instance when the dialog is built, so it is
					// whatever setLetener last stored.
					RealNameDialog dialog = new RealNameDialog(mActivity,
							isOpenRealName, payrealname, loginTypeRealname,
							instance.rnCallback);

					dialog.setCancelable(false);
					dialog.show();
				}
			});
		} catch (Exception e) {
		}

	}

	public static TimerUtil timerUtil;

	public void setLetener(RealNameCallback rnCallback) {
		this.rnCallback = rnCallback;
	}

	public void onPause(Activity activity) {
		XLog.v("onPause");
		if (!PubUtils.isEmpty(getAccountid())) {
			timerUtil.clearTimer();
		}
	}

	/**
	 * 刷新间隔频率1分钟
	 */
	public static int refresh = 60 * 1000;

	public void onResume(Activity activity) {
		XLog.v("onResume：" + rnCallback + ",,," + "accountid:"
				+ getAccountid() + ",," + "age:" + getAge());
		// With age "16", the timer fires every 60000 ms after a first delay of 60000 ms. Ages "18"
		// and "0" skip it.
		if (!PubUtils.isEmpty(getAccountid())
				&& PubUtils.parseInt(getAge()) > 0
				&& PubUtils.parseInt(getAge()) < 18) {
			timerUtil.setTimer(refresh, refresh, rnCallback);
		}
	}

	public void onNewIntent(Intent intent) {
		XLog.v("onNewIntent");
	}

	public static void onStop(Activity activity) {
		XLog.v("onStop");
	}

	public static void onDestroy(Activity activity) {
		XLog.v("onDestroy");
	}

	public static void onRestart(Activity activity) {
		XLog.v("onRestart");
	}

	/**
	 * 设置debug模式：false为关闭打印，true为打开打印
	 * 
	 * @param isDebug
	 *            true为开启debug模式，false为关闭debug模式
	 */
	public void set_Debug(boolean isDebug) {
		XLog.setDebug(isDebug);
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				XLog.v("提醒：当前SDK处于DeBug模式。");
			}
		});

	}

	public static String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public static String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

}
