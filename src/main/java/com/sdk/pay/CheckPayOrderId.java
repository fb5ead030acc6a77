/*
 * Checks an order with the pay server before it is placed. getCheckResult posts the order and
 * channel details synchronously with OkHttp. It stores the returned pay type, Xo pay type, price
 * limit, tips and guest flag in the singleton's fields, and returns true only when status is 0.
 * Callers read those fields after the call. A network or parse error returns false.
 */
package com.sdk.pay;

import android.app.Activity;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 下单前向支付服务器检查订单（同步请求，须在子线程调用），并保存服务器给出的支付方式和提示。
 */
public class CheckPayOrderId {

	public static final String CHECK_URL = "https://pay.example/PayServer/order/check.do";

	private static CheckPayOrderId instance;

	private final OkHttpClient client = new OkHttpClient();

	public String paytype = "";      // xiaoaopay 可支付 / openGuest 游客限制 / fail 拒绝
	public String payXotype = "";    // hywpay / ysgweixin / 空则按配置选择
	public String price = "";        // 限价（分），空为不限价
	public String real_tips = "根据国家规定，未实名认证的账号不能充值，请先完成实名认证。";
	public String rechage_tips = "";
	private boolean guest;

	public static synchronized CheckPayOrderId getInstance() {
		if (instance == null) {
			instance = new CheckPayOrderId();
		}
		return instance;
	}

	public boolean getCheckResult(Activity activity, String accountid, String productId, String serverid,
	                              String passbackParam, String orderId, int orderAmt) {
		try {
			// A null argument makes add throw, which the catch turns into false.
			FormBody body = new FormBody.Builder()
					.add("accountid", accountid)
					.add("productId", productId)
					.add("serverid", serverid)
					.add("passbackParam", passbackParam)
					.add("orderId", orderId)
					.add("orderAmt", orderAmt + "")
					.add("channelid", PubUtils.getAppID(activity))
					.add("gameid", PubUtils.getGameID(activity))
					.build();
			// execute blocks the calling thread until the reply arrives.
			String reply = client.newCall(new Request.Builder().url(CHECK_URL).post(body).build()).execute().body().string();
			XLog.v("--->订单检查返回：" + reply);
			JSONObject json = new JSONObject(reply);
			// optString gives an empty string for a missing key, so a reply without real_tips
			// replaces the default text with an empty one. The fields are set before status is
			// read, so they change even when status is missing and false is returned.
			paytype = json.optString("paytype");
			payXotype = json.optString("payXotype");
			price = json.optString("price");
			real_tips = json.optString("real_tips");
			rechage_tips = json.optString("rechage_tips");
			guest = json.optBoolean("guest");
			return json.getInt("status") == 0;
		} catch (Exception e) {
			XLog.v("--->订单检查失败：" + e);
			return false;
		}
	}

	public boolean getGuest(Activity activity) {
		return guest;
	}
}
