/*
 * Extends XiaoaoRegister with one int level field, which stays 0 until setLevelno runs.
 */
package com.sdk.utils;

/**
 *	登录对象（注册对象加上等级levelno）
 */
public class XiaoaoLogin extends XiaoaoRegister {

	private int levelno;

	public int getLevelno() {
		return levelno;
	}
	public void setLevelno(int levelno) {
		this.levelno = levelno;
	}
}
