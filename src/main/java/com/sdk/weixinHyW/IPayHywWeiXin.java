/*
 * Starts a WeChat payment through the Heepay plugin and reports the outcome to a PayCallback. pay
 * stores the order details, then prePayMessage builds a form and posts it on a background thread.
 * The server reply reaches MHandler, which parses a token and launches HeepayPlugin.pay. The
 * plugin's result arrives later in onActivityResult, which maps the response code to a callback
 * status. The order fields are instance state that each pay call overwrites and both later steps
 * read, so one payment should finish before the next starts.
 */
package com.sdk.weixinHyW;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.heepay.plugin.api.HeepayPlugin;
import com.sdk.gwweixin.Constant;
import com.sdk.gwweixin.HttpUtil;
import com.sdk.pay.APay;
import com.sdk.pay.PayCallback;
import com.sdk.pay.Payment;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class IPayHywWeiXin extends APay {
	public static IPayHywWeiXin instance;

	private static Activity act;
	private MHandler mHandler;

	private PaymentInfo mPaymentInfo;

	private String pName;
	private String buyType="weixin";
	PayCallback payCallback;
	int payNumber;
	int payRMB;
	String payCodeType;
	String payXo;
	String Cporderid;
	private String payType = "30";
	String orderID;

	public IPayHywWeiXin(Activity context, Payment payment) {
		super(context, payment);
		mHandler = new MHandler(context);

	}

	/**
	 * The stored Activity is replaced on every call, but the instance, its Payment and its
	 * handler's Activity come from the first call only.
	 */
	public static IPayHywWeiXin getInstance(Activity context,Payment payment) {
		act = context;
		if (instance == null) {
			instance = new IPayHywWeiXin(context,payment);
		}
		return instance;
	}

	public void pay(int buyNumber, float payMoney, String productCode,
			String productId, String appId, String orderid, PayCallback paycallback) {
		this.payCallback=paycallback;
		payNumber=buyNumber;
		// The cast truncates the fraction, so 600.9f becomes 600; prePayMessage still receives the
		// untruncated payMoney.
		payRMB=(int)payMoney;
		payCodeType=productCode;
		payXo=productId;
		Cporderid=orderid;
		super.pay(payNumber,payMoney, productCode, productId, appId,Cporderid,payCallback);
		pName=productCode;
		Payment.wxHywType = "weixin";
		// wxHywType marks a payment as in progress until onActivityResult clears it. orderID must
		// be set before prePayMessage runs, because it is sent as agent_bill_id.
		orderID=getOutTradeNo();
		prePayMessage(payMoney+"", pName, orderID);

	}

	private void prePayMessage(String price,String subject,String out_trade_no)
	{
		// 金额以分传入，转换为元
		if(PubUtils.isNotEmpty(price)){
			// Example: a payMoney of 600.0f arrives as "600.0" and is sent as "6.0".
			double priceFen = Double.parseDouble(price);
			priceFen = priceFen/100;
			price = priceFen+"";
		}
		final String net_ip = PubUtils.getNetIp();//获取网络IP
		String appName = PubUtils.getPackageName(act);
		final String meta_option="[{\"s\":\"Android\",\"n\":\""+appName+"\",\"id\":\""+appName+"\"},{\"s\":\"IOS\",\"n\":\"\",\"id\":\"\"}]";

		final Map<String, String> params = new HashMap<String, String>();
		if(TextUtils.isEmpty(price))
		{
			Toast.makeText(act, "请输入金额", Toast.LENGTH_SHORT).show();

			return;
		}

		try {
			params.put("version", "1");
			params.put("agent_bill_time",PubUtils.getCurrentTime() );
			params.put("pay_type",payType);
			params.put("agent_bill_id",orderID);
			params.put("pay_amt", price);                                      //价格
			params.put("goods_name", subject);             //商品名称
			params.put("goods_num", "1");                                 //购买数量
			params.put("goods_note",subject );
			params.put("remark",out_trade_no);
			params.put("user_ip", net_ip);                              //用户ip
			params.put("XOversion", PubUtils.getVserionCode(act));
			params.put("gameid", PubUtils.getGameID(act));
			params.put("channelid", PubUtils.getAppID(act));
            params.put("sdkVersion", "2");
			// The platform description is encoded as GB2312 bytes, then as Base64 with default
			// flags, which wrap long output with line breaks. If the charset is unsupported, the
			// catch below is reached and no request is sent.
			params.put("meta_option",Base64.encodeToString(meta_option.getBytes("gb2312"), 0));
			// A one-thread executor runs the post off the calling thread. Calling shutdown right
			// after execute still lets the queued task run. The codes 1, 2 and 3 passed to doPost
			// are the message kinds that MHandler switches on.
			ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
			scheduledExecutorService.execute  (new Runnable()  {
				public void run() {
					XLog.v("--->下单地址："+String.valueOf(params));
					HttpUtil.getInstance().doPost(act,params, "https://pay.example/PayServer/GuangZhouHeeWXpay/pay.do", "UTF-8", mHandler, 1, 2, 3);
				}
			});
			scheduledExecutorService.shutdown();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Both branches return the caller's order id, so the mode flag does not change the value.
	 */
	String getOutTradeNo() {
		if(Payment.getMode()){
			return Cporderid;
		}else{
			return Cporderid;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Returns before touching any state when no data came back, so wxHywType stays set in
			// that case.
			if (data == null) {
				return;
			}
			Payment.wxHywType = null;
			Log.v("hc", "onar_hyw:"+ Payment.wxHywType);
			PubUtils.closeProgressDialog();
			if (resultCode==Constant.RESULTCODE)
			{
				String respCode=data.getExtras().getString("respCode");							//支付返回码，成功:01，处理中:00，失败：-1
				String respMessage=data.getExtras().getString("respMessage");					
				// Statuses sent to the callback: "01" gives 0, "00" gives 1 and "-1" gives 2. Any
				// other code, or a result code other than Constant.RESULTCODE, reports nothing.
				if (!TextUtils.isEmpty(respCode)){
					if("01".equals(respCode)){
						payCallback.payResult(payNumber, 0, "支付成功", orderID, buyType);
                    	XLog.v("支付成功="+respMessage);
					}

					if("00".equals(respCode)){
                    	payCallback.payResult(payNumber, 1, "支付处理中", orderID, buyType);
                    	XLog.v("处理中="+respMessage);
					}
					if("-1".equals(respCode)){
                    	payCallback.payResult(payNumber, 2, "支付失败：", orderID, buyType);
                    	XLog.v("支付失败="+respMessage);
					}
				}
			}
	}

	/**
	 * Runs on the Looper of the thread that constructed the payment object. The weak reference
	 * lets the bound Activity be collected, and after that messages are dropped.
	 */
	private class MHandler extends Handler {
		private WeakReference<Activity> mActivitys;

		public MHandler(Activity activity) {
			mActivitys = new WeakReference<Activity>(activity);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Activity activity = mActivitys.get();
			if (activity != null) {
				PubUtils.closeProgressDialog();
				switch (msg.what) {
				case 1:/** 请求网络返回数据成功的标识 */
					XLog.v("HeepaySDKActivity" + "下单成功......");
					XLog.v("HeepaySDKActivity=" + msg.obj.toString());
					JSONObject json;
					try {
						// Expects JSON with result, agent_id and agent_bill_id, where result holds
						// the XML that ParseResultFromPayinit reads. A missing key or bad XML
						// falls to the catch, which reports status 2.
						json = new JSONObject(msg.obj.toString());
						String result = json.getString("result");
						String agent_id = json.getString("agent_id");
						String agent_bill_id = json.getString("agent_bill_id");

						mPaymentInfo = ParseResultFromPayinit
								.parseInitReturnData(result);

						String msgResult = mPaymentInfo.getTokenID();
						XLog.v("接口返回数据=" + mPaymentInfo.getTokenID());
						if (!TextUtils.isEmpty(msgResult)) {
							XLog.v("msgResult:"+msgResult+",agent_id:"+agent_id+",agent_bill_id:"+agent_bill_id);
							// The plugin takes one comma-joined string: token, agent id, bill id,
							// then payType "30".
							HeepayPlugin.pay(act, msgResult+ "," + agent_id + ","
									+ agent_bill_id + "," + payType);
						} else {
				        	payCallback.payResult(payNumber, 2, "支付失败："+msg.obj.toString(), orderID, buyType);
							XLog.v("HeepaySDKActivity"+ "未获取到tokenId......");
						}
					} catch (Exception e) {
						payCallback.payResult(payNumber, 2, "支付失败："+msg.obj.toString(), orderID, buyType);
						e.printStackTrace();
					}
					break;
				case 2:/** 请求网络返回错误 */
					XLog.v("MainActivity" + "下单失败...");
					XLog.v("接口返回数据=" + msg.obj.toString());
		        	payCallback.payResult(payNumber, 2, "支付失败："+msg.obj.toString(), orderID, buyType);
					break;
				case 3:
					XLog.v("MainActivity" + "下单错误...");
					XLog.v("接口返回数据=" + msg.obj.toString());
		        	payCallback.payResult(payNumber, 2, "支付失败："+msg.obj.toString(), orderID, buyType);
					break;
				default:
					break;
				}
			}
		}
	};
}
