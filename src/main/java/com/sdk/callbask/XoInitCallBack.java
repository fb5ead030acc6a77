/*
 * Initialization result: plain success, or failure with a message.
 */
package com.sdk.callbask;

public interface XoInitCallBack {
    void success();

    void fail(String msg);

}
