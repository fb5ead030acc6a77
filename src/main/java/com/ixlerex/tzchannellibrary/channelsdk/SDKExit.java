/*
 * Shows the channel SDK's exit dialog through the XoSdk instance held by IXLEREX. Only the confirm
 * choice is passed on to the given IExitListener; cancelling does nothing.
 */
package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;

import com.sdk.utils.ExitCallBack;
import com.ixlerex.tzchannellibrary.channelsdk.listener.IExitListener;
import com.ixlerex.tzchannellibrary.main.IXLEREX;

public class SDKExit {

    public static void sdkExit(Activity activity, final IExitListener listener) {
        // getXoSdk stays null until IXLEREX.onCreate has started the SDK, so this call needs that
        // to have run first.
        IXLEREX.getInstance().getXoSdk().showExit(activity, new ExitCallBack() {
            @Override
            public void ok() {
                listener.exitListener();
            }

            @Override
            public void cannel() {

            }
        });
    }
}
