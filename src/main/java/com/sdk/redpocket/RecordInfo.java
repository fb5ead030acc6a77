/*
 * Holds one withdrawal record that cannot change after construction: amount in fen, time text and
 * type text, set by the constructor and read through getters.
 */
package com.sdk.redpocket;

/**
 * 一条提现记录
 */
public class RecordInfo {
    private int cash;     // 提现金额（分）
    private String time;  // 提现时间
    private String type;  // 类型（累充或者等级）

    public RecordInfo(int cash, String time, String type) {
        this.cash = cash;
        this.time = time;
        this.type = type;
    }

    public int getCash() {
        return cash;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
