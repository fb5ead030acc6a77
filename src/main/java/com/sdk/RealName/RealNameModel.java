/*
 * Immutable holder for a real-name check result: an age and a message string, either of which may
 * be null.
 */
package com.sdk.RealName;

/**
 * 实名认证结果：服务器返回的年龄和提示信息
 */
public class RealNameModel {
	private String age;
	private String msg;

	public RealNameModel(String age, String msg) {
		this.age = age;
		this.msg = msg;
	}

	public String getAge() {
		return age;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return "RealNameModel{age=" + age + ", msg=" + msg + "}";
	}
}
