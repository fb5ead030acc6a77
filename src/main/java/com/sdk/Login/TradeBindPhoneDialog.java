/*
 * Runs the first screen of a phone-number change. One button asks the presenter to send a code to
 * the entered number, and the other submits the number and code for checking; both use the
 * operation "lookforPWD". The step field records which request was sent last, so the single
 * success callback knows what to do. After a code is sent, a 120-second countdown locks the send
 * button. After a successful check, the phone number and code are saved through LoginUitls,
 * TradeBindPhoneTwoDialog opens and this dialog closes. fail only hides the waiting dialog and
 * shows the message, so the user stays here. Back returns to PhoneCenterDialog.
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
import com.sdk.utils.LoginDbHelper;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.RealName.RealWaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.view.RegistView;

public class TradeBindPhoneDialog extends Dialog implements RegistView {

    /**
     * The Activity this dialog was created in.
     */
    private Activity mContext;
    /**
     * -1 means nothing is pending, 1 means a send-code request and 2 means a verify request. If
     * both buttons are pressed before an answer arrives, the last click decides how every answer
     * is handled.
     */
    private int step = -1;
    private EditText bind_phone, bind_verift;
    private TextView trade_getcode, trade_btn;
    private ILoginPresenter loginPresenter;
    private LoginDbHelper loginDbHelper;
    /**
     * In milliseconds; with the 1000 ms tick used below, the button counts down from about 120
     * seconds.
     */
    private final int COUNTTIME = 120000;
    private myCountDown myCount;
    private RealWaitingDialog waitingDialog;
    private String operation = "lookforPWD";
    private ImageView back;

    public TradeBindPhoneDialog(Activity mContext) {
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
        setContentView(ResourceUtil.getLayoutResId(mContext, "trade_bind_phone"));
        bind_phone = (EditText) this.findViewById(ResourceUtil.getIdsResId(mContext, "trade_phone"));
        bind_verift = (EditText) this.findViewById(ResourceUtil.getIdsResId(mContext, "trade_verift"));
        trade_getcode = (TextView) this.findViewById(ResourceUtil.getIdsResId(mContext, "trade_getcode"));
        trade_btn = (TextView) this.findViewById(ResourceUtil.getIdsResId(mContext, "trade_btn"));
        back = (ImageView) this.findViewById(ResourceUtil.getIdsResId(mContext, "back"));


        initView();
    }

    private void initView() {
        trade_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only emptiness is checked here, not the format or length of the number or the
                // code.
                String bind_phone_guest = bind_phone.getText().toString().trim();
                if (bind_phone_guest.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                String bind_verift_guest = bind_verift.getText().toString().trim();
                if (bind_verift_guest.length() == 0) {
                    Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // step is set before the presenter call, so an answer that comes back during the
                // call still reads the right value in success.
                step = 2;    //  提交验证码
                loginPresenter.TradeVerifyCode(bind_phone_guest, bind_verift_guest, operation);
                /*--显示等待框--*/
                if (waitingDialog != null) {
                    if (!"".equals(waitingDialog)) {
                        waitingDialog.show();
                    }
                }
            }
        });

        trade_getcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = bind_phone.getText().toString().trim();
                if (phone.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                step = 1;   //  点击的是获取验证码
                // The waiting dialog is shown after the request goes out. fail and a step-1
                // success only dismiss it without nulling it, so it can be shown again for later
                // requests.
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
                // Back opens a new PhoneCenterDialog and then closes this one, so any running
                // countdown is left to finish on its own.
                PhoneCenterDialog pcd = new PhoneCenterDialog(mContext);
                pcd.setCancelable(false);
                pcd.show();
                TradeBindPhoneDialog.this.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Default key handling runs first, but the method returns false whatever it decided.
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
                    // The waiting dialog is kept so the next attempt can show it again.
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
            // For any other value, such as -1 after a finished verification, success does nothing.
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
                        TradeBindPhoneTwoDialog tbptd = new TradeBindPhoneTwoDialog(mContext);
                        tbptd.setCancelable(false);
                        tbptd.show();
                        /*--缓存手机号和验证码--*/
                        LoginUitls.setStringValue("phone", bind_phone.getText().toString().trim());
                        LoginUitls.setStringValue("verift", bind_verift.getText().toString().trim());
                        // Resetting step makes any later success call a no-op for this dialog.
                        step = -1;
                        TradeBindPhoneDialog.this.dismiss();
                    }
                });
                // This runs on the calling thread right after the UI work is posted. It stops the
                // countdown so onTick no longer writes to the button of the closed dialog.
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
            // When the full 120 seconds run out, the send button is enabled again and gets its
            // original label back.
            trade_getcode.setEnabled(true);
            trade_getcode.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            trade_getcode.setEnabled(false);
            // The label shows whole seconds by integer division. For example, 95400 ms left gives
            // 95. The button stays disabled while the countdown runs, so a code cannot be
            // re-requested early.
            trade_getcode.setText("重新获取(" + (millisUntilFinished / 1000) + ")");
        }

    }

}
