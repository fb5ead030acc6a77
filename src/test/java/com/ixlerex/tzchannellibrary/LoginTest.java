/*
 * Drives the SDK's account flows end to end under Robolectric. Each test starts GameActivity,
 * waits for the SDK's dialog, types into and clicks views looked up by resource-id name, and then
 * checks the game's recorded callbacks, toasts and stored preferences. The static helpers call the
 * test HTTP server directly to create accounts, read SMS codes, count requests and resolve a
 * token's owner, acting as another device or as the player's phone. startGame, waitFor, dialog,
 * click, view, later, http, sent and getStatic come from SdkTestBase. loggedIn splits a callback
 * on spaces, so user names and tokens must not contain spaces.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixlerex.tzchannellibrary.main.IXLEREX;
import com.sdk.Bean.UserBean;
import com.sdk.Login.Binds_PhoneDialog;
import com.sdk.Login.ForgetpwdDialog;
import com.sdk.Login.LoginDialog;
import com.sdk.Login.Other_pwd;
import com.sdk.Login.PromptBindPhoneDialog;
import com.sdk.Login.RestPwdDialog;
import com.sdk.Login.TradeBindPhoneTwoDialog;
import com.sdk.callbask.XoLoginCallBack;
import com.sdk.regis.AccountHelpDialog;
import com.sdk.regis.RegisDialog;
import com.sdk.regis.one_keyRegisDialog;
import com.sdk.utils.LoginDbHelper;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.XoSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One-key registration, account login, silent login, phone registration, password recovery,
 *  phone binding and rebinding, switch account: from the game's start through the dialogs, as a player. */
public class LoginTest extends SdkTestBase {

    @Test
    public void oneKeyRegistrationLogsTheNewAccountIn() throws Exception {
        startGame();
        waitFor(() -> dialog() instanceof one_keyRegisDialog);
        Dialog d = dialog();
        // The dialog fills in a generated account name; it is read before registering so it can be
        // compared with the callback.
        String name = text(d, "regis_user");
        // This first click is made with the agreement box unticked, so only a toast may appear and
        // the game gets no callback.
        click(d, "regis_btns");
        assertEquals("请认真阅读用户协议", toast());
        assertTrue(game.calls.isEmpty());

        click(d, "chBoxAgreement");
        click(d, "regis_btns");
        // call[2] is the user name and call[3] the token; owner resolves the token on the server
        // back to the user id in call[1].
        String[] call = loggedIn(0);
        assertEquals(name, call[2]);
        assertEquals(call[1], owner(call[3]));
        // The new account name is also saved under account in the login preferences.
        assertEquals(name, LoginUitls.getStringValue("account"));
    }

    @Test
    public void oneKeyRegistrationWithAnAlteredPasswordFails() throws Exception {
        startGame();
        waitFor(() -> dialog() instanceof one_keyRegisDialog);
        Dialog d = dialog();
        // Replacing the generated password makes the server reject the registration; the game
        // hears LoginFail and the dialog stays open.
        type(d, "regis_pwd", "wrong1");
        click(d, "chBoxAgreement");
        click(d, "regis_btns");
        waitFor(() -> game.calls.contains("LoginFail 密码错误"));
        waitFor(() -> "密码错误".equals(toast()));
        assertTrue(d.isShowing());
    }

    @Test
    public void storedAccountLogsIn() throws Exception {
        String[] a = account();
        Dialog d = loginDialog(a[0], a[1]);
        click(d, "login_btn");
        String[] call = loggedIn(0);
        assertEquals(a[0], call[2]);
        assertEquals(call[1], owner(call[3]));
        assertFalse(d.isShowing());
        // A successful login is also recorded in the local login history database.
        assertEquals(a[0], new LoginDbHelper(game).query().get(0).getAccountid());
    }

