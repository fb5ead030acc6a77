/*
 * Offers three buttons: bind now shows a toast, opens Binds_PhoneDialog as non-cancelable with the
 * argument "login" and closes this dialog, while later shows a toast and closes, and back only
 * closes.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;

/**
 * 游戏客户端登录sdk时的 提示绑定手机号页面
 */

public class PromptBindPhoneDialog extends Dialog {
	private Activity mContext;
	private ImageView back;
	private TextView imme_bind,later_bind;

	public PromptBindPhoneDialog(Activity cx) {
		super(cx, PubUtils.getIdentifier(cx, "dialog", "style"));
		mContext = cx;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		setContentView(ResourceUtil.getLayoutResId(mContext,"activity_bind_phone"));
		
		imme_bind = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "imme_bind"));
		later_bind = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "later_bind"));
		back = (ImageView) findViewById(ResourceUtil.getIdsResId(mContext, "back"));
	
		initView();
	}

	private void initView() {
		//返回按钮点击
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		//立即绑定点击
		imme_bind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "绑定手机号", Toast.LENGTH_LONG).show();
				// The "login" argument is passed through as given, and this dialog closes once the
				// bind dialog is shown.
				Binds_PhoneDialog admi_phonedialog = new Binds_PhoneDialog(mContext, "login");
				admi_phonedialog.setCancelable(false);
				admi_phonedialog.show();
				dismiss();
			}
		});
		
		//稍后绑定点击
		later_bind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Later differs from back only by its toast; neither of them opens another dialog.
				Toast.makeText(mContext, "稍后绑定", Toast.LENGTH_LONG).show();
				dismiss();
			}
		});
	}
}
