/*
 * Builds parameter maps for account requests and sends each one through HttpClientHelper.post with
 * an anonymous IHttpClientPost. The requests cover device login, guest/account login, phone or
 * email login, verification codes, phone rebinding, registration, real-name saving and role
 * reports. Results return through the ILoginPresenter passed to each call, and for login and
 * registration also through the static listeners set by addLoginListener and addRegistListener.
 * All state is static, so the Context stored by the constructor also serves the static role-report
 * methods, and a LoginModel must be built before those are called. parseUserBeanJson turns login
 * responses into a UserBean.
 */
package com.sdk.model;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.sdk.Bean.UserBean;
import com.sdk.callbask.LoginCallBack;
import com.sdk.callbask.LoginGuestCallBack;
import com.sdk.presenter.ILoginPresenter;
import com.sdk.utils.HttpClientHelper;
import com.sdk.utils.IHttpClientPost;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.MacUtils;
import com.sdk.utils.PhoneUtil;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;
import com.sdk.utils.XoPayParam;
import com.sdk.utils.XoSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel {
    private static final String TAG = "Login";
    /**
     * Static and overwritten by every constructor call, so each request, including the static role
     * reports, uses the context from the most recently built instance.
     */
    private static Context mContext;
    /**
     * Static listener set by addLoginListener and shared by all instances; closeLogin reads it
     * too. A null value means login results reach only the per-call presenter.
     */
    private static LoginCallBack.login loginCallBack;
    /**
     * Static listener set by addRegistListener; only regist notifies it, and a null value skips
     * that notification.
     */
    private static LoginCallBack.regist registCallBack;
    /**
     * The int constants here are sent as the "mid" field that selects the server operation; the
     * public ones can be read by other classes.
     */
    public static final int SEND_OPENID_MAC_BIND = 10802;
    public static final int TRADE_OPENID_MAC_BIND = 1057;
    /**
     * Sent as the "type" field of the role report built by LoginRole.
     */
    public static String TypeLogin = "login";
    private static final int TRADE_PHONE_VERIFY = 1056;
    public static final int GET_OpenRegistDialog = 10801;

    private static final int USER_PHONE_VERIFY = 1022;
    private static final int USER_PHONE_REGISTER = 1023;
    private static final int USER_PHONE_LOGIN = 1024;
    private static final int EMAIL_ADDR_REGISTER = 1035;
    private static final int EMAIL_FORGET_PASSWORD = 1036;
    private static final int LOGIN_WITH_IMEI = 1000;
    private static final int GET_USER_CARDNO = 1055;
    private static final int ROLE_REPORT = 1058;

    /**
     * Together with TypeLogin, these are the "type" values for CreateRole, UpdateRoleLevels and
     * UpdateRolePay, which all share mid ROLE_REPORT.
     */
    public static String TypeNew = "new";
    public static String TypeUpdateLv = "updateLv";
    public static String TypeUpdateRecharge = "updateRecharge";

    /**
     * Stores the context in the static field, so constructing any LoginModel also sets the context
     * for the static methods.
     */
    public LoginModel(Context context) {
        mContext = context;
    }

    /**
     * mac地址登录
     */
    public void loginByMac(final ILoginPresenter callBack, final String isSilent) {
        // In silent mode ("1"), when both saved credentials are non-empty, the call is handed to
        // login and returns early, so no device request is sent. In any other case it falls
        // through to device login.
        if (isSilent.equals("1")) {
            // Reads the PhoneUtil-stored "account" and "pwd" values, which default to empty
            // strings when nothing is saved.
            String userName = PhoneUtil.getStringValue(mContext, "account", "");
            String passWord = PhoneUtil.getStringValue(mContext, "pwd", "");
            if (userName != null && !"".equals(userName) && passWord != null && !"".equals(passWord)) {
                login(userName, passWord,callBack);
                return;
            }
        }
        // The result of this call is discarded; the IMEI is fetched again below only when deviceID
        // has no comma.
        PubUtils.getImei(mContext);
        String mac="";
        String deviceID = MacUtils.getDeviceID(mContext);
        Log.i("qx", "MacUtils.getDeviceID(mContext)" + deviceID);

        String mac2 = "";

        // A deviceID containing a comma is split, with the first part used as MAC and the second
        // as MAC2. For example, "a,b" gives MAC "a" and MAC2 "b", and in "a,b,c" the "c" is
        // ignored. Without a comma, or when deviceID is null, MAC is the IMEI and MAC2 stays "".
        if (deviceID != null && deviceID.contains(",")) {
            String[] split = deviceID.split(",");
            mac = split[0];
            mac2 = split[1];

        }else{
            mac=PubUtils.getImei(mContext);
        }

        // Device-login request with mid LOGIN_WITH_IMEI; it carries no account or password, only
        // device identifiers, the Android id and the version code.
        Map<String, String> map = new HashMap<>();
        map.put("mid", LOGIN_WITH_IMEI + "");
        map.put("MAC", mac);
        map.put("MAC2", mac2);
        map.put("_androidid", PubUtils.getAndroidId(mContext));
        map.put("versionCode", PubUtils.getVserionCode(mContext));
        HttpClientHelper.post(mContext, map, new IHttpClientPost() {
            @Override
            public void onSuccess(String result) {
                // parseUserBeanJson returns a bean even when parsing fails, so the fields may be
                // unset.
                UserBean userBean = parseUserBeanJson(result);
                // The listener is notified first, then the presenter's loginSuccess, and both
                // happen before any check on the parsed user.
                if (loginCallBack != null) {
                    loginCallBack.loginSuccess(userBean);
                }
                callBack.loginSuccess();
                // This check runs only in silent mode. When the user id and user name both come
                // back as empty strings, loginFail follows the loginSuccess call above; otherwise
                // silentLoginSuccess receives the bean.
                if ("1".equals(isSilent)) {
                    if ("".equals(userBean.getUserId())
                            && "".equals(userBean.getUserName())) {
                        callBack.loginFail("登录失败！");
                    } else {
                        callBack.silentLoginSuccess(userBean);
                    }
                }

                // When nothing is stored under "account" and "pwd", the "loginMac" value is set to
                // 1 through LoginUitls; otherwise the call only logs. Any exception here is caught
                // and printed, and by then the callbacks have already been delivered.
                try {
                    String account = PhoneUtil.getStringValue(
                            mContext, "account", "");
                    String pwd = PhoneUtil.getStringValue(mContext,
                            "pwd", "");
                    if (account.equals("") && pwd.equals("")) {
                        LoginUitls.setIntValue("loginMac", 1);
                    } else {
                        XLog.v("is login success");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // errorCode is not passed on; only errorMsg goes to the listener and then to the
                // presenter.
                Log.d(TAG, "loginByMac fail " + errorMsg);
                if (loginCallBack != null) {
                    loginCallBack.loginFail(errorMsg);
                }
                callBack.loginFail(errorMsg);
            }
        });
    }

    /**
     * Sends an account name, password and guestType together with device identifiers under mid
     * LOGIN_WITH_IMEI. Results go to gcallBack when it is non-null, and to the static login
     * listener only when accountName is non-empty; no ILoginPresenter is involved.
     */
    public void loginByGuest(final String accountName,
                             final String accountPwd, final String guestType,final String phone,
                             final LoginGuestCallBack gcallBack) {
        // getImei is called only to build this log message.
        Log.e("qx","getImei"+PubUtils.getImei(mContext));
        String mac="";
        String deviceID = MacUtils.getDeviceID(mContext);
        Log.i("qx", "MacUtils.getDeviceID(mContext)" + deviceID);

        String mac2 = "";

        // Device identifiers are derived as in loginByMac: a comma-separated deviceID is split
        // into MAC and MAC2, and the IMEI is used otherwise.
        if (deviceID != null && deviceID.contains(",")) {
            String[] split = deviceID.split(",");
            mac = split[0];
            mac2 = split[1];

        }else{
            mac=PubUtils.getImei(mContext);
        }
        // 如果参数有值，使用参数值
        if (!PubUtils.isEmpty(phone)) {
            mac2 = phone;
        }

        if (!PubUtils.isEmpty(phone)) {
            mac = phone;
        }


        Map<String, String> map = new HashMap<>();
        map.put("mid", LOGIN_WITH_IMEI + "");
        map.put("MAC", mac);
        map.put("MAC2", mac2);
        map.put("uaType", "account");
        map.put("userName", accountName);
        map.put("userpwd", accountPwd);
        map.put("_androidid", PubUtils.getAndroidId(mContext));
        map.put("versionCode", PubUtils.getVserionCode(mContext));
        map.put("guestType", guestType);
        // The logged copy drops "userpwd", so the password stays out of the log while the sent map
        // keeps it.
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("userpwd");
        XLog.v("guest.." + logMap.toString());
        HttpClientHelper.post(mContext, map, new IHttpClientPost() {
            @Override
            public void onSuccess(String result) {
                XLog.v("loginByMac succ");
                UserBean userBean = parseUserBeanJson(result);

                if (gcallBack != null) {
                    gcallBack.loginSuccess(userBean);
                }
                // Accounts with an empty or null name do not reach the shared login listener, on
                // success or on failure.
                if ((accountName != null && !"".equals(accountName))
                        && loginCallBack != null) {
                    loginCallBack.loginSuccess(userBean);
                }

                try {
                    String account = PhoneUtil.getStringValue(
                            mContext, "account", "");
                    String pwd = PhoneUtil.getStringValue(mContext,
                            "pwd", "");
                    // "loginMac" is set to 1 only when no credentials are saved, the user is not
                    // new, both accountName and accountPwd are non-empty, and isBinding is empty.
                    // For example, isNewUser "false" with name "u", password "p" and isBinding ""
                    // sets the flag, while isNewUser "true" leaves it unchanged. Any exception in
                    // this block is caught and printed.
                    if (account.equals("") && pwd.equals("")) {
                        if (userBean.getIsNewUser().equals("true")
                                || "".equals(accountPwd)
                                || "".equals(accountName)
                                || !PubUtils.isEmpty(userBean.getIsBinding())) {
                            // ignore
                        } else {
                            XLog.v("***==" + accountName);
                            LoginUitls.setIntValue("loginMac", 1);
                        }

                    } else {
                        XLog.v("is login success");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // On failure, gcallBack and the listener receive errorMsg under the same null and
                // empty-name rules as on success.
                Log.d(TAG, "loginByMac fail " + errorMsg);
                if (gcallBack != null) {
                    gcallBack.loginFail(errorMsg);
                }
                if ((accountName != null && !"".equals(accountName))
                        && loginCallBack != null) {
                    loginCallBack.loginFail(errorMsg);
                }
            }
        });
    }

    /**
     * 手机号或邮箱登录
     */
    public void login(final String account, String password,final ILoginPresenter callBack) {

        // Phone or email login under mid USER_PHONE_LOGIN. It is called directly, or from
        // loginByMac with saved credentials in silent mode; getImei is evaluated here only for the
        // log.
        Log.e("qx","getImei"+PubUtils.getImei(mContext));
        String mac="";
        String deviceID = MacUtils.getDeviceID(mContext);
        Log.i("qx", "MacUtils.getDeviceID(mContext)" + deviceID);

        String mac2 = "";

        // Device identifiers are derived as in loginByMac, with the IMEI as MAC when deviceID has
        // no comma.
        if (deviceID != null && deviceID.contains(",")) {
            String[] split = deviceID.split(",");
            mac = split[0];
            mac2 = split[1];

        }else{
            mac=PubUtils.getImei(mContext);
        }

        Map<String, String> map = new HashMap<>();
        map.put("mid", USER_PHONE_LOGIN + "");
        map.put("MAC", mac);
        map.put("MAC2", mac2);
        // The account goes under the "phone" key whether it is a phone number or an email; the
        // separate "type" field tells the two apart.
        map.put("phone", account);
        map.put("uaType", "account");
        map.put("_androidid", PubUtils.getAndroidId(mContext));
        map.put("password", password);
        // The type is "email" when PhoneUtil.isEmailVaild accepts the account, and "phone"
        // otherwise.
        String type = "phone";
        if (PhoneUtil.isEmailVaild(account)) {
            type = "email";
        }
        map.put("type", type);
        map.put("versionCode", PubUtils.getVserionCode(mContext));
        // The logged copy drops "password"; the request itself still sends it.
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("password");
        Log.i("qx","登录请求参数"+logMap.toString());
        HttpClientHelper.post(mContext, map, new IHttpClientPost() {
            @Override
            public void onSuccess(String result) {
                Log.i("qx","登录");
                UserBean userBean = parseUserBeanJson(result);
                Log.i("qx","登录成功返回+++"+userBean.getUserId());
                // The order is: listener, then presenter loginSuccess, then either loginFail or
                // silentLoginSuccess. Unlike loginByMac, the empty id-and-name check runs on every
                // successful response, not only in silent mode.
                if (loginCallBack != null) {
                    loginCallBack.loginSuccess(userBean);
                }
                callBack.loginSuccess();

                if ("".equals(userBean.getUserId())
                        && "".equals(userBean.getUserName())) {
                    callBack.loginFail("登录失败！");
                } else {
                    callBack.silentLoginSuccess(userBean);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // errorMsg goes to the shared listener, when one is set, and then to the
                // presenter.
                Log.d(TAG, "login fail " + errorMsg);
                if (loginCallBack != null) {
                    loginCallBack.loginFail(errorMsg);
                }
                callBack.loginFail(errorMsg);
            }
        });
    }

    public void sendVerifyCode(final String account, final String purpose,
                               final ILoginPresenter callBack) {
        Map params = new HashMap<>();
        String type = "phone";
        if (PhoneUtil.isEmailVaild(account)) {
            type = "email";
        }

        if (type.equals("phone")) {
            params.put("mid", USER_PHONE_VERIFY + "");
            params.put("phone", account);
            if (purpose.equals("lookforPWD")) {
                params.put("type", "getchecknum");
            } else {
                params.put("type", "getverifynum");
            }
        } else {
            if (purpose.equals("lookforPWD")) {
                params.put("mid", EMAIL_FORGET_PASSWORD + "");
                params.put("type", "getchecknum");
            } else {
                params.put("mid", EMAIL_ADDR_REGISTER + "");
                params.put("type", "getverifynum");
            }
            params.put("email", account);
        }
        // Only the Android id is added here; unlike the login requests, no MAC, MAC2 or version
        // code is sent.
        params.put("_androidid", PubUtils.getAndroidId(mContext));
        Log.i("qx","获取验证码params+++"+params);
        HttpClientHelper.post(mContext, params, new IHttpClientPost() {

            @Override
            public void onSuccess(String result) {
                Log.i("qx","获取验证码+++"+"message"+result.toString());
                // Success carries no data to the presenter; the response text is only logged.
                callBack.registSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.d(TAG, "sendVerifyCode fail " + errorCode);
                callBack.registFail(errorMsg);
            }
        });
    }

    /**
     * Checks a code under the same mid choice as sendVerifyCode, but "type" is fixed to "verify"
     * and verify_num is added. Phone accounts use USER_PHONE_VERIFY whatever the purpose is.
     */
    public void checkVerifyCode(final String account, final String verifyNum,
                                final String purpose, final ILoginPresenter callBack) {
        Map<String, String> map = new HashMap<>();
        String type = "phone";
        if (PhoneUtil.isEmailVaild(account)) {
            type = "email";
        }
        if (type.equals("phone")) {
            map.put("mid", USER_PHONE_VERIFY + "");
            map.put("phone", account);
        } else {
            if (purpose.equals("lookforPWD")) {
                map.put("mid", EMAIL_FORGET_PASSWORD + "");
            } else {
                map.put("mid", EMAIL_ADDR_REGISTER + "");
            }
            map.put("email", account);
        }
        map.put("verify_num", verifyNum);
        map.put("_androidid", PubUtils.getAndroidId(mContext));
        // The "account" field is read from the value LoginUitls stores under "accountName", not
        // from the account parameter.
        map.put("account", LoginUitls.getStringValue("accountName"));
        map.put("type","verify");
        HttpClientHelper.post(mContext, map, new IHttpClientPost() {
            @Override
            public void onSuccess(String message) {
                Log.i("qx","检验验证码成功"+message.toString());
                // The response message is only logged, and the presenter gets registSuccess with
                // no data; failures go to registFail.
                callBack.registSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.d(TAG, "checkVerifyCode fail " + errorMsg);
                callBack.registFail(errorMsg);
            }
        });
    }

    /**
     * Builds the same request as checkVerifyCode, except that phone accounts use mid
     * TRADE_OPENID_MAC_BIND; email accounts get the same mids as there. Outcomes go to
     * registSuccess and registFail.
     */
    public void TradeVerifyCode(final String account, final String verifyNum,
                                final String purpose, final ILoginPresenter callBack) {
        Map<String, String> map = new HashMap<>();
        String type = "phone";
        if (PhoneUtil.isEmailVaild(account)) {
            type = "email";
        }
        if (type.equals("phone")) {
            map.put("mid", TRADE_OPENID_MAC_BIND + "");
            map.put("phone", account);
        } else {
            if (purpose.equals("lookforPWD")) {
                map.put("mid", EMAIL_FORGET_PASSWORD + "");
            } else {
                map.put("mid", EMAIL_ADDR_REGISTER + "");
            }
            map.put("email", account);
        }
        map.put("verify_num", verifyNum);
        map.put("_androidid", PubUtils.getAndroidId(mContext));
        map.put("account", LoginUitls.getStringValue("accountName"));
        map.put("type","verify");
        Log.i("qx","换绑手机号校验验证码params"+map);
        HttpClientHelper.post(mContext, map, new IHttpClientPost() {
            @Override
            public void onSuccess(String message) {
                callBack.registSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.d(TAG, "checkVerifyCode fail " + errorMsg);
                callBack.registFail(errorMsg);
            }
        });
    }

    /**
     * Sends the new phone with its code and the old phone with its code in a single request under
     * mid TRADE_PHONE_VERIFY. Unlike the other account requests, it adds no device identifiers or
     * Android id.
     */
    public void TradeEnsureVerifyCode(String newphone, String newverifyNum,String oldphone, String verifyNum,
                                     final ILoginPresenter callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("mid", TRADE_PHONE_VERIFY + "");
        map.put("newphone", newphone);
        map.put("newverify_num", newverifyNum);
        map.put("phone", oldphone);
        map.put("verify_num", verifyNum);

        Log.i("qx", "换绑手机号params" + map);

        HttpClientHelper.post(mContext, map, new IHttpClientPost() {
            @Override
            public void onSuccess(String message) {
                Log.i("qx","换绑手机号成功"+message.toString());
                // Success is reported through registSuccess, and failure through registFail with
                // the error message.
                callBack.registSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.d(TAG, "换绑手机号失败 " + errorMsg);
                callBack.registFail(errorMsg);
            }
        });
    }
    /**
     * 手机号码或者邮箱注册
     */
    public void regist(final String account, final String password,
                       final String type, final ILoginPresenter callBack) {
        // Registration: device identifiers are derived as in loginByMac, and the type argument is
        // used both to choose the mid for email accounts and as the "type" field that is sent.
        String mac="";
        PubUtils.getImei(mContext);
        String deviceID = MacUtils.getDeviceID(mContext);


        String mac2 = "";

        if (deviceID != null && deviceID.contains(",")) {
            String[] split = deviceID.split(",");
            mac = split[0];
            mac2 = split[1];

        }else{
            mac=PubUtils.getImei(mContext);
        }




        Map<String, String> map = new HashMap<>();
        String msg = "phone";
        if (PhoneUtil.isEmailVaild(account)) {
            msg = "email";
        }
        // Phone accounts use USER_PHONE_REGISTER whatever the type is. Email accounts use
        // EMAIL_FORGET_PASSWORD when the type is "lookforPWD" and EMAIL_ADDR_REGISTER otherwise.
        if (msg.equals("phone")) {
            map.put("mid", USER_PHONE_REGISTER + "");
            map.put("phone", account);
        } else {
            if (type.equals("lookforPWD")) {
                map.put("mid", EMAIL_FORGET_PASSWORD + "");
            } else {
                map.put("mid", EMAIL_ADDR_REGISTER + "");
            }
            map.put("email", account);
        }
        map.put("MAC", mac);
        map.put("MAC2", mac2);
        map.put("type", type);
        map.put("password", password);

        map.put("uaType", "account");
        map.put("_androidid", PubUtils.getAndroidId(mContext));
        map.put("versionCode", PubUtils.getVserionCode(mContext));
        // The same stored "accountName" value that the verify requests send is included here.
        map.put("account", LoginUitls.getStringValue("accountName"));

        // Combines the device model and SDK level; model "X" on SDK 30 gives "X(30)".
        map.put("phoneType", Build.MODEL+"("+Build.VERSION.SDK_INT+")");

        HttpClientHelper.post(mContext, map, new IHttpClientPost() {
            @Override
            public void onSuccess(String message) {
                // The registration listener, when set, is notified before the presenter, on both
                // success and failure.
                if (registCallBack != null) {
                    registCallBack.registSuccess();
                }
                callBack.registSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.d(TAG, "regist fail " + errorMsg);
                if (registCallBack != null) {
                    registCallBack.registFail(errorMsg);
                }
                callBack.registFail(errorMsg);
            }
        });
    }

    /**
     * 创建角色并上传
     */

    public static void CreateRole(String roleId, String rolename,
                                  String serverName) {
        // Static report with no caller callback; the outcome is only logged. It relies on the
        // static context, so a LoginModel must have been constructed first.
        Map map = new HashMap<>();
        map.put("mid", ROLE_REPORT + "");
        map.put("type", TypeNew);
        // The sdkid is read from XoPayParam at call time, so it reflects whatever account id
        // XoPayParam holds at that moment.
        map.put("sdkid", XoPayParam.get_accountid());
        map.put("rolename", rolename);
        map.put("roleid", roleId);
        map.put("servername", serverName);
        // This is the only role report that sends the server name and device model.
        map.put("roledevice", PubUtils.getModels());
        Log.i("qx", "CreateRole++" + map.toString());
        XLog.v("guest.." + map.toString());
        HttpClientHelper.post(mContext, map, new IHttpClientPost() {



            @Override
            public void onSuccess(String message) {
                Log.i("qx", "创建角色上传+++" + message);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.d(TAG, "CreateRole fail " + errorMsg);
                Log.i("qx", "创建角色++++" + errorMsg);
            }
        });

    }

    /**
     * 登录角色并上传
     */

    public static void LoginRole(String roleId, String rolename) {

        // Login role report: it sends the role id and name under TypeLogin, with no server name,
        // device or sign, and its result is only logged.
        Map map = new HashMap<>();
        map.put("mid", ROLE_REPORT + "");
        map.put("type", TypeLogin);
        map.put("sdkid", XoPayParam.get_accountid());
        map.put("roleid", roleId);
        map.put("rolename", rolename);
        Log.i("qx", "LoginRole++" + map.toString());

        XLog.v("guest.." + map.toString());
        HttpClientHelper.post(mContext, map, new IHttpClientPost() {

            @Override
            public void onSuccess(String message) {
                Log.i("qx", "登录角色上传+++" + message);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.d(TAG, "CreateRole fail " + errorMsg);
                Log.i("qx", "登录角色++++" + errorMsg);
            }
        });

    }

    /**
     * 更新角色等级并上传
     */

    public static void UpdateRoleLevels(String roleId, int rolelevel,
                                        String rolename) {
        // Level report under TypeUpdateLv with an MD5 sign; the result is only logged.
        Map map = new HashMap<>();
        map.put("mid", ROLE_REPORT + "");
        map.put("type", TypeUpdateLv);
        map.put("sdkid", XoPayParam.get_accountid());
        map.put("rolelv", String.valueOf(rolelevel));
        map.put("roleid", roleId);
        map.put("rolename", rolename);

        // The sign source joins mid, account id, role id, level and app key with no separators.
        // For account "7", role "r" and level 5, it is "1058" + "7" + "r" + "5" + appKey. The role
        // name is not part of it.
        String signSource = String.valueOf(ROLE_REPORT)
                + XoPayParam.get_accountid() + roleId + String.valueOf(rolelevel) + PubUtils.getAppKey(mContext);
        // The logged text separates the fields with "+" and leaves out the app key, so it is not
        // the exact string that is hashed.
        Log.i("qx", "更新角色等级上传++md5加密之前" + ROLE_REPORT
                + "+" +XoPayParam.get_accountid() + "+"
                + roleId + "+"+String.valueOf(rolelevel));

        String sign=PubUtils.MD5(signSource);

        map.put("sign", sign);
        Log.i("qx", "更新角色等级上传++" + map.toString());
        XLog.v("guest.." + map.toString());
        HttpClientHelper.post(mContext, map, new IHttpClientPost() {


            @Override
            public void onSuccess(String message) {
                Log.i("qx", "更新角色等级上传+++" + message);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.d(TAG, "CreateRole fail " + errorMsg);
                Log.i("qx", "更新角色等级上传++++" + errorMsg);
            }
        });

    }

    /**
     * 更新角色充值并上传
     */

    public static void UpdateRolePay(String roleId, int rolerecharge,
                                     String rolename) {

        // Recharge report under TypeUpdateRecharge; it is signed like UpdateRoleLevels, with
        // rolerecharge in the place of the level.
        Map map = new HashMap<>();
        map.put("mid", ROLE_REPORT + "");
        map.put("type", TypeUpdateRecharge);
        map.put("sdkid", XoPayParam.get_accountid());
        map.put("rolerecharge", String.valueOf(rolerecharge));
        map.put("roleid", roleId);
        map.put("rolename", rolename);
        // For account "7", role "r" and recharge 30, the hashed source is "1058" + "7" + "r" +
        // "30" + appKey.
        String sign=PubUtils.MD5(String.valueOf(ROLE_REPORT)
                + XoPayParam.get_accountid() + roleId + String.valueOf(rolerecharge) + PubUtils.getAppKey(mContext));
        map.put("sign", sign);
        Log.i("qx", "更新角色充值++" + map.toString());
        XLog.v("guest.." + map.toString());

        HttpClientHelper.post(mContext, map, new IHttpClientPost() {


            @Override
            public void onSuccess(String message) {
                Log.i("qx", "更新角色充值+++" + message);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.d(TAG, "CreateRole fail " + errorMsg);
                Log.i("qx", "更新角色充值++++" + errorMsg);
            }
        });

    }
    /**
     * 保存真实姓名
     */
    public void saveRealName(final String realName, final String cardNo,
                             final ILoginPresenter callBack) {
        // Real-name submission under mid GET_USER_CARDNO; device identifiers are derived as in
        // loginByMac, and the outcome goes to saveSuccess or saveFail.
        PubUtils.getImei(mContext);
        String mac="";
        String deviceID = MacUtils.getDeviceID(mContext);


        String mac2 = "";

        if (deviceID != null && deviceID.contains(",")) {
            String[] split = deviceID.split(",");
            mac = split[0];
            mac2 = split[1];

        }else{
            mac=PubUtils.getImei(mContext);
        }

        Map map = new HashMap<>();
        map.put("mid", GET_USER_CARDNO + "");
        map.put("username", realName);
        map.put("MAC", mac);
        map.put("MAC2", mac2);
        map.put("cardno", cardNo);
        map.put("_androidid", PubUtils.getAndroidId(mContext));
        // userid and usercode both carry XoSdk's account id, and roleid comes from XoSdk as well.
        map.put("userid", XoSdk.get_accountid());
        map.put("usercode",XoSdk.get_accountid());

        map.put("roleid",XoSdk.get_roleid());

        // The logged copy drops the name and the card number; the request itself sends both.
        Map logMap = new HashMap<>(map);
        logMap.remove("username");
        logMap.remove("cardno");
        Log.i("qx", "实名认证params+++" + logMap.toString());

        HttpClientHelper.post(mContext, map, new IHttpClientPost() {

            @Override
            public void onSuccess(String message) {
                Log.i("qx", "实名认证成功返回++" + message);
                callBack.saveSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.d(TAG, "saveRealName fail " + errorMsg);
                Log.i("qx", "实名认证成功返回++" + errorMsg);
                callBack.saveFail(errorMsg);
            }
        });
    }

    /**
     * 用户解析
     */
    private UserBean parseUserBeanJson(String result) {
        // A new bean is returned in every case. Keys that are missing or JSON null leave the
        // matching field untouched.
        UserBean userBean = new UserBean();

        try {
            // The response must be a JSON object with a "content" object. If it is not, a
            // JSONException is thrown here, caught below, and the empty bean is returned.
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonObject1 = jsonObject.getJSONObject("content");
            // When "user_info" is missing or null, the bean comes back with no fields set.
            if (jsonObject1.has("user_info")
                    && !jsonObject1.isNull("user_info")) {
                JSONObject content = jsonObject1.getJSONObject("user_info");
                if (content != null) {
                    if (content.has("usercode")
                            && !content.isNull("usercode")) {
                        // The server's "usercode" becomes the user id, the value the login checks
                        // compare with an empty string.
                        userBean.setUserId(
                                content.getString("usercode"));
                    }

                    if (content.has("showexitdialog")
                            && !content.isNull("showexitdialog")) {
                        userBean.setShowexitdialog(
                                content.getString("showexitdialog"));
                    }

                    if (content.has("phone") && !content.isNull("phone")) {
                        userBean.setPhone(content.getString("phone"));
                    }

                    if (content.has("email") && !content.isNull("email")) {
                        userBean.setEmail(content.getString("email"));
                    }
                    if (content.has("nickname") && !content.isNull("nickname")) {
                        // The "nickname" key fills userName, while "username" and "userpwd" below
                        // fill the login name and password fields.
                        userBean.setUserName(content.getString("nickname"));
                    }
                    if (content.has("token") && !content.isNull("token")) {
                        userBean.setToken(content.getString("token"));
                    }
                    if (content.has("shareUrl") && !content.isNull("shareUrl")) {
                        userBean.setShareUrl(content.getString("shareUrl"));
                    }

                    if (content.has("serverUrl") && !content.isNull("serverUrl")) {
                        userBean.setServerUrl(content.getString("serverUrl"));
                    }
                    if (content.has("gameUrl") && !content.isNull("gameUrl")) {
                        userBean.setGameUrl(content.getString("gameUrl"));
                    }

                    if (content.has("isBinding") && !content.isNull("isBinding")) {

                        userBean.setIsBinding(
                                content.getString("isBinding"));
                    }

                    if (content.has("RealName") && !content.isNull("RealName")) {
                        userBean.setRealName(content.getString("RealName"));
                    }

                    if (content.has("isOpenRealName") && !content.isNull("isOpenRealName")) {
                        userBean.setIsOpenRealName(content.getString("isOpenRealName"));
                    }

                    if (content.has("showkickout") && !content.isNull("showkickout")) {
                        userBean.setShowkickout(content.getString("showkickout"));
                    }

                    if (content.has("closekickout") && !content.isNull("closekickout")) {
                        userBean.setClosekickout(content.getString("closekickout"));
                    }
                    if (content.has("payrealname") && !content.isNull("payrealname")) {
                        userBean.setPayrealname(content.getString("payrealname"));
                    }

                    if (content.has("username") && !content.isNull("username")) {
                        userBean.setAcloginName(content.getString("username"));
                    }
                    if (content.has("userpwd") && !content.isNull("userpwd")) {
                        userBean.setAcloginpwd(content.getString("userpwd"));
                    }
                    // isNewUser is stored as a string; loginByGuest compares it with "true".
                    if (content.has("isNewUser") && !content.isNull("isNewUser")) {
                        userBean.setIsNewUser(
                                content.getString("isNewUser"));
                    }

                    if (content.has("worktype") && !content.isNull("worktype")) {
                        userBean.setWorktype(
                                content.getString("worktype"));
                    }
                    if (content.has("age") && !content.isNull("age")) {
                        userBean.setAge(
                                content.getString("age"));
                    }

                }
            }

        } catch (JSONException e) {
            // Only JSONException is caught; fields already set before the failure stay in the
            // returned bean.
            Log.e(TAG, "parse login json error");
        }

        return userBean;
    }

    /**
     * Assigns the static field, so the listener is shared by all instances and replaces any
     * earlier one; null removes it.
     */
    public void addLoginListener(LoginCallBack.login callBack) {
        this.loginCallBack = callBack;
    }

    /**
     * Also static: the new listener replaces the previous one for every instance, and null turns
     * off registration notifications.
     */
    public void addRegistListener(LoginCallBack.regist callBack) {
        this.registCallBack = callBack;
    }

    /**
     * Reports "close" as a login failure to the shared listener without sending any request;
     * nothing happens when no listener is set.
     */
    public static void closeLogin() {
        if (null != loginCallBack) {
            loginCallBack.loginFail("close");
        }
    }
}
