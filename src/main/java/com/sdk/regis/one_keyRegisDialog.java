/*
 * Registration dialog for a one-click account. On create it fills the user and password fields
 * from values stored under accountName and accountPwd, then wires four clickable views. The
 * register button works only when the agreement box is ticked: it passes the field text to
 * LoginXiaoAo.getGuestUserInfo and, on success, stores it under account and pwd. The other views
 * open RegisDialog, LoginDialog or AccountHelpDialog and close this one. One RealWaitingDialog
 * made in the constructor is shared by the callbacks, and each of them dismisses it and sets the
 * field to null.
 */
package com.sdk.regis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.Bean.UserBean;
import com.sdk.Login.LoginDialog;
import com.sdk.Login.LoginXiaoAo;
import com.sdk.callbask.LoginGuestCallBack;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PhoneUtil;
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.RealName.RealWaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.view.LoginView;

import java.io.File;
import java.io.FileOutputStream;

//自己产生唯一账号密码的注册
public class one_keyRegisDialog extends Dialog implements LoginView{
	/**
	 * Kept as an Activity rather than a plain Context because callbacks call runOnUiThread and
	 * sendBroadcast on it.
	 */
	private Activity mContext;

	private EditText regis_user;//输入用户名
	private EditText regis_pwd;//输入密码
	private TextView regis_btns;//注册
	private ImageView back;//返回
	private TextView already_login;//已有账号，登录
	private TextView phone_regis_btn;//手机快捷登录
	/**
	 * Millisecond timestamps for the one-second click guards: isLoginTime guards the login link
	 * and isRegTime the phone link. Both start at 0, so the first tap always passes.
	 */
	private long isLoginTime;//记录点击登录的时间
	private long isRegTime;
	/**
	 * Shared by every callback. Once dismissed it is set to null, so each later null check skips
	 * it.
	 */
	private RealWaitingDialog waitingDialog;

	//用户协议选中
	private TextView txtAgreement;//用户协议
	private CheckBox chBoxAgreement;

