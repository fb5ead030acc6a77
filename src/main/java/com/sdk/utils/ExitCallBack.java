/*
 * Exit prompt callbacks: ok on confirm, cannel on cancel.
 */
package com.sdk.utils;

public interface ExitCallBack {

    /**
     * 退出确定回调
     */
    void ok();

    /**
     * 退出取消回调
     */
    void cannel();
}
