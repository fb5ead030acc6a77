/*
 * Plain mutable bean for a device activation record: a numeric game id plus device code, model,
 * operating system, creation date and signature strings. Each field has a getter and a setter,
 * with no validation.
 */
package com.sdk.utils;

/**
 *	设备激活对象
 */
public class XiaoaoDeviceInit {

	private int gameid;
	private String devicecode;
	private String models;
	private String opersystem;
	private String createDate;
	/**
	 * Holds whatever signature text the caller sets; the bean neither computes nor checks it.
	 */
	private String sign;

	public int getGameid() {
		return gameid;
	}
	public void setGameid(int gameid) {
		this.gameid = gameid;
	}
	public String getDevicecode() {
		return devicecode;
	}
	public void setDevicecode(String devicecode) {
		this.devicecode = devicecode;
	}
	public String getModels() {
		return models;
	}
	public void setModels(String models) {
		this.models = models;
	}
	public String getOpersystem() {
		return opersystem;
	}
	public void setOpersystem(String opersystem) {
		this.opersystem = opersystem;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
}
