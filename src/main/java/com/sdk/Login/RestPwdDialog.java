/*
 * Shows a dialog where the user types a new password twice for a given account, checks both
 * entries locally, and passes the account, the password and the operation string to a
 * LoginPresenter that holds this dialog as its RegistView. The presenter reports back through fail
 * or success. In both cases the waiting dialog is dismissed and nulled, this dialog closes and a
 * new non-cancelable LoginDialog appears, with a toast carrying the error message or a success
 * text. The back icon opens a ForgetpwdDialog instead.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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

public class RestPwdDialog extends Dialog implements RegistView {

    /**
     * The Activity this dialog was created in.
     */
    private Activity mContext;
    private EditText reset_newpwd, reset_newpwds;
    private TextView reset_btn;
    private ILoginPresenter loginPresenter;
    private RealWaitingDialog waitingDialog;
    private String account;
    /**
     * The constructor always overwrites this initializer with its operation argument, even when
     * that argument is null.
     */
    private String operation = "lookforPWD";
    private ImageView back;

    public RestPwdDialog(Activity mContext, String account, String operation) {
        // The theme is looked up by name, as the "dialog" resource of type "style" in the host's
        // resources.
        super(mContext, PubUtils.getIdentifier(mContext, "dialog", "style"));
        this.mContext = mContext;
        this.account = account;
        this.operation = operation;
        // No field initializer sets loginPresenter, so a new presenter is always made here;
        // passing this lets it call fail or success later.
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
        // It is non-cancelable, so the user cannot close the progress indicator while a request is
        // pending; fail and success null it after dismissing it.
        waitingDialog = new RealWaitingDialog(mContext);
        waitingDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        // Layout and ids are resolved by name at run time, so "pwd_reset" must contain views named
        // reset_newpwd, reset_newpwds, reset_btn and back, or findViewById returns null and
        // initView throws.
        setContentView(ResourceUtil.getLayoutResId(mContext, "pwd_reset"));
        this.reset_newpwd = (EditText) this.findViewById(ResourceUtil.getIdsResId(mContext, "reset_newpwd"));
        this.reset_newpwds = (EditText) this.findViewById(ResourceUtil.getIdsResId(mContext, "reset_newpwds"));
        this.reset_btn = (TextView) this.findViewById(ResourceUtil.getIdsResId(mContext, "reset_btn"));
        this.back = (ImageView) this.findViewById(ResourceUtil.getIdsResId(mContext, "back"));
        initView();
    }

    private void initView() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ForgetpwdDialog forgetpwdDialog = new ForgetpwdDialog(mContext);
                forgetpwdDialog.setCancelable(false);
                forgetpwdDialog.show();
                RestPwdDialog.this.dismiss();
            }
        });
        reset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Click handlers already run on the UI thread, and there
                    // Activity.runOnUiThread runs the Runnable at once instead of queueing it.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The checks stop at the first failure: empty first field, empty
                            // second field, mismatch, then length. For example, "abc" typed twice
                            // passes the first three and fails the six-character minimum, while
                            // "abc123" typed twice passes all four.
                            String newpwd_guest = reset_newpwd.getText().toString().trim();
                            if (newpwd_guest.length() == 0) {
                                Toast.makeText(mContext, "新密码不能为空", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String newpwds_guest = reset_newpwds.getText().toString().trim();
                            if (newpwds_guest.length() == 0) {
                                Toast.makeText(mContext, "再次输入新密码不能为空", Toast.LENGTH_LONG).show();
                                return;
                            }

                            if (!newpwd_guest.equals(newpwds_guest)) {
                                Toast.makeText(mContext, "密码不一致，请重新输入。", Toast.LENGTH_LONG).show();
                                return;
                            }

                            // Both strings are equal at this point, so either length check alone
                            // gives the same result.
                            if (newpwds_guest.length() < 6 || newpwd_guest.length() < 6) {
                                Toast.makeText(mContext, "密码长度小于6位。", Toast.LENGTH_LONG).show();
                                return;
                            }

                            // The field is read and trimmed again, which gives the same value as
                            // newpwd_guest; the answer arrives later through fail or success.
                            loginPresenter.regist(account, reset_newpwd.getText().toString().trim(), operation);
                            /*--显示等待框--*/
                            if (waitingDialog != null) {
                                // A RealWaitingDialog never equals the empty string, so this test
                                // always passes.
                                if (!"".equals(waitingDialog)) {
                                    waitingDialog.show();
                                }
                            }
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
        // Dialog does its default key handling first, but false is returned whatever it decided,
        // so the event counts as not consumed.
        super.onKeyDown(keyCode, event);
        XLog.v("-----" + keyCode);
        return false;
    }

    //  错误
    @Override
    public void fail(final String Msg) {
        try {
            this.dismiss();
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After this the field is null, so a later submission from this instance shows
                    // no waiting dialog, and further callbacks skip the dismiss.
                    if (waitingDialog != null) {
                        waitingDialog.dismiss();
                        waitingDialog = null;
                    }
                    // On failure the user is sent back to the login dialog rather than left here
                    // to retry.
                    LoginDialog ld = new LoginDialog(mContext);
                    ld.setCancelable(false);
                    ld.show();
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
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (waitingDialog != null) {
                        waitingDialog.dismiss();
                        waitingDialog = null;
                    }
                    Toast.makeText(mContext, "重置成功", Toast.LENGTH_LONG).show();
                    LoginDialog ld = new LoginDialog(mContext);
                    ld.setCancelable(false);
                    ld.show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If success is called on the UI thread, the Runnable has already run, so the LoginDialog
        // is shown before this dismiss.
        this.dismiss();


    }

}
