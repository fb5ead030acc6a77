/*
 * Both IMEIs must be non-empty for the dual-SIM form to be used. Otherwise the wlan0 hardware
 * address is turned into lowercase two-digit hex pairs joined by colons.
 */
package com.sdk.utils;

import android.content.Context;

import com.sdk.presenter.CTelephoneInfo;

import java.net.NetworkInterface;

/**
 * 设备标识：双卡手机返回"卡1IMEI,卡2IMEI"，否则返回wlan0的MAC地址（取不到为null）
 */
public class MacUtils {

	public static String getDeviceID(Context context) {
		CTelephoneInfo info = CTelephoneInfo.getInstance(context);
		if (!PubUtils.isEmpty(info.getImeiSIM1()) && !PubUtils.isEmpty(info.getImeiSIM2())) {
			return info.getImeiSIM1() + "," + info.getImeiSIM2();
		}
		try {
			NetworkInterface wlan = NetworkInterface.getByName("wlan0");
			if (wlan == null || wlan.getHardwareAddress() == null) {
				return null;
			}
			StringBuilder mac = new StringBuilder();
			for (byte b : wlan.getHardwareAddress()) {
				if (mac.length() > 0) {
					mac.append(':');
				}
				// Formatter treats a negative byte as unsigned for %x, so (byte)-1 prints ff;
				// bytes 0x0A, 0xFF give 0a:ff.
				mac.append(String.format("%02x", b));
			}
			return mac.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
