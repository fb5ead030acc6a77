/*
 * Static factories that take an android.os.Message from the global pool and set what to the
 * request id. Each one attaches nothing, a Bundle through setData, or an object or string in obj;
 * the private constructor keeps the class from being instantiated.
 */
package com.sdk.gwweixin;

import android.os.Bundle;
import android.os.Message;

/**
 * 消息处理类
 */
public class MessageUtil {
    private MessageUtil(){

    }
    /**
     * 实例化一个{@link Message} 新对象
     */
    public static Message getMessage(int requestId) {
        // Message.obtain hands back a pooled instance whose fields were cleared when it was
        // recycled.
        Message message = Message.obtain();
        message.what = requestId;
        return message;
    }

    /**
     * 实例化一个{@link Message} 新对象
     */
    public static Message getMessage(int requestId, Bundle bundle) {
        Message message = Message.obtain();
        message.setData(bundle);
        message.what = requestId;
        return message;
    }

    /**
     * 实例化一个{@link Message}新对象
     */
    public static Message getMessage(int requestId, Object object) {
        Message message = Message.obtain();
        message.obj = object;
        message.what = requestId;
        return message;
    }
    /**
     * 实例化一个{@link Message} 新对象
     */
    public static Message getMessage(int requestId, String object) {
        Message message = Message.obtain();
        message.what = requestId;
        message.obj = object;
        return message;
    }

    /**
     * 错误的{@link Message} 新对象
     * @return {@link Message}
     */
    public static Message getErrorMessage(int requestId, Exception e, String err) {
        // Only the err text reaches the receiver, through obj; the exception argument is not
        // stored in the message.
        Message message = Message.obtain();
        message.what = requestId;
        message.obj = err;
        return message;
    }
}
