// Stand-in for the reyun tracking SDK's battery-sample holder (needed by BatteryTask.java): last level,
// the collected levels, the last flush time; a flush records the levels in `flushed`.
package com.reyun.tracking.a;

import org.json.JSONArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a {
    public static final List<String> flushed = new CopyOnWriteArrayList<String>();
    static float d_3;
    static JSONArray e = new JSONArray();
    static long f = System.currentTimeMillis();

    static void i() {
        flushed.add(e.toString());
    }
}
