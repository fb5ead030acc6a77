/*
 * Base activity that starts IXLEREX, registers itself as the result listener and forwards
 * lifecycle, new-intent and activity-result events. The back key opens the SDK exit dialog instead
 * of closing the screen. Confirming that dialog calls exit, which finishes the activity. The login
 * and payment callbacks are empty here, so a subclass must override them to receive results.
 */
package com.ixlerex.tzchannellibrary.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlerex.tzchannellibrary.ixlerex.listener.ISDKListener;

public class SDKBaseActivity extends Activity implements ISDKListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is started first, which stores the XoSdk instance that the later forwards rely
        // on.
        IXLEREX.getInstance().onCreate(this);
        IXLEREX.getInstance().setListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IXLEREX.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IXLEREX.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        IXLEREX.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        IXLEREX.getInstance().onRestart(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity stays open unless the exit dialog is confirmed.
        IXLEREX.getInstance().onBackPressed(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IXLEREX.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IXLEREX.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IXLEREX.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void LoginSuccess(String userID, String username, String token) {

    }

    @Override
    public void LoginFail(String error, int code) {

    }

    @Override
    public void PaySuccess(String orderID) {

    }
}
