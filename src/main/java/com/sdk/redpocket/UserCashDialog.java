/*
 * Shows a withdrawal dialog: it displays the cash balance held by XoSdk through
 * PubUtils.changeFen2Yuan, lets the user pick an amount from a radio group, and sends that amount
 * with the stored role info to RedpocketSdk.withdraw. The radio listener only writes mCash and the
 * withdraw button only reads it, so the amount sent is whatever the last check change chose. On
 * success the returned role info replaces the one held by XoSdk and the dialog closes; on failure
 * only the message is shown. onCreate sizes and places the window, and onStart reapplies immersive
 * full-screen flags.
 */
package com.sdk.redpocket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XoSdk;

import java.util.List;

public class UserCashDialog extends Dialog {

	/**
	 * Amount passed to withdraw; it stays 200 until a check change selects one of the four mapped
	 * buttons, and it keeps its last value if the checked id matches none of them.
	 */
	private int mCash = 200;
	Dialog mDialog ;
	Activity mActivity;
	Context aContext;
	Button withdraw_now;
	MultiLineRadioGroup radioGroup_cash;//提现金额
	RadioButton radiobuttonCash2,radiobuttonCash3,radiobuttonCash4,radiobuttonCash5;
	TextView withdraw_record;//提现记录
	TextView user_cash;//我的现金
	ImageButton back_btn;

	public UserCashDialog(Context context) {
		super(context, PubUtils.getIdentifier(context, "dialog", "style"));
		aContext = context;
		// The cast throws ClassCastException for a non-Activity context; mActivity is needed for
		// the display, orientation and message calls.
		mActivity = (Activity) context;
		// Same object as this, so mDialog.getWindow() and getWindow() return the same window.
		mDialog = this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PubUtils.getIdentifier(aContext, "usercash_dialog", "layout"));
		
		final Window window = mDialog.getWindow();
		// Consuming the system window insets on the decor view keeps them from reaching the
		// content, so no padding is added for the status or navigation bars.
		if (Build.VERSION.SDK_INT>=21) {
			View decorView = window.getDecorView();// decorView是window中的最顶层view，可以从window中获取到decorView
			// 消费掉系统窗口的Insets
			ViewCompat.setOnApplyWindowInsetsListener(decorView, new OnApplyWindowInsetsListener() {
				@Override
				public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
					return insets.consumeSystemWindowInsets();
				}
			});
		}
		
		// 设置屏幕宽高 
		Display  d =mActivity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值  
		int orientation = mActivity.getResources().getConfiguration().orientation; //获取屏幕方向
		// Height is always the full display height; only the width share depends on orientation,
		// e.g. a 1920x1080 landscape display gives 960 wide by 1080 high and a 1080x1920 portrait
		// one gives 864 by 1920. Any other orientation value leaves the current size untouched.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE ){ //横屏
			p.height = d.getHeight()*1;   //高度设置为屏幕
			p.width = (int) (d.getWidth() * 0.5);    //宽度
		}else if (orientation == Configuration.ORIENTATION_PORTRAIT ){ //竖屏
			p.width = (int) (d.getWidth() * 0.8);    //宽度  
			p.height = d.getHeight()*1;   //高度设置为屏幕 
		}
		window.setAttributes(p);
		// Gravity.LEFT anchors the narrowed, full-height window to the left edge of the screen.
		window.setGravity(Gravity.LEFT);//左居中

		RedpocketSdk.isNext = false;
		initView();
	}

	private void initView() {
		user_cash = (TextView) findViewById(PubUtils.getIdentifier(aContext, "user_cash", "id"));
		// The balance is read once, when the view is built; it is not refreshed while the dialog
		// stays open.
		user_cash.setText(PubUtils.changeFen2Yuan(XoSdk.getRedpocketreleInfo().getCash())+"元");
		
		back_btn = (ImageButton) findViewById(PubUtils.getIdentifier(aContext, "back_btn", "id"));
		back_btn.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View arg0) {
				dismiss();
			}
		});
		
		
		withdraw_record = (TextView) findViewById(PubUtils.getIdentifier(aContext, "withdraw_record", "id"));
		withdraw_record.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View arg0) {
				// Opens the record dialog on top of this one without closing it.
				new RecordDialog(aContext).show();
			}
		});
		
		radioGroup_cash = (MultiLineRadioGroup) findViewById(PubUtils.getIdentifier(aContext, "radioGroup_cash", "id"));
		radiobuttonCash2 = (RadioButton) findViewById(PubUtils.getIdentifier(aContext, "radiobuttonCash2", "id"));
		radiobuttonCash3 = (RadioButton) findViewById(PubUtils.getIdentifier(aContext, "radiobuttonCash3", "id"));
		radiobuttonCash4 = (RadioButton) findViewById(PubUtils.getIdentifier(aContext, "radiobuttonCash4", "id"));
		radiobuttonCash5 = (RadioButton) findViewById(PubUtils.getIdentifier(aContext, "radiobuttonCash5", "id"));
		
		radioGroup_cash.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(MultiLineRadioGroup arg0, int id) {
				// Ids are resolved by name on each change; button 2 maps to 500, 3 to 1000, 4 to
				// 5000 and 5 to 10000.
				if (id == PubUtils.getIdentifier(aContext, "radiobuttonCash2", "id")) {
					mCash = 500;
				} else if (id == PubUtils.getIdentifier(aContext, "radiobuttonCash3", "id")) {
					mCash = 1000;
				} else if (id == PubUtils.getIdentifier(aContext, "radiobuttonCash4", "id")) {
					mCash = 5000;
				} else if (id == PubUtils.getIdentifier(aContext, "radiobuttonCash5", "id")) {
					mCash = 10000;
				}
			}
		});
		//立即提现
		withdraw_now = (Button) findViewById(PubUtils.getIdentifier(aContext, "withdraw_now", "id"));
		withdraw_now.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View arg0) {
				// Uses the role info held by XoSdk at click time and the current mCash.
				RedpocketSdk.withdraw(aContext, XoSdk.getRedpocketreleInfo(), mCash, new RedpocketSdkRoleCallback() {
					
					@Override
					public void success(RedpocketRoleInfo roleInfo, List<CommCashInfo> list0, List<CommCashInfo> list1,
							String msg) {
						// Storing the new role info first means the next dialog built from XoSdk
						// shows the updated balance.
						XoSdk.setRedpocketreleInfo(roleInfo);//重新设置数据
						PubUtils.show(mActivity, msg);
						
						// dismiss is posted to the main looper so it runs on the UI thread
						// whichever thread delivers the callback.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								dismiss();
							}
						});
					}
					
					@Override
					public void failed(String msg) {PubUtils.show(mActivity, msg);}
				});
			}
		});
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	protected void onStart() {
		// The system clears these flags when the user reveals the bars, so they are set again on
		// every start; SYSTEM_UI_FLAG_IMMERSIVE keeps the bars hidden until such a swipe.
		super.onStart();
		// 沉浸式全屏并隐藏导航栏
		mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE);
	}
}
