/*
 * Shows a full-height cash record dialog whose list is filled asynchronously. onCreate sets the
 * record_dialog layout and starts getData. It then sizes and places the window from the host
 * Activity's display and orientation, and wires the back button. getData asks RedpocketSdk for
 * records using XoSdk.getRedpocketreleInfo(). On success it stores them in mRecordInfoConfigs and
 * posts to the main looper, where showRecordInfo binds them to the ListView through a
 * RecordInfoAdapter. onStart switches the decor view to immersive fullscreen each time the dialog
 * is shown.
 */
package com.sdk.redpocket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.ListView;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XoSdk;

import java.util.List;

/**
 * 现金记录
 */
public class RecordDialog extends Dialog {

    Context aContext;
    Activity mActivity;
    Dialog mDialog;
    ImageButton back_btn;
    // 现金记录
    private List<RecordInfo> mRecordInfoConfigs;

    /**
     * The context must be an Activity: it is cast here and later used for the display, the
     * orientation and the error message.
     */
    public RecordDialog(Context paramContext) {
        super(paramContext, PubUtils.getIdentifier(paramContext, "dialog", "style"));
        aContext = paramContext;
        mActivity = (Activity) paramContext;
        mDialog = this;
    }


    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(PubUtils.getIdentifier(aContext, "record_dialog", "layout"));
        // The request starts only after setContentView, so the ListView that showRecordInfo looks
        // up already exists when the posted result runs.
        getData();

        Window localWindow = mDialog.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            ViewCompat.setOnApplyWindowInsetsListener(localWindow.getDecorView(), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    return insets.consumeSystemWindowInsets();
                }
            });
        }


        Display localDisplay = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        int value = mActivity.getResources().getConfiguration().orientation;
        // 判断横屏还是竖屏
        if (value == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            // Sizing works the same way as IntroDialog: half the display width in landscape, 80%
            // in portrait, and full height in both. For example, a 2340x1080 landscape display
            // gives a 1170x1080 window.
            localLayoutParams.height = localDisplay.getHeight() * 1;
            localLayoutParams.width = (int) (localDisplay.getWidth() * 0.5D);// 宽度设置为屏幕的0.5
        } else if (value == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            localLayoutParams.width = (int) (localDisplay.getWidth() * 0.8D);// 宽度设置为屏幕的0.8
            localLayoutParams.height = localDisplay.getHeight() * 1;
        }
        localWindow.setAttributes(localLayoutParams);
        // LEFT gravity keeps the narrowed window against the left edge.
        localWindow.setGravity(Gravity.LEFT);
        initView();
    }

    private void getData() {
        RedpocketSdk.getRecord(XoSdk.getRedpocketreleInfo(), new RedpocketSdkRecordCallback() {
            @Override
            public void success(List<RecordInfo>  _recordInfo,String desc) {
                // The field is written on the callback's thread and read back through getDateList
                // inside the posted Runnable.
                mRecordInfoConfigs = _recordInfo;
                Log.v("mj", "desc==" +desc);
                // Posting to the main looper moves the adapter and ListView work onto the UI
                // thread, whatever thread delivers success.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        showRecordInfo(getDateList());
                    }
                });
            }

            @Override
            public void failed(String error) {
                // Failure shows the error through PubUtils.show straight from the callback
                // thread. The list stays empty.
                PubUtils.show(mActivity,error);
            }
        });
    }

    private void initView() {
        back_btn = (ImageButton) findViewById(PubUtils.getIdentifier(aContext, "back_btn", "id"));

        back_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                RecordDialog.this.dismiss();
            }
        });

    }

    private void showRecordInfo(List<RecordInfo> mRecordInfoConfigs)
    {
        // A null or empty result returns early, so the ListView keeps no adapter and shows
        // nothing.
        if (mRecordInfoConfigs==null||mRecordInfoConfigs.size()==0)
        {
            return;
        }else {
            // The same name, record_single_view, is resolved twice: once as the row layout here
            // and once as the ListView id on the next line.
            RecordInfoAdapter adapter = new RecordInfoAdapter(aContext, PubUtils.getIdentifier(aContext, "record_single_view", "layout"), mRecordInfoConfigs);
            ListView listView = (ListView) findViewById(PubUtils.getIdentifier(aContext, "record_single_view", "id"));
            listView.setAdapter(adapter);
        }
    }

    /**
     * Returns whatever the last success callback stored, or null before any success.
     */
    private List<RecordInfo> getDateList()
    {
        return mRecordInfoConfigs;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The flags are set again in onStart, so every show re-hides the status and navigation
        // bars; IMMERSIVE keeps them hidden until the user swipes from an edge.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

}
