/*
 * Starts WeChat authorization for the red-envelope flow: it registers the app id from PubUtils,
 * sends a SendAuth request with the user-info scope, and reports failure at once when the request
 * cannot be sent.
 */
package com.sdk.redpocket;

import android.app.Activity;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录：向微信发起授权请求，微信把 code 交给 WXEntryActivity.onResp
 */
public class WechatLogin {

    public static void loginSDK(Activity activity) {
        String appId = PubUtils.getWxAppID(activity);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The prefix plus the current millisecond time gives each request its own state value.
        req.state = "redpocket_" + System.currentTimeMillis();
        // 微信未安装或请求发不出去时，参与活动直接失败
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            XLog.v("WechatLogin sendReq failed");
            RedpocketSdk.join_Fail("请先安装微信客户端！");
        }
    }
}
