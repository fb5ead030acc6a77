/*
 * Static helpers for the shared preferences file, the installed version code and an email format
 * check.
 */
package com.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Patterns;

/**
 * 本地保存的账号信息（与LoginUitls同一个文件"xo_login"）、版本号、邮箱校验
 */
public class PhoneUtil {
	private static final String SP_NAME = "xo_login";

	public static String getStringValue(Context context, String key, String defValue) {
		// Mode 0 is Context.MODE_PRIVATE.
		return context.getSharedPreferences(SP_NAME, 0).getString(key, defValue);
	}

	public static void setString(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, 0).edit();
		editor.putString(key, value);
		// commit writes synchronously and blocks the caller until the file is saved, unlike apply.
		editor.commit();
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns 0 when the app's own package cannot be looked up.
			return 0;
		}
	}

	/**
	 * 是否为邮箱账号
	 */
	public static boolean isEmailVaild(String email) {
		// A null argument returns false instead of reaching the matcher.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
