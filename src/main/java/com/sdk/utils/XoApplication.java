package com.sdk.utils;

import android.app.Application;

/**
 * SDK的Application，游戏的Application继承它
 */
public class XoApplication extends Application {
}
