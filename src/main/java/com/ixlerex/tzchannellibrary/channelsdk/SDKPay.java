/*
 * Parses a JSON order description and starts an XoSdk payment with it. The listener is called back
 * only when the SDK returns RESULT_SUCCESS; other results produce no call.
 */
package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;

import com.sdk.pay.XoCallBack;
import com.sdk.utils.XoSdk;
import com.ixlerex.tzchannellibrary.channelsdk.listener.IPayListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKPay {

    public static void pay(Activity activity, String json, final IPayListener listener) {
        try {
            // Missing keys do not throw, because optInt gives 0 and optString gives an empty
            // string. Only malformed JSON reaches the catch below, and in that case no payment is
            // started.
            JSONObject jsonObject = new JSONObject(json);
            int money = jsonObject.optInt("money");
            String productName = jsonObject.optString("productName");
            String orderid = jsonObject.optString("orderid");
            String productid = jsonObject.optString("productid");
            String rolename = jsonObject.optString("rolename");
            String ext = jsonObject.optString("ext", "");

            XoSdk.getInstance(activity).reuqrstPaytype(activity, ext, money, productName, orderid, productid, rolename, new XoCallBack() {
                @Override
                public void payResult(int cost, int result, String msg, String orderId, String payType, String extend) {
                    // The order id passed on is the one reported in the SDK callback, not the
                    // orderid read from the JSON.
                    if (result == XoCallBack.RESULT_SUCCESS) {//第四个参数为订单号
                        listener.PaySuccess(orderId);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
