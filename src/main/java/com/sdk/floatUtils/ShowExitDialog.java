/*
 * Plain exit confirmation with two text buttons and no page. After dismissing, quit reports ok and
 * cancel reports cannel through the ExitCallBack.
 */
package com.sdk.floatUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sdk.utils.ExitCallBack;
import com.sdk.utils.PubUtils;

public class ShowExitDialog extends Dialog {

    private TextView Exit_quit, Exit_cannel;
    ExitCallBack ecall;
    Context aContext;

    public ShowExitDialog(Context context, ExitCallBack ecall) {
        // The style, layout and both view ids are resolved by name through PubUtils, so the
        // resources must carry these names.
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        aContext = context;
        this.ecall=ecall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty drawable replaces the window background.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(PubUtils.getIdentifier(aContext, "float_quit_exit_null", "layout"));
        Exit_quit = (TextView) findViewById(PubUtils.getIdentifier(aContext, "Exit_quit", "id"));
        Exit_cannel = (TextView) findViewById(PubUtils.getIdentifier(aContext, "Exit_cannel", "id"));

        Exit_cannel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                ecall.cannel();
            }
        });

        Exit_quit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses before calling ok, so the callback runs with the dialog already
                // closed; ecall must be non-null.
                dismiss();

                ecall.ok();
            }
        });

    }
}