    @Test
    public void loginGoesOverHttpsAndKeepsThePasswordAndTokenOutOfTheLog() throws Exception {
        String[] a = account();
        click(loginDialog(a[0], a[1]), "login_btn");
        String token = loggedIn(0)[3];
        // ShadowLog captures android.util.Log output during the test, so this check covers every
        // log line written.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(a[1]) || l.msg.contains(token)));
        // sent filters the server's recorded index.jsp requests for mid 1024, and at least one of
        // them must carry tls true.
        assertTrue(sent("index.jsp", "mid", "1024").stream().anyMatch(p -> p.getBooleanValue("tls"))); // over HTTPS
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        String[] a = account();
        Dialog d = loginDialog(a[0], "wrong1");
        // An empty account and a blank password are both refused locally, so the mid 1024 request
        // count stays 0.
        type(d, "login_user", "");
        click(d, "login_btn");
        assertEquals("账号不能为空", toast());
        type(d, "login_user", a[0]);
        // A single space counts as empty, so the password must be trimmed before the check.
        type(d, "login_pwd", " ");
        click(d, "login_btn");
        assertEquals("密码不能为空", toast());
        assertEquals(0, requests("1024"));

        // Only a well-formed wrong password reaches the server, whose refusal reaches the game as
        // LoginFail.
        type(d, "login_pwd", "wrong1");
        click(d, "login_btn");
        waitFor(() -> game.calls.contains("LoginFail 密码错误"));
        waitFor(() -> "密码错误".equals(toast()));
        assertTrue(d.isShowing());
    }

    @Test
    public void savedAccountsDropDownPicksAndDeletes() throws Exception {
        String[] a = account(), b = account();
        LoginDbHelper history = new LoginDbHelper(RuntimeEnvironment.getApplication());
        // With two saved accounts, the drop-down shows b in row 0 and a in row 1, which the picks
        // below rely on.
        history.insert(a[0], a[1]);
        history.insert(b[0], b[1]);
        Dialog d = loginDialog(a[0], a[1]);

        click(d, "btn_botton");
        // A touch-down on the row's text picks that account and fills both fields.
        row(0).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(b[0], text(d, "login_user"));
        assertEquals(b[1], text(d, "login_pwd"));

        click(d, "btn_botton");
        ((ViewGroup) row(1).getChildAt(1)).getChildAt(0).performClick();
        assertEquals(1, history.query().size());
        assertEquals(b[0], history.query().get(0).getAccountid());

        click(d, "login_btn");
        assertEquals(b[0], loggedIn(0)[2]);
        // LoginDialog keeps the popup in its static pop field, and a successful login must clear
        // it.
        waitFor(() -> getStatic(LoginDialog.class, "pop") == null);   // the open list goes with the dialog
    }

    @Test
    public void silentLoginWithAToken() throws Exception {
        String[] a = account();
        // The token comes from a direct server login for this account, not from the SDK's dialogs.
        JSONObject user = user(server("mid=1024&phone=" + a[0] + "&password=" + a[1]));
        startGame();
        List<String> got = new CopyOnWriteArrayList<>();
        XoLoginCallBack cb = new XoLoginCallBack() {
            @Override
            public void loginSuccess(UserBean u) {
                got.add(u.getUserId() + " " + u.getUserName());
            }

            @Override
            public void loginFail(String msg) {
                got.add(msg);
            }
        };
        XoSdk.SilentLoginView(cb, user.getString("token"));
        waitFor(() -> got.size() == 1);
        assertEquals(user.getString("usercode") + " " + a[0], got.get(0));

        // An unknown token must fail with the expired-login message.
        XoSdk.SilentLoginView(cb, "0123456789abcdef");
        waitFor(() -> got.size() == 2);
        assertEquals("登录已失效，请重新登录", got.get(1));
        later();                                        // only the callback passed hears it, once each
        assertEquals(2, got.size());
        assertTrue(game.calls.isEmpty());
    }

    @Test
    public void switchAccountLogsASecondAccountIn() throws Exception {
        String[] a = account(), b = account();
        click(loginDialog(a[0], a[1]), "login_btn");
        assertEquals(a[0], loggedIn(0)[2]);

        // Lets the first login's pending work finish before switchAccount runs.
        later();
        IXLEREX.getInstance().switchAccount(game);
        waitFor(() -> dialog() instanceof LoginDialog);
        Dialog d = dialog();
        type(d, "login_user", b[0]);
        type(d, "login_pwd", b[1]);
        click(d, "login_btn");
        // The second account's success is the game's second callback, at index 1.
        String[] call = loggedIn(1);
        assertEquals(b[0], call[2]);
        assertEquals(call[1], owner(call[3]));
    }

