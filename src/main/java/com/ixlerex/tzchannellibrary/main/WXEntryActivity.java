/*
 * Receives WeChat SDK callbacks and, for an authorization response, exchanges the returned code
 * for an access token and then for user info, reporting the outcome to RedpocketSdk. onCreate
 * hands the launching intent to the WeChat API, which calls onResp. The token request runs on a
 * background thread, which then calls getUserInfo; that starts a second thread for the user-info
 * request. Failures report through join_Fail, and success passes the openid to join_Succ.
 */
package com.ixlerex.tzchannellibrary.main;

import android.app.Activity;
import android.os.Bundle;

import com.sdk.redpocket.RedpocketSdk;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static, so each onCreate replaces it with the newest activity's API object.
     */
    private static IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PubUtils.getWxAppID(this));
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only authorization responses are handled; other response types, and all requests, are
        // ignored.
        if(resp instanceof SendAuth.Resp)
        {
            SendAuth.Resp newResp = (SendAuth.Resp)resp;
            //获取微信传回的code
            if (newResp.errCode == 0) {//授权成功
                String code = newResp.code;

                final String token_Url = "https://api.weixin.qq.com/sns/oauth2/access_token";

                final StringBuffer params = new StringBuffer();
                // The app id, app secret and one-time code form a form-encoded body with
                // grant_type authorization_code, as the OAuth token exchange expects.
                params.append("appid="+PubUtils.getWxAppID(this))
                        .append("&secret="+PubUtils.getWxSecret(this))
                        .append("&code="+code)
                        .append("&grant_type=authorization_code");

                // Network calls are not allowed on Android's main thread, so the POST runs here.
                // getUserInfo also runs on this worker thread.
                new Thread(new Runnable() {//获取token
                    @Override
                    public void run() {
                        String token_postResult = PubUtils.sendPost(token_Url, params.toString());
                        // The response carries the access token, so only its size is logged
                        XLog.v("WXtoken_postResult===" + (token_postResult == null ? "null" : token_postResult.length() + " chars"));
                        // A null or empty body counts as a request failure. Any other body,
                        // including an error JSON, goes on to getUserInfo.
                        if(token_postResult == null || token_postResult.isEmpty()) {
                            RedpocketSdk.join_Fail("发送 POST 请求出现异常！");
                            WXEntryActivity.this.finish();
                        } else {
                            getUserInfo(token_postResult);//获取用户信息
                        }
                    }
                }).start();

            } else {//授权失败
                RedpocketSdk.join_Fail("微信登录授权失败！");
                this.finish();
            }
        }
    }

    private void getUserInfo(String token_postResult) {
        //1. 获取token、openid
        try {
            // getString throws when access_token or openid is missing, for example when an error
            // object was returned. The catch below then reports failure.
            JSONObject jsonObject = new JSONObject(token_postResult);
            String access_token = jsonObject.getString("access_token");
            String openid = jsonObject.getString("openid");
            final String userinfo_Url = "https://api.weixin.qq.com/sns/userinfo";

            final StringBuffer params1 = new StringBuffer();
            params1.append("access_token="+access_token)
                    .append("&openid="+openid);

            new Thread(new Runnable() {//通过token和openid，获取用户信息
                @Override
                public void run() {
                    String user_postResult = PubUtils.sendPost(userinfo_Url, params1.toString());
                    if(user_postResult == null || user_postResult.isEmpty()) {
                        RedpocketSdk.join_Fail("发送 POST 请求出现异常！");
                        WXEntryActivity.this.finish();
                    } else {
                        XLog.v("WXuser_postResult===" + user_postResult);
                        String openid = "";
                        try {
                            // openid, nickname and headimgurl must all be present; a missing key
                            // throws, and failure is reported instead of success.
                            JSONObject jsonObject1 = new JSONObject(user_postResult);
                            openid = jsonObject1.getString("openid");
                            String nickname = jsonObject1.getString("nickname");
                            String headimgurl = jsonObject1.getString("headimgurl");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            RedpocketSdk.join_Fail("微信登录授权失败！");
                            return;
                        }
                        RedpocketSdk.join_Succ(openid,WXEntryActivity.this.getApplication());
                    }
                }
            }).start();

        } catch (Exception e) {
            RedpocketSdk.join_Fail("微信登录授权失败！");
        }
        // Runs on the token thread once the user-info thread has started, or after a parse
        // failure. The user-info thread may still be running, and it uses the Application context
        // for join_Succ.
        WXEntryActivity.this.finish();
    }

}
