package com.sdk.utils;

import android.app.Activity;

import com.sdk.TouTiao.TouTiaoAppLog;
import com.sdk.Track.XoTrackingIO;
import com.sdk.monitor.MonitorUtils;

public class XoTD {

	private static XoTD instnce;
	private static Activity activity;

	/**
	 * The activity is replaced on every call, and every later forward uses the most recent one.
	 */
	public static XoTD getInstance(Activity activit) {
		activity = activit;
		XLog.v("td_AT:"+PubUtils.getTracking(activit));
		if (instnce == null)
			instnce = new XoTD();
		return instnce;
	}

	
	/**
	 * 创建订单
	 * @param orderId  订单ID
	 * @param channelType 渠道类型
	 * @param totalPrice  总价格
	 * @param currencyType  货币类型
	 * @param goldPrice		虚拟币价格
	 * @param goldCategory  虚拟币种类
	 */
	public void onChargeRequest(String orderId, String channelType,
			double totalPrice, String currencyType, double goldPrice,
			String goldCategory) {
		// channelType and goldPrice are accepted but not passed on to the tracker.
		XoTrackingIO.getInstance(activity).onChargeRequest(orderId, totalPrice,
				currencyType, goldCategory);

	}
	/**
	 * 成功订单
	 * @param orderId  订单ID
	 * @param channelType 渠道类型
	 * @param totalPrice  总价格
	 * @param currencyType  货币类型
	 * @param transactionId  交易ID
	 */

	public void onChargeSuccess(String orderId, String channelType,
			String totalPrice, String currencyType, String transactionId) {
		XoTrackingIO.getInstance(activity).onChargeSuccess(orderId,
				channelType, totalPrice, currencyType, transactionId);
	}

	/**
	 * Does nothing; deep links are ignored.
	 */
	public void onReceiveDeepLink(String deepLink) {
	}

	/**
	 * Registration is sent to three trackers. If one throws, the ones after it are skipped.
	 */
	public void onRegister(String accountId) {
		XoTrackingIO.getInstance(activity).onRegister(accountId);
		MonitorUtils.getInstance(activity).onRegister();                       //数据监测深层推广调起
		TouTiaoAppLog.getInstance(activity).onRegister();           //头条接入账号注册
	}

	public void onLogin(String accountId) {
		XoTrackingIO.getInstance(activity).onLogin(accountId);
	}
}
