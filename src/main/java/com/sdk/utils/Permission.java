/*
 * Constant permission-string arrays, one per group, shaped as the String[] varargs that
 * XXPermissions.permission and isHasPermission accept.
 */
package com.sdk.utils;

import android.Manifest;

/**
 * 危险权限组（与清单文件中声明的一致）
 */
public final class Permission {

	public static final class Group {
		// 电话
		public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
		// 存储
		public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE};
	}
}
