/*
 * Dialog that loads one page, chosen by the constructor's argument, into a WebView with
 * JavaScript, script-opened windows and DOM storage turned on. Links that start with tel: are
 * handed to the system as ACTION_VIEW intents instead of being loaded in the view. The back arrow
 * reopens PhoneCenterDialog and closes this dialog.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;

public class Other_pwd extends Dialog {

	private Activity mContext;
	private ImageView back;
	private WebView my_webview;
	private TextView service_phone;
	private String loadUrl;

	public Other_pwd(Activity cx,String loadurl) {
		super(cx, PubUtils.getIdentifier(cx, "dialog", "style"));
		mContext = cx;
		loadUrl = loadurl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		setContentView(ResourceUtil.getLayoutResId(mContext, "pwd_other"));
		back = (ImageView) findViewById(ResourceUtil.getIdsResId(mContext, "back"));
		my_webview = (WebView) findViewById(ResourceUtil.getIdsResId(mContext, "my_webview"));
		// Settings and client are applied before loadUrl, so the first page load already uses
		// them.
		setView();
		my_webview.loadUrl(loadUrl);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back returns to the help hub instead of only closing.
				PhoneCenterDialog phoneCenterDialog = new PhoneCenterDialog(mContext);
				phoneCenterDialog.setCancelable(false);
				phoneCenterDialog.show();
				dismiss();
			}
		});
	}
	
	/**
	 * setWebViewClient applies the WebSettings, and setWebViewProperty installs the WebViewClient.
	 */
	private void setView() {
		setWebViewClient();
		setWebViewProperty();
	}
	
	private void setWebViewProperty() {
		my_webview.setWebViewClient(new WebViewClient(){
		
			// 拨号链接交给系统处理
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading the tel: link itself; any other
				// URL falls through to the default handling.
				if(url.startsWith("tel:")){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					mContext.startActivity(intent);
					return true;
				}
				return  super.shouldOverrideUrlLoading(view, url);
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
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}
	
	private void setWebViewClient() {
		
		WebSettings mWebSettings = my_webview.getSettings(); 
		
		mWebSettings.setJavaScriptEnabled(true);	
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);	
		
		mWebSettings.setDomStorageEnabled(true);	
	}
}
