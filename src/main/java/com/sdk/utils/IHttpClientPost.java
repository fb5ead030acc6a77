/*
 * Result callback for HttpClientHelper.post: the raw body on success, or a status and message on
 * failure.
 */
package com.sdk.utils;

public interface IHttpClientPost {

	void onSuccess(String body);

	void onFailure(int statusCode, String error);

}
