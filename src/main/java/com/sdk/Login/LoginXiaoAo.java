/*
 * Static entry points, each of which builds a fresh LoginModel from the given context and hands
 * off to it: loginByMac with the literal "1" for silent login, or loginByGuest with the given
 * account, password, guest type, phone and callback.
 */
package com.sdk.Login;

import android.content.Context;

import com.sdk.callbask.LoginGuestCallBack;
import com.sdk.model.LoginModel;
import com.sdk.presenter.ILoginPresenter;

public class LoginXiaoAo {
	
	/**
	 * 静默登陆
	 * @param context
	 * @param mCallbackListener 静默登陆回调
	 */
	public static void openSilentLogin(Context context, ILoginPresenter mCallbackListener){
		LoginModel lm = new LoginModel(context);
		lm.loginByMac(mCallbackListener, "1");
	}
	
	/**
	 * 游客登录
	 * @param context
	 */
	public static void getGuestUserInfo(Context context,
			LoginGuestCallBack mOLoginGuestCallBack, String accountName,
			String accountPwd, String guestType, String phone) {
		new LoginModel(context).loginByGuest(accountName, accountPwd, guestType, phone, mOLoginGuestCallBack);
	}

}
