/*
 * Stand-in for the jsbridge library (com.github.lzyzsd.jsbridge): own small replacement written
 * from what MyBridgeWebView calls, not the library's code.
 *
 * Protocol (page → Java): after each page finishes, BridgeWebViewClient injects PAGE_JS, which
 * defines window.WebViewJavascriptBridge.callHandler(name, data, callback) and fires the
 * document event "WebViewJavascriptBridgeReady". callHandler loads, in a new hidden iframe,
 *     yy://call/<handler name>?callbackId=<id or empty>&data=<data, URI-encoded>
 * BridgeWebViewClient.shouldOverrideUrlLoading catches that URL and hands data to the handler
 * registered under that name (empty or unknown name → the default handler).
 * Answer (Java → page): CallBackFunction.onCallBack(text) runs
 *     WebViewJavascriptBridge._handleResponse(<id>, <text>)
 * in the page, which calls the page's callback once.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Only page-to-Java messages are imitated here; the library's BridgeWebView also has callHandler
 * and send for Java-to-page calls, which this stub lacks.
 */
public class BridgeWebView extends WebView {
    static final String SCHEME = "yy://";

    static final String PAGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){"
            + "var id='';if(cb){id='cb_'+(++seq);callbacks[id]=cb;}"
            + "if(data!=null&&typeof data!=='string')data=JSON.stringify(data);"
            + "var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='yy://call/'+encodeURIComponent(name||'')+'?callbackId='+id+'&data='+encodeURIComponent(data==null?'':data);"
            + "document.documentElement.appendChild(f);"
            + "setTimeout(function(){f.parentNode.removeChild(f);},1000);},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];delete callbacks[id];if(cb)cb(data);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * One yy://call/... message from the page → its handler.
     */
    void dispatch(String url) {
        Uri uri = Uri.parse(url);
        String name = uri.getLastPathSegment();
        String data = uri.getQueryParameter("data");
        final String callbackId = uri.getQueryParameter("callbackId");
        BridgeHandler handler = name == null ? null : handlers.get(name);
        if (handler == null) {
            handler = defaultHandler;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String response) {
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                final String js = "javascript:WebViewJavascriptBridge._handleResponse("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(response) + ");";
                // loadUrl must run on the UI thread; a handler may answer from any thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl(js);
                    }
                });
            }
        });
    }
}
