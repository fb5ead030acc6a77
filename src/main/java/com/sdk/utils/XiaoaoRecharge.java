/*
 * Data holder for one recharge report, filled by XiaoaoPlatform.postRecharge and turned into JSON
 * by fastjson through its getters. The ids, gold and levelno are ints parsed from the caller's
 * strings. The amount, order, role, test flag, recharge type and platform fields keep the caller's
 * text.
 */
package com.sdk.utils;

public class XiaoaoRecharge{

	/**
	 * Parsed from PubUtils.getGameID of the stored activity.
	 */
	private int gameid;
	/**
	 * Set to 1 by postRecharge, matching the fixed "1" used by the other reports.
	 */
	private int connectionid;
	private int serverid;
	/**
	 * Parsed from the app ID when the caller passes an empty channel.
	 */
	private int channel;
	private int accountid;
	/**
	 * Kept as a string, so the amount is signed and sent in exactly the caller's format.
	 */
	private String amt;
	private int gold;
	private String goodid;
	/**
	 * This holds the URL-encoded name, while the sign uses the name as given.
	 */
	private String goodname;
	private int levelno;
	private String orderid;
	/**
	 * MD5 hex of the other signed fields plus SignUtil.SIGN, filled in last and excluded from its
	 * own input.
	 */
	private String sign;
	private String testflag;
	private String roleid;
	private String recharge_type;
	private String platformid;
	/**
	 * The same timestamp string is placed in the signed map, so the server sees one consistent
	 * value.
	 */
	private String createDate;
	
	
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getRecharge_type() {
		return recharge_type;
	}
	public void setRecharge_type(String recharge_type) {
		this.recharge_type = recharge_type;
	}
	public String getPlatformid() {
		return platformid;
	}
	public void setPlatformid(String platformid) {
		this.platformid = platformid;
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
	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public int getGold() {
		return gold;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}
	public String getGoodid() {
		return goodid;
	}
	public void setGoodid(String goodid) {
		this.goodid = goodid;
	}
	public String getGoodname() {
		return goodname;
	}
	public void setGoodname(String goodname) {
		this.goodname = goodname;
	}
	public int getLevelno() {
		return levelno;
	}
	public void setLevelno(int levelno) {
		this.levelno = levelno;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getTestflag() {
		return testflag;
	}
	public void setTestflag(String testflag) {
		this.testflag = testflag;
	}
	
}
