/*
 * Receives the result of the real-name dialog: success with the verified model, fail, or cancel
 * from the back button.
 */
package com.sdk.RealName;

public interface RealNameCallback {
	void success(RealNameModel model);

	void fail();

	void cancel();

	void onlineTime(int minutes);

}
