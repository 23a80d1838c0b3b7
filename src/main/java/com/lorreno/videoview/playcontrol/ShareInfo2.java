/*
 * Interface for sources that expose a share state along with their device serial and channel id.
 */
package com.lorreno.videoview.playcontrol;

public interface ShareInfo2 {

    void setShareState(int shareState);

    int getShareState();

    String getDeviceSn();

    int getChannelId();
}
