/*
 * Deprecated callback interface through which a player reports its state, timing, messages, errors
 * and start, pause and stop changes, each call tagged with an int id.
 */
package com.lorreno.videoview;

@Deprecated
public interface PlayerCallbacks {

    void onPlayerState(int id);

    void onPlayerStateValue(int value, int id);

    void onPlayerStateRange(int id, int min, int max);

    void onPlayerTimeRange(int id, long minTime, long maxTime);

    void onPlayerTime(int id, long currentTime);

    void onPlayerMessage(int id, String alarmType, int code);

    void onPlayerError(int id);

    void onPlayerStatus(int id, int deviceStatus);

    void onPlayerStart(int id);

    void onPlayerPause(int id);

    void onPlayerStop(int id);

}
