// Stand-in for the bytedance app-log SDK's entry class: records each call in `events` (nothing is sent).
package com.bytedance.applog;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    public static void setEnableLog(boolean enable) {
        events.add("enableLog:" + enable);
    }

    public static void init(Context context, InitConfig config) {
        events.add("init:" + config.aid + ":" + config.channel + ":" + config.uriConfig + ":" + config.enablePlay);
    }
}
