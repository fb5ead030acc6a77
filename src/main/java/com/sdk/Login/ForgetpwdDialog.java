/*
 * Recovers a forgotten password in two server stages: send a code to the phone, then check the
 * code. The presenter reports each request through success() or fail(), and the step field tells
 * success() which request finished. After a code is sent, a countdown disables the resend button
 * for two minutes. When the check passes, the dialog opens RestPwdDialog with the phone number and
 * closes itself. The back button returns to PhoneCenterDialog.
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
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.RealName.RealWaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.view.RegistView;

/**
 * 忘记密码
 */
public class ForgetpwdDialog extends Dialog implements RegistView {
    private Activity mContext;
    private EditText forgect_phone, forgect_verift;
    private TextView forgect_getcode, forgect_btn;
    private ImageView back;
    /**
     * -1 idle, 1 code sent or re-armed after a failed check, 2 code being checked; success()
     * branches on it.
     */
    private int step = -1;
    private String operation = "lookforPWD";
    /**
     * 1000 * 60 * 2 = 120000 ms lockout for the resend button.
     */
    private final int COUNTTIME = 1000 * 60 * 2;//计时(2分钟)
    private myCountDown myCount;
    private ILoginPresenter loginPresenter;
    private RealWaitingDialog waitingDialog;

    public ForgetpwdDialog(Activity context) {
        // The window theme is the style resource that PubUtils resolves from the name "dialog".
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        mContext = context;
        step = -1;
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(mContext, this);
        }
        LoginModel mLoginModel = new LoginModel(mContext);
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
        // Not cancelable; fail() or success() dismiss it.
        waitingDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty BitmapDrawable replaces the theme's window background with nothing.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(ResourceUtil.getLayoutResId(mContext, "pwd_forgect"));
        forgect_phone = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "forgect_phone"));
        forgect_verift = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "forgect_verift"));
        forgect_getcode = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "forgect_getcode"));
        forgect_btn = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "forgect_btn"));
        back = (ImageView) findViewById(ResourceUtil.getIdsResId(mContext, "back"));
        initView();
    }

    private void initView() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the timer so its ticks do not update the button after dismissal.
                if (myCount != null) {
                    myCount.cancel();
                }
                // Going back opens a non-cancelable phone center dialog before this one closes.
                PhoneCenterDialog mPhoneCenterDialog = new PhoneCenterDialog(mContext);
                mPhoneCenterDialog.setCancelable(false);
                mPhoneCenterDialog.show();
                ForgetpwdDialog.this.dismiss();
            }
        });
        forgect_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XLog.v("ys_lookfor_verify_btn");
                String forgect_phoneStr = forgect_phone.getText().toString().trim();
                if (forgect_phoneStr.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // The step is set before the request so that success() starts the countdown when
                // the code is sent.
                step = 1;
                loginPresenter.sendVerifyCode(forgect_phoneStr, operation);//发送验证码
                if (waitingDialog != null && !"".equals(waitingDialog))
                    waitingDialog.show();
            }
        });

        forgect_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Submitting needs step 1, meaning a code was sent or a failed check
                            // reset the step.
                            if (step != 1) {
                                Toast.makeText(mContext, "请先获取验证码。", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String btnd_phoneStr = forgect_phone.getText().toString().trim();
                            if (btnd_phoneStr.length() == 0) {
                                Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String verifyCode = forgect_verift.getText().toString().trim();
                            if (verifyCode.length() == 0) {
                                Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Step 2 makes a passing check open the password reset dialog in
                            // success().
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
        // super handles the key first, but false is always returned, so the key is reported as not
        // consumed.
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
                    // Every failure hides the indicator. Only a failed check rolls the step back
                    // to 1, and a failed send leaves it at 1.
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
        // The branch follows the step set before the request; step -1 or any other value does
        // nothing.
        try {
            XLog.v("step==" + step);
            if (step == 1) {   //1发送验证码
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                        }
                        // Locks the resend button for 120000 ms, ticking every 1000 ms.
                        myCount = new myCountDown(COUNTTIME, 1000);
                        myCount.start();
                        Toast.makeText(mContext, "获取验证码成功。", Toast.LENGTH_LONG).show();
                    }
                });

            } else if (step == 2) {  //2验证验证码
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The indicator is dismissed and cleared because this dialog is about to
                        // close.
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                            waitingDialog = null;
                        }
                        ///跳设置密码界面
                        RestPwdDialog restpwd = new RestPwdDialog(mContext, forgect_phone.getText().toString(), "lookforPWD");
                        // The reset dialog gets the untrimmed phone text and the same "lookforPWD"
                        // tag, and is made non-cancelable.
                        restpwd.setCancelable(false);
                        restpwd.show();
                        // The step returns to idle before this dialog is dismissed.
                        step = -1;
                        ForgetpwdDialog.this.dismiss();
                    }
                });
                // This runs right after the runnable is posted, not inside it. cancel() skips
                // onFinish(), so the button stays disabled while the dialog closes.
                if (myCount != null) {
                    myCount.cancel();
                }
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
         * Shows whole seconds left, truncated: 119500 ms remaining shows 重新获取(119).
         */
        public void onTick(long millisUntilFinished) {
            forgect_getcode.setEnabled(false);
            forgect_getcode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }

        public void onFinish() {
            // Re-enables the button once the two minutes have passed.
            forgect_getcode.setEnabled(true);
            forgect_getcode.setText("发送验证码");
        }
    }
}
