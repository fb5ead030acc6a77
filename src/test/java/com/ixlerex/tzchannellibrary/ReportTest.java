/*
 * Checks what the SDK sends to its servers and trackers once a game is running: role creation,
 * role login and level reports, the recharge report after a paid order, the device report, pause
 * and resume handling, and debug mode. Each test starts the game or logs in, then drives the SDK
 * the way a game would through report and pay. It then polls the test server's request log with
 * await and sent, and inspects the static event lists of the tracker classes. Those lists, the pay
 * flag and the timer are reset around every test because they are static and would otherwise carry
 * over from one test to the next.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.applog.GameReportHelper;
import com.heepay.plugin.activity.HyNotityActivity;
import com.heepay.plugin.api.HeepayPlugin;
import com.ixlerex.tzchannellibrary.main.IXLEREX;
import com.kwai.monitor.log.TurboAgent;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.Bean.UserBean;
import com.sdk.Login.PromptBindPhoneDialog;
import com.sdk.RealName.RealNameDialog;
import com.sdk.callbask.XoLoginCallBack;
import com.sdk.utils.TimerUtil;
import com.sdk.utils.XoPayParam;
import com.sdk.utils.XoSdk;
import com.sdk.utils.YSdk;
import com.sdk.weixinHyW.IPayHywWeiXin;
import com.stub.oaid.OaidService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Role reports, reports after a payment, the device report, the lifecycle and debug mode. */
public class ReportTest extends SdkTestBase {
    /**
     * Appending "1" makes the test server answer 503 to requests for the SDK host, and "0"
     * restores normal answers, as the pause test relies on.
     */
    private static final String STATS = "http://sdk.example/stub/down?host=api.sdkhost.example&on=";

    @Before
    public void clearTrackers() throws Exception {
        Tracking.events.clear();
        TurboAgent.events.clear();
        GameReportHelper.events.clear();
        HeepayPlugin.setPaid(false);
        // Clearing the WeChat pay instance and the stored account id makes pay build a fresh one
        // and makes login read the account it has just registered.
        setStatic(IPayHywWeiXin.class, "instance", null);
        setStatic(XoPayParam.class, "_accountid", null);
    }

    @After
    public void stopTimer() {
        // The timer exists only once the SDK has created it, and stopping it keeps it from running
        // into the next test.
        if (YSdk.timerUtil != null) YSdk.timerUtil.clearTimer();
    }

    @Test
    public void roleReportsReachTheServersAndTheTrackers() throws Exception {
        String acc = login();
        // Reporting with is_reg 1 produces the new-role report (mid 1058, type new), register.do
        // and the register tracker events; the same call also produces the role login checked
        // below.
        report(1, "r1", "5");
        JSONObject created = await("index.jsp", "mid", "1058", "type", "new");
        assertEquals(acc + " r1 阿狸 七区", created.getString("sdkid") + " " + created.getString("roleid") + " "
                + created.getString("rolename") + " " + created.getString("servername"));
        JSONObject reg = await("register.do", "roleid", "r1");
        assertEquals(200, reg.getIntValue("code"));
        assertEquals(acc + " 7 1001 2001 " + OaidService.oaid, reg.getString("accountid") + " " + reg.getString("serverid")
                + " " + reg.getString("channel") + " " + reg.getString("gameid") + " " + reg.getString("devicecode"));
        assertTrue(Tracking.events.contains("register:" + Tracking.getDeviceId()));
        assertTrue(TurboAgent.events.containsAll(List.of("register", "createRole:阿狸")));
        assertTrue(GameReportHelper.events.contains("register:mobile:true"));
        await("index.jsp", "mid", "4002", "userid", "r1", "sdkid", acc);

        JSONObject role = await("index.jsp", "mid", "1058", "type", "login");
        assertEquals(acc + " r1", role.getString("sdkid") + " " + role.getString("roleid"));
        JSONObject login = await("login.do", "roleid", "r1");
        assertEquals(200, login.getIntValue("code"));
        assertEquals("5", login.getString("levelno"));
        assertTrue(Tracking.events.contains("login:" + acc));
        await("index.jsp", "mid", "4000", "userid", "r1");

        IXLEREX.getInstance().roleUpgrade(game, "{\"role_id\":\"r1\",\"role_nick\":\"阿狸\",\"level\":6}");
        JSONObject lv = await("index.jsp", "mid", "1058", "type", "updateLv");
        assertEquals("6", lv.getString("rolelv"));
        // For account A the sign is md5("1058" + A + "r1" + "6" + "test-app-key"), which is the
        // mid, the sdk id, the role id, the new level and the key joined without separators.
        assertEquals(md5("1058" + acc + "r16test-app-key"), lv.getString("sign"));
        assertTrue(TurboAgent.events.contains("upgradeRole:6"));
        await("index.jsp", "mid", "4002", "levelno", "6");
    }

