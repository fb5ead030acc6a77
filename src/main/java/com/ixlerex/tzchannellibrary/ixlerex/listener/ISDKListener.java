package com.ixlerex.tzchannellibrary.ixlerex.listener;

/**
 * Callback contract for SDK events; login failure also covers user cancellation.
 */
public interface ISDKListener {
//    登入成功 –userID,username,token
    void LoginSuccess(String userID, String username, String token);
//    登入失败或用户取消 -message,code
    void LoginFail(String message, int code);
//    支付成功 -orderID
    void PaySuccess(String orderID);
//    退出
    void exit();
}
