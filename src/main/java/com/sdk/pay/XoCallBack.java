package com.sdk.pay;

/**
 * 计费结果回调类
 * @see XoCallBack#payResult(int, int, String, String, String, String) 
 */
public interface XoCallBack {
	/**
	 * 计费成功
	 */
	public int RESULT_SUCCESS = 0;
	
	/**
	 * 计费取消
	 */
	public int RESULT_CANCLE = 1;
	/**
	 * 计费失败
	 */
	public int RESULT_FAIL = 2;
	/**
	 * 计费失败，短时间重复请求
	 */
	public int RESULT_FAIL_TIMEINTERVAL = 3;
	
	/**
	 * 支付返回结果
	 * @param result 计费结果
	 * @param msg 计费备注
	 * @param orderId 订单号详细信息
	 */
	public void payResult(int cost,int result,String msg,String timeStamp,String payType,String orderId);
}
