/*
 * Login callbacks: success gets user id, token and name in that order.
 */
package com.ixlerex.tzchannellibrary.channelsdk.listener;

public interface ILoginListener {
    void LoginSuccess(String userId, String token, String userName);

    void LoginFail(String error, int code);
}
