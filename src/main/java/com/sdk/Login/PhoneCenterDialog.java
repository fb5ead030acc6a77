/*
 * Help hub dialog with four exits, each of which shows the next dialog as non-cancelable and then
 * dismisses this one: bind phone opens TradeBindPhoneDialog, back reopens LoginDialog, retrieve
 * password opens ForgetpwdDialog, and customer service opens Other_pwd on a help page. The
 * password and service buttons share one timestamp, so a tap on either within a second of an
 * accepted tap on the other is ignored.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;

public class PhoneCenterDialog extends Dialog{
	
	private	LinearLayout trade_phone,trade_pwd;
	private TextView trade_service;
	private Activity mContext;
	/**
	 * Time of the last accepted tap on the password or service button; it starts at 0, so the
	 * first tap passes.
	 */
	private long isforpwdTime;
	private ImageView back;

	

	public PhoneCenterDialog(Activity context) {
		super(context, PubUtils.getIdentifier(context, "dialog", "style"));
		mContext = context;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		setContentView(ResourceUtil.getLayoutResId(mContext, "phone_center"));
		trade_phone = (LinearLayout) findViewById(ResourceUtil.getIdsResId(mContext, "trade_phone"));
		trade_pwd = (LinearLayout) findViewById(ResourceUtil.getIdsResId(mContext, "trade_pwd"));
		trade_service = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "trade_service"));
		back = (ImageView) findViewById(ResourceUtil.getIdsResId(mContext, "back"));
		
		initView();
		
	
	}



	private void initView() {
		//绑定手机点击
		trade_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click already runs on the UI thread, where runOnUiThread executes the task
				// immediately.
				mContext.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						TradeBindPhoneDialog tradeBindPhoneDialog = new TradeBindPhoneDialog(mContext);
						tradeBindPhoneDialog.setCancelable(false);
						tradeBindPhoneDialog.show();
						dismiss();
						
					}
				});
				
			}
		});
		//返回按钮
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						// A new LoginDialog is built each time, so its history list is reloaded
						// from the database.
						LoginDialog loginDialog = new LoginDialog(mContext);
						loginDialog.setCancelable(false);
						loginDialog.show();
						dismiss();
						
					}
				});
			}
		});
		//找回密码点击
		trade_pwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.runOnUiThread(new Runnable() {
					public void run() {
						// 防止按钮被快速点击
						if ((System.currentTimeMillis() - isforpwdTime) < 1000) {
							return;
						}
						isforpwdTime = System.currentTimeMillis();
						
						ForgetpwdDialog forgetpwdDialog = new ForgetpwdDialog(mContext);
						forgetpwdDialog.setCancelable(false);
						forgetpwdDialog.show();
						dismiss();
					}
				});
				
				dismiss();
			}
		});
		//客服助手点击
		trade_service.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.runOnUiThread(new Runnable() {
					public void run() {
						// 防止按钮被快速点击
						if ((System.currentTimeMillis() - isforpwdTime) < 1000) {
							return;
						}
						isforpwdTime = System.currentTimeMillis();
						Other_pwd other_pwd = new Other_pwd(mContext,"https://sdk.example/GameServer/kf.html");
						other_pwd.setCancelable(false);
						other_pwd.show();						
						dismiss();
					}
				});
				dismiss();
			}
		});
		
	}
}
