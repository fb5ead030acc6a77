// Stand-in for the reyun tracking SDK's task scheduler (needed by com/reyun/tracking/a/BatteryTask.java):
// runs a task on the main looper after a delay.
package com.reyun.tracking.sdk;

import android.os.Handler;
import android.os.Looper;

public class a {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void a(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }
}
