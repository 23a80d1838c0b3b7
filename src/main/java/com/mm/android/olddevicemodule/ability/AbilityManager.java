/*
 * Serves as the entry point for device and channel ability requests. Each method creates a new
 * background task with the caller's listener and arguments and starts it immediately, so results
 * come back later through that listener, not as return values. A fresh task is needed for every
 * call because an AsyncTask can run only once.
 */
package com.mm.android.olddevicemodule.ability;

import java.util.HashMap;
import java.util.List;

public class AbilityManager {

    private static AbilityManager instance;

    public static AbilityManager getInstance() {
        if (instance == null) {
            instance = new AbilityManager();
        }
        return instance;
    }

    public AbilityManager() {
    }

    public void queryChannelAbilityStatus(GetChannelAbilityStatusTask.ChannelAbilityListener listener, String deviceId, HashMap<Integer, String> channelMap) {
        // The single empty-string parameter is passed along, but the task's request step never
        // reads it.
        new GetChannelAbilityStatusTask(listener, deviceId, channelMap).execute("");
    }

    public void queryDeviceAbilityStatus(GetDeviceAbilityStatusTask.DeviceAbilityListener listener, String deviceId, List<String> abilityList) {
        new GetDeviceAbilityStatusTask(listener, deviceId, abilityList).execute("");
    }

    public void setChannelAbilityStatus(SetDeviceAbilityStatusTask.SetAbilityStatusListener listener, String deviceId, int channelNo, HashMap<String, Boolean> properties) {
        new SetDeviceAbilityStatusTask(listener, deviceId, channelNo, properties).execute("");
    }

    public void setDeviceAbilityStatusMap(SetDeviceAbilityStatusMapTask.SetAbilityStatusMapListener listener, String deviceId, HashMap<String, Boolean> abilities) {
        new SetDeviceAbilityStatusMapTask(listener, deviceId, abilities).execute("");
    }

}
