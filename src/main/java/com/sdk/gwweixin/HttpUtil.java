/*
 * Sends a form-encoded POST on the calling thread and reports the outcome to the given Handler as
 * a message whose what is one of three caller-chosen codes. successWhat carries the response body
 * for HTTP 200. failWhat carries the status for any other code. errorWhat carries the exception
 * for anything thrown. The lazily created singleton has no other state, so concurrent calls share
 * only the object.
 */
package com.sdk.gwweixin;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步 POST 表单请求（在调用线程上执行），结果以 Message 发给 handler：
 * 成功 obj=返回内容，失败/异常 obj=错误说明。
 */
public class HttpUtil {
    private static HttpUtil instance;

    private HttpUtil() {
    }

    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    public void doPost(Context context, Map<String, String> params, String url, String charset, Handler handler,
                       int successWhat, int failWhat, int errorWhat) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append("&");
                }
                // Keys are sent as given and only values are URL-encoded in the given charset. A
                // null value makes encode throw, which ends in the errorWhat message.
                body.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), charset));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Waits up to 30 s to connect and up to 18 s on each read.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(18 * 1000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes(charset));
            out.close();
            // Only exactly 200 counts as success; any other status, including other 2xx codes,
            // takes the failWhat branch.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }
                in.close();
                // The body is decoded with the same charset that was used to encode the request.
                handler.sendMessage(MessageUtil.getMessage(successWhat, bytes.toString(charset)));
            } else {
                handler.sendMessage(MessageUtil.getMessage(failWhat, "服务器连接出错：" + code));
            }
        } catch (Exception e) {
            LogUtil.e("HttpUtil", url + " " + e);
            handler.sendMessage(MessageUtil.getErrorMessage(errorWhat, e, "服务器连接异常：" + e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