	public one_keyRegisDialog(Activity context) {
		// The theme is looked up by name at runtime, as a style resource called dialog.
		super(context, PubUtils.getIdentifier(context, "dialog", "style"));
		mContext=context;

		waitingDialog = new RealWaitingDialog(mContext); // 网络等待图标
		// Not cancelable, so Back cannot close it while a request is pending.
		waitingDialog.setCancelable(false);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		// The drawing cache is enabled and built here so that saveMyBitmap can later read the
		// decor view as a Bitmap.
		getWindow().getDecorView().setDrawingCacheEnabled(true);
		getWindow().getDecorView().buildDrawingCache();
		// Layout and view ids are resolved by name through ResourceUtil. Every id looked up below
		// must exist, or findViewById returns null and initView throws a NullPointerException.
		setContentView(ResourceUtil.getLayoutResId(mContext, "activity_regis"));

		//注册输入在账号
		regis_user = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "regis_user"));
		//注册输入密码
		regis_pwd = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "regis_pwd"));
		//注册
		regis_btns = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "regis_btns"));
		//已有账号，登录
		already_login = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "already_login"));
		//手机快捷注册
		phone_regis_btn = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "phone_regis_btn"));
		//用户协议
		txtAgreement = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "txtAgreement"));
		chBoxAgreement = (CheckBox)findViewById(ResourceUtil.getIdsResId(mContext, "chBoxAgreement"));

		// Must run after all the findViewById calls, since initView uses every view field.
		initView();
	}

	private void initView() {

		//输入账号密码
		regis_user.setText(LoginUitls.getStringValue("accountName"));
		// Pre-fills both fields from the values LoginUitls holds under accountName and accountPwd.
		regis_pwd.setText(LoginUitls.getStringValue("accountPwd"));

		//手机快捷注册
		phone_regis_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							//1秒内禁止连续点击
							if(System.currentTimeMillis() - isRegTime< 1000){
								return;
							}else {
								isRegTime= System.currentTimeMillis();
							}
							RegisDialog registDialog  = new RegisDialog(mContext);
							registDialog.setCancelable(false);
							registDialog.show();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// dismiss runs right after the Runnable is posted, not inside it, so this dialog
				// closes even when the guard returns early.
				dismiss();
			}
		});

		//免费注册按钮
		regis_btns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XLog.v("go to login");

				//判断用户协议是否选中
				if(!chBoxAgreement.isChecked()){
					Toast.makeText(mContext, "请认真阅读用户协议", Toast.LENGTH_LONG).show();
				}else {
					// Gets the raw, untrimmed field text plus the fixed type login and an empty
					// last argument. The result comes back through loginSuccess or loginFail
					// below.
					LoginXiaoAo.getGuestUserInfo(mContext, new LoginGuestCallBack() {
						@Override
						public void loginSuccess(UserBean mUserBean) {
							//登录成功以后，保存帐号
							try {
								mContext.runOnUiThread(new Runnable() {
									@Override
									public void run() {

										//登录成功后，隐藏菊花
										if (waitingDialog != null) {
											waitingDialog.dismiss();
											waitingDialog = null;
										}

										// Stores the trimmed text under account and pwd, which are
										// different keys from the accountName and accountPwd read
										// in initView.
										LoginUitls.setStringValue("account",regis_user.getText().toString().trim());
										LoginUitls.setStringValue("pwd",regis_pwd.getText().toString().trim());
										Toast.makeText(mContext,"账号注册成功，请妥善保存账号",Toast.LENGTH_SHORT).show();
									}
								});
							} catch (Exception e) {
								e.printStackTrace();

								if (waitingDialog != null) {
									waitingDialog.dismiss();
									waitingDialog = null;
								}
							}
							// Closes this dialog right after posting, whether or not the UI
							// Runnable has run yet.
							dismiss();
						}
						@Override
						public void loginFail(final String errorMsg) {
							//登录失败后，隐藏菊花
							if (waitingDialog != null) {
								waitingDialog.dismiss();
								waitingDialog = null;
							}
							mContext.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mContext, errorMsg,Toast.LENGTH_SHORT).show();
								}
							});
						}
					}, regis_user.getText().toString(), regis_pwd.getText().toString(),"login","");
				}
			}
		});

		//点击已有帐号，打开登录框
		already_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							//1秒内防止连续登录两次
							if(System.currentTimeMillis() - isLoginTime< 1000){
								return;
							}else {
								isLoginTime= System.currentTimeMillis();
							}
							LoginDialog LoginDialog = new LoginDialog(mContext);
							LoginDialog.setCancelable(false);
							LoginDialog.show();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();
			}
		});

		//用户协议
		txtAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//用户协议
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mContext.runOnUiThread(new Runnable() {
							public void run() {
								// Opens the agreement page in AccountHelpDialog with mode goRegis,
								// then closes this dialog from the same Runnable.
								new AccountHelpDialog(mContext, "goRegis", "http://agreement.example/GameServer/user_agreement.html").show();
								dismiss();
							}
						});

					}
				});
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false after the default handling, so the key event is reported as not consumed.
		super.onKeyDown(keyCode, event);
		return false;
	}

	/**
	 * 以图片形式保存
	 */
	 public void saveMyBitmap() {
	     // Reads the drawing cache that onCreate enabled and built.
	     Bitmap bitmap = getWindow().getDecorView().getDrawingCache();
	     // Uses a fixed ScreenImages folder under the SD card path, so each call overwrites
	     // youshang_account.png.
	     String SavePath = PubUtils.getSDCardPath()+"/ayoushang/ScreenImages";
	     XLog.v("SavePath = "+SavePath);
	     String filepath = null;
	     try {
	    	 File path = new File(SavePath);
        	 filepath = SavePath + "/youshang_account.png";
        	 XLog.v("filepath = "+filepath);
        	 File file = new File(filepath);
        	 if (!path.exists()) {
        		 XLog.v("path is not exists");
        		 // mkdirs also creates any missing parent directories.
        		 path.mkdirs();
        	 }
        	 if (!file.exists()) {
        		 XLog.v("file create new ");
        		 file.createNewFile();
        	 }
        	 // try-with-resources closes the stream even if compress throws. PNG is lossless, so
        	 // compress ignores the quality value 90.
        	 try (FileOutputStream fos = new FileOutputStream(file)) {
        		 bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        		 fos.flush();
        	 }
		     XLog.v("save ok");
		     // accountSave is set to ok only after the file has been written.
		     LoginUitls.setStringValue("accountSave","ok");
		     //通知图库更新
		     try {
		    	 // The media-scan broadcast asks the system to index the file so it appears in
		    	 // gallery apps. If it fails, the error is logged and the toast is still shown.
		    	 Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	             Uri contentUri = Uri.fromFile(file);
	             scannerIntent.setData(contentUri);
	             mContext.sendBroadcast(scannerIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
             showToast();
	     } catch (Exception e) {
				e.printStackTrace();
	     }
	 }

	 private void showToast(){
		 // Posts the toast to the UI thread so this can be called from any thread. Any exception
		 // is swallowed silently.
		 try {
			if(mContext!=null){
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "新账号以截图的方式保存到您的手机中。", Toast.LENGTH_SHORT).show();
					}
				});
			}
		 } catch (Exception e) {
		 }
	 }

	@Override
	public void Success() {
		// Dismisses the waiting dialog, saves the trimmed field text through PhoneUtil under
		// accountName and accountPwd (the key names initView reads), then closes.
		if(waitingDialog!=null){
			waitingDialog.dismiss();
			waitingDialog=null;
		}

		//保存帐号
		PhoneUtil.setString(mContext, "accountName", regis_user.getText().toString().trim());
		PhoneUtil.setString(mContext, "accountPwd", regis_pwd.getText().toString().trim());
		dismiss();
	}

	@Override
	public void Fail(final String message) {
		// Unlike Success, all of its work runs inside a posted Runnable, so the waiting dialog and
		// the toast are handled on the UI thread.
		try {
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					if(waitingDialog!=null){
						waitingDialog.dismiss();
						waitingDialog=null;
					}
					Toast.makeText(mContext,message, Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
