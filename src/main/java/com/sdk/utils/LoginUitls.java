/*
 * Counts logins and payments in the "xo_login" shared preferences and asks a server whether to
 * prompt the user to register. setIntValue raises a count, getRegisterNum checks the new count
 * against thresholds, and getServerType posts device identifiers with mid 10801, at most once per
 * six seconds. A reply with code "100" and status "0" posts mRunnable, which shows a
 * non-cancelable bind-phone dialog when no account and password are stored. openBindMac separately
 * reports an account binding with mid 10802, and its reply sets the SDK log switch from isClose.
 * The static fields sf, _activity and instance are set by the first getInstance call, which the
 * other methods rely on.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;

import com.sdk.Login.PromptBindPhoneDialog;
import com.sdk.ysdk.YsdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUitls {

    /**
     * Shared by the static helpers; reopened from _activity if still null.
     */
    private static SharedPreferences sf;
    private static LoginUitls instance;
    private static Activity _activity;
    /**
     * Built with the default constructor, so it posts to the looper of the thread that first calls
     * getInstance.
     */
    Handler handler = new Handler();
    public final static String loginType = "loginMac";// 登录上报到服务器的类型
    public final static String payType = "paySuccess";//计费上报到服务器的类型
    public final static String accountName = "accountName";// 账号名称，
    public final static String accountPwd = "accountPwd";// 账号密码，
    public final static String accountSave = "accountSave";// 保存到本地的KEY
    public final static String bindNumber = "bindNumber";// 记住是否已经绑定
    public final static String bindType = "bindType";//显示那个绑定面板
    public final static String bindBuyNumber = "bindBuyNumber";//付费第几次绑定标记
    /**
     * Time in milliseconds of the last register request sent; it starts at 0, so the first request
     * always passes the throttle.
     */
    private long showDialg;

    /**
     * 得到一个LoginUtils的实例化对象
     *
     * @param activity
     * @return LoginUitls的实例化对象
     */
    public static LoginUitls getInstance(Activity activity) {
        // Only the first call stores the activity and opens preferences in mode 0 (private); later
        // calls get the same instance whatever activity they pass.
        if (instance == null) {
            _activity = activity;
            instance = new LoginUitls();
            sf = activity.getSharedPreferences("xo_login", 0);
        }
        return instance;
    }

    public static void setStringValue(String key, String val) {
        try {
            if (sf == null || sf.equals("")) {
                sf = _activity.getSharedPreferences("xo_login", 0);
            }
            SharedPreferences.Editor editor = sf.edit();
            editor.putString(key, val);
            // commit writes synchronously; exceptions, such as a null _activity before
            // getInstance, are swallowed.
            editor.commit();
        } catch (Exception e) {
        }
    }

    public static String getStringValue(String key) {
        if (sf != null && !sf.equals("")) {
            // A missing key and an unopened store both read as the empty string.
            return sf.getString(key, "");
        }
        return "";
    }

    /** 将该类型的次数加一保存到本地，并判断是否需要提示注册
     * @param key
     */
    public static void setIntValue(String key, int val) {
        try {
            if (sf == null || sf.equals("")) {
                sf = _activity.getSharedPreferences("xo_login", 0);
            }
            int count = sf.getInt(key, 0);
            SharedPreferences.Editor editor = sf.edit();
            // The stored count grows by one per call, starting from 0. The updated count is then
            // read back and checked against the prompt thresholds.
            editor.putInt(key, count + 1);
            editor.commit();
            getInstance(_activity).getRegisterNum(key, sf.getInt(key, 0));
        } catch (Exception e) {

        }
    }

    /** 取出注册登录、支付的次数
     * @param key
     * @return 保存的次数，未初始化时为0
     */
    public static int getIntValue(String key) {
        if (sf != null && !sf.equals("")) {
            return sf.getInt(key, 0);
        } else {
            return 0;
        }
    }

    /** 根据登录、支付次数判断是否需要请求注册提示
     * @param type
     * @param num
     */
    private void getRegisterNum(String type, int num) {

        // Login counts send a request at 3, 5, 7 and at every count above 7. Pay counts send one
        // at 1 and at every count from 3 up, so for pay only the second call is skipped. Other
        // keys never send a request.
        if (type.equals(LoginUitls.loginType)) {
            if (num == 3 || num == 5 || num == 7) {
                showRegister(type);
            } else if (num > 7) {
                showRegister(type);
            }

        } else if (type.equals(LoginUitls.payType)) {
            if (num == 1) {
                showRegister(type);
            } else if (num >= 3) {
                showRegister(type);
            }

        }
    }

    private void showRegister(final String type) {
        getServerType(type);
    }

    private void getServerType(final String type) {

        String imei = PubUtils.getImei(_activity);
        String macaddress = MacUtils.getDeviceID(_activity);
        String mac2 = "";
        // A device id that holds a comma is split, and the first two parts are sent as the id and
        // as MAC2. Without a comma, the Android ID replaces the device id when either the IMEI or
        // the device id is null.
        if (macaddress != null && macaddress.contains(",")) {
            String ids[] = macaddress.split(",");
            macaddress = ids[0];
            mac2 = ids[1];
        } else {
            if (imei != null && macaddress != null) {
            } else {
                macaddress = PubUtils.getAndroidId(_activity);
            }
        }

        Map<String, String> parmasMap = new HashMap<String, String>();

        // The chosen device id goes under the imei key, while the Android ID is also sent under
        // its own key.
        parmasMap.put("imei", macaddress);
        parmasMap.put("mid", "10801");
        parmasMap.put("type", type);
        parmasMap.put("MAC2", mac2);
        parmasMap.put("uaType", "account");
        parmasMap.put("_androidid", PubUtils.getAndroidId(_activity));

        // 6秒内不重复请求
        if (System.currentTimeMillis() - showDialg <= 6000) {
            return;
        }

        showDialg = System.currentTimeMillis();
        HttpClientHelper.post(_activity, parmasMap, new IHttpClientPost() {
            @Override
            public void onSuccess(String result) {
                XLog.v("open_regist succ" + result);
                // The parsed result is used only for its side effect of possibly posting
                // mRunnable.
                parseOpenJson(result);
            }

            @Override
            public void onFailure(int id, String msg) {
                XLog.v("open_regist fail " + msg);
            }
        });

    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            String username = PhoneUtil.getStringValue(_activity, "account", "");
            String password = PhoneUtil.getStringValue(_activity, "pwd", "");
            // The dialog appears only when both stored values are empty; if either is set, the
            // user counts as logged in.
            if (username.equals("") && password.equals("")) {// 非登录成功状态
                try {
                    // Dialog creation is moved onto the UI thread, since the runnable runs on the
                    // handler's looper.
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PromptBindPhoneDialog p = new PromptBindPhoneDialog(
                                    _activity);
                            p.setCancelable(false);
                            p.show();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {// 登录成功的状态
                XLog.v("is login success");
            }
        }
    };

    /** 向服务器上报 openid 与账号的绑定
     * @param type
     */
    public static void openBindMac(String type, String accountid, String bindType) {

        String imei = PubUtils.getImei(_activity);
        String macaddress = MacUtils.getDeviceID(_activity);
        String mac2 = "";
        if (macaddress != null && macaddress.contains(",")) {
            String ids[] = macaddress.split(",");
            macaddress = ids[0];
            mac2 = ids[1];
        } else {
            if (imei != null && macaddress != null) {
            } else {
                macaddress = PubUtils.getAndroidId(_activity);
            }
        }

        Map<String, String> parmasMap = new HashMap<String, String>();
        // Uses the same device-id fallback as getServerType, but sends no MAC2, and no six-second
        // throttle applies here.
        parmasMap.put("imei", macaddress);
        parmasMap.put("mid", "10802");
        parmasMap.put("openid", YsdkConfig.getOpenid());
        parmasMap.put("accountid", accountid);
        // The bindType argument is what the server receives under the type key.
        parmasMap.put("type", bindType);
        XLog.v(parmasMap.toString());
        HttpClientHelper.post(_activity, parmasMap, new IHttpClientPost() {
            @Override
            public void onSuccess(final String result) {
                XLog.v("opendid bind succ" + result);
                parseBindJson(result);
            }

            @Override
            public void onFailure(int id, String msg) {
                XLog.v("opendid fail " + msg);
            }
        });
    }

    /** 解析注册策略，服务器要求时弹出注册提示
     * @param json
     * @return 解析出的结果
     */
    private OpenRegist parseOpenJson(String json) {
        OpenRegist openRegist = new OpenRegist();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Fields are read only when a non-null content entry exists; absent fields stay null
            // and so never match the trigger below.
            if (jsonObject.has("content") && !jsonObject.isNull("content")) {
                if (jsonObject.has("code") && !jsonObject.isNull("code")) {
                    openRegist.setCode(jsonObject.getString("code"));
                }
                if (jsonObject.has("status") && !jsonObject.isNull("status")) {
                    openRegist.setStatus(jsonObject.getString("status"));
                }
                if (jsonObject.has("description")
                        && !jsonObject.isNull("description")) {
                    openRegist.setDescription(jsonObject
                            .getString("description"));
                }

                if ("100".equals(openRegist.getCode())
                        && "0".equals(openRegist.getStatus())) {// 服务器策略下发注册的窗口
                    // Posting through handler instead of running inline defers the check to the
                    // handler's looper.
                    handler.post(mRunnable);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            XLog.v("parse login json error");
        }
        return openRegist;
    }

    /** 解析绑定结果，按 isClose 设置日志开关
     * @param json
     */
    private static void parseBindJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            XLog.v(jsonObject.toString());
            if (jsonObject.has("isClose") && !jsonObject.isNull("isClose")) {
                // The isClose string is passed on unchanged to XoSdk.setOpenXoLog.
                XoSdk.setOpenXoLog(jsonObject.getString("isClose"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            XLog.v("parse login json error");
        }
    }

    class OpenRegist {
        private String code;
        private String description;
        private String status;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }


}
