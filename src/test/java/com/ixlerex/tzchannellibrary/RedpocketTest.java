/*
 * Tests the red-pocket feature. A role logs in and reports its level, the float icon appears, and
 * a tap opens the centre dialog; joining, claiming rewards, withdrawing and the record list are
 * then driven through the dialogs' views. WeChat is faked in two places. Setup installs a package
 * under WeChat's package name carrying the WeChat SDK's own signature constant, and weChatAnswers
 * sends the authorisation answer back through that SDK's message channel into WXEntryActivity. The
 * statics in XoSdk, FloatPopup and RedpocketSdk outlive a test, so they are replaced before each
 * one. Touches are dispatched to the icon's root view, with the main looper idled after every
 * event.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlerex.tzchannellibrary.main.IXLEREX;
import com.ixlerex.tzchannellibrary.main.WXEntryActivity;
import com.sdk.floatUtils.FloatPopup;
import com.sdk.redpocket.CommCashInfo;
import com.sdk.redpocket.IntroDialog;
import com.sdk.redpocket.RecordDialog;
import com.sdk.redpocket.RecordInfo;
import com.sdk.redpocket.RedpocketCenterDialog;
import com.sdk.redpocket.RedpocketRoleInfo;
import com.sdk.redpocket.RedpocketSdk;
import com.sdk.redpocket.RedpocketSdkRecordCallback;
import com.sdk.redpocket.RedpocketSdkRoleCallback;
import com.sdk.redpocket.UserCashDialog;
import com.sdk.utils.XoSdk;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The red-pocket activity, from the float icon to the withdrawal record. */
public class RedpocketTest extends SdkTestBase {
    /**
     * The role the game reports. roleLogsIn swaps "19" for "20" to level up; only the level field
     * contains 19, so nothing else changes.
     */
    private static final String ROLE = "{\"is_reg\":0,\"role_id\":\"r1\",\"role_nick\":\"剑客\","
            + "\"server_id\":\"s1\",\"server_name\":\"一区\",\"level\":\"19\"}";

