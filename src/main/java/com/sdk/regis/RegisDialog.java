/*
 * Registers an account by phone through ILoginPresenter in three round trips, using step to tell
 * which request a success() callback answers. Requesting a code sets step to 1, and its success
 * starts a 120-second resend countdown. Submitting sets step to 2 and asks the presenter to check
 * the code; that success cancels the countdown, sets step to 3 and calls regist, whose success
 * opens LoginDialog and closes this one. fail() shows the message and closes the dialog unless it
 * reports an already registered account. Result handlers update views through the Activity's
 * runOnUiThread.
 */
package com.sdk.regis;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.Login.LoginDialog;
import com.sdk.callbask.LoginCallBack;
import com.sdk.model.LoginModel;
import com.sdk.presenter.ILoginPresenter;
import com.sdk.presenter.LoginPresenter;
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.RealName.RealWaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.view.RegistView;
import com.tencent.mm.opensdk.utils.Log;

public class RegisDialog extends Dialog implements RegistView {

	/**
	 * The Activity this dialog was created in.
	 */
	private Activity mContext;
	/**
	 * Sent as the operation argument of sendVerifyCode, checkVerifyCode and regist alike.
	 */
	private String operation = "register";
	private ILoginPresenter loginPresenter;
	private EditText register_new_phone, register_verify_input, regis_verification_pwd;
	private TextView regis_get_code, regis_phone_btn, txtAgreement;
	private ImageView back;
	/**
	 * -1 before any request, then 1, 2 or 3 for the request last sent; success() does nothing for
	 * any other value.
	 */
	private int step = -1;

	/**
	 * Countdown length in milliseconds; with the 1000 ms interval the button counts down from
	 * about 120 seconds.
	 */
	private final int COUNTTIME = 120000;
	private myCountDown myCount;
	private long isRegTime;
	private RealWaitingDialog waitingDialog;
	private CheckBox chBoxAgreement;

