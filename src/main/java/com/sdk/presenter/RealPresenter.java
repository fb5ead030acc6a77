/*
 * Connects a real-name view to a ReanlModel: saveRealName forwards the name and ID number together
 * with this presenter, and the save results are passed straight to the view.
 */
package com.sdk.presenter;

import android.content.Context;

import com.sdk.RealName.RealNameModel;
import com.sdk.model.ReanlModel;
import com.sdk.view.RealNameView;

public class RealPresenter implements IRealPresenter {

	private ReanlModel loginModel;

	/**
	 * This is com.sdk.view.RealNameView, whose success method takes the RealNameModel result.
	 */
	private RealNameView realNameView;
	public RealPresenter(Context context, RealNameView realNameView) {
		loginModel = new ReanlModel(context);
		this.realNameView = realNameView;
	}
	@Override
	public void saveRealName(String name, String idcard) {
		loginModel.saveRealName(name, idcard, this);
	}

	@Override
	public void saveSuccess(RealNameModel loginBean) {
		realNameView.success(loginBean);
	}

	@Override
	public void saveFail(String message) {
		realNameView.fail(message);
	}
}
