/*
 * Shows a real-name status layout over an emptied window background and closes when its back image
 * is tapped. RealNameDialog opens it from its state link, and closing it leaves that dialog in
 * place.
 */
package com.sdk.RealName;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sdk.utils.ResourceUtil;
import com.sdk.utils.PubUtils;

public class RealNameStateDialog extends Dialog {
	public Activity mContext;
	private ImageView back;

	public RealNameStateDialog(Activity context) {
		super(context, PubUtils.getIdentifier(context, "dialog", "style"));
		this.mContext = context;
		
	}

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		setContentView(ResourceUtil.getLayoutResId(mContext, "state_name_real"));
		back = (ImageView)findViewById(ResourceUtil.getIdsResId(mContext, "back"));
		initView();
	}

	private void initView() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The click already runs on the UI thread, so posting the dismiss only moves it to
				// a later message.
				mContext.runOnUiThread(new Runnable() {
					public void run() {
						dismiss();
						
					}
				});
			}
		});
			
		
	}

}
