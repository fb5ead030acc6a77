/*
 * Reads the OAID synchronously from OaidService, logs it, and hands it straight to the
 * AppIdsUpdater given at construction, on the calling thread.
 */
package com.sdk.oaid;

import android.content.Context;
import android.support.annotation.NonNull;

import com.sdk.utils.XLog;
import com.stub.oaid.OaidService;

/**
 * 获取设备 OAID：向设备的 OAID 服务查询，得到后回调 AppIdsUpdater
 */
public class DemoHelper {
    private AppIdsUpdater _listener;

    public DemoHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        String oaid = OaidService.getOAID(cxt);
        XLog.v("oaid=" + oaid);
        _listener.OnIdsAvalid(oaid);
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }
}
