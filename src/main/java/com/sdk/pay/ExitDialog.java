/*
 * Builds a two-button confirm dialog whose style, layout and view ids are looked up by name
 * through PubUtils.getIdentifier. Set the title and button labels beforehand with the chained
 * setters; onCreate applies them once, so later calls do not change a dialog that already exists.
 * Either button reports its choice to OnCloseListener, true for ok_Btn and false for cancel_Btn,
 * and then dismisses. Only the three-argument constructor supplies a listener, so with the others
 * a click just closes the dialog.
 */
package com.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sdk.utils.PubUtils;

public class ExitDialog extends Dialog {

	private Context mContext; // 声明上下文
	private TextView cancelTxt; // 取消按钮
	private TextView submitTxt; // 确认按钮
	private TextView contentTxt;
	private TextView titleTxt;
	private String title;
	private String positiveName;
	private String negativeName;
	private OnCloseListener listener;
	  
	public ExitDialog(Activity context) {
		super(context, PubUtils.getIdentifier(context, "dialog", "style"));
		this.mContext = context;
	}

	public ExitDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	public ExitDialog(Context context, int theme, OnCloseListener listener) {
		super(context, theme);
		this.mContext = context;
		this.listener = listener;

	}

	protected ExitDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
	}

	public ExitDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public ExitDialog setPositiveButton(String positiveName) {
		this.positiveName = positiveName;
		return this;
	}

	public ExitDialog setNegativeButton(String negativeName) {
		this.negativeName = negativeName;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A BitmapDrawable with no bitmap draws nothing, so the window's default background is
		// replaced and only the layout's own drawing shows.
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());
		// Views are found by name at run time. If the layout or the ids "ok_Btn" or "cancel_Btn"
		// (or "title" when a title is set) are missing, initView throws on the null view.
		setContentView(PubUtils.getIdentifier(mContext, "pay_choose_exitdialog", "layout"));
		// A touch outside does not close it, but the back key still can, and that path calls no
		// listener.
		setCanceledOnTouchOutside(false);
		initView();

	}

	private void initView() {

		titleTxt = (TextView) findViewById(PubUtils.getIdentifier(
				mContext, "title", "id"));
		// With no title or button name set, the text from the layout is kept.
		if (!TextUtils.isEmpty(title))
			titleTxt.setText(title);
		submitTxt = (TextView) findViewById(PubUtils.getIdentifier(
				mContext, "ok_Btn", "id"));
		submitTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(ExitDialog.this, true);
				}
				// dismiss runs after the listener, so the callback still sees the dialog showing.
				dismiss();
			}
		});
		if (!TextUtils.isEmpty(positiveName))
			submitTxt.setText(positiveName);

		cancelTxt = (TextView) findViewById(PubUtils.getIdentifier(
				mContext, "cancel_Btn", "id"));
		cancelTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(ExitDialog.this, false);
				}
				dismiss();
			}
		});
		if (!TextUtils.isEmpty(negativeName))
			cancelTxt.setText(negativeName);

	}

	/**
	 * The confirm flag is the only way a caller can tell the two buttons apart.
	 */
	public interface OnCloseListener {
		public void onClick(Dialog dialog, boolean confirm);
	}

}
