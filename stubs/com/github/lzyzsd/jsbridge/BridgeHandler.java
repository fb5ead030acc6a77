/*
 * Stand-in for the jsbridge library (com.github.lzyzsd.jsbridge): own small replacement, see BridgeWebView.
 */
package com.github.lzyzsd.jsbridge;

/**
 * Java side of one bridge handler name; receives the page's data and a function to answer it.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