    @Before
    public void freshRedpocket() throws Exception {
        // A fresh, empty role, and null reward lists, so roleLogsIn can wait for the server's
        // lists to appear.
        setStatic(XoSdk.class, "m_redpocketreleInfo", new RedpocketRoleInfo());
        setStatic(XoSdk.class, "m_levelcashinfoConfigs", null);
        setStatic(XoSdk.class, "m_cumcashinfoConfigs", null);
        setStatic(FloatPopup.class, "m_floatPopup", null);
        setStatic(RedpocketSdk.class, "mCallBack", null);
        XoSdk.isOpenRedpocket = false;
        // WeChat is installed: the WeChat SDK looks up com.tencent.mm and checks it has WeChat's signature (its constant)
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Read by reflection, so the installed package carries exactly the signature value the
        // WeChat SDK holds.
        Object signature = getStatic(Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE");
        wx.signatures = new Signature[]{new Signature((String) signature)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    @Test
    public void iconShowsAfterRoleLoginAndDocksAtTheEdgeItIsDroppedOn() throws Exception {
        roleLogsIn();
        assertTrue(icon().isShowing());
        // The role login sent a mid 4000 request.
        assertTrue(http("http://sdk.example/stub/requests").contains("\"mid\":\"4000\""));
        ViewGroup box = (ViewGroup) icon().getContentView();
        // The box holds three children: the whole icon, the half icon docked left and the half
        // icon docked right. The icon starts at x = 10, so the left half is shown.
        assertEquals(View.VISIBLE, box.getChildAt(1).getVisibility()); // half icon on the left

        // Down, then a move far past the touch slop, so these events count as a drag.
        touch(MotionEvent.ACTION_DOWN, 10, 200);
        touch(MotionEvent.ACTION_MOVE, 200, 300);
        assertEquals(View.VISIBLE, box.getChildAt(0).getVisibility()); // whole icon while dragged
        touch(MotionEvent.ACTION_UP, 300, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the icon docks two seconds after the drop
        assertEquals(View.VISIBLE, box.getChildAt(2).getVisibility()); // half icon on the right
        // A drag is not a tap, so the centre does not open.
        assertFalse(dialog() instanceof RedpocketCenterDialog);
    }

    @Test
    public void tapOpensTheCentreWithTheServersValuesAndTheRules() {
        roleLogsIn();
        Dialog centre = openCentre();
        assertEquals("0.00元", text(centre, "user_cash"));
        assertEquals("一区", text(centre, "server_name"));
        assertEquals("剑客", text(centre, "role_name"));
        assertEquals("+35.00元", text(centre, "activity_money")); // all seven rewards of the server
        assertEquals(View.INVISIBLE, view(centre, "days").getVisibility()); // not joined yet
        assertEquals("←可领取", rowState(centre, 1)); // level 20 reached
        assertEquals("未完成", rowState(centre, 2));   // level 30 not

        click(centre, "intro");
        // The intro button opens IntroDialog, and its back button closes it.
        assertTrue(dialog() instanceof IntroDialog);
        click(dialog(), "back_btn");
        assertFalse(dialog().isShowing());
    }

    @Test
    public void joinThroughTheWeChatAnswer() throws Exception {
        roleLogsIn();
        Dialog centre = openCentre();
        click(centre, "join");
        // Authorises with ERR_OK. The SDK then exchanges the code for a token and user info from
        // WeChat's API, and joins with mid 4001 and an openid made of "o" followed by 27 hex
        // digits.
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        waitFor(() -> !centre.isShowing());
        assertEquals("参与成功", ShadowToast.getTextOfLatestToast());
        String requests = http("http://sdk.example/stub/requests");
        assertTrue(requests.contains("/sns/oauth2/access_token") && requests.contains("/sns/userinfo"));
        assertTrue(requests.matches("(?s).*\"mid\":\"4001\".*\"openid\":\"o[0-9a-f]{27}\".*"));

        Dialog again = openCentre();
        // A second opening shows the joined state and a 30-day countdown instead of the join
        // button.
        assertEquals("已参与", text(again, "join"));
        assertEquals("活动时间剩余：30天", text(again, "days"));
    }

    @Test
    public void refusedAuthorisationFailsTheJoin() throws Exception {
        roleLogsIn();
        Dialog centre = openCentre();
        click(centre, "join");
        // With the authorisation denied, no WeChat API call and no join request is made, and the
        // centre stays open.
        weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED);
        waitFor(() -> "微信登录授权失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(centre.isShowing());
        String requests = http("http://sdk.example/stub/requests");
        assertFalse(requests.contains("/sns/") || requests.contains("\"mid\":\"4001\""));
    }

    @Test
    public void tabSwitchesBetweenLevelAndRechargeRewards() {
        Dialog centre = joinedCentre();
        // The same button toggles the list: recharge rewards (three rows, the first at 6 yuan),
        // then level rewards again (the first at level 10).
        click(centre, "levelorpay");
        assertEquals("累计充值6元", rowDesc(centre, 0));
        assertEquals(3, list(centre).getAdapter().getCount());
        click(centre, "levelorpay");
        assertEquals("角色达到10级", rowDesc(centre, 0));
    }

    @Test
    public void claimAddsTheRewardToTheCash() throws Exception {
        Dialog centre = joinedCentre();
        // Claims row 1, the level-20 reward: the cash becomes 2.00 yuan, the row shows it as
        // claimed, and a mid 4006 request is sent.
        claim(centre, 1);
        assertEquals("2.00元", text(centre, "user_cash"));
        assertEquals("已领取", rowState(centre, 1));
        assertTrue(http("http://sdk.example/stub/requests").contains("\"mid\":\"4006\""));
    }

    @Test
    public void withdrawAcceptedThenRefusedAboveTheCashAndListed() throws Exception {
        Dialog centre = joinedCentre();
        claim(centre, 1); // 2 yuan
        click(centre, "withdraw");
        Dialog cash = dialog();
        assertTrue(cash instanceof UserCashDialog);
        click(cash, "withdraw_now"); // 2 yuan, preset
        waitFor(() -> !cash.isShowing());
        assertEquals("提现成功，请在微信中查收", ShadowToast.getTextOfLatestToast());

        // Reopening shows 0.00 yuan, because the whole 2 yuan was withdrawn.
        click(openCentre(), "withdraw");
        Dialog next = dialog();
        assertEquals("0.00元", text(next, "user_cash"));
        // The request carries cash 500 for 5 yuan, so amounts go in hundredths; it is refused
        // because the balance is too low, and the dialog stays open.
        click(next, "radiobuttonCash2"); // 5 yuan
        click(next, "withdraw_now");
        waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(next.isShowing());
        assertTrue(http("http://sdk.example/stub/requests").contains("\"cash\":\"500\""));

        click(next, "withdraw_record");
        Dialog record = dialog();
        assertTrue(record instanceof RecordDialog);
        // The record list is filled after the server answers, so the test waits for its adapter.
        waitFor(() -> list(record, "record_single_view").getAdapter() != null);
        View row = list(record, "record_single_view").getAdapter().getView(0, null, null);
        assertEquals("+2.00元", ((TextView) row.findViewById(id("cash"))).getText().toString());
        assertEquals("微信提现", ((TextView) row.findViewById(id("type"))).getText().toString());
        // Only the accepted 2-yuan withdrawal is listed; the refused one is not.
        assertEquals(1, list(record, "record_single_view").getAdapter().getCount());
    }

    @Test
    public void answersThatAreNoJsonReachTheFailureCallbacks() throws Exception {
        // Both hosts now answer with something that is not JSON.
        http("http://sdk.example/stub/down?host=sdk.gameserver.example&on=2");
        http("http://sdk.example/stub/down?host=api.weixin.qq.com&on=2");
        startGame(); // the open-status check still answers, so the init goes on
        List<String> failed = new CopyOnWriteArrayList<>();
        RedpocketSdkRoleCallback cb = new RedpocketSdkRoleCallback() {
            public void success(RedpocketRoleInfo r, List<CommCashInfo> l, List<CommCashInfo> c, String desc) {
                failed.add("success");
            }

            public void failed(String desc) {
                failed.add(desc);
            }
        };
        // Uses the role info XoSdk holds, so every call below works on the same role.
        RedpocketRoleInfo info = XoSdk.getRedpocketreleInfo();
        RedpocketSdk.joinin(game, info, cb);
        weChatAnswers(BaseResp.ErrCode.ERR_OK); // WeChat's token answer
        // With WeChat's API answering no JSON, the first join fails at the token step with the
        // authorisation-failure message.
        waitFor(() -> failed.contains("微信登录授权失败！"));
        // Restores WeChat's API, so the next join gets past WeChat and reaches the game server,
        // which still answers no JSON.
        http("http://sdk.example/stub/down?host=api.weixin.qq.com&on=0");
        RedpocketSdk.joinin(game, info, cb);
        weChatAnswers(BaseResp.ErrCode.ERR_OK); // the join's answer
        // These four calls, together with the join and getRecord, make the six calls expected to
        // fail with the server-data error.
        RedpocketSdk.getUserInfo(game, info, cb);
        RedpocketSdk.updateRoleInfo(game, info, cb);
        RedpocketSdk.ManualPickUp(game, info, 0, 20, cb);
        RedpocketSdk.withdraw(game, info, 200, cb);
        RedpocketSdk.getRecord(info, new RedpocketSdkRecordCallback() {
            public void success(List<RecordInfo> records, String desc) {
                failed.add("success");
            }

            public void failed(String error) {
                failed.add(error);
            }
        });
        // One authorisation failure plus six data errors makes seven entries; the last six must
        // all carry the same message.
        waitFor(() -> failed.size() == 7);
        assertEquals(Collections.nCopies(6, "服务器返回数据异常！"), failed.subList(1, 7));
    }

    // ---------------------------------------------------------------- the game's, player's and WeChat's part

    /** The player registers in one tap, the game reports role r1 entering server s1 at level 19, then level 20. */
    private void roleLogsIn() {
        // Logs in, then waits until the icon exists and the level-reward list has arrived.
        oneKeyLogin();
        IXLEREX.getInstance().reportUserData(game, ROLE);
        waitFor(() -> getStatic(FloatPopup.class, "m_floatPopup") != null && XoSdk.getLevelcashinfoConfigs() != null);
        // Keeps the current list object; the level-up is complete once the SDK holds a different
        // one.
        Object before = XoSdk.getLevelcashinfoConfigs();
        IXLEREX.getInstance().roleUpgrade(game, ROLE.replace("19", "20"));
        waitFor(() -> XoSdk.getLevelcashinfoConfigs() != before);
        // Robolectric's ViewConfiguration leaves the slop of `new ViewConfiguration()` at 0 (a device has 8 px),
        // so no tap would count as one: give the icon the platform's value.
        setField(icon(), "touchSlop", ViewConfiguration.getTouchSlop());
    }

    /**
     * Joins through WeChat, then reopens the centre so it shows the joined state.
     */
    private Dialog joinedCentre() {
        roleLogsIn();
        Dialog centre = openCentre();
        click(centre, "join");
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        waitFor(() -> !centre.isShowing());
        return openCentre();
    }

    private Dialog openCentre() {
        // Down and up at the same point fall within the touch slop, so the icon takes them as a
        // tap.
        touch(MotionEvent.ACTION_DOWN, 10, 200);
        touch(MotionEvent.ACTION_UP, 10, 200);
        Dialog centre = dialog();
        assertTrue(centre instanceof RedpocketCenterDialog && centre.isShowing());
        // The cash text stays empty until the server's values are drawn.
        waitFor(() -> !text(centre, "user_cash").isEmpty());
        return centre;
    }

    /**
     * WeChat's part: it gets the SDK's SendAuth.Req (scope snsapi_userinfo) and answers it through the WeChat SDK's
     * channel to the game's entry activity.
     */
    private void weChatAnswers(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK's launch of WeChat is the next activity started on the application.
        Intent req = shadowOf(app).getNextStartedActivity();
        assertNotNull("the SDK sent WeChat no SendAuth.Req", req);
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // A code is given only on success, as a refusal from WeChat carries none.
        resp.code = errCode == BaseResp.ErrCode.ERR_OK ? "auth-code-1" : null;
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The answer is addressed to the game's package, so the channel's intent targets the game.
        args.targetPkgName = game.getPackageName();
        args.content = "weixin://sendresp?appid=wx-test-appid";
        args.bundle = b;
        args.launchMode = 0;
        // The test requires the channel to report the answer as sent.
        assertTrue(MMessageActV2.send(app, args));
        Intent sent = shadowOf(app).getNextStartedActivity();
        // The sent intent then runs WXEntryActivity, which hands the answer to the SDK.
        Robolectric.buildActivity(WXEntryActivity.class, sent).setup();
    }

    private void claim(Dialog centre, int row) {
        ListView list = list(centre);
        // A claim is finished once the server's new list replaces this adapter.
        ListAdapter before = list.getAdapter();
        list.performItemClick(before.getView(row, null, list), row, row);
        waitFor(() -> list.getAdapter() != before); // the server's new list is drawn
    }

    private FloatPopup icon() {
        // Reflection errors are rethrown as assertion failures so that callers need no checked
        // exceptions.
        try {
            return (FloatPopup) getStatic(FloatPopup.class, "m_floatPopup");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void setField(Object o, String name, Object value) {
        try {
            // getDeclaredField looks only at the object's own class, so the field must be declared
            // there and not in a superclass.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void touch(int action, float x, float y) {
        // Down and move times and the meta state are all 0; idling afterwards runs whatever the
        // touch posted, such as the docking.
        icon().getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list(Dialog d) {
        return list(d, "comm_cash_list_view");
    }

    private ListView list(Dialog d, String id) {
        return view(d, id);
    }

    private String rowState(Dialog centre, int row) {
        ListAdapter a = list(centre).getAdapter();
        // Each call builds a fresh row view, passing no view for reuse, and reads its state
        // button.
        return ((Button) a.getView(row, null, null).findViewById(id("state"))).getText().toString();
    }

    private String rowDesc(Dialog centre, int row) {
        ListAdapter a = list(centre).getAdapter();
        return ((TextView) a.getView(row, null, null).findViewById(id("level_no"))).getText().toString();
    }

    private String text(Dialog d, String id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    private int id(String name) {
        // Looks the view id up by name in the game's package; getIdentifier returns 0 when no id
        // has that name.
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }
}
