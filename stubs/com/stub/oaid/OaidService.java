// Stand-in for the device's OAID service (the advertising-id service a phone provides): answers the OAID
// this device has. Not served; one id per run, a test may set `oaid` to play another device.
package com.stub.oaid;

import android.content.Context;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class OaidService {
    public static String oaid = UUID.randomUUID().toString();
    /** package names of the apps that asked, in order */
    public static final List<String> calls = new CopyOnWriteArrayList<String>();

    public static String getOAID(Context context) {
        calls.add(context.getPackageName());
        return oaid;
    }
}
