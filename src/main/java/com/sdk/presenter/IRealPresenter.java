/*
 * Contract for saving real-name data, with a success callback that carries a RealNameModel.
 */
package com.sdk.presenter;

import com.sdk.RealName.RealNameModel;

public interface IRealPresenter {
	public void saveRealName(String name, String idcard);

	public void saveSuccess(RealNameModel loginBean);

	public void saveFail(String message);

}