	public RegisDialog(Activity context) {
		super(context, PubUtils.getIdentifier(context, "dialog", "style"));
		mContext = context;
		step = -1;
		if (loginPresenter == null) {
			// This dialog is passed as the RegistView, so the presenter's results arrive in
			// success() and fail().
			loginPresenter = new LoginPresenter(mContext, this);
		}
		LoginModel loginModel = new LoginModel(mContext);
		// Listener on a separate LoginModel; it only logs on success and does nothing on failure.
		loginModel.addRegistListener(new LoginCallBack.regist() {

			@Override
			public void registSuccess() {
				XLog.v("registSuccess");
				Log.i("qx", "registSuccess");
			}

			@Override
			public void registFail(String msg) {

			}
		});
		waitingDialog = new RealWaitingDialog(mContext);
		// Not cancelable, so back cannot hide it while a request is pending; success() or fail()
		// dismisses it.
		waitingDialog.setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//消除黑色背景
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		setContentView(ResourceUtil.getLayoutResId(mContext, "activity_one_key__regis"));
		register_new_phone = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "register_new_phone"));
		register_verify_input = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "register_verify_input"));
		regis_verification_pwd = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "regis_verification_pwd"));
		regis_get_code = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "regis_get_code"));
		regis_phone_btn = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "regis_phone_btn"));
		back = (ImageView) findViewById(ResourceUtil.getIdsResId(mContext, "back"));//返回键
		txtAgreement = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "txtAgreement"));//用户协议
		chBoxAgreement = (CheckBox) findViewById(ResourceUtil.getIdsResId(mContext, "chBoxAgreement"));//同意协议勾选框
		initView();
	}

	private void initView() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login dialog is shown before this one is dismissed.
				LoginDialog dailog = new LoginDialog(mContext);
				dailog.setCancelable(false);
				dailog.show();
				RegisDialog.this.dismiss();
			}
		});
		regis_get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XLog.v("ys_register_verify_btn");
				String phone = register_new_phone.getText().toString().trim();
				if (phone.length() == 0) {
					Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				// step is set before the request so the resulting success() takes the code-sent
				// branch.
				step = 1;
				loginPresenter.sendVerifyCode(phone, operation);
				if (waitingDialog != null && !"".equals(waitingDialog)) {
					waitingDialog.show();
				}
			}
		});

		regis_phone_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The agreement box gates submission; nothing is sent while it is unchecked.
				if (chBoxAgreement.isChecked() == false) {
					Toast.makeText(mContext, "请认真阅读用户协议", Toast.LENGTH_LONG).show();
				}else {
					try {
						// Clicks arrive on the UI thread, where runOnUiThread runs the action at
						// once.
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Only step 1 passes, so after a submit (step 2 or 3) the user
								// must request a new code before submitting again.
								if (step != 1) {
									Toast.makeText(mContext, "请先获取验证码。", Toast.LENGTH_LONG).show();
									return;
								}
								String phone = register_new_phone.getText().toString().trim();
								if (phone.length() == 0) {
									Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
									return;
								}
								String code = register_verify_input.getText().toString().trim();
								if (code.length() == 0) {
									Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
									return;
								}
								String pwd = regis_verification_pwd.getText().toString().trim();
								if (pwd.length() == 0) {
									Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_LONG).show();
									return;
								}
								// Set before the check so its success() continues to registration.
								step = 2;
								loginPresenter.checkVerifyCode(phone, code, operation);
								if (waitingDialog != null && !"".equals(waitingDialog)) {
									waitingDialog.show();
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		txtAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The "gologin" tag makes the agreement dialog's back control open
								// a new RegisDialog; this one is dismissed, so entered text is not
								// carried over.
								AccountHelpDialog dailog = new AccountHelpDialog(mContext, "gologin", "http://agreement.example/GameServer/user_agreement.html");
								dailog.show();
								RegisDialog.this.dismiss();
							}
						});
					}
				});
			}
		});

	}

	/**
	 * Disables the code button while running and shows whole seconds left, e.g. 119500 ms left
	 * shows 119; onFinish re-enables it with the send text.
	 */
	public class myCountDown extends CountDownTimer {
		public myCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			regis_get_code.setEnabled(false);
			regis_get_code.setText("重新获取(" + millisUntilFinished / 1000 + ")");
		}

		@Override
		public void onFinish() {
			regis_get_code.setEnabled(true);
			regis_get_code.setText("发送验证码");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		XLog.v("-----" + keyCode);
		// Calls super for its handling but always reports the key as not consumed.
		return false;
	}

	@Override
	public void fail(final String msg) {
		try {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (waitingDialog != null) {
						waitingDialog.dismiss();
						waitingDialog = null;
					}
					Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs on the calling thread, not inside the posted Runnable. An empty message keeps the
		// dialog open, as does one containing the already-registered text, so the user can enter
		// another number; any other message closes it.
		if (!"".equals(msg)) {
			if (!msg.contains("已经被注册")) {
				this.dismiss();
			}
		}
	}

	@Override
	public void success() {
		try {
			XLog.v("step==" + step);
			// step is read on the thread delivering the result, before anything is posted.
			if (step == 1) {
				mContext.runOnUiThread(new Runnable() {
					public void run() {
						if (waitingDialog != null) {
							waitingDialog.dismiss();
							waitingDialog = null;
						}
						// A new timer is created on each code-sent success.
						myCount = new myCountDown(COUNTTIME, 1000);
						myCount.start();
						Toast.makeText(mContext, "获取验证码成功。", Toast.LENGTH_LONG).show();
					}
				});
			} else if (step == 2) {
				mContext.runOnUiThread(new Runnable() {
					public void run() {
						// The resend countdown stops once the code is accepted, and its button is free
						// again in case the registration is refused and the dialog stays open.
						if (myCount != null) {
							myCount.cancel();
							myCount.onFinish();
						}
						// Moving to 3 before regist routes its success() to the final branch.
						step = 3;
						loginPresenter.regist(register_new_phone.getText().toString(),
								regis_verification_pwd.getText().toString(), operation);
					}
				});
			} else if (step == 3) {
				mContext.runOnUiThread(new Runnable() {
					public void run() {
						if (waitingDialog != null) {
							waitingDialog.dismiss();
							waitingDialog = null;
						}
						LoginDialog dailog = new LoginDialog(mContext);
						dailog.setCancelable(false);
						dailog.show();
						// Reset to the initial value before closing.
						step = -1;
						RegisDialog.this.dismiss();
						Toast.makeText(mContext, "注册成功", Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
