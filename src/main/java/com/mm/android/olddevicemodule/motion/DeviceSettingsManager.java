/*
 * Gives one shared entry point for starting a channel's motion-detection read and write tasks.
 * Each call builds a new task with the device, channel and listener and starts it at once, and its
 * result reaches the caller through that listener.
 */
package com.mm.android.olddevicemodule.motion;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.logic.db.Device;

/**
 * Starts the motion-detection tasks of a channel: reading (MotionQueryTask) and writing
 * (MotionSetTask) its motion config on the device.
 */
public class DeviceSettingsManager {
    /**
     * volatile makes the fully built instance visible to other threads under the double-checked
     * locking below.
     */
    private static volatile DeviceSettingsManager instance;

    public static DeviceSettingsManager getInstance() {
        if (instance == null) {
            synchronized (DeviceSettingsManager.class) {
                if (instance == null) {
                    instance = new DeviceSettingsManager();
                }
            }
        }
        return instance;
    }

    public void queryMotionInfo(Device device, int channel, MotionQueryTask.MotionQueryListener listener) {
        MotionQueryTask task = new MotionQueryTask(device, channel, listener);
        // Each call creates and starts a new task with an empty parameter array, because a task
        // instance is used only once.
        task.execute(new String[0]);
    }

    public void setMotionInfo(Device device, int channel, CFG_MOTION_INFO motionInfo, MotionSetTask.MotionSetListener listener) {
        MotionSetTask task = new MotionSetTask(device, channel, motionInfo, listener);
        task.execute(new String[0]);
    }
}
