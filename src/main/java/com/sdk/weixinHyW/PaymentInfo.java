/*
 * Mutable holder for a payment order or query reply. It has setters for all six fields, and
 * tokenID is the only one that can be read back.
 */
package com.sdk.weixinHyW;

/**
 * 汇付宝下单/查询返回的数据
 */
public class PaymentInfo {
	private boolean hasError;
	private String message;
	private String tokenID;
	private String agentId;
	private String billNo;
	private String billInfo;

	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public void setBillInfo(String billInfo) {
		this.billInfo = billInfo;
	}

	public String getTokenID() {
		return tokenID;
	}
}
