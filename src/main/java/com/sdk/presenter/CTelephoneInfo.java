/*
 * Reads the device id and a per-slot IMEI for SIM slots 0 and 1, caching them in one shared
 * instance. getInstance must be called first because it stores the static context that
 * setCTelephoneInfo uses, and the getters return null until setCTelephoneInfo has run. Per-slot
 * values are fetched by reflection, trying TelephonyManager's getImei(int) first and falling back
 * to getDeviceId(int) when that call fails.
 */
package com.sdk.presenter;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class CTelephoneInfo {
	private static final String TAG = "CTelephoneInfo";
	/**
	 * Replaced on every getInstance call, so the most recently passed context is the one used.
	 */
	private static Context mContext = null;

	private static CTelephoneInfo CTelephoneInfo = null;
	private String imeiSIM1;
	private String imeiSIM2;
	private String meidSIM;

	private CTelephoneInfo() {

	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public synchronized static CTelephoneInfo getInstance(Context context) {
		if (CTelephoneInfo == null) {
			CTelephoneInfo = new CTelephoneInfo();
		}
		mContext = context;
		return CTelephoneInfo;
	}

	public String getImeiSIM1() {
		return imeiSIM1;
	}

	public String getImeiSIM2() {
		return imeiSIM2;
	}

	public String getMeidSIMSIM2() {
		return meidSIM;
	}

	// 获取IMEI ,MEID
	public void setCTelephoneInfo() throws NoSuchMethodException {

		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 获得MEID

		CTelephoneInfo.meidSIM = telephonyManager.getDeviceId();

		// 双卡双待手机，获得IMEI
		String testString = "";
		// Preset to empty so that if both lookups fail, the getters return "" rather than null.
		CTelephoneInfo.imeiSIM1 = testString;
		CTelephoneInfo.imeiSIM2 = testString;

		try {
			CTelephoneInfo.imeiSIM1 = getOperatorBySlot(mContext,
					"getImei", 0);

			// If this slot-1 call throws, slot 0 already holds the getImei value, but the fallback
			// below overwrites both slots with getDeviceId results.
			CTelephoneInfo.imeiSIM2 = getOperatorBySlot(mContext,
					"getImei", 1);
		} catch (GeminiMethodNotFoundException e) {
			e.printStackTrace();

			// getImei 不可用时改用 getDeviceId(slot)
			try {
				CTelephoneInfo.imeiSIM1 = getOperatorBySlot(mContext,
						"getDeviceId", 0);
				CTelephoneInfo.imeiSIM2 = getOperatorBySlot(mContext,
						"getDeviceId", 1);
			} catch (GeminiMethodNotFoundException e1) {
				// Call here for next manufacturer's predicted method name if
				// you wish
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Looks up a public method taking one int on the runtime TelephonyManager class and calls it
	 * with the slot, returning the result's toString, or null when the call returns null. Any
	 * failure, such as a missing method or the invoked method throwing, becomes
	 * GeminiMethodNotFoundException carrying the method name.
	 */
	private static String getOperatorBySlot(Context context,
			String predictedMethodName, int slotID)
			throws GeminiMethodNotFoundException {
		String inumeric = null;
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		Class<?> telephonyClass;
		try {
			telephonyClass = Class.forName(telephony.getClass().getName());
			Class<?>[] parameter = new Class[1];
			parameter[0] = int.class;
			Method getSimID = telephonyClass.getMethod(predictedMethodName,
					parameter);

			Object[] obParameter = new Object[1];
			obParameter[0] = slotID;
			Object ob_phone = getSimID.invoke(telephony, obParameter);

			if (ob_phone != null) {
				inumeric = ob_phone.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new GeminiMethodNotFoundException(predictedMethodName);
		}
		return inumeric;
	}

	/**
	 * Checked signal that a reflective call failed, letting setCTelephoneInfo move on to the next
	 * method name.
	 */
	private static class GeminiMethodNotFoundException extends Exception {

		private static final long serialVersionUID = -3241033488141442594L;

		public GeminiMethodNotFoundException(String info) {
			super(info);
		}
	}

}
