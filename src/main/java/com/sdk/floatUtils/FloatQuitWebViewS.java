/*
 * Exit dialog that shows a fixed remote page in a WebView between two buttons. Each button
 * dismisses the dialog and then reports through the ExitCallBack: quit as ok, cancel as cannel.
 */
package com.sdk.floatUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.sdk.utils.ExitCallBack;
import com.sdk.utils.PubUtils;

public class FloatQuitWebViewS extends Dialog {

    private Button btn_quit, btn_cannel;
    private WebView float_quit_webview;
    ExitCallBack ecall;
    Context aContext;

    public FloatQuitWebViewS(Context context, ExitCallBack ecall) {
        // The theme and every layout and view id are looked up by name through PubUtils, so these
        // resources must exist under these names.
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        aContext = context;
        this.ecall=ecall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty drawable replaces the window background, leaving only the layout's own look.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(PubUtils.getIdentifier(aContext, "float_quit_webview_dialog", "layout"));
        btn_quit = (Button) findViewById(PubUtils.getIdentifier(aContext, "btn_quit", "id"));
        btn_cannel = (Button) findViewById(PubUtils.getIdentifier(aContext, "btn_cannel", "id"));
        float_quit_webview=(WebView) findViewById(PubUtils.getIdentifier(aContext, "float_quit_webview", "id"));
        float_quit_webview.loadUrl("http://res.gamehub.example/sdk/tuijian/games.html");
        btn_cannel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ecall must be non-null; it runs after the dialog is dismissed.
                dismiss();
                ecall.cannel();
            }
        });

        btn_quit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                ecall.ok();
            }
        });

    }
}
