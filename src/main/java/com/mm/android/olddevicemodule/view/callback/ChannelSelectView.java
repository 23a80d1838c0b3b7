package com.mm.android.olddevicemodule.view.callback;

public interface ChannelSelectView {
    /**
     * Lets callers check a channel before calling setChannelEnabled.
     */
    boolean isChannelValid(int channel);

    void reset();

    void setChannelEnabled(int channel, boolean enabled);

    void setRange(int start, int end);

    void showMessage(String message);
}