    @Test
    public void phoneRegistrationWithAnSmsCode() throws Exception {
        startGame();
        waitFor(() -> dialog() instanceof one_keyRegisDialog);
        click(dialog(), "phone_regis_btn");
        // Opening the agreement shows AccountHelpDialog, and its back button leads to a
        // RegisDialog.
        click(dialog(), "txtAgreement");
        assertTrue(dialog() instanceof AccountHelpDialog);
        click(dialog(), "ys_account_help_back");
        Dialog d = dialog();
        assertTrue(d instanceof RegisDialog);
        click(d, "regis_phone_btn");
        assertEquals("请认真阅读用户协议", toast());
        click(d, "chBoxAgreement");
        click(d, "regis_phone_btn");
        // With the agreement ticked but no code requested yet, registering is refused locally.
        assertEquals("请先获取验证码。", toast());

        type(d, "register_new_phone", "13800000002");   // a phone already registered keeps the dialog open
        // The phone is registered on the server directly, so asking for a code fails with the
        // already-registered toast.
        phoneAccount("13800000002", "abc123");
        click(d, "regis_get_code");
        waitFor(() -> "该手机号已经被注册".equals(toast()));
        assertTrue(d.isShowing());

        String phone = "13800000001";
        type(d, "register_new_phone", phone);
        click(d, "regis_get_code");
        waitFor(() -> "获取验证码成功。".equals(toast()));
        // sms polls the server's SMS endpoint until it returns the code sent to this phone.
        type(d, "register_verify_input", sms(phone));
        type(d, "regis_verification_pwd", "abc123");
        click(d, "regis_phone_btn");
        // After registering, the SDK shows LoginDialog, where the new phone and password must log
        // in.
        waitFor(() -> "注册成功".equals(toast()));
        Dialog login = dialog();
        assertTrue(login instanceof LoginDialog);
        type(login, "login_user", phone);
        type(login, "login_pwd", "abc123");
        click(login, "login_btn");
        assertEquals(phone, loggedIn(0)[2]);
    }

    @Test
    public void phoneRegisteredMeanwhileLeavesTheCodeButtonFree() throws Exception {
        startGame();
        waitFor(() -> dialog() instanceof one_keyRegisDialog);
        click(dialog(), "phone_regis_btn");
        Dialog d = dialog();
        click(d, "chBoxAgreement");
        type(d, "register_new_phone", "13800000006");
        click(d, "regis_get_code");
        waitFor(() -> "获取验证码成功。".equals(toast()));
        phoneAccount("13800000006", "abc123");          // another device registers the phone meanwhile
        type(d, "register_verify_input", sms("13800000006"));
        type(d, "regis_verification_pwd", "abc123");
        click(d, "regis_phone_btn");
        waitFor(() -> "该手机号已经被注册".equals(toast()));
        assertTrue(d.isShowing());
        // The code button must be enabled again after the failure so the player can retry.
        assertTrue(view(d, "regis_get_code").isEnabled());
    }

