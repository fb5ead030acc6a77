/*
 * Shows a web page in a full-screen dialog, then returns the user to a registration dialog.
 * onCreate binds the views, configures the WebView client and settings, and only then loads
 * loadUrl, so both apply to the first load. Pages run with JavaScript and DOM storage enabled, and
 * tel: links leave the WebView as ACTION_VIEW intents. The back control closes this dialog and
 * opens a non-cancelable RegisDialog when here equals "gologin", otherwise a one_keyRegisDialog.
 */
package com.sdk.regis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;

public class AccountHelpDialog extends Dialog {

	private LinearLayout ys_account_help_back;//返回
	private WebView ys_account_help_webview;
	/**
	 * The Activity this dialog was created in.
	 */
	private Activity mContext;
	private String loadUrl;
	/**
	 * Chooses the dialog opened on back; it must be non-null because onClick calls equals on it.
	 */
	private String here;

	public AccountHelpDialog(Activity context,String here,String loadUrl) {
		super(context, PubUtils.getIdentifier(context, "FullScreenDialog", "style"));
		mContext = context;
		this.loadUrl = loadUrl;
		this.here = here;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResId(mContext, "activity_account_help"));
		this.ys_account_help_back = (LinearLayout) findViewById(ResourceUtil.getIdsResId(mContext,"ys_account_help_back"));
		this.ys_account_help_webview = (WebView) findViewById(ResourceUtil.getIdsResId(mContext,"ys_account_help_webview"));
		setView();
		ys_account_help_webview.loadUrl(loadUrl);
		ys_account_help_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (here.equals("gologin")) {
					RegisDialog regisDialog = new RegisDialog(mContext);
					regisDialog.setCancelable(false);
					regisDialog.show();
				}else {
					one_keyRegisDialog one_ketRegDialog = new one_keyRegisDialog(mContext);
					one_ketRegDialog.setCancelable(false);
					one_ketRegDialog.show();
				}
			}
		});

	}

	@SuppressWarnings("deprecation")
	private void setView() {
		setWebViewClient();
		setWebViewProperty();
	}

	protected void setWebViewClient() {
		ys_account_help_webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the tel: URL itself and hands it
				// to the intent; startActivity throws ActivityNotFoundException if nothing can
				// handle it. Any other URL falls back to default handling.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					mContext.startActivity(intent);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

	}

	protected void setWebViewProperty() {
		WebSettings webSettings = ys_account_help_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Lets page scripts open windows without a user gesture.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
	}
}
