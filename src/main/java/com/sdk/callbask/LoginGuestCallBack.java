/*
 * Guest login result: the user bean, or a failure message.
 */
package com.sdk.callbask;

import com.sdk.Bean.UserBean;

public interface LoginGuestCallBack {

    /**
     * 回传登录信息
     */
    void loginSuccess(UserBean userBean);

    void loginFail(String msg);

}
