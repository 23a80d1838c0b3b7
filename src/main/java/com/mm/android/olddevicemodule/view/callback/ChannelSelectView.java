/*
 * Declares reading and setting a flip state per channel, plus loading, error-code and message
 * display.
 */
package com.mm.android.olddevicemodule.view.callback;

public interface ChannelSelectView {
    boolean isFlipped(int channel);

    void stopLoading();

    void setFlipped(int channel, boolean flipped);

    void showErrorCode(int resId, int code);

    void showMessage(String message);
}
