/*
 * Binds a phone account in three server stages: send a code, check the code, then register the
 * phone with a password. The presenter is built with this dialog as its RegistView and reports
 * each request through success() or fail(). The step field records which request is in flight, and
 * success() moves to the next stage from it. After a code is sent, a countdown disables the resend
 * button for three minutes. Once registration succeeds, the account and password are saved through
 * LoginUitls and the dialog closes.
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

/**
 * 绑定手机
 */

public class Binds_PhoneDialog extends Dialog implements RegistView {
    /**
     * Host activity; presenter callbacks are posted to its UI thread through runOnUiThread.
     */
    private Activity mContext;
    private EditText btnd_phone, bind_verift, btn_pwd;
    private TextView bind_getcode, bind_btn;
    private ImageView back;
    /**
     * Stage of the flow: -1 idle, 1 code sent or re-armed, 2 code being checked, 3 registration
     * pending; success() picks its branch from this value.
     */
    private int step = -1;
    /**
     * Operation tag sent with every presenter request from this dialog.
     */
    private String operation = "binding";
    private final int COUNTTIME = 1000 * 60 * 3;//计时(3分钟)
    private myCountDown myCount;
    private ILoginPresenter loginPresenter;
    private RealWaitingDialog waitingDialog;
    private String i_state = "";

    public Binds_PhoneDialog(Activity context, String state) {
        // The window theme is the style resource that PubUtils resolves from the name "dialog".
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        mContext = context;
        step = -1;
        i_state = state;
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(mContext, this);
        }
        LoginModel mLoginModel = new LoginModel(mContext);
        // The listener sits on a separate model instance; its success only logs and its failure
        // does nothing.
        mLoginModel.addRegistListener(new LoginCallBack.regist() {
            @Override
            public void registSuccess() {
                XLog.v("registSuccess");
            }

            @Override
            public void registFail(String str) {
            }
        });
        waitingDialog = new RealWaitingDialog(mContext);
        // Not cancelable, so the user cannot close the progress indicator; only fail() or
        // success() dismiss it.
        waitingDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResId(mContext, "activity_binds__phone"));
        // An empty BitmapDrawable draws nothing, so it replaces the theme's window background and
        // leaves only the layout visible.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        // Views are found by resource name through ResourceUtil; these lookups must follow
        // setContentView or they return null.
        btnd_phone = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "btnd_phone"));
        bind_verift = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "bind_verift"));
        bind_getcode = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "bind_getcode"));
        btn_pwd = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "btn_pwd"));
        bind_btn = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "bind_btn"));
        back = (ImageView) findViewById(ResourceUtil.getIdsResId(mContext, "back"));
        initView();
    }

    private void initView() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer is stopped first so its ticks no longer update the button of a closed
                // dialog.
                if (myCount != null) {
                    myCount.cancel();
                }
                Binds_PhoneDialog.this.dismiss();
            }
        });


        bind_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("qx", "ys_bind_verify_btn");
                String btnd_phoneStr = btnd_phone.getText().toString().trim();
                if (btnd_phoneStr.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // The step is set before the request so that success() treats the reply as a code
                // delivery and starts the countdown.
                step = 1;
                loginPresenter.sendVerifyCode(btnd_phoneStr, operation);//发送验证码
                if (waitingDialog != null && !"".equals(waitingDialog))
                    waitingDialog.show();
            }
        });

        bind_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Binding needs step 1: either a code was sent, or a failed check set
                            // the step back to 1.
                            if (step != 1) {
                                Toast.makeText(mContext, "请先获取验证码。", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String btnd_phoneStr = btnd_phone.getText().toString().trim();
                            if (btnd_phoneStr.length() == 0) {
                                Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String verifyCode = bind_verift.getText().toString().trim();
                            if (verifyCode.length() == 0) {
                                Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Setting step 2 before the check makes a passing check lead straight
                            // into registration in success().
                            step = 2;
                            loginPresenter.checkVerifyCode(btnd_phoneStr, verifyCode, operation);//验证验证码
                            if (waitingDialog != null && !"".equals(waitingDialog))
                                waitingDialog.show();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super handles the key first, but the method always returns false, reporting the key as
        // not consumed.
        super.onKeyDown(keyCode, event);
        XLog.v("-----" + keyCode);
        return false;
    }

    @Override
    public void fail(final String msg) {
        try {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every failure hides the progress indicator. Only a failed check rolls the
                    // step back, so a failed send stays at 1. A failed registration stays at 3,
                    // and the bind button then asks for a new code.
                    if (waitingDialog != null) {
                        waitingDialog.dismiss();
                    }
                    if (step == 2) {  //验证码未通过，改正后可再次提交
                        step = 1;
                    }
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void success() {
        // The presenter calls this after each successful request, and the branch follows the step
        // set before that request; any other step does nothing.
        try {
            XLog.v("step==" + step);
            if (step == 1) {   //1发送验证码
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                        }
                        // The resend button is locked for COUNTTIME (180000 ms), with a tick every
                        // 1000 ms.
                        myCount = new myCountDown(COUNTTIME, 1000);
                        myCount.start();
                        Toast.makeText(mContext, "获取验证码成功。", Toast.LENGTH_LONG).show();
                    }
                });

            } else if (step == 2) {  //2验证验证码
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (myCount != null) {  //停止倒计时，绑定失败时可重新获取验证码
                            myCount.cancel();
                            // cancel() does not call onFinish(), so onFinish() is called by hand
                            // to re-enable the button and restore its label.
                            myCount.onFinish();
                        }
                        // The progress indicator stays visible here and closes only when
                        // registration succeeds or fails.
                        step = 3;
                        // Registration sends the phone and password text untrimmed, while the step
                        // 3 branch stores trimmed values.
                        loginPresenter.regist(btnd_phone.getText().toString(), btn_pwd.getText().toString(), operation);//绑定用户
                    }
                });
            } else if (step == 3) {  //3绑定完成
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                            // Once it is null, the null checks in the other callbacks skip the
                            // indicator.
                            waitingDialog = null;
                        }
                        step = -1;
                        // The account and password are stored under "account" and "pwd" only after
                        // registration reports success.
                        LoginUitls.setStringValue("account", btnd_phone.getText().toString().trim());
                        LoginUitls.setStringValue("pwd", btn_pwd.getText().toString().trim());


                        Binds_PhoneDialog.this.dismiss();
                        Toast.makeText(mContext, "绑定成功", Toast.LENGTH_LONG).show();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 倒计时
     */
    public class myCountDown extends CountDownTimer {
        public myCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        /**
         * Keeps the button disabled and shows the whole seconds left, truncated: 179500 ms
         * remaining shows 重新获取(179).
         */
        public void onTick(long millisUntilFinished) {
            bind_getcode.setEnabled(false);
            bind_getcode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }

        public void onFinish() {
            // Re-enables sending; success() also calls this directly after cancel().
            bind_getcode.setEnabled(true);
            bind_getcode.setText("发送验证码");
        }
    }
}
