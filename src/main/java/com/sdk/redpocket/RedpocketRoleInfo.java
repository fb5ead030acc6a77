/*
 * Mutable bean for the player's role in the red-envelope event, filled through setters and read
 * back through getters; the fields commented as money are int counts of fen. It combines values
 * from the server's user object with values set locally before reporting, such as the recharge
 * amount and the WeChat openid. serverid and servername have setters but no getters, so toString
 * is the only place in this class that reads them.
 */
package com.sdk.redpocket;

/**
 * 红包活动中的角色信息（服务器 user 对象 + 本地上报的充值金额、微信 openid）
 */
public class RedpocketRoleInfo {
    private String userid;      // 游戏角色id
    private String sdkid;       // 用户帐号id
    private String gameid;      // 产品id
    private String serverid;    // 服务器id
    private String servername;  // 服务器名称
    private String rolename;    // 角色名称
    private int levelno;        // 等级
    private int cash;           // 可提现金额（分）
    private int state;          // 1 已参与活动
    private int days;           // 活动剩余天数
    private int cumulative;     // 累充
    private int totalrecharge;  // 充值金额（分）
    private String openid;      // 微信openid
    private int price;          // 本次充值金额

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSdkid() {
        return sdkid;
    }

    public void setSdkid(String sdkid) {
        this.sdkid = sdkid;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public int getLevelno() {
        return levelno;
    }

    public void setLevelno(int levelno) {
        this.levelno = levelno;
    }

    public int getCash() {
        return cash;
    }

    /**
     * No range check is made: any int, including a negative one, is stored unchanged.
     */
    public void setCash(int cash) {
        this.cash = cash;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getCumulative() {
        return cumulative;
    }

    public void setCumulative(int cumulative) {
        this.cumulative = cumulative;
    }

    public int getTotalrecharge() {
        return totalrecharge;
    }

    public void setTotalrecharge(int totalrecharge) {
        this.totalrecharge = totalrecharge;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Used only for logs; the WeChat openid is left out.
     */
    @Override
    public String toString() {
        // String concatenation turns null fields into the text null rather than throwing, so this
        // is safe to call on a partly filled bean.
        return "RedpocketRoleInfo [userid=" + userid + ", sdkid=" + sdkid + ", gameid=" + gameid
                + ", serverid=" + serverid + ", servername=" + servername + ", rolename=" + rolename
                + ", levelno=" + levelno + ", cash=" + cash + ", state=" + state + ", days=" + days
                + ", cumulative=" + cumulative + ", totalrecharge=" + totalrecharge + ", price=" + price + "]";
    }
}
