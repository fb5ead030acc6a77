/*
 * Wraps the AppLog analytics library for game event reporting, gated on an app id that PubUtils
 * reads. getInstance stores the Activity statically. initTouTiao starts AppLog only in the main
 * process, which getProcessName detects. onRegister and onPurchase report only while that id is
 * above zero, so with no id nothing is reported.
 */
package com.sdk.TouTiao;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;

public class TouTiaoAppLog {
    private static TouTiaoAppLog instance = null;
    private static Activity mActivity; // 上下文

    // 写成单例模式
    public static TouTiaoAppLog getInstance(Activity context) {
        // This is reassigned on every call, even when the instance already exists, so every method
        // uses the Activity passed last.
        mActivity = context;
        if (instance == null) {
            instance = new TouTiaoAppLog();
        }
        return instance;
    }

    public void initTouTiao() {
        try {
            if (PubUtils.getTTiaoAppID(mActivity) > 0) {
                InitConfig config = new InitConfig(PubUtils.getTTiaoAppID(mActivity) + "", PubUtils.getAppID(mActivity));
                config.setUriConfig(0);
                // The process name equals the package name only in the main process. A null name
                // from getProcessName never matches, so init is skipped.
                if (mActivity.getPackageName().equals(getProcessName(mActivity))) {
                    AppLog.setEnableLog(false);
                    // 启用对游戏场景事件埋点的支持
                    config.setEnablePlay(true);
                    AppLog.init(mActivity, config);
                }
                XLog.v("is tt app");
            } else {
                XLog.v("is man app");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //在 Android进程启动过程 中，有些 SDK 初始化工作只需要在主进程中进行
    public static String getProcessName(Context context) {
        // Stays null when no running process has this pid or when the lookup throws.
        String processName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    // 注册成功时调此事件
    public void onRegister() {
        if (PubUtils.getTTiaoAppID(mActivity) > 0) {
            GameReportHelper.onEventRegister("mobile", true);
        }
    }

    /**
     * 充值成功后，由开发者调用此事件接口
     *
     * @param payType     支付方式，"1" 为支付宝，其他为微信
     * @param totalAmount 充值金额
     */
    public void onPurchase(String orderId, String goodName, String goodId, String payType, int totalAmount) {
        if (PubUtils.getTTiaoAppID(mActivity) > 0) {
            // payType must not be null, since equals is called on it. "1" picks the first fixed
            // method label and any other value, such as "2", picks the second. Quantity is fixed
            // at 1 and currency at CNY.
            GameReportHelper.onEventPurchase(orderId, goodName, goodId, 1, payType.equals("1") ? "支付宝" : "微信", "CNY", true, totalAmount);
        }
    }
}
