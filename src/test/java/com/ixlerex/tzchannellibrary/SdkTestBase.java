package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixlerex.tzchannellibrary.main.IXLEREX;
import com.sdk.pay.CheckPayOrderId;
import com.sdk.pay.Payment;
import com.sdk.redpocket.RedpocketRoleInfo;
import com.sdk.regis.one_keyRegisDialog;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.Permission;
import com.sdk.utils.XoSdk;
import com.sdk.utils.YSdk;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** Starts the stand-in server, gives each test a fresh SDK and plays the game's and the player's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;

    @Before
    public void freshSdk() throws Exception {
        StubServer.start();
        http("http://sdk.example/stub/reset");
        setStatic(XoSdk.class, "instance", null);
        setStatic(XoSdk.class, "initDone", false);
        setStatic(XoSdk.class, "initCall", null);
        setStatic(XoSdk.class, "timerBack", null);
        setStatic(XoSdk.class, "m_redpocketreleInfo", new RedpocketRoleInfo());
        setStatic(CheckPayOrderId.class, "instance", null);
        setStatic(IXLEREX.class, "instance", null);
        setStatic(Payment.class, "instance", null);
        setStatic(YSdk.class, "instance", null);
        setStatic(LoginUitls.class, "instance", null);
        setStatic(LoginUitls.class, "sf", null);
    }

    protected void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Permission.Group.PHONE);
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
    }

    /** The game activity is created and the SDK's init reaches the game (permissions granted up front). */
    protected GameActivity startGame() {
        grantPermissions();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        waitFor(() -> (Boolean) getStatic(XoSdk.class, "initDone"));
        return game;
    }

    /** The start, then the player accepts the one-key account the server offers (agreement ticked) and the game is logged in. */
    protected void oneKeyLogin() {
        startGame();
        waitFor(() -> dialog() instanceof one_keyRegisDialog);
        Dialog d = dialog();
        ((CheckBox) view(d, "chBoxAgreement")).setChecked(true);
        click(d, "regis_btns");
        waitFor(() -> game.calls.stream().anyMatch(c -> c.startsWith("LoginSuccess")));
    }

    /** Runs the main looper until the condition holds, while background threads and the server work. */
    protected void waitFor(Callable<Boolean> condition) {
        // The deadline is 15 s on the real clock. The main looper is idled before each check so
        // posted work runs, and the 20 ms sleep gives background threads and the server time. An
        // exception in the condition fails the test too.
        long end = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        try {
            while (System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                // A null result counts as not yet.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Waits out the SDK's guards against repeated clicks (1.5 s on the real clock). */
    protected void later() {
        // 1600 ms is the 1.5 s guard plus a 100 ms margin, measured on the real clock while the
        // looper keeps running.
        long end = System.currentTimeMillis() + 1600;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected <T extends View> T view(Dialog d, String id) {
        // Ids are looked up by name in the dialog's package. An unknown name gives 0, then no
        // view, then a failed assertion.
        T v = d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName()));
        assertTrue("no view " + id, v != null);
        return v;
    }

    protected void click(Dialog d, String id) {
        view(d, id).performClick();
        // Runs what the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A request of the player's side to the stand-in server (SMS codes, marking an order paid, what it received). */
    protected static String http(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A non-2xx answer makes getInputStream throw, so http() fails on it.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    /** params (with code and tls) of the requests the stand-in got on a path ending so, holding the given pairs */
    protected static List<JSONObject> sent(String path, String... pairs) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : JSON.parseArray(http("http://sdk.example/stub/requests"))) {
            JSONObject r = (JSONObject) o, p = r.getJSONObject("params");
            // code and tls overwrite any params of the same name.
            p.put("code", r.get("code"));
            p.put("tls", r.get("tls"));
            // Paths match by suffix. pairs are name/value and compared as strings; a missing param
            // never matches, and an odd number of pairs throws.
            boolean match = r.getString("path").endsWith(path);
            for (int i = 0; match && i < pairs.length; i += 2) match = pairs[i + 1].equals(p.getString(pairs[i]));
            if (match) out.add(p);
        }
        return out;
    }

    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared in c itself. The target is null because the
        // fields are static.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static Object getStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }
}
