package com.sdk.ysdk;

/**
 * 应用宝 YSDK 登录信息：登录后得到的 openid（未登录时为空）
 */
public class YsdkConfig {
	/**
	 * Starts non-null, and nothing in this class assigns it again.
	 */
	private static String openid = "";

	public static String getOpenid() {
		return openid;
	}
}
