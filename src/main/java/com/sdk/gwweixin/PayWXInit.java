/*
 * Runs the WeChat H5 payment. pay stores the order and posts it on a new thread to the H5 init
 * address through HttpUtil. mHandler receives the reply on the main looper, extracts the pay page
 * address and starts PayInterfaceActivity with the order details as extras. The outcome comes back
 * through the static MyHandler, which calls payResult on the singleton; payResult hands the code,
 * message and stored order to the stored PayCallback. The fields hold one order at a time, and
 * each pay overwrites them.
 */
package com.sdk.gwweixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sdk.pay.APay;
import com.sdk.pay.PayCallback;
import com.sdk.pay.Payment;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 国玩微信 H5 支付：向服务器初始化订单取得支付页地址，打开 PayInterfaceActivity，
 * 查询结果由 MyHandler 回传给当前订单的 PayCallback。
 */
public class PayWXInit extends APay {
    private static PayWXInit instance;
    /**
     * Sent as payType and returned as the pay type in every result.
     */
    private String buyType = "weixin";
    private PayCallback payCallback;
    private int payNumber;
    private float payMoney;
    private String productName;
    private String orderID;
    private String netIp;

    /**
     * 下单返回：成功为 {"code":"200","body":"支付页地址"}
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            XLog.v("gwwx 下单返回：" + msg.what + "," + msg.obj);
            // Only what 1, HttpUtil's success code here, is parsed; 2 and 3 become fail. If
            // getJsonValues also yields fail, the result is payResult code 2 with the raw reply in
            // the message.
            String payUrl = msg.what == 1 ? PubUtils.getJsonValues(msg.obj.toString()) : "fail";
            if ("fail".equals(payUrl)) {
                payResult(2, "支付失败：" + msg.obj);
                return;
            }
            // context is the Activity stored in APay, which is the one given when the singleton
            // was first created.
            Intent intent = new Intent(context, PayInterfaceActivity.class);
            intent.putExtra("payUrl", payUrl);
            intent.putExtra(Constant.mhtOrderAmt, payMoney);
            intent.putExtra(Constant.mhtOrderName, productName);
            intent.putExtra(Constant.mhtOrderNo, orderID);
            intent.putExtra(Constant.gameid, PubUtils.getGameID(context));
            intent.putExtra(Constant.channelid, PubUtils.getAppID(context));
            intent.putExtra(Constant.user_ip, netIp);
            intent.putExtra(Constant.payType, buyType);
            context.startActivity(intent);
        }
    };

    private PayWXInit(Activity context, Payment payment) {
        super(context, payment);
    }

    /**
     * Later calls return the first instance and ignore their context and payment.
     */
    public static PayWXInit getInstance(Activity context, Payment payment) {
        if (instance == null) {
            instance = new PayWXInit(context, payment);
        }
        return instance;
    }

    /**
     * payMoney 单位为分
     */
    public void pay(int buyNumber, float payMoney, String productName, String productId, String appId,
                    String orderid, PayCallback payCallback) {
        super.pay(buyNumber, payMoney, productName, productId, appId, orderid, payCallback);
        this.payCallback = payCallback;
        this.payNumber = buyNumber;
        this.payMoney = payMoney;
        this.productName = productName;
        this.orderID = orderid;
        this.netIp = PubUtils.getNetIp();
        // Set here and reset to null in payResult, so it is non-null only between pay and its
        // result.
        Payment.gwType = buyType;
        final Map<String, String> params = new HashMap<String, String>();
        params.put(Constant.mhtOrderNo, orderID);
        // The amount is sent as a float string, so 600 becomes 600.0.
        params.put(Constant.mhtOrderAmt, payMoney + "");
        params.put(Constant.mhtOrderName, productName);
        params.put(Constant.payType, buyType);
        params.put(Constant.gameid, PubUtils.getGameID(context));
        params.put(Constant.channelid, PubUtils.getAppID(context));
        params.put(Constant.user_ip, netIp);
        params.put(Constant.versionCode, PubUtils.getVserionCode(context));
        params.put(Constant.sdkVersion, "2.0");
        params.put(Constant.appName, context.getPackageName());
        // doPost blocks, so it runs on its own thread. The reply reaches mHandler with what 1 for
        // success, 2 for an HTTP failure and 3 for an exception.
        new Thread(new Runnable() {
            @Override
            public void run() {
                XLog.v("--->H5下单：" + params);
                HttpUtil.getInstance().doPost(context, params, Constant.H5_PAYINIT_URL, Constant.UTF_8, mHandler, 1, 2, 3);
            }
        }).start();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PayInterfaceActivity 不设置返回结果，查询结果经 MyHandler 回传
        XLog.v("gwwx onActivityResult：" + requestCode + "," + resultCode);
    }

    /**
     * gwType is cleared before the callback runs.
     */
    private void payResult(int code, String msg) {
        Payment.gwType = null;
        payCallback.payResult(payNumber, code, msg, orderID, buyType);
    }

    /**
     * 接收 PayInterfaceActivity 的查询结果：code 0 成功，1 处理中，其他失败
     */
    public static class MyHandler extends Handler {

        public MyHandler(Activity activity) {
            super(activity.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            int code = data.getInt("code");
            XLog.v("gwwx 查询结果：" + data.getInt("requestCode") + "," + code);
            // Messages carrying any other requestCode are dropped, so no result is reported for
            // them.
            if (data.getInt("requestCode") != Constant.REQUESTCODE) {
                return;
            }
            // Query codes 0 and 1 pass through as result codes 0 and 1; every other code becomes
            // 2.
            if (code == 0) {
                instance.payResult(0, "支付成功");
            } else if (code == 1) {
                instance.payResult(1, "支付处理中");
            } else {
                instance.payResult(2, "支付失败");
            }
        }
    }
}
