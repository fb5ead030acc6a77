/*
 * Shared constants for the H5 payment flow: the request code put in the result bundle, charset
 * names, the order-check and init endpoints, the query-string keys that PayInterfaceActivity
 * appends to the pay URL, and the message codes that its query handler switches on.
 */
package com.sdk.gwweixin;

public class Constant {
    public static final int REQUESTCODE = 0x1030;
    public static final int RESULTCODE = 0x1020;

    public static final String UTF_8 = "UTF-8";
    public static final String GB2312 = "gb2312";

    public static final String H5_QUERY_URL = "https://pay.example/payserver/verify/checkOrder.do";
    public static final String H5_PAYINIT_URL = "https://pay.example/payserver/web/init.do";

    //H5 支付请求参数的Key
    public static final String gameid = "gameid";
    public static final String mhtOrderNo = "mhtOrderNo";
    public static final String versionCode = "versionCode";
    public static final String sdkVersion = "sdkVersion";
    public static final String os = "os";
    public static final String payType = "payType";
    public static final String mhtOrderAmt = "mhtOrderAmt";
    public static final String mhtOrderName = "mhtOrderName";
    public static final String channelid = "channelid";
    public static final String user_ip = "user_ip";
    public static final String appName = "appName";

    //查询状态码
    public static final int QUERY_SUCCESS = 4;//查询成功
    /**
     * QUERY_SUCCESS, QUERY_FAILED and QUERY_ERROR are passed to HttpUtil.doPost and matched in
     * H5Handler, so the three values must stay distinct.
     */
    public static final int QUERY_FAILED = 5;//查询失败
    public static final int QUERY_ERROR = 6;//查询异常
}