    @Test
    public void registerEventOnceAndABadLevelStillSendsTheLoginReport() throws Exception {
        String acc = login();
        report(1, "r1", "1");
        report(1, "r2", "1");
        assertEquals(200, await("register.do", "roleid", "r2").getIntValue("code"));
        // Both roles produce a register.do request, yet each tracker below records the register
        // event only once.
        assertEquals(2, sent("register.do").size());
        assertEquals(List.of("register:" + Tracking.getDeviceId()), filter(Tracking.events, "register"));
        assertEquals(List.of("register"), filter(TurboAgent.events, "register"));
        assertEquals(1, filter(GameReportHelper.events, "register").size());
        assertEquals(acc, game.getSharedPreferences("xo_sdk_sf", Context.MODE_PRIVATE).getString("accountid_io", ""));

        // a level that is not a number: the role login still goes out, and so does the red pocket's user info
        report(0, "r3", "5级");
        await("index.jsp", "mid", "1058", "type", "login", "roleid", "r3");
        await("index.jsp", "mid", "4000", "userid", "r3");
    }

    @Test
    public void paidOrderIsReportedSignedAndToTheTrackers() throws Exception {
        String acc = login();
        report(0, "r1", "3");
        // nanoTime gives every order a unique id, so await cannot match an order left over from
        // another test.
        String order = "o" + System.nanoTime();
        pay(order);
        JSONObject r = await("recharge.do", "orderid", order);
        assertEquals(200, r.getIntValue("code"));
        assertEquals(acc + " r1 7 6.0 p60 钻石 2 1 3", r.getString("accountid") + " " + r.getString("roleid") + " "
                + r.getString("serverid") + " " + r.getString("amt") + " " + r.getString("goodid") + " "
                + URLDecoder.decode(r.getString("goodname"), "UTF-8") + " " + r.getString("recharge_type") + " "
                + r.getString("testflag") + " " + r.getString("platformid"));
        // The tracker events are checked only after the SDK's report queue has drained.
        waitFor(() -> queued() == 0);
        assertTrue(Tracking.events.contains("payment:" + order + ":2:CNY:6.0"));
        assertTrue(TurboAgent.events.contains("pay:6.0"));
        assertTrue(GameReportHelper.events.contains("purchase:" + order + ":钻石:p60:1:微信:CNY:true:6"));
        JSONObject pay = await("index.jsp", "mid", "1058", "type", "updateRecharge");
        // rolerecharge carries the 600 passed to pay, while recharge.do sent amt as 6.0 and the
        // trackers show 6.0 or 6.
        assertEquals("r1 600", pay.getString("roleid") + " " + pay.getString("rolerecharge"));
        assertEquals(md5("1058" + acc + "r1600test-app-key"), pay.getString("sign"));
    }

    @Test
    public void silentGuestsFirstPaymentBringsTheServersBindPrompt() throws Exception {
        // A fresh phone account is logged in on the server with mid 1024, and its token drives the
        // silent login; the callback ignores the outcome.
        String[] a = LoginTest.account();
        startGame();
        XoSdk.SilentLoginView(new XoLoginCallBack() {
            @Override
            public void loginSuccess(UserBean u) {
            }

            @Override
            public void loginFail(String msg) {
            }
        }, LoginTest.user(LoginTest.server("mid=1024&phone=" + a[0] + "&password=" + a[1])).getString("token"));
        waitFor(() -> prompts() == 1);                  // the unbound login's own prompt
        pay("g" + System.nanoTime());
        // After the payment, the server's paySuccess report (mid 10801) is what brings the second
        // bind prompt.
        await("index.jsp", "mid", "10801", "type", "paySuccess");
        waitFor(() -> prompts() == 2);                  // the server asks for the phone too
    }

    @Test
    public void deviceIsReportedOnceInitIsDone() throws Exception {
        startGame();
        JSONObject dev = await("deviceinit.do");
        assertEquals(200, dev.getIntValue("code"));
        assertEquals("2001 " + OaidService.oaid + " " + Build.MODEL + " " + Build.VERSION.SDK, dev.getString("gameid") + " "
                + dev.getString("devicecode") + " " + dev.getString("models") + " " + dev.getString("opersystem"));
        waitFor(() -> queued() == 0);
        // Once the queue is empty, deviceinit.do has still been sent only once.
        assertEquals(1, sent("deviceinit.do").size());
    }

    @Test
    public void pauseAndResumeStopTheTimerResendReportsAndTellKwai() throws Exception {
        login();
        // Filling the real-name dialog with a 12-year-old's ID makes the SDK start its play timer,
        // and the test waits until TimerUtil's timer field is set.
        RealNameDialog real = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof RealNameDialog) real = (RealNameDialog) d;
        ((EditText) view(real, "real_name")).setText("张小明");
        ((EditText) view(real, "real_id")).setText(minorCard());
        click(real, "real_btn");
        waitFor(ReportTest::timing);

        // While the server answers 503, the role login fails and stays in the queue as one row
        // until the server is switched back.
        http(STATS + "1");
        report(0, "r1", "3");
        assertEquals(503, await("login.do", "roleid", "r1").getIntValue("code"));
        waitFor(() -> queued() == 1);
        http(STATS + "0");

