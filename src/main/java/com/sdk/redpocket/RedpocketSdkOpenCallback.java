/*
 * Reports an open result as an int code plus a description.
 */
package com.sdk.redpocket;

public interface RedpocketSdkOpenCallback {
	public void result(int result, String desc);
}
