/*
 * Collects a name and an ID number, checks that neither is empty, and passes them to a
 * RealPresenter, which reports back through success or fail. Both results dismiss the waiting
 * dialog if one is set, then run the RealNameCallback and a toast on the UI thread. Success also
 * closes this dialog and, for a signed-in minor, starts the shared play timer. The constructor
 * arguments decide what back does: the forced login case blocks leaving, and the other settings
 * let back cancel.
 */
package com.sdk.RealName;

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

import com.sdk.Login.LoginDialog;
import com.sdk.presenter.IRealPresenter;
import com.sdk.presenter.RealPresenter;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.XLog;
import com.sdk.utils.PubUtils;
import com.sdk.utils.YSdk;
import com.tencent.mm.opensdk.utils.Log;

public class RealNameDialog extends Dialog implements com.sdk.view.RealNameView {
	private Activity mContext;
	private EditText real_name;
	private EditText real_id;
	private TextView real_btn;
	private TextView real_state;
	private ImageView back;
	private RealNameCallback realNameCallback;
	private IRealPresenter realPresenter;
	/**
	 * "1" means the login flow forces real-name verification. initView turns null or empty into
	 * "0".
	 */
	private String isOpenReal = "0";
	public String isOpenPay = "false";
	/**
	 * Read only when RealType is not "true". A value of "1" lets back cancel, and any other value
	 * leaves back with no listener.
	 */
	private String payrealname = "1";
	private String RealType;
	public static  int USER_ADULTS = 0;
	public static  int USER_REQEUST_FAIL = -1;
	public static  int USER_UNDERAGE = -2;
	
	private RealWaitingDialog waitingDialog;
   

	/**
	 * Each dialog builds its own RealPresenter with itself as the view, before onCreate runs.
	 */
	public RealNameDialog(Activity context, String isReal, String realname, String type, RealNameCallback realCallback) {
		super(context, PubUtils.getIdentifier(context, "dialog", "style"));
		mContext = context;
		isOpenReal = isReal;
		realNameCallback = realCallback;
		payrealname = realname;
		RealType = type;
		if(realPresenter == null){
			realPresenter = new RealPresenter(mContext, this);
		}
	}

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the window's default background with an empty drawable.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		setContentView(ResourceUtil.getLayoutResId(mContext, "name_real"));
		real_name = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "real_name"));
		real_id = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "real_id"));
		real_btn = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "real_btn"));
		real_state = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "real_state"));
		back = (ImageView) findViewById(ResourceUtil.getIdsResId(mContext, "back"));
		// initView uses the views found above, so it must run after setContentView.
		initView();
	}

	private void initView() {
		
		
		
		real_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mContext.runOnUiThread(new Runnable() {
					public void run() {
	
						// Both fields are trimmed, so input made only of spaces counts as empty.
						// Only emptiness is checked here, not the ID format.
						String name = real_name.getText().toString().trim(); 						
						String id = real_id.getText().toString().trim();
						if (name.length() == 0) {
							Toast.makeText(mContext, "姓名不能为空", Toast.LENGTH_LONG).show();
									return;
						}
						if (id.length() == 0) {
							Toast.makeText(mContext, "身份证信息不能为空", Toast.LENGTH_LONG).show();
							return;
						}
						realPresenter.saveRealName(name, id);

					}
				});
				
			}
		});
		
		
	
		real_state.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mContext.runOnUiThread(new Runnable() {
					public void run() {
						// The info dialog opens on top and cannot be cancelled, while this dialog
						// stays open beneath it.
						RealNameStateDialog realNameStateDialog = new RealNameStateDialog(mContext);
						realNameStateDialog.setCancelable(false);
						realNameStateDialog.show();
					}
				});
				
			}
		});
		
		// 根据登录入口和强制实名设置决定 back 按钮的行为
		try {
			// A null RealType or payrealname still throws in the branches below. The catch then
			// leaves back with no listener.
			if(PubUtils.isEmpty(isOpenReal)){
				isOpenReal = "0";
			}
			if("".equals(isOpenReal) || isOpenReal==null){
				isOpenReal = "0";
			}
			XLog.v("isReal:"+isOpenReal);
			Log.i("rn", "支付实名payrealname+++"+payrealname);
			Log.i("rn", "登录强制isOpenReal+++"+isOpenReal);
			Log.i("rn", "登陆区分RealType"+RealType);
			
				// With RealType "true", isOpenReal "1" sends the user back to login and "0"
				// dismisses and cancels. Any other isOpenReal value sets no listener.
				if (RealType.equals("true")) {
					if (isOpenReal.equals("1")) {
						back.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								Toast.makeText(mContext, "请先完成实名", Toast.LENGTH_LONG).show();
								// The login dialog opens before this one is dismissed, and the
								// callback is not called on this path.
								LoginDialog loginDialog = new LoginDialog(mContext);
								loginDialog.setCancelable(false);
								loginDialog.show();
								dismiss();
							}
						});
					} else if (isOpenReal.equals("0")) {
						back.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								dismiss();
								realNameCallback.cancel();
							}
						});
					}	
				}else{
					if(payrealname.equals("1")){
						back.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								dismiss();
								realNameCallback.cancel();
							}
						});
					}
				}
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false on the first back press when isOpenReal is "1" keeps the default
		// handling from closing the dialog.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && isOpenReal.equals("1")) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	
	/**
	 * The callback and toast run on the UI thread whatever thread calls this. The dialog stays
	 * open so the user can try again.
	 */
	@Override
	public void fail(final String msg) {
		try {
			
			if(waitingDialog != null)
				waitingDialog.dismiss();
			mContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					realNameCallback.fail();
					Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void success(final RealNameModel message) {
		try {
			
			if(waitingDialog != null)
				waitingDialog.dismiss();
			mContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					realNameCallback.success(message);
					
					// For example, an age of "16" with a non-empty account id starts the timer
					// with YSdk.refresh for both arguments, while "18" or "0" does not.
					if (PubUtils.parseInt(message.getAge()) > 0 && PubUtils.parseInt(message.getAge()) < 18 && !PubUtils.isEmpty(YSdk.getAccountid())) {
						if (YSdk.timerUtil != null) {
							YSdk.timerUtil.setTimer(YSdk.refresh, YSdk.refresh, realNameCallback);
						}
					}
					Toast.makeText(mContext, message.getMsg(), Toast.LENGTH_SHORT).show();
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dialog is dismissed at once, even though the posted callback and toast may run
		// later.
		dismiss();
	}

}
