/*
 * Sends form POSTs asynchronously through one shared, lazily created OkHttpClient. doPost drops
 * entries whose value is null. The response or failure goes to the caller's Callback on an OkHttp
 * worker thread.
 */
package com.sdk.okhttp;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * OkHttp异步表单请求
 */
public class OkHttp3Utils {
    private static OkHttpClient okHttpClient;

    /**
     * synchronized, so concurrent first calls create only one client.
     */
    private static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /**
     * POST表单，值为null的参数不发送
     */
    public static void doPost(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        getOkHttpClient().newCall(request).enqueue(callback);
    }
}
