/*
 * Forwards every request to its LoginModel, passing itself along, and relays the success and fail
 * results to a view. Each constructor fills only one of the three view fields and leaves the
 * others null, so only the result methods that match the view it was built with can be called
 * without a NullPointerException.
 */
package com.sdk.presenter;

import android.content.Context;

import com.sdk.Bean.UserBean;
import com.sdk.RealName.RealNameView;
import com.sdk.model.LoginModel;
import com.sdk.view.LoginView;
import com.sdk.view.RegistView;

public class LoginPresenter implements ILoginPresenter {

	private LoginModel loginModel;

	private LoginView loginView;

	private RegistView registView;

	/**
	 * This is com.sdk.RealName.RealNameView, a different type from the com.sdk.view.RealNameView
	 * that RealPresenter uses.
	 */
	private RealNameView realNameView;

	/**
	 * Each constructor builds its own LoginModel from the given context.
	 */
	public LoginPresenter(Context context, LoginView loginView) {
		loginModel = new LoginModel(context);
		this.loginView = loginView;
	}

	public LoginPresenter(Context context, RegistView registView) {
		loginModel = new LoginModel(context);
		this.registView = registView;
	}

	public LoginPresenter(Context context, RealNameView realNameView) {
		loginModel = new LoginModel(context);
		this.realNameView = realNameView;
	}

	@Override
	public void login(String userName, String passWord) {
		// Passes this presenter to the model with the credentials, so the model has the
		// presenter's result methods to report back through.
		loginModel.login(userName, passWord, this);

	}

	@Override
	public void loginSuccess() {
		loginView.Success();
	}

	@Override
	public void loginFail(String message) {
		loginView.Fail(message);
	}

	@Override
	public void sendVerifyCode(String mobile, String type) {
		loginModel.sendVerifyCode(mobile, type, this);
	}

	@Override
	public void checkVerifyCode(String mobile, String VerifyCode, String type) {
		loginModel.checkVerifyCode(mobile, VerifyCode, type, this);
	}

	@Override
	public void regist(String username, String nickname, String mobile) {
		loginModel.regist(username, nickname, mobile, this);
	}

	@Override
	public void registSuccess() {
		registView.success();
	}

	@Override
	public void registFail(String message) {
		registView.fail(message);
	}



	@Override
	public void saveRealName(String name, String idcard) {
		loginModel.saveRealName(name, idcard, this);
	}

	@Override
	public void saveSuccess() {
		realNameView.success();
	}

	@Override
	public void saveFail(String message) {
		realNameView.fail(message);
	}

	@Override
	public void silentLoginSuccess(UserBean loginBean) {

	}

	@Override
	public void loginByMac() {
		loginModel.loginByMac(this, "0");
	}

	@Override
	public void TradeVerifyCode(String mobile, String verifyNum, String purpose) {
		loginModel.TradeVerifyCode(mobile, verifyNum, purpose, this);
	}

	@Override
	public void TradeEnsureVerifyCode(String newphone, String newverifyNum, String oldphone,
			String verifyNum) {
		loginModel.TradeEnsureVerifyCode(newphone, newverifyNum, oldphone, verifyNum, this);
	}

}
