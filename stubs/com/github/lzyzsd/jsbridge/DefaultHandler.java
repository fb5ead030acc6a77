/*
 * Stand-in for the jsbridge library (com.github.lzyzsd.jsbridge): own small replacement, see BridgeWebView.
 */
package com.github.lzyzsd.jsbridge;

/**
 * Gets the page messages whose handler name is empty or not registered; answers them so the
 * page's callback is not left waiting.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("DefaultHandler response data");
    }
}
