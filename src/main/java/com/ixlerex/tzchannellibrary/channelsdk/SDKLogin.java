/*
 * Opens the XoSdk login view and turns its result into ILoginListener calls: success passes user
 * id, token and user name in that order, and failure passes the message with the fixed code 1004.
 */
package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;

import com.sdk.Bean.UserBean;
import com.sdk.callbask.XoLoginCallBack;
import com.sdk.utils.XoSdk;
import com.ixlerex.tzchannellibrary.channelsdk.listener.ILoginListener;

public class SDKLogin {

    public static void ucSdkLogin(Activity activity, final ILoginListener listener) {
        XoSdk.getInstance(activity).showLoginView(new XoLoginCallBack() {
            @Override
            public void loginSuccess(UserBean userBean) {
                listener.LoginSuccess(userBean.getUserId(), userBean.getToken(), userBean.getUserName());
            }

            @Override
            public void loginFail(String errorMessage) {
                listener.LoginFail(errorMessage, 1004);
            }
        });
    }
}
