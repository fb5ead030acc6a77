/*
 * Keeps one Activity in a static field; dp2px rounds dp times its screen density by adding 0.5, so
 * setContext must come first. With density 2.75, 10 dp gives 28.
 */
package com.sdk.floatUtils;

import android.app.Activity;

/**
 * 悬浮红包所在的 Activity 和 dp 换算
 */
public class WindowUtil {
    private static Activity mContext;

    public static void setContext(Activity context) {
        mContext = context;
    }

    public static Activity getContext() {
        return mContext;
    }

    public static int dp2px(int dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
