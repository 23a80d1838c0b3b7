/*
 * Declares selecting a channel by number and a returnChannel callback that takes no arguments.
 */
package com.mm.android.olddevicemodule.view.callback;

public interface ProgressView {
    void returnChannel();

    void setSelectedChannel(int channel);
}
