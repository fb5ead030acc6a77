/*
 * Stand-in for the Heepay payment plugin (vendor jar, not served): pay(...) records the call and opens the
 * stand-in result activity HyNotityActivity with startActivityForResult (request code 0, the only one
 * XoSdk.onActivityResult forwards). It answers unpaid ("-1") unless a test called setPaid(true) before pay.
 */
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;

import com.heepay.plugin.activity.HyNotityActivity;

import java.util.ArrayList;
import java.util.List;

public class HeepayPlugin {

    /** every "token,agentId,billNo,payType" string pay(...) got, for tests */
    public static final List<String> payCalls = new ArrayList<String>();

    private static boolean paid;

    /** test hook: true makes the next payments answer paid ("01") */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void pay(Activity activity, String payInfo) {
        payCalls.add(payInfo);
        Intent intent = new Intent(activity, HyNotityActivity.class);
        intent.putExtra("respCode", paid ? "01" : "-1");
        activity.startActivityForResult(intent, 0);
    }
}
