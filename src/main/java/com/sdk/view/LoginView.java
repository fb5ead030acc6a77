/*
 * Callback a login flow reports to: success, or failure with a message.
 */
package com.sdk.view;

public interface LoginView {
	public void Success();
	public void Fail(String res);
}
