/*
 * Callback that receives the order code of a payment the SDK reported as successful.
 */
package com.ixlerex.tzchannellibrary.channelsdk.listener;

public interface IPayListener {
    void PaySuccess(String orderCode);
}
