/*
 * Callback for registration: success without data, or failure with a message.
 */
package com.sdk.view;

public interface RegistView {
	public void success();
	public void fail(String res);
}
