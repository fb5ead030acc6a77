/*
 * Verbose logging under the tag XoSdk, printed only after setDebug(true); the flag starts false.
 */
package com.sdk.utils;

import android.util.Log;

/**
 * SDK日志，调试模式下才输出
 */
public class XLog {
	private static final String TAG = "XoSdk";
	private static boolean debug = false;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void v(String msg) {
		if (debug) {
			Log.v(TAG, msg);
		}
	}
}
