package com.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.kwai.monitor.log.TurboAgent;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.Bean.RedBean;
import com.sdk.Bean.UserBean;
import com.sdk.Login.LoginDialog;
import com.sdk.Login.LoginXiaoAo;
import com.sdk.Login.PromptBindPhoneDialog;
import com.sdk.RealName.RealNameCallback;
import com.sdk.RealName.RealNameModel;
import com.sdk.TouTiao.TouTiaoAppLog;
import com.sdk.Track.XoTrackingIO;
import com.sdk.callbask.LoginCallBack;
import com.sdk.callbask.LoginGuestCallBack;
import com.sdk.callbask.XoInitCallBack;
import com.sdk.callbask.XoLoginCallBack;
import com.sdk.floatUtils.FloatPopup;
import com.sdk.floatUtils.FloatQuitWebViewS;
import com.sdk.floatUtils.ShowExitDialog;
import com.sdk.floatUtils.WindowUtil;
import com.sdk.model.LoginModel;
import com.sdk.monitor.MonitorUtils;
import com.sdk.pay.CheckPayOrderId;
import com.sdk.pay.PayCallback;
import com.sdk.pay.PayTsDialog;
import com.sdk.pay.Payment;
import com.sdk.pay.XoCallBack;
import com.sdk.redpocket.CommCashInfo;
import com.sdk.redpocket.RedpocketRoleInfo;
import com.sdk.redpocket.RedpocketSdk;
import com.sdk.redpocket.RedpocketSdkOpenCallback;
import com.sdk.redpocket.RedpocketSdkRoleCallback;
import com.sdk.regis.one_keyRegisDialog;
import com.sdk.view.YsdkSwitchListener;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class XoSdk extends XoPayParam {
    /**
     * Assigned only once both permission groups are confirmed, in isHasPermission or
     * requestPermission; until then it is null, so the login, pause and resume paths that call it
     * depend on initialisation having finished.
     */
    private  static  YSdk ysdk;
    /**
     * Overwritten on each login from the server's showexitdialog value; showExit opens the web
     * exit page for "1", the native exit dialog for "0", and nothing for any other value.
     */
    public static String isShowExit = "0";
    /**
     * Refreshed from getOpenXoLog() on each showLoginView call.
     */
    public String openLogin = "0";

    /*** 是否开启红包活动
     *  true 开启
     *  false 关闭
     */
    public static boolean isOpenRedpocket = false;
    /**
     * Created lazily by getInstance; SilentLoginView and onResume call through it, so getInstance
     * must have run first.
     */
    public static XoSdk instance;
    /**
     * Replaced on every getInstance call, even when the instance already exists, so later dialogs
     * use the most recently passed Activity; isInit treats any non-null value as initialised.
     */
    private static Activity mActivity;
    /**
     * Static even though setInitListener assigns it through this; only one listener is kept, and a
     * later call replaces the earlier one.
     */
    private static XoInitCallBack initCall;
    /**
     * Set true only on the paths where both the phone and the storage permission groups are held;
     * setInitCallback reads it to choose success or failure.
     */
    private static boolean initDone;

    private static XoTD xoTD;
    public static String hywpay = "hywpay";
    public static String gwPay = "ysgweixin";
    public static String hywHxPay = "hyH5";
    /**
     * Default value, replaced by the server URL carried in each login's UserBean.
     */
    private static String serverUrl = "http://res.game-sdk.example/sdk/ys/kf.html";

    // Sdk版本号
    public final static String sdk_version = "103";
    /**
     * Opened in the constructor; before that every preference helper at the bottom of the class
     * returns its default (an empty string or 0) or does nothing.
     */
    private static SharedPreferences sf;
    private Payment payment;
    private String xoAPPKey;
    /**
     * Timestamps in milliseconds for the throttles. showTime is shared by showLoginDialog and
     * reuqrstPaytype, so a login dialog and a payment request within 1500 ms of each other block
     * one another; the other fields each guard a single entry point.
     */
    private long showTime;
    private long _showTime;
    private long guestTime;
    private long loginTime;
    private long loginTime_o;
    private long exitTime;

    //数据库
    public static DbHelper dbHelper;
    /**
     * Local stores read back by updateXiaoaoPlatform and updateYsdkOrderid; the constructor
     * creates both through xoSdkInit.
     */
    public static DbYsdkHelper dbysdkHelper;

    /******************* 实名认证  ***************************/
    private static String phone ;
    /**
     * Account fields copied from the UserBean in setLoginInfo; a null or empty isBinding, together
     * with a bindType preference other than "true", sends the player to the bind-phone block.
     */
    private static String isBinding ;
    private static String email ;
    private static String shareUrl ;
    private static String gameUrl ;
    /**
     * Role id stored by onLogin and sent with each successful recharge by sdkDoRechargeEventSucc;
     * it stays null until onLogin has passed its account check.
     */
    private String JueSePay ;
    private static String servernames;
    private static String readNames;
    public static int levels;

    /**
     * Server switch from login: "1" makes an unverified account with age 0 get the real-name
     * dialog instead of an order when paying.
     */
    private String isPayRealName;//1开启，0关闭
    private YsdkSwitchListener ysdkSwitchListener;


    /***************游客挂机60分钟后引导注册/登录 ******************/
    private static int updateTime = 60*1000;
    /**
     * updateTime (60*1000, used as milliseconds) is both the delay and the period of this timer
     * and the amount added to the daily play counter on each tick, so one tick adds one minute.
     * timer is non-null only while a schedule runs, and timerBack keeps the last login callback so
     * onResume can start the schedule again.
     */
    private static Timer timer;
    private static XoLoginCallBack timerBack;
    public static String yyb_sf ="yyb_";

    /**
     * One shared role object that onLogin, setAccount, setLevel and sdkDoRechargeEventSucc fill in
     * and send; each successful red-packet callback replaces it with the object returned in that
     * callback.
     */
    private static RedpocketRoleInfo m_redpocketreleInfo = new RedpocketRoleInfo();
    /**
     * Both config lists stay null until the first successful red-packet callback stores them.
     */
    private static List<CommCashInfo> m_levelcashinfoConfigs = null;
    private static List<CommCashInfo> m_cumcashinfoConfigs = null;
    /**
     * Set by onLogin so other code can read the current server without going through XoPayParam.
     */
    public static String m_serverid = "";
    public static String m_servername = "";
    private static RedBean m_redBean = new RedBean();


    /**
     * Built with the looper of the thread that creates the instance. The TimerTask posts message
     * 101 here, so the counter update and any dialog run on that thread rather than on the timer
     * thread. Each message first adds one updateTime to today's counter, keyed "date_accountid",
     * and then lets guestLoginTime check the new total.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101){
                setIntValue(PubUtils.getDate() + "_" + get_accountid(),updateTime);
                guestLoginTime(PubUtils.getDate() + "_" + get_accountid(), (XoLoginCallBack) msg.obj);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs inside getInstance after mActivity has been stored. The permission check, the only
     * thing that sets initDone, is started only from inside the red-packet callback and posted to
     * the main thread; code 0 turns red packets on, any other code turns them off, and the check
     * runs in both cases. App key, preferences and databases are set up directly below.
     */
    public XoSdk() {
        RedpocketSdk.isOpend(PubUtils.getAppID(mActivity), PubUtils.getGameID(mActivity), new RedpocketSdkOpenCallback() {
            @Override
            public void result(int code, String desc) {
                if (code == 0) {
                    isOpenRedpocket = true;
                } else {
                    isOpenRedpocket = false;
                }
                XLog.v("是否开启红包活动=" + desc);
                //权限检查放到主线程
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        isHasPermission();
                    }
                });
            }
        });
        onSdk_Init();
        // Preferences open only here, after onSdk_Init, so until this line every preference helper
        // returns its default.
        sf = mActivity.getSharedPreferences("xo_sdk_sf", Context.MODE_PRIVATE);
        xoSdkInit(mActivity);
    }

    public static RedpocketRoleInfo getRedpocketreleInfo() {
        return m_redpocketreleInfo;
    }

    public static void setRedpocketreleInfo(RedpocketRoleInfo m_redpocketreleInfo) {
        XoSdk.m_redpocketreleInfo = m_redpocketreleInfo;
    }

    public static List<CommCashInfo> getLevelcashinfoConfigs() {
        return m_levelcashinfoConfigs;
    }

    public static void setLevelcashinfoConfigs(List<CommCashInfo> m_levelcashinfoConfigs) {
        XoSdk.m_levelcashinfoConfigs = m_levelcashinfoConfigs;
    }

    public static List<CommCashInfo> getCumcashinfoConfigs() {
        return m_cumcashinfoConfigs;
    }

    public static void setCumcashinfoConfigs(List<CommCashInfo> m_cumcashinfoConfigs) {
        XoSdk.m_cumcashinfoConfigs = m_cumcashinfoConfigs;
    }

    /**
     * mActivity must be stored before the constructor runs, because the constructor reads it. On
     * first creation this also fills in missing databases and then replays stored platform reports
     * and pending order results. Later calls only swap the stored Activity and return the same
     * instance.
     */
    public static XoSdk getInstance(Activity activity) {
        mActivity = activity;
        if (instance == null) {
            instance = new XoSdk();
            //初始化dbHelper
            if (dbHelper == null||dbHelper.equals("")){
                dbHelper = new DbHelper(activity);
            }
            if (dbysdkHelper == null||dbysdkHelper.equals("")){
                dbysdkHelper = new DbYsdkHelper(activity);
            }
            // Both replays run on the caller's thread; updateYsdkOrderid waits for one HTTP post
            // per stored row.
            updateXiaoaoPlatform(mActivity);
            updateYsdkOrderid(mActivity);
            XLog.v("youshang版本："+XoSdk.sdk_version);
        }
        return instance;
    }

    /**
     * 初始化监听
     */
    public void setInitListener(XoInitCallBack call) {
        // If initialisation has already finished, the listener fires at once; otherwise the
        // permission path fires it after it sets initDone.
        this.initCall = call;
        if (initDone) {
            setInitCallback();
        }
    }

    /**
     * 初始化回调
     */
    private static void setInitCallback() {
        // Does nothing when no listener has been registered yet; setInitListener catches up later
        // through its own initDone check.
        if (initCall != null) {
            if (initDone) {
                initCall.success();
            } else {
                initCall.fail("初始化失败.");
            }
        }
    }

    /**
     * 数据库初始化
     * @param mContext
     */
    public static void xoSdkInit(Context mContext){
        // Replaces both helpers unconditionally, unlike the null checks in getInstance.
        dbHelper = new DbHelper(mContext);
        dbysdkHelper = new DbYsdkHelper(mContext);
    }

    /**
     * 数据库内容上传
     *
     * @param mActivity
     */
    public static void updateXiaoaoPlatform(Activity mActivity) {
        // Resends every stored row's JSON with its flag parsed to an int and 0 as the third
        // argument. Rows are not deleted here, and onPause calls this on every pause. Any
        // exception is printed and ends the pass.
        try {
            if (dbHelper == null) {
                return;
            }
            /*查询数据库所有数据*/
            ArrayList<DbHelper.DataInfo> allInfos = new ArrayList<DbHelper.DataInfo>();
            allInfos = dbHelper.query();
            if (allInfos != null && allInfos.size() > 0) {
                for (DbHelper.DataInfo dataInfo : allInfos) {
                    XLog.v("dbHelper="+dataInfo.getFlag()+"----"+dataInfo.getJson());
                    XiaoaoPlatform.getInstance(mActivity).postXiaoaoPlatform(dataInfo.getJson(), PubUtils.parseInt(dataInfo.getFlag()), 0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报玩家未完成的订单信息
     *
     * @param mActivity
     */
    public static void updateYsdkOrderid(Activity mActivity) {


        // Each stored row's flag is posted as the request body, and the row is deleted by its JSON
        // only when the reply is a JSON object with a non-null ret of 0; any other ret keeps the
        // row for a later pass. The try wraps the whole loop, so a reply that is not valid JSON
        // throws and leaves the remaining rows unsent for this pass.
        try {

            if (dbysdkHelper == null) {
                return;
            }
            /*查询数据库所有数据*/
            ArrayList<DbYsdkHelper.DataInfo> allInfos = new ArrayList<DbYsdkHelper.DataInfo>();
            allInfos = dbysdkHelper.query();
            if (allInfos != null && allInfos.size() > 0) {
                for (DbYsdkHelper.DataInfo dataInfo : allInfos) {

                    XLog.v("dbysdkHelper="+dataInfo.getFlag()+"----"+dataInfo.getJson());
                    String strRet = PubUtils.sendPost("https://pay.game-sdk.example/PayServer/qqpayNotifyPay/ysdkResult.do",dataInfo.getFlag());
                    JSONObject jsonObject = new JSONObject(strRet);
                    if (jsonObject.has("ret") && !jsonObject.isNull("ret")) {
                        int ret = jsonObject.getInt("ret");
                        if (ret == 0) {

                            dbysdkHelper.deleteJson(dataInfo.getJson());
                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 初始化
     *
     */
    public void onSdk_Init() {
        // An empty app key returns here and leaves payment, the signing key and xoTD unset;
        // everything below needs mActivity from getInstance.
        String aoAppKey = PubUtils.getAppKey(mActivity);
        //进行基础的参数判断，不能为空  作为基本判断
        if (PubUtils.isEmpty(aoAppKey)) {
            XLog.v("参数值不对");
            return ;
        }
        setXoAppKey(aoAppKey);
        payment = Payment.getInstance(mActivity);
        // The signing key is taken from the value stored one line earlier, so SignUtil signs with
        // the same key as this instance.
        SignUtil.setAppKey(getAoappKey());
	    	xoTD = XoTD.getInstance(mActivity);

    }


    /**
     *  设定是否Debug模式
     */
    public void setDebug(boolean debug) {
        set_Debug(debug);
        LoginDialog.popClose();
    }

    public void onSdkRegister() {
        if (!isInit()) {
            return;
        }

    }

    /**
     * 弹出入口的包装类
     */

    public void showOneLoginView(final XoLoginCallBack xoLoginCallBack){
        // Guest path. A 1500 ms throttle on guestTime rejects rapid repeats through loginFail; for
        // example, a second tap 800 ms after the first fails. The guest lookup stores the returned
        // name and password under accountName and accountPwd and then opens the login dialog. If
        // the lookup fails the dialog still opens; if it succeeds without both credentials,
        // nothing further happens.
        if (System.currentTimeMillis() - guestTime < 1500){
            xoLoginCallBack.loginFail("频繁操作。。");
            return;
        }
        guestTime = System.currentTimeMillis();
        LoginXiaoAo.getGuestUserInfo(mActivity, new LoginGuestCallBack() {
            @Override
            public void loginSuccess(UserBean userBean) {
                if (userBean.getAcloginName()!= null && userBean.getAcloginpwd()!= null){
                    LoginUitls.setStringValue("accountName",userBean.getAcloginName());
                    LoginUitls.setStringValue("accountPwd",userBean.getAcloginpwd());
                    showLoginDialog(xoLoginCallBack);
                    /*********游客标识**********/
                    loginTypeRealname = "true";
                }
            }

            @Override
            public void loginFail(String s) {
                showLoginDialog(xoLoginCallBack);
            }
        },"","","guest","");
    }

    /**
     * Opens the saved-account LoginDialog when an account is stored, otherwise the one-key
     * registration dialog, and then listens for the result through LoginModel; a successful result
     * passes through setLoginInfo.
     */
    private void showLoginDialog(final XoLoginCallBack xoLoginCallBack){
        if (!isInit()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // showTime is shared with reuqrstPaytype, so a call within 1500 ms of either one
                // is rejected here.
                if (System.currentTimeMillis() - showTime < 1500){
                    xoLoginCallBack.loginFail("操作太频繁了。。。");
                    return;
                }
                showTime = System.currentTimeMillis();

                if (LoginUitls.getStringValue("account")!= null && !"".equals(LoginUitls.getStringValue("account"))){
                    // These inner 1000 ms throttles return without calling the game callback,
                    // unlike the outer throttle.
                    if (System.currentTimeMillis() - loginTime < 1000){
                        return;
                    }
                    loginTime = System.currentTimeMillis();
                    LoginDialog loginDialog = new LoginDialog(mActivity);
                    loginDialog.setCancelable(false);

                    loginDialog.show();
                }else {
                    if (System.currentTimeMillis() - loginTime_o < 1000){
                        return;
                    }
                    loginTime_o = System.currentTimeMillis();
                    one_keyRegisDialog loginDialog = new one_keyRegisDialog(mActivity);
                    loginDialog.setCancelable(false);
                    loginDialog.show();
                }
                LoginModel model = new LoginModel(mActivity);
                model.addLoginListener(new LoginCallBack.login() {
                    @Override
                    public void loginSuccess(UserBean data) {
                        // A success without a token is ignored, so the game callback gets neither
                        // success nor failure for it.
                        if (data != null) {
                            if (PubUtils.isEmpty(data.getToken())) {
                                return;
                            }
                            loginTypeRealname = "true";
                            setLoginInfo(data,xoLoginCallBack);

                            XLog.v("登录成功监听。。。" + data.getUserId());
                        }
                    }

                    @Override
                    public void loginFail(String msg) {
                        xoLoginCallBack.loginFail(msg);
                    }


                });
            }
        });

    }

    /**
     * 弹出入口的包装类
     */

    public  void showLoginView(final XoLoginCallBack xoLoginCallBack){
        // With no saved account the player goes through showOneLoginView, which has its own
        // guestTime throttle. Otherwise LoginDialog opens directly, and its result reaches
        // setLoginInfo without loginTypeRealname being touched.
        if (!isInit()) {
            return;
        }

        if (System.currentTimeMillis() - _showTime < 1500){
            xoLoginCallBack.loginFail("操作太频繁了。。。");
            return;
        }
        _showTime = System.currentTimeMillis();
        openLogin = getOpenXoLog();
        XLog.v("sss:"+openLogin);

        if (LoginUitls.getStringValue("account") == null || "".equals(LoginUitls.getStringValue("account"))){

            showOneLoginView(xoLoginCallBack);
        }else {
            LoginDialog loginDialog = new LoginDialog(mActivity);
            loginDialog.setCancelable(false);

            loginDialog.show();
            LoginModel model = new LoginModel(mActivity);
            model.addLoginListener(new LoginCallBack.login() {
                @Override
                public void loginSuccess(UserBean data) {
                    if (data != null) {
                        if (PubUtils.isEmpty(data.getToken())) {
                            return;
                        }
                        setLoginInfo(data,xoLoginCallBack);
                        XLog.v("登录成功监听0。。。" + data.getUserId());
                    }
                }

                @Override
                public void loginFail(String msg) {
                    xoLoginCallBack.loginFail(msg);
                }
            });
        }

    }

    /**
     * 无感登录
     * @param xoLoginCallBack
     */
    public static void SilentLoginView(final  XoLoginCallBack xoLoginCallBack, String feptoken){
        // Same guest lookup as showOneLoginView, but with feptoken as the last argument and no
        // dialog. Credentials go straight to setLoginInfo through instance, so getInstance must
        // have been called first. Failures are passed to the game unchanged.
        LoginXiaoAo.getGuestUserInfo(mActivity, new LoginGuestCallBack() {
            @Override
            public void loginSuccess(UserBean userBean) {
                if (userBean.getAcloginName()!= null && userBean.getAcloginpwd()!= null){
                  loginTypeRealname = "true";
                    LoginUitls.setStringValue("accountName",userBean.getAcloginName());
                    LoginUitls.setStringValue("accountPwd",userBean.getAcloginpwd());
                    XLog.v("SilentLogin，phone="+userBean.getPhone()+" id="+userBean.getUserId());
                    instance.setLoginInfo(userBean,xoLoginCallBack);
                }

            }

            @Override
            public void loginFail(String s) {
               xoLoginCallBack.loginFail(s);
            }
        },"","","guest",feptoken);
    }



    /**
     * Every assignment in this file sets "true"; setLoginInfo hands the value to showRealName.
     */
    public static String loginTypeRealname = "true";

    /**
     * Copies the account into shared state, registers the real-name callbacks, queues the UI
     * prompts and then reports success. Throughout this file a realName of "true" is handled as
     * not yet verified, because the verification success callback sets it to "false".
     * runOnUiThread runs the block at once on the UI thread but only posts it from other threads,
     * so the order of the prompts and loginSuccess depends on the calling thread. If anything
     * throws, the exception is printed and loginSuccess is not called.
     */
    private void setLoginInfo(UserBean data,XoLoginCallBack xoLoginCallBack){
        try {

            XLog.v(data.getUserId());
            set_accountid(data.getUserId());
            setPhone(data.getPhone());
            setEmail(data.getEmail());
            setGameUrl(data.getGameUrl());
            setShareUrl(data.getShareUrl());
            setServerUrl(data.getServerUrl());
            setIsBinding(data.getIsBinding());
            // Both values go through PubUtils.parseInt; the minor checks below require an age
            // above 0, so an age of 0 never triggers them.
            setAge(PubUtils.parseInt(data.getAge()));
            setWorkType(PubUtils.parseInt(data.getWorktype()));
            setRealName(data.getRealName());
            setShowkickout(data.getShowkickout());
            setClosekickout(data.getClosekickout());
            String open = data.getIsOpenRealName();
            String payopen = data.getPayrealname();
            isPayRealName = payopen;
            isShowExit = data.getShowexitdialog();
            ysdk.setLetener(new RealNameCallback() {
                @Override
                public void success(RealNameModel model) {
                    Log.i("qx","实名认证成功："+model.toString());
                    XLog.v("实名认证成功："+model.toString());
                    // Stores the verified age, marks the account verified and deletes today's play
                    // counter, so the 60-minute limit for unverified accounts no longer applies to
                    // it.
                    setAge(PubUtils.parseInt(model.getAge()));
                    ysdk.setAge(""+getAge());
                    setRealName("false");
                    removeIntValue(PubUtils.getDate() + "_" + get_accountid());
                }

                @Override
                public void onlineTime(int time) {
                    // Limits apply only to ages 1 to 17: workType 0 allows 90 minutes and any
                    // other value 180. For example, a 16-year-old with workType 0 at 91 minutes
                    // gets the kick dialog and ysdk is paused; at exactly 90 nothing happens,
                    // because the check is strictly greater.
                    XLog.v("年龄："+getAge()+","+PubUtils.getDate()+"已在线："+PubUtils.getToMinute(time));
                    Log.i("qx","年龄："+getAge()+","+PubUtils.getDate()+"已在线："+PubUtils.getToMinute(time));
                    if (getAge()>0&&getAge() < 18){
                        int minute = PubUtils.getToMinute(time);
                        if (getWorkType() == 0){
                            if (minute > 90){
                                showKickOutDialog("根据《关于防止未成年人沉迷网络游戏的通知》相关规定，由于您的账号处于防沉迷限制，您今日累计游戏时间已超过90分钟，您今日将无法登陆游戏。请合理安排游戏时间，劳逸结合","kick");
                                ysdk.onPause(mActivity);
                            }
                        }else {
                            if (minute > 180){
                                showKickOutDialog("根据《关于防止未成年人沉迷网络游戏的通知》相关规定，由于您的账号处于防沉迷限制，您今日累计游戏时间已超过180分钟，您今日将无法登陆游戏。请合理安排游戏时间，劳逸结合。","kick");
                                ysdk.onPause(mActivity);
                            }
                        }
                    }
                }

                @Override
                public void fail() {
                    XLog.v("实名认证失败：");
                }

                @Override
                public void cancel() {
                    Log.i("qx","实名认证取消操作："+getRealName());
                    XLog.v("实名认证取消操作："+getRealName());
                    // Reads today's counter. An unverified account under 60 minutes starts the
                    // minute timer, or keeps the running one; at 60 or more it gets the kick
                    // dialog at once. For example, a counter at 45 minutes starts the timer.
                    // Verified accounts match neither branch.
                    final int appTime = getIntValue(PubUtils.getDate() + "_" + get_accountid());
                    if (!PubUtils.isEmpty(getRealName()) && getRealName().equals("true") && PubUtils.getToMinute(appTime)<60){
                        setRealNameTimer(updateTime,updateTime,xoLoginCallBack);

                    }else if (!PubUtils.isEmpty(getRealName()) && getRealName().equals("true") && PubUtils.getToMinute(appTime)>=60){
                        showKickOutDialog("根据《关于防止未成年人沉迷网络游戏的通知》相关规定，未实名注册的账号试玩满60分钟后，需要进行实名注册才能进入游戏。请完善对应信息进行认证。","kick");

                    }

                }
            });

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("qx","实名认证isRealName:"+getRealName()+"---"+open+"=="+":"+LoginUitls.getIntValue("bindNumber"));
                    XLog.v("isRealName:"+getRealName()+"---"+open+"=="+":"+LoginUitls.getIntValue("bindNumber"));

                    // Unverified accounts get the real-name prompt with the server's open and
                    // payopen switches. Verified minors instead have account, role and age passed
                    // to ysdk and ysdk resumed. Verified adults get neither.
                    if (!PubUtils.isEmpty(getRealName()) && getRealName().equals("true")) {
                        ysdk.setAccountid(get_accountid());
                        ysdk.setRoleid(get_roleid());
                        ysdk.setAge(""+getAge());
                        //是否开启实名设置是否弹窗
                        ysdk.showRealName(open,payopen,loginTypeRealname);
                    }else if (getAge()>0&&getAge() < 18){
                        ysdk.setAccountid(get_accountid());
                        ysdk.setRoleid(get_roleid());
                        ysdk.setAge(""+getAge());
                        ysdk.onResume(mActivity);
                    }
                    // Considered only while the account has no binding and the bindType preference
                    // is not "true"; bindNumber counts how many times this block has run.
                    if ((getIsBinding() ==null || "".equals(getIsBinding())) && !LoginUitls.getStringValue("bindType").equals("true")){
                        //绑定手机号，弹出提示
                        if (LoginUitls.getIntValue("bindNumber")%1 == 0){
                                PromptBindPhoneDialog dialog = new PromptBindPhoneDialog(mActivity);
                                dialog.setCancelable(false);
                                dialog.show();
                        }
                        LoginUitls.setIntValue("bindNumber",LoginUitls.getIntValue("bindNumber") +1);
                    }


                }
            });


            // Runs after the UI block above has been queued, not after the prompts close.
            xoLoginCallBack.loginSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*********************************************************
     *  充值
     *  orderId 订单号    orderAmt 订单充值金额   passbackParam 透传参数*
     **********************************************************/
    public void onSdkPay_(final Activity activity, final String passbackParam, final int orderAmt, final String goodsName, final String orderId, final String payType, final String RoleName, XoCallBack xoCallBack) {

        // Normally reached from reuqrstPaytype after set_param has stored the order; the success
        // path reports from those stored values through doRechargeSuccessEvent. Before getInstance
        // it fails at once with code 1.
        if (!isInit()) {
            xoCallBack.payResult(1, 1, "未初始化", "", "xo", "");
            return;
        }



        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Started on the activity's UI thread even though reuqrstPaytype calls this method
                // from a worker thread.
                payment.pay(activity, orderAmt, goodsName, orderId, payType, new PayCallback() {
                    @Override
                    public void payResult(int payType, int code, String desc, String feeType, String payTypes) {
                        XLog.v("支付结果=s="+payType+"-"+code+"--"+desc+"--"+feeType+"---"+payTypes);
                        // Every "ZZ" is removed from feeType before it reaches the game; for
                        // example, "ZZ1001" becomes "1001".
                        xoCallBack.payResult(payType, code, desc, feeType.replace("ZZ",""), payTypes, passbackParam);
                        if (code == 0) {
                            // Stored before doRechargeSuccessEvent runs, because that method reads
                            // it back through get_payType.
                            set_payType(payTypes);
                            //计费点上报
                            doRechargeSuccessEvent();
                            sdkDoRechargeEventSucc(orderAmt,RoleName);
                            try {
                                String account = PhoneUtil.getStringValue(mActivity, "account", "");
                                String pwd = PhoneUtil.getStringValue(mActivity, "pwd", "");
                                // Empty saved account and password in PhoneUtil's preferences mark
                                // a guest purchase, recorded as paySuccess 1.
                                if (account.equals("") && pwd.equals("")) {
                                    //判断为游客账号，然后设置状态，
                                    LoginUitls.setIntValue("paySuccess",1);
                                } else {
                                    //判断为账号账号则无需设置状态

                                    XLog.v("is login success");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Closed for every result, successful or not.
                        PubUtils.closeProgressDialog();
                    }

                });
            }
        });


    }


    /************************************
     *  获取充值的方式
     *  orderId 订单号    orderAmt 订单充值金额   passbackParam 透传参数
     *  roleName 角色名，
     ************************************/
    public void reuqrstPaytype(final Activity activity, final String passbackParam, final int orderAmt, final String goodsName, final String orderId, final String productId, final String roleName, final XoCallBack xoCallBack) {

        // Validates the order on a worker thread and chooses a payment channel. Every failure
        // reports code 2, with the order id (with "ZZ" removed) in the fourth argument and
        // "alipay" as the channel name. The 1500 ms throttle shares showTime with showLoginDialog.
        if (System.currentTimeMillis() - showTime < 1500){
            xoCallBack.payResult(1, 2, "操作太频繁。", orderId.replace("ZZ",""), "alipay", passbackParam);
            return;
        }
        showTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //网络检测
                if (!PubUtils.IsHaveInternet(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            xoCallBack.payResult(1, 2, "网络连接失败，请检查网络后重新支付。", orderId.replace("ZZ",""), "alipay", passbackParam);
                            Toast.makeText(activity, "网络连接失败，请检查网络后重新支付。", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                // Unverified account with age 0. With isPayRealName "1" the real-name dialog
                // replaces payment; otherwise the server check must pass, and the guest and "fail"
                // checks of the other branch are skipped.
                if ("true".equals(getRealName()) && getAge() == 0 ){
                    if (isPayRealName.equals("1")){
                        //开启游客拉起实名认证
                        TS_Custom_Dialog(xoCallBack,orderId,CheckPayOrderId.getInstance().real_tips,"real");
                        return;
                    }
                    if (!CheckPayOrderId.getInstance().getCheckResult(activity, get_accountid(), productId, get_serverid(), passbackParam, orderId, orderAmt)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("qx", "订单创建失败");
                                PubUtils.closeProgressDialog();
                                xoCallBack.payResult(1, 2,"订单创建失败，请重新支付。", orderId.replace("ZZ",""), "alipay", passbackParam);
                                Toast.makeText(activity, "订单创建失败，请重新支付。", Toast.LENGTH_SHORT).show();

                            }
                        });

                        return;
                    }
                } else {
                    // Every other account: the server check runs first, then CheckPayOrderId's
                    // paytype decides. "openGuest" together with a guest session shows the
                    // guest-cannot-pay dialog; "fail" for an unverified account shows rechage_tips
                    // in a dialog.
                    if (!CheckPayOrderId.getInstance().getCheckResult(activity, get_accountid(), productId, get_serverid(), passbackParam, orderId, orderAmt)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("qx", "订单创建失败");
                                PubUtils.closeProgressDialog();
                                xoCallBack.payResult(1, 2,"订单创建失败，请重新支付。", orderId.replace("ZZ",""), "alipay", passbackParam);
                                Toast.makeText(activity, "订单创建失败，请重新支付。", Toast.LENGTH_SHORT).show();

                            }
                        });

                        return;
                    }


                    if (CheckPayOrderId.getInstance().paytype.equals("openGuest")&& CheckPayOrderId.getInstance().getGuest(mActivity)){//游客未登录
                        TS_Dialog(xoCallBack,orderId);
                        return;
                    }else if (CheckPayOrderId.getInstance().paytype.equals("fail")&& "true".equals(getRealName())){
                        TS_Custom_Dialog(xoCallBack,orderId,CheckPayOrderId.getInstance().rechage_tips,"");
                        return;
                    }
                }

                // Stored before the handoff, because onSdkPay_'s success path reads the order back
                // through get_amt, get_orderid and the related getters.
                set_param(orderId, orderAmt + "", productId, goodsName);
                PubUtils.closeProgressDialog();
                // Every channel needs paytype "xiaoaopay". A payXotype equal to gwPay or hywpay
                // picks that channel; any other payXotype falls back to the company-info flag,
                // where "true" picks hywpay and anything else gwPay. Any other paytype fails with
                // rechage_tips, shown as a toast, or a default message when that tip is empty.
                if (CheckPayOrderId.getInstance().payXotype.equals(gwPay)&& CheckPayOrderId.getInstance().paytype.equals("xiaoaopay")){
                    onSdkPay_(activity, passbackParam, orderAmt, goodsName, orderId, gwPay, roleName, xoCallBack);
                }else if (CheckPayOrderId.getInstance().payXotype.equals(hywpay)&& CheckPayOrderId.getInstance().paytype.equals("xiaoaopay")){
                    onSdkPay_(activity, passbackParam, orderAmt, goodsName, orderId, hywpay, roleName, xoCallBack);
                }else if (CheckPayOrderId.getInstance().paytype.equals("xiaoaopay")){//按公司信息选择支付方式
                    if (PubUtils.getHnCompanyInfo(activity).equals("true")){
                        onSdkPay_(activity, passbackParam, orderAmt, goodsName, orderId, hywpay, roleName, xoCallBack);
                    }else {
                        onSdkPay_(activity, passbackParam, orderAmt, goodsName, orderId, gwPay, roleName, xoCallBack);
                    }
                }else {  //无可用支付方式，返回失败提示
                    xoCallBack.payResult(1, 2, CheckPayOrderId.getInstance().rechage_tips, orderId.replace("ZZ",""), "alipay", passbackParam);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PubUtils.isEmpty(CheckPayOrderId.getInstance().rechage_tips)){
                                Toast.makeText(activity, "订单创建失败，请重新支付。", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(activity, CheckPayOrderId.getInstance().rechage_tips, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
            }
        }).start();
    }

    public void showRealName(String open,String payopen,String loginTypeRealname){
        // Does nothing until the permission path has created ysdk.
        if (ysdk!=null){
            ysdk.showRealName(open,payopen,loginTypeRealname);
            Log.i("qx","===payrealname==="+payopen);
        }
    }


    /**
     * Non-cancelable notice for a guest who tries to pay. Only the confirm button reports the
     * payment failure, with an empty passback parameter, and closes the dialog.
     */
    public void TS_Dialog(final XoCallBack xoCallBack, final String orderid){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayTsDialog payTsDialog = new PayTsDialog(mActivity, PubUtils.getIdentifier(mActivity, "exitdialog", "style"), new PayTsDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            xoCallBack.payResult(1, 2, "游客登录，无法支付。", orderid, "alipay", "");
                            dialog.dismiss();
                        }
                    }
                },"游客登录，无法支付。","","");
                payTsDialog.setTitle("提示");
                payTsDialog.setCancelable(false);
                payTsDialog.show();
            }
        });
    }


    /**
     * 自有用户模块-------进入SDK-初始化
     */
    public void doInitEvent() {
        if (!isInit()) {
            return;
        }

    }


    /**************************
     * TalkingData模块
     *******************************/
    /**
     * TalkingData模式-------注册接口
     */
    public void doRegisterEvent(String accountid,String ser,String appid,String roleid) {
        // The platform register report is sent on every call. xoTD.onRegister fires only while
        // accountid_io is empty in this app's preferences, so only the first account id ever
        // stored there reaches it; later accounts go to the platform only.
        if (!isInit()) {
            return;
        }
        XiaoaoPlatform.getInstance(mActivity).postregister(accountid, ser, appid,roleid);
        Log.i("qx","reg = "+accountid + "===accountid_io="+getStringValue("accountid_io"));
        XLog.v("reg = "+accountid + "===accountid_io="+getStringValue("accountid_io"));
        if (getStringValue("accountid_io") == null || "".equals(getStringValue("accountid_io"))){
            xoTD.onRegister(accountid);
            setStringValue("accountid_io",accountid);

        }
    }

    /**
     * TalkingData模式-------登录接口
     */
    public void onLogin(String levels,String rolename,String serverid,String servername,String userid) {
        // Called when a role enters a server. Stores role id, role name, server id and server
        // name, reports the login, shows the floating red-packet entry when it is enabled and a
        // role id is set, records the level and refreshes red-packet data for the role. Without an
        // account id from an earlier login it only logs and returns.
        if (!isInit()) {
            return;
        }

        String accountid = get_accountid();
        if (PubUtils.isEmpty(accountid)) {
            XLog.v("accountid----获取失败！");
            Log.i("qx","accountid----获取失败！");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            return;
        }
        JueSePay = userid;
        Log.i("qx","登录数据_roleid==="+userid);
        XoPayParam.set_roleid(userid);
        setReadName(rolename);
        setServerName(servername);
        XoPayParam.set_serverid(serverid);
        LoginModel.LoginRole(userid,rolename);
        XiaoaoPlatform.getInstance(mActivity).postlogin(accountid, serverid,PubUtils.getAppID(mActivity), levels, userid);
        //talkingdata登陆
        xoTD.onLogin(accountid);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The floating entry needs both a non-empty role id, set a few lines above, and
                // the red-packet switch from the constructor's query.
                if (!"".equals(get_roleid()) && get_roleid()!=null){
                    if (isOpenRedpocket){
                        WindowUtil.setContext(mActivity);
                        FloatPopup.getInstance().show();
                    }
                }

            }
        });

        Log.i("qx","登陆数据统计accountid=" + accountid + "--serverid--" + serverid + "--servername--" + servername + "--levelon--" + levels);
        XLog.v("accountid=" + accountid +  "--serverid--" + serverid
                + "--servername--" + servername + "--levelon--" + levels);
        XoSdk.m_serverid = serverid;
        XoSdk.m_servername = servername;
        // setlevels uses PubUtils.parseInt, while the red-packet level below uses
        // Integer.parseInt, which throws NumberFormatException for null or for text such as "12a";
        // that exception is caught, and the role info keeps its previous level.
        if (null != levels){
            setlevels(PubUtils.parseInt(levels));

        }

        if (getRedpocketreleInfo() != null){
            setRedpocketRole(userid, serverid, servername);
            try{
                getRedpocketreleInfo().setLevelno(Integer.parseInt(levels)); /* 角色等级 */
            }catch (NumberFormatException e) {
                System.out.println("等级只能为整数，String转int 错误！"+ e);
            }
            // On success the shared role object and both config lists are replaced with the
            // returned values; a failure only logs.
            RedpocketSdk.getUserInfo(mActivity, getRedpocketreleInfo(), new RedpocketSdkRoleCallback() {
                @Override
                public void success(RedpocketRoleInfo redpocketRoleInfo, List<CommCashInfo> levelcashinfoConfigs, List<CommCashInfo> cumcashinfoConfigs, String desc) {
                    setRedpocketreleInfo(redpocketRoleInfo);
                    setLevelcashinfoConfigs(levelcashinfoConfigs);
                    setCumcashinfoConfigs(cumcashinfoConfigs);
                    XLog.v("desc=="+ desc);

                }

                @Override
                public void failed(String desc) {
                    XLog.v("onLogin desc=="+ desc);
                }
                /*
                 * 返回说明：
                 *   RedpocketRoleInfo 用户信息
                 *  levelcashinfoConfigs 等级红包请求配置
                 * cumcashinfoConfigs  累计充值红包请求配置
                 * desc   返回调试信息
                 * */
            });
        }

    }


    /**
     * 红包角色信息：角色、帐号、服务器与产品id
     */
    private void setRedpocketRole(String userid, String serverid, String servername) {
        // Writes into the shared role object, so every later red-packet update sends these ids
        // until they are overwritten.
        getRedpocketreleInfo().setUserid(userid);     /* 游戏角色id */
        getRedpocketreleInfo().setSdkid(get_accountid());    /* 用户帐号id */
        getRedpocketreleInfo().setServerid(serverid); /* 服务器id */
        getRedpocketreleInfo().setServername(servername); /* 服务器名称 */
        getRedpocketreleInfo().setGameid(PubUtils.getGameID(mActivity)); /* 产品id */
    }

    /**
     * TalkingData模式-------创建角色
     */
    public void setAccount(String userid,String rolename,String serverid,String servername) {
        // Role-creation event. Returns when the role id is empty; otherwise stores role and server
        // like onLogin, reports the creation, and then runs doRegisterEvent with the logged-in
        // account id and this role.
        if (!isInit()) {
            return;
        }

        if (PubUtils.isEmpty(userid)) {
            XLog.v("accountid----获取失败！");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            return;
        }

        Log.i("qx","_roleid==="+userid);
        XoPayParam.set_roleid(userid);
        XoPayParam.set_serverid(serverid);
        setReadName(rolename);
        setServerName(servername);
        String accountid = get_accountid();
        Log.i("qx","创建角色accountid++" + accountid);
        LoginModel.CreateRole(userid,rolename,servername);
        MonitorUtils.onGameCreateRole(rolename);
        doRegisterEvent(accountid, serverid,PubUtils.getAppID(mActivity),userid);

        // The role name is also kept in this class's preferences under roleidName.
        setStringValue("roleidName",rolename);

        if (getRedpocketreleInfo() != null){
            setRedpocketRole(userid, serverid, servername);
            getRedpocketreleInfo().setRolename(rolename); /* 角色名称 */
            RedpocketSdk.updateRoleInfo(mActivity, getRedpocketreleInfo(), new RedpocketSdkRoleCallback() {
                @Override
                public void success(RedpocketRoleInfo redpocketRoleInfo, List<CommCashInfo> levelcashinfoConfigs, List<CommCashInfo> cumcashinfoConfigs, String desc) {
                    XoSdk.setRedpocketreleInfo(redpocketRoleInfo);
                    setLevelcashinfoConfigs(levelcashinfoConfigs);
                    setCumcashinfoConfigs(cumcashinfoConfigs);
                    XLog.v("desc=="+ desc);


                }

                @Override
                public void failed(String desc) {
                    XLog.v("desc=="+ desc);

                }
                /*
                 * 返回说明：
                 *   RedpocketRoleInfo 用户信息
                 *  levelcashinfoConfigs 等级红包请求配置
                 * cumcashinfoConfigs  累计充值红包请求配置
                 * desc   返回调试信息
                 * */
            });
        }

    }


    /**
     * TalkingData模式-------升级
     */
    public void setLevel(String userid,String rolename,int levels) {
        // Level-up event: records the level locally, reports it to the monitor and the login
        // model, then pushes it with the shared red-packet role.
        if (!isInit()) {
            return;
        }
        if (PubUtils.isEmpty(get_accountid())) {
            XLog.v("accountid----获取失败！");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            return;
        }
        MonitorUtils.getInstance(mActivity);
        MonitorUtils.onGameUpgradeRole(levels);
        setlevels(levels);
        LoginModel.UpdateRoleLevels(userid,levels,rolename);
        if (getRedpocketreleInfo() != null){

            getRedpocketreleInfo().setLevelno(levels); /* 角色等级 */
            // The shared object still holds the last recharge amount from sdkDoRechargeEventSucc;
            // it is reset to 0 so this level update does not send that amount again.
            getRedpocketreleInfo().setPrice(0);  /* 充值 */
            RedpocketSdk.updateRoleInfo(mActivity, getRedpocketreleInfo(), new RedpocketSdkRoleCallback() {
            @Override
            public void success(RedpocketRoleInfo redpocketRoleInfo, List<CommCashInfo> levelcashinfoConfigs, List<CommCashInfo> cumcashinfoConfigs, String desc) {
                XoSdk.setRedpocketreleInfo(redpocketRoleInfo);
                setLevelcashinfoConfigs(levelcashinfoConfigs);
                setCumcashinfoConfigs(cumcashinfoConfigs);
                XLog.v("desc=="+ desc);

            }

            @Override
            public void failed(String desc) {
                XLog.v("desc=="+ desc);

            }
            /*
             * 返回说明：
             *   RedpocketRoleInfo 用户信息
             *  levelcashinfoConfigs 等级红包请求配置
             * cumcashinfoConfigs  累计充值红包请求配置
             * desc   返回调试信息
             * */
            });
        }

        XLog.v("setLevel="+levels);
    }

    /**
     * TalkingData模式-------充值接口
     */
    private void sdkDoRechargeEventSucc(int price,String rolename) {
        // Called only after a payment result with code 0. price is the order amount as passed to
        // onSdkPay_, unconverted, and it is sent with JueSePay, the role id from onLogin.
        if (!isInit()) {
            return;
        }
        if (PubUtils.isEmpty(get_accountid())) {
            XLog.v("accountid----获取失败！");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            return;
        }
      LoginModel.UpdateRolePay(JueSePay,price,rolename);

       if (getRedpocketreleInfo() != null){
            getRedpocketreleInfo().setSdkid(get_accountid());   /* 充值用户sdkid */
            getRedpocketreleInfo().setPrice(price);  /* 充值 */
            RedpocketSdk.updateRoleInfo(mActivity, getRedpocketreleInfo(), new RedpocketSdkRoleCallback() {
               @Override
               public void success(RedpocketRoleInfo redpocketRoleInfo, List<CommCashInfo> levelcashinfoConfigs, List<CommCashInfo> cumcashinfoConfigs, String desc) {
                   setRedpocketreleInfo(redpocketRoleInfo);
                   setLevelcashinfoConfigs(levelcashinfoConfigs);
                   setCumcashinfoConfigs(cumcashinfoConfigs);
                   Log.v("mj","desc=="+ desc);

               }

               @Override
               public void failed(String desc) {
                   Log.v("mj","desc=="+ desc);
               }
               /*
                * 返回说明：
                *   RedpocketRoleInfo 用户信息
                *  levelcashinfoConfigs 等级红包请求配置
                * cumcashinfoConfigs  累计充值红包请求配置
                * desc   返回调试信息
                * */
            });
       }

        XLog.v("sdkDoRechargeEventSucc=" + price);
    }

    /**
     * TalkingData模式-------充值上报
     */
    public  static void doRechargeEvent(String serverid,String appid ,String price, String accountid ) {
        // price is a numeric string in hundredths: "600" is reported as 6.0, and the raw 600.0 is
        // passed as well. Non-numeric text makes Double.parseDouble throw NumberFormatException,
        // which nothing here catches.
        if (!isInit()) {
            return;
        }
        double yuan = Double.parseDouble(price)/100;
        xoTD.onChargeRequest(serverid, accountid, yuan, "CNY", Double.parseDouble(price), appid);
    }


    /**
     * Reads the order stored by set_param in reuqrstPaytype. The platform report gets
     * get_amt()/100 as a double string, while MonitorUtils and TouTiaoAppLog get integer division:
     * "650" becomes "6.5" for the platform but 6 for the other two. Unlike its neighbours, this
     * method has no isInit check.
     */
    public void doRechargeSuccessEvent() {

        String goodname = get_goodname();
        String accountid = get_accountid();
        if (PubUtils.isEmpty(accountid)) {
            XLog.v("accountid----获取失败！");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "参数不对,数据未提交成功.请检查账号信息。", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        XiaoaoPlatform.getInstance(mActivity).postRecharge(accountid, get_serverid(), PubUtils.getAppID(mActivity), Double.parseDouble(get_amt())/100 +"", goodname, get_goodid(), get_goodname(), get_testflag(), "1", get_orderid(), get_roleid(), get_payType(),"3");
        xoTD.onChargeSuccess(accountid, get_orderid(), get_amt(), "CNY",get_payType());
        MonitorUtils.getInstance(mActivity);
        MonitorUtils.onPay(PubUtils.parseInt(get_amt())/100);
        TouTiaoAppLog.getInstance(mActivity).onPurchase(get_orderid(), goodname, get_goodid(), get_payType(), PubUtils.parseInt(get_amt())/100);

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XLog.v("onActivityResult");
        Log.i("qx","onActivityResult");
        // Only request code 0 is passed on to payment; any other result is just logged.
        if (requestCode == 0) {
            payment.payAcResult(requestCode, resultCode, data);
        }
        Log.i("qx","onActivityResult：req:"+requestCode+"--res:"+resultCode+"--"+data);
        XLog.v("onActivityResult：req:"+requestCode+"--res:"+resultCode+"--"+data);
    }

    /**
     * With a logged-in account, pauses ysdk and stops the minute timer, so background time is not
     * added to the daily counter. It then resends the stored platform rows on every pause.
     */
    public static void onPause(final Activity context) {
        if (!isInit()) {
            return;
        }
        try {
            if (!PubUtils.isEmpty(get_accountid())) {
                ysdk.onPause(context);
                clearTimer();

            }
            updateXiaoaoPlatform(context);

            TurboAgent.onPagePause();
        } catch (Exception e) {
            e.printStackTrace();
        }

        XLog.v("onPause");
    }

    public static void onResume(final Activity context) {
        XLog.v("onResume");
        if (!isInit()) {
            return;
        }
        // The timer restarts only if one was started earlier, which leaves timerBack set. Because
        // onPause set timer to null, a fresh schedule begins with a full updateTime delay: 60,000
        // ms before the next minute is added.
        if (!PubUtils.isEmpty(get_accountid())) {
            ysdk.onResume(context);
            if (timerBack != null) {
                instance.setRealNameTimer(updateTime, updateTime, timerBack);
            }
        }
        TurboAgent.onPageResume();

    }

    public void onNewIntent(Intent intent) {
        XLog.v("onNewIntent");
    }

    public static void onStop(Activity context) {
        XLog.v("onStop");
    }

    public static void onDestroy(Activity context) {
        XLog.v("onDestroy");

    }

    public static void onRestart(Activity context) {
        XLog.v("onRestart");
    }

    public void setYsdkSwitchListener(YsdkSwitchListener listener){
        XLog.v("setYsdkSwitchListener");
        this.ysdkSwitchListener = listener;
    }


    /**
     * Uses mActivity rather than the context parameter. A 1000 ms throttle silently drops repeat
     * calls. On either dialog, ok calls the game's ok and then Tracking.exitSdk; cancel only
     * forwards.
     */
    public void showExit(final Activity context, final ExitCallBack exitCallBack) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (System.currentTimeMillis() - exitTime < 1000){
                            return;
                        }
                        exitTime = System.currentTimeMillis();
                        if (isShowExit.equals("1")){
                            FloatQuitWebViewS floatQuitWebViewS  = new FloatQuitWebViewS(mActivity, new ExitCallBack() {
                                @Override
                                public void ok() {
                                    //游戏退出
                                    exitCallBack.ok();
                                    Tracking.exitSdk();
                                }
                                @Override
                                public void cannel() {
                                    exitCallBack.cannel();
                                }
                            });
                            floatQuitWebViewS.setCancelable(false);
                            floatQuitWebViewS.show();
                        }else if (isShowExit.equals("0")){

                            ShowExitDialog exitDialog =new ShowExitDialog(mActivity, new ExitCallBack() {
                                @Override
                                public void ok() {
                                    //游戏退出

                                    exitCallBack.ok();
                                    Tracking.exitSdk();
                                }
                                @Override
                                public void cannel() {
                                exitCallBack.cannel();
                                }
                            });
                            exitDialog.setCancelable(false);
                            exitDialog.show();
                        }
                    }
                });

    }
    public void setXoAppKey(String xoAgpKey) {
        xoAPPKey = xoAgpKey;
    }

    private String getAoappKey() {
        return xoAPPKey;
    }

    /**
     * testflag "0" marks debug mode and "1" normal mode, and doRechargeSuccessEvent sends it with
     * each recharge report; it is written from a block posted to the UI thread.
     */
    public void set_Debug(boolean debug) {
        XLog.setDebug(debug);
        Payment.setMode(debug);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (debug) {
                    set_testflag("0");
                    Toast.makeText(mActivity, "提醒：当前SDK处于DeBug模式。", Toast.LENGTH_LONG).show();
                } else {
                    set_testflag("1");
                }
            }
        });
    }

    /**
     * 授权
     */
    public static void requestPermission() {
        // Asks for the storage and phone groups. Only a full grant runs the same initialisation
        // steps as isHasPermission and reports success; a partial grant only logs and leaves
        // initDone false. A denial with quick true opens the settings prompt; any other denial
        // only logs.
        try {
            XXPermissions.with(mActivity)
                    // 申请多个权限
                    .constantRequest()
                    .permission(Permission.Group.STORAGE, Permission.Group.PHONE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
                                XLog.v("获取权限成功");
                                XoTrackingIO.initTracking(mActivity);
                                ysdk = YSdk.getInstance(mActivity);
                                LoginUitls.getInstance(mActivity);
                                initDone = true;
                                XiaoaoPlatform.postDeviceInit(mActivity);
                                setInitCallback();
                            } else {
                                XLog.v("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if (quick) {
                                gotoPermissionSettings("手机存储、电话权限");
                            } else {
                                XLog.v("获取权限失败");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查权限
     */
    public static void isHasPermission() {
        // With both groups held, it sets up tracking, ysdk and LoginUitls, marks initDone, reports
        // the device and fires the init listener. initDone must be set before setInitCallback,
        // which reads it. Without both groups it requests them.
        if (XXPermissions.isHasPermission(mActivity, Permission.Group.PHONE,Permission.Group.STORAGE)) {
            XLog.v("已经获取到权限Phone，不需要再次申请了");
            XoTrackingIO.initTracking(mActivity);
            ysdk = YSdk.getInstance(mActivity);
            LoginUitls.getInstance(mActivity);
            initDone = true;
            XiaoaoPlatform.postDeviceInit(mActivity);
            setInitCallback();
        } else {
            XLog.v("还没有获取到权限或者部分权限未授予");
            requestPermission();
        }
    }

    /**
     * 权限被拒绝时引导去设置
     */
    public static void gotoPermissionSettings(final String permissionDes) {
        // The dialog cannot be dismissed except through its buttons, and both buttons finish the
        // Activity and end the process with System.exit(0); "去设置" opens the app's permission
        // settings first.
        AlertDialog.Builder permissionBuilder = new AlertDialog.Builder(
                mActivity);
        permissionBuilder
                .setMessage(
                        "获取权限被拒绝，为更好的体验游戏，请开启" + permissionDes)
                .setCancelable(false)
                .setPositiveButton("去设置",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                XXPermissions.gotoPermissionSettings(mActivity);
                                mActivity.finish();
                                System.exit(0);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                mActivity.finish();
                                System.exit(0);
                            }
                        });
        permissionBuilder.create().show();
    }

    /******************* 新游客登录模式 ***************************/


    /**
     * 定时检查游客在线时长，超过60分钟弹窗提示实名
     * @param loginTime  在线时长记录的key
     * @param xoLoginCallBack
     */
    private void guestLoginTime(String loginTime,XoLoginCallBack xoLoginCallBack){
        // Called from the handler after a minute has been added. Only unverified accounts with a
        // callback are checked, and the limit is strictly over 60 minutes: at 61 the timer stops
        // and the notice appears, while at exactly 60 the timer keeps running. The cancel path in
        // setLoginInfo uses 60 or more.
        int appTime = getIntValue(loginTime);
        XLog.v("guestLoginTime==" + appTime+",obj:"+xoLoginCallBack+",real:"+getRealName()+",minute"+PubUtils.getToMinute(appTime));
        if ("true".equals(getRealName())&&xoLoginCallBack!=null){
            if (PubUtils.getToMinute(appTime)>60){

                clearTimer();
                TS_Custom_Login_Dialog(xoLoginCallBack,
                        "根据《关于防止未成年人沉迷网络游戏的通知》相关规定，未实名注册的账号试玩满60分钟后，需要进行实名注册才能进入游戏。请完善对应信息进行认证。",
                        "real_guest");
                return;
            }
        }
    }

    /**
     * 定时器设定，到点检查游客在线时长
     *
     * @param delay  运行的毫秒数
     * @param period  定时器的时间间隔
     */
    private void setRealNameTimer(int delay, int period,XoLoginCallBack back){
        // timerBack is replaced even when a timer already runs. A new schedule is created only
        // when none exists and the account is unverified; with delay and period both 60,000, the
        // first tick comes after one minute and then once a minute. The TimerTask runs on the
        // Timer's own thread, so it only posts message 101 to handler.
        timerBack = back;
        if (timer == null && "true".equals(getRealName())){
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 101;
                    msg.obj = back;
                    handler.sendMessage(msg);
                }
            };
            timer.schedule(task,delay,period);
        }else {
            XLog.v("timer is not null");
        }

    }

    /**
     *
     * 定时器关闭
     */
    private static void clearTimer(){
        // A cancelled Timer cannot be scheduled again, so the field is set to null to let
        // setRealNameTimer build a new one.
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /******************************************
     *  防沉迷
     ********************************************/

    private void showKickOutDialog(final String message,final String login) {
        // Shown only when the server's showkickout value is "true"; the login tag and the
        // closekickout value are passed to PayTsDialog, which decides how the dialog behaves on
        // close.
        XLog.v("kick.."+getShowkickout());

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("true".equals(getShowkickout())) {
                    PayTsDialog payTsDialog = new PayTsDialog(mActivity, PubUtils.getIdentifier(mActivity, "exitdialog", "style"), new PayTsDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                            }
                        }
                    },message,login,getClosekickout());
                    payTsDialog.setTitle("提示");
                    payTsDialog.setCancelable(false);
                    payTsDialog.show();
                }
            }
        });
    }
    /**
     * Confirm reports a payment failure with msg and an empty passback parameter, then closes;
     * type is handed to the dialog, for example "real" from reuqrstPaytype.
     */
    public void TS_Custom_Dialog(final XoCallBack xoCallBack, final String orderid,final String msg,final String type){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayTsDialog payTsDialog = new PayTsDialog(mActivity, PubUtils.getIdentifier(mActivity, "exitdialog", "style"), new PayTsDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            xoCallBack.payResult(1, 2, msg, orderid, "alipay", "");
                            dialog.dismiss();
                        }
                    }
                },msg,type,"");
                payTsDialog.setTitle("提示");
                payTsDialog.setCancelable(false);
                payTsDialog.show();
            }
        });
    }

    /**
     * Login-side variant of the notice; confirm only closes the dialog.
     */
    public void TS_Custom_Login_Dialog(final XoLoginCallBack back,final String msg,final String type){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayTsDialog payTsDialog = new PayTsDialog(mActivity, PubUtils.getIdentifier(mActivity, "exitdialog", "style"), new PayTsDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                    dialog.dismiss();
                        }
                    }
                },msg,type,"");
                payTsDialog.setTitle("提示");
                payTsDialog.setCancelable(false);
                payTsDialog.show();
            }
        });
    }

    /***********************************************
     * 底层工具辅助方法
     *****************************************************/
    private static boolean isInit() {
        // True as soon as getInstance has stored an Activity; it does not check initDone, so these
        // guards pass before permissions are granted.
        return mActivity != null;
    }

    public static void setStringValue(String eKey, String eValue) {
        if (sf == null) return;
        // commit writes synchronously, so a value is on disk before the call returns.
        sf.edit().putString(eKey, eValue).commit();
    }

    // 获取配置文件的String值
    public static String getStringValue(String eKey) {
        if (sf == null) return "";
        return sf.getString(eKey, "");
    }
    /**
     * Adds to the stored value rather than replacing it: with 120,000 stored, adding 60,000 leaves
     * 180,000. A missing key counts from 0.
     */
    public static void setIntValue(String eKey, int eValue) {
        if (sf == null) return;
        int xx = getIntValue(eKey);
        sf.edit().putInt(eKey, xx+eValue).commit();
    }
    /**
     * Deleting the key resets the count, since getIntValue then returns 0.
     */
    public static void removeIntValue(String eKey){
        if (sf == null) return;
        sf.edit().remove(eKey).commit();
    }

    public static int getIntValue(String eKey) {
        if (sf == null) return 0;
        return sf.getInt(eKey, 0);
    }
    public static String getPhone() {
        return phone;
    }
    public static void setPhone(String phone) {
        XoSdk.phone = phone;
    }
    public static String getIsBinding() {
        return isBinding;
    }
    public static void setIsBinding(String isBinding) {
        XoSdk.isBinding = isBinding;
    }
    public static String getEmail() {
        return email;
    }
    public static void setEmail(String email) {
        XoSdk.email = email;
    }

    public static String getShareUrl() {
        return shareUrl;
    }

    public static void setShareUrl(String shareUrl) {
        XoSdk.shareUrl = shareUrl;
    }

    public static String getGameUrl() {
        return gameUrl;
    }

    public static void setGameUrl(String gameUrl) {
        XoSdk.gameUrl = gameUrl;
    }
    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String serverUrl) {
        XoSdk.serverUrl = serverUrl;
    }
    public static String getServerName() {
        return servernames;
    }

    public static void setServerName(String servername) {
        XoSdk.servernames = servername;
    }
    public static String getReadName() {
        return readNames;
    }

    public static void setReadName(String readname) {
        XoSdk.readNames = readname;
    }
    public static int getLevels() {
        return levels;
    }

    public static void setlevels(int level) {
        XoSdk.levels = level;
    }

}
