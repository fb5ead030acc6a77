// Stand-in for the reyun tracking SDK's entry class: records each call in `events` (nothing is sent).
package com.reyun.tracking.sdk;

import android.content.Context;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracking {
    public static final List<String> events = new CopyOnWriteArrayList<String>();
    /**
     * In this stub the id is a random UUID made once per JVM, the same for every call and tied to
     * no device.
     */
    private static final String deviceId = UUID.randomUUID().toString();

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        events.add("init:" + appKey + ":" + channelId);
    }

    public static void setOrder(String transactionId, String currencyType, float currencyAmount) {
        events.add("order:" + transactionId + ":" + currencyType + ":" + currencyAmount);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        events.add("payment:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    public static void setRegisterWithAccountID(String accountId) {
        events.add("register:" + accountId);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setLoginSuccessBusiness(String accountId) {
        events.add("login:" + accountId);
    }

    public static void exitSdk() {
        events.add("exit");
    }
}