    @Test
    public void passwordRecoveryThenLoginWithTheNewPassword() throws Exception {
        String phone = "13800000002", id = phoneAccount(phone, "old123");
        // forggect_pwd opens a menu dialog offering customer service, password reset and phone
        // change.
        click(loginDialog(phone, "old123"), "forggect_pwd");
        click(dialog(), "trade_service");
        assertTrue(dialog() instanceof Other_pwd);
        // The customer-service screen is a WebView, and its last loaded address is checked.
        assertEquals("https://sdk.example/GameServer/kf.html", shadowOf((WebView) view(dialog(), "my_webview")).getLastLoadedUrl());
        click(dialog(), "back");
        click(dialog(), "trade_pwd");
        Dialog d = dialog();
        assertTrue(d instanceof ForgetpwdDialog);
        type(d, "forgect_phone", phone);
        click(d, "forgect_btn");
        // Submitting before requesting a code is refused with a toast.
        assertEquals("请先获取验证码。", toast());
        click(d, "forgect_getcode");
        waitFor(() -> "获取验证码成功。".equals(toast()));
        type(d, "forgect_verift", "1234");              // a mistyped code, then the right one
        click(d, "forgect_btn");
        waitFor(() -> "验证码错误".equals(toast()));
        type(d, "forgect_verift", sms(phone));
        click(d, "forgect_btn");
        waitFor(() -> dialog() instanceof RestPwdDialog);

        Dialog reset = dialog();
        // Each row holds the new password, its confirmation and the expected toast: first a
        // mismatch, then a five-character password below the six-character minimum.
        String[][] tries = {{"new123", "new124", "密码不一致，请重新输入。"}, {"new12", "new12", "密码长度小于6位。"}};
        for (String[] t : tries) {
            type(reset, "reset_newpwd", t[0]);
            type(reset, "reset_newpwds", t[1]);
            click(reset, "reset_btn");
            assertEquals(t[2], toast());
        }
        type(reset, "reset_newpwd", "new123");
        type(reset, "reset_newpwds", "new123");
        click(reset, "reset_btn");
        waitFor(() -> "重置成功".equals(toast()));
        Dialog login = dialog();
        assertTrue(login instanceof LoginDialog);
        // The login dialog still has the phone as account, so only the new password is typed.
        type(login, "login_pwd", "new123");
        click(login, "login_btn");
        // Getting the same user id as before shows the password changed on the existing account.
        assertEquals(id, loggedIn(0)[1]);
    }

    @Test
    public void bindAPhoneAfterLogin() throws Exception {
        startGame();
        waitFor(() -> dialog() instanceof one_keyRegisDialog);
        click(dialog(), "chBoxAgreement");
        click(dialog(), "regis_btns");
        String id = loggedIn(0)[1];
        // A newly one-key-registered account is prompted to bind a phone, and imme_bind opens the
        // bind dialog.
        waitFor(() -> dialog() instanceof PromptBindPhoneDialog);
        click(dialog(), "imme_bind");
        Dialog d = dialog();
        assertTrue(d instanceof Binds_PhoneDialog);
        String phone = "13800000003";
        type(d, "btnd_phone", phone);
        click(d, "bind_getcode");
        waitFor(() -> "获取验证码成功。".equals(toast()));
        type(d, "btn_pwd", "bind12");
        type(d, "bind_verift", "1234");                 // a mistyped code, then the right one
        click(d, "bind_btn");
        waitFor(() -> "验证码错误".equals(toast()));
        type(d, "bind_verift", sms(phone));
        click(d, "bind_btn");
        waitFor(() -> "绑定成功".equals(toast()));
        // After binding, the stored account becomes the phone number, and the server logs that
        // phone in as the same user id.
        assertEquals(phone, LoginUitls.getStringValue("account"));
        assertEquals(id, user(server("mid=1024&phone=" + phone + "&password=bind12")).getString("usercode"));
    }

    @Test
    public void changeTheBoundPhone() throws Exception {
        String old = "13800000004", neu = "13800000005", id = phoneAccount(old, "abc123");
        click(loginDialog(old, "abc123"), "forggect_pwd");
        click(dialog(), "trade_phone");
        Dialog one = dialog();
        type(one, "trade_phone", old);
        click(one, "trade_getcode");
        // A disabled code button shows the SMS request went out; no toast is awaited at this step.
        waitFor(() -> !view(one, "trade_getcode").isEnabled());
        type(one, "trade_verift", sms(old));
        click(one, "trade_btn");
        waitFor(() -> dialog() instanceof TradeBindPhoneTwoDialog);

        Dialog two = dialog();
        type(two, "trade_phones", neu);
        click(two, "trade_getcodes");
        waitFor(() -> !view(two, "trade_getcodes").isEnabled());
        type(two, "trade_verifts", sms(neu));
        click(two, "trade_btns");
        // After the change, the login dialog keeps the stored password, so typing only the new
        // phone must log in the same user id.
        waitFor(() -> "换绑手机号成功".equals(toast()));
        Dialog login = dialog();
        assertTrue(login instanceof LoginDialog);
        type(login, "login_user", neu);
        click(login, "login_btn");
        assertEquals(id, loggedIn(0)[1]);
    }

    // ---- the game's, the player's and the server's side

