/*
 * Shows a full-height help dialog built from the intro_dialog layout, with every resource looked
 * up by name through PubUtils.getIdentifier. The constructor keeps the context both as a Context
 * and cast to an Activity. onCreate uses that Activity's display size and orientation to size the
 * window, then initView wires the back button. onStart puts the decor view into immersive
 * fullscreen each time the dialog is shown. onWindowFocusChanged only logs the size of the text1
 * view.
 */
package com.sdk.redpocket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sdk.utils.PubUtils;

/**
 * 说明弹窗
 */
public class IntroDialog extends Dialog {

    Context aContext;
    Activity mActivity;
    Dialog mDialog;
    ImageButton back_btn;


    /**
     * The context must be an Activity. It is cast here, and its window manager and resources are
     * read in onCreate, so any other Context throws ClassCastException at construction.
     */
    public IntroDialog(Context paramContext) {
        super(paramContext, PubUtils.getIdentifier(paramContext, "dialog", "style"));
        aContext = paramContext;
        mActivity = (Activity) paramContext;
        mDialog = this;
    }


    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(PubUtils.getIdentifier(aContext, "intro_dialog", "layout"));
        Window localWindow = mDialog.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later the decor view consumes the system window insets, so its content
            // is not padded for the status and navigation bars hidden by the flags set in onStart.
            ViewCompat.setOnApplyWindowInsetsListener(localWindow.getDecorView(), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    return insets.consumeSystemWindowInsets();
                }
            });
        }


        Display localDisplay = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // Landscape on a 1920x1080 display gives a 960x1080 window; portrait on 1080x1920 gives
        // 864x1920. Any other orientation value leaves the theme's size unchanged.
        int value = mActivity.getResources().getConfiguration().orientation;
        // 判断横屏还是竖屏
        if (value == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            localLayoutParams.height = localDisplay.getHeight() * 1;
            localLayoutParams.width = (int) (localDisplay.getWidth() * 0.5D);// 宽度设置为屏幕的0.5
        } else if (value == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            localLayoutParams.width = (int) (localDisplay.getWidth() * 0.8D);// 宽度设置为屏幕的0.8
            localLayoutParams.height = localDisplay.getHeight() * 1;
        }
        localWindow.setAttributes(localLayoutParams);
        // LEFT gravity pins the narrowed window to the left edge of the screen.
        localWindow.setGravity(Gravity.LEFT);
        initView();
    }


    private void initView() {
        back_btn = (ImageButton) findViewById(PubUtils.getIdentifier(aContext, "back_btn", "id"));

        // Taps that come within 2000 ms of the last accepted tap are dropped, so a quick double
        // tap dismisses only once.
        back_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                IntroDialog.this.dismiss();
            }
        });
    }




    public void onWindowFocusChanged(boolean paramBoolean) {
        super.onWindowFocusChanged(paramBoolean);

        // By the time focus changes the dialog has been laid out, so the logged width and height
        // are the view's real on-screen size rather than zero.
        final TextView mTextView = (TextView)findViewById(PubUtils.getIdentifier(aContext, "text1", "id"));


        Log.v("mj", "text1.getWidth==" + mTextView.getWidth());
        Log.v("mj", "text1.getHeight==" + mTextView.getHeight());
    }


    @Override
    protected void onStart() {
        super.onStart();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

}
