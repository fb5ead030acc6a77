/*
 * Hosts a WebView that loads a payment page built from the launch intent's extras, and hands
 * wallet links to an external app. onCreate reads the order fields, builds the query string and
 * loads it. A weixin:, alipayqr: or alipays: link starts the matching app and sets mFlag to 1. On
 * the next onResume with mFlag set, doH5Query posts the order number to the check endpoint after
 * three seconds. H5Handler then turns the reply into a code, which setPayResult sends to a
 * PayWXInit.MyHandler before finishing. While mFlag is still 0, a ten-second timer reveals the
 * WebView, and onPause cancels that timer.
 */
package com.sdk.gwweixin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class PayInterfaceActivity extends Activity {
    /**
     * pagUrl地址
     */
    private String payUrl;
    /**
     * Read with getFloatExtra and a default of 0, so a missing amount is sent as 0.0 in the query
     * string.
     */
    private float mhtOrderAmt;
    /**
     * 商品名称
     */
    private String mhtOrderName;
    /**
     * 订单编号
     */
    private String mhtOrderNo;
    private String gameid;
    private String channelid;
    private String user_ip;
    private String payType;
    private WebView mWebView;
    private Timer mTimer;
    /**
     * Stays 0 until a wallet link is launched, then becomes 1; onResume uses it to choose between
     * revealing the page and querying the payment result.
     */
    protected int mFlag = 0;
    private PayWXInit.MyHandler payHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is copied only when it is present; an absent string extra leaves its field
        // null, and string concatenation below then writes the text null into the URL.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("payUrl")) {
                payUrl = intent.getStringExtra("payUrl");
            }
            if (intent.hasExtra("mhtOrderAmt")) {
                mhtOrderAmt=intent.getFloatExtra("mhtOrderAmt",0);
                XLog.v("---mhtOrderAmt:" + mhtOrderAmt + "--");
            }
            if (intent.hasExtra(Constant.mhtOrderName)) {
                mhtOrderName = intent.getStringExtra(Constant.mhtOrderName);
                XLog.v("---mhtOrderName："+mhtOrderName+"--");
            }
            if (intent.hasExtra(Constant.mhtOrderNo)) {
                mhtOrderNo = intent.getStringExtra(Constant.mhtOrderNo);
                XLog.v("---mhtOrderNo："+mhtOrderNo+"--");
            }
            if (intent.hasExtra(Constant.gameid)) {
                gameid = intent.getStringExtra(Constant.gameid);
                XLog.v("---gameid："+gameid+"--");
            }
            if (intent.hasExtra(Constant.channelid)) {
                channelid = intent.getStringExtra(Constant.channelid);
                XLog.v("---channelid："+channelid+"--");
            }
            if (intent.hasExtra(Constant.user_ip)) {
                user_ip = intent.getStringExtra(Constant.user_ip);
                XLog.v("---user_ip："+user_ip+"--");
            }

            if (intent.hasExtra(Constant.payType)) {
                payType = intent.getStringExtra(Constant.payType);
                XLog.v("---payType："+payType+"--");
            }
        }

        payHandler=new PayWXInit.MyHandler(PayInterfaceActivity.this);
        setView();
        // With no payUrl there is nothing to load, so the activity finishes at once without
        // reporting any result.
        if (!TextUtils.isEmpty(payUrl)) {
            mProgressDialog = showProgressDialog(this, "", "正在启动...");
            //拼接原来的Url的参数
            LogUtil.d("---->payUrl", payUrl);
            // Only the order name goes through Uri.encode; the other values are appended as they
            // are. For example, a payUrl P with amount 6 gives P?mhtOrderAmt=6.0&mhtOrderName=…
            // and then the remaining keys in this order.
            StringBuffer buffer=new StringBuffer();
            buffer.append(payUrl);
            buffer.append("?"+Constant.mhtOrderAmt+"="+mhtOrderAmt);
            buffer.append("&"+Constant.mhtOrderName+"="+Uri.encode(mhtOrderName));
            buffer.append("&"+Constant.mhtOrderNo+"="+mhtOrderNo);
            buffer.append("&"+Constant.gameid+"="+gameid);
            buffer.append("&"+Constant.channelid+"="+channelid);
            buffer.append("&"+Constant.user_ip+"="+user_ip);
            buffer.append("&"+Constant.versionCode+"="+ PubUtils.getVserionCode(this));
            buffer.append("&"+ Constant.sdkVersion+"="+"2.0");
            buffer.append("&"+Constant.os+"="+"ios");
            buffer.append("&"+Constant.payType+"="+payType);
            buffer.append("&"+Constant.appName+"="+getPackageName());
            XLog.v("gwwx:"+buffer.toString());
            //加载网页内容
            mWebView.loadUrl(buffer.toString());
        } else {
            finish();
        }
    }

    private H5Handler mH5Handler;

    /**
     * Created in setView on the UI thread, so its messages run there. It reads the activity
     * through a WeakReference and ignores a message once that reference is cleared.
     */
    private class H5Handler extends Handler {

        private WeakReference<PayInterfaceActivity> mActivitys;

        public H5Handler(PayInterfaceActivity activity) {
            mActivitys = new WeakReference<>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayInterfaceActivity interfaceActivity = mActivitys.get();
            if (interfaceActivity != null) {
                // The dialog is dismissed for every message, including a what value that no case
                // matches.
                interfaceActivity.hideProgressDialog();
                switch (msg.what) {
                    case Constant.QUERY_SUCCESS:
                        //查询成功
                        LogUtil.d("接口返回数据", msg.obj.toString());
                        // When PayResultInfo reports no error message, its result code is
                        // forwarded as is; otherwise -1 is sent, the same code the two failure
                        // branches use.
                        PayResultInfo resultInfo = PayResultInfo.parse(msg.obj.toString());
                        if (TextUtils.isEmpty(resultInfo.getErrorMsg())) {
                            int code = resultInfo.getResult();
                            setPayResult(code);
                        } else {
                            //出错
                            setPayResult(-1);
                        }
                        break;
                    case Constant.QUERY_FAILED:
                        Toast.makeText(interfaceActivity, "查询失败", Toast.LENGTH_SHORT).show();
                        setPayResult(-1);
                        break;
                    case Constant.QUERY_ERROR:
                        Toast.makeText(interfaceActivity, "查询错误", Toast.LENGTH_SHORT).show();
                        setPayResult(-1);
                        break;
                }

            }
        }
    }

    /**
     * Builds the WebView in code and makes it the whole content view, hidden until the reveal
     * timer fires. The handler is created first, before any query can use it.
     */
    private void setView() {
        mH5Handler = new H5Handler(this);
        mWebView = new WebView(this);
        //先隐藏
        mWebView.setVisibility(View.GONE);
        //添加到contentView里面
        setContentView(mWebView);
        LogUtil.d("---->中间遮盖", "----");
        setWebViewClient();
        //初始化设置
        setWebViewProperty();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //标识符在拉起微信后置1：之前的onResume()（首次进入、锁屏后返回）等待页面，之后的是从微信返回
        if (mFlag == 0) {
            // The Timer is recreated when null because onPause cancels and clears it, and a
            // cancelled Timer cannot schedule again. Each resume with mFlag 0 therefore starts a
            // fresh ten-second wait.
            if (mTimer == null) {
                mTimer = new Timer();
            }
            //10秒后显示
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // A TimerTask runs on the timer's own thread, so the view changes are posted
                    // to the UI thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            hideProgressDialog();
                            mWebView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, 10000);
        } else {
            //查询支付结果
            doH5Query();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This stops the reveal while the activity is in the background. mFlag is set right after
        // the wallet app is started, so the following onResume queries instead of starting a new
        // timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 进行H5 微信查询支付结果
     */
    private void doH5Query() {
        this.mProgressDialog = showProgressDialog(PayInterfaceActivity.this, "", "正在查询...");
        HashMap<String, String> params = new HashMap<String, String>();
        // Without an order number there is nothing to check, so the dialog is closed, no result is
        // sent, and the activity stays open.
        if (TextUtils.isEmpty(mhtOrderNo)) {
            Toast.makeText(PayInterfaceActivity.this, "订单号为空，请先提交订单!", Toast.LENGTH_SHORT).show();
            hideProgressDialog();
            return;
        }
        params.put(Constant.gameid, gameid);
        params.put("orderid", mhtOrderNo);
        //启动定时器3S后再发请求
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        // The pool thread only creates a Timer. That Timer's thread waits 3000 ms, posts gameid
        // and orderid to the check endpoint as GB2312 with the three query codes, and then cancels
        // itself so its thread ends. shutdown still lets the submitted task run.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                System.out.println("---start--" + System.currentTimeMillis());
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        System.out.println("---end--" + System.currentTimeMillis());
                        HttpUtil.getInstance().doPost(PayInterfaceActivity.this, params,
                                Constant.H5_QUERY_URL,
                                Constant.GB2312, mH5Handler, Constant.QUERY_SUCCESS, Constant.QUERY_FAILED,
                                Constant.QUERY_ERROR);
                        timer.cancel();
                    }
                };
                timer.schedule(task, 3000);

            }
        });
        executor.shutdown();
    }


    /**
     * Puts REQUESTCODE and the code in a bundle and sends it to payHandler, creating one if it is
     * null, then finishes. The code is the server's result, or -1 when the reply has an error
     * message or the query fails.
     */
    private void setPayResult(int code) {
        Log.v("hc", "code:" + code + "===" + payHandler);

        try {
            if (payHandler != null) {
                Message message = payHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putInt("requestCode", Constant.REQUESTCODE);
                data.putInt("code", code);
                message.setData(data);
                message.sendToTarget();//直接发送
            } else {
                payHandler = new PayWXInit.MyHandler(PayInterfaceActivity.this);
                Message message = payHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putInt("requestCode", Constant.REQUESTCODE);
                data.putInt("code", code);
                message.setData(data);
                message.sendToTarget();//直接发送
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when sending throws, so the activity ends either way.
        finish();
    }

    /**
     * Dismisses the dialog on cancel; because setCancelable(false) is used below, the back key and
     * outside touches do not trigger it.
     */
    protected DialogInterface.OnCancelListener mCanListener = new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface arg0) {
            arg0.dismiss();
        }
    };
    public ProgressDialog mProgressDialog;

    /**
     * 设置WebViewClient
     */
    protected void setWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            // true:页面处理 false：目标地址放行
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.print("---->url111:" + url);
                // These schemes are not web pages, so they go through ACTION_VIEW to whichever app
                // handles them. Returning true keeps the WebView from loading them, and setting
                // mFlag makes the next onResume query the result.
                if (url.startsWith("weixin:")||url.startsWith("alipayqr:") || url.startsWith("alipays:")) {// 启动微信或者支付宝
                    try {
                        LogUtil.d("启动微信客户端", "-------");
                        hideProgressDialog();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        PayInterfaceActivity.this.startActivity(intent);
                        mFlag = 1;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(PayInterfaceActivity.this, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    return true;
                }
                LogUtil.d("http", "-------");
                // Other URLs get the default handling, so the WebView loads them itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.print("-------------errorCode1--------------" + errorCode);
            }
        });
    }

    /**
     * Turns on JavaScript, automatic window.open and DOM storage for the page loaded in onCreate.
     */
    protected void setWebViewProperty() {
        WebSettings webSettings = mWebView.getSettings();

        // 支持Js
        webSettings.setJavaScriptEnabled(true);

        // 允许JS通过window.open()自动打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 开启DomStorage
        webSettings.setDomStorageEnabled(true);

    }


    /**
     * 提示信息提示框
     *
     * @param context 上下文
     * @param title   标题
     * @param message 消息
     * @return ProgressDialog
     */
    protected ProgressDialog showProgressDialog(Context context, String title, String message) {
        // ProgressDialog.show is called with cancelable true, but setCancelable(false) below
        // overrides it. The new dialog is also stored in mProgressDialog, so hideProgressDialog
        // acts on the latest one.
        ProgressDialog progressDialog = ProgressDialog.show(context, title, message, false, true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setOnCancelListener(mCanListener);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        mProgressDialog = progressDialog;
        return progressDialog;
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog was shown or it is already hidden; the reference is kept
        // either way.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
