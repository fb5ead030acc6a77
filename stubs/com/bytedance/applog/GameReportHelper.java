// Stand-in for the bytedance app-log SDK's game event reporter: records each event in `events` (nothing is sent).
package com.bytedance.applog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameReportHelper {
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    public static void onEventRegister(String method, boolean isSuccess) {
        events.add("register:" + method + ":" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        events.add("purchase:" + contentType + ":" + contentName + ":" + contentId + ":" + contentNumber + ":"
                + paymentChannel + ":" + currency + ":" + isSuccess + ":" + currencyAmount);
    }
}
