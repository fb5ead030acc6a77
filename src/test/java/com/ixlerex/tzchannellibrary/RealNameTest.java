/*
 * Tests real-name verification and anti-addiction timing. Each test logs in a one-key guest and
 * gets the real-name dialog, then submits a name and ID, leaves the dialog, or pays. It then
 * checks toasts, dialogs, the SDK's age and real-name state, and the play-time counters the SDK
 * keeps in SharedPreferences. Those counters are stored under key(), which is the day's date
 * joined to the account id: guest trial time goes in xo_sdk_sf and a minor's online time in
 * xo_online_time. Tests shorten the timer periods through YSdk.refresh and XoSdk.updateTime, and
 * stopTimers restores them.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlerex.tzchannellibrary.main.IXLEREX;
import com.sdk.Login.LoginDialog;
import com.sdk.RealName.RealNameDialog;
import com.sdk.RealName.RealNameStateDialog;
import com.sdk.pay.PayTsDialog;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;
import com.sdk.utils.XoPayParam;
import com.sdk.utils.XoSdk;
import com.sdk.utils.YSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Timer;

/** Real-name verification and anti-addiction, played from a guest login of the stand-in server. */
public class RealNameTest extends SdkTestBase {
    /**
     * One minute in milliseconds; it is also the default period restored for both timers.
     */
    private static final int MIN = 60 * 1000;

    /** the timers run on their own threads and the account is static: stop and clear them around each test */
    @Before
    @After
    public void stopTimers() throws Exception {
        // YSdk's timer exists only once a minor's timing has started, hence the null check.
        if (YSdk.timerUtil != null) YSdk.timerUtil.clearTimer();
        Timer t = (Timer) getStatic(XoSdk.class, "timer");
        if (t != null) t.cancel();
        // Cancelling is not enough: the field is nulled so the next test's SDK creates a fresh
        // timer.
        setStatic(XoSdk.class, "timer", null);
        setStatic(XoSdk.class, "updateTime", MIN);
        YSdk.refresh = MIN;
        XLog.setDebug(false);
        // Clearing the static account id, age and payment account makes key() and getAge start
        // empty in the next test.
        setStatic(XoPayParam.class, "_accountid", null);
        setStatic(YSdk.class, "accountid", null);
        setStatic(YSdk.class, "age", null);
    }

