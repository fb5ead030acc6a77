/*
 * Builds the signed parameter string in steps that callers must run in order. paraFilter first
 * drops entries, then createLinkString joins the rest, optionally sorted and URL-encoded. The
 * caller then appends SIGN and hashes the result with getMD5Str. SIGN is shared static state that
 * setAppKey must set before any signing.
 */
package com.sdk.utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据平台上报签名：sign = MD5(createLinkString(paraFilter(params), true, true) + SIGN)
 */
public class SignUtil {
	/**
	 * 签名密钥（xo.config 的 AppKey），拼在参数串之后
	 */
	public static String SIGN = "";

	public static void setAppKey(String appKey) {
		// Replaces the key for every later signature in the process.
		SIGN = appKey;
	}

	/**
	 * 去掉空值和sign参数
	 */
	public static Map<String, String> paraFilter(Map<String, String> params) {
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// equalsIgnoreCase also drops keys written as Sign or SIGN; the input map is left
			// untouched because a new map is returned.
			if (PubUtils.isEmpty(entry.getValue()) || "sign".equalsIgnoreCase(entry.getKey())) {
				continue;
			}
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}

	/**
	 * 按“参数=参数值”用“&”拼接
	 * @param sort 是否按参数名升序排列
	 * @param encode 参数值是否UTF-8 URL编码
	 */
	public static String createLinkString(Map<String, String> params, boolean sort, boolean encode) {
		List<String> keys = new ArrayList<String>(params.keySet());
		if (sort) {
			// String order compares char values, so uppercase keys sort before lowercase ones: B
			// comes before a.
			Collections.sort(keys);
		}
		StringBuilder link = new StringBuilder();
		for (String key : keys) {
			String value = params.get(key);
			if (encode) {
				try {
					// For example, {b="x y", a="1"} sorted and encoded gives a=1&b=x+y. If
					// encoding throws, the raw value is appended as it is.
					value = URLEncoder.encode(value, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (link.length() > 0) {
				link.append("&");
			}
			link.append(key).append("=").append(value);
		}
		return link.toString();
	}

	public static String getMD5Str(String str) {
		return XiaoaoPlatform.getMD5Str(str);
	}
}
