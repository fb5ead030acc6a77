/*
 * Singleton that the host activity drives: it starts XoSdk on create, forwards lifecycle events,
 * and runs login, payment, role reporting and exit through the channelsdk helpers. Their results
 * come back through anonymous listeners and are relayed to the single ISDKListener given to
 * setListener. Starting the SDK stores the XoSdk instance that getXoSdk, onNewIntent,
 * onActivityResult and the exit dialog use, so onCreate must come first. Login starts by itself
 * after a successful init and whenever the SDK reports a switch to a logged-in user.
 */
package com.ixlerex.tzchannellibrary.main;

import android.app.Activity;
import android.content.Intent;

import com.sdk.callbask.XoInitCallBack;
import com.sdk.utils.XoSdk;
import com.sdk.view.YsdkSwitchListener;
import com.ixlerex.tzchannellibrary.channelsdk.SDKExit;
import com.ixlerex.tzchannellibrary.channelsdk.SDKLogin;
import com.ixlerex.tzchannellibrary.channelsdk.SDKPay;
import com.ixlerex.tzchannellibrary.channelsdk.listener.IExitListener;
import com.ixlerex.tzchannellibrary.channelsdk.listener.ILoginListener;
import com.ixlerex.tzchannellibrary.channelsdk.listener.IPayListener;
import com.ixlerex.tzchannellibrary.ixlerex.listener.ISDKListener;

import org.json.JSONException;
import org.json.JSONObject;

public class IXLEREX {
    private static IXLEREX instance;
    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static IXLEREX getInstance() {
        if (instance == null) {
            instance = new IXLEREX();
        }
        return instance;
    }

    /**
     * Receives every result this class relays. Each callback dereferences it when it fires, so it
     * must be set before any result arrives.
     */
    private ISDKListener listener;

    /**
     * Assigned only in sdkStart, so it stays null until onCreate runs.
     */
    private XoSdk xoSdk;

    public void setListener(ISDKListener listener) {
        this.listener = listener;
    }

    public XoSdk getXoSdk() {
        return xoSdk;
    }

    public void Login(Activity activity) {
        SDKLogin.ucSdkLogin(activity, new ILoginListener() {
            @Override
            public void LoginSuccess(String UserId, String token, String UserName) {
                // Reorders the arguments: SDKLogin delivers (id, token, name), while ISDKListener
                // takes (id, name, token).
                listener.LoginSuccess(UserId, UserName, token);
            }

            @Override
            public void LoginFail(String error, int code) {
                listener.LoginFail(error, code);
            }
        });
    }

    /**
     * Switching accounts runs as a fresh login through the same login view.
     */
    public void switchAccount(Activity activity) {
        Login(activity);
    }

    public void pay(Activity activity, String jsonStr) {
        SDKPay.pay(activity, jsonStr, new IPayListener() {
            @Override
            public void PaySuccess(String orderCode) {
                listener.PaySuccess(orderCode);
            }
        });
    }

    /**
     * Missing fields become empty strings or level 0. Malformed JSON is only logged, and nothing
     * is sent.
     */
    public void roleUpgrade(Activity activity, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String role_id = jsonObject.optString("role_id");
            String role_nick = jsonObject.optString("role_nick");
            int level = jsonObject.optInt("level");
            XoSdk.getInstance(activity).setLevel(role_id, role_nick, level);//升级统计
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportUserData(Activity activity, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // is_reg defaults to 0, so only an explicit 1 registers the account. For example,
            // {"is_reg":1,...} calls setAccount and then onLogin, while a missing flag calls
            // onLogin alone.
            int is_reg = jsonObject.optInt("is_reg", 0);
            String role_id = jsonObject.optString("role_id");
            String role_nick = jsonObject.optString("role_nick");
            String server_id = jsonObject.optString("server_id");
            String server_name = jsonObject.optString("server_name");
            // level is read as a string here, while roleUpgrade reads it as an int.
            String level = jsonObject.optString("level");
            if (is_reg == 1) {//注册
                XoSdk.getInstance(activity).setAccount(role_id, role_nick, server_id, server_name);
            }
            XoSdk.getInstance(activity).onLogin(level, role_nick, server_id, server_name, role_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onBackPressed(Activity activity) {
        SDKExit.sdkExit(activity, new IExitListener() {
            @Override
            public void exitListener() {
                listener.exit();
            }
        });
    }

    public void onCreate(Activity activity) {
        sdkStart(activity);
    }

    /**
     * These lifecycle forwards use static XoSdk methods. onNewIntent and onActivityResult instead
     * go through the stored instance and depend on onCreate.
     */
    public void onResume(Activity activity) {
        XoSdk.onResume(activity);
    }

    public void onPause(Activity activity) {
        XoSdk.onPause(activity);
    }

    public void onStop(Activity activity) {
        XoSdk.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        XoSdk.onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        XoSdk.onRestart(activity);
    }

    public void onNewIntent(Intent intent) {
        xoSdk.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        xoSdk.onActivityResult(requestCode, resultCode, data);
    }

    private void sdkStart(final Activity activity) {
        xoSdk = XoSdk.getInstance(activity);
        // A failed init triggers nothing, so no login starts.
        xoSdk.setInitListener(new XoInitCallBack() {
            @Override
            public void success() {
                Login(activity);
            }

            @Override
            public void fail(String errorMessage) {

            }
        });
        xoSdk.setDebug(false);
        // A switch event starts a new login only when the SDK reports a logged-in user; a switch
        // with logined false does nothing.
        xoSdk.setYsdkSwitchListener(new YsdkSwitchListener() {
            @Override
            public void switchUser(boolean logined) {
                if (logined) {
                    Login(activity);
                }
            }
        });
    }

}
