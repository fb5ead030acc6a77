/*
 * Single-method callback interface for exit, taking no arguments.
 */
package com.ixlerex.tzchannellibrary.channelsdk.listener;

public interface IExitListener {
    void exitListener();
}
