/*
 * Callback for a permission request: one method gets the granted permissions and whether all were
 * granted, the other gets the denied ones and a quick flag.
 */
package com.sdk.utils;

import java.util.List;

public interface OnPermission {

	void hasPermission(List<String> granted, boolean isAll);

	void noPermission(List<String> denied, boolean quick);
}
