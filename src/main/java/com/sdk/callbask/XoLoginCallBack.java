/*
 * Login result: the logged-in user's bean, or a failure message.
 */
package com.sdk.callbask;

import com.sdk.Bean.UserBean;

public interface XoLoginCallBack {

    /**
     * 回传登录信息
     *
     * @param userBean 登录用户信息
     */
    void loginSuccess(UserBean userBean);

    void loginFail(String msg);

}
