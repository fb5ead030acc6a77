/*
 * Callback contract that the bridge web view uses to report page messages and finished page loads.
 */
package com.ralvenor.tzlibrary.View;

public interface IMyBridgeWebViewListener {

    //回调h5过来的数据
    void DataListener(String data);
    //加载完成监听,可设置webView在此可见
    void loadFinish(String url);
}
