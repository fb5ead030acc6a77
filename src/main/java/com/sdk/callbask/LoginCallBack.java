/*
 * Groups three callback pairs (login, registration, silent login), each with a success method and
 * a failure method taking a message.
 */
package com.sdk.callbask;

import com.sdk.Bean.UserBean;

public interface LoginCallBack {

    /**
     * 回传登录信息
     */
    public interface login{
        void loginSuccess(UserBean userBean);

        void loginFail(String msg);

    }
    public interface regist{
        void registSuccess();

        void registFail(String msg);

    }
    public interface silentLogin{
        void loginSuccess(UserBean userBean);

        void loginFail(String msg);

    }


}
