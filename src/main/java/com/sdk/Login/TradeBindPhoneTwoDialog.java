/*
 * Runs the second screen of a phone-number change, where the user enters the new number and a code
 * sent to it. The get-code button sends a code using the operation "verifynum". The confirm button
 * submits the new number and code together with the old number and old code that
 * TradeBindPhoneDialog saved through LoginUitls under "phone" and "verift". As on the first
 * screen, step tells success which request it answers: after a code is sent, a 120-second
 * countdown starts; after a confirmed change, a toast appears, LoginDialog opens and this dialog
 * closes. fail hides the waiting dialog and shows the message. Back reopens TradeBindPhoneDialog.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.callbask.LoginCallBack;
import com.sdk.model.LoginModel;
import com.sdk.presenter.ILoginPresenter;
import com.sdk.presenter.LoginPresenter;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.RealName.RealWaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.view.RegistView;
import com.tencent.mm.opensdk.utils.Log;

public class TradeBindPhoneTwoDialog extends Dialog implements RegistView {

    /**
     * The Activity this dialog was created in.
     */
    private Activity mContext;
    /**
     * -1 means nothing is pending, 1 means a send-code request and 2 means a confirm request. The
     * last click decides how every answer is handled.
     */
    private int step = -1;
    private EditText trade_phones, trade_verifts;
    private TextView trade_getcodes, trade_btns;
    private ILoginPresenter loginPresenter;
    /**
     * Only the get-code request uses this; the confirm request passes the stored old number and
     * code instead of an operation.
     */
    private String operation = "verifynum";
    private final int COUNTTIME = 120000;
    private myCountDown myCount;
    private RealWaitingDialog waitingDialog;
    /**
     * These are public and are refilled from the stored values on each confirm click.
     */
    public String oldPhone, oldVerifyCode;
    private ImageView back;

    public TradeBindPhoneTwoDialog(Activity mContext) {
        super(mContext, PubUtils.getIdentifier(mContext, "dialog", "style"));
        this.mContext = mContext;
        step = -1;
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(mContext, this);
        }
        new LoginModel(mContext).addRegistListener(new LoginCallBack.regist() {
            @Override
            public void registSuccess() {
                XLog.v("registSuccess");
            }

            @Override
            public void registFail(String error) {

            }
        });
        waitingDialog = new RealWaitingDialog(mContext);
        waitingDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(ResourceUtil.getLayoutResId(mContext, "trade_bind_phone_two"));
        trade_phones = (EditText) this.findViewById(ResourceUtil.getIdsResId(mContext, "trade_phones"));
        trade_verifts = (EditText) this.findViewById(ResourceUtil.getIdsResId(mContext, "trade_verifts"));
        trade_getcodes = (TextView) this.findViewById(ResourceUtil.getIdsResId(mContext, "trade_getcodes"));
        trade_btns = (TextView) this.findViewById(ResourceUtil.getIdsResId(mContext, "trade_btns"));
        back = (ImageView) this.findViewById(ResourceUtil.getIdsResId(mContext, "back"));


        initView();
    }

    private void initView() {
        trade_btns.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only emptiness is checked here, not the format of the new number or the code.
                String trade_phones_guest = trade_phones.getText().toString().trim();
                if (trade_phones_guest.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                String trade_verifts_guest = trade_verifts.getText().toString().trim();
                if (trade_verifts_guest.length() == 0) {
                    Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // They are read at click time, not in the constructor, so they hold whatever the
                // first screen saved most recently.
                oldPhone = LoginUitls.getStringValue("phone");
                oldVerifyCode = LoginUitls.getStringValue("verift");
                Log.i("qx", "旧手机号" + oldPhone);
                // Only whether the old code is null reaches the log, never its value; the old
                // number is logged as it is.
                Log.i("qx", "就验证码" + (oldVerifyCode == null ? "null" : "***"));
                // step is set before the presenter call, so an answer that comes back during the
                // call already sees step 2.
                step = 2;    //  提交验证码
                loginPresenter.TradeEnsureVerifyCode(trade_phones_guest, trade_verifts_guest, oldPhone, oldVerifyCode);
                /*--显示等待框--*/
                if (waitingDialog != null) {
                    // Always true, because a RealWaitingDialog is never equal to "".
                    if (!"".equals(waitingDialog)) {
                        waitingDialog.show();
                    }
                }
            }
        });

        trade_getcodes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = trade_phones.getText().toString().trim();
                if (phone.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                step = 1;   //  点击的是获取验证码
                loginPresenter.sendVerifyCode(phone, operation);
                /*--显示等待框--*/
                if (waitingDialog != null) {
                    if (!"".equals(waitingDialog)) {
                        waitingDialog.show();
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back creates a fresh first-screen dialog with step -1. The saved old number and
                // code stay in LoginUitls until that screen saves new ones.
                TradeBindPhoneDialog TBPD = new TradeBindPhoneDialog(mContext);
                TBPD.setCancelable(false);
                TBPD.show();
                TradeBindPhoneTwoDialog.this.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        XLog.v("-----" + keyCode);
        return false;
    }

    //  错误
    @Override
    public void fail(final String Msg) {
        try {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The waiting dialog is kept so it can be shown again on the next attempt.
                    if (waitingDialog != null) {
                        waitingDialog.dismiss();
                    }

                    Toast.makeText(mContext, Msg, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  成功
    @Override
    public void success() {
        try {
            XLog.v("step==" + step);
            // For any other value, such as -1 after a completed change, success does nothing.
            if (step == 1) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                        }
                        // The field holds only the most recent timer, and that is the one a step-2
                        // success cancels.
                        myCount = new myCountDown(COUNTTIME, 1000);
                        myCount.start();
                    }
                });
            } else if (step == 2) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                            waitingDialog = null;
                        }
                        Toast.makeText(mContext, "换绑手机号成功", Toast.LENGTH_LONG).show();
                        // After a successful change the user goes back to the login dialog, not to
                        // the first screen.
                        LoginDialog ld = new LoginDialog(mContext);
                        ld.setCancelable(false);
                        ld.show();
                        step = -1;
                        TradeBindPhoneTwoDialog.this.dismiss();
                    }
                });
                // This runs on the calling thread after the UI work is posted, and stops the
                // countdown from writing to the closed dialog's button.
                if (myCount != null) {
                    myCount.cancel();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    //  定时器
    public class myCountDown extends CountDownTimer {

        public myCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the 120 seconds run out, the get-code button is enabled again and gets its
            // original label back.
            trade_getcodes.setEnabled(true);
            trade_getcodes.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            trade_getcodes.setEnabled(false);
            // Integer division gives whole seconds. For example, 119999 ms left shows 119. The
            // button stays disabled until onFinish.
            trade_getcodes.setText("重新获取(" + (millisUntilFinished / 1000) + ")");
        }

    }
}
