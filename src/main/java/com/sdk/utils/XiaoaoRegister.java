/*
 * Data holder for one registration report, built by XiaoaoPlatform.postregister and serialized to
 * JSON by fastjson. The numeric ids are parsed ints, while device, role and time fields are
 * strings.
 */
package com.sdk.utils;

/**
 *	注册对象
 */
public class XiaoaoRegister {

	private int gameid;
	/**
	 * Always 1 when filled by postregister.
	 */
	private int connectionid;
	private int serverid;
	private int channel;
	private int accountid;
	/**
	 * Taken from PubUtils.getImei, called once for the sign and again for this field.
	 */
	private String devicecode;
	private String models;
	private String opersystem;
	/**
	 * Taken from PubUtils.getNetIp, which also runs once for the sign and again for this field.
	 */
	private String ip;
	/**
	 * MD5 hex of the map form of these fields plus SignUtil.SIGN.
	 */
	private String sign;
	private String roleid;
	private String createDate;
	
	
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getRoleid() {
		return roleid;
	}
	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}
	public int getGameid() {
		return gameid;
	}
	public void setGameid(int gameid) {
		this.gameid = gameid;
	}
	public int getConnectionid() {
		return connectionid;
	}
	public void setConnectionid(int connectionid) {
		this.connectionid = connectionid;
	}
	public int getServerid() {
		return serverid;
	}
	public void setServerid(int serverid) {
		this.serverid = serverid;
	}
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public int getAccountid() {
		return accountid;
	}
	public void setAccountid(int accountid) {
		this.accountid = accountid;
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
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	
}
