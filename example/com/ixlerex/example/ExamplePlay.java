/*
 * A Robolectric test that starts StubServer, grants phone and storage permissions and launches
 * ExampleGame. It then drives the SDK's dialogs the way a player would: one-key registration,
 * phone binding with the code read back over HTTP, real-name entry, a WeChat H5 payment left
 * unpaid, and finally Back with exit. Every wait goes through until, which pumps the main looper
 * and polls a condition. Dialogs are found by class simple name and views by resource id name, so
 * renaming either in the SDK breaks the script. Outcomes are printed rather than asserted.
 */
package com.ixlerex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sdk.gwweixin.Constant;
import com.sdk.gwweixin.PayInterfaceActivity;
import com.sdk.utils.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/**
 * Runs ExampleGame under Robolectric against the stand-in server (stubs/) and plays the player's part on screen:
 * one-key registration, phone binding, real-name verification, a WeChat payment left unpaid, Back and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamplePlay {

    @Test
    public void play() throws Exception {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        ExampleGame game = Robolectric.buildActivity(ExampleGame.class).setup().get();

        Dialog d = until(() -> shown("one_keyRegisDialog"));
        player("accepts the one-key account " + text(d, "regis_user"));
        click(d, "chBoxAgreement");
        click(d, "regis_btns");

        click(until(() -> shown("PromptBindPhoneDialog")), "imme_bind");
        d = until(() -> shown("Binds_PhoneDialog"));
        player("binds the phone 13900000001 with the code the SMS stand-in got");
        type(d, "btnd_phone", "13900000001");
        click(d, "bind_getcode");
        // The SMS code is polled over HTTP: get returns null on a 404 or an empty body, so until
        // keeps retrying until the code has been recorded.
        String code = until(() -> get("http://sdk.example/stub/sms?to=13900000001"));
        type(d, "bind_verift", code);
        type(d, "btn_pwd", "play123");
        click(d, "bind_btn");

        d = until(() -> shown("RealNameDialog"));
        player("verifies the real name");
        type(d, "real_name", "张三");
        type(d, "real_id", "110101199003071233");
        click(d, "real_btn");
        // Waits for the dialog to close. The lambda maps a closed dialog to true and an open one
        // to null, because until treats null as not yet.
        until(() -> shown("RealNameDialog") == null ? true : null);

        Thread.sleep(1600); // the SDK refuses a second request within 1.5 s
        player("buys the month card and chooses WeChat");
        game.buy("order-1");
        click(until(() -> shown("PayChooseDialog")), "weixin_button");
        // Choosing WeChat starts an activity instead of showing a dialog. The test takes the
        // started Intent from the shadow and builds PayInterfaceActivity from it by hand, because
        // Robolectric only records started activities.
        Intent page = until(() -> shadowOf(game).getNextStartedActivity());
        ActivityController<PayInterfaceActivity> h5 = Robolectric.buildActivity(PayInterfaceActivity.class, page).setup();
        player("leaves the WeChat pay page without paying");
        WebView web = (WebView) ((ViewGroup) h5.get().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?order=order-1"); // the page opens WeChat
        // Pausing and resuming mimics coming back from WeChat. After this the test waits until the
        // SDK's order query for order-1 shows up among the requests the server recorded.
        h5.pause().resume();
        JSONObject query = until(() -> sdkQuery("order-1"));
        System.out.println("[sdk] order query on return: " + query.getString("host") + query.getString("path") + " "
                + query.get("params") + " answered " + query.get("answer"));
        // Gives the query's answer time to be posted before idle runs the queued main-looper work
        // and paid is read.
        Thread.sleep(500);
        idle();
        System.out.println(game.paid ? "[game] the goods were delivered" : "[game] PaySuccess did not come");

        player("presses Back and confirms");
        game.onBackPressed();
        idle();
        d = ShadowDialog.getLatestDialog();
        // The Back dialog's class can vary, so the quit button id is chosen from its simple name.
        click(d, d.getClass().getSimpleName().equals("ShowExitDialog") ? "Exit_quit" : "btn_quit");
        System.out.println("[game] activity finishing: " + game.isFinishing());
    }

    private static void player(String what) {
        System.out.println("[player] " + what);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, bounded, while the SDK's background work runs, until the value is there. */
    private static <T> T until(Callable<T> value) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle();
            T v = value.call();
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new IllegalStateException("the SDK did not get there");
    }

    /** The SDK's dialog of that class that is on screen, or null. */
    private static Dialog shown(String type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getClass().getSimpleName().equals(type)) return d;
        }
        return null;
    }

    private static <T extends View> T view(Dialog d, String id) {
        // Resolves the id name at runtime with getIdentifier in the dialog context's package. An
        // unknown name gives id 0 rather than an exception.
        return d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName()));
    }

    private static String text(Dialog d, String id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    private static void type(Dialog d, String id, String value) {
        ((TextView) view(d, id)).setText(value);
    }

    private static void click(Dialog d, String id) {
        view(d, id).performClick();
        idle();
    }

    /** The SDK's own H5 order query for that order, as the stand-in received and answered it, or null before it came. */
    private static JSONObject sdkQuery(String order) throws Exception {
        for (Object o : JSON.parseArray(get("http://pay.example/stub/requests"))) {
            JSONObject r = (JSONObject) o;
            // Matches only the path of Constant.H5_QUERY_URL plus the orderid form parameter, so
            // every other recorded request is skipped.
            if (r.getString("path").equals(new URL(Constant.H5_QUERY_URL).getPath())
                    && order.equals(r.getJSONObject("params").getString("orderid"))) return r;
        }
        return null;
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            String s = new String(in.readAllBytes(), "UTF-8");
            // An empty body is treated like a missing one, so until sees null and keeps waiting.
            return s.isEmpty() ? null : s;
        } catch (java.io.FileNotFoundException e) {
            return null; // 404: not there yet (the SMS code is still on its way)
        }
    }
}
