/*
 * Runs one Alipay payment in three steps: pay stores the request and fetches an order string from
 * the server on a background executor, gotoPay hands that string to the Alipay SDK on a new
 * thread, and mHandler turns the SDK's result map into a PayCallback call. payNumber, buy_Orderid
 * and payCallback are instance fields read by all three steps, so a second pay call before the
 * first result arrives overwrites what the first result reports.
 */
package com.sdk.pay.aliPay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sdk.pay.APay;
import com.sdk.pay.PayCallback;
import com.sdk.pay.Payment;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class Alipay extends APay {

	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that constructs
	 * Alipay; that thread must have one, and SDK results are delivered on it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {

				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 支付结果不可靠，请务必以服务器异步通知的结果为准
				 * 因此在实际应用中不推荐将结果通知客户端
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息

				// The callback code is 0 only for status 9000 and 2 for everything else, so
				// pending and failed payments differ only in the message text.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {

					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

					payCallback.payResult(payNumber, 0, "支付成功", buy_Orderid, buyType);
				} else {
					// 非“9000”的结果一律按待确认处理，最终以服务端异步通知为准
					payCallback.payResult(payNumber, 2, "支付结果确认中", buy_Orderid, buyType);
				}
				break;
			}
			// Only SDK_PAY_FLAG is ever sent by this class, so this branch runs only for messages
			// posted from elsewhere.
			default:
				payCallback.payResult(payNumber, 2, "支付失败", buy_Orderid, buyType);
				break;
			}
		}
	};

	/**
	 * Server queried in pay with the params map; its reply is the order string handed to the
	 * Alipay SDK.
	 */
	private final String SERVER_URL = "https://pay.example/PayServer/alipay/order.do";

	private static final String TAG = "XOPayment:Alipay";

	private static final String buyType = "alipay";

	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_AUTH_FLAG = 2;

	/**
	 * Set as a side effect of getOutTradeNo.
	 */
	String payOutTradeNo;

	int payNumber;

	PayCallback payCallback;
	/**
	 * 商户网站唯一订单号
	 */

	String buy_Orderid = null;
	private String Cporderid;

	/**
	 * 商品所购买的订单价格，单位为元
	 */

	float buyRmb;

	private String subject;

	public Alipay(Activity activity, Payment payment) {
		super(activity, payment);
	}


	@Override
	public void pay(final int payNumber, final float buyRmb, String order, String name, String description, String cpOrderId,
	                final PayCallback payCallback) {
		this.payCallback = payCallback;
		this.payNumber = payNumber;
		this.buyRmb = buyRmb;
		// Must be set before getOutTradeNo runs below, because that method returns it as the
		// merchant order number.
		this.Cporderid = cpOrderId;
		super.pay(this.payNumber, buyRmb, order, name, description, cpOrderId, payCallback);


		/**
		 * 产生商户订单号
		 */

		buy_Orderid = getOutTradeNo();
		final HashMap<String, String> params = new HashMap<String, String>();
		if (TextUtils.isEmpty(buyRmb + "")) {
			payCallback.payResult(payNumber, 2, "金额不对", buy_Orderid, buyType);
			return;
		}
		try {
			// Java always supports UTF-8, so the catch is not expected to run; if it did, body
			// would be left out and the request would still go out.
			params.put("body", URLEncoder.encode(order, "UTF-8"));    //订单标题
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("outTradeNo", buy_Orderid);        //商户订单号
		// Uses float-to-string conversion, e.g. 6.0f becomes "6.0" and 0.1f becomes "0.1".
		params.put("totalAmount", buyRmb + "");        //订单涉及金额

		params.put("channelid", PubUtils.getAppID(context));
		params.put("gameid", PubUtils.getGameID(context));
		params.put("versionCode", PubUtils.getVserionCode(context));
		params.put("sdkVersion", "2");
		// The network request runs on this executor so the calling thread, often the UI thread, is
		// not blocked.
		ScheduledExecutorService threadPool = Executors.newScheduledThreadPool(1);
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				XLog.v("--->下单地址：" + params + "-----");
				String result = PubUtils.doGet(context, params, SERVER_URL);
				// Only the exact reply "fail" stops the flow; any other value goes to the SDK as
				// order info.
				if (!"fail".equals(result)) {
					gotoPay(result);
				} else {
					// Unlike SDK results, this callback runs on the executor thread, not through
					// mHandler.
					Alipay.this.payCallback.payResult(Alipay.this.payNumber, 2, "订单创建失败", buy_Orderid, buyType);
				}

			}
		});
	}

	/**
	 * payV2 blocks until the Alipay flow ends, so it runs on its own thread, and the result is
	 * posted to mHandler to reach the handler's thread.
	 */
	private void gotoPay(final String orderInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(context);
				XLog.v(orderInfo);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				XLog.v(result.toString());

				Message msg = new Message();
				// SDK_PAY_FLAG routes the message to the branch in mHandler that parses the result
				// map.
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);

			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 获取SDK版本号
	 */
	public void getSDKVersion() {

		// Toast.show needs a thread with a Looper, so call this from the main thread.
		PayTask payTask = new PayTask(context);
		String version = payTask.getVersion();
		Toast.makeText(context, version, Toast.LENGTH_SHORT).show();

	}

	/**
	 * get the out_trade_no for an order , 商户网站唯一订单号
	 *
	 */
	String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();

		// Whatever Payment.getMode returns, the result is Cporderid, the cpOrderId given to pay,
		// and it is also kept in payOutTradeNo; before any pay call it is null.
		return payOutTradeNo = Payment.getMode() ? (Cporderid) : (Cporderid);

	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	public String getSignType() {
		// Returns the key="value" form, i.e. sign_type="RSA" with the quotes included.
		return "sign_type=\"RSA\"";
	}

}
