/*
 * Result callback for an HTTP post: the returned text on success, or a code and message on
 * failure.
 */
package com.sdk.presenter;

public interface IRealHttpClientPost {
	public void onSuccess(String returnStr);
	public void onFailure(int what, String Str);
}
