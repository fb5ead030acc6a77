/*
 * Drives the SDK's payment flow end to end under Robolectric. Each test first logs a player in
 * against the test's HTTP servers with loginAs, which registers, verifies and stores the account
 * that the login dialog then uses, so it must run before any payment. The test then starts a
 * payment in one of two ways: through the channel entry point (pay), or directly through XoSdk
 * with a recording callback (xoPay). It acts on the choose dialog and checks what the game, the
 * callback, the toasts and the pay server received. The pay-route singletons and HeepayPlugin's
 * static state are reset before each test so that one route cannot leak into the next.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.heepay.plugin.activity.HyNotityActivity;
import com.heepay.plugin.api.HeepayPlugin;
import com.ixlerex.tzchannellibrary.main.IXLEREX;
import com.sdk.Login.LoginDialog;
import com.sdk.gwweixin.PayInterfaceActivity;
import com.sdk.gwweixin.PayWXInit;
import com.sdk.pay.ExitDialog;
import com.sdk.pay.PayTsDialog;
import com.sdk.pay.XoCallBack;
import com.sdk.utils.XoSdk;
import com.sdk.weixinHyW.IPayHywWeiXin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game pays through the choose dialog on each route; cancel; the refusals reuqrstPaytype checks. */
public class PayTest extends SdkTestBase {
    /**
     * Every request in loginAs goes to this one client endpoint and differs only in its mid value
     * and the parameters appended after it.
     */
    private static final String INDEX = "http://sdk.example/GameServer/client/index.jsp?";
    /**
     * A copy-on-write list, so waitFor can read it while payResult may be adding entries from
     * another thread.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final XoCallBack recorder = new XoCallBack() {
        @Override
        public void payResult(int cost, int result, String msg, String orderId, String payType, String passback) {
            // Each result becomes one space-joined line and cost is dropped, so an empty field
            // leaves a gap. Example: the cancel result "-2 取消支付  xo ext1" has an empty orderId,
            // which gives two spaces, and the guest's record ends in a space because its passback
            // is empty.
            results.add(result + " " + msg + " " + orderId + " " + payType + " " + passback);
        }
    };

    @Before
    public void freshPayChannels() throws Exception {
        // Clears the cached WeChat-route instances so that each test reads the pay route afresh.
        setStatic(IPayHywWeiXin.class, "instance", null);
        setStatic(PayWXInit.class, "instance", null);
        // The plugin's paid flag and its list of recorded calls are static, so they would
        // otherwise carry over between tests.
        HeepayPlugin.setPaid(false);
        HeepayPlugin.payCalls.clear();
    }

    /** An adult's account on the stand-in server, real-name verified, bound to the phone (null: a guest's one-key
     *  account); the player then logs in through the login dialog. */
    private void loginAs(String phone) throws Exception {
        // A phone account uses the phone as its name, and every phone account shares this
        // password.
        String name = phone, pwd = "123456";
        if (phone == null) {
            // Guest: mid 1000 with a MAC value returns a generated username and password in
            // user_info.
            JSONObject user = content(INDEX + "mid=1000&MAC=pay-test").getJSONObject("user_info");
            name = user.getString("username");
            pwd = user.getString("userpwd");
        } else {
            // Phone: requests an SMS code, reads it back from the server's SMS endpoint, submits
            // it, and only then registers.
            content(INDEX + "mid=1022&type=getverifynum&phone=" + phone);
            content(INDEX + "mid=1022&type=verify&phone=" + phone + "&verify_num=" + http("http://sdk.example/stub/sms?to=" + phone));
            content(INDEX + "mid=1022&type=register&phone=" + phone + "&password=" + pwd);
        }
        // Logs in on the server itself to learn the usercode that the game's LoginSuccess call
        // will carry.
        String id = content(INDEX + "mid=1024&phone=" + name + "&password=" + pwd).getJSONObject("user_info").getString("usercode");
        // Real-names the account with an adult's name and ID, so that later payments are not
        // refused for an unverified player.
        content(INDEX + "mid=1055&usercode=" + id + "&username=%E5%BC%A0%E4%B8%89&cardno=110101199003071233");
        // The test presses login without typing anything, so the dialog takes the account from
        // these xo_login preferences; commit writes them before startGame.
        RuntimeEnvironment.getApplication().getSharedPreferences("xo_login", Context.MODE_PRIVATE)
                .edit().putString("account", name).putString("pwd", pwd).commit();
        startGame();
        waitFor(() -> dialog() instanceof LoginDialog);
        click(dialog(), "login_btn");
        waitFor(() -> game.calls.stream().anyMatch(c -> c.startsWith("LoginSuccess " + id)));
        later();                             // the login dialog shares the pay request's guard
    }

