/*
 * getRegext returns the literal separator text; for example AND gives &.
 */
package com.sdk.utils;

/**
 * 拼接url参数用的分隔符
 */
public enum Regex {
	QUESTION_MARK("?"), AND("&"), EQUALS("=");

	private final String regext;

	Regex(String regext) {
		this.regext = regext;
	}

	public String getRegext() {
		return regext;
	}
}
