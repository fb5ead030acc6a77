// Stand-in for the kwai monitor SDK's entry class: records each call in `events` (nothing is sent).
package com.kwai.monitor.log;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TurboAgent {
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    /**
     * The context is ignored here; this stub only adds the call to events.
     */
    public static void init(Context context, String appId, String appName, String channel) {
        events.add("init:" + appId + ":" + appName + ":" + channel);
    }

    public static void onRegister() {
        events.add("register");
    }

    public static void onGameCreateRole(String roleName) {
        events.add("createRole:" + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        events.add("upgradeRole:" + level);
    }

    public static void onPay(double money) {
        events.add("pay:" + money);
    }

    public static void onPagePause() {
        events.add("pagePause");
    }

    public static void onPageResume() {
        events.add("pageResume");
    }
}
