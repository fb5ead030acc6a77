/*
 * Client for a red-pocket cash activity. Each public method builds a form body with its own mid
 * value, posts it on a new thread to one fixed endpoint, parses the JSON reply, and reports
 * through a callback. Every reply is read as an object with an integer code and a text desc: code
 * 0 leads to success, any other code passes desc to failed, and an empty reply or a JSONException
 * gives a fixed message. Joining spans calls: joinin stores the role info and callback in static
 * fields, and join_Succ and join_Fail read those fields, so joinin has to run before either of
 * them. getUserInfo, ManualPickUp and updateRoleInfo also merge the reply's levelcashinfo and
 * cumcashinfo arrays with its configs array into CommCashInfo lists.
 */
package com.sdk.redpocket;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;
import com.sdk.utils.XoSdk;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包sdk接口类
 */
public class RedpocketSdk {

    /**
     * Every request in this class goes to this one endpoint. What differs between requests is the
     * mid value and the other form fields in the body.
     */
    private static final String m_requestUrl = "https://sdk.gameserver.example/GameServer/client/index.jsp";
    // 保存角色信息
    private static RedpocketRoleInfo mRedpocketreleInfo;
    // 回调函数
    private static RedpocketSdkRoleCallback mCallBack;
    public static Activity mActivity;
    public static boolean isNext = false;
    public static String descc;

