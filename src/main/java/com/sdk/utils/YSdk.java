/*
 * Holds process-wide SDK state for one host Activity: the latest Activity, the account, role and
 * age strings, and a shared timer. getInstance must come first, since its first call creates the
 * singleton and the timer that the timer and dialog methods use. A callback should be registered
 * with setLetener before showRealName or onResume pass it on. onResume and onPause start and stop
 * a repeating timer only for an account whose parsed age is between 1 and 17.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Intent;

import com.sdk.RealName.RealNameCallback;
import com.sdk.RealName.RealNameDialog;
import com.sdk.presenter.CTelephoneInfo;
import com.tencent.mm.opensdk.utils.Log;

public class YSdk {
	public static YSdk instance;
	private static Activity mActivity;
	private RealNameCallback rnCallback;
	
	private static String accountid;
	private static String roleid;
	private static String age;

	public static TimerUtil timerUtil;
	public static int refresh = 1000*60;

	/**
	 * Replaces the stored Activity on every call. Only the first call creates the instance,
	 * fetches the timer and reads telephone info; a failure while reading telephone info is
	 * printed and ignored.
	 */
	public static YSdk getInstance(Activity activity) {
		mActivity = activity;
		if (instance == null) {
			instance = new YSdk();
			timerUtil = TimerUtil.getInstance(mActivity);
			try {
				CTelephoneInfo.getInstance(mActivity).setCTelephoneInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	/**
	 * 实名制认证
	 * @param isOpenRealName
	 *            是否打开实名制认证
	 * @param payrealname
	 *            支付是否实名制
	 * @param loginTypeRealname
	 *            登陆是否实名制
	 */
	public void showRealName(final String isOpenRealName,
			final String payrealname, final String loginTypeRealname) {
		Log.i("qx","YSDKisOpenRealName=="+isOpenRealName+"payrealname"+payrealname);
		try{
			mActivity.runOnUiThread (new Runnable() { 
				public void run() { 
						// Built inside runOnUiThread because the dialog must be created on the UI
						// thread. instance.rnCallback is read when the Runnable runs, so
						// setLetener must be called before that.
						RealNameDialog rnDialog = new RealNameDialog(mActivity,
								isOpenRealName, payrealname, loginTypeRealname, instance.rnCallback);
						rnDialog.setCancelable(false);
						rnDialog.show();
				}
			});
		}catch(Exception e){
			
		}
		
	}

	public void setLetener(RealNameCallback l) {
		rnCallback = l;
	}

	public void onPause(Activity ctx) {
		XLog.v("onPause");
		if (!PubUtils.isEmpty(getAccountid())) {
			timerUtil.clearTimer();
		}
	}

	public void onResume(Activity ctx) {
		XLog.v("onResume："+rnCallback+",,,accountid:"+getAccountid()+",,age:"+getAge());
		// Example: an age of "16" parses to 16, which is inside 1..17, so the timer starts with
		// refresh (60000 ms) as both timing arguments.
		if (!PubUtils.isEmpty(getAccountid())&&PubUtils.parseInt(getAge())>0&&PubUtils.parseInt(getAge())<18) {
			timerUtil.setTimer(refresh,refresh,rnCallback);
		}
	}

	public void onNewIntent(Intent paramIntent) {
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
	
	public void set_Debug(boolean isDebug) {
		XLog.setDebug(isDebug);
		mActivity.runOnUiThread (new Runnable() {
			public void run() {
				XLog.v("提醒：当前SDK处于DeBug模式。");
			}
		});
		
	}

	public static String getAccountid() {
		return accountid;
	}
	public void setAccountid(String accountid) {
		YSdk.accountid = accountid;
	}

	public static String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		YSdk.roleid = roleid;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		YSdk.age = age;
	}

	
}
