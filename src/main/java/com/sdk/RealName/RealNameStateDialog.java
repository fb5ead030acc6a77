package com.sdk.RealName;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sdk.utils.ResourceUtils;
import com.sdk.utils.YPubUtils;

public class RealNameStateDialog extends Dialog {
	public Activity mContext;
	private ImageView back;

	public RealNameStateDialog(Activity context) {
		super(context, YPubUtils.getIdentifier(context, "dialog", "style"));
		this.mContext = context;
		
	}

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		setContentView(ResourceUtils.getLayoutResId(mContext, "state_name_real"));
		back = (ImageView)findViewById(ResourceUtils.getIdsResId(mContext, "back"));
		initView();
	}

	private void initView() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mContext.runOnUiThread(new Runnable() {
					public void run() {
						dismiss();
						
					}
				});
			}
		});
			
		
	}

}