    @Test
    public void acceptedIdClosesTheDialogAndTheSdkTakesTheServersAge() throws Exception {
        RealNameDialog d = loginAsGuest();
        // Seeds five minutes of guest trial time; a verified account must have this counter
        // removed, as asserted below.
        prefs("xo_sdk_sf").edit().putInt(key(), 5 * MIN).commit();
        // Debug logging is on so that the test can check the submitted name never appears in the
        // log.
        XLog.setDebug(true);
        submit(d, "张三", id(LocalDate.of(1990, 1, 1)));
        waitFor(() -> !d.isShowing());
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        XoSdk sdk = XoSdk.getInstance(game);
        // The age is the number of whole years from the ID's birth date to today; for a birth on
        // 1990-01-01 that is the current year minus 1990 once the birthday has passed.
        assertEquals(LocalDate.of(1990, 1, 1).until(LocalDate.now()).getYears(), sdk.getAge());
        // getRealName returns the string "false" once verified and "true" before, as the refused
        // case below shows.
        assertEquals("false", sdk.getRealName());
        assertFalse(prefs("xo_sdk_sf").contains(key()));
        String requests = http("http://sdk.example/stub/requests");
        assertTrue(requests.contains("\"cardno\":\"" + id(LocalDate.of(1990, 1, 1))));
        assertTrue(sent("index.jsp").stream().allMatch(p -> p.getBooleanValue("tls"))); // all over HTTPS
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("张三"))); // nor the ID in the debug log
    }

    @Test
    public void emptyFieldsAndARefusedIdKeepTheDialogWithTheirMessages() throws Exception {
        RealNameDialog d = loginAsGuest();
        // Empty fields are rejected locally, and no mid 1055 request reaches the server.
        submit(d, "", "");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        // An ID made of a single space counts as empty.
        submit(d, "张三", " ");
        assertEquals("身份证信息不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(http("http://sdk.example/stub/requests").contains("\"mid\":\"1055\""));

        submit(d, "张三", "110101199001011230"); // wrong check digit
        waitFor(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.isShowing());
        // A refused ID leaves the player unverified.
        assertEquals("true", XoSdk.getInstance(game).getRealName());
    }

    @Test
    public void rulesPageOpensFromTheDialogAndCloses() throws Exception {
        RealNameDialog d = loginAsGuest();
        click(d, "real_state");
        RealNameStateDialog rules = shown(RealNameStateDialog.class);
        click(rules, "back");
        assertFalse(rules.isShowing());
        assertTrue(d.isShowing());
    }

    @Test
    public void forcedRealNameBackReturnsToLogin() throws Exception {
        RealNameDialog first = loginAsGuest();
        // Opens a second, forced dialog. Its back button refuses with a toast and returns to the
        // login dialog, unlike the first dialog's back button, which simply closes.
        XoSdk.getInstance(game).showRealName("1", "1", "true");
        // Waits for a different instance, since the first dialog may still be in the shown list.
        waitFor(() -> shown(RealNameDialog.class) != first);
        RealNameDialog forced = shown(RealNameDialog.class);
        click(forced, "back");
        assertEquals("请先完成实名", ShadowToast.getTextOfLatestToast());
        assertFalse(forced.isShowing());
        assertTrue(dialog() instanceof LoginDialog && dialog().isShowing());
    }

    @Test
    public void unverifiedPlayerWithPayRealNameGetsTheNoticeThatOpensTheDialog() throws Exception {
        RealNameDialog first = loginAsGuest();
        // Waits out the login's request guard before paying.
        later();
        IXLEREX.getInstance().pay(game, "{\"money\":600,\"productName\":\"60钻石\",\"orderid\":\"o1\",\"productid\":\"p1\",\"rolename\":\"r\"}");
        waitFor(() -> shown(PayTsDialog.class) != null);
        assertEquals("根据国家规定，未实名认证的账号不能充值，请先完成实名认证。",
                ((TextView) view(shown(PayTsDialog.class), "tips")).getText().toString());
        click(shown(PayTsDialog.class), "ts_close_Btn");
        // Closing the notice opens a new real-name dialog instead of continuing the payment.
        waitFor(() -> shown(RealNameDialog.class) != first);
        assertFalse(game.calls.toString().contains("PaySuccess"));
    }

    @Test
    public void minorPastNinetyMinutesGetsTheKickOutNoticeAndTheTimerStops() throws Exception {
        // A 100 ms period, so the minor's counter advances in 100 ms steps.
        YSdk.refresh = 100;
        RealNameDialog d = loginAsGuest();
        // Seeds online time already past 90 minutes, so verifying as a 16-year-old brings the
        // notice; after that the counter must stay still.
        prefs("xo_online_time").edit().putInt(key(), 91 * MIN - 100).commit();
        submit(d, "李四", id(LocalDate.now().minusYears(16)));
        waitFor(() -> shown(PayTsDialog.class) != null);
        Dialog kick = shown(PayTsDialog.class);
        assertTrue(((TextView) view(kick, "tips")).getText().toString().contains("已超过90分钟"));
        assertStill("xo_online_time");
    }

    @Test
    public void pauseStopsAndResumeRestartsTheMinorsTimerAndOtherWorkTypesHave180Minutes() throws Exception {
        YSdk.refresh = 100;
        RealNameDialog d = loginAsGuest();
        // Work type 1 raises the minor's limit to 180 minutes. At 91 minutes there is no notice,
        // and the counter keeps growing by at least three 100 ms steps.
        XoSdk.getInstance(game).setWorkType(1);
        prefs("xo_online_time").edit().putInt(key(), 91 * MIN).commit();
        submit(d, "李四", id(LocalDate.now().minusYears(16)));
        waitFor(() -> prefs("xo_online_time").getInt(key(), 0) >= 91 * MIN + 300);
        assertNull(shown(PayTsDialog.class));

        // Pausing the activity stops the counter; resuming restarts it, and past 181 minutes it
        // shows the 180-minute notice.
        controller.pause();
        assertStill("xo_online_time");
        prefs("xo_online_time").edit().putInt(key(), 181 * MIN).commit();
        controller.resume();
        waitFor(() -> shown(PayTsDialog.class) != null);
        assertTrue(((TextView) view(shown(PayTsDialog.class), "tips")).getText().toString().contains("已超过180分钟"));
    }

    @Test
    public void guestWhoLeavesUnverifiedGetsTheNoticeAfterSixtyMinutes() throws Exception {
        // A 100 ms period for the guest's trial timer.
        setStatic(XoSdk.class, "updateTime", 100);
        RealNameDialog d = loginAsGuest();
        // One millisecond past 59 minutes: below the 60-minute limit, so the counter should run
        // without a notice.
        int start = 59 * MIN + 1;
        prefs("xo_sdk_sf").edit().putInt(key(), start).commit();
        click(d, "back");
        assertFalse(d.isShowing());
        waitFor(() -> prefs("xo_sdk_sf").getInt(key(), 0) > start);
        // The counter moves only in whole periods. For example, after three ticks it reads 59 min
        // + 1 + 300, and 300 % 100 is 0.
        assertEquals(0, (prefs("xo_sdk_sf").getInt(key(), 0) - start) % 100);
        assertNull(shown(PayTsDialog.class));
        controller.pause();
        controller.resume();                            // the guest's timer comes back after a pause
        int resumed = prefs("xo_sdk_sf").getInt(key(), 0);
        waitFor(() -> prefs("xo_sdk_sf").getInt(key(), 0) > resumed);

        // Jumps past 60 minutes; the next tick shows the trial notice, and the counter then stops.
        prefs("xo_sdk_sf").edit().putInt(key(), 61 * MIN).commit();
        waitFor(() -> shown(PayTsDialog.class) != null);
        Dialog notice = shown(PayTsDialog.class);
        assertTrue(((TextView) view(notice, "tips")).getText().toString().contains("试玩满60分钟"));
        assertStill("xo_sdk_sf");

        // past 60 minutes, leaving the dialog again shows the notice at once
        XoSdk.getInstance(game).showRealName("0", "1", "true");
        // The notice dialog stays open, so this opens a new real-name dialog over it, and leaving
        // that dialog must bring a new notice at once.
        waitFor(() -> shown(RealNameDialog.class) != null);
        click(shown(RealNameDialog.class), "back");
        waitFor(() -> shown(PayTsDialog.class) != notice);
    }

    // ------------------------------------------------------------------ helpers

    /** The game's start, then the one-key account of the stand-in (mid 1000): the real-name dialog opens after the login. */
    private RealNameDialog loginAsGuest() {
        // One-key login on the test server; the real-name dialog opens once the login finishes.
        oneKeyLogin();
        waitFor(() -> shown(RealNameDialog.class) != null);
        return shown(RealNameDialog.class);
    }

    private void submit(Dialog d, String name, String id) {
        ((EditText) view(d, "real_name")).setText(name);
        ((EditText) view(d, "real_id")).setText(id);
        click(d, "real_btn");
    }

    /** the latest dialog of this type that is showing */
    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type) {
        // The loop keeps the last showing match, so a later dialog of the same type wins; it
        // returns null when none is showing.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) found = d;
        }
        return (T) found;
    }

    /** the counter does not move over five timer periods */
    private void assertStill(String file) {
        // Samples the counter, waits half a second (five 100 ms periods) and expects the same
        // value; a running timer would have advanced it.
        int before = prefs(file).getInt(key(), 0);
        // waitFor with a deadline as its condition serves as the half-second wait.
        long end = System.nanoTime() + 500_000_000L;
        waitFor(() -> System.nanoTime() > end);
        assertEquals(before, prefs(file).getInt(key(), 0));
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String key() {
        // The key form the counters are stored under: today's date, an underscore, then the
        // account id, which is null until a login sets it.
        return PubUtils.getDate() + "_" + XoSdk.get_accountid();
    }

    /** an 18-character ID number with a valid check digit */
    private static String id(LocalDate birth) {
        // The 6-digit prefix, the 8-digit birth date and 3 fixed digits make the first 17
        // characters; the check digit comes last.
        String s = "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        // Each of the 17 digits is weighted and summed, and sum % 11 indexes "10X98765432": a
        // remainder of 0 gives '1' and a remainder of 2 gives 'X'.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        return s + "10X98765432".charAt(sum % 11);
    }
}
