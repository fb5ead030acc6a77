/*
 * Shows a waiting layout in the shared dialog style, which is looked up by resource name.
 */
package com.sdk.RealName;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.sdk.utils.ResourceUtil;

public class RealWaitingDialog extends Dialog  {
	private Context mContext;
	public RealWaitingDialog(Context context) {
		super(context, ResourceUtil.getStyleResId(context, "dialog"));
		mContext = context;
		
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResId(mContext, "ys_dialog_waiting"));
		LinearLayout ll = (LinearLayout) findViewById(ResourceUtil.getIdsResId(mContext, "linearLayout"));
		// 200 of 255 leaves the background about 78% opaque. The layout must hold this container
		// with a background, or this line throws.
		ll.getBackground().setAlpha(200);// 设置背景透明度, 在不影响其他控件透明度的情况下
	
	}
}
