/*
 * Stand-in for the jsbridge library (com.github.lzyzsd.jsbridge): own small replacement, see BridgeWebView.
 */
package com.github.lzyzsd.jsbridge;

/**
 * Answers one page message; the data reaches the page's callback (if it gave one).
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
