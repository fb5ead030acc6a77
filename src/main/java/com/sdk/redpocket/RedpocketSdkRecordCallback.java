/*
 * Receives either a list of RecordInfo entries with a description, or a failure description.
 */
package com.sdk.redpocket;

import java.util.List;

public interface RedpocketSdkRecordCallback {
	public void success(List<RecordInfo> recordinfo, String desc);
	public void failed(String desc);
}
