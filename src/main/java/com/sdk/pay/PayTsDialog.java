/*
 * Shows a tip message in the "pay_ts" layout, and its close button acts on the type string. "real"
 * opens XoSdk's real-name screen, "kick" ends the process, and any other type passes a confirm to
 * the listener. The back image only dismisses. Only the six-argument constructor sets the
 * listener, tips and type; an empty type or force keeps the defaults "default" and "0".
 */
package com.sdk.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XoSdk;
import com.tencent.mm.opensdk.utils.Log;

public class PayTsDialog extends Dialog {

	private Context mContext; // 声明上下文

	private TextView ts_close_Btn;
	private ImageView back;
	private String tips = "";
	private String type = "default";
	private String force = "0";
	private OnCloseListener listener;

	public PayTsDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public PayTsDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	public PayTsDialog(Context context, int theme, OnCloseListener listener,
			String tips, String type, String force) {
		super(context, theme);
		this.mContext = context;
		this.listener = listener;
		this.tips = tips;
		if (!PubUtils.isEmpty(type))
			this.type = type;
		if (!PubUtils.isEmpty(force))
			this.force = force;
	}

	protected PayTsDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PubUtils.getIdentifier(mContext, "pay_ts", "layout"));
		setCanceledOnTouchOutside(false);
		initView();
	}

	private void initView() {

		ts_close_Btn = (TextView) findViewById(PubUtils.getIdentifier(
				mContext, "ts_close_Btn", "id"));

		back = (ImageView) findViewById(PubUtils.getIdentifier(mContext,
				"back", "id"));
		((TextView) findViewById(PubUtils.getIdentifier(mContext, "tips", "id"))).setText(tips);
		// Closing through the back image skips the type handling and the listener.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		ts_close_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dismiss();
				// The dialog is dismissed before branching, so it is already closed when the
				// "kick" case exits or the listener is called.
				if (type.equals("real")) {
					Log.i("qx", "real+++++++");
					XoSdk.instance.showRealName("", "1", "");
				} else if (type.equals("kick")) {
					// Ends the whole process at once; no listener call or activity cleanup runs
					// first.
					System.exit(0);
				} else if (listener != null) {
					listener.onClick(PayTsDialog.this, true);
					dismiss();
				}

			}
		});

	}

	public interface OnCloseListener {
		public void onClick(Dialog dialog, boolean confirm);
	}

}
