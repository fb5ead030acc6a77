/*
 * On success delivers role info, the level and cumulative reward lists, and a description; on
 * failure only a description.
 */
package com.sdk.redpocket;

import java.util.List;

public interface RedpocketSdkRoleCallback {
	public void success(RedpocketRoleInfo redpocketrandleInfo, List<CommCashInfo> levelcashinfoConfigs,List<CommCashInfo> cumcashinfoConfigs, String desc);
	public void failed(String desc);
}
