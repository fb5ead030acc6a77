package com.sdk.Track;

import android.app.Activity;

import com.reyun.tracking.sdk.Tracking;
import com.sdk.TouTiao.TouTiaoAppLog;
import com.sdk.monitor.MonitorUtils;
import com.sdk.utils.PubUtils;

public class XoTrackingIO {
    private static XoTrackingIO instnce;

    /**
     * The context argument is not used; every call returns the same shared instance.
     */
    public static XoTrackingIO getInstance(Activity context) {

        if (instnce == null) {
            instnce = new XoTrackingIO();
        }
        return instnce;
    }

    public static void initTracking(Activity context) {
        // Starts the tracking SDK first, then the analytics and monitor setup, each with the same
        // activity.
        Tracking.initWithKeyAndChannelId(context.getApplication(), PubUtils.getTracking(context), PubUtils.getAppID(context));
        TouTiaoAppLog.getInstance(context).initTouTiao();//初始化头条打点
        MonitorUtils.getInstance(context).InitMouitor();
    }

    /**
     * 统计充值中
     *
     * @param outOrder    商家订单号
     * @param totalAmount 总金额 单位元
     * @param iapId       商品id，没用 可以为null
     * @param iapName     商品名称
     */
    public void onChargeRequest(String outOrder, double totalAmount, String iapId, String iapName) {
        // Amount goes through its string form into a float, e.g. 6.0 becomes "6.0" and then 6.0f;
        // float precision applies.
        Tracking.setOrder(outOrder, "CNY", Float.parseFloat(totalAmount + ""));
    }

    /**
     * 统计充值成功
     *
     * @param accountId      ---当前登录游戏的用户id
     * @param transactionid  ---透传订单号
     * @param currencyAmount ---充值金额 单位：分
     * @param currencyType   ---货币类型
     * @param paymentType    ---充值方式
     */
    public void onChargeSuccess(String accountId, String transactionid, String currencyAmount, String currencyType,
                                String paymentType) {
        // Amount arrives in fen and is divided by 100, e.g. "600" becomes 6.0 yuan; a non-numeric
        // string throws NumberFormatException.
        Tracking.setPayment(transactionid, paymentType, currencyType, Float.parseFloat(currencyAmount) / 100);
    }

    /**
     * 激活用户注册，建议，激活成功回调之后调用
     *
     * @param accountId 当前用户id
     */
    public void onRegister(String accountId) {
        // Registers with the device id; the accountId argument is not used.
        Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
    }

    /**
     * 角色 登陆 sdk统计
     *
     * @param accountId 角色名字 角色id 都可以
     */
    public void onLogin(String accountId) {
        Tracking.setLoginSuccessBusiness(accountId);
    }

}
