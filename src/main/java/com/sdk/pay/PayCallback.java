package com.sdk.pay;

/**
 * applied for :  `resultCode`
 */
public interface PayCallback {
	//成功
	int RESULT_SUCCESS = 0;
	//取消
	int RESULT_CANCLE = RESULT_SUCCESS+1;
	//失败
	int RESULT_FAIL = RESULT_SUCCESS+2;
	//时间间隔
	int RESULT_FAIL_TIMEINTERVAL = RESULT_SUCCESS+3;
	/**
	 * resultCode is one of the RESULT_ constants above: 0 is success, 1 is cancel, 2 is fail and 3
	 * is fail by time interval.
	 */
	void payResult(int resultCode, int payIndex, String orderId, String payCode, String other);
}