    /**
     * <p>
     * 方法 描述：获取登录用户信息—获取用户当前 的提现状态和用户提现金额信息
     * </p>
     * 
     * @param context
     * @param redpocketreleInfo
     * @param callBack <br>
     */
    public static void getUserInfo(Context context, final RedpocketRoleInfo redpocketreleInfo,
            final RedpocketSdkRoleCallback callBack) {
        // The body is a form string of key=value pairs joined by &. serverid comes from
        // XoSdk.m_serverid, not from redpocketreleInfo, so it is whatever server XoSdk holds at
        // the moment of this call.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("mid=4000");
        sBuffer.append("&userid=" + redpocketreleInfo.getUserid());
        sBuffer.append("&sdkid=" + redpocketreleInfo.getSdkid());
        sBuffer.append("&serverid=" + XoSdk.m_serverid);
        sBuffer.append("&gameid=" + redpocketreleInfo.getGameid());
        // channelid is looked up from the context through PubUtils.getAppID and is not taken from
        // the role info.
        sBuffer.append("&channelid=" + PubUtils.getAppID(context));
        XLog.v("sBuffer=getUserInfo==" + sBuffer);

        // This final alias lets the anonymous Runnable capture the body. The buffer is not changed
        // after this point, so the worker thread posts the finished string.
        final StringBuffer sb = sBuffer;
        // Network and parsing run on a new thread for each call, so the method returns at once.
        // callBack.success or callBack.failed is invoked later from that worker thread, not from
        // the caller's thread, so UI changes inside the callback have to be posted to the main
        // thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or empty result from sendPost is treated as a failed request. Only a
                // non-empty string reaches JSON parsing.
                String postResult = PubUtils.sendPost(m_requestUrl, sb.toString());
                XLog.v("postResult=getUserInfo==" + postResult);
                if (postResult != null && !postResult.isEmpty()) {

                    try {
                        // If parsing throws a JSONException anywhere below, the stack trace is
                        // printed and failed is called with a fixed message.
                        JSONObject jsonObjectAll = new JSONObject(postResult);
                        // getInt and getString throw if code or desc is missing or if code is not
                        // numeric. That lands in the catch, which reports the fixed parse message
                        // instead of the server's desc.
                        int code = jsonObjectAll.getInt("code");
                        String desc = jsonObjectAll.getString("desc");
                        Log.i("qq获取", "code" + code+"desc"+desc);
                        // Only code 0 is parsed further. Any other code hands the server's desc to
                        // failed and leaves redpocketreleInfo untouched.
                        if (code == 0) {
                            // 1.解析 user
                            // 2.解析RechargeLog
                            // 3.解析configs
                            // 4.解析levelCashInfo
                            // 5.解析cumCashInfo

                            // 2.解析RechargeLog
                            String rechargeloginfo=jsonObjectAll.getString("rechargelog");
                            Log.i("qx","rechargeloginfo"+rechargeloginfo);
                            // When rechargelog is JSON null, getString returns the text null, so
                            // this check skips it and totalrecharge keeps its previous value. A
                            // missing rechargelog key is different: it throws and fails the whole
                            // call.
                            if (!rechargeloginfo.equals("null")) {
                                Log.i("qx","rechargeloginfo7777");
                                JSONObject jsonObjectRechargeLog = new JSONObject(rechargeloginfo);
                                redpocketreleInfo.setTotalrecharge(jsonObjectRechargeLog.getInt("totalrecharge"));// 充值金额
                            }

                            // 1.解析 user
                            String jsonObjectUser = jsonObjectAll.getString("user");
                            // getString returns the nested user object as JSON text, which is
                            // parsed a second time here. configs, levelcashinfo and cumcashinfo go
                            // through the same round trip below.
                            JSONObject jsonObjectUserInfo = new JSONObject(jsonObjectUser);
                            // These setters write into the caller's own redpocketreleInfo on the
                            // worker thread, and that same instance is later passed to success. If
                            // a key further down is missing, the call fails with the parse message
                            // after the earlier fields have already been overwritten.
                            redpocketreleInfo.setUserid(jsonObjectUserInfo.getString("userid"));// userid
                            redpocketreleInfo.setSdkid(jsonObjectUserInfo.getString("sdkid"));// sdkid
                            redpocketreleInfo.setCash(jsonObjectUserInfo.getInt("cash"));// 当前的提现金额
                            redpocketreleInfo.setState(jsonObjectUserInfo.getInt("state"));// 当前的提现状态
                            redpocketreleInfo.setRolename(jsonObjectUserInfo.getString("rolename"));// 角色名称
                            redpocketreleInfo.setServername(jsonObjectUserInfo.getString("servername"));// 服务器名称
                            redpocketreleInfo.setServerid(jsonObjectUserInfo.getString("serverid"));// serverid
                            redpocketreleInfo.setLevelno(jsonObjectUserInfo.getInt("levelno"));// 等级
                            redpocketreleInfo.setCumulative(jsonObjectUserInfo.getInt("cumulative"));// 累充
                            redpocketreleInfo.setDays(jsonObjectUserInfo.getInt("days"));// 天数
                            redpocketreleInfo.setGameid(jsonObjectUserInfo.getString("gameid"));// 游戏id

                            // 3.解析configs
                            String configs = jsonObjectAll.getString("configs");
                            // configs is parsed once, then scanned in full for every entry of both
                            // cash arrays. The work grows with the number of entries times the
                            // number of configs.
                            JSONArray jsonarrayConfigs = new JSONArray(configs);

                            // 4.解析levelCashInfo
                            List<CommCashInfo> levelcashsList = new ArrayList<CommCashInfo>();
                            String strlevelcashsInfo = jsonObjectAll.getString("levelcashinfo");
                            JSONArray jsonarrayLevelCashs = new JSONArray(strlevelcashsInfo);
                            // An empty levelcashinfo array gives an empty list, not null. Entries
                            // stay in reply order.
                            for (int i = 0; i < jsonarrayLevelCashs.length(); i++) {
                                JSONObject objectLevelCashs = jsonarrayLevelCashs.getJSONObject(i);
                                if (objectLevelCashs != null) {
                                    int cash = objectLevelCashs.getInt("cash");// cash
                                    int level = objectLevelCashs.getInt("level");// level
                                    int state = objectLevelCashs.getInt("state");// state
                                    // These are the values used when no config matches: empty
                                    // strings and type 0. The entry is still added, with only its
                                    // own cash, level and state filled in.
                                    String cashs = "";
                                    String cashes = "";
                                    String desc1 = "";
                                    int cashesType = 0;

                                    // Every config is visited and each match overwrites the one
                                    // before. If several configs have type 0 and this level, the
                                    // last one in the array wins.
                                    for (int j = 0; j < jsonarrayConfigs.length(); j++) {
                                        JSONObject jsonObjectConfigs = jsonarrayConfigs.getJSONObject(j);
                                        Log.i("qx", "jsonObjectConfigs" + jsonObjectConfigs);
                                        if (jsonObjectConfigs != null) {
                                            Log.i("qx", "111111111111111");
                                            String cashConfigs = jsonObjectConfigs.getString("cash");// cash
                                            Log.i("qx", "cashConfigs" + cashConfigs);
                                            int levelConfigs = jsonObjectConfigs.getInt("level");// level
                                            int typeConfigs = jsonObjectConfigs.getInt("type");// 等级红包
                                            String descConfigs = jsonObjectConfigs.getString("desc");// 初始显示文字
                                            String cashdesc = jsonObjectConfigs.getString("cashdesc");// 点亮文字
                                            // 等级红包
                                            if (typeConfigs == 0 && levelConfigs == level) {
                                                cashes = cashConfigs;// cash
                                                cashesType = typeConfigs;
                                                desc1 = descConfigs;
                                                cashs = cashdesc;
                                            }
                                            Log.i("www", "level" + level);
                                            Log.i("qx",
                                                    "cashConfigs" + cashConfigs + "levelConfigs" + levelConfigs + "typeConfigs" + typeConfigs
                                                            + "descConfigs" + desc1);
                                        }
                                    }

                                    // 组合levelcashs
                                    Log.i("qx", "获取用户信息等级金钱" + cash);
                                    // The arguments go in this order: cashdesc text, config cash
                                    // text, entry cash, entry level, entry state, desc text, type.
                                    // Continuing the example above, the call is ("B", "2", 5, 10,
                                    // 1, "A", 0).
                                    CommCashInfo ci = new CommCashInfo(cashs, cashes, cash, level, state, desc1, cashesType);
                                    levelcashsList.add(ci);
                                }
                            }



                            // 5.解析cumCashInfo
                            List<CommCashInfo> cumcashsList = new ArrayList<CommCashInfo>();
                            String strCumCashinfo = jsonObjectAll.getString("cumcashinfo");
                            JSONArray jsonarrayCumCash = new JSONArray(strCumCashinfo);
                            // This is the same merge as the level loop, but it matches type 1
                            // configs against the level of each cumcashinfo entry. An empty array
                            // gives an empty list.
                            for (int k = 0; k < jsonarrayCumCash.length(); k++) {
                                JSONObject jsonObjectCumCash = jsonarrayCumCash.getJSONObject(k);// strCumCashinfo
                                if (jsonObjectCumCash != null) {

                                    // 累充cumcashinfo中的数据
                                    int cashCumcash = jsonObjectCumCash.getInt("cash");// cash
                                    int levelCumcash = jsonObjectCumCash.getInt("level");// level
                                    int stateCumcash = jsonObjectCumCash.getInt("state");// state
                                    String cashdescs = "";
                                    String cash = "";
                                    String desc2 = "";
                                    // cashType starts at 1, while the level list starts at 0.
                                    // Since a match also requires type 1, every entry in this list
                                    // carries type 1 whether or not a config matched.
                                    int cashType = 1;

                                    // configs中的数据
                                    for (int l = 0; l < jsonarrayConfigs.length(); l++) {
                                        JSONObject jsonObjectConfigs = jsonarrayConfigs.getJSONObject(l);// strConfigs
                                        if (jsonObjectConfigs != null) {
                                            String cashConfigs =
                                                    jsonObjectConfigs.getString("cash");// cash
                                            int levelConfigs =
                                                    jsonObjectConfigs.getInt("level");// level
                                            int typeConfigs =
                                                    jsonObjectConfigs.getInt("type");// 累充红包
                                            String descConfigs =
                                                    jsonObjectConfigs.getString("desc");// 初始显示文字
                                            String cashdesc =
                                                    jsonObjectConfigs.getString("cashdesc");// 点亮文字

                                            // 累充红包
                                            if (typeConfigs == 1 && levelConfigs == levelCumcash) {
                                                cash = cashConfigs;// cash
                                                cashType = typeConfigs;// 累充
                                                desc2 = descConfigs;
                                                cashdescs = cashdesc;
                                            }
                                            Log.i("qx", "累充cashConfigs" + cashConfigs + "levelConfigs" + levelConfigs + "typeConfigs" + typeConfigs
                                                    + "descConfigs" + desc2);
                                        }
                                    }

                                    // 组合cash
                                    Log.i("qx", "获取用户信息累充金钱" + cashCumcash);
                                    // Example: entry {cash 30, level 2, state 0} with no type 1
                                    // config at level 2 gives ("", "", 30, 2, 0, "", 1).
                                    CommCashInfo cumcash =
                                            new CommCashInfo(cashdescs, cash, cashCumcash, levelCumcash, stateCumcash, desc2, cashType);
                                    cumcashsList.add(cumcash);
                                }
                            }

                            // Success receives the mutated input object, both lists in reply
                            // order, and the server's desc.
                            callBack.success(redpocketreleInfo, levelcashsList, cumcashsList, desc);
                        } else {
                            callBack.failed(desc);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // This message replaces desc whenever any expected key is missing or
                        // malformed, including keys inside the arrays. One bad entry therefore
                        // fails the whole call and no lists are delivered.
                        callBack.failed("服务器返回数据异常！");
                    }

                } else {
                    // This fixed message is reported when sendPost returns null or an empty
                    // string.
                    callBack.failed("发送 POST 请求出现异常！");
                }
            }
        });

        t.start();
    }

    /**
     * <p>
     * 方法 描述：获取成功后获取提现记录
     * </p>
     * 
     * @param redpocketreleInfo
     * @param callBack <br>
     */
    public static void getRecord(RedpocketRoleInfo redpocketreleInfo, final RedpocketSdkRecordCallback callBack) {
        // The record query sends mid 4004 with the identity fields and serverid from XoSdk. Unlike
        // getUserInfo, it sends no channelid.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("mid=4004");
        sBuffer.append("&userid=" + redpocketreleInfo.getUserid());
        sBuffer.append("&sdkid=" + redpocketreleInfo.getSdkid());
        sBuffer.append("&serverid=" + XoSdk.m_serverid);
        sBuffer.append("&gameid=" + redpocketreleInfo.getGameid());
        XLog.v("sBuffer=getRecord==" + sBuffer);

        final StringBuffer sb = sBuffer;
        // The request runs on its own thread, and callBack is invoked from that thread.
        Thread tt = new Thread(new Runnable() {
            @Override
            public void run() {
                String postResult = PubUtils.sendPost(m_requestUrl, sb.toString());
                XLog.v("postResult=getRecord==" + postResult);

                if (postResult != null && !postResult.isEmpty()) {

                    try {
                        JSONObject jsonObjectAll = new JSONObject(postResult);
                        int code = jsonObjectAll.getInt("code");
                        String desc = jsonObjectAll.getString("desc");
                        // Only code 0 builds the list. Any other code passes desc to failed.
                        if (code == 0) {
                            // 解析recordinfo
                            List<RecordInfo> recordlist = new ArrayList<RecordInfo>();
                            // recordinfo must be present. It is read as text and parsed as an
                            // array, and an empty array gives an empty list.
                            String strCommCash = jsonObjectAll.getString("recordinfo");
                            JSONArray jsonarrayRecord = new JSONArray(strCommCash);
                            for (int i = 0; i < jsonarrayRecord.length(); i++) {
                                JSONObject jsonObjectRecord = jsonarrayRecord.getJSONObject(i);
                                if (jsonObjectRecord != null) {
                                    // Each record needs an integer cash and string fields time and
                                    // type. type is kept as text and not converted. A missing
                                    // field fails the whole call through the catch.
                                    int cash = jsonObjectRecord.getInt("cash");
                                    String time = jsonObjectRecord.getString("time");// 提现时间
                                    String type = jsonObjectRecord.getString("type");// 类型（累充或者等级）

                                    // 组合提现记录
                                    RecordInfo recordinfo = new RecordInfo(cash, time, type);
                                    recordlist.add(recordinfo);
                                }
                            }
                            // The records are passed on in the order the server listed them,
                            // together with desc.
                            callBack.success(recordlist, desc);
                        } else {
                            callBack.failed(desc);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.failed("服务器返回数据异常！");
                    }

                } else {
                    callBack.failed("发送 POST 请求出现异常！");
                }
            }
        });

        tt.start();

    }

    /**
     * <p>
     * 方法 描述：后台注册并获取userInfo信息后调用参与活动
     * </p>
     * 
     * @param activity
     * @param redpocketreleInfoReg
     * @param callBack <br>
     */
    public static void joinin(Activity activity, RedpocketRoleInfo redpocketreleInfoReg, RedpocketSdkRoleCallback callBack) {
        // 保存角色信息
        mRedpocketreleInfo = redpocketreleInfoReg;
        // 回调函数
        mCallBack = callBack;
        // The role info and callback are stored before the login starts, because join_Succ and
        // join_Fail read these static fields. A second joinin before the first finishes replaces
        // both, and after that join_Succ and join_Fail report only to the newer callback.
        WechatLogin.loginSDK(activity);// 获取质询码

    }

    /**
     * 获取质询码成功后进入此方法
     * 
     * @param openId
     * @param applicationt <br>
     */
    public static void join_Succ(String openId, Application applicationt) {
        // Precondition: joinin has already run. Otherwise mRedpocketreleInfo is null and the first
        // getUserid call throws on the calling thread.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("mid=4001");
        sBuffer.append("&userid=" + mRedpocketreleInfo.getUserid());
        sBuffer.append("&sdkid=" + mRedpocketreleInfo.getSdkid());
        sBuffer.append("&serverid=" + XoSdk.m_serverid);
        // servername, and rolename (read under the key roleidName), come from XoSdk state, not
        // from the stored role info.
        sBuffer.append("&servername=" + XoSdk.m_servername);
        sBuffer.append("&gameid=" + mRedpocketreleInfo.getGameid());
        sBuffer.append("&rolename=" + XoSdk.getStringValue("roleidName"));// 角色名称
        // openId is the value passed in by the caller of join_Succ. It is sent with the request
        // and is stored on the role info only after code 0.
        sBuffer.append("&openid=" + openId);
        // applicationt is used only to look up channelid.
        sBuffer.append("&channelid=" + PubUtils.getAppID(applicationt));
        Log.i("qqq", "PubUtils.getAppID(activity)" + PubUtils.getAppID(applicationt));

        XLog.v("sBuffer=join==" + sBuffer);

        final StringBuffer sb = sBuffer;
        // mCallBack and mRedpocketreleInfo are read when the reply arrives, not captured here. A
        // joinin call in the meantime changes which object is updated and which callback is told.
        Thread ttt = new Thread(new Runnable() {
            @Override
            public void run() {
                String postResult = PubUtils.sendPost(m_requestUrl, sb.toString());
                XLog.v("=jopostResultin==" + postResult);

                if (postResult != null && !postResult.isEmpty()) {

                    try {
                        JSONObject jsonObjectAll = new JSONObject(postResult);
                        int code = jsonObjectAll.getInt("code");
                        String desc = jsonObjectAll.getString("desc");
                        Log.i("qq参与", "code" + code+"desc"+desc);
                        if (code == 0) {
                            // 解析 user
                            String jsonObjectUser = jsonObjectAll.getString("user");
                            JSONObject jsonObjectUserInfo = new JSONObject(jsonObjectUser);
                            // 设置openid
                            mRedpocketreleInfo.setOpenid(openId);
                            mRedpocketreleInfo.setUserid(jsonObjectUserInfo.getString("userid"));// userid
                            mRedpocketreleInfo.setSdkid(jsonObjectUserInfo.getString("sdkid"));// sdkid
                            mRedpocketreleInfo.setCash(jsonObjectUserInfo.getInt("cash"));// 当前的提现金额
                            mRedpocketreleInfo.setState(jsonObjectUserInfo.getInt("state"));// 当前的提现状态
                            mRedpocketreleInfo.setRolename(jsonObjectUserInfo.getString("rolename"));// 角色名称
                            mRedpocketreleInfo.setServername(jsonObjectUserInfo.getString("servername"));// 服务器名称
                            mRedpocketreleInfo.setServerid(jsonObjectUserInfo.getString("serverid"));// serverid
                            mRedpocketreleInfo.setLevelno(jsonObjectUserInfo.getInt("levelno"));// 等级
                            mRedpocketreleInfo.setCumulative(jsonObjectUserInfo.getInt("cumulative"));// 累充
                            mRedpocketreleInfo.setDays(jsonObjectUserInfo.getInt("days"));// 天数
                            mRedpocketreleInfo.setGameid(jsonObjectUserInfo.getString("gameid"));// 游戏id
                            // Both lists are null here, unlike in getUserInfo. An implementation
                            // of RedpocketSdkRoleCallback shared by these methods therefore has to
                            // accept null lists.
                            mCallBack.success(mRedpocketreleInfo, null, null, desc);
                        } else {
                            mCallBack.failed(desc);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mCallBack.failed("服务器返回数据异常！");
                    }

                } else {
                    mCallBack.failed("发送 POST 请求出现异常！");
                }
            }
        });
        ttt.start();


    }

    /**
     * <p>
     * 方法 描述：获取质询码出现异常，调用返回函数
     * </p>
     * 
     * @param message <br>
     */
    public static void join_Fail(String message) {
        // This depends on joinin having set mCallBack. The message is passed straight through, on
        // whatever thread calls join_Fail.
        mCallBack.failed(message);
    }


    /**
     * <p>
     * 方法 描述：提现
     * </p>
     * 
     * @param context
     * @param redpocketreleInfo
     * @param cash
     * @param callBack <br>
     */
    public static void withdraw(Context context, RedpocketRoleInfo redpocketreleInfo, int cash, RedpocketSdkRoleCallback callBack) {
        // cash is sent as the integer given. openid is read from redpocketreleInfo, the field that
        // join_Succ fills in after a successful join.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("mid=4003");
        sBuffer.append("&userid=" + redpocketreleInfo.getUserid());
        sBuffer.append("&sdkid=" + redpocketreleInfo.getSdkid());
        sBuffer.append("&serverid=" + XoSdk.m_serverid);
        sBuffer.append("&gameid=" + redpocketreleInfo.getGameid());
        sBuffer.append("&cash=" + cash);
        sBuffer.append("&channelid=" + PubUtils.getAppID(context));
        sBuffer.append("&openid=" + redpocketreleInfo.getOpenid());
        XLog.v("sBuffer=withdraw==" + sBuffer);

        final StringBuffer sb = sBuffer;
        // The request runs on a new thread, and callBack is invoked from that thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String postResult = PubUtils.sendPost(m_requestUrl, sb.toString());
                XLog.v("postResult=withdraw==" + postResult);
                if (postResult != null && !postResult.isEmpty()) {

                    try {
                        JSONObject jsonObjectAll = new JSONObject(postResult);
                        int code = jsonObjectAll.getInt("code");
                        String desc = jsonObjectAll.getString("desc");
                        if (code == 0) {
                            // 解析 user
                            String jsonObjectUser = jsonObjectAll.getString("user");
                            JSONObject jsonObjectUserInfo = new JSONObject(jsonObjectUser);
                            // Only the balance, state and profile fields are refreshed on the
                            // caller's object. userid, sdkid, serverid, gameid and openid keep
                            // their previous values.
                            redpocketreleInfo.setCash(jsonObjectUserInfo.getInt("cash"));// 当前的提现金额
                            redpocketreleInfo.setState(jsonObjectUserInfo.getInt("state"));// 当前的提现状态
                            redpocketreleInfo.setRolename(jsonObjectUserInfo.getString("rolename"));// 角色名称
                            redpocketreleInfo.setServername(jsonObjectUserInfo.getString("servername"));// 服务器名称
                            redpocketreleInfo.setLevelno(jsonObjectUserInfo.getInt("levelno"));// 等级
                            redpocketreleInfo.setCumulative(jsonObjectUserInfo.getInt("cumulative"));// 累充
                            redpocketreleInfo.setDays(jsonObjectUserInfo.getInt("days"));// 天数

                            // As in join_Succ, success receives null for both lists.
                            callBack.success(redpocketreleInfo, null, null, desc);

                        } else {
                            callBack.failed(desc);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.failed("服务器返回数据异常！");
                    }

                } else {
                    callBack.failed("发送 POST 请求出现异常！");
                }
            }
        });

        t.start();

    }

    /**
     * <p>
     * 方法 描述：手动挂钩
     * </p>
     * 
     * @param context
     * @param info
     * @param rpType
     * @param levelNo
     * @param callBack <br>
     */
    public static void ManualPickUp(Context context, RedpocketRoleInfo info, int rpType, int levelNo, RedpocketSdkRoleCallback callBack) {
        // levelNo fills both levelno and price, and rpType is sent as given. The level held in
        // info is not sent, only its identity fields.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("mid=4006");
        sBuffer.append("&userid=" + info.getUserid());
        sBuffer.append("&sdkid=" + info.getSdkid());
        sBuffer.append("&serverid=" + XoSdk.m_serverid);
        sBuffer.append("&levelno=" + levelNo);// 手动挂钩传levelno
        sBuffer.append("&price=" + levelNo);// 手动挂钩也需要传price
        sBuffer.append("&gameid=" + info.getGameid());
        sBuffer.append("&channelid=" + PubUtils.getAppID(context));
        sBuffer.append("&rpType=" + rpType);
        XLog.v("sBuffer=ManualPickUp==" + sBuffer);

        final StringBuffer sb = sBuffer;
        // The request runs on a new thread, and callBack is invoked from that thread.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String postResult = PubUtils.sendPost(m_requestUrl, sb.toString());
                XLog.v("postResult=ManualPickUp==" + postResult);
                if (postResult != null && !postResult.isEmpty()) {

                    try {
                        JSONObject jsonObjectAll = new JSONObject(postResult);
                        int code = jsonObjectAll.getInt("code");
                        String desc = jsonObjectAll.getString("desc");
                        if (code == 0) {
                            // 1.解析 user
                            String jsonObjectUser = jsonObjectAll.getString("user");
                            JSONObject jsonObjectUserInfo = new JSONObject(jsonObjectUser);
                            // 新的角色
                            RedpocketRoleInfo redpocketreleInfo_new = new RedpocketRoleInfo();
                            redpocketreleInfo_new.setUserid(jsonObjectUserInfo.getString("userid"));// userid
                            redpocketreleInfo_new.setSdkid(jsonObjectUserInfo.getString("sdkid"));// sdkid
                            redpocketreleInfo_new.setCash(jsonObjectUserInfo.getInt("cash"));// 当前的提现金额
                            redpocketreleInfo_new.setState(jsonObjectUserInfo.getInt("state"));// 当前的提现状态
                            redpocketreleInfo_new.setRolename(jsonObjectUserInfo.getString("rolename"));// 角色名称
                            redpocketreleInfo_new.setServername(jsonObjectUserInfo.getString("servername"));// 服务器名称
                            redpocketreleInfo_new.setServerid(jsonObjectUserInfo.getString("serverid"));// serverid
                            redpocketreleInfo_new.setLevelno(jsonObjectUserInfo.getInt("levelno"));// 等级
                            redpocketreleInfo_new.setCumulative(jsonObjectUserInfo.getInt("cumulative"));// 累充
                            redpocketreleInfo_new.setDays(jsonObjectUserInfo.getInt("days"));// 天数
                            redpocketreleInfo_new.setGameid(jsonObjectUserInfo.getString("gameid"));// 游戏id

                            // 3.解析configs
                            String configs = jsonObjectAll.getString("configs");
                            JSONArray jsonarrayConfigs = new JSONArray(configs);
                            XLog.v("postResult=ManualPickUp=redpocketreleInfo_new"
                                    + redpocketreleInfo_new.toString());
                            // 2.解析levelCashInfo
                            List<CommCashInfo> levelcashsList = new ArrayList<CommCashInfo>();
                            String strlevelcashsInfo = jsonObjectAll.getString("levelcashinfo");
                            JSONArray jsonarrayLevelCashs = new JSONArray(strlevelcashsInfo);
                            for (int i = 0; i < jsonarrayLevelCashs.length(); i++) {
                                JSONObject objectLevelCashs =
                                        jsonarrayLevelCashs.getJSONObject(i);
                                if (objectLevelCashs != null) {
                                    int cash = objectLevelCashs.getInt("cash");// cash
                                    int level = objectLevelCashs.getInt("level");// level
                                    // The value is thrown away, but reading it still makes a
                                    // missing or non-numeric state fail the whole reply.
                                    objectLevelCashs.getInt("state");
                                    String cashes = "";
                                    String desc1 = "";
                                    String cashcash = "";
                                    int cashesType = 0;
                                    // stateh stays 0 unless a type 0 config matches this level, so
                                    // unmatched entries report state 0 whatever the server sent.
                                    // Example: entry {level 3, state 1} with no level 3 config
                                    // gives state 0.
                                    int stateh = 0;
                                    for (int j = 0; j < jsonarrayConfigs.length(); j++) {
                                        JSONObject jsonObjectConfigs =
                                                jsonarrayConfigs.getJSONObject(j);
                                        if (jsonObjectConfigs != null) {
                                            String cashConfigs =
                                                    jsonObjectConfigs.getString("cash");// cash
                                            int levelConfigs =
                                                    jsonObjectConfigs.getInt("level");// level
                                            int typeConfigs =
                                                    jsonObjectConfigs.getInt("type");// 等级红包
                                            String descConfigs =
                                                    jsonObjectConfigs.getString("desc");// 初始显示文字
                                            String cashdesc =
                                                    jsonObjectConfigs.getString("cashdesc");// 点亮文字

                                            // 等级红包
                                            if (typeConfigs == 0 && levelConfigs == level) {
                                                cashes = cashConfigs;// cash
                                                cashesType = typeConfigs;
                                                desc1 = descConfigs;
                                                cashcash = cashdesc;
                                                // 获取等级状态state
                                                stateh =
                                                        objectLevelCashs.getInt("state");
                                            }
                                        }
                                    }
                                    // 组合levelcashs
                                    XLog.v("postResult=ManualPickUp=castatesh" + stateh + "cashs"
                                            + cashes + "level" + level + "desc1" + desc1 + "type"
                                            + cashesType);
                                    // The arguments follow the same order as in getUserInfo, but
                                    // the state passed is stateh, taken from the entry only when a
                                    // config matched.
                                    CommCashInfo ci =
                                            new CommCashInfo(cashcash, cashes, cash, level, stateh,
                                                    desc1, cashesType);
                                    levelcashsList.add(ci);
                                }
                            }

                            // 5.解析cumCashInfo
                            List<CommCashInfo> cumcashsList = new ArrayList<CommCashInfo>();
                            String strCumCashinfo = jsonObjectAll.getString("cumcashinfo");
                            JSONArray jsonarrayCumCash = new JSONArray(strCumCashinfo);
                            for (int k = 0; k < jsonarrayCumCash.length(); k++) {
                                JSONObject jsonObjectCumCash = jsonarrayCumCash.getJSONObject(k);// strCumCashinfo
                                if (jsonObjectCumCash != null) {

                                    // 累充cumcashinfo中的数据
                                    int cashCumcash = jsonObjectCumCash.getInt("cash");// cash
                                    int levelCumcash = jsonObjectCumCash.getInt("level");// level
                                    // As in the level loop, this read only checks that state
                                    // exists and is numeric. The value used comes from statee
                                    // below.
                                    jsonObjectCumCash.getInt("state");
                                    String cashcash = "";
                                    String cash = "";
                                    String desc2 = "";
                                    // statee stays 0 unless a type 1 config at this level exists,
                                    // even when the server reports a non-zero state.
                                    int statee = 0;
                                    int cashType = 1;

                                    // configs中的数据
                                    for (int l = 0; l < jsonarrayConfigs.length(); l++) {
                                        JSONObject jsonObjectConfigs = jsonarrayConfigs.getJSONObject(l);// strConfigs
                                        if (jsonObjectConfigs != null) {
                                            String cashConfigs =
                                                    jsonObjectConfigs.getString("cash");// cash
                                            int levelConfigs =
                                                    jsonObjectConfigs.getInt("level");// level
                                            int typeConfigs =
                                                    jsonObjectConfigs.getInt("type");// 累充红包
                                            String descConfigs =
                                                    jsonObjectConfigs.getString("desc");// 初始显示文字
                                            String cashdesc =
                                                    jsonObjectConfigs.getString("cashdesc");// 点亮文字

                                            // 累充红包
                                            if (typeConfigs == 1 && levelConfigs == levelCumcash) {
                                                cash = cashConfigs;// cash
                                                cashType = typeConfigs;// 累充
                                                desc2 = descConfigs;
                                                cashcash = cashdesc;
                                                statee =
                                                        jsonObjectCumCash.getInt("state");// state
                                            }
                                        }
                                    }
                                    // 组合cash
                                    CommCashInfo cumcash =
                                            new CommCashInfo(cashcash, cash, cashCumcash,
                                                    levelCumcash, statee, desc2, cashType);
                                    cumcashsList.add(cumcash);
                                }
                            }

                            // Success receives the new object, not info, along with both merged
                            // lists and the server's desc.
                            callBack.success(redpocketreleInfo_new, levelcashsList, cumcashsList,
                                    desc);
                        } else {
                            callBack.failed(desc);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.failed("服务器返回数据异常！");
                    }

                } else {
                    callBack.failed("发送 POST 请求出现异常！");
                }
            }
        });
        t.start();
    }

    /**
     * <p>
     * 方法 描述：修改角色信息
     * </p>
     * 
     * @param activity
     * @param info
     * @param callBack <br>
     */
    public static void updateRoleInfo(Activity activity, RedpocketRoleInfo info, RedpocketSdkRoleCallback callBack) {
        // The role's name, level and price are taken from info and sent with the identity fields.
        // channelid is looked up through the activity.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("mid=4002");
        sBuffer.append("&userid=" + info.getUserid());
        sBuffer.append("&sdkid=" + info.getSdkid());
        sBuffer.append("&serverid=" + XoSdk.m_serverid);
        sBuffer.append("&rolename=" + info.getRolename());
        sBuffer.append("&levelno=" + info.getLevelno());
        sBuffer.append("&price=" + info.getPrice());
        sBuffer.append("&channelid=" + PubUtils.getAppID(activity));
        sBuffer.append("&gameid=" + info.getGameid());
        XLog.v("sBuffer=updateRoleInfo==" + sBuffer);

        final StringBuffer sb = sBuffer;
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String postResult = PubUtils.sendPost(m_requestUrl, sb.toString());
                XLog.v("postResult=updateRoleInfo==" + postResult);
                if (postResult != null && !postResult.isEmpty()) {

                    try {
                        JSONObject jsonObjectAll = new JSONObject(postResult);
                        int code = jsonObjectAll.getInt("code");
                        String desc = jsonObjectAll.getString("desc");
                        if (code == 0) {
                            // 1.解析 user
                            String jsonObjectUser = jsonObjectAll.getString("user");
                            JSONObject jsonObjectUserInfo = new JSONObject(jsonObjectUser);
                            // As in ManualPickUp, the reply goes into a new object and info is not
                            // modified.
                            RedpocketRoleInfo redpocketreleInfo_new = new RedpocketRoleInfo();
                            redpocketreleInfo_new.setUserid(jsonObjectUserInfo.getString("userid"));// userid
                            redpocketreleInfo_new.setSdkid(jsonObjectUserInfo.getString("sdkid"));// sdkid
                            redpocketreleInfo_new.setCash(jsonObjectUserInfo.getInt("cash"));// 当前的提现金额
                            redpocketreleInfo_new.setState(jsonObjectUserInfo.getInt("state"));// 当前的提现状态
                            redpocketreleInfo_new.setRolename(jsonObjectUserInfo.getString("rolename"));// 角色名称
                            redpocketreleInfo_new.setServername(jsonObjectUserInfo.getString("servername"));// 服务器名称
                            redpocketreleInfo_new.setServerid(jsonObjectUserInfo.getString("serverid"));// serverid
                            redpocketreleInfo_new.setLevelno(jsonObjectUserInfo.getInt("levelno"));// 等级
                            redpocketreleInfo_new.setCumulative(jsonObjectUserInfo.getInt("cumulative"));// 累充
                            redpocketreleInfo_new.setDays(jsonObjectUserInfo.getInt("days"));// 天数
                            redpocketreleInfo_new.setGameid(jsonObjectUserInfo.getString("gameid"));// 游戏id

                            // 3.解析configs
                            String configs = jsonObjectAll.getString("configs");
                            JSONArray jsonarrayConfigs = new JSONArray(configs);
                            XLog.v("postResult=updateRoleInfo=redpocketreleInfo_new="
                                    + redpocketreleInfo_new.toString());

                            // 2.解析levelCashInfo
                            List<CommCashInfo> levelcashsList = new ArrayList<CommCashInfo>();
                            String strlevelcashsInfo = jsonObjectAll.getString("levelcashinfo");
                            JSONArray jsonarrayLevelCashs = new JSONArray(strlevelcashsInfo);
                            for (int i = 0; i < jsonarrayLevelCashs.length(); i++) {
                                JSONObject objectLevelCashs =
                                        jsonarrayLevelCashs.getJSONObject(i);
                                if (objectLevelCashs != null) {
                                    int cash = objectLevelCashs.getInt("cash");// cash
                                    int level = objectLevelCashs.getInt("level");// level
                                    // Unlike ManualPickUp, state is taken from the entry here
                                    // whether or not a config matches.
                                    int state = objectLevelCashs.getInt("state");// state
                                    String cashcash = "";
                                    String cashes = "";
                                    String desc1 = "";
                                    int cashesType = 0;

                                    // Every config is scanned for each entry. The last config with
                                    // type 0 and the same level supplies the text values.
                                    for (int j = 0; j < jsonarrayConfigs.length(); j++) {
                                        JSONObject jsonObjectConfigs =
                                                jsonarrayConfigs.getJSONObject(j);
                                        if (jsonObjectConfigs != null) {
                                            String cashConfigs =
                                                    jsonObjectConfigs.getString("cash");// cash
                                            int levelConfigs =
                                                    jsonObjectConfigs.getInt("level");// level
                                            int typeConfigs =
                                                    jsonObjectConfigs.getInt("type");// 等级红包
                                            String descConfigs =
                                                    jsonObjectConfigs.getString("desc");// 初始显示文字
                                            String cashdesc =
                                                    jsonObjectConfigs.getString("cashdesc");// 点亮文字

                                            // 等级红包
                                            if (typeConfigs == 0 && levelConfigs == level) {
                                                cashes = cashConfigs;// cash
                                                cashesType = typeConfigs;
                                                desc1 = descConfigs;
                                                cashcash = cashdesc;
                                            }
                                        }
                                    }
                                    // 组合levelcashs
                                    CommCashInfo ci =
                                            new CommCashInfo(cashcash, cashes, cash, level, state,
                                                    desc1, cashesType);
                                    levelcashsList.add(ci);
                                }
                            }

                            // 5.解析cumCashInfo
                            List<CommCashInfo> cumcashsList = new ArrayList<CommCashInfo>();
                            String strCumCashinfo = jsonObjectAll.getString("cumcashinfo");
                            JSONArray jsonarrayCumCash = new JSONArray(strCumCashinfo);
                            for (int k = 0; k < jsonarrayCumCash.length(); k++) {
                                JSONObject jsonObjectCumCash = jsonarrayCumCash.getJSONObject(k);// strCumCashinfo
                                if (jsonObjectCumCash != null) {

                                    // 累充cumcashinfo中的数据
                                    int cashCumcash = jsonObjectCumCash.getInt("cash");// cash
                                    int levelCumcash = jsonObjectCumCash.getInt("level");// level
                                    // The cumulative state is also kept from the entry regardless
                                    // of config matches. Example: entry {cash 30, level 2, state
                                    // 1} with no match gives ("", "", 30, 2, 1, "", 1).
                                    int stateCumcash = jsonObjectCumCash.getInt("state");// state
                                    String cashcash = "";
                                    String cash = "";
                                    String desc2 = "";
                                    int cashType = 1;

                                    // configs中的数据
                                    for (int l = 0; l < jsonarrayConfigs.length(); l++) {
                                        JSONObject jsonObjectConfigs = jsonarrayConfigs.getJSONObject(l);// strConfigs
                                        if (jsonObjectConfigs != null) {
                                            String cashConfigs =
                                                    jsonObjectConfigs.getString("cash");// cash
                                            int levelConfigs =
                                                    jsonObjectConfigs.getInt("level");// level
                                            int typeConfigs =
                                                    jsonObjectConfigs.getInt("type");// 累充红包
                                            String descConfigs =
                                                    jsonObjectConfigs.getString("desc");// 初始显示文字
                                            String cashdesc =
                                                    jsonObjectConfigs.getString("cashdesc");// 点亮文字

                                            // 累充红包
                                            if (typeConfigs == 1 && levelConfigs == levelCumcash) {
                                                cash = cashConfigs;// cash
                                                cashType = typeConfigs;// 累充
                                                desc2 = descConfigs;
                                                cashcash = cashdesc;
                                            }
                                        }
                                    }
                                    // 组合cash
                                    CommCashInfo cumcash =
                                            new CommCashInfo(cashcash, cash, cashCumcash,
                                                    levelCumcash, stateCumcash, desc2, cashType);
                                    cumcashsList.add(cumcash);
                                }
                            }

                            // Both lists hold one CommCashInfo per array entry, in reply order.
                            callBack.success(redpocketreleInfo_new, levelcashsList, cumcashsList,
                                    desc);
                        } else {
                            callBack.failed(desc);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.failed("服务器返回数据异常！");
                    }

                } else {
                    callBack.failed("发送 POST 请求出现异常！");
                }
            }
        });
        t.start();
    }

    /**
     * <p>
     * 方法 描述：服务器配置参数
     * </p>
     * 
     * @param channelId
     * @param gameId
     * @param callBack <br>
     */
    public static void isOpend(String channelId, String gameId, final RedpocketSdkOpenCallback callBack) {
        // This call needs only channelId and gameId and reads no role info or XoSdk state.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("mid=4005");
        sBuffer.append("&channelid=" + channelId);
        sBuffer.append("&gameid=" + gameId);
        XLog.v("sBuffer=isOpend==" + sBuffer);

        final StringBuffer sb = sBuffer;
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String postResult = PubUtils.sendPost(m_requestUrl, sb.toString());
                XLog.v("postResult=isOpend==" + postResult);
                if (postResult != null && !postResult.isEmpty()) {

                    try {
                        JSONObject jsonObjectAll = new JSONObject(postResult);
                        int code = jsonObjectAll.getInt("code");
                        String desc = jsonObjectAll.getString("desc");

                        // There is no success branch here. code and desc are passed through
                        // unchanged for any code, including non-zero ones.
                        callBack.result(code, desc);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Local failures report code 1, so a caller cannot tell them apart from a
                        // server reply whose code is 1.
                        callBack.result(1, "服务器返回数据异常！");
                    }

                } else {
                    // An empty or null reply from sendPost is likewise reported as code 1 with a
                    // fixed message.
                    callBack.result(1, "发送 POST 请求出现异常！");
                }
            }
        });
        t.start();
    }

}
