/*
 * Stand-in for the Heepay plugin's result activity: at once sets the result the pay code expects
 * (resultCode 0x1020 = 4128, extras respCode / respMessage) with the respCode HeepayPlugin.pay chose, and finishes.
 */
package com.heepay.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HyNotityActivity extends Activity {

    private static final int RESULTCODE = 0x1020;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String respCode = getIntent().getStringExtra("respCode");
        Intent data = new Intent();
        data.putExtra("respCode", respCode);
        data.putExtra("respMessage", "01".equals(respCode) ? "支付成功" : "支付失败");
        setResult(RESULTCODE, data);
        finish();
    }
}
