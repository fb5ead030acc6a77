/*
 * Holds one reward row that cannot change after construction: the server's amount in fen, tier and
 * state, next to display texts taken from configuration.
 */
package com.sdk.redpocket;

/**
 * 一条奖励（type 0 等级红包，1 累充红包）：服务器的金额/等级/状态 + 配置的显示文字
 */
public class CommCashInfo {
    private String cashdesc; // 点亮文字
    private String cash;     // 配置的金额文字
    private int cashs;       // 金额（分）
    private int level;       // 等级（累充档位）
    private int state;       // 0 待完成, 1 已领取, 2 未完成, 3 可领取
    private String desc;     // 初始显示文字
    private int type;        // 0 等级红包, 1 累充红包

    /**
     * The arguments run as both configured texts, then the numbers, then desc and type. Callers
     * must keep this order: cashdesc, cash and desc are all Strings, so the compiler cannot catch
     * a swap.
     */
    public CommCashInfo(String cashdesc, String cash, int cashs, int level, int state, String desc, int type) {
        this.cashdesc = cashdesc;
        this.cash = cash;
        this.cashs = cashs;
        this.level = level;
        this.state = state;
        this.desc = desc;
        this.type = type;
    }

    public String getCashdesc() {
        return cashdesc;
    }

    public String getDesc() {
        return desc;
    }

    public int getCashs() {
        return cashs;
    }

    public int getLevel() {
        return level;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }
}