    /**
     * Every server reply must have status 0, and the whole reply is the assertion message so that
     * a failure shows it. The method returns the content object, or null when the reply has none.
     */
    private static JSONObject content(String url) throws Exception {
        JSONObject reply = new JSONObject(http(url));
        assertEquals(reply.toString(), 0, reply.getInt("status"));
        return reply.optJSONObject("content");
    }

    /**
     * The money value is in hundredths of a yuan: 600 is shown as "6.0 元" by the choose dialog.
     */
    private void pay(String order) {
        IXLEREX.getInstance().pay(game, "{\"money\":600,\"productName\":\"月卡\",\"orderid\":\"" + order
                + "\",\"productid\":\"p1\",\"rolename\":\"勇者\",\"ext\":\"ext1\"}");
    }

    private void xoPay(String order) {
        // Bypasses IXLEREX with the same order, passback ext1 and the recorder as callback, so
        // refusals can be read from results.
        XoSdk.getInstance(game).reuqrstPaytype(game, "ext1", 600, "月卡", order, "p1", "勇者", recorder);
    }

    /** Waits for the choose dialog and checks the product and price it shows. */
    private Dialog chooseDialog() {
        // Matches by simple class name rather than by type, and the dialog must also be showing,
        // not merely created.
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().getClass().getSimpleName().equals("PayChooseDialog"));
        assertEquals("商品名称：月卡", ((TextView) view(dialog(), "productN")).getText().toString());
        assertEquals("商品金额：6.0 元", ((TextView) view(dialog(), "productP")).getText().toString());
        return dialog();
    }

    private void choose(String button) {
        click(chooseDialog(), button);
    }

    /** The pay server got a request on that path, over HTTPS. */
    private boolean received(String path) throws Exception {
        // At least one request on the path must have the tls flag; requests over plain HTTP alone
        // give false.
        return sent(path).stream().anyMatch(p -> p.getBooleanValue("tls"));
    }

    @Test
    public void alipayOrderGoesToTheAlipaySdkWhichAnswersUnpaid() throws Exception {
        loginAs("13800000001");
        xoPay("o-ali");
        choose("alipay_button");
        // Result 2 with payType alipay and the order's passback: the SDK reports the order as
        // awaiting confirmation, not as paid.
        waitFor(() -> !results.isEmpty());
        assertEquals("2 支付结果确认中 o-ali alipay ext1", results.get(0));
        assertTrue(received("/PayServer/alipay/order.do"));
    }

    @Test
    public void heepayWeChatPaidReachesTheGamesPaySuccess() throws Exception {
        loginAs("13800000002");
        // Tells the pay server to route WeChat payments to hywpay; setPaid(true) then makes the
        // plugin report the order as paid.
        http("http://pay.example/stub/payroute?xotype=hywpay");
        HeepayPlugin.setPaid(true);
        pay("o-hyw");
        choose("weixin_button");
        waitFor(() -> !HeepayPlugin.payCalls.isEmpty());
        // The plugin was called with this order id.
        assertTrue(HeepayPlugin.payCalls.get(0).endsWith(",o-hyw,30"));
        assertTrue(received("/PayServer/order/check.do") && received("/PayServer/GuangZhouHeeWXpay/pay.do"));

        // The SDK started the plugin's activity for a result. Running that activity and handing
        // its result code and intent back to the game is how the success reaches PaySuccess.
        Intent toPlugin = shadowOf(game).getNextStartedActivityForResult().intent;
        HyNotityActivity plugin = Robolectric.buildActivity(HyNotityActivity.class, toPlugin).setup().get();
        shadowOf(game).receiveResult(toPlugin, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        waitFor(() -> game.calls.contains("PaySuccess o-hyw"));
    }

    @Test
    public void h5WeChatPaidIsFoundByTheOrderQueryOnReturnFromWeChatOnly() throws Exception {
        loginAs("13800000003"); // IsHaiNanYs:false and no route named by the server: the H5 page
        pay("o-h5");
        choose("weixin_button");
        // The H5 route opens PayInterfaceActivity with the page URL as the payUrl extra, instead
        // of calling a plugin.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(PayInterfaceActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://pay.example/payserver/web/pay.jsp", page.getStringExtra("payUrl"));

        ActivityController<PayInterfaceActivity> h5 = Robolectric.buildActivity(PayInterfaceActivity.class, page).setup();
        h5.pause().resume();                            // the screen locked while the page loads: no query yet
        assertEquals("正在启动...", shadowOf(h5.get().mProgressDialog).getMessage().toString());
        WebView web = (WebView) ((ViewGroup) h5.get().findViewById(android.R.id.content)).getChildAt(0);
        // Hands the page's weixin: link to the activity's WebViewClient, as the loaded page would.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?order=o-h5");
        h5.pause();                                     // the page opened WeChat; the player pays there
        // The order is marked paid on the server before the resume, so that the query made on
        // return finds it paid.
        http("http://pay.example/stub/paid?order=o-h5");
        h5.resume();                                    // back: the order is queried
        waitFor(() -> game.calls.contains("PaySuccess o-h5"));
        // Both the page's init call and the order check went over HTTPS.
        assertTrue(received("/payserver/web/init.do") && received("/payserver/verify/checkOrder.do"));
    }

    @Test
    public void confirmDialogShowsTheTitleAndOkLabelItIsGiven() {
        // The setters chain, each returning the dialog, so it can be shown directly.
        ExitDialog d = new ExitDialog(Robolectric.buildActivity(Activity.class).setup().get()).setTitle("退出支付").setPositiveButton("确定");
        d.show();
        assertEquals("退出支付", ((TextView) view(d, "title")).getText().toString());
        assertEquals("确定", ((TextView) view(d, "ok_Btn")).getText().toString());
    }

    @Test
    public void closingTheChooseDialogAndConfirmingCancels() throws Exception {
        loginAs("13800000004");
        xoPay("o-cancel");
        Dialog choosing = chooseDialog();
        // Closing the choose dialog opens a confirm dialog. Its ok button reports -2 with an empty
        // order id and payType xo, and closes both dialogs synchronously.
        click(choosing, "xo_buy_close");
        Dialog confirm = dialog();
        click(confirm, "ok_Btn");
        assertEquals("-2 取消支付  xo ext1", results.get(0));
        assertFalse(confirm.isShowing() || choosing.isShowing());
    }

    @Test
    public void repeatPaidOrderFailedCheckAndNoNetworkAreRefused() throws Exception {
        loginAs("13800000005");
        xoPay("o-2");
        xoPay("o-2");                                   // a second tap within 1.5 s
        // The repeat is refused at once, before any dialog appears, while the first call still
        // reaches the choose dialog.
        assertEquals("2 操作太频繁。 o-2 alipay ext1", results.get(0));
        chooseDialog();
        // Waits out the request guard before the next payment, as after login.
        later();

        http("http://pay.example/stub/paid?order=o-2"); // paid meanwhile: the server refuses it again
        xoPay("o-2");
        waitFor(() -> "该订单已支付".equals(ShadowToast.getTextOfLatestToast()));
        // The server's refusal is the second recorded result; the SDK also shows it as a toast.
        assertEquals("2 该订单已支付 o-2 alipay ext1", results.get(1));
        later();

        // Takes the pay host down so that order creation fails. This payment goes through pay(),
        // so it adds no entry to results.
        http("http://sdk.example/stub/down?host=pay.example&on=1");
        pay("o-3");
        waitFor(() -> "订单创建失败，请重新支付。".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(game.calls.stream().anyMatch(c -> c.startsWith("PaySuccess")));
        later();

        // With no active network the payment is refused before any server call. Because o-3
        // recorded nothing, this refusal is the third result.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        xoPay("o-4");
        waitFor(() -> results.size() == 3);
        assertEquals("2 网络连接失败，请检查网络后重新支付。 o-4 alipay ext1", results.get(2));
    }

    @Test
    public void guestWithoutPhoneGetsTheNoticeAndAFailure() throws Exception {
        loginAs(null);
        // A guest account has no phone, so the payment stops at a notice dialog, and the failure
        // is reported only when that notice is closed.
        xoPay("o-guest");
        waitFor(() -> dialog() instanceof PayTsDialog && dialog().isShowing());
        assertEquals("游客登录，无法支付。", ((TextView) view(dialog(), "tips")).getText().toString());
        click(dialog(), "ts_close_Btn");
        assertEquals("2 游客登录，无法支付。 o-guest alipay ", results.get(0));
    }
}
