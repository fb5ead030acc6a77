/*
 * Runs onNoDoubleClick only when more than 2000 ms of wall-clock time have passed since the last
 * accepted click. Rejected clicks don't reset the timer, and each instance keeps its own time.
 */
package com.sdk.redpocket;

import android.view.View;

import java.util.Calendar;

/**
 * @description 自定义点击事件，防止点击过快
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
 
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    private long lastClickTime = 0;
 
    @Override
    public void onClick(View v) {
 
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
    protected abstract void onNoDoubleClick(View v);
}
