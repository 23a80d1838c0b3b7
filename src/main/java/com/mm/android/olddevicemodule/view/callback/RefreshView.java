/*
 * Declares a single method, close, taking no arguments and returning nothing.
 */
package com.mm.android.olddevicemodule.view.callback;

public interface RefreshView {
    void close();
}