        // Pausing stops the timer, tells Kwai and resends the queued login.do, which now gets 200
        // and empties the queue.
        controller.pause();
        assertFalse(timing());
        assertTrue(TurboAgent.events.contains("pagePause"));
        await("login.do", "roleid", "r1", "code", "200");
        waitFor(() -> queued() == 0);

        // Resuming restarts the timer, so timing() is true again.
        controller.resume();
        assertTrue(timing());
        assertTrue(TurboAgent.events.contains("pageResume"));
    }

    @Test
    public void debugModeToastsAndMarksTheRechargeReportAsTest() throws Exception {
        login();
        XoSdk.getInstance(game).setDebug(true);
        assertEquals("提醒：当前SDK处于DeBug模式。", ShadowToast.getTextOfLatestToast());
        String order = "d" + System.nanoTime();
        pay(order);
        JSONObject r = await("recharge.do", "orderid", order);
        assertEquals(200, r.getIntValue("code"));
        // In debug mode the recharge report carries testflag "0", whereas the paid-order test
        // without debug mode sees "1".
        assertEquals("0", r.getString("testflag"));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("test-app-key")));   // the signing key stays out of the log
    }

    /** The game's start and a one-key registration; returns the account id. */
    private String login() {
        // Returns the account id that XoPayParam holds after the one-key login; clearTrackers set
        // it to null beforehand.
        oneKeyLogin();
        return XoPayParam.get_accountid();
    }

    /**
     * The level is sent as a JSON string, so a value such as "5级" reaches the SDK as it is, while
     * is_reg is a number.
     */
    private void report(int isReg, String role, String level) {
        IXLEREX.getInstance().reportUserData(game, "{\"is_reg\":" + isReg + ",\"role_id\":\"" + role
                + "\",\"role_nick\":\"阿狸\",\"server_id\":\"7\",\"server_name\":\"七区\",\"level\":\"" + level + "\"}");
    }

    /** 600 fen through XoSdk's pay with the Heepay stand-in answering paid. */
    private void pay(String order) {
        XoSdk sdk = XoSdk.getInstance(game);
        sdk.set_param(order, "600", "p60", "钻石");
        // The hywpay channel is used with a callback that ignores its six arguments; the dialog it
        // opens is then clicked on its WeChat button.
        sdk.onSdkPay_(game, "", 600, "钻石", order, XoSdk.hywpay, "阿狸", (a, b, c, d, e, f) -> { });
        // The paid flag is set before the click so the HyNotityActivity started for the result
        // reports a paid order; its result code and intent are fed back to the game, and the flag
        // is cleared again.
        HeepayPlugin.setPaid(true);
        click(dialog(), "weixin_button");
        waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Intent heepay = shadowOf(game).getNextStartedActivityForResult().intent;
        HyNotityActivity result = Robolectric.buildActivity(HyNotityActivity.class, heepay).setup().get();
        shadowOf(game).receiveResult(heepay, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        HeepayPlugin.setPaid(false);
    }

    private JSONObject await(String path, String... pairs) throws Exception {
        // The condition is polled for up to 15 s, then the log is read once more to return the
        // first matching request.
        waitFor(() -> !sent(path, pairs).isEmpty());
        return sent(path, pairs).get(0);
    }

    /**
     * Counts the bind-phone dialogs among all dialogs shown so far, so the count never drops
     * during a test.
     */
    private static long prompts() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PromptBindPhoneDialog).count();
    }

    private static List<String> filter(List<String> events, String prefix) {
        // Works on a copy so the shared static event list is left untouched.
        List<String> out = new ArrayList<>(events);
        out.removeIf(e -> !e.startsWith(prefix));
        return out;
    }

    private static int queued() {
        // try-with-resources closes the cursor; the row count is the number of reports still
        // waiting in the SDK's database.
        try (Cursor c = XoSdk.dbHelper.select()) {
            return c.getCount();
        }
    }

    private static boolean timing() throws Exception {
        // Reads the private timer field; it is non-null while the timer runs, and pause leaves it
        // null, as the test expects.
        java.lang.reflect.Field f = TimerUtil.class.getDeclaredField("timer");
        f.setAccessible(true);
        return f.get(YSdk.timerUtil) != null;
    }

    /** a valid ID number of a 12-year-old */
    private static String minorCard() {
        // Six digits, the eight-digit birth date and three digits give the 17 digits the checksum
        // needs; going back 12 years and one more month keeps the age at 12 whatever today's date
        // is.
        String s = "110101" + LocalDate.now().minusYears(12).minusMonths(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        // The check character is looked up by the weighted sum mod 11; for example, a remainder of
        // 0 gives '1' and a remainder of 2 gives 'X'.
        return s + "10X98765432".charAt(sum % 11);
    }

    private static String md5(String s) throws Exception {
        // The signum 1 keeps the digest positive, and %032x restores the leading zeros that
        // BigInteger drops, so the result always has 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("ISO-8859-1"))));
    }
}
