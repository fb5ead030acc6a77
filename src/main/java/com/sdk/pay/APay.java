/*
 * Base class for payment channels. It keeps the calling Activity as context and ignores the
 * Payment argument. Its pay only logs the order, so subclasses call it first and then place their
 * own order.
 */
package com.sdk.pay;

import android.app.Activity;

import com.sdk.utils.XLog;

/**
 * 支付渠道基类：保存发起支付的 Activity，子类在 pay 中先调用 super.pay 再各自下单。
 */
public abstract class APay {

	protected Activity context;

	public APay(Activity activity, Payment payment) {
		this.context = activity;
	}

	public void pay(int payNumber, float buyRmb, String productCode, String productId, String appId, String orderId,
	                PayCallback payCallback) {
		XLog.v(getClass().getSimpleName() + " pay: orderId=" + orderId + ", rmb=" + buyRmb + ", product=" + productCode);
	}
}
