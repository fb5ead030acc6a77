/*
 * Defines login, registration, verify-code and real-name operations together with their result
 * callbacks. Request methods such as login, regist and saveRealName start work; the Success and
 * Fail methods report outcomes, failures carrying a message.
 */
package com.sdk.presenter;

import com.sdk.Bean.UserBean;

public interface ILoginPresenter {
	//一键登录
	public void loginByMac();
	//登录请求
	public void login(String userName, String passWord);

	public void loginSuccess();

	public void loginFail(String message);

	
	public void sendVerifyCode(String mobile, String type);

	public void checkVerifyCode(String mobile, String VerifyCode, String type);
	
	public void regist(String username, String nickname, String mobile);
	public void registSuccess();
	public void registFail(String message);

	
	public void saveRealName(String name, String idcard);

	public void saveSuccess();

	public void saveFail(String message);

	public void silentLoginSuccess(UserBean loginBean);

	public void TradeVerifyCode(String mobile, String verifyNum, String purpose);

	public void TradeEnsureVerifyCode(String newphone, String newverifyNum, String oldphone,
			String verifyNum);
}
