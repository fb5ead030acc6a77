// Stand-in for the reyun tracking SDK's battery receiver (needed by BatteryTask.java): BatteryTask reads the
// level from the sticky intent that registering this receiver returns, so the receiver itself does nothing.
package com.reyun.tracking.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class c extends BroadcastReceiver {
    c(BatteryTask task) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
