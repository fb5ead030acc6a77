/*
 * Callback receiving a RealNameModel on success or a message on failure.
 */
package com.sdk.view;

import com.sdk.RealName.RealNameModel;

public interface RealNameView {
	
	public void success(RealNameModel model);
	public void fail(String res);
}
