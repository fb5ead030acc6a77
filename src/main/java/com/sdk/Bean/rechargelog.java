/*
 * Wraps one int recharge total, set in the constructor and exposed as a public field and through
 * accessors.
 */
package com.sdk.Bean;

public class rechargelog {
	public int getTotalrecharge() {
		return totalrecharge;
	}
	public void setTotalrecharge(int totalrecharge) {
		this.totalrecharge = totalrecharge;
	}
	public int totalrecharge;
	public rechargelog(int totalrecharge) {
		super();
		this.totalrecharge = totalrecharge;
	}

}
