/*
 * Forwards registration, role creation, level-up and payment events to TurboAgent, each only when
 * PubUtils.getMonitorID for the stored activity is positive. getInstance must be called before any
 * report, because every method, static ones included, reads the static activity it records.
 */
package com.sdk.monitor;

import android.app.Activity;

import com.kwai.monitor.log.TurboAgent;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;

/**
 * 快手数据监测：配置了 MonitorID 才初始化和上报（注册、创角、升级、付费）
 */
public class MonitorUtils {
    private static MonitorUtils instance;
    private static Activity mActivity;

    // 每次调用都更新 activity，后面的静态上报用它读配置
    public static MonitorUtils getInstance(Activity context) {
        // Replaced on every call, so later checks use the latest activity passed in.
        mActivity = context;
        if (instance == null) {
            instance = new MonitorUtils();
        }
        return instance;
    }

    public void InitMouitor() {
        if (PubUtils.getMonitorID(mActivity) > 0) {
            // The monitor id is passed as a string, together with the monitor app name and the app
            // id.
            TurboAgent.init(mActivity, PubUtils.getMonitorID(mActivity) + "", PubUtils.getMonitorAppName(mActivity), PubUtils.getAppID(mActivity));
            XLog.v("is monitor app");
        }
    }

    // 注册成功
    public void onRegister() {
        if (PubUtils.getMonitorID(mActivity) > 0) {
            TurboAgent.onRegister();
        }
    }

    // 创建角色
    public static void onGameCreateRole(String roleName) {
        if (PubUtils.getMonitorID(mActivity) > 0) {
            TurboAgent.onGameCreateRole(roleName);
        }
    }

    // 角色升级
    public static void onGameUpgradeRole(int level) {
        if (PubUtils.getMonitorID(mActivity) > 0) {
            TurboAgent.onGameUpgradeRole(level);
        }
    }

    // 付费，单位元
    public static void onPay(int money) {
        if (PubUtils.getMonitorID(mActivity) > 0) {
            TurboAgent.onPay(money);
        }
    }
}
