/*
 * Shows a real-name hint layout in the shared dialog style, which is looked up by name at runtime.
 * The button exists only after setContentView, so onCreate must run initView after inflating the
 * layout.
 */
package com.sdk.RealName;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sdk.utils.ResourceUtil;
import com.sdk.utils.PubUtils;

public class RealNameHintDialog extends Dialog {
	public Activity mContext;
	private TextView realName_btn;

	/**
	 * The style id comes from PubUtils by name, not from a compiled R constant.
	 */
	public RealNameHintDialog(Activity context) {
		super(context, PubUtils.getIdentifier(context, "dialog", "style"));
		this.mContext = context;
		
	}

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResId(mContext, "hint_name_real"));
		realName_btn = (TextView)findViewById(ResourceUtil.getIdsResId(mContext, "realName_btn"));
		initView();
	}

	private void initView() {
		realName_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mContext.runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}
		});
			
		
	}

}