    /** the account's login stored on the device (as after an earlier login), then the game starts: the login dialog */
    Dialog loginDialog(String user, String pwd) {
        // Writing account and pwd into xo_login before startGame makes the SDK open a prefilled
        // LoginDialog instead of one-key registration.
        RuntimeEnvironment.getApplication().getSharedPreferences("xo_login", Context.MODE_PRIVATE)
                .edit().putString("account", user).putString("pwd", pwd).commit();
        startGame();
        waitFor(() -> dialog() instanceof LoginDialog);
        return dialog();
    }

    /** waits for the game's n-th callback, a LoginSuccess: {"LoginSuccess", userID, username, token} */
    String[] loggedIn(int n) {
        waitFor(() -> game.calls.size() > n);
        // Splitting on single spaces gives {LoginSuccess, userID, username, token}; if the n-th
        // call is anything else, the assert message prints the whole list.
        String[] call = game.calls.get(n).split(" ");
        assertEquals(game.calls.toString(), "LoginSuccess", call[0]);
        return call;
    }

    /** a row of the drop-down: the account's text, then the delete button in a frame */
    ViewGroup row(int i) throws Exception {
        // The popup is read from LoginDialog's static pop field; populateItems makes the ListView
        // build its rows so that getChildAt returns them.
        waitFor(() -> getStatic(LoginDialog.class, "pop") != null);
        PopupWindow pop = (PopupWindow) getStatic(LoginDialog.class, "pop");
        assertTrue(pop.isShowing());
        ListView list = (ListView) pop.getContentView();
        shadowOf(list).populateItems();
        return (ViewGroup) list.getChildAt(i);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Dialog d, String id) {
        // The id is looked up by name at runtime in the dialog's own package.
        return ((EditText) d.findViewById(d.getContext().getResources()
                .getIdentifier(id, "id", d.getContext().getPackageName()))).getText().toString();
    }

    void type(Dialog d, String id, String s) {
        this.<EditText>view(d, id).setText(s);
    }

    /** the code the SMS stand-in delivered to the phone */
    String sms(String phone) {
        String[] code = new String[1];
        waitFor(() -> {
            try {
                // An IOException means no code has arrived yet, so waitFor tries again until the
                // server returns one.
                code[0] = http("http://sdk.example/stub/sms?to=" + phone);
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        return code[0];
    }

    static String server(String query) throws Exception {
        return http("http://sdk.example/GameServer/client/index.jsp?" + query);
    }

    /** a server-generated account, as another device's one-key registration made it: {name, password} */
    static String[] account() throws Exception {
        // mid 1000 with a fresh MAC creates a new account on the server, as another device's
        // one-key registration would; nanoTime keeps the MAC unique.
        JSONObject u = user(server("mid=1000&MAC=other" + System.nanoTime()));
        return new String[]{u.getString("username"), u.getString("userpwd")};
    }

    /** the user id the server knows the token by */
    static String owner(String token) throws Exception {
        // The token is sent as both MAC values of a mid 1000 request, and the reply's usercode
        // names its owner.
        return user(server("mid=1000&MAC=" + token + "&MAC2=" + token)).getString("usercode");
    }

    /** a phone account registered on the server (code, check, register): its user id */
    static String phoneAccount(String phone, String pwd) throws Exception {
        // The steps follow the app: request a code (1022 getverifynum), verify it with the code
        // read from the SMS endpoint, and register (1023). A mid 1024 login then yields the user
        // id.
        server("mid=1022&type=getverifynum&phone=" + phone);
        server("mid=1022&type=verify&phone=" + phone + "&verify_num=" + http("http://sdk.example/stub/sms?to=" + phone));
        server("mid=1023&type=register&phone=" + phone + "&password=" + pwd);
        return user(server("mid=1024&phone=" + phone + "&password=" + pwd)).getString("usercode");
    }

    static JSONObject user(String reply) throws Exception {
        // Each reply wraps the user as content.user_info; if either key is missing, JSONException
        // is thrown.
        return new JSONObject(reply).getJSONObject("content").getJSONObject("user_info");
    }

    static int requests(String mid) throws Exception {
        // Counts occurrences of "mid":"<mid>" in the raw request log. A limit of -1 keeps trailing
        // empty parts, so two matches give three parts and the result is 2.
        return http("http://sdk.example/stub/requests").split("\"mid\":\"" + mid + "\"", -1).length - 1;
    }
}
