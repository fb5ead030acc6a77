/*
 * Extends the JsBridge web view so that pages load through a custom client, which can serve
 * resources from local storage instead of the network. Requests whose path ends in one fixed file
 * name come from the app assets. Other requests with a path go through ResSave.isSave and
 * CertifiUtils.isHave. A resource not yet held is downloaded by DownResources into the shared
 * static map ImgValues.resMap and still loads from the network, while a held one is offered to
 * WebViewUtils. The map is filled from stored ResInfo rows when it is empty at construction, and
 * stopMusic writes it back.
 */
package com.ralvenor.tzlibrary.View;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.ralvenor.tzlibrary.utils.CertifiUtils;
import com.ralvenor.tzlibrary.utils.DownResources;
import com.ralvenor.tzlibrary.utils.ImgValues;
import com.ralvenor.tzlibrary.utils.ResSave;
import com.ralvenor.tzlibrary.utils.WebViewUtils;
import com.ralvenor.tzlibrary.utils.db.util.ResInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MyBridgeWebView extends BridgeWebView {
    /**
     * Kept for opening assets and for DownResources, which derives its download folder from it.
     */
    private Context context;

    /**
     * The field initializer runs before each constructor body, so the client already exists when
     * initUI installs it through initWebViewSettings.
     */
    private BridgeWebViewClient client = new BridgeWebViewClient(this) {

        // The framework calls this overload only from API 21. Returning a response replaces the
        // network load, and returning null or the super result lets the load proceed.
        @Nullable
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if (uri == null) {
                return super.shouldInterceptRequest(view, request);
            } else {
                String urlPath = uri.getPath();
                // A path ending in this fixed name is answered from the asset at the same path
                // without its leading slash. For example, /a/8_7138.jpg opens the asset
                // a/8_7138.jpg, and a missing asset returns null so the network load goes ahead.
                if (urlPath != null && urlPath.endsWith("8_7138.jpg")) {
                    Log.i("TZ", "url--" + urlPath);
                    Map<String, String> map = new HashMap<>();
                    map.put("Access-Control-Allow-Origin", "*");
                    map.put("Access-Control-Allow-Headers", "Content-Type");
                    try {
                        String assetName = urlPath.substring(1);
                        // Served with a JavaScript MIME type and permissive CORS headers, the same
                        // as WebViewUtils uses.
                        return new WebResourceResponse("application/x-javascript", "utf-8", 200, "ok", map,
                                context.getAssets().open(assetName));
                    } catch (IOException e) {
                        return null;
                    }
                }
                // An opaque URL such as about:blank has no path and goes to the network as it is.
                if (TextUtils.isEmpty(urlPath)) {
                    return super.shouldInterceptRequest(view, request);
                }

                if (!ResSave.isSave(uri)) {
                    return super.shouldInterceptRequest(view, request);
                }
                if (!CertifiUtils.isHave(uri)) {
                    // When the resource is not held, the download runs inside this callback, which
                    // WebView calls off the UI thread. The page still receives the network copy
                    // this time.
                    new DownResources(context).writeUrToStrealm(uri.toString());
                    return super.shouldInterceptRequest(view, request);
                } else {
                    // WebViewUtils returns null when the query hash or file check fails, so the
                    // request falls back to the network.
                    WebResourceResponse res = WebViewUtils.getInstance().shouldInterceptRequest(context, uri);
                    if (res == null) {
                        return super.shouldInterceptRequest(view, request);
                    }else {
                        return res;
                    }

                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A listener must be set before the first page finishes, since it is called without a
            // null check.
            iMyBridgeWebViewListener.loadFinish(url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load instead of proceeding.
            handler.cancel();
        }
    };

    public MyBridgeWebView(Context context) {
        super(context);
        this.context = context;
        initUI();
    }

    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUI();
    }

    public MyBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initUI();
    }

    private void initUI() {
        initWebViewSettings();
        // Loads the index saved on pause once, so files kept before a restart are served locally.
        if (ImgValues.resMap.isEmpty()) {
            for (ResInfo resInfo : ResInfo.query(context)) {
                ImgValues.resMap.put(resInfo.pathMD5, resInfo);
            }
        }
        // Messages sent without a handler name go to DefaultHandler. Data sent under submitFromWeb
        // goes to the listener, and its callback function is never answered.
        setDefaultHandler(new DefaultHandler());
        registerHandler("submitFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                iMyBridgeWebViewListener.DataListener(data);
            }
        });
    }


    //回调H5过来的数据监听
    private IMyBridgeWebViewListener iMyBridgeWebViewListener;

    public void setiMyBridgeWebViewListener(IMyBridgeWebViewListener iMyBridgeWebViewListener) {
        this.iMyBridgeWebViewListener = iMyBridgeWebViewListener;
    }


    public void initWebViewSettings() {
        setWebViewClient(client);
        WebSettings webSettings = getSettings();
        // 提高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 开启DOM storage
        webSettings.setDomStorageEnabled(true);
        //允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //适应移动屏幕
        webSettings.setUseWideViewPort(true);
        //隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);

        //不允许混合内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);

        // Fixes text scaling at 100 percent whatever the system font size is.
        webSettings.setTextZoom(100);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

    }


    /*****
     *  webView的生命周期
     * **/

    public void stopMusic() {
        this.onPause();
        // pauseTimers is process-wide, so JavaScript timers also pause in every other WebView
        // until resumeTimers is called. The index is persisted next so that a later construction
        // can reload it.
        this.pauseTimers();
        DownResources.saveResInfo(context);
    }

    /**
     * Does not reload the index, so the in-memory map stays as it was.
     */
    public void resumeMusic() {
        this.onResume();
        this.resumeTimers();
    }

}
