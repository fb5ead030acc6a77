/*
 * Keeps a server name and a real name in static fields, shared process-wide through static getters
 * and setters.
 */
package com.sdk.Bean;

public class RedBean {
	public static String ServerName; 

	public static String getServerName() {
		return ServerName;
	}

	public static void setServerName(String serverName) {
		ServerName = serverName;
	}

	public static String getRealName() {
		return RealName;
	}

	public static void setRealName(String realName) {
		RealName = realName;
	}

	public static String RealName;
}
