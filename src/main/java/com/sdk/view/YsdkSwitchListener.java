/*
 * Single-method listener told whether a user switch changed the user.
 */
package com.sdk.view;

public interface YsdkSwitchListener {
	
	public void switchUser(boolean isChange);
}
