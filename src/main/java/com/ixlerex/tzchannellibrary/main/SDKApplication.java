/*
 * Application subclass that takes all its behaviour from XoApplication; onCreate adds nothing
 * beyond the superclass.
 */
package com.ixlerex.tzchannellibrary.main;

import com.sdk.utils.XoApplication;

public class SDKApplication extends XoApplication{

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
