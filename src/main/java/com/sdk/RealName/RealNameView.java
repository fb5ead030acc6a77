package com.sdk.RealName;

/**
 * Success takes no model here; RealNameDialog implements com.sdk.view.RealNameView instead.
 */
public interface RealNameView {
	
	void fail(String msg);
	
	void success();

}
